package com.klg.jclass.chart;

// Stand-in for the chart library (not available from any package registry).

/** Data of a chart: series of x and y values. */
public interface ChartDataModel {
    int getNumSeries();

    double[] getXSeries(int index);

    double[] getYSeries(int index);
}
