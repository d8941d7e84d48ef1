package com.klg.jclass.chart;

// Stand-in for the chart library (not available from any package registry).

/** Binds a mouse drag with the given modifier keys (InputEvent masks) to a chart function. */
public class EventTrigger {
    /** The function that zooms. */
    static final int ZOOM = 1;

    int modifiers;
    int function;

    public EventTrigger(int modifiers, int function) {
        this.modifiers = modifiers;
        this.function = function;
    }
}
