/*
 * Declares a port's addresses, WWNs, pair ID, link state, speed, topology and ID.
 */
package com.hp.HpPanDev.Array2001Obj;

// Stand-in for the disk array device library (no real array is attached to this machine).
public interface ArrayPort extends ArrayComponent {
 int getAddress() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; String getPortWWN() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; String getNodeWWN() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; int getHardAddress() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; int getPairID() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; int getLinkState() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException;
 int getDataSpeed() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; int getTopology() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; int getPortID() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException;
}
