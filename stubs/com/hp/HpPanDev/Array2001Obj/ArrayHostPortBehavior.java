package com.hp.HpPanDev.Array2001Obj;

// Stand-in for the disk array device library (no real array is attached to this machine).
public interface ArrayHostPortBehavior { String getHostId() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; int getBehaviorCode() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; }
