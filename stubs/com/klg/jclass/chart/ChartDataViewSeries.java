package com.klg.jclass.chart;

// Stand-in for the chart library (not available from any package registry).

import java.awt.Color;

/** One series of a view: it keeps its style while the view's data is reloaded. */
public class ChartDataViewSeries {
    private ChartDataView view;
    private JCChartStyle style;

    ChartDataViewSeries(ChartDataView view) {
        this.view = view;
        setStyle(new JCChartStyle(new JCLineStyle(1, Color.black, 1), new JCFillStyle(Color.black, 0),
                                  new JCSymbolStyle(0, Color.black, 0)));
    }

    public JCChartStyle getStyle() { return style; }

    public void setStyle(JCChartStyle style) {
        this.style = style;
        style.view = view;
        view.changed();
    }
}
