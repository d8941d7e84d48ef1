package com.hp.HpPanDev.Array2001Obj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Stand-in for the disk array device library (no real array is attached to this machine).
// One part of the simulated array (enclosure, controller, port, disk or other part), serving all
// component views from the attributes of its description line. Reads hand out copies.
public class SimComponent implements ArrayEnclosure, ArrayController, ArrayPort, ArrayDiskMech {
    final String name;
    final int type;
    final Map<String, String> a;
    final List<SimComponent> ctrls = new ArrayList<>();
    final List<SimComponent> disks = new ArrayList<>();
    final List<SimComponent> front = new ArrayList<>();
    final List<SimComponent> back = new ArrayList<>();
    final List<SimComponent> others = new ArrayList<>();

    SimComponent(String name, int type, Map<String, String> a) {
        this.name = name;
        this.type = type;
        this.a = a;
    }

    SimComponent copy() {
        SimComponent c = new SimComponent(name, type, new HashMap<>(a));
        for (int i = 0; i < 5; i++) {
            for (SimComponent p : lists()[i]) c.lists()[i].add(p.copy());
        }
        return c;
    }

    @SuppressWarnings("unchecked")
    private List<SimComponent>[] lists() {
        return new List[] {ctrls, disks, front, back, others};
    }

    // This part and everything below it.
    List<SimComponent> all() {
        List<SimComponent> l = new ArrayList<>();
        l.add(this);
        for (List<SimComponent> sub : lists()) {
            for (SimComponent p : sub) l.addAll(p.all());
        }
        return l;
    }

    String s(String k) { return a.getOrDefault(k, ""); }

    int i(String k, int def) { return a.containsKey(k) ? Integer.decode(a.get(k)) : def; }

    int i(String k) { return i(k, 0); }

    boolean b(String k) { return SimModel.flag(a.get(k)); }

    int slot() { return Integer.parseInt("0" + name.replaceAll("^.*?(\\d*)$", "$1")); }

    private boolean problem(int partType) {
        for (SimComponent p : all()) {
            if (p.type == partType && p.getStatus() != 1) return true;
        }
        return false;
    }

    // ArrayComponent
    public ArrayFruLocation getSlot() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException {
        return new CArrayFruLocation(name, type);
    }
    public int getStatus() { return i("status", 1); }
    public String getIdentification() { return a.getOrDefault("ident", s("wwn")); }

    // ArrayEnclosure
    public int getControllerCount() { return ctrls.size(); }
    public ArrayController getController(int i) { return ctrls.get(i); }
    public int getDiskMechCount() { return disks.size(); }
    public ArrayDiskMech getDiskMech(int i) { return disks.get(i); }
    public int getOtherComponentCount() { return others.size(); }
    public ArrayComponent getOtherComponent(int i) { return others.get(i); }
    public int getEnclosureType() { return i("type"); }
    public int getEnclosureVersion() { return i("version"); }
    public int getEnclosureID() { return i("id"); }
    public String getWWN() { return s("wwn"); }
    public boolean getOvertemperature() { return b("overtemp"); }
    public boolean getBatteryProblem() { return problem(10); }
    public boolean getControllerProblem() { return problem(1) || problem(21); }
    public boolean getFanProblem() {
        for (SimComponent p : all()) {
            if (p.name.matches(".*[/.]F\\d+") && p.getStatus() != 1) return true;
        }
        return false;
    }
    public boolean getMapDiskProblem() {
        for (SimComponent d : disks) {
            if (d.getState() == 21) return true;
        }
        return false;
    }
    public boolean getPortProblem() { return problem(23) || problem(24); }
    public boolean getPowerSupplyProblem() { return problem(19); }

    // ArrayController
    public String getVendor() { return s("vendor"); }
    public String getProductId() { return s("product"); }
    public String getProductRev() { return s("rev"); }
    public int getExternalID() { return i("ext"); }
    public int getAddress() { return i("addr"); }
    public int getHardAddress() { return i("hard"); }
    public int getControllerType() { return i("ctype"); }
    public int getControllerVersion() { return i("version"); }
    public int getFrontPortCount() { return front.size(); }
    public ArrayPort getFrontPort(int i) { return front.get(i); }
    public int getBackPortCount() { return back.size(); }
    public ArrayPort getBackPort(int i) { return back.get(i); }

    // ArrayPort
    public String getPortWWN() { return s("wwn"); }
    public String getNodeWWN() { return s("node"); }
    public int getPairID() { return i("pair"); }
    public int getLinkState() { return i("link"); }
    public int getDataSpeed() { return i("rate"); }
    public int getTopology() { return i("topo"); }
    public int getPortID() { return i("portid"); }

    // ArrayDiskMech
    public String getVolumeSetSerialNumber() { return s("volset"); }
    public String getProdRev() { return s("rev"); }
    public long getCapacity() { return Long.parseLong(a.getOrDefault("cap", "0")); }
    public int getState() { return i("state"); }
    public int getInitialState() { return i("init"); }
    public boolean getContainsUserData() { return b("userdata"); }
    public boolean getContainsMetaData() { return b("metadata"); }
    public int getRedundancyGroup() { return i("rg"); }
}
