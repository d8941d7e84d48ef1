package com.hp.PanDevice.PerfDB;

// Stand-in for the performance metrics server (no metrics server exists on this machine).
// It serves one array's history from a metrics data file of comma-separated lines:
//   C,<type>,<category name>               category of a type code (0..6)
//   M,<type>,<metric name>,<unit>          next metric of a type; its order is the metric index
//   T,<yyyy-MM-dd HH:mm>                   a poll time; the S lines below belong to it
//   S,<type>,<component>,<v1>,...,<vN>     one value per metric of the type
// Empty lines and lines starting with # are skipped.

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

class MetricFileServer implements PerfMetric_IF {

    private static final long HOUR = 3600000L;

    private final List<String> categories = new ArrayList<String>();
    private final Map<Integer, List<String>> names = new HashMap<Integer, List<String>>();
    private final Map<Integer, List<String>> units = new HashMap<Integer, List<String>>();
    /** In file order, so by poll time. */
    private final List<Sample> samples = new ArrayList<Sample>();

    private static class Sample {
        int type;
        String component;
        Date time;
        double[] values;
    }

    MetricFileServer(File file) throws Exception {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date time = null;
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split(",");
                if (f[0].equals("C")) {
                    int type = Integer.parseInt(f[1]);
                    while (categories.size() <= type) {
                        categories.add("");
                    }
                    categories.set(type, f[2]);
                } else if (f[0].equals("M")) {
                    list(names, Integer.parseInt(f[1])).add(f[2]);
                    list(units, Integer.parseInt(f[1])).add(f[3]);
                } else if (f[0].equals("T")) {
                    time = fmt.parse(f[1]);
                } else if (f[0].equals("S")) {
                    Sample s = new Sample();
                    s.type = Integer.parseInt(f[1]);
                    s.component = f[2];
                    s.time = time;
                    s.values = new double[f.length - 3];
                    for (int i = 3; i < f.length; i++) {
                        s.values[i - 3] = Double.parseDouble(f[i]);
                    }
                    samples.add(s);
                } else {
                    throw new IOException("bad line in " + file + ": " + line);
                }
            }
        }
    }

    private static List<String> list(Map<Integer, List<String>> map, int type) {
        if (!map.containsKey(type)) {
            map.put(type, new ArrayList<String>());
        }
        return map.get(type);
    }

    public Date[] getDateRange() throws RemoteException {
        if (samples.isEmpty()) {
            return null;
        }
        return new Date[] {new Date(samples.get(0).time.getTime()),
                           new Date(samples.get(samples.size() - 1).time.getTime())};
    }

    public String[] getCategoryNames(int i) throws RemoteException {
        return categories.toArray(new String[0]);
    }

    public Vector getMetricNames(int type) throws RemoteException {
        return new Vector(list(names, type));
    }

    public Vector getComponentList(Date[] range, int type) throws RemoteException {
        LinkedHashSet<String> found = new LinkedHashSet<String>();
        for (Sample s : samples) {
            if (s.type == type && inside(s, range)) {
                found.add(s.component);
            }
        }
        return new Vector(found);
    }

    public Vector getMetricSeries(int type, Vector metricIndices, Date[] range, int interval,
                                  Vector componentNumbers) throws RemoteException {
        Vector result = new Vector();
        for (int k = 0; k < metricIndices.size(); k++) {
            Integer metric = (Integer) metricIndices.get(k);
            if (metric == null) {
                throw new RemoteException("no such metric of type " + type);
            }
            String number = (String) componentNumbers.get(Math.min(k, componentNumbers.size() - 1));
            Vector series = new Vector();
            series.add(new MetricHeader(list(names, type).get(metric), list(units, type).get(metric),
                                        type, number));
            // Type 0 is the array itself: its one component answers whatever id is asked for.
            String component = number;
            if (type == 0) {
                for (Sample s : samples) {
                    if (s.type == 0) {
                        component = s.component;
                        break;
                    }
                }
            }
            // Samples are averaged per bucket of interval hours counted from range[0]; each point
            // carries the time of the bucket's first sample.
            long bucket = 0;
            double sum = 0;
            int count = 0;
            Date first = null;
            for (Sample s : samples) {
                if (s.type != type || !s.component.equals(component) || !inside(s, range)) {
                    continue;
                }
                long b = (interval == 0) ? s.time.getTime()
                                         : (s.time.getTime() - range[0].getTime()) / (interval * HOUR);
                if (count > 0 && b != bucket) {
                    series.add(new MetData(first, sum / count));
                    count = 0;
                    sum = 0;
                }
                if (count == 0) {
                    bucket = b;
                    first = s.time;
                }
                sum += s.values[metric];
                count++;
            }
            if (count > 0) {
                series.add(new MetData(first, sum / count));
            }
            result.add(series);
        }
        return result;
    }

    private static boolean inside(Sample s, Date[] range) {
        return !s.time.before(range[0]) && !s.time.after(range[1]);
    }
}
