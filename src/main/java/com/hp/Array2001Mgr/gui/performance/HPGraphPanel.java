package com.hp.Array2001Mgr.gui.performance;

import com.hp.Array2001Mgr.gui.common.HpOptionPane;
import com.hp.PanDevice.PerfDB.MetricHeader;
import com.hp.PanUtils.GTrace;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.EventTrigger;
import com.klg.jclass.chart.JCChartStyle;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/******************************************************************************
 * class HPGraphPanel extends JPanel
 *
 * This panel defines the geometry of the JClass Chart.  It also has methods
 * for updating the Chart, changing the date range of the graph, and zooming in
 * on the Chart.
 */
public class HPGraphPanel extends JPanel { 
    /**
     * Largest series maximum seen since the last reset. It only ever grows and starts at
     * MAX_Y_AXIS, so the unscaled axis never goes below 100.
     */
    private double maximumValue;

    private final hpChart chart;

    /**
     * the custom data source for the chart
     */
    private MetricDataSource source;

    /**
     * convenience variable for use in referencing the chart data model
     */
    private ChartDataView cdv;

    /**
     * the title for the chart
     */
    private String title;

    /**
     * resource bundle for static strings
     */
    private ResourceBundle res;

    /**
     * pointer to parent class, passed in at construction time.  it is used
     * largely for accessing data objects in the parent class
     */
    private PerformancePanel myParent;

    /**
     * maximum "Y" axis value, used to size the graph and to correctly scale
     * the graph if set for scaling
     */
    public static final double MAX_Y_AXIS = 100.0;

    private double maxValues[];
    /**
     * Column separator for the export file and the saved configuration file.
     */
    private static final String SEPARATOR = ",";


    /**************************************************************************
     * Constructor -- it creates the geometry for the chart.  It creates a
     * new data source, sets that source to the chart, resets the maximum
     * values of the axes, replaces the default header with a default prompt,
     * and hides the chart's legend.
     *
     * @param myRes
     * @param perfParent
     */
    public HPGraphPanel(ResourceBundle myRes, PerformancePanel perfParent) {
        //create a new panel with a grid layout
        setLayout(new GridLayout(1,1));
        setBackground(Color.white);

        //save input parameters for later reference
        res = myRes;
        myParent = perfParent;

        //create the chart and set the maximum value
        maximumValue = MAX_Y_AXIS;
        // The chart must exist before the source, because the MetricDataSource constructor reads
        // data view 0 from it.
        chart = new hpChart(this);

        //create new data source for the chart and set it on the chart
        source = new MetricDataSource(chart, this);
        chart.setBackground(Color.white);
        cdv = chart.getDataView(0);
        // If setting the source fails, the error is only traced and the panel is still built.
        try {
            cdv.setDataSource(source);
        } catch (Exception e) {
            GTrace.trace(this, 1, "JChart setting source error: "+e.getMessage());
        }

        // Scaled series never exceed 100 (doScale divides until the max is at most 100), so a
        // fixed axis fits them. Unscaled series need the largest raw maximum.
        if (PerformancePanel.scaleChart) {
            cdv.getYAxis().setMax(MAX_Y_AXIS);
        } else {
            cdv.getYAxis().setMax(maximumValue);
        }
        cdv.getYAxis().setMin(0.0);
        chart.getChartArea().getXAxis(0).setAnnotationMethod(3);

        //replace the default header text with a default prompt
        ((JLabel) chart.getHeader()).setText(res.getString("blankGraph"));
        add(chart);
        chart.setTrigger(0,new EventTrigger(0,1));

        cdv.getXAxis().setFont(new Font("Monospaced", Font.PLAIN, 10));
            // Hides the legend and shows the header on the Swing event thread, then waits. Any
            // Exception from the call is ignored, so construction still completes.
            try {
                SwingUtilities.invokeAndWait( new Runnable() {
                    public void run() {
                        chart.getLegend().setVisible(false);
                        chart.getHeader().setVisible(true);
                        repaint();
                    }
                });
            } catch (Exception e) {}
    }


