package com.klg.jclass.chart;

// Stand-in for the chart library (not available from any package registry).

/** The plot area of a chart; it owns the axes that every view of the chart uses. */
public class JCChartArea {
    JCAxis xAxis;
    JCAxis yAxis;

    JCChartArea(JCChart chart) {
        xAxis = new JCAxis(chart);
        yAxis = new JCAxis(chart);
    }

    public JCAxis getXAxis(int index) { return xAxis; }
}
