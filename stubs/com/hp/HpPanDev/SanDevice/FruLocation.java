package com.hp.HpPanDev.SanDevice;

// Stand-in for the disk array device library (no real array is attached to this machine).
public interface FruLocation { String getString() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; int getComponentType() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; }
