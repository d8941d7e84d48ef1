/*
 * Declares an enclosure's counted, indexed controllers, disks and other components, type, version,
 * ID and WWN, and problem flags for temperature, battery, controller, fan, map disk, port and
 * power supply.
 */
package com.hp.HpPanDev.Array2001Obj;

// Stand-in for the disk array device library (no real array is attached to this machine).
public interface ArrayEnclosure extends ArrayComponent {
 int getControllerCount() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; ArrayController getController(int i) throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException;
 int getDiskMechCount() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; ArrayDiskMech getDiskMech(int i) throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException;
 int getOtherComponentCount() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; ArrayComponent getOtherComponent(int i) throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException;
 int getEnclosureType() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; int getEnclosureVersion() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; int getEnclosureID() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; String getWWN() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException;
 boolean getOvertemperature() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; boolean getBatteryProblem() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; boolean getControllerProblem() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; boolean getFanProblem() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException;
 boolean getMapDiskProblem() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; boolean getPortProblem() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; boolean getPowerSupplyProblem() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException;
}
