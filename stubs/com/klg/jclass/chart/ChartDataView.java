package com.klg.jclass.chart;

// Stand-in for the chart library (not available from any package registry).

import java.util.Vector;

/** Shows a data source on a chart, one styled line per series. */
public class ChartDataView {
    /** The chart this view is set on. */
    JCChart chart;
    ChartDataModel source;
    private Vector<ChartDataViewSeries> series = new Vector<ChartDataViewSeries>();

    public ChartDataView() {
    }

    public JCAxis getXAxis() { return chart.getChartArea().xAxis; }

    public JCAxis getYAxis() { return chart.getChartArea().yAxis; }

    /** Shows m and follows its changes; setting the same source again redraws it. */
    public void setDataSource(ChartDataModel m) {
        if (source != m) {
            if (source instanceof ChartDataManageable) {
                ((ChartDataManageable) source).getChartDataManager().removeChartDataListener(this);
            }
            if (m instanceof ChartDataManageable) {
                ((ChartDataManageable) m).getChartDataManager().addChartDataListener(this);
            }
            source = m;
        }
        changed();
    }

    /** The series at index, made on first use. */
    public synchronized ChartDataViewSeries getSeries(int index) {
        while (series.size() <= index) {
            series.add(new ChartDataViewSeries(this));
        }
        return series.get(index);
    }

    void changed() {
        if (chart != null) {
            chart.repaint();
        }
    }
}
