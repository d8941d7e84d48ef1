package com.klg.jclass.chart;

// Stand-in for the chart library (not available from any package registry).

import java.awt.Color;

/** Line of a series. Patterns: 0 none, 1 solid, 2 long dash, 3 short dash, 4 long-short-long, 5 dash-dot. */
public class JCLineStyle {
    int width;
    Color color;
    int pattern;

    public JCLineStyle(int width, Color color, int pattern) {
        this.width = width;
        this.color = color;
        this.pattern = pattern;
    }

    public int getWidth() { return width; }

    public Color getColor() { return color; }

    public int getPattern() { return pattern; }
}
