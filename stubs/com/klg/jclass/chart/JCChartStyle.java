package com.klg.jclass.chart;

// Stand-in for the chart library (not available from any package registry).

import java.awt.Color;

/** Line, fill and symbol of a series. A change redraws the chart showing the series. */
public class JCChartStyle {
    private JCLineStyle line;
    private JCFillStyle fill;
    private JCSymbolStyle symbol;
    /** The view whose series wears this style. */
    ChartDataView view;

    public JCChartStyle(JCLineStyle line, JCFillStyle fill, JCSymbolStyle symbol) {
        this.line = line;
        this.fill = fill;
        this.symbol = symbol;
    }

    public JCLineStyle getLineStyle() { return line; }

    public JCSymbolStyle getSymbolStyle() { return symbol; }

    public Color getLineColor() { return line.color; }

    public void setLineColor(Color c) { line.color = c; changed(); }

    public void setSymbolColor(Color c) { symbol.color = c; changed(); }

    public int getLineWidth() { return line.width; }

    public void setLineWidth(int w) { line.width = w; changed(); }

    public int getLinePattern() { return line.pattern; }

    public void setLinePattern(int p) { line.pattern = p; changed(); }

    public int getSymbolSize() { return symbol.size; }

    public void setSymbolSize(int s) { symbol.size = s; changed(); }

    public int getSymbolShape() { return symbol.shape; }

    public void setSymbolShape(int s) { symbol.shape = s; changed(); }

    private void changed() {
        if (view != null) {
            view.changed();
        }
    }
}
