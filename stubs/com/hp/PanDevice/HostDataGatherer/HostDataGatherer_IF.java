package com.hp.PanDevice.HostDataGatherer;

// Stand-in for the disk array device library (no real array is attached to this machine).
public interface HostDataGatherer_IF { String[] scanForHosts() throws java.rmi.RemoteException; java.util.Vector getUniqueNodeWWNs(String host) throws java.rmi.RemoteException; com.hp.PanDevice.DeviceDB.DB_IF getDBforHost(String host) throws java.rmi.RemoteException; }
