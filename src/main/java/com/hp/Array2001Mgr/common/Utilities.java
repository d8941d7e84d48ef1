package com.hp.Array2001Mgr.common;

import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayEnclosure;
import com.hp.HpPanDev.SanDevice.DeviceException;

import java.rmi.RemoteException;
import java.text.NumberFormat;

/**
 * Display texts for the array's codes, and small shared checks.
 */
public class Utilities {
  private static Message rb = new Message("com.hp.Array2001Mgr.gui.common.common");
  private static final String[] units = {"bytes", "KB", "MB", "GB", "TB"};

  private Utilities() {}

  /** The text of key prefix+code, or the "unknown" text for a code without one. */
  private static String codeString(String prefix, int code) {
    try {
      return rb.getStr(prefix + code);
    } catch (Exception e) {
      return rb.getStr("unknown");
    }
  }

  public static String getArraySubsysStateString(int state) {
    return codeString("sss_", state);
  }

  public static String getArrayComponentStatusString(int status) {
    return codeString("compstatus_", status);
  }

  public static String getArrayDiskMechStatusString(int state) {
    return codeString("diskstate_", state);
  }

  public static String getArrayDiskMechInitStateString(int state) {
    return codeString("initstate_", state);
  }

  /**
   * Bytes as a number of the largest unit that keeps it at 1 or more, with up to three decimals.
   */
  public static String longToCapacityUnitString(long bytes) {
    double value = bytes;
    int unit = 0;
    while (Math.abs(value) >= 1024 && unit < units.length - 1) {
      value /= 1024;
      unit++;
    }
    NumberFormat nf = NumberFormat.getNumberInstance();
    nf.setMaximumFractionDigits(3);
    return nf.format(value) + " " + rb.getStr(units[unit]);
  }

  /**
   * False for an empty name and for one holding a character other than a letter, a digit, '-',
   * '_' and '.'.
   */
  public static boolean isFileNameValid(String name) {
    if (name == null || name.length() == 0) return false;
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (!Character.isLetterOrDigit(c) && "-_.".indexOf(c) < 0) return false;
    }
    return true;
  }

  /**
   * The controller enclosure: the one of type 4 or 8.
   */
  public static ArrayEnclosure getMainEnclosure(Array gdo)
      throws RemoteException, DeviceException {
    for (int i = 0; i < gdo.getArrayEnclosureCount(); i++) {
      ArrayEnclosure encl = gdo.getArrayEnclosure(i);
      if (encl.getEnclosureType() == 4 || encl.getEnclosureType() == 8) return encl;
    }
    return null;
  }
}
