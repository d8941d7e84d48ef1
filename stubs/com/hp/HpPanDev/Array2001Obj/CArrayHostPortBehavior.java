package com.hp.HpPanDev.Array2001Obj;

// Stand-in for the disk array device library (no real array is attached to this machine).
public class CArrayHostPortBehavior implements ArrayHostPortBehavior {
 public CArrayHostPortBehavior(String hostId, int code) throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException {}
 public String getHostId(){return null;} public int getBehaviorCode(){return 0;}
}
