package com.hp.Array2001Mgr.common;

import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArraySecurity;
import com.hp.HpPanDev.Array2001Obj.CArraySecurity;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Vector;

/**
 * The security entries staged on the array, to and from a text file. One entry per line:
 * principal type (1 all hosts, 2 one WWN, 5 delete), node WWN (empty unless the type is 2), LUN
 * and rights ("8,3", "8", "3" or "0"), separated by tabs. Lines starting with # are comments. A
 * bad line stages nothing.
 */
public class SecurityFileReaderWriter
    extends CCommonFileIO {
  private static Message rb = new Message("com.hp.Array2001Mgr.gui.lunmgmt.lunmgmt");
  private static final String[] RIGHTS = {"8,3", "8", "3", "0"};
  private Array array;

  public SecurityFileReaderWriter(Array array) {
    this.array = array;
  }

  protected void read(BufferedReader in) throws Exception {
    Vector entries = new Vector();
    String line;
    for (int n = 1; (line = in.readLine()) != null; n++) {
      if (line.trim().length() == 0 || line.startsWith("#")) continue;
      ArraySecurity entry = parse(line.split("\t", -1));
      if (entry == null) {
        fireProgress(0, true, rb.getStr("badentry") + " " + rb.getStr("atline") + " " + n);
        return;
      }
      entries.add(entry);
    }
    for (int i = 0; i < entries.size(); i++) {
      array.setArraySecurity((ArraySecurity)entries.get(i));
    }
    fireProgress(100, false, rb.getStr("fileread", String.valueOf(entries.size())));
  }

  /** The entry of one line's fields, or null when they are not valid. */
  private ArraySecurity parse(String[] f) throws Exception {
    if (f.length != 4) return null;
    int type;
    int lun;
    try {
      type = Integer.parseInt(f[0]);
      lun = Integer.parseInt(f[2]);
    } catch (NumberFormatException e) {
      return null;
    }
    if ((type != 1 && type != 2 && type != 5) || lun < 0) return null;
    if (type == 2 && !(f[1].length() == 16 && f[1].matches("[0-9a-fA-F]+"))) return null;
    int r = Arrays.asList(RIGHTS).indexOf(f[3]);
    if (r < 0) return null;
    ArraySecurity entry = new CArraySecurity();
    entry.setPrincipalType(type);
    entry.setNodeWWN(f[1]);
    entry.setLunID(lun);
    if (r == 3) {
      entry.clrRight(8);
      entry.setRight(0);
    } else {
      if (r != 2) entry.setRight(8);
      if (r != 1) entry.setRight(3);
    }
    return entry;
  }

  protected void write(PrintWriter out) throws Exception {
    int count = array.getArraySecurityCount();
    for (int i = 0; i < count; i++) {
      ArraySecurity entry = array.getArraySecurity();
      String wwn = entry.getNodeWWN();
      String rights = "";
      if (entry.getRight(8)) rights = "8";
      if (entry.getRight(3)) rights += rights.length() == 0 ? "3" : ",3";
      if (entry.getRight(0)) rights += rights.length() == 0 ? "0" : ",0";
      out.println(entry.getPrincipalType() + "\t" + (wwn == null ? "" : wwn) + "\t"
                  + entry.getLunID() + "\t" + rights);
    }
    fireProgress(100, false, rb.getStr("filewritten", String.valueOf(count)));
  }
}
