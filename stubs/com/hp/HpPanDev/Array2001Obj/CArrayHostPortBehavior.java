package com.hp.HpPanDev.Array2001Obj;

// Stand-in for the disk array device library (no real array is attached to this machine).
// One host-port-behaviour table entry: host WWN and behaviour code (checked when the table is written).
public class CArrayHostPortBehavior implements ArrayHostPortBehavior {
    private String hostId;
    private int code;

    public CArrayHostPortBehavior(String hostId, int code) throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException {
        this.hostId = hostId;
        this.code = code;
    }

    public String getHostId() { return hostId; }

    public int getBehaviorCode() { return code; }
}
