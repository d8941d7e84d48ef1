/*
 * Simulates an array device on a shared SimModel. open clears the closed flag and calls the six
 * snapshot reads. Each of these reads takes the model's lock and copies status, settings,
 * features, enclosures, LUNs with per-group free capacity, or downloadable parts into a volatile
 * field. The plain getters answer from those copies until the next read. LUN, disk, subsystem,
 * password and clear-table commands change the model at once. Security and host-port-behaviour
 * edits wait in this object's own lists until writeSecurityTable or writeHostPortTable applies
 * them. Where both locks are taken, the model's lock comes first. close also drops every advisory
 * lock this object holds.
 */
package com.hp.HpPanDev.Array2001Obj;

import com.hp.HpPanDev.SanDevice.CTarget;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.HpPanDev.SanDevice.ScsiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Stand-in for the disk array device library (no real array is attached to this machine).
// A device object on a simulated array (SimModel), as DOFactory hands it out for a target
// "host:path" or, for one LUN, "host:path#lun". Commands change the array at once; each read copies
// its part of the array, and the getters answer from those copies. The security and host-port-
// behaviour entry lists are this object's own scratch lists until written (locks: model, then this).
public class SimArray implements Array, CTarget {
    private final SimModel m;
    private final String host;
    private final int contextLun;
    private volatile boolean closed;

    private volatile Status status = new Status();
    private volatile SimSettings settings;
    private volatile List<Feature> features = new ArrayList<>();
    private volatile List<SimComponent> encls = new ArrayList<>();
    private volatile List<SimLun> luns = new ArrayList<>();
    private volatile List<Remaining> remaining = new ArrayList<>();
    private volatile List<SimFru> frus = new ArrayList<>();
    private final Map<String, SimFru> fruCache = new HashMap<>();

    private final List<CArraySecurity> sec = new ArrayList<>();
    private int secNext;
    private final LinkedHashMap<String, ArrayHostPortBehavior> hpbW = new LinkedHashMap<>();
    private final Set<String> hpbD = new HashSet<>();
    private boolean hpbClear;

    public SimArray(SimModel m, String host, int contextLun) {
        this.m = m;
        this.host = host;
        this.contextLun = contextLun;
    }

    private static class Status implements ArrayStatus {
        int state;
        long warn;
        int level;
        public int getSubsysState() { return state; }
        public boolean getWarning(int bit) { return bit >= 0 && bit < 64 && (warn & (1L << bit)) != 0; }
        public int getRedundancyLevel() { return level; }
    }

    private static class Feature implements ArrayFeature {
        Map<String, String> a;
        public boolean getState() { return SimModel.flag(a.get("state")); }
        public String getFeatureString() { return a.getOrDefault("name", ""); }
        public String getKey() { return a.getOrDefault("key", ""); }
    }

    private static class Remaining implements ArrayRemainingCapacity {
        int rg;
        long free, spare;
        public int getRedundancyGroupID() { return rg; }
        public long getRemainingCapacity() { return free; }
        public long getHotSpareCapacity() { return spare; }
    }

    // ---- device, target

    public CTarget getTarget() { return this; }

    public String getHostname(int i) { return host; }

    public void open() throws java.rmi.RemoteException, DeviceException {
        closed = false;
        readStatus();
        readSettings();
        readFeatures();
        readEnclosureInfo();
        readLUNinfo(false);
        readDownloadableFrus();
    }

    public void close() {
        closed = true;
        synchronized (m) {
            m.locks.values().removeIf(o -> o == this);
        }
    }

    private void check() throws DeviceException {
        if (closed) throw new DeviceException(1, 1, "Device object is closed");
    }

    // ---- reads

    public void readStatus() throws java.rmi.RemoteException, DeviceException {
        synchronized (m) {
            check();
            m.settle();
            Status s = new Status();
            s.state = m.subsysState();
            s.warn = m.warnings();
            s.level = m.redundancyLevel();
            status = s;
        }
    }

    public void readSettings() throws java.rmi.RemoteException, DeviceException {
        synchronized (m) {
            check();
            m.settle();
            settings = new SimSettings(m);
        }
    }

