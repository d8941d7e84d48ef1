package com.hp.HpPanDev.Array2001Obj;

// Stand-in for the disk array device library (no real array is attached to this machine).
public interface ArrayFwDownload { void readDownloadableFrus() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException;
 int getDownloadableFruCount() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; ArrayDownloadableFru getDownloadableFru(int i) throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException;
}
