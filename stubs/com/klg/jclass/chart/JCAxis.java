package com.klg.jclass.chart;

// Stand-in for the chart library (not available from any package registry).

import java.awt.Font;

/** An axis of a chart: its range, label font and how its ticks are labelled. */
public class JCAxis {
    /** Annotation method: label the ticks with the data's point labels. */
    static final int POINT_LABELS = 3;

    private JCChart chart;
    double min = 0;
    double max = 100;
    int annotationMethod;
    Font font;

    JCAxis(JCChart chart) {
        this.chart = chart;
    }

    public void setMin(double min) { this.min = min; chart.repaint(); }

    public void setMax(double max) { this.max = max; chart.repaint(); }

    public void setAnnotationMethod(int method) { annotationMethod = method; chart.repaint(); }

    public void setFont(Font font) { this.font = font; chart.repaint(); }
}
