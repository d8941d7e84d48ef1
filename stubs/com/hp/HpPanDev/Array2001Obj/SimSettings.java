package com.hp.HpPanDev.Array2001Obj;

import com.hp.HpPanDev.SanDevice.DeviceException;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

// Stand-in for the disk array device library (no real array is attached to this machine).
// The array settings as of the last readSettings(); every setter writes to the simulated array at once
// (a later readSettings() shows it).
public class SimSettings implements ArraySettings {
    private final SimModel m;
    private final Map<String, String> v;
    private final Map<String, Map<String, String>> ports = new TreeMap<>();
    private final String main;

    // The caller holds the model's lock.
    SimSettings(SimModel m) {
        this.m = m;
        v = new HashMap<>(m.settings);
        v.put("luns", String.valueOf(m.lunLimit()));
        v.put("maxqft", m.array.getOrDefault("maxqft", "0"));
        v.put("rebuilding", String.valueOf(m.rebuildStart > 0));
        v.put("progress", String.valueOf(m.rebuildProgress()));
        v.put("balance", String.valueOf(m.balancing()));
        v.put("ctrldl", String.valueOf(m.ctrlDownloads > 0));
        for (SimComponent p : m.parts.values()) {
            if (p.type == 23 || p.type == 24) ports.put(p.name, new HashMap<>(p.a));
        }
        main = m.main().name;
    }

    private boolean f(String k) { return SimModel.flag(v.get(k)); }

    private int n(String k) { return SimModel.num(v, k); }

    private long l(String k) { return Long.parseLong(v.getOrDefault(k, "0")); }

    private void set(String k, Object val) {
        synchronized (m) {
            m.settings.put(k, String.valueOf(val));
        }
    }

    private int port(ArrayFruLocation p, String k) throws java.rmi.RemoteException, DeviceException {
        Map<String, String> a = ports.get(p.getString());
        if (a == null) throw new DeviceException(1, 2, "No such port: " + p.getString());
        return SimModel.num(a, k);
    }

    private void setPort(ArrayFruLocation p, String k, long val) throws java.rmi.RemoteException, DeviceException {
        synchronized (m) {
            m.part(p.getString(), 23, 24).a.put(k, String.valueOf(val));
        }
    }

    // Per-controller settings are those of the controller's host ports (M/C<slot>.H<n>).
    private int slot(int slot, String k) throws DeviceException {
        for (Map.Entry<String, Map<String, String>> e : ports.entrySet()) {
            if (e.getKey().startsWith(main + "/C" + slot + ".H")) return SimModel.num(e.getValue(), k);
        }
        throw new DeviceException(1, 2, "No controller in slot " + slot);
    }

    private void setSlot(int slot, String k, int val) throws DeviceException {
        synchronized (m) {
            for (SimComponent p : m.part(main + "/C" + slot, 1).front) p.a.put(k, String.valueOf(val));
        }
    }

    private void checkRate(int r) throws DeviceException {
        m.check(r == 1 || (r == 2 && m.main().getEnclosureType() != 4), "Data rate " + r + " is not supported");
    }

    private void checkQft(long q) throws DeviceException {
        m.check(q >= 0 && q <= l("maxqft"), "Queue full threshold " + q + " is out of range");
    }

    public String getAliasName() { return v.getOrDefault("alias", ""); }

    // An alias is at most 24 characters, without ':' or '|' (they separate fields in the device database).
    public void setAliasName(String a) throws DeviceException {
        if (a == null || a.length() > 24 || a.indexOf(':') >= 0 || a.indexOf('|') >= 0) {
            throw new DeviceException(1, 3, "Invalid alias name (at most 24 characters, no ':' or '|'): " + a);
        }
        set("alias", a);
    }

    public boolean getAutoInclude() { return f("autoinclude"); }
    public void setAutoInclude(boolean b) { set("autoinclude", b); }
    public boolean getAutoFormatDrive() { return f("autoformat"); }
    public void setAutoFormatDrive(boolean b) { set("autoformat", b); }
    public boolean getBD() { return f("bd"); }
    public void setBD(boolean b) { set("bd", b); }

    public int getBoxLevelRAID() { return n("raid"); }
    public void setBoxLevelRAID(int r) throws DeviceException {
        m.inList(1, r, "RAID level");
        set("raid", r);
    }
    public int getHotSpareMode() { return n("hsmode"); }
    public void setHotSpareMode(int mode) throws DeviceException {
        m.inList(0, mode, "Hot spare mode");
        set("hsmode", mode);
    }
    public boolean getHotSpareDesired() { return f("hsdesired"); }
    public void setHotSpareDesired(boolean b) { set("hsdesired", b); }

