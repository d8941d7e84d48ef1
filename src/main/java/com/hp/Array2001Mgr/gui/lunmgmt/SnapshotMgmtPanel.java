/*
 * Shows the array's snapshot LUNs in a table and drives the buttons that create, delete, fill a
 * snapshot from its parent, copy it back to the parent, and empty it. updateFields rebuilds the
 * table from the array held by ArrayDM, restores the remembered row and sets the button states.
 * The selection listener applies the same button rules when the user picks a row. Each action
 * listener reads the selected LUN, asks for confirmation and hands a DeviceCommand to ArrayDM's
 * queue; that command makes the array call and then calls refreshNow. Button states depend on the
 * row's Boolean flag column (header key "empty") and on how many snapshots the parent LUN has.
 */
package com.hp.Array2001Mgr.gui.lunmgmt;

import com.hp.Array2001Mgr.common.ScaledConstraints;
import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.common.DeviceCommand;
import com.hp.Array2001Mgr.gui.common.ExceptionHandler;
import com.hp.Array2001Mgr.gui.common.HpOptionPane;
import com.hp.Array2001Mgr.gui.common.SanButton;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayLunInfo;
import com.hp.PanUtils.ConfigParams.PanConfigParams;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SnapshotMgmtPanel extends LunMgmtPanel
{
    private SanButton attachBtn = new SanButton(rb,"copyfromparent");
    /**
     * Labelled from key emptybutton; its handler empties the selected snapshot through
     * snapshotAttach with false.
     */
    private SanButton detachBtn = new SanButton(rb,"emptybutton");
    private SanButton revAttachBtn = new SanButton(rb,"copytoparent");
    /**
     * Set once in the constructor; decides whether the operation buttons are laid out at all.
     */
    private boolean readOnly;

    /**
     * Field initialisers run before the constructor body, so this string is ready when readOnly is
     * derived from it.
     */
    private String readOnlyStr = PanConfigParams.getKeyValue("GUI_READ_ONLY","false");

    /**
     * Constructor
     */
    public SnapshotMgmtPanel()
    {
       // String.valueOf(true) is "true" and equals is case-sensitive, so values such as "TRUE" or
       // "yes" leave the panel writable.
       readOnly = readOnlyStr.equals(String.valueOf(true));
       // Must follow the readOnly assignment, because createButtons reads it to decide the layout.
       createButtons();
    }

    /**
     * create the operation buttons of the panel
     */
    private void createButtons()
    {
        // Buttons stack vertically in steps of height+inc = 0.09, giving y offsets 0, 0.09, 0.18,
        // 0.27 and 0.36 for the five buttons.
        float x = 0.05f;
        float y = 0.00f;
        float width = 0.95f;
        float height = 0.07f;
        float inc = 0.02f;

        // createBtn is not declared in this class; it is assigned here so the listener below and
        // updateFields have an object to use.
        createBtn = new SanButton(rb,"createsnapshot");
        // In read-only mode the buttons are never added, but they are still created and wired, so
        // updateFields can toggle them without null checks.
        if ( !readOnly )
        {
          btnsPanel.add(createBtn,   new ScaledConstraints(x,y,width,height));
          y += height+inc;
          btnsPanel.add(deleteBtn,   new ScaledConstraints(x,y,width,height));
          y += height+inc;
          btnsPanel.add(attachBtn,   new ScaledConstraints(x,y,width,height));
          y += height+inc;
          btnsPanel.add(revAttachBtn,new ScaledConstraints(x,y,width,height));
          y += height+inc;
          btnsPanel.add(detachBtn,   new ScaledConstraints(x,y,width,height));
       }

        // button listeners
        createBtn.addActionListener(new CreateSnapshotAL());
        // deleteBtn gets no listener in this method.
        attachBtn.addActionListener(new AttachSnapshotLunAL());
        detachBtn.addActionListener(new DetachSnapshotLunAL());
        revAttachBtn.addActionListener(new ReverseAttachSnapshotLunAL());
    }

    /**
     * This method is used to update the ui of the panel with the latest
     * data from the local db. Refresh ui if there are changes in source
     * gdo device object, selection of list will revert, put in a flag
     * that checks for new data.
     */
    protected void updateFields()
    {
        // While updated is true the table is not rebuilt; only the last selected row is selected
        // again. After the first full rebuild, later calls take this path until updated is set
        // back to false.
        if ( updated )
        {
            // -1 marks "no row selected", so nothing is reselected.
            if ( selectedRow != -1 )
                table.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
            return;
        }

        // If reading the array throws, the catch disables every operation button.
        try
        {
            // get gdo from dm
            Array gdo = ArrayDM.instance().getArray();

            // the permissions button is only available if there is more than one LUN in the array
            if( gdo.getLUNinfoCount() > 1)
              permissionsBtn.setEnabled(true);
            else
              permissionsBtn.setEnabled(false);

            // update create button
            if (gdo.getLUNinfoCount() > 0 &&
                gdo.getLUNinfoCount() < gdo.getArraySettings().getLunCreationLimit() )
                createBtn.setEnabled(true);
            else
                createBtn.setEnabled(false);
        }
        catch(Exception e)
        {
            // make sure buttons are disabled
            createBtn.setEnabled(false);
            // The attach, detach and copy-to-parent buttons may be enabled again further down if
            // the rebuilt table has a remembered selection.
            attachBtn.setEnabled(false);
            detachBtn.setEnabled(false);
            revAttachBtn.setEnabled(false);
            permissionsBtn.setEnabled(false);
            deleteBtn.setEnabled(false);
        }

        //save table focus state
        boolean tableHasFocus = ( table==null?false:table.hasFocus() );

        // rebuild table
        table = new SnapshotLunTable(getColumnNames());
        // Both listeners are registered on each newly built table, since the previous table and
        // its listeners are discarded.
        table.getSelectionModel().addListSelectionListener( new SnapshotLunTableSelectionListener() );
        table.getSelectionModel().addListSelectionListener( new BasicLunTableSelectionListener() );
        // Columns share width changes, so the whole table stays visible inside the scroll pane.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        JScrollPane lunsScrollPane = new JScrollPane(table);

        // set selection prev selected
        if( table.getRowCount() > 0 && persistentSelectedRow != -1 )
        {
            // Example: with 4 rows left and a remembered row of 4, the selection moves to row 3.
            if(persistentSelectedRow >= table.getRowCount())  // for the case when last in the list has been deleted
                persistentSelectedRow = table.getRowCount()-1;
            selectedRow = persistentSelectedRow;
            table.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);

            // Column 1 holds the parent LUN ID as an Integer, so the cast depends on that column
            // order.
            int parentLun = ((Integer)table.getValueAt(persistentSelectedRow,1)).intValue();
            int numBC = getNumberOfSnapshots(parentLun);
            // Across this block, revAttachBtn ends up enabled only when the parent has at most one
            // snapshot and the flag is TRUE. Example: 2 snapshots means disabled; 1 snapshot with
            // TRUE means enabled.
            if( numBC > 1 && numBC > 0)
              revAttachBtn.setEnabled(false);
            else
              revAttachBtn.setEnabled(true);

            // set the attach/detach btns
            if ( isSupported(3)) {
                // With isSupported(3) the table has an extra column at index 2, so the flag moves
                // from index 2 to index 3. The == test compares the cell with the Boolean.TRUE
                // constant by identity.
                if( table.getValueAt(persistentSelectedRow,3) == Boolean.TRUE )
                {
                    detachBtn.setEnabled(true);

                    if( numBC <= 1 && numBC > 0)
                      revAttachBtn.setEnabled(true);
                }
                else
                {
                    revAttachBtn.setEnabled(false);
                    detachBtn.setEnabled(false);
                }
            }
            else {
              if( table.getValueAt(persistentSelectedRow,2) == Boolean.TRUE )
                {
                  detachBtn.setEnabled(true);
                   if( numBC <= 1 && numBC > 0)
                     revAttachBtn.setEnabled(true);
                }
                else
                {
                    revAttachBtn.setEnabled(false);
                    detachBtn.setEnabled(false);
                }
            }
            // Fill-from-parent is available for any selected row, whatever its flag.
            attachBtn.setEnabled(true);
        }
        else
        {
            // make sure to dis-enable any btns that need a selected element
            persistentSelectedRow = -1;
            // Clearing both indices stops the early-return path from reselecting a row that no
            // longer exists.
            selectedRow = -1;
            deleteBtn.setEnabled(false);
            attachBtn.setEnabled(false);
            detachBtn.setEnabled(false);
            revAttachBtn.setEnabled(false);
        }

        // add table to scroll pane
        lunsPanel.removeAll();
        // The old scroll pane is removed first, so only one table is shown at a time.
        lunsPanel.add(lunsScrollPane);

        //restore table focus in needed
        if( tableHasFocus ) table.requestFocus();

        // Marks the table as current; revalidate and repaint then lay out and draw the new scroll
        // pane.
        updated = true;
        revalidate();
        repaint();
    }

    /**
     * Return the number of bound snapshot luns of a parent lun.
     * Returns 0 if there are no bcs.
     */
    private int getNumberOfSnapshots(int lunID)
    {
        // Result is 0 when no LUN has the given ID or when reading the array fails.
        int BC = 0;
        try {
            Array array = ArrayDM.instance().getArray();
            int count = array.getLUNinfoCount();

            // Linear scan over all LUN entries; the first entry whose ID matches wins.
            for(int i=0; i<count; i++) {
                ArrayLunInfo lunInfo = array.getArrayLUNinfo(i);
                if (lunInfo.getLunID() == lunID) {
                    BC =  lunInfo.getNumberOfSnapshots();
                    return BC;
                }
            }
        }
        catch (Exception e) {
            // Failures are printed and treated as zero snapshots, which leaves revAttachBtn
            // enabled by the rule in the callers.
            e.printStackTrace();
            BC=0;
        }

        return BC;
    }

    /**
     * Return the column names of the table.
     */
    private String [] getColumnNames()
    {
        String [] columnNames;

        // The order of these names must match the cell order built by SnapshotTableModel, and the
        // indices 1, 2 and 3 used by this panel depend on it.
        if ( isSupported(3)) {
          String[] cn  = {
                         getStr("lun"), getStr("parent"), getStr("rg"), getStr("empty"), getStr("capacity"),getStr("sizemb")};
          columnNames = cn;
        }
        else {
          String[] cn = {
                      getStr("lun"), getStr("parent"), getStr("empty"), getStr("capacity"),getStr("sizemb")};
          columnNames = cn;
        }
        return columnNames;
    }


    /**
     * Inner Classes
     */

    /**
     * Listens to valueChanged from the snapshot lun table
     */
    private class SnapshotLunTableSelectionListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e) {
            // Intermediate events during a drag are skipped; only the final selection updates the
            // buttons.
            if (!e.getValueIsAdjusting()) {
                if( table.getSelectedRowCount() != 0 && table.getRowCount() > 0)
                {
                    // Remembered so that updateFields can select the same row again after
                    // rebuilding the table.
                    persistentSelectedRow = table.getSelectedRow();
                    int parentLun = ((Integer)table.getValueAt(persistentSelectedRow,1)).intValue();
                    int numBC = getNumberOfSnapshots(parentLun);
                    // Same button rules as in updateFields, applied to the newly selected row.
                    if( numBC > 1 && numBC > 0)
                      revAttachBtn.setEnabled(false);
                    else
                      revAttachBtn.setEnabled(true);
                    // set the attach/detach btns
                    if ( isSupported(3)) {
                      if( table.getValueAt(persistentSelectedRow,3) == Boolean.TRUE )
                      {
                          detachBtn.setEnabled(true);

                          if( numBC <= 1 && numBC > 0)
                            revAttachBtn.setEnabled(true);
                      }
                      else
                      {
                          revAttachBtn.setEnabled(false);
                          detachBtn.setEnabled(false);
                      }
                    }
                    else {
                      if( table.getValueAt(persistentSelectedRow,2) == Boolean.TRUE )
                      {
                          detachBtn.setEnabled(true);

                          if( numBC <= 1 && numBC > 0)
                            revAttachBtn.setEnabled(true);
                      }
                      else
                      {
                          revAttachBtn.setEnabled(false);
                          detachBtn.setEnabled(false);
                      }
                    }

                    attachBtn.setEnabled(true);
                }
                else
                {
                    // With no selection, every row-dependent button is disabled.
                    detachBtn.setEnabled(false);
                    revAttachBtn.setEnabled(false);
                    attachBtn.setEnabled(false);
                }
            }
        }
    } // class SnapshotLunTableSelectionListener


    /**
     * Create the snapshot lun dialog box
     */
    private class CreateSnapshotAL implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            // The panel is passed to the dialog along with its title string.
            CreateSnapshotLun csl = new CreateSnapshotLun(getStr("createsnapdialog"),
                                                         SnapshotMgmtPanel.this);

            // set the default lun number to the next available id
            csl.setDefaultLunNum(getAvailableLunID());

            // if a row is selected, we need to set
            // the default parent lun to the appropriate
            // value
            if( table.getSelectedRowCount() != 0 && table.getRowCount() > 0)
            {
                // Column 1 of the selected row is its parent LUN ID, used to preset the dialog's
                // parent choice.
                csl.setDefaultParentLun(
                 ((Integer)table.getValueAt(table.getSelectedRow(),1)).intValue() );
            }

            csl.showDialog();
        }
    }

    /**
     * Copies the data of the selected snapshot LUN back to its parent.
     */
    private class ReverseAttachSnapshotLunAL implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            int parentID = 0;
            int childID = 0;

            try
            {
              // getSelectedArrayLunInfo is called separately for the parent and the child ID; if
              // either call throws, no dialog is shown.
              parentID = getSelectedArrayLunInfo().getParentLunID();
              childID = getSelectedArrayLunInfo().getLunID();
            }
            catch(Exception e)
            {
              // make sure GUI is updated and show error
              ArrayDM.instance().refreshNow();
              // Here this is the listener object, not the panel.
              ExceptionHandler.showMessage(this, e,
                              getStr("parentunavailable"),
                              getStr("reverseerror"));
              return;
            }

            // Only a return value of 1 leads to a queued command; any other value is ignored by
            // processReturnValue.
            int returnVal = HpOptionPane.createHpDialog(SnapshotMgmtPanel.this,
                                getStr("reverseconfirm", String.valueOf(childID)),
                                getStr("datatoparent"),
                                1,
                                4, null, false);
            // The command receives the parent ID, so reverseAttach is called with the parent LUN,
            // not the selected snapshot.
            CopyToParentALDC rAttachLun = new CopyToParentALDC(parentID);
            rAttachLun.processReturnValue(returnVal);
        }
    }

    /**
     * Queues DeviceCommand to reverse attach a snapshot Lun to its parent.
     */
    private class CopyToParentALDC implements DeviceCommand
    {
        int LunID;
        /**
         * Constructor, saves the LunID of the originating LUN
         */
        public CopyToParentALDC(int LunID) { this.LunID = LunID; }

        public void processReturnValue(int value)
        {
            switch ( value )
            {
                // Other dialog results queue nothing, so cancelling changes nothing on the array.
                case 1: ArrayDM.instance().queueDeviceCommand(this); break;
            }
        }

        public void doCommand()
        {
            try
            {
               Array arrayGDO = ArrayDM.instance().getArray();
               // refreshNow runs only after reverseAttach returns without throwing; failures are
               // reported against the panel instead.
               arrayGDO.reverseAttach(LunID);
               ArrayDM.instance().refreshNow();
            }
            catch(Exception e)
            {
              ExceptionHandler.showMessage(SnapshotMgmtPanel.this, e);
            }
        }
    }


    /**
     * Copies the data of the parent LUN into the selected snapshot LUN.
     */
    private class AttachSnapshotLunAL implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            int lunID = 0;

            try
            {
              // The selected snapshot's own ID is the one used for the confirmation text and the
              // command.
              lunID = getSelectedArrayLunInfo().getLunID();
            }
            catch(Exception e)
            {
                // make sure GUI is updated and show error
                ArrayDM.instance().refreshNow();
                ExceptionHandler.showMessage(this, e,
                                getStr("lununavailable"),
                                getStr("attacherror"));
                return;
            }

            int returnVal = HpOptionPane.createHpDialog(SnapshotMgmtPanel.this,
                                getStr("attachconfirm", String.valueOf(lunID)),
                                getStr("datafromparent"),
                                1,
                                4, null, false);

            // attach=true asks snapshotAttach to fill the snapshot from its parent.
            AttachSnapshotALDC attachLun = new AttachSnapshotALDC(lunID, true);
            attachLun.processReturnValue(returnVal);
        }
    }



    /**
     * Empties the selected snapshot LUN.
     */
    private class DetachSnapshotLunAL implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            int lunID = 0;

            try
            {
              lunID = getSelectedArrayLunInfo().getLunID();
            }
            catch(Exception e)
            {
                // make sure GUI is updated and show error
                ArrayDM.instance().refreshNow();
                ExceptionHandler.showMessage(this, e,
                                getStr("lununavailable"),
                                getStr("emptyerror"));
                return;
            }

            int returnVal = HpOptionPane.createHpDialog(SnapshotMgmtPanel.this,
                                getStr("emptyconfirm", String.valueOf(lunID)),
                                getStr("emptycaption"),
                                1,
                                4, null, false);
            // attach=false sends the same command type, which empties the snapshot instead.
            AttachSnapshotALDC attachLun = new AttachSnapshotALDC(lunID, false);
            attachLun.processReturnValue(returnVal);
        }
    }

    /**
     * Queues DeviceCommand to attach a snapshot to its parent or to empty it.
     */
    private class AttachSnapshotALDC implements DeviceCommand
    {
        int LunID;
        boolean attach;

        /**
         * Constructor, saves the LunID of the originating LUN
         */
        public AttachSnapshotALDC(int LunID, boolean attach)
        {
          this.LunID = LunID;
          this.attach = attach;
        }

        public void processReturnValue(int value)
        {
            switch ( value )
            {
                case 1: ArrayDM.instance().queueDeviceCommand(this); break;
            }
        }

        public void doCommand()
        {
            try
            {
               Array arrayGDO = ArrayDM.instance().getArray();
               // One device call covers both fill and empty; the attach flag set at construction
               // picks which.
               arrayGDO.snapshotAttach(LunID, attach);
               ArrayDM.instance().refreshNow();
            }
            catch(Exception e)
            {
              ExceptionHandler.showMessage(SnapshotMgmtPanel.this, e);
            }
        }
    }
}
