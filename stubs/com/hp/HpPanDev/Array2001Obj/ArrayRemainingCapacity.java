package com.hp.HpPanDev.Array2001Obj;

// Stand-in for the disk array device library (no real array is attached to this machine).
public interface ArrayRemainingCapacity { int getRedundancyGroupID() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; long getRemainingCapacity() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; long getHotSpareCapacity() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; }
