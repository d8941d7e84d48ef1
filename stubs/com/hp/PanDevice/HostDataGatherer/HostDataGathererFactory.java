package com.hp.PanDevice.HostDataGatherer;

import com.hp.HpPanDev.Array2001Obj.SimHostData;

// Stand-in for the disk array device library (no real array is attached to this machine).
// Host data of any host comes from the descriptions of the simulated arrays; never null.
public class HostDataGathererFactory {
    public static HostDataGatherer_IF getHostDataGatherer(String host) {
        return SimHostData.INSTANCE;
    }
}
