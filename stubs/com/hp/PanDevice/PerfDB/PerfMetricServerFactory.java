package com.hp.PanDevice.PerfDB;

// Stand-in for the performance metrics server lookup (no metrics server exists on this machine).
// The server answers from the metrics data file that the array's description file names in a
// line "perf <path>", the path being relative to the description file's folder.

import com.hp.Array2001Mgr.gui.ArrayDM;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class PerfMetricServerFactory {

    /**
     * The array is the one ArrayDM was opened on, named by its target "[host:]description file".
     * Returns null when the description names no metrics file or that file cannot be read.
     */
    public static PerfMetric_IF getPerfMetricServer(String uidName, String hostName) {
        String target = ArrayDM.getTargetName();
        File desc = new File(target.substring(target.indexOf(':') + 1)).getAbsoluteFile();
        try (BufferedReader in = new BufferedReader(new FileReader(desc))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.startsWith("perf ")) {
                    File data = new File(line.substring(5).trim());
                    if (!data.isAbsolute()) {
                        data = new File(desc.getParentFile(), data.getPath());
                    }
                    return new MetricFileServer(data);
                }
            }
        } catch (Exception e) {
            // unreadable description or metrics file: no server
        }
        return null;
    }
}
