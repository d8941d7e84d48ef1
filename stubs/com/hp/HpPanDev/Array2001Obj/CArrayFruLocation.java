package com.hp.HpPanDev.Array2001Obj;

// Stand-in for the disk array device library (no real array is attached to this machine).
public class CArrayFruLocation implements ArrayFruLocation {
  public CArrayFruLocation(String s) throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException {}
  public String getString(){return null;} public int getComponentType(){return 0;} public int getSlotId(){return 0;}
}
