package com.hp.HpPanDev.Array2001Obj;

import com.hp.PanDevice.DeviceDB.DB_IF;
import com.hp.PanDevice.HostDataGatherer.HostDataGatherer_IF;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

// Stand-in for the disk array device library (no real array is attached to this machine).
// The hosts and the LUN-path device database of the simulated arrays loaded so far. The hosts and
// their node WWNs come from the descriptions; there is one path record per described host and LUN,
// fields reachable (Y), lunNumber, hostName, deviceFile (<description path>#<LUN>), alias.
public class SimHostData implements DB_IF, HostDataGatherer_IF {
    public static final SimHostData INSTANCE = new SimHostData();

    private SimHostData() {}

    // Path records of the array with this UID: {host, deviceFile, LUN}.
    private static List<String[]> records(SimModel m) {
        List<String[]> l = new ArrayList<>();
        for (String h : m.hosts.keySet()) {
            for (int id : m.luns.keySet()) {
                l.add(new String[] {h, m.path + "#" + id, String.valueOf(id)});
            }
        }
        return l;
    }

    private static SimModel model(String uid) {
        for (SimModel m : SimModel.all()) {
            if (m.uid().equals(uid)) return m;
        }
        return null;
    }

    public int getUidNumLuns(String uid) {
        SimModel m = model(uid);
        if (m == null) return 0;
        synchronized (m) {
            return records(m).size();
        }
    }

    public String getUidLunIndexField(String uid, int i, String field) {
        SimModel m = model(uid);
        if (m == null) return null;
        synchronized (m) {
            String[] r = records(m).get(i);
            String stored = m.dbFields.get(r[0] + ":" + r[1] + "|" + field);
            if (stored != null) return stored;
            switch (field) {
            case "reachable": return "Y";
            case "lunNumber": return r[2];
            case "hostName": return r[0];
            case "deviceFile": return r[1];
            case "alias": return m.settings.getOrDefault("alias", "");
            default: return null;
            }
        }
    }

    public void setUidLunIndexField(String uid, int i, String field, String value) {
        SimModel m = model(uid);
        if (m == null) return;
        synchronized (m) {
            String[] r = records(m).get(i);
            m.dbFields.put(r[0] + ":" + r[1] + "|" + field, value);
        }
    }

    public String[] scanForHosts() {
        TreeSet<String> s = new TreeSet<>();
        for (SimModel m : SimModel.all()) {
            synchronized (m) {
                s.addAll(m.hosts.keySet());
            }
        }
        return s.toArray(new String[0]);
    }

    public Vector getUniqueNodeWWNs(String host) {
        Vector<String> v = new Vector<>();
        for (SimModel m : SimModel.all()) {
            synchronized (m) {
                for (String w : m.hosts.getOrDefault(host, new ArrayList<>())) {
                    if (!v.contains(w)) v.add(w);
                }
            }
        }
        return v;
    }

    public DB_IF getDBforHost(String host) { return this; }
}
