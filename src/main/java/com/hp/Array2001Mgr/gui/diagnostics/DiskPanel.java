/*
 * Shows the array's disks in a table next to Include and Down buttons and keeps that table in step
 * with the array model. A listener registered with ArrayDM rebuilds the whole table when new data
 * is ready, then reselects the row that was selected before. The buttons follow the state code in
 * column 3 of the selected row: Down is enabled only for state 0, and Include only for a fixed set
 * of other states. Include queues a command that adds the disk back to the array, while Down opens
 * DiskDialog for the chosen disk. In read-only mode the buttons are not shown.
 */
package com.hp.Array2001Mgr.gui.diagnostics;

import com.hp.Array2001Mgr.common.ScaledConstraints;
import com.hp.Array2001Mgr.common.ScaledLayout;
import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.ArrayModelListener;
import com.hp.Array2001Mgr.gui.common.DeviceCommand;
import com.hp.Array2001Mgr.gui.common.ExceptionHandler;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.common.SanButton;
import com.hp.HpPanDev.Array2001Obj.CArrayFruLocation;
import com.hp.PanUtils.ConfigParams.PanConfigParams;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DiskPanel extends JPanel
{
  private Message rb = new Message("com.hp.Array2001Mgr.gui.diagnostics.diagnostics");
  private SanButton includeButton;
  private SanButton downButton;
  private JPanel buttonPanel;
  private DiskTable diskTable;
  /**
   * Row to reselect after a rebuild, or -1 for none; clearing the selection leaves it unchanged,
   * so a later rebuild can restore it.
   */
  private int persistentSelectedRow = -1;

  /**
   * Placement values for the table, passed to ScaledConstraints; the button panel's x and width
   * are set in jbInit.
   */
  private final float widthChart = .79f;
  private final float x1 = .005f;
  private final float y1 = .0f;
  private JScrollPane diskScrollPane;
  private boolean readOnly;
  private String readOnlyStr;

/////////////////////////////////////////////////////////

  public DiskPanel()
  {
    super(new ScaledLayout());
    // jbInit runs before the listener is added, so the first table is built directly and later
    // ones are built on data changes.
    jbInit();
    ArrayDM.instance().addArrayModelListener(new GML());
  }

/////////////////////////////////////////////////////////

  private void jbInit()
  {
    // Only the exact string "true" turns on read-only mode; a missing key reads as "false".
    readOnlyStr = PanConfigParams.getKeyValue("GUI_READ_ONLY",String.valueOf(false));
    readOnly = readOnlyStr.equals(String.valueOf(true));
    // The buttons must exist before updateDiskPage, which enables or disables them.
    createButtons();
    updateDiskPage();

    float widthButtons = .183f;
    float heightButtons = .9f;
    float x2 = .805f;

    add(buttonPanel, new ScaledConstraints(x2, y1, widthButtons, heightButtons));
    setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), getStr("diskheader")));
  }

/////////////////////////////////////////////////////////

  private void createButtons()
  {
    buttonPanel = new JPanel(new ScaledLayout());
    float x = .05f, y = .0f, width = .95f, height = .07f, inc = .02f;

    includeButton = new SanButton(rb, "include");
    downButton = new SanButton(rb, "downbutton");

    includeButton.addActionListener(new IncludeAL());
    downButton.addActionListener(new DownAL());

      // In read-only mode the buttons are built and wired but never added, so updateDiskPage and
      // updateButtons can still set their state without null checks.
      if (!readOnly)
      {
        // The second button sits one button height plus the gap lower: y = 0 + .07 + .02 = .09.
        buttonPanel.add(includeButton, new ScaledConstraints(x, y, width, height));  y += height+inc;
        buttonPanel.add(downButton, new ScaledConstraints(x, y, width, height));
      }
  }

/////////////////////////////////////////////////////////

  private JScrollPane getDiskPane()
  {
    // Each call makes a new DiskTable, and with it a new DiskTableModel read from the array, then
    // attaches the selection listener to it.
    diskTable = null;

    diskTable = new DiskTable();
    diskTable.getSelectionModel().addListSelectionListener(new DiskTableSelectionListener());

    diskTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

    if(diskTable != null)
      return new JScrollPane(diskTable);

    return new JScrollPane(new JPanel());
  }


