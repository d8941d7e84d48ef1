/*
 * Builds a table model of disks by reading the array from ArrayDM once, at construction. It adds
 * the main enclosure's disks, then those of each listed enclosure whose type is neither 4 nor 8.
 * Each disk becomes one row with five fixed columns, and no cell can be edited.
 */
package com.hp.Array2001Mgr.gui.diagnostics;

import com.hp.Array2001Mgr.common.Utilities;
import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayDiskMech;
import com.hp.HpPanDev.Array2001Obj.ArrayEnclosure;
import com.hp.HpPanDev.SanDevice.DeviceException;

import java.rmi.RemoteException;

import javax.swing.table.DefaultTableModel;

public class DiskTableModel extends DefaultTableModel
{
  private Message rb = new Message("com.hp.Array2001Mgr.gui.diagnostics.diagnostics");

  private static final String[] colNames =
  {
    "enclosuretab", "disktab", "conditiontab", "statetab", "initstatetab"
  };

  /**
   * Declared after rb because its initializer calls getStr, which needs rb already set; these
   * strings become the column identifiers DiskTable looks up.
   */
  private String
    localNames[] = { getStr(colNames[0]), getStr(colNames[1]), getStr(colNames[2]),
                    getStr(colNames[3]), getStr(colNames[4])};

  private static final int NUMROWS = 0;
  private static final int NUMCOLUMNS = 5;

/////////////////////////////

  public DiskTableModel()
  {
    // Starts with no rows; addDisks appends one row per disk.
    super(NUMROWS, NUMCOLUMNS);

    setColumnIdentifiers(localNames);

    Array gdo = ArrayDM.instance().getArray();

    // Any exception while reading stops the scan silently and keeps the rows added so far,
    // possibly none.
    try
    {
      addDisks(Utilities.getMainEnclosure(gdo));

      // Skip enclosures of types 4 and 8

      int cnt = gdo.getArrayEnclosureCount();
      for(int i=0; i<cnt; i++)
      {
        ArrayEnclosure encl = gdo.getArrayEnclosure(i);
        if(encl.getEnclosureType()!=4 &&
           encl.getEnclosureType()!=8)
          addDisks(encl);
      }
    }

    catch(Exception e) {}
  }

/////////////////////////////////////////////////////////

  private void addDisks(ArrayEnclosure encl) throws RemoteException, DeviceException
  {
    int cnt = encl.getDiskMechCount();
    String enclName = new String(encl.getSlot().getString());

    for(int i=0; i<cnt; i++)
    {
      ArrayDiskMech disk = encl.getDiskMech(i);

      // Columns are enclosure name, disk location, condition, state and initial state; the codes
      // are boxed as Integer, which the renderers and DiskPanel cast back.
      Object diskRow[] = { enclName, disk.getSlot().getString(),
                    new Integer(disk.getStatus()), new Integer(disk.getState()),
                    new Integer(disk.getInitialState()) };
      addRow(diskRow);
    }
  }

  /////////////////////////////////////////////////////////

  public boolean isCellEditable(int row, int col)
  {
    return false;
  }

/////////////////////////////////////////////////////////

  private String getStr(String key)
  {
    return rb.getStr(key);
  }
}
