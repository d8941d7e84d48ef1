/*
 * Asks the user how to take one disk down and, once confirmed, queues a request to the array. The
 * caller builds the dialog, names the disk with setDiskToDown and then calls showDialog.
 * showDialog fills the header from that name, shows two radio-button groups in an OK/Cancel pane
 * and passes the result to the inner ConfirmDC. ConfirmDC turns the selected buttons into two
 * integer codes and queues itself with ArrayDM. Its doCommand sends those codes and the disk
 * location to the array, then asks for a refresh.
 */
package com.hp.Array2001Mgr.gui.diagnostics;

import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.common.DeviceCommand;
import com.hp.Array2001Mgr.gui.common.ExceptionHandler;
import com.hp.Array2001Mgr.gui.common.HpOptionPane;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;
import com.hp.HpPanDev.Array2001Obj.CArrayFruLocation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

public class DiskDialog
{
  /**
   * Must stay above the radio-button fields, because their initializers call getStr, which reads
   * rb, and field initializers run in written order.
   */
  private Message rb = new Message("com.hp.Array2001Mgr.gui.diagnostics.diagnostics");
  private final Component parent;
  private JPanel mainPanel = new JPanel(new BorderLayout());
  /**
   * The first three buttons form the down-type group and the last three the loss-type group, as
   * set up in setupRadioButtons.
   */
  private JRadioButton preserve = new JRadioButton(getStr("preservedown")),
                       fail = new JRadioButton(getStr("faildown")),
                       destruct = new JRadioButton(getStr("destructdown")),
                       noloss = new JRadioButton(getStr("noloss")),
                       redundant = new JRadioButton(getStr("redundantloss")),
                       dataloss = new JRadioButton(getStr("dataloss"));
  /**
   * Refilled from fru on each showDialog call, so the header names the disk last passed to
   * setDiskToDown.
   */
  private JLabel desc;
  /**
   * Used here only to build the header text; setDiskToDown also copies it into ConfirmDC, whose
   * copy is the one sent to the array.
   */
  private String fru;
  private String title;
  private ConfirmDC confirmDC;

//////////////////////////////////////////////////////////

  public DiskDialog(String title, Component parent)
  {
    desc = new JLabel();
    confirmDC = new ConfirmDC();
    this.title = title;
    this.parent = parent;
    fru = null;

    // setupBody also creates the two button groups, so the body is complete before it is placed.
    JPanel header = setupHeader(), body = setupBody();
    // Moves keyboard focus from the header straight on to the radio-button body.
    header.setNextFocusableComponent(body);

    mainPanel.add(header, BorderLayout.NORTH);
    mainPanel.add(body, BorderLayout.CENTER);
  }

//////////////////////////////////////////////////////////

  private JPanel setupHeader()
  {
    desc.setHorizontalAlignment(JLabel.CENTER);
    desc.setFont(RemoraIcons.dialogWarning);

    JPanel descPanel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5, 15, 5, 15);
    descPanel.add(desc, gbc);

    JLabel lbl = new JLabel(getStr("paramDesc"), JLabel.CENTER);
    lbl.setFont(RemoraIcons.dialogWarning);
    // Each increment moves one row down in a single column: description at row 0, parameter label
    // at row 1, separator at row 2.
    gbc.gridy++;
    descPanel.add(lbl, gbc);

    JSeparator separator = new JSeparator();
    gbc.gridy++;
    gbc.weightx = 1.0;
    // The separator drops the side insets so it spans the full width, with 5 pixels below it
    // before the body.
    gbc.insets = new Insets(0, 0, 5, 0);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    descPanel.add(separator, gbc);

    return descPanel;
  }

//////////////////////////////////////////////////////////

  private JPanel setupBody()
  {
    JPanel fieldPanel = new JPanel(new GridBagLayout());
    JLabel downColumn = new JLabel(getStr("downtype")),
           modeColumn = new JLabel(getStr("losstype"));

    downColumn.setFont(RemoraIcons.boldTitle);
    modeColumn.setFont(RemoraIcons.boldTitle);

    // Construct both button groups with three JRadioButtons apiece

    setupRadioButtons();

    // Build up the panel by putting each browsable item in its grid cell

    GridBagConstraints c =
      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE,
      new Insets(4, 16, 4, 16), 0, 0);

    // Down-type labels and buttons fill column 0, rows 0 to 3; the loss-type set then restarts at
    // row 0 in column 1, giving two side-by-side columns.
    c.gridy = 0;
    fieldPanel.add(downColumn, c);

    c.gridy++;
    fieldPanel.add(preserve, c);

    c.gridy++;
    fieldPanel.add(fail, c);

    c.gridy++;
    fieldPanel.add(destruct, c);

    c.gridx++;
    c.gridy = 0;
    fieldPanel.add(modeColumn, c);

    c.gridy++;
    fieldPanel.add(noloss, c);

    c.gridy++;
    fieldPanel.add(redundant, c);

    c.gridy++;
    fieldPanel.add(dataloss, c);

    return fieldPanel;
  }

