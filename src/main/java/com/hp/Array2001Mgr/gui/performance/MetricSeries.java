package com.hp.Array2001Mgr.gui.performance;

import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCLineStyle;

import java.awt.Color;

/******************************************************************************
 * class MetricSeries
 *
 * holds the name, units, component and chart style of one metric series
 * shown on the chart
 *
 */
public class MetricSeries {
    /**
     * index of this series as a String and as an Integer
     */
    public String myIndexForDO;
    public Integer myIntegerIndexForDO;

    /**
     * a string giving this series's name
     */
    private String myName;
    private String mySName;

    /**
     * a string giving the series' units
     */
    private String myUnitMeasure;

    /**
     * a double value giving the series' maximum
     */
    private double myMaximum;

    /**
     * the series' index in the chart
     */
    private int myChartIndex;

    private int myOtherChartIndex;

    private int myMetricListIndex;

    /**
     * the series' line color, line width, line pattern and chart style
     */
    private Color myLineColor;
    /**
     * Set from the style in the constructor. myLineColor is set only by setColor, so getColor
     * returns null until setUp or setColor runs.
     */
    private Color myColor;

    
    private int myLineWidth;
    private int myLinePattern;
    private JCChartStyle myChartStyle;

    
    
    /**
     * the ChartDataViewSeries object in the chart to which this collection
     * of points is connected
     */
    private ChartDataViewSeries mySeries;

    /**
     * chart object of the ChartDataView to which this MetricSeries is added
     */
    private JCChart myChart;

    /**
     * the JCLineStyle to be applied for this MetricSeries
     */
    private JCLineStyle myLineStyle;

    /**
     * the series' symbol shape, color, and size
     */
    private Color mySymbolColor;
    private int mySymbolShape;
    private int mySymbolSize;

    /**
     * boolean giving whether the series is a LUN
     */
    private boolean isLUN;

    /**
     * int giving the series' current scale factor
     */
    private int myScale;

    /**
     * boolean giving whether series has been scaled
     */
    private boolean scaleSet;

    private String myLUNName;

    /**
     * component type and number of the series
     */
    private int myType;
    private String myComponentNumber;

    /**************************************************************************
     * Constructor -- public MetricSeries()
     * <p>
     *
     *
     */
    public MetricSeries(String name, String unit, int type, String compNum, JCChartStyle style, 
    		                                 int chartIndex, JCChart chart, int scaleF) {
        myName = name;
        myUnitMeasure = unit;
        myType = type;
        myComponentNumber = compNum;
        myChartStyle = style;
        myColor = myChartStyle.getLineColor();
        myChartIndex = chartIndex;
        myChart = chart;
        //the chart series is set up later in setUp()
        myScale = scaleF;
        // A scale factor is supplied at construction, so the series counts as scaled from the
        // start.
        scaleSet = true;
    }

    //applies the style to the chart's series at this series' index
    public void setUp() {
        // The view must already hold a series at myChartIndex, so the source must be given the
        // series before setUp runs.
        mySeries = myChart.getDataView(0).getSeries(myChartIndex);
        mySeries.setStyle(myChartStyle);
        // Forces a symbol size of 2 on the style before the fields below read their values back
        // from it.
        myChartStyle.setSymbolSize(2);
        myLineWidth = myChartStyle.getLineWidth();
        myLinePattern = myChartStyle.getLinePattern();
        myColor = myChartStyle.getLineColor();

        mySymbolSize = myChartStyle.getSymbolSize();
        mySymbolShape = myChartStyle.getSymbolShape();

        // Writes the color back to the style's line and symbol and fills myLineColor.
        setColor(myColor);
    }
    
    /**
     * Returns the factor to which points were scaled before they were
     * graphed
     */
    public int getScale() {
        return myScale;
    }

    /**
     * Returns boolean on whether scale has been set
     */
    public boolean getScaleSet() {
        return scaleSet;
    }

    /**
     * an int giving the series' index in the JCChart
     */
    public int getIndex() {
        // Chart indexes shift when an earlier series is removed, so the owner must keep this
        // current through setIndex.
        return myChartIndex;
    }

    /**
     * returns this series's name
     */
    public String getName() {
        return myName;
    }

    /*
     * returns this series's units
     */
    public String getUnit() {
        return myUnitMeasure;
    }

    /*
     * returns a code to indicate type of component
     */
    public int getType() {
        return myType;
    }

    /*
     * returns string indicating item number (used in legend)
     */
    public String getNumber() {
        return myComponentNumber;
    }

    /*
     * returns int indicating metric list index
     */
    public int getMetricListIndex() {
        // Never assigned in this class, so it returns 0.
        return myMetricListIndex;
    }

    /*
     * returns this series's color
     */
    public Color getColor() {
        return myLineColor;
    }

    /*
     * returns this series's jchart color (just like above, but needed more than one
     * reference to it)
     */
    public Color getLineColor() {
        return myColor;
    }

    /**
     * public int getLineWidth()
     * <p>
     * returns the line width of the series
     */
    public int getLineWidth() {
        return myLineWidth;
    }

    /**
     * public int getSymbol()
     * <p>
     * returns the symbol shape used to represent points on the series in
     * the JChart
     */
    public int getSymbol() {
        return mySymbolShape;
    }

    /**
     * public int getSymbolSize()
     * <p>
     * returns the symbol size used to represent points on the series
     */
    public int getSymbolSize() {
        return mySymbolSize;
    }

    /**
     * returns a number signifying the line pattern
     */
    public int getLinePattern() {
        return myLinePattern;
    }

    /*
     * sets the scale factor applied to the series
     */
    public void setScale(int factor) {
        myScale = factor;
        scaleSet = true;
    }

    /*
     * sets the series index in the JcChart
     */
    public void setIndex(int index) {
        myChartIndex = index;
    }

    /*
     * set's the series name
     */
    public void setName(String name) {
        myName = name;
    }

    /*
     * sets the color of the series
     */
    public void setColor(Color choice) {
        // Keeps the three color fields and both style colors in step. The style object is the one
        // attached to the chart series, so the change shows on the chart.
        mySymbolColor = choice;
        myLineColor = choice;
        myChartStyle.setLineColor(myLineColor);
        myChartStyle.setSymbolColor(mySymbolColor);
        myColor = choice;
    }

    /*
     * sets the JCLineStyle's width
     */
    public void setLineWidth(int width) {
        myLineWidth = width;
        // Like the other setters, this changes the shared style object. removeFromChart later
        // re-applies that same object to the series.
        myChartStyle.setLineWidth(width);
    }

    /*
     * sets the JCLineStyle's line pattern
     */
    public void setLinePattern(int choice) {
        myLinePattern = choice;
        myChartStyle.setLinePattern(choice);
    }

    /*
     * sets the JCLineStyle's symbol size
     */
    public void setSymbolSize(int size) {
        mySymbolSize = size;
        myChartStyle.setSymbolSize(size);
    }

    /*
     * sets the JCLineStyle's symbol shape
     */
    public void setSymbol(int choice) {
        mySymbolShape = choice;
        myChartStyle.setSymbolShape(choice);
    }

}
