package com.hp.HpPanDev.Array2001Obj;

// Stand-in for the disk array device library (no real array is attached to this machine).
// One LUN of the simulated array (regular or snapshot); reads hand out copies.
public class SimLun implements ArrayLunInfo {
    int id;
    int rg;
    long cap;
    long alloc;
    int parent = -1;
    boolean attached;
    int snapshots;

    SimLun(int id, int rg, long cap) {
        this.id = id;
        this.rg = rg;
        this.cap = cap;
    }

    SimLun copy() {
        SimLun l = new SimLun(id, rg, cap);
        l.alloc = alloc;
        l.parent = parent;
        l.attached = attached;
        l.snapshots = snapshots;
        return l;
    }

    public int getLunID() { return id; }
    public long getCapacity() { return cap; }
    public long getAllocatedSpace() { return alloc; }
    public boolean getIsSnapshot() { return parent >= 0; }
    public boolean getAttached() { return attached; }
    public int getParentLunID() { return parent; }
    public int getRedundancyGroup() { return rg; }
    public int getNumberOfSnapshots() { return snapshots; }
}
