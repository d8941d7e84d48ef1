package com.hp.HpPanDev.SanDevice;

// Stand-in for the disk array device library (no real array is attached to this machine).
public class DeviceException extends Exception {
  public DeviceException(int type, int errCode, String msg){ super(msg); }
  public int getType(){return 0;}
  public int getErrCode(){return 0;}
}
