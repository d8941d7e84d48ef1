package com.klg.jclass.chart;

// Stand-in for the chart library (not available from any package registry).

import java.awt.Color;

/**
 * Symbol drawn at each point. Shapes: 0 none, 1 dot, 2 box, 3 triangle, 4 diamond, 5 star,
 * 6 vertical line, 7 horizontal line, 8 cross, 9 circle, 10 square.
 */
public class JCSymbolStyle {
    int shape;
    Color color;
    int size;

    public JCSymbolStyle(int shape, Color color, int size) {
        this.shape = shape;
        this.color = color;
        this.size = size;
    }

    public int getShape() { return shape; }

    public int getSize() { return size; }
}
