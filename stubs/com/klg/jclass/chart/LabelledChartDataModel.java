package com.klg.jclass.chart;

// Stand-in for the chart library (not available from any package registry).

/** Data that also names its points (drawn on the X axis) and its series. */
public interface LabelledChartDataModel {
    String[] getPointLabels();

    String[] getSeriesLabels();
}
