package com.hp.HpPanDev.Array2001Obj;

// Stand-in for the disk array device library (no real array is attached to this machine).
public interface ArrayFeature { boolean getState() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; String getFeatureString() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; String getKey() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; }