/////////////////////////////////////////////////////////

    public void updateDiskPage()
    {
      // Focus is read from the old table before it is replaced, so a table that had focus gets it
      // back.
      boolean inFocus = (diskTable == null) ? false : diskTable.hasFocus();
      if (diskScrollPane != null) remove(diskScrollPane);

      float heightChart = .815f;
      diskScrollPane = getDiskPane();

      add(diskScrollPane, new ScaledConstraints(x1, y1, widthChart, heightChart));

      // With no rows, or with no row remembered, the buttons are disabled and the remembered row
      // is reset to -1.
      if (diskTable == null ||
          diskTable.getRowCount() <= 0 ||
          persistentSelectedRow == -1)
      {
        persistentSelectedRow = -1;
        includeButton.setEnabled(false);
        downButton.setEnabled(false);
      }
      else
      {
        // Clamps a row that no longer exists: with row 9 remembered and only 8 rows now, row 7 is
        // selected.
        if (persistentSelectedRow >= diskTable.getRowCount())
           persistentSelectedRow = diskTable.getRowCount() - 1;

        // Selecting the row fires DiskTableSelectionListener, which also updates the buttons and
        // records the row again.
        diskTable.getSelectionModel().setSelectionInterval(persistentSelectedRow, persistentSelectedRow);
        updateButtons();
      }

      if(inFocus) diskTable.requestFocus();

      revalidate();
      repaint();
  }

/////////////////////////////////////////////////////////

  public void updateButtons()
  {
    // Expects a selected row; column 3 holds the disk state as an Integer.
    int currentState = ((Integer) diskTable.getValueAt(diskTable.getSelectedRow(), 3)).intValue();

    // The two state sets don't overlap, so at most one button is enabled; a state in neither set
    // disables both.
    downButton.setEnabled(isIncludedState(currentState));
    includeButton.setEnabled(isDownState(currentState));
  }

/////////////////////////////////////////////////////////

  private void disableButtons()
  {
          downButton.setEnabled(false);
      includeButton.setEnabled(false);
  }

/////////////////////////////////////////////////////////

  private boolean isIncludedState(int state)
  {
    switch (state)
    {
      case 0:
        return true;

      default:
        return false;
    }
  }

/////////////////////////////////////////////////////////

  private boolean isDownState(int state)
  {
    switch (state)
    {
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 15:
        return true;

      default:
        return false;
    }
  }

/////////////////////////////////////////////////////////

  private class DiskTableSelectionListener implements ListSelectionListener
  {
    public void valueChanged(ListSelectionEvent e)
    {
      // Skips the in-between events fired while a selection is being changed and acts once it
      // settles.
      if(!e.getValueIsAdjusting())
      {
        if(diskTable.getSelectedRowCount() != 0)
        {
          updateButtons();
          persistentSelectedRow = diskTable.getSelectedRow();
        }

        else
          disableButtons();
      }
    }
  }

/////////////////////////////////////////////////////////

  private class IncludeAL implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      // Column 1 holds the disk's location string, which CArrayFruLocation parses in IncludeDC.
      String fru = (String)diskTable.getValueAt
        (diskTable.getSelectedRow(), 1);

      // Queued rather than run here; doCommand ends with refreshNow, so the table is rebuilt once
      // new data arrives.
      ArrayDM.instance().queueDeviceCommand(new IncludeDC(fru));
    }
  }

/////////////////////////////////////////////////////////

  private class IncludeDC implements DeviceCommand
  {
    String fru;

    public IncludeDC(String fru)
    {
      this.fru = fru;
    }

    public void doCommand()
    {
      try
      {
        CArrayFruLocation cafl = new CArrayFruLocation(fru);
        ArrayDM.instance().getArray().addPhysicalDevice(cafl);
      }

      catch(Exception e)
      {
        // The error is shown, not rethrown, so the refresh below also runs after a failure.
        ExceptionHandler.showMessage(this, e);
      }

      ArrayDM.instance().refreshNow();
    }
  }

/////////////////////////////////////////////////////////

  private class DownAL implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      // A new dialog for each click, parented to this panel; the disk must be set before
      // showDialog, which reads it.
      DiskDialog dd = new DiskDialog(getStr("downtitle"), DiskPanel.this);
      dd.setDiskToDown((String)diskTable.getValueAt
        (diskTable.getSelectedRow(), 1));
      dd.showDialog();
    }
  }

/////////////////////////////////

  private class GML implements ArrayModelListener
  {
    public void dataChanged(boolean statusReady, boolean dataReady)
    {
      // Status-only notifications are ignored; the table is rebuilt only when new data is ready.
      if(dataReady)
      updateDiskPage();
    }
  }

/////////////////////////////////////////////////////////

  private String getStr(String key)
  {
    return rb.getStr(key);
  }


}