    public void readFeatures() throws java.rmi.RemoteException, DeviceException {
        synchronized (m) {
            check();
            List<Feature> l = new ArrayList<>();
            for (Map<String, String> a : m.licenses) {
                Feature f = new Feature();
                f.a = new HashMap<>(a);
                l.add(f);
            }
            features = l;
        }
    }

    public void readEnclosureInfo() throws java.rmi.RemoteException, DeviceException {
        synchronized (m) {
            check();
            m.settle();
            List<SimComponent> l = new ArrayList<>();
            for (SimComponent e : m.encls) {
                SimComponent c = e.copy();
                for (SimComponent d : c.disks) {
                    boolean in = d.getState() == 0;
                    if (in) d.a.putIfAbsent("volset", m.array.getOrDefault("serial", ""));
                    d.a.put("metadata", String.valueOf(in));
                    d.a.put("userdata", String.valueOf(in && !m.luns.isEmpty()));
                }
                l.add(c);
            }
            encls = l;
        }
    }

    public void readLUNinfo(boolean b) throws java.rmi.RemoteException, DeviceException {
        synchronized (m) {
            check();
            m.settle();
            List<SimLun> l = new ArrayList<>();
            for (SimLun x : m.luns.values()) {
                SimLun c = x.copy();
                for (SimLun s : m.luns.values()) {
                    if (s.parent == x.id) c.snapshots++;
                }
                l.add(c);
            }
            List<Remaining> r = new ArrayList<>();
            for (int g = 1; g <= m.rgCount(); g++) {
                Remaining x = new Remaining();
                x.rg = g;
                x.free = m.remaining(g);
                x.spare = m.spare(g);
                r.add(x);
            }
            luns = l;
            remaining = r;
        }
    }

    public void readDownloadableFrus() throws java.rmi.RemoteException, DeviceException {
        synchronized (m) {
            check();
            List<SimFru> l = new ArrayList<>();
            for (SimComponent p : m.parts.values()) {
                if (p.type == 1 || p.type == 10 || p.type == 21 || (p.type == 22 && p.getState() != 1)) {
                    SimFru f = fruCache.computeIfAbsent(p.name, n -> new SimFru(m, p.name, p.type));
                    f.identify(p.a.getOrDefault("vendor", m.array.getOrDefault("vendor", "")), p.s("product"), p.s("rev"));
                    l.add(f);
                }
            }
            frus = l;
        }
    }

    public int getDownloadableFruCount() { return frus.size(); }

    public ArrayDownloadableFru getDownloadableFru(int i) { return frus.get(i); }

    // ---- identity and capabilities (fixed by the description)

    public boolean isSupported(int f) { return m.features.contains(f); }

    public int[] getFeatureList(int f) { return m.lists.getOrDefault(f, new int[0]).clone(); }

    public int getFeatureCount() { return features.size(); }

    public ArrayFeature getFeature(int i) { return features.get(i); }

    public ArrayStatus getArrayStatus() { return status; }

    public ArraySettings getArraySettings() { return settings; }

    public String getName() { return m.array.getOrDefault("name", ""); }
    public String getProductNumber() { return m.array.getOrDefault("product", ""); }
    public String getSerialNumber() { return m.array.getOrDefault("serial", ""); }
    public String getVendorName() { return m.array.getOrDefault("vendor", ""); }
    public String getWWNameNode() { return m.array.getOrDefault("wwn", ""); }
    public String getMfgProductCode() { return m.array.getOrDefault("mfg", ""); }
    public String getConcatenatedName() { return m.uid(); }
    public int getContextPageLunID() { return contextLun; }

    // Whether the description asks for the security-data-module login (DOFactory.isSDMSecurityOn).
    public boolean sdmSecurity() { return SimModel.flag(m.array.get("sdmsecurity")); }

    // The firmware of the array is that of its first controller.
    public String getFirmwareVersion() {
        List<SimComponent> l = encls;
        return (l.isEmpty() || l.get(0).ctrls.isEmpty()) ? "" : l.get(0).ctrls.get(0).getProductRev();
    }

    // ---- enclosures, LUNs, capacity (as of the last reads)

    public int getArrayEnclosureCount() { return encls.size(); }

    public ArrayEnclosure getArrayEnclosure(int i) { return encls.get(i); }

