package com.hp.HpPanDev.Array2001Obj;

import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.HpPanDev.SanDevice.ScsiException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Stand-in for the disk array device library (no real array is attached to this machine).
// The live state of one simulated array, read once per JVM from its plain-text description file
// (format: see the sample in stubs/sample/array.desc). Commands change it at once; values such as
// remaining capacity, warnings and redundancy level are computed from it. Callers lock the model.
public class SimModel {
    static final long REBUILD_MS = 8000;
    static final long BALANCE_MS = 3000;

    private static final Map<String, SimModel> models = new HashMap<>();
    private static final Pattern TOKEN =
        Pattern.compile("(\\w+)=\"([^\"]*)\"|(\\w+)=(\\S+)|\"([^\"]*)\"|(\\S+)");

    final String path;
    final Map<String, String> array = new HashMap<>();
    final Map<String, String> settings = new HashMap<>();
    final Set<Integer> features = new HashSet<>();
    final Map<Integer, int[]> lists = new HashMap<>();
    final List<Map<String, String>> licenses = new ArrayList<>();
    final List<SimComponent> encls = new ArrayList<>();
    final Map<String, SimComponent> parts = new LinkedHashMap<>();
    final TreeMap<Integer, SimLun> luns = new TreeMap<>();
    List<CArraySecurity> security = new ArrayList<>();
    Map<String, Integer> hpb = new LinkedHashMap<>();
    final Map<String, List<String>> hosts = new LinkedHashMap<>();
    final Map<Integer, Object> locks = new HashMap<>();
    final Map<String, String> dbFields = new HashMap<>();
    int state;
    long rebuildStart;
    long balanceStart;
    int ctrlDownloads;

    // The simulated array of this description file; the same object for the same file.
    public static synchronized SimModel get(String path) throws IOException {
        String key = new File(path).getCanonicalPath();
        SimModel m = models.get(key);
        if (m == null) {
            m = new SimModel(key);
            models.put(key, m);
        }
        return m;
    }

    static synchronized List<SimModel> all() {
        return new ArrayList<>(models.values());
    }

    private SimModel(String path) throws IOException {
        this.path = path;
        List<String> lines = Files.readAllLines(new File(path).toPath());
        for (int n = 0; n < lines.size(); n++) {
            try {
                parse(lines.get(n).trim());
            } catch (RuntimeException e) {
                throw new IOException("line " + (n + 1) + ": " + e.getMessage());
            }
        }
        if (encls.isEmpty()) throw new IOException("no enclosure described");
        state = num(array, "state");
    }

    private void parse(String line) {
        if (line.isEmpty() || line.startsWith("#")) return;
        List<String> pos = new ArrayList<>();
        Map<String, String> at = new HashMap<>();
        Matcher t = TOKEN.matcher(line);
        while (t.find()) {
            if (t.group(1) != null) at.put(t.group(1), t.group(2));
            else if (t.group(3) != null) at.put(t.group(3), t.group(4));
            else pos.add(t.group(5) != null ? t.group(5) : t.group(6));
        }
        String kw = pos.remove(0);
        switch (kw) {
        case "array": array.putAll(at); break;
        case "settings": settings.putAll(at); break;
        case "features": for (String f : pos) features.add(Integer.decode(f)); break;
        case "list": lists.put(Integer.decode(pos.get(0)), ints(pos.subList(1, pos.size()))); break;
        case "license": licenses.add(at); break;
        case "encl": case "ctrl": case "port": case "part": case "disk": addPart(kw, pos.get(0), at); break;
        case "lun": addLun(Integer.decode(pos.get(0)), at); break;
        case "sec": {
            CArraySecurity s = new CArraySecurity();
            s.setPrincipalType(Integer.decode(need(at.get("principal"), "principal=")));
            s.setNodeWWN(at.get("wwn"));
            s.setLunID(Integer.decode(need(at.get("lun"), "lun=")));
            for (int r : ints(List.of(at.getOrDefault("rights", "").split(",")))) s.setRight(r);
            security.add(s);
            break;
        }
        case "hpb": hpb.put(pos.get(0), Integer.decode(pos.get(1))); break;
        case "host": hosts.put(pos.get(0), new ArrayList<>(pos.subList(1, pos.size()))); break;
        case "perf": break; // data file of the performance-metrics stand-in, which reads this line itself
        default: throw new IllegalArgumentException("unknown keyword '" + kw + "'");
        }
    }

