package com.klg.jclass.chart;

// Stand-in for the chart library (not available from any package registry).

/** Keeps the views to tell of data changes. */
public interface ChartDataManager {
    void addChartDataListener(ChartDataView view);

    void removeChartDataListener(ChartDataView view);
}
