package com.hp.HpPanDev.SanDevice;

// Stand-in for the disk array device library (no real array is attached to this machine).
public interface CTarget { String getHostname(int i) throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; }
