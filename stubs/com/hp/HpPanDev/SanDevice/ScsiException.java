package com.hp.HpPanDev.SanDevice;

// Stand-in for the disk array device library (no real array is attached to this machine).
public class ScsiException extends DeviceException {
  public ScsiException(int sc,int asc,int ascq,String msg){ super(4,0,msg); }
  public int getSC(){return 0;} public int getASC(){return 0;} public int getASCQ(){return 0;}
}
