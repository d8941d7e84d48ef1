package com.klg.jclass.chart;

// Stand-in for the chart library (not available from any package registry).

import java.awt.Color;

/** Fill of a series; line plots carry it along unused. */
public class JCFillStyle {
    Color color;
    int pattern;

    public JCFillStyle(Color color, int pattern) {
        this.color = color;
        this.pattern = pattern;
    }
}
