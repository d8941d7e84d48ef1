package com.hp.PanDevice.HostDataGatherer;

// Stand-in for the disk array device library (no real array is attached to this machine).
public class HostDataGathererFactory { public static HostDataGatherer_IF getHostDataGatherer(String host){return null;} }