    /**************************************************************************
     * public void setZoomRange()
     * <p>
     * To have a permanent record of any zoom operations that have been
     * performed, it's easiest to set the data for the parent class and then
     * do another call to display.
     *
     * @param startD    the graph's starting zoom date
     * @param endD      the graph's ending zoom date
     */
    public void setZoomRange(int startD, int endD) {
        //find the dates for the new range and call the parent's doZoom method
        Date start = source.getDate(startD);
        // startD and endD are point indexes into the source's dates. The parent performs the zoom;
        // this panel only turns indexes into dates.
        Date end = source.getDate(endD);
        myParent.doZoomDateChange(start, end);
    }


    /**************************************************************************
     * public void resetMaximumValue()
     * <p>
     * For when all metrics have been removed.  Set the 'maximumValue' of the
     * graph back to its original value.
     *
     */
    public void resetMaximumValue() {
        // Without this reset, an old large maximum would keep stretching the unscaled axis after
        // all metrics are gone.
        maximumValue = MAX_Y_AXIS;
    }


    /**************************************************************************
     * public boolean updateChart()
     * <p>
     * For all the metrics in newData, adds a new series to the data source
     * and registers it with the parent class.  Once done, sets the data
     * source on the cdv instance variable again.
     * Returns whether the update succeeded.
     *
     * @param newData
     */
    public boolean updateChart(Vector newData) {
        // Declared outside the try so that setUpNewSeries can use them after it.
        String name, unit, number;
        int type;


        // Each element is a Vector whose element 0 is a MetricHeader and whose remaining elements
        // are the MetData points.
        for (int i = 0; i < newData.size(); i++) {
            //add a new series to the data source
            int scaleF;

            try {
                Vector seriesV = (Vector)newData.get(i);
                MetricHeader mh = (MetricHeader)seriesV.get(0);

                name = mh.getName();

                unit = mh.getUnit();

                type = mh.componentType();

                number = mh.componentNumber();

                // Returns the factor the series was divided by when scaled. For example, a max of
                // 4500 gives 100.
                scaleF = source.addNewSeries(seriesV);

            } catch(ArrayIndexOutOfBoundsException aie) {
                // Series added by earlier iterations stay in the source and are already registered
                // with the parent. The axis and data source are not refreshed before returning.
                GTrace.trace(this,1,"array index out of bounds exception: "+aie.getMessage());
                HpOptionPane.createHpDialog(this,res.getString("problem"),"Performance:  Error retrieving data",3,4,null,false);

                return false;
            }

            // source.getMax() covers only the series just added, so the running maximum over all
            // series is kept here.
            if (maximumValue < source.getMax()) {
                maximumValue = source.getMax();
            }

            //update the parent class with the new metric
            myParent.setUpNewSeries(name, unit, type, number,  chart, scaleF);
        }

        // The axis maximum is set before the source is re-set, so the chart draws the new series
        // on the final range.
        if (PerformancePanel.scaleChart) {
            cdv.getYAxis().setMax(MAX_Y_AXIS);
        } else {
            cdv.getYAxis().setMax(maximumValue);
        }
        try {
            // Setting the same source again makes the chart re-read the series count and data.
            cdv.setDataSource(source);
        } catch (Exception e) {
            GTrace.trace(this, 1, "Jchart setting source error: "+e.getMessage());
            return false;
        }

        validate();
        repaint();
        return true;
    }


    /**************************************************************************
     * public boolean updateChart()
     * <p>
     * Sets the chart's maximum allowable 'y' value to the 'maximumValue'
     * instance variable and sets the data source as appropriate.  Then method
     * updates the chart with new metrics and returns the status to the
     * caller.
     *
     * @param newData            matrix (vector of vectors) containing the new
     *                        metrics being added to the chart
     * @param daterange        a two element Date array containing the new
     *                        metrics' date range
     */
    public boolean updateChart(Vector newData, Date[] daterange) {

        // The axis is also set again inside updateChart after the new series are added.
        boolean check=false;
        if (PerformancePanel.scaleChart) {
            cdv.getYAxis().setMax(MAX_Y_AXIS);
        } else {
            cdv.getYAxis().setMax(maximumValue);
        }
        check = updateChart(newData);

        // The title is refreshed only when every series was added.
        if (check)
            updateTitle();
        return check;
    }


