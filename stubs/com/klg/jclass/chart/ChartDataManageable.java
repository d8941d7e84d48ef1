package com.klg.jclass.chart;

// Stand-in for the chart library (not available from any package registry).

/** Data that tells the views showing it when it changes, through its manager. */
public interface ChartDataManageable {
    ChartDataManager getChartDataManager();

    String getDataSourceName();
}
