package com.hp.PanDevice.DevObjFactory;

// Stand-in for the disk array device library (no real array is attached to this machine).
public class DOFactory {
 public static com.hp.HpPanDev.SanDevice.Device getDeviceObject(String n){return null;}
 public static String getStatusMessage(){return null;} public static String getUidName(){return null;} public static boolean isSDMSecurityOn(String id){return false;}
}