    /**************************************************************************
     * public void updateTitle()
     * <p>
     * Updates the graph's title by changing the chart header
     *
     */
    public void updateTitle() {
        // After clearData this holds a single placeholder label. It is empty only when the first
        // series added had no points, and in that case the header is left unchanged.
        String[] labels = source.getPointLabels();
        String chartTitle;

        //get the label for first date label and the label for last date label
        //put each on either end of the title
        if (0 != labels.length) {
            // Header reads: title, first point label, the "thru" text, last point label, separated
            // by single spaces.
            chartTitle = labels[0] + s + res.getString("thru") +
                         s + labels[labels.length-1];
            ((JLabel)chart.getHeader()).setText(res.getString("perfTitle")+s+chartTitle);
        }
    }


    /**************************************************************************
     * public void changeDates()
     * <p>
     * Updates the data source, maximum allowable 'y' value, graph title and
     * chart's date range.  It does this by adding the first series in
     * 'newData' to the data source.  If index is 0, then the old series are
     * cleared first.
     *
     * @param newData            the new metrics to be added
     * @param index                 the index of the metric to be changed
     */
    public int changeDates(Vector newData, int index) {
        // Index 0 starts a new date range. Later indexes append to it and reuse the time stamps of
        // the first series added after the clear.
        if (0 == index) source.clearData();

        // Only the first element of newData is used.
        int scaleF = source.addNewSeries((Vector)newData.get(0));
        if (maximumValue < source.getMax()) {
            maximumValue = source.getMax();
        }

        //update the metrics that are already on the chart
        updateTitle();
        if (PerformancePanel.scaleChart) {
            cdv.getYAxis().setMax(MAX_Y_AXIS);
        } else {
            cdv.getYAxis().setMax(maximumValue);
        }

        try {
            cdv.setDataSource(source);
        } catch (Exception e) {
            GTrace.trace(this,1,"JChart error setting source: "
                                                          +e.getMessage());
        }

        validate();
        repaint();
        return scaleF;
    }

    /**************************************************************************
     * public void doExport()
     * <p>
     * Saves the histogram data in the file name that has been chosen.
     * The file is written with a header giving the date range and the
     * metric names, followed by one line of values per time stamp.
     *
     * @param filename		the name of the file to write to
     * @param metrics	the list of metrics on the graph
     * @exception IOException
     */
    public void doExport(File filename, Vector metrics)
                                                    throws IOException {
        MetricSeries series;
        //create new printwriter for file operations
        PrintWriter out = new PrintWriter(new FileWriter(filename), true);
        String[] timeStamps = source.getPointLabels();
        // Expected to hold at least two dates: start and end.
        Date[] dateRange = myParent.getDateRange();

        out.println(res.getString("sDate")+s+s+dateRange[0].toString());
        out.println(res.getString("eDate")+s+s+dateRange[1].toString());
        out.print(res.getString("tstamp"));

            // Bounded by the parent's active metric count, not metrics.size(), so metrics must
            // hold at least that many entries. Type 0 has no label prefix; types 1 to 6 each get a
            // resource label before the number.
            for (int i = 0; i < myParent.numActiveMetrics; i++) {
                series = (MetricSeries)metrics.elementAt(i);
                if (series.getType() == 0) {
                    out.print(SEPARATOR+series.getNumber()+s+series.getName());
                } else if (series.getType() == 1) {
                    out.print(SEPARATOR+res.getString("lunlabel")+series.getNumber()+s+series.getName());
                } else if (series.getType() == 2) {
                    out.print(SEPARATOR+res.getString("diskfru")+series.getNumber()+s+series.getName());
                } else if (series.getType() == 3) {
                    out.print(SEPARATOR+res.getString("frontportlabel")+series.getNumber()+s+series.getName());
                } else if (series.getType() == 4) {
                    out.print(SEPARATOR+res.getString("backportlabel")+series.getNumber()+s+series.getName());
                } else if (series.getType() == 6) {
                    out.print(SEPARATOR+res.getString("diskportlabel")+series.getNumber()+s+series.getName());
                } else if (series.getType() == 5) {
                    out.print(SEPARATOR+res.getString("opaquelabel")+series.getNumber()+s+series.getName());
                }
            }

        out.println();

        //write the data to the file
        //has to be done this way, so metrics will be vertically aligned
        timeStamps = source.getPointLabels();
        // One line per time stamp, with column k taken from source series k. The metrics order
        // must match the series order in the source. When scaling is on, getYSeries returns scaled
        // values, so those are what gets written. Example line: "04/12 10:15,12.5,40.0".
        for (int j = 0; j < timeStamps.length; j++) {
            out.print(timeStamps[j]);
            for(int k=0; k<myParent.numActiveMetrics; k++) {
                double[] values = source.getYSeries(k);
                out.print(SEPARATOR+values[j]);
            }
            out.println();
        }
        out.close();

        validate();
        repaint();
    }