//////////////////////////////////////////////////////////

  private void setupRadioButtons()
  {
    // Two separate groups, so one choice is made in each independently; selecting a button clears
    // the others in its own group only.
    ButtonGroup downGroup = new ButtonGroup();
    ButtonGroup typeGroup = new ButtonGroup();

    downGroup.add(preserve);
    preserve.setToolTipText(getStr("preservetip"));
    downGroup.add(fail);
    fail.setToolTipText(getStr("failtip"));
    downGroup.add(destruct);
    destruct.setToolTipText(getStr("destructtip"));

    typeGroup.add(noloss);
    noloss.setToolTipText(getStr("nolosstip"));
    typeGroup.add(redundant);
    redundant.setToolTipText(getStr("redundanttip"));
    typeGroup.add(dataloss);
    dataloss.setToolTipText(getStr("datalosstip"));

    // So the user can just hit OK immediately

    preserve.setSelected(true);
    noloss.setSelected(true);
  }

//////////////////////////////////////////////////////////

  public void showDialog()
  {
    // The header is set here rather than in the constructor because fru is known only after
    // setDiskToDown; with fru still null this call fails.
    desc.setText(getHeaderText());
    int returnVal = HpOptionPane.createHpDialog(
      parent, mainPanel, title,
    JOptionPane.OK_CANCEL_OPTION,
    JOptionPane.OK_OPTION,
    null, false);
    // Whatever the user selected, the pane's return value decides whether anything is queued.
    confirmDC.processReturnValue(returnVal);
  }

//////////////////////////////////////////////////////////

  public void setDiskToDown(String fru)
  {
   // This copy feeds the header text, and ConfirmDC's copy is what doCommand sends.
   this.fru = fru;
   confirmDC.setFru(fru);
  }

//////////////////////////////////////////////////////////

  private String getStr(String key)
  {
    return rb.getStr(key);
  }

//////////////////////////////////////////////////////////

  private String getHeaderText()
  {
    // Splits at the first slash, e.g. "E1/7" gives enclosure "E1" and slot "7", which fill the two
    // placeholders of the "downheader" message; the name must contain a slash.
    int slashIndex = fru.indexOf("/");

    String enclosure = fru.substring(0, slashIndex);
    String diskSlot = fru.substring(slashIndex+1);

    return rb.getStr("downheader", new Object[]{enclosure, diskSlot});
  }

//////////////////////////////////////////////////////////

  protected String getStr(String key, String val)
  {
    return rb.getStr(key, val);
  }

//////////////////////////////////////////////////////////

  private class ConfirmDC implements DeviceCommand
  {
    /**
     * type and downMode start at -1 to mean not chosen; processReturnValue sets each to 0, 1 or 2.
     */
    String fru;
    int type = -1;
    int downMode = -1;

    public void setFru(String fru)
    {
      this.fru = fru;
    }

  //////////////////////////////////////////////////////////

    private void processReturnValue(int value)
    {
      // Only a return value of 3 leads to a queued command; any other value leaves the codes
      // untouched and queues nothing.
      switch(value)
      {
        case 3:
          // These codes don't follow screen order: preserve is 0, destruct 1 and fail 2, although
          // fail is shown between preserve and destruct.
          if(preserve.isSelected())
            downMode = 0;
          else if(destruct.isSelected())
            downMode = 1;
          else if(fail.isSelected())
            downMode = 2;

          // Loss codes do follow screen order: noloss 0, redundant 1, dataloss 2.
          if (noloss.isSelected())
            type = 0;
          else if (redundant.isSelected())
            type = 1;
          else if (dataloss.isSelected())
            type = 2;

          // Queues this object itself, so the fru, type and downMode held in its fields are what
          // doCommand reads.
          if(downMode != -1  &&  type != -1)
            ArrayDM.instance().queueDeviceCommand(this);
      }
    }

  //////////////////////////////////////////////////////////

    public void doCommand()
    {
      try
      {
        // fru is turned back into a location object; the array call takes the location, then the
        // loss code, then the down code.
        CArrayFruLocation cafl = new CArrayFruLocation(fru);
        ArrayDM.instance().getArray().downPhysicalDevice(cafl, type, downMode);
      }

      catch(Exception e)
      {
        // The failure is reported but not rethrown, so the refresh below still runs.
        ExceptionHandler.showMessage(this, e);
      }

      // Refreshes after both success and failure, so the disk table shows the array's current
      // state.
      ArrayDM.instance().refreshNow();
    }
  }
}
