package com.hp.HpPanDev.SanDevice;

// Stand-in for the disk array device library (no real array is attached to this machine).
public interface Device { CTarget getTarget() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; }
