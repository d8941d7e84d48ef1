package com.hp.HpPanDev.Array2001Obj;

// Stand-in for the disk array device library (no real array is attached to this machine).
public interface ArrayStatus { int getSubsysState() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; boolean getWarning(int bit) throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; int getRedundancyLevel() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; }
