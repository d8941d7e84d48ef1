package com.hp.PanDevice.DeviceDB;

// Stand-in for the disk array device library (no real array is attached to this machine).
public class DBServerFactory { public static DB_IF getDBServer(String host){return null;} }
