package com.hp.PanDevice.DeviceDB;

// Stand-in for the disk array device library (no real array is attached to this machine).
public interface DB_IF { int getUidNumLuns(String uid) throws java.rmi.RemoteException; String getUidLunIndexField(String uid, int i, String f) throws java.rmi.RemoteException; void setUidLunIndexField(String uid,int i,String f,String v) throws java.rmi.RemoteException; }
