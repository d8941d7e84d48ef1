package com.hp.HpPanDev.Array2001Obj;

// Stand-in for the disk array device library (no real array is attached to this machine).
public interface ArrayComponent { ArrayFruLocation getSlot() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; int getStatus() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; String getIdentification() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; }
