package com.hp.PanDevice.PerfDB;

// Stand-in for the performance metrics server's data point (no metrics server exists on this machine).

import java.util.Date;

/**
 * One point of a series: a poll time and its value.
 */
public class MetData {
    private Date pollTime;
    private double pollValue;

    public MetData(Date pollTime, double pollValue) {
        this.pollTime = pollTime;
        this.pollValue = pollValue;
    }

    public Date getPollTime() { return pollTime; }

    public double getPollValue() { return pollValue; }
}