    private static int[] ints(List<String> l) {
        return l.stream().filter(s -> !s.isEmpty()).mapToInt(Integer::decode).toArray();
    }

    private static <T> T need(T v, String what) {
        if (v == null) throw new IllegalArgumentException("missing " + what);
        return v;
    }

    // The parent of M/C1.H1 is M/C1, of M/C1 is M; parents are described first.
    private void addPart(String kw, String name, Map<String, String> at) {
        try {
            new CArrayFruLocation(name);
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage());
        }
        int dot = name.lastIndexOf('.');
        int slash = name.indexOf('/');
        String up = (dot >= 0) ? name.substring(0, dot) : (slash >= 0) ? name.substring(0, slash) : null;
        SimComponent parent = (up == null) ? null : need(parts.get(up), "part " + up + " before " + name);
        int type;
        switch (kw) {
        case "encl": type = 25; break;
        case "ctrl": type = name.startsWith("J") ? 21 : 1; break;
        case "port": type = name.substring(dot + 1).startsWith("J") ? 24 : 23; break;
        case "disk": type = 22; break;
        default: type = Integer.decode(need(at.get("kind"), "kind="));
        }
        if ((parent == null) != (type == 25)) throw new IllegalArgumentException("misplaced " + kw + " " + name);
        SimComponent c = new SimComponent(name, type, at);
        if (parent == null) encls.add(c);
        else if (parent.type == 25 && (type == 1 || type == 21)) parent.ctrls.add(c);
        else if (parent.type == 25 && type == 22) parent.disks.add(c);
        else if (type == 23 && parent.type != 25) parent.front.add(c);
        else if (type == 24 && parent.type != 25) parent.back.add(c);
        else parent.others.add(c);
        parts.put(name, c);
    }

    private void addLun(int id, Map<String, String> at) {
        SimLun l;
        if (at.containsKey("parent")) {
            SimLun p = need(luns.get(Integer.decode(at.get("parent"))), "parent LUN before snapshot " + id);
            l = new SimLun(id, p.rg, p.cap);
            l.parent = p.id;
            l.attached = flag(at.get("attached"));
            l.alloc = l.attached ? p.alloc : 0;
        } else {
            l = new SimLun(id, Integer.decode(at.getOrDefault("rg", "1")), Long.parseLong(need(at.get("cap"), "cap=")));
        }
        if (at.containsKey("alloc")) l.alloc = Long.parseLong(at.get("alloc"));
        luns.put(id, l);
    }

    static boolean flag(String v) {
        return v != null && (v.equalsIgnoreCase("on") || v.equalsIgnoreCase("true") || v.equals("1"));
    }

    static int num(Map<String, String> m, String k) {
        return m.containsKey(k) ? Integer.decode(m.get(k)) : 0;
    }

    String uid() {
        return array.getOrDefault("vendor", "").trim() + array.getOrDefault("product", "").trim()
            + array.getOrDefault("serial", "").trim();
    }

    SimComponent main() { return encls.get(0); }

    int lunLimit() { return array.containsKey("luns") ? num(array, "luns") : 32; }

    // ---- checks: an illegal request is refused with SCSI sense "invalid field" (5,0x26,0)

    void check(boolean ok, String msg) throws ScsiException {
        if (!ok) throw new ScsiException(5, 0x26, 0, msg);
    }

    void inList(int list, int v, String what) throws ScsiException {
        for (int x : lists.getOrDefault(list, new int[0])) {
            if (x == v) return;
        }
        throw new ScsiException(5, 0x26, 0, what + " " + v + " is not supported");
    }

    SimComponent part(String name, int... types) throws DeviceException {
        SimComponent c = parts.get(name);
        if (c != null) {
            for (int t : types) {
                if (c.type == t) return c;
            }
        }
        throw new DeviceException(1, 2, "No such part: " + name);
    }

    // ---- derived values

    boolean hotSpareOn() {
        return features.contains(0) ? num(settings, "hsmode") != 0 : flag(settings.get("hsdesired"));
    }

    // Redundancy groups exist only with feature 3; otherwise everything is in group 1.
    int group(int rg) { return features.contains(3) ? rg : 1; }

    int rgCount() {
        int n = 1;
        if (features.contains(3)) {
            for (SimComponent d : parts.values()) {
                if (d.type == 22 && d.getState() == 0) n = Math.max(n, d.getRedundancyGroup());
            }
            for (SimLun l : luns.values()) n = Math.max(n, l.rg);
        }
        return n;
    }

    private List<SimComponent> included(int g) {
        List<SimComponent> l = new ArrayList<>();
        for (SimComponent d : parts.values()) {
            if (d.type == 22 && d.getState() == 0 && group(d.getRedundancyGroup()) == g) l.add(d);
        }
        return l;
    }

    // Hot spare reserve: the largest included disk of the group.
    long spare(int g) {
        long max = 0;
        if (hotSpareOn()) {
            for (SimComponent d : included(g)) max = Math.max(max, d.getCapacity());
        }
        return max;
    }

    // Mirrored: half of what the included disks hold beyond the spare, less the LUNs in the group.
    long remaining(int g) {
        long raw = 0;
        for (SimComponent d : included(g)) raw += d.getCapacity();
        long used = 0;
        for (SimLun l : luns.values()) {
            if (group(l.rg) == g) used += l.cap;
        }
        return Math.max(0, (raw - spare(g)) / 2 - used);
    }

    // Ends a rebuild whose time is up: the data of lost disks now lies elsewhere in their groups.
    void settle() {
        if (rebuildStart > 0 && System.currentTimeMillis() - rebuildStart >= REBUILD_MS) {
            rebuildStart = 0;
            for (SimComponent d : parts.values()) {
                if (d.type == 22 && (d.getState() == 3 || d.getState() == 4)) d.a.put("rg", "0");
            }
        }
    }

    int rebuildProgress() {
        return (rebuildStart == 0) ? 0 : (int) ((System.currentTimeMillis() - rebuildStart) * 100 / REBUILD_MS);
    }

    private int lostDisks() {
        int n = 0;
        for (SimComponent d : parts.values()) {
            if (d.type == 22 && (d.getState() == 3 || d.getState() == 4) && d.getRedundancyGroup() > 0) n++;
        }
        return n;
    }

    long warnings() {
        long w = 0;
        for (int b : ints(List.of(array.getOrDefault("warn", "").split(",")))) w |= 1L << b;
        for (SimComponent p : parts.values()) {
            boolean bad = p.getStatus() != 1;
            if (p.type == 22 && (p.getState() == 3 || p.getState() == 4 || p.getState() == 7)) w |= 1L << 4;
            if (p.type == 22 && p.getState() == 1) w |= 1L << 13;
            if ((p.type == 1 || p.type == 21) && bad) w |= 1L << 8;
            if (p.type == 19 && bad) w |= 1L << 11;
            if (p.type == 10 && bad) w |= 1L << 24;
        }
        if (lostDisks() > 0) w |= 1L << 1;
        if (!hotSpareOn()) w |= 1L << 3;
        int good = 0;
        for (SimComponent c : main().ctrls) {
            if (c.getStatus() == 1) good++;
        }
        if (good < 2 && flag(settings.get("scw"))) w |= 1L << 22;
        return w;
    }

    // 0 normal, 1 warning, 2 informational (rebuild/balance running), or a state set by a command (6 shutdown).
    int subsysState() {
        if (state != 0) return state;
        long bad = (1L << 1) | (1L << 4) | (1L << 8) | (1L << 11) | (1L << 24);
        if ((warnings() & bad) != 0) return 1;
        return (rebuildStart > 0 || balancing()) ? 2 : 0;
    }

    boolean balancing() {
        return balanceStart > 0 && System.currentTimeMillis() - balanceStart < BALANCE_MS;
    }

    // Further disk losses the array survives.
    int redundancyLevel() {
        return Math.max(0, (hotSpareOn() ? 2 : 1) - lostDisks());
    }

    int hpbLimit() {
        return (main().getEnclosureType() == 8 && features.contains(13)) ? 113 : 32;
    }
}
