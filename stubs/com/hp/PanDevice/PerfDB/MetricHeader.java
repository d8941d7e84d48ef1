package com.hp.PanDevice.PerfDB;

// Stand-in for the performance metrics server's series header (no metrics server exists on this machine).

/**
 * First element of each series returned by getMetricSeries.
 */
public class MetricHeader {
    private String name;
    private String unit;
    private int type;
    private String number;

    public MetricHeader(String name, String unit, int type, String number) {
        this.name = name;
        this.unit = unit;
        this.type = type;
        this.number = number;
    }

    public String getName() { return name; }

    public String getUnit() { return unit; }

    public int componentType() { return type; }

    public String componentNumber() { return number; }
}