    public ArrayComponent getArrayComponent(ArrayFruLocation l) throws java.rmi.RemoteException, DeviceException {
        String n = l.getString();
        for (SimComponent e : encls) {
            for (SimComponent p : e.all()) {
                if (p.name.equals(n)) return p;
            }
        }
        throw new DeviceException(1, 2, "No such part: " + n);
    }

    public int getLUNinfoCount() { return luns.size(); }

    public ArrayLunInfo getArrayLUNinfo(int i) { return luns.get(i); }

    public int getArrayRGIDCount() { return remaining.size(); }

    public ArrayRemainingCapacity getArrayRemainingCapacityInfo(int i) { return remaining.get(i); }

    public long getVirtualRemainingCapacity() {
        long sum = 0;
        for (Remaining r : remaining) sum += r.free;
        return sum;
    }

    public long getVirtualRemainingCapacity(int rg) { return remaining.get(rg).free; }

    // ---- LUN commands. (5,0x80,0) tells the program its LUN table is out of date.

    private SimLun lun(int id) throws ScsiException {
        SimLun l = m.luns.get(id);
        if (l == null) throw new ScsiException(5, 0x80, 0, "LUN " + id + " does not exist");
        return l;
    }

    private void checkNewLun(int id, int g, long cap) throws ScsiException {
        m.check(id >= 0 && id < m.lunLimit(), "LUN number " + id + " is out of range");
        m.check(cap > 0, "Invalid capacity " + cap);
        if (m.luns.containsKey(id)) throw new ScsiException(5, 0x80, 0, "LUN " + id + " already exists");
        if (cap > m.remaining(g)) throw new ScsiException(5, 0x80, 0, "Not enough free capacity in redundancy group " + g);
    }

    // Without a group the LUN goes to the group with the most free capacity.
    public void createLUN(int id, long cap) throws java.rmi.RemoteException, DeviceException {
        synchronized (m) {
            int best = 1;
            for (int g = 2; g <= m.rgCount(); g++) {
                if (m.remaining(g) > m.remaining(best)) best = g;
            }
            createLUN(best, id, cap);
        }
    }

    public void createLUN(int rg, int id, long cap) throws java.rmi.RemoteException, DeviceException {
        synchronized (m) {
            m.check(rg >= 1 && rg <= m.rgCount(), "No redundancy group " + rg);
            checkNewLun(id, m.group(rg), cap);
            m.luns.put(id, new SimLun(id, m.group(rg), cap));
        }
    }

    public void createSnapShot(int id, int parent, boolean attach) throws java.rmi.RemoteException, DeviceException {
        synchronized (m) {
            SimLun p = lun(parent);
            m.check(p.parent < 0, "LUN " + parent + " is a snapshot");
            checkNewLun(id, p.rg, p.cap);
            SimLun s = new SimLun(id, p.rg, p.cap);
            s.parent = parent;
            s.attached = attach;
            s.alloc = attach ? p.alloc : 0;
            m.luns.put(id, s);
        }
    }

    public void deleteLUN(int id) throws java.rmi.RemoteException, DeviceException {
        synchronized (m) {
            lun(id);
            for (SimLun s : m.luns.values()) {
                if (s.parent == id) throw new ScsiException(5, 0x2C, 0, "LUN " + id + " has snapshots");
            }
            m.luns.remove(id);
            m.security.removeIf(e -> e.getLunID() == id);
        }
    }

    public void formatLUN() throws java.rmi.RemoteException, DeviceException {
        synchronized (m) {
            if (contextLun < 0) throw new ScsiException(5, 0x24, 0, "This device object addresses no LUN");
            lun(contextLun).alloc = 0;
        }
    }

    // attach: copy the parent's data into the snapshot; otherwise empty it.
    public void snapshotAttach(int id, boolean attach) throws java.rmi.RemoteException, DeviceException {
        synchronized (m) {
            SimLun s = lun(id);
            m.check(s.parent >= 0, "LUN " + id + " is not a snapshot");
            s.attached = attach;
            s.alloc = attach ? lun(s.parent).alloc : 0;
        }
    }

