/*
 * Declares one LUN security entry: principal type, node WWN, LUN and numbered rights, each
 * readable and settable.
 */
package com.hp.HpPanDev.Array2001Obj;

// Stand-in for the disk array device library (no real array is attached to this machine).
public interface ArraySecurity {
 int getPrincipalType() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; String getNodeWWN() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; int getLunID() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; boolean getRight(int r) throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException;
 void setPrincipalType(int t) throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; void setNodeWWN(String w) throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; void setLunID(int l) throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; void setRight(int r) throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; void clrRight(int r) throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException;
}