    /**************************************************************************
     * public void doSaveConfig()
     * <p>
     * Saves the histogram's metric configuration into the file name that has 
     * been chosen.  Uses PrintWriter to write the String representations of 
     * the data that is used in the histogram.  (There is no need for 
     * serialization because only the basic data is needed.)
     *
     * @param filename		the name of the file to write to
     * @param metrics	the list of metrics on the graph
     * @exception IOException
     */
    public void doSaveConfig(File filename, Vector metrics)
                                                    throws IOException {
        PrintWriter out = new PrintWriter(new FileWriter(filename), true);

        // File layout: one count line, then one "name,type,number" line per active metric, then
        // the scaleChart flag as true or false.
        out.println(metrics.size());

        for(int i=0; i<this.myParent.numActiveMetrics; i++) {
            MetricSeries series = (MetricSeries)metrics.get(i);
            out.println(series.getName()+SEPARATOR+series.getType()+SEPARATOR+
                                            series.getNumber());
        }
        out.println(PerformancePanel.scaleChart);
        out.close();
    }


    /**************************************************************************
     * public void removeFromChart(int index)
     * <p>
     * Removes the series of metrics corresponding to 'index' from the chart.
     * To do this, we have to:
     *
     * 1) Store the chart styles of the remaining series in a temporary
     *         vector
     * 2) Tell the chart's MetricsDataSource to remove the data from its own
     *         point of view
     * 3) Since the indexes of the chart's series shift when one is removed,
     *         re-apply the stored styles to the series one by one
     * 4) Set the data source on the chart again
     *
     * @param index    index of metric to be removed
     * @param size    number of series currently in the chart
     */
    public void removeFromChart(int index, int size) {
        // Styles are captured before removeSeries. Afterwards, series i would already show the
        // data of the series that followed it.
        Vector styles = new Vector();

        //build a vector of the styles of all series remaining on the chart
        for (int i = 0; i < size; i++) {
            if (i != index) {
                // size must equal the number of series currently in the view.
                styles.add(cdv.getSeries(i).getStyle());
            }
        }

        //erase the series in the source
        source.removeSeries(index);

        //re-apply the styles so they follow the shifted series indexes
        for (int i = 0; i < styles.size(); i++) {
            // After the shift, position i takes the style of the series that moved into it.
            cdv.getSeries(i).setStyle((JCChartStyle)styles.get(i));
        }

        //once the styles are all set back, set the data source
        try {
            cdv.setDataSource(source);
        } catch (Exception e) {
            GTrace.trace(this, 1, "jchart setting source error "+e.getMessage());
        }

        // The unscaled maximum never shrinks here. Removing the largest series leaves the axis at
        // its old height, and getMax() still reports the last series added.
        if (maximumValue < source.getMax()) {
            maximumValue = source.getMax();
        }

        if (PerformancePanel.scaleChart) {
            cdv.getYAxis().setMax(MAX_Y_AXIS);
        } else {
            cdv.getYAxis().setMax(maximumValue);
        }

        // Reasserts the zero floor after the data source is replaced.
        cdv.getYAxis().setMin(0.0);

        validate();
        repaint();
    }


    /**************************************************************************
     * public void reset()
     * <p>
     * Resets the chart, allocating a new chart data view, setting the scale
     * for the chart, and clearing the current data that has been set in
     * the data source.
     *
     */
    public void reset() {
        // The axis limits are set on the old view, which is then replaced by a new empty view.
        resetMaximumValue();
        cdv.getYAxis().setMax(MAX_Y_AXIS);
        cdv.getYAxis().setMin(0.0);
        source.clearData();
        cdv = new ChartDataView();
        chart.setDataView(0,cdv);
    }


    /**************************************************************************
     * protected String[] getPointLabels()
     * <p>
     * Returns the array of point labels held by the source.
     *
     * @return        array of String containing the labels of points
     */
    protected String[] getPointLabels() {
        return source.getPointLabels();
    }

    /**
     * Single space placed between the parts of the title and the export header.
     */
    private String s = " ";        /*** blank string for trailing afterspace ***/
    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy HH:mm zzz");
}