    public int getPerfGoalConfig() { return n("goal"); }
    public boolean getSingleControllerWarning() { return f("scw"); }
    public void setResiliencyParameters(boolean b, int goal) throws DeviceException {
        m.check(goal >= 1 && goal <= 4, "Performance goal " + goal + " is not supported");
        synchronized (m) {
            set("goal", goal);
            set("scw", !b);
        }
    }

    public boolean getSecurityEnabled() { return f("security"); }
    public int getLunCreationLimit() { return n("luns"); }

    public boolean getRebuildPriority() { return f("rebuildprio"); }
    public void setRebuildPriority(boolean b) { set("rebuildprio", b); }
    public boolean getAutoRebuild() { return f("autorebuild"); }
    public void setAutoRebuild(boolean b) { set("autorebuild", b); }
    public boolean getRebuildInProgress() { return f("rebuilding"); }
    public int getRebuildProgress() { return n("progress"); }
    public boolean getScrubInProgress() { return false; }
    public boolean getRecoveryInProgress() { return f("rebuilding"); }
    public boolean getOptimizationInProgress() { return false; }
    public boolean getBalanceInProgress() { return f("balance"); }
    public boolean getControllerDownloadInProgress() { return f("ctrldl"); }
    public boolean getProcessorDownloadInProgress() { return false; }

    public int getPortLoop(ArrayFruLocation p) throws java.rmi.RemoteException, DeviceException { return port(p, "hard"); }
    public void setPortLoop(ArrayFruLocation p, int val) throws java.rmi.RemoteException, DeviceException {
        m.check(val >= 0 && val <= 125, "Loop ID " + val + " is out of range");
        setPort(p, "hard", val);
    }
    public int getPortBehavior(ArrayFruLocation p) throws java.rmi.RemoteException, DeviceException { return port(p, "behavior"); }
    public void setPortBehavior(ArrayFruLocation p, int val) throws java.rmi.RemoteException, DeviceException {
        m.inList(4, val, "Host port behaviour");
        setPort(p, "behavior", val);
    }
    public int getPortTopology(ArrayFruLocation p) throws java.rmi.RemoteException, DeviceException { return port(p, "topo"); }
    public void setPortTopology(ArrayFruLocation p, int val) throws java.rmi.RemoteException, DeviceException {
        m.inList(5, val, "Topology");
        setPort(p, "topo", val);
    }
    public int getPortDataRate(ArrayFruLocation p) throws java.rmi.RemoteException, DeviceException { return port(p, "rate"); }
    public void setPortDataRate(ArrayFruLocation p, int val) throws java.rmi.RemoteException, DeviceException {
        checkRate(val);
        setPort(p, "rate", val);
    }
    public long getQueueFullThreshold(ArrayFruLocation p) throws java.rmi.RemoteException, DeviceException { return port(p, "qft"); }
    public void setQueueFullThreshold(ArrayFruLocation p, long val) throws java.rmi.RemoteException, DeviceException {
        checkQft(val);
        setPort(p, "qft", val);
    }
    public int getPortLoopId(ArrayFruLocation p) throws java.rmi.RemoteException, DeviceException { return getPortLoop(p); }
    public void setPortLoopId(ArrayFruLocation p, int val) throws java.rmi.RemoteException, DeviceException { setPortLoop(p, val); }

    public int getHostPortBehavior(int s) throws DeviceException { return slot(s, "behavior"); }
    public void setHostPortBehavior(int s, int val) throws DeviceException {
        m.inList(4, val, "Host port behaviour");
        setSlot(s, "behavior", val);
    }
    public int getHostPortTopology(int s) throws DeviceException { return slot(s, "topo"); }
    public void setHostPortTopology(int s, int val) throws DeviceException {
        m.inList(5, val, "Topology");
        setSlot(s, "topo", val);
    }
    public int getHostPortDataRate(int s) throws DeviceException { return slot(s, "rate"); }
    public void setHostPortDataRate(int s, int val) throws DeviceException {
        checkRate(val);
        setSlot(s, "rate", val);
    }

    public long getQueueFullThreshold() { return l("qft"); }
    public void setQueueFullThreshold(long val) throws DeviceException {
        checkQft(val);
        set("qft", val);
    }
    public long getMaxQueueFullThreshold() { return l("maxqft"); }
    public int getJBODportDataRate() { return n("jbodrate"); }
}
