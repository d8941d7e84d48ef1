package com.hp.PanDevice.PerfDB;

// Stand-in for the performance metrics server interface (no metrics server exists on this machine).

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

/**
 * Historical performance data of one array. Type codes are the indexes of getCategoryNames.
 */
public interface PerfMetric_IF extends Remote {

    /** Oldest and newest poll time, or null when there is no data. */
    Date[] getDateRange() throws RemoteException;

    /** Category names, indexed by type code. */
    String[] getCategoryNames(int i) throws RemoteException;

    /** Metric names of a type; a name's position is its metric index. */
    Vector getMetricNames(int type) throws RemoteException;

    /** A new Vector of the ids of the components of a type with samples inside range. */
    Vector getComponentList(Date[] range, int type) throws RemoteException;

    /**
     * One Vector per metric index: a MetricHeader, then the MetData inside range, averaged per
     * bucket of interval hours (0 gives the raw samples). Component k is componentNumbers[k], or
     * the last one when there are fewer.
     */
    Vector getMetricSeries(int type, Vector metricIndices, Date[] range, int interval,
                           Vector componentNumbers) throws RemoteException;
}
