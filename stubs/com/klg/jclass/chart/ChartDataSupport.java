package com.klg.jclass.chart;

// Stand-in for the chart library (not available from any package registry).

import java.util.Vector;

/** A ChartDataManager for a data source to hold; the source fires its changes through it. */
public class ChartDataSupport implements ChartDataManager {
    private Vector<ChartDataView> views = new Vector<ChartDataView>();

    public ChartDataSupport(ChartDataModel source) {
    }

    public void addChartDataListener(ChartDataView view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void removeChartDataListener(ChartDataView view) {
        views.remove(view);
    }

    /** Any change (series added, removed, data cleared...) makes the views read the data again. */
    public void fireChartDataEvent(int type, int series, int point) {
        for (ChartDataView view : views.toArray(new ChartDataView[0])) {
            view.changed();
        }
    }
}
