/*
 * Declares a LUN's ID, capacity, allocated space, snapshot links and redundancy group.
 */
package com.hp.HpPanDev.Array2001Obj;

// Stand-in for the disk array device library (no real array is attached to this machine).
public interface ArrayLunInfo {
 int getLunID() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; long getCapacity() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; long getAllocatedSpace() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; boolean getIsSnapshot() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; boolean getAttached() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException;
 int getParentLunID() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; int getRedundancyGroup() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; int getNumberOfSnapshots() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException;
}
