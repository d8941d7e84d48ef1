/*
 * Declares a controller's queries: identity strings, addresses, type and version, and counted,
 * indexed access to its front ports, back ports and other components.
 */
package com.hp.HpPanDev.Array2001Obj;

// Stand-in for the disk array device library (no real array is attached to this machine).
public interface ArrayController extends ArrayComponent {
 String getVendor() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; String getProductId() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; String getProductRev() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; int getExternalID() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; int getAddress() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; int getHardAddress() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException;
 int getControllerType() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; int getControllerVersion() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException;
 int getFrontPortCount() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; ArrayPort getFrontPort(int i) throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; int getBackPortCount() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; ArrayPort getBackPort(int i) throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException;
 int getOtherComponentCount() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; ArrayComponent getOtherComponent(int i) throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException;
}
