package com.hp.PanDevice.DeviceDB;

import com.hp.HpPanDev.Array2001Obj.SimHostData;

// Stand-in for the disk array device library (no real array is attached to this machine).
// The device database of any host is the one kept for the simulated arrays.
public class DBServerFactory {
    public static DB_IF getDBServer(String host) {
        return SimHostData.INSTANCE;
    }
}