    // Copies the only, attached snapshot of this parent back to it.
    public void reverseAttach(int parent) throws java.rmi.RemoteException, DeviceException {
        synchronized (m) {
            SimLun p = lun(parent);
            SimLun snap = null;
            int n = 0;
            for (SimLun s : m.luns.values()) {
                if (s.parent == parent) {
                    snap = s;
                    n++;
                }
            }
            if (n != 1 || !snap.attached) {
                throw new ScsiException(5, 0x2C, 0, "LUN " + parent + " needs exactly one attached snapshot");
            }
            p.alloc = snap.alloc;
        }
    }

    // op 1 takes the lock (true when this object holds it), op 2 releases it (true when no longer held).
    public boolean advisoryLock(int op, int id) throws java.rmi.RemoteException, DeviceException {
        synchronized (m) {
            if (op == 1) {
                m.locks.putIfAbsent(id, this);
            } else if (op == 2) {
                m.locks.remove(id, this);
            } else {
                throw new ScsiException(5, 0x24, 0, "Invalid lock operation " + op);
            }
            return (m.locks.get(id) == this) == (op == 1);
        }
    }

    // ---- disks and subsystem

    // Includes a disk; with redundancy groups, odd slots join group 2 and even slots group 1.
    public void addPhysicalDevice(ArrayFruLocation l) throws java.rmi.RemoteException, DeviceException {
        synchronized (m) {
            SimComponent d = m.part(l.getString(), 22);
            int s = d.getState();
            if (!(s == 2 || (s >= 3 && s <= 7) || s == 15)) {
                throw new ScsiException(5, 0x2C, 0, l.getString() + " cannot be included in state " + s);
            }
            d.a.put("state", "0");
            d.a.put("status", "1");
            d.a.put("init", "0");
            d.a.put("rg", (m.rgCount() > 1 && d.slot() % 2 == 1) ? "2" : "1");
            m.balanceStart = System.currentTimeMillis();
        }
    }

    // type 0/1 refuse when the disk's group has already lost a disk; mode 2 fails the disk.
    public void downPhysicalDevice(ArrayFruLocation l, int type, int mode) throws java.rmi.RemoteException, DeviceException {
        synchronized (m) {
            SimComponent d = m.part(l.getString(), 22);
            if (d.getState() != 0) throw new ScsiException(5, 0x2C, 0, l.getString() + " is not included");
            int g = m.group(d.getRedundancyGroup());
            for (SimComponent o : m.parts.values()) {
                boolean lost = o.type == 22 && (o.getState() == 3 || o.getState() == 4) && o.getRedundancyGroup() > 0;
                if (type != 2 && lost && m.group(o.getRedundancyGroup()) == g) {
                    throw new ScsiException(5, 0x2C, 0, "Downing " + l.getString() + " would lose data");
                }
            }
            d.a.put("state", (mode == 2) ? "4" : "3");
            d.a.put("status", (mode == 2) ? "4" : "8");
            if (SimModel.flag(m.settings.get("autorebuild")) && m.hotSpareOn()) {
                m.rebuildStart = System.currentTimeMillis();
            }
        }
    }

    public void shutdownSubsystem() { synchronized (m) { m.state = 6; } }

    public void resetSubsystem(boolean full, boolean b) { synchronized (m) { m.state = 0; } }

    public void restartSubsystem() { synchronized (m) { m.state = 0; } }

    public void startRebuildOperation() { synchronized (m) { m.rebuildStart = System.currentTimeMillis(); } }

    public void stopRebuildOperation() { synchronized (m) { m.rebuildStart = 0; } }

    // ---- LUN security. A wrong password gives (5,0x80,0x45); an entry for a missing LUN (5,0x26,0).

    private void checkPassword(String pw) throws ScsiException {
        if (!m.settings.getOrDefault("password", "").equals(pw == null ? "" : pw)) {
            throw new ScsiException(5, 0x80, 0x45, "Wrong security password");
        }
    }

    public void readSecurityTable(String pw) throws java.rmi.RemoteException, DeviceException {
        synchronized (m) {
            synchronized (this) {
                checkPassword(pw);
                sec.clear();
                for (CArraySecurity e : m.security) sec.add(CArraySecurity.copy(e));
                secNext = 0;
            }
        }
    }

