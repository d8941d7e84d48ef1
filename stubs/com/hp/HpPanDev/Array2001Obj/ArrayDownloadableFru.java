/*
 * Declares a downloadable part's location, identifier and listener messages, plus calls to set a
 * revision, pass buffers, choose mode and download.
 */
package com.hp.HpPanDev.Array2001Obj;

// Stand-in for the disk array device library (no real array is attached to this machine).
public interface ArrayDownloadableFru {
 com.hp.HpPanDev.SanDevice.FruLocation getFruLocation() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; ArrayFruIdentifier getFruIdentifier() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException;
 int getListenerMessageCount() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; String getListenerMessage(int i) throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; void addDownloadMessageListener(ArrayDownloadMessageListener l) throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException;
 void setNewFwRev(String r) throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; void transferBuffer(int len, boolean last, byte[] buf) throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; void setDownloadMode(boolean online, byte mode) throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException;
 void doDownload() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; int getDownloadStatus() throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException; void setCopyFw(byte src, byte dst) throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException;
}
