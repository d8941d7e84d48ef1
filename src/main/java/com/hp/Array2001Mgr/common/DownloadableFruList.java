package com.hp.Array2001Mgr.common;

import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayDownloadableFru;
import com.hp.HpPanDev.SanDevice.DeviceException;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The array's download-capable FRUs, split by component type into controllers (1), batteries
 * (10), disks (22, and 13 dump disks) and LCCs (21). Each list is sorted by fruCompare of the
 * location strings and is empty, never null, until the first successful updateLists.
 */
public class DownloadableFruList
{
  private static final int CONTROLLER = 0, BATTERY = 1, DISK = 2, LCC = 3;

  private ArrayDownloadableFru[][] lists = { {}, {}, {}, {} };

  /**
   * Reads the FRUs the array last read with readDownloadableFrus. A failure leaves the previous
   * lists in place.
   */
  public void updateLists(Array array) throws RemoteException, DeviceException
  {
    Vector[] frus = { new Vector(), new Vector(), new Vector(), new Vector() };
    Vector[] names = { new Vector(), new Vector(), new Vector(), new Vector() };

    int cnt = array.getDownloadableFruCount();
    for (int i = 0; i < cnt; i++)
    {
      ArrayDownloadableFru adf = array.getDownloadableFru(i);
      int kind;
      switch (adf.getFruLocation().getComponentType())
      {
        case 1:  kind = CONTROLLER; break;
        case 10: kind = BATTERY;    break;
        case 13:
        case 22: kind = DISK;       break;
        case 21: kind = LCC;        break;
        default: continue;
      }
      // Insert in order, after any equal name
      String name = adf.getFruLocation().getString();
      int pos = 0;
      while (pos < names[kind].size() && fruCompare((String)names[kind].elementAt(pos), name) <= 0) pos++;
      frus[kind].insertElementAt(adf, pos);
      names[kind].insertElementAt(name, pos);
    }

    ArrayDownloadableFru[][] newLists = new ArrayDownloadableFru[4][];
    for (int kind = 0; kind < 4; kind++)
    {
      newLists[kind] = new ArrayDownloadableFru[frus[kind].size()];
      frus[kind].copyInto(newLists[kind]);
    }
    lists = newLists;
  }

  public ArrayDownloadableFru[] getControllerList()
  {
    return lists[CONTROLLER];
  }

  public ArrayDownloadableFru[] getBatteryList()
  {
    return lists[BATTERY];
  }

  public ArrayDownloadableFru[] getDiskList()
  {
    return lists[DISK];
  }

  public ArrayDownloadableFru[] getLCClist()
  {
    return lists[LCC];
  }

  /**
   * Orders location strings such as "M/C1" or "J1/D12" character by character, with runs of
   * digits compared as numbers, so "M/D2" comes before "M/D10". Returns less than, equal to or
   * greater than 0, like compareTo.
   */
  public static int fruCompare(String locA, String locB)
  {
    int i = 0, j = 0;
    while (i < locA.length() && j < locB.length())
    {
      char a = locA.charAt(i), b = locB.charAt(j);
      if (Character.isDigit(a) && Character.isDigit(b))
      {
        int startA = i, startB = j;
        while (i < locA.length() && Character.isDigit(locA.charAt(i))) i++;
        while (j < locB.length() && Character.isDigit(locB.charAt(j))) j++;
        long numA = Long.parseLong(locA.substring(startA, i));
        long numB = Long.parseLong(locB.substring(startB, j));
        if (numA != numB) return numA < numB ? -1 : 1;
      }
      else
      {
        if (a != b) return a - b;
        i++;
        j++;
      }
    }
    // The shorter remainder comes first; names equal as numbers fall back to plain text order
    int rest = (locA.length() - i) - (locB.length() - j);
    return rest != 0 ? rest : locA.compareTo(locB);
  }
}
