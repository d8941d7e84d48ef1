package com.hp.HpPanDev.Array2001Obj;

// Stand-in for the disk array device library (no real array is attached to this machine).
public interface ArrayFruIdentifier { String getVendorId() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; String getProductId() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; String getProductRevision() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; String getFirmwareRevision() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; }
