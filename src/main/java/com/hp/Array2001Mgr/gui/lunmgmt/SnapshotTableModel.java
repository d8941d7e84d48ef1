/*
 * Builds the rows of the snapshot LUN table from the array held by ArrayDM. A first pass finds the
 * largest capacity among snapshot LUNs, and a second pass adds one row per snapshot LUN. Each
 * row's capacity cell is scaled against that largest value. The cell order follows the same
 * isSupported(3) choice as the panel's column names.
 */
package com.hp.Array2001Mgr.gui.lunmgmt;

import com.hp.Array2001Mgr.common.Utilities;
import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayLunInfo;
import com.hp.PanUtils.GTrace;

/**
 * Creates the Table for Snapshot Lun Management. Extracts information from GDO
 * objects that have been returned from the <code>DM</code>.
 */
public class SnapshotTableModel extends LunTableModel
{
   /**
    * Shared by all instances; holds the message bundle used by getStr.
    */
   private static Message rb = new Message("com.hp.Array2001Mgr.gui.lunmgmt.lunmgmt");

   /**
    *  constructor, takes a list of column names
    */
    public SnapshotTableModel(String [] colNames)
    {
        // Columns are set up first so addRow below has a column layout to fill.
        super(colNames);

        // Fetched outside the try, so a failure here propagates to the caller instead of being
        // traced.
        Array gdo = ArrayDM.instance().getArray();
        int largestLunNo = 0;
        long largestLunCapacity = 0;

        try
        {
            // find the largest snapshot
            int cnt = gdo.getLUNinfoCount();
            for(int j=0; j<cnt; j++)
            {
                ArrayLunInfo lunInfo = gdo.getArrayLUNinfo(j);
                if (lunInfo.getIsSnapshot())
                {
                    // Strict > keeps the first of equal capacities; if no snapshots exist the
                    // largest stays 0. Example: capacities 100, 300, 300 give 300 from the first
                    // 300.
                    if (lunInfo.getCapacity() > largestLunCapacity)
                    {
                        largestLunNo = j;
                        largestLunCapacity = lunInfo.getCapacity();
                    }
                }
            }

            // construct snapshot table
            for(int j=0; j<cnt; j++)
            {
                ArrayLunInfo lunInfo = gdo.getArrayLUNinfo(j);
                if (lunInfo.getIsSnapshot())
                {
                    // Rows carry the extra column value from getRedundancyGroup only in this
                    // branch, matching the panel's six-column header.
                    if ( LunMgmtPanel.isSupported(3) ) {
                       Object [] obj =  {
                        new Integer(lunInfo.getLunID()),
                        new Integer(lunInfo.getParentLunID()),
                        new Integer(lunInfo.getRedundancyGroup()),
                        (lunInfo.getAttached() ? Boolean.TRUE : Boolean.FALSE),
                        new CapacityCell(lunInfo.getAllocatedSpace(),
                                         lunInfo.getCapacity(),
                                         largestLunCapacity),
                         (new String(Utilities.longToCapacityUnitString(lunInfo.getCapacity()))) };

                      // The attached state is stored as Boolean.TRUE or Boolean.FALSE constants,
                      // which the panel's == checks rely on.
                      addRow(obj);
                    }
                    else {
                       Object [] obj =  {
                        new Integer(lunInfo.getLunID()),
                        new Integer(lunInfo.getParentLunID()),
                        (lunInfo.getAttached() ? Boolean.TRUE : Boolean.FALSE),
                        new CapacityCell(lunInfo.getAllocatedSpace(),
                                         lunInfo.getCapacity(),
                                         largestLunCapacity),
                        (new String(Utilities.longToCapacityUnitString(lunInfo.getCapacity()))) };

                      addRow(obj);
                    }
                }
            }

        }
        catch(Exception e)
        {
            // An exception stops the loop; rows added before it stay in the model, and the message
            // is traced at level 1.
            GTrace.trace(this, 1,
                                  "SnapshotTableModel: "+e.getMessage());
        }
    }

    /**
     * get the String from the resource bundle
     */
    static private String getStr(String msgID)
    {
        // Looks up the message text for msgID in the static bundle.
        return rb.getStr(msgID);
    }
}
