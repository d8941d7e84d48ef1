package com.hp.Array2001Mgr.common;

import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.SanDevice.DeviceException;

import java.rmi.RemoteException;
import java.util.Arrays;

/**
 * Helpers shared by the security and LUN panels.
 */
public final class SecurityCommon {
  private SecurityCommon() {}

  /** The IDs of the array's LUNs, sorted ascending for Arrays.binarySearch. */
  public static int[] getArrayLUNList(Array a) throws DeviceException, RemoteException {
    int[] luns = new int[a.getLUNinfoCount()];
    for (int i = 0; i < luns.length; i++) {
      luns[i] = a.getArrayLUNinfo(i).getLunID();
    }
    Arrays.sort(luns);
    return luns;
  }
}
