/*
 * Declares a disk's queries: address, WWN, volume-set serial, identity, capacity, current and
 * initial state, data flags and redundancy group.
 */
package com.hp.HpPanDev.Array2001Obj;

// Stand-in for the disk array device library (no real array is attached to this machine).
public interface ArrayDiskMech extends ArrayComponent {
 int getAddress() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; String getWWN() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; String getVolumeSetSerialNumber() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; String getVendor() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; String getProductId() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; String getProdRev() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException;
 long getCapacity() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; int getState() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; int getInitialState() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; boolean getContainsUserData() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; boolean getContainsMetaData() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; int getRedundancyGroup() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException;
}
