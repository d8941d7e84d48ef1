/*
 * Supplies the performance screens' English text as a ListResourceBundle. ResourceBundle lookup
 * calls getContents and turns each two-element row into a key-to-value entry, and callers then
 * fetch labels, titles, tooltips and messages by key. Most values are Strings read with getString.
 * The list entries (colorList, patternList, symbolList, monthList, widthList, symbolSizeList,
 * columnNames, legendColumn) are String arrays that must be read with getObject and cast, as
 * StylePanel does. A locale-specific bundle with the same base name can override these values key
 * by key, so keys must stay unchanged when the text is edited.
 */
package com.hp.Array2001Mgr.gui.performance;

import java.util.ListResourceBundle;

/* ResourceBundle: PerfGuiResources */
public class PerfGuiResources extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this when it first loads the bundle and caches the pairs, so it
     * hands back the shared static table instead of building a new one. A null key or value
     * anywhere in the table makes that load fail with a NullPointerException.
     */
    public Object[][] getContents(){   return contents; }

    /**
     * Each row is {key, value}, and keys are case-sensitive, so "ok" and "OKcontinue" are separate
     * entries. Fragments such as "dateWarning" (ending in "between ") and
     * "selectRemoveMetric2"/"selectRemoveMetric3" are meant to be joined with dates or other text,
     * so their spaces matter. Embedded \n splits dialog and tooltip text into lines. colorList
     * must keep White last and match the order of StylePanel's colorColors. In widthList and
     * symbolSizeList, index 0 is N/A, so index 3 shows "3". metricExists holds a {0} slot for the
     * metric name.
     */
    static final Object[][] contents = {
	// LABELS 
	{ "cat"    		, "Category:"  },
	
	// Modify View dialog box
	{ "modViewTitle"  	, "Performance: Modify View" },
        { "earliestPoint"       , "Oldest Data: " },
        { "latestPoint"         , "Latest Data: " },
        { "enableScale"         , "Display Scaled Data" },
	{ "configLun"		, "Identifier:" },

	// changeStyle dialog Box
        { "colorl"              , "Color: " },
        { "linewl"              , "Line Width: " },
        { "linesl"              , "Line Style: " },
        { "symboll"             , "Symbol: " },
        { "symbolsl"            , "Symbol Size: " },

	// graphCanvas
	{ "met"                  , "Metrics:" },
	{ "na"                   , "N/A" },

        // Legend Panel  
	{ "legendTitle"		, "Metric Legend" },
        { "blankGraph"          , "No Metrics Chosen" },
        { "tryAgain"            , "Try selecting fewer metrics."},

        // HPTimesPanel
	{ "month"		, "Month" },
	{ "day"			, "Day" },
	{ "year"		, "Year" },
	{ "hour"		, "Hour" },
	{ "minute"		, "Minute" },
	{ "second"		, "Second" },
        { "sDate"               , "Start Date:" },
        { "eDate"               , "End Date:" },
        { "tstamp"              , "TIMESTAMPS:" },

        // mixedLUNPanel 
        { "mixedMetricTitle"         , "Performance: Mixed Metrics" },
        { "mixedMetricWarning"       , "Mixing the selected metric category with the currently displayed metrics is not allowed. Remove all metrics from the list before displaying the chosen metric category."},

        // HPLUNPanel
        { "maxMetricWarning"  , "Maximum Number of Metrics Displayed"},
        { "maxMetricWarning2" , "The maximum number of metrics that can be displayed is "},
        { "maxMetricTitle"   , "Performance: Maximum Metrics"},
        { "maxMetricW2" , "Adding the chosen metrics to the graph will go over the maximum number of metrics allowed. Please choose a smaller  number or delete one or more Metrics from the graph first." },

        // Perf Panel  
        { "dataError"      , "Unexpected error retrieving performance data."},
        { "noData"         , "No historical performance data is currently available. \nPlease try again later."},
        { "noLUNData"      , "No historical performance data for LUNs is currently available. \nTry again later." },
        { "noDiskData"     , "No historical performance data for disks is currently available. \nTry again later." },
        { "nofrontData"      ,"No historical performance data for front-end ports is currently available. \nTry again later." },
        { "nobackData"      ,  "No historical performance data for back-end ports is currently available. \nTry again later." },
        { "nocontrlData"      , "No historical performance data for controllers is currently available. \nTry again later."},
        { "noDiskPortData"   , "No historical performance data for disk ports is currently available. \nTry again later."},
        { "noDataTitle"    , "Performance: No Data" },
        { "dateFirstWarning"          , "Before adding metrics to the graph, a date range for the historical data must be set.\nThe chosen date range must be between " },
 	{ "chooseStart"         , "Choose Start: " },
 	{ "chooseEnd"           , "Choose End: " },
	{ "addMetric"           , "Add Metric" },
	{ "ok"                  , "OK" },
	{ "OKcontinue"          , "Click OK to continue." },
        { "cancel"              , "Cancel" },
        { "dateWarning"        ,  "Start and end dates must be between "},
        { "dates",                "Data exists for the time period between"},
	{ "dateInfoTitle"      ,  "Performance:  Date Parameters" },
        { "removeMetricTitle"  ,  "Performance:  Choose Metric to Remove" },
        { "modMetricTitle"  ,  "Performance:  Choose metric to modify first" },
        { "selectRemoveMetric" , "Please select or highlight a metric to remove from the legend below.  Then click on the Delete Metric button."},
        { "selectModMetric" , "Please select a metric to modify"},
        { "selectRemoveMetric2", "from the legend below.  Then" },
        { "selectRemoveMetric3", "click on the Delete Metric button." },
        { "selectModMetric3", "click on the Modify Metric button." },
        { "metricRemove"     , "This will remove" },
        { "fromContinue"     , "from the graph.  Do you want to continue?" },
        { "confirmRemoveTitle"  , "Performance: Remove Metric" },
        { "styleTitle"      , "Performance: Metric Style" },
        { "allRemove"       , "This will remove all metrics from the graph." },
        { "allRemove2"      , "The date parameters will not be changed." },
        { "allRemove3"      , "Do you want to continue?" },
        { "allRemoveTitle"  , "Performance: Remove All Metrics" },
        { "and"             , "and" },
        { "inclusive"       , "inclusive" },
        { "badDateTitle"    , "Performance:  Incorrect Date Parameters" },
        { "addTitle"        , "Performance:  Add Metric to Graph" },
        { "perfTitle"       , "Performance Data:" },
	{ "perf"            ,  "Performance" },
	{ "hyphen"          ,  "-" },
	{ "thru"            , "through" },
	{ "scaleFactor"     ,"SCALE FACTOR: " },
	{ "lunMetric"       ,"LUN" },
        { "error"           ,"Error" },
        { "noneLeft"        ,"No Metrics to Remove" },
        { "noneLeftMod"     ,"No Metrics to Modify" },
        { "dateTitle"       , "Choose dates and times" },

	{"colorList"	, new String[] {	
		"Red","Orange", "Blue", "Light Gray",
		"Magenta", "Yellow", "Gray","Green",
		"Dark Gray","Cyan","Black","Pink", "White"}},
	{"patternList"	 , new String[] {
        	"N/A", "Solid", "Long Dash", "Short Dash", "Long-Short-Long Dash","Dash-Dot"}},
	{"symbolList"	, new String[] {
	        "N/A", "Dot", "Box", "Triangle", "Diamond",
		"Star", "Vertical Line", "Horizontal Line",
		"Cross", "Circle", "Square"}},

	{"monthList", new String[] {
		"January", "February", "March", "April", "May",
		"June", "July", "August", "September", "October",
		"November", "December"}},

	{"widthList"		, new String[] {
		"N/A", "1", "2", "3", "4", "5", "6"}},
	{"symbolSizeList"		, new String[] {
		"N/A", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"}},

	{ "columnNames"        , new String [ ] {
		"Metric Name", "Units", "Scale Factor", "Symbol", "Color"} 
		    },

        // Help messages 
        { "addButton"              ,  "Add Metric..." },
        { "addTT"                  ,  "Click here to see historical performance\ninformation for the array or a specific LUN." },
        { "removeButton"           ,  "Remove Metric(s)" },
        { "remTT"                  ,  "Click here to remove metrics from the graph.  To remove an individual metric, select or highlight\nthe metric to remove in the legend below first." },
        { "dateButton"             ,  "Time Interval" },
        { "dateTT"                 ,  "Click here to see or modify the date\nand time for which historical performance\ninformation is shown." },
        { "applyButton"            , "Modify Metric..." },
        { "applyTT"               , "Click here to change the way a metric is\ndisplayed on the graph.  Select or highlight\nthe metric in the legend below first." },
        { "viewTT"             , "Click here to enable or disable the scaling\nof the displayed data and to change the\ndisplayed date range." },
        { "viewbutton"            , "Modify View..." },
        { "openbutton"            , "Open Settings..." },
        { "openTT"            , "Click here to retrieve previously saved\nsettings.  You can add to the current\ndisplay or replace the display." },
        { "expbutton"           , "Export Data..." },
        { "expTT"           , "Click here to save the current metric\ndata to a comma delimited file." },
        { "savebutton"           , "Save Settings..." },
        { "saveTT"           , "Click here to save current metric\nconfiguration into a file." },
        { "metTT1"              , "For information explaining and describing" },
        { "metTT2"             , "the metrics available for display, click" },
        { "metTT3"            , "on the yellow question mark for HELP." },
	{ "diskfru"           ,  "Disk FRU:" },
	{ "lunlabel"           ,  "LUN:" },
	{ "frontportlabel"     ,  "Front Port:" },
	{ "backportlabel"      ,  "Back Port:" },
	{ "diskportlabel"      ,  "Disk Port:"  },
	{ "opaquelabel"      ,  "Opaque:" },
        { "idlabel"	       ,  "Identifier:" },
        { "legendColumn"     , new String [ ] { 
                "Metric Name", "Identifier", "Units" , "Scale Factor", "Symbol", "Color"}},
 	{"problem"	,
		 "A problem occurred while retrieving performance information. You may have reached the maximum number of metrics allowed.  If you continue to see this message, close the GUI and try again." },
        {"period"        , "." },
        {"colSymExists" ,"A graph already exists with the chosen color and \nsymbol. Please choose a different one." },
        {"metricExists" ,"Not adding metric {0} since it has been already added." },
	{"addmetrictitle" ,"Performance : Add Metric" },
	{"modifymetrictitle" ,"Performance : Modify Metric" },
	{"exportDataTitle" ,"Performance : Export Current Data" },
	{"invalidFileName" ,"Invalid file name! Only alphanumeric characters, - , _ , and . are allowed." },
	{"saveSettingsTitle" ,"Performance : Save Configuration Settings" },

     };
}