    // replace: the listed entries become the table; otherwise they are merged into it, and
    // principal 5 entries delete the entry for the same host WWN and LUN.
    public void writeSecurityTable(String pw, boolean replace) throws java.rmi.RemoteException, DeviceException {
        synchronized (m) {
            synchronized (this) {
                checkPassword(pw);
                List<CArraySecurity> table = replace ? new ArrayList<>() : new ArrayList<>(m.security);
                for (CArraySecurity e : sec) {
                    int p = e.getPrincipalType();
                    m.check(p == 1 || p == 2 || p == 5, "Invalid principal type " + p);
                    m.check(p == 5 || m.luns.containsKey(e.getLunID()), "LUN " + e.getLunID() + " does not exist");
                    table.removeIf(x -> x.sameTarget(e));
                    if (p != 5) table.add(CArraySecurity.copy(e));
                }
                m.security = table;
            }
        }
    }

    // The default table lets any host write and configure every LUN.
    public void clearSecurityTable(String pw) throws java.rmi.RemoteException, DeviceException {
        synchronized (m) {
            checkPassword(pw);
            List<CArraySecurity> table = new ArrayList<>();
            for (int id : m.luns.keySet()) {
                CArraySecurity e = new CArraySecurity();
                e.setPrincipalType(1);
                e.setLunID(id);
                e.setRight(3);
                e.setRight(8);
                table.add(e);
            }
            m.security = table;
        }
    }

    public synchronized void emptyArraySecurity() {
        sec.clear();
        secNext = 0;
    }

    public synchronized void setArraySecurity(ArraySecurity s) throws java.rmi.RemoteException, DeviceException {
        sec.add(CArraySecurity.copy(s));
    }

    public synchronized int getArraySecurityCount() { return sec.size(); }

    // Entries come one after the other, starting again after the last.
    public synchronized ArraySecurity getArraySecurity() {
        if (sec.isEmpty()) return null;
        return sec.get(secNext++ % sec.size());
    }

    public void setSecurityPassword(String o, String n, String c) throws java.rmi.RemoteException, DeviceException {
        synchronized (m) {
            checkPassword(o);
            m.check(n != null && n.length() <= 8 && n.equals(c), "The new password must be confirmed and at most 8 characters");
            m.settings.put("password", n);
        }
    }

    public void enableSecurity(String pw, boolean on) throws java.rmi.RemoteException, DeviceException {
        synchronized (m) {
            checkPassword(pw);
            m.settings.put("security", String.valueOf(on));
        }
    }

    // ---- host-port-behaviour table: edits collect here until writeHostPortTable

    public void readHostPortBehavior() throws java.rmi.RemoteException, DeviceException {
        synchronized (m) {
            emptyHostPortTable();
            for (Map.Entry<String, Integer> e : m.hpb.entrySet()) {
                hpbW.put(e.getKey(), new CArrayHostPortBehavior(e.getKey(), e.getValue()));
            }
        }
    }

    public synchronized int getHostPortBehaviorCount() { return hpbW.size(); }

    public synchronized ArrayHostPortBehavior getHostPortBehavior(int i) {
        return new ArrayList<>(hpbW.values()).get(i);
    }

    public synchronized void setHostPortBehavior(ArrayHostPortBehavior h) throws java.rmi.RemoteException, DeviceException {
        hpbW.put(h.getHostId(), h);
    }

    public synchronized void deleteHostPortBehavior(ArrayHostPortBehavior h) throws java.rmi.RemoteException, DeviceException {
        hpbW.remove(h.getHostId());
        hpbD.add(h.getHostId());
    }

    public synchronized void emptyHostPortTable() {
        hpbW.clear();
        hpbD.clear();
        hpbClear = false;
    }

    public synchronized void clearHostPortTable() { hpbClear = true; }

    public void writeHostPortTable() throws java.rmi.RemoteException, DeviceException {
        synchronized (m) {
            synchronized (this) {
                Map<String, Integer> t = new LinkedHashMap<>();
                if (!hpbClear) {
                    t.putAll(m.hpb);
                    t.keySet().removeAll(hpbD);
                }
                for (ArrayHostPortBehavior h : hpbW.values()) {
                    m.inList(4, h.getBehaviorCode(), "Host port behaviour");
                    t.put(h.getHostId(), h.getBehaviorCode());
                }
                m.check(t.size() <= m.hpbLimit(), "The host port behaviour table holds at most " + m.hpbLimit() + " entries");
                m.hpb = t;
                hpbD.clear();
                hpbClear = false;
            }
        }
    }
}
