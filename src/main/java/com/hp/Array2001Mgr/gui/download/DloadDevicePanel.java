/*
 * Lets a user pick a firmware file, match it against the devices listed in a table, and push it to
 * the checked devices one at a time, or copy firmware from one controller to the other. Button
 * handlers run on new threads and hand the long work to ArrayDM as queued DeviceCommand objects
 * (StartDloadDC, StartCopyFW). Those commands poll each device until its status leaves 0 and
 * stream its messages into the message box through a GDL listener. The static batchDownloadStarted
 * flag is shared by every panel, while downloadStarted and lastMessageCount are per panel. A model
 * listener refreshes the device table whenever new device data arrives.
 */
package com.hp.Array2001Mgr.gui.download;

import com.hp.Array2001Mgr.common.FirmwareWrapper;
import com.hp.Array2001Mgr.common.ScaledConstraints;
import com.hp.Array2001Mgr.common.ScaledLayout;
import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.ArrayModelListener;
import com.hp.Array2001Mgr.gui.common.DeviceCommand;
import com.hp.Array2001Mgr.gui.common.HpOptionPane;
import com.hp.Array2001Mgr.gui.common.HpTextArea;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.common.SanButton;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;
import com.hp.HpPanDev.Array2001Obj.ArrayDownloadMessageListener;
import com.hp.HpPanDev.Array2001Obj.ArrayDownloadableFru;
import com.hp.HpPanDev.Array2001Obj.ArrayFruLocation;
import com.hp.HpPanDev.SanDevice.FruLocation;
import com.hp.PanUtils.ConfigParams.PanConfigParams;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.filechooser.FileFilter;

public class DloadDevicePanel extends JPanel
{
  /**
   * Resource bundle that getStr reads every label, button text and message from, so all
   * user-visible text goes through this lookup.
   */
  protected Message rb = new Message("com.hp.Array2001Mgr.gui.download.download");

  protected SanButton chooseFirmwareBtn;
  protected SanButton selectMatchesBtn;
  protected SanButton startBtn;
  protected SanButton startOnBtn;
  protected SanButton startOffBtn;
  protected SanButton stopBtn;
  protected SanButton copyFirmwareBtn;

  // Shared by all panels; set while a download to several devices is running
  protected static boolean batchDownloadStarted = false;
  // Each class instance can only attempt one download at a time
  protected boolean downloadStarted = false;

  protected DeviceTable deviceTable;

  protected DownloadTable downloadTable;
  protected JScrollPane   messagePane;
  protected AutoScrollText messageBox;

  /**
   * Device type given to the constructor; 'C' switches the button set, the revision field compared
   * before a download, and enables firmware copy, while any other value gets the disk-style
   * layout.
   */
  protected char devType;

  /**
   * Path of the chosen firmware file: absolute when the chosen File is absolute, otherwise as
   * given.
   */
  protected String firmwareFilename = null;

  /**
   * Set on each start click: false only for the Start Off button, true for both Start and Start
   * On; passed to setDownloadMode.
   */
  protected boolean onLineDownload;

  /**
   * One wrapper reused for every file choice; setFilename replaces its content, and StartDloadDC
   * reads the firmware bytes from it at download time.
   */
  protected FirmwareWrapper firmwareWrapper = new FirmwareWrapper();

  protected JPanel buttonPanel;
  /**
   * Index of the next device message to print; GDL advances it and each new download or copy
   * resets it to the device's current message count, so older messages are not printed again.
   */
  protected int    lastMessageCount;
  /**
   * Revision of the chosen firmware, or "none" when the file header has none; compared with each
   * device's revision to skip devices already running it.
   */
  protected String fwRevision;

  public DloadDevicePanel(char deviceType)
  {
    // Building the components and registering the model listener happen after devType is set,
    // because getButtonPanel and DeviceTable both depend on it.
    setLayout(new ScaledLayout());
    devType = deviceType;
    jbInit();
    ArrayDM.instance().addArrayModelListener(new GML());
  }

  /**
   * Builds the buttons and message box first, since the layout code below places the fields they
   * set.
   */
  protected void jbInit()
  {
    JScrollPane downloadScrollPane;
    JScrollPane deviceScrollPane;

    initializeButtons();

    initMessageBox();

    downloadTable = new DownloadTable();
    downloadTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    // The download table shows one row describing the chosen firmware and the current slot; reset
    // gives it its starting contents.
    downloadTable.reset();
    downloadScrollPane = getScrollPane(downloadTable);

    // The CheckListener turns the start buttons on or off whenever a checkbox edit in this table
    // ends.
    deviceTable = new DeviceTable(devType, new CheckListener());
    deviceTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    deviceScrollPane = getScrollPane(deviceTable);

    buttonPanel = getButtonPanel();

    float tablePaneY, widthChart, leftX, rightX;
    float tablePaneHeight, messagePaneY, messagePaneHeight;
    // Tables take the top 0.7 of the height; the message pane starts at 0.72 and gets 0.98 - 0.72
    // = 0.26; the button column starts at 0.005 + 0.79 + 0.01 = 0.805 and is 0.183 wide, ending at
    // 0.988.
    tablePaneY       = 0.00f;
    tablePaneHeight  = 0.7f;
    messagePaneY     = tablePaneHeight + .02f;
    messagePaneHeight = .98f - messagePaneY;
    widthChart         = 0.79f;
    leftX              = 0.005f;
    rightX             = leftX + widthChart + 0.01f;

    add(getTablePanel(downloadScrollPane, deviceScrollPane),        new ScaledConstraints(leftX, tablePaneY, widthChart, tablePaneHeight));
    add(messagePane,        new ScaledConstraints(leftX, messagePaneY, widthChart, messagePaneHeight));
    add(buttonPanel,        new ScaledConstraints(rightX, 0.00f, 0.183f, 0.9f));
  }

  /**
   * All buttons except Choose Firmware start disabled; later steps (file choice, matching,
   * checkbox edits, device data refresh) enable them.
   */
  protected void initializeButtons()
  {
    chooseFirmwareBtn = new SanButton(rb, "chooseFirmware");
    chooseFirmwareBtn.addActionListener(new ChooseFirmwareAction());

    selectMatchesBtn = new SanButton(rb, "selectAllMatches");
    selectMatchesBtn.addActionListener(new SelectMatchesAction());
    selectMatchesBtn.setEnabled(false);

    startBtn = new SanButton(rb, "startDownload");
    startBtn.addActionListener(new StartDownloadAction());
    startBtn.setEnabled(false);

    startOnBtn = new SanButton(rb, "startDownloadOn");
    // Start, Start On and Start Off share one action class; it tells them apart through the event
    // source.
    startOnBtn.addActionListener(new StartDownloadAction());
    startOnBtn.setEnabled(false);

    startOffBtn = new SanButton(rb, "startDownloadOff");
    startOffBtn.addActionListener(new StartDownloadAction());
    startOffBtn.setEnabled(false);

    stopBtn = new SanButton(rb, "stopDownload");
    stopBtn.addActionListener(new StopDownloadAction());
    stopBtn.setEnabled(false);

    copyFirmwareBtn = new SanButton(rb, "copyFirmware");
    copyFirmwareBtn.addActionListener(new CopyFirmwareAction());
    copyFirmwareBtn.setEnabled(false);
  }

  protected void initMessageBox()
  {
    // The text area keeps a reference to this panel so its append can reach messagePane, which is
    // only assigned at the end of this method.
    messageBox = new AutoScrollText(this);
    messageBox.setRows(1);
    messageBox.setEditable(false);
    messageBox.setOpaque(true);
    messageBox.setBackground(RemoraIcons.textAreaColor);
    messageBox.setText(getStr("messages") + "\n");
    messageBox.setLineWrap(true);
    messageBox.setWrapStyleWord(true);

    messagePane = getScrollPane(messageBox);
  }

  protected JScrollPane getScrollPane(JComponent component)
  {
    JScrollPane scrollPane = new JScrollPane(component);
    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    // No horizontal bar: the message box wraps long lines at word boundaries instead.
    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

    return scrollPane;
  }

  protected JPanel getButtonPanel()
  {
    // Buttons are stacked with height 0.07 and a step of 0.09, so the four rows start at y = 0,
    // 0.09, 0.18 and 0.27.
    JPanel buttonPanel = new JPanel(new ScaledLayout());
    float x, y, width, height, inc;
    x = 0.05f;
    y = 0.0f;
    width = 0.95f;
    height = 0.07f;
    inc = 0.02f;

    // Controllers get Copy Firmware plus online and offline start buttons; other types get Select
    // Matches, a single Start and Stop.
    if (devType == 'C')
    {
      buttonPanel.add(copyFirmwareBtn,         new ScaledConstraints(x,y,width,height));y += (height+inc);
      buttonPanel.add(chooseFirmwareBtn,       new ScaledConstraints(x,y,width,height));y += (height+inc);
      buttonPanel.add(startOnBtn,              new ScaledConstraints(x,y,width,height));y += (height+inc);
      buttonPanel.add(startOffBtn,             new ScaledConstraints(x,y,width,height));y += (height+inc);

    }
    else // disk type or other
    {
      buttonPanel.add(chooseFirmwareBtn,       new ScaledConstraints(x,y,width,height));y += (height+inc);
      buttonPanel.add(selectMatchesBtn,        new ScaledConstraints(x,y,width,height));y += (height+inc);
      buttonPanel.add(startBtn,                new ScaledConstraints(x,y,width,height));y += (height+inc);
      buttonPanel.add(stopBtn,                 new ScaledConstraints(x,y,width,height));y += (height+inc);

    }

    return buttonPanel;
  }

  protected JPanel getTablePanel(JScrollPane downloadPane, JScrollPane devicePane)
  {
    // One GridBagConstraints object is reused for all four cells, so each field that differs per
    // cell is reset before each gbcAdd.
    JPanel   tablePanel = new JPanel(new GridBagLayout());
    JLabel   label;
    GridBagConstraints gbc = new GridBagConstraints();

    gbc.fill    = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 100;
    gbc.weighty = 0;
    gbc.anchor  = GridBagConstraints.WEST;
    gbc.ipady   = 2;
    gbc.insets  = new Insets(0, 3, 2, 0);

    label = new JLabel(getStr("downloadingTo"));
    label.setFont(RemoraIcons.tableHeaderFont);
    gbcAdd(tablePanel, label, gbc, 0, 0, 1, 1);

    // Room for the header and the one row of the table
    JTable table = (JTable)downloadPane.getViewport().getView();
    // Internal padding equal to the header height plus one row height keeps the one-row download
    // table fully visible while weighty 0 keeps it from growing.
    gbc.ipady = table.getTableHeader().getPreferredSize().height + table.getRowHeight();
    gbc.insets = new Insets(0, 0, 10, 0);
    gbcAdd(tablePanel, downloadPane, gbc, 0, 1, 1, 1);

    gbc.ipady  = 2;
    gbc.insets = new Insets(0, 3, 2, 0);
    label = new JLabel(getStr("listOfDisks"));
    label.setFont(RemoraIcons.tableHeaderFont);
    gbcAdd(tablePanel, label, gbc, 0, 2, 1, 1);

    // Only the device list gets vertical weight and BOTH fill, so it takes all the height left
    // over when the panel is resized.
    gbc.weighty = 100;
    gbc.fill   = GridBagConstraints.BOTH;
    gbc.insets = new Insets(0, 0, 0, 0);
    gbcAdd(tablePanel, devicePane, gbc, 0, 3, 1, 1);

    return tablePanel;
  }

  /**
   * Sets the grid cell and span on the shared constraints and adds the component; the caller's
   * other constraint fields are kept as they are.
   */
  protected void gbcAdd(JPanel jpanel, Component component, GridBagConstraints gbc,
      int x, int y, int width, int height)

  {
    gbc.gridx      = x;
    gbc.gridy      = y;
    gbc.gridwidth  = width;
    gbc.gridheight = height;
    jpanel.add(component, gbc);
  }

  /**
   * Resets the download state for a new file, then reads its header through FirmwareWrapper. A
   * wrapped file gives vendor, product and revision; a valid unwrapped file gives the product and
   * revision if present, else "none"; an invalid file or an exception falls through to matching on
   * "none". In each case the Select Matches button follows the boolean deviceTable.setProduct
   * returns, and the wait cursor is cleared before returning.
   */
  protected void changeFirmwareFile(File firmwareFile)
  {
    ArrayDM.instance().setWaitCursor(true);
    // The start buttons stay off until the user selects matching devices again for the new file.
    selectMatchesBtn.setEnabled(false);
    startBtn.setEnabled(false);
    startOnBtn.setEnabled(false);
    startOffBtn.setEnabled(false);

    // Zero out the download table
    downloadTable.setVendorID(getStr("emptyField"));
    downloadTable.setProductID(getStr("emptyField"));
    // Stored path is what FirmwareWrapper opens; the table only shows the short name.
    firmwareFilename  = firmwareFile.isAbsolute() ? firmwareFile.getAbsolutePath() : firmwareFile.getPath();
    downloadTable.setFirmwareFile(firmwareFile.getName());
    // Now open the firmware file and set the vendor/product id info in the download table
    try
    {
      firmwareWrapper.setFilename(firmwareFilename);
    if (firmwareWrapper.isValidFirmware())
    {  
      if (firmwareWrapper.isValidWrappedFile())
      {  
        downloadTable.setVendorID (firmwareWrapper.getVendorID());
        downloadTable.setProductID(firmwareWrapper.getProductID());
        fwRevision = firmwareWrapper.getFirmwareRevision();
        selectMatchesBtn.setEnabled(deviceTable.setProduct(firmwareWrapper.getProductID(),firmwareWrapper.getFirmwareRevision()));
        ArrayDM.instance().setWaitCursor(false);
        return;
      }
      else
      {
        String productId;
        if (firmwareWrapper.getProductID() != null)
        {
          productId = firmwareWrapper.getProductID();
          downloadTable.setProductID (productId);
          // A valid unwrapped file can still carry a product ID but no revision; "none" then
          // stands in the revision comparison done before each download.
          if (firmwareWrapper.getFirmwareRevision() != null)
          {
            fwRevision = firmwareWrapper.getFirmwareRevision();
          }
          else
          {
            fwRevision = "none";
          }
        }
        else
        { // unwrapped firmware does not have anything in the header
          productId  = "none";         
          fwRevision = "none";
        }
        selectMatchesBtn.setEnabled(deviceTable.setProduct(productId, fwRevision));
        ArrayDM.instance().setWaitCursor(false);
        return;
      }
    }
    }
    catch (Exception e)
    {
      // Error text ends with the file name; control then drops to the "none" matching below, so
      // the previous file's matches are cleared.
      messageBox.append(getStr("selectFirmwareFileError") + firmwareFile.getName());
      messageBox.append("\n");
    }
    selectMatchesBtn.setEnabled(deviceTable.setProduct("none", "none"));
    ArrayDM.instance().setWaitCursor(false);
  }

  class ChooseFirmwareAction implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      // The file dialog is run on a new thread so the click handler returns at once; the wait
      // cursor covers only building the chooser.
      Runnable myRunnable = new Runnable() {
        public void run() {
          ArrayDM.instance().setWaitCursor(true);
          FirmwareChooser fc = new FirmwareChooser (DloadDevicePanel.this);
          int option = fc.showDialog(DloadDevicePanel.this, getStr("select"));
          ArrayDM.instance().setWaitCursor(false);
          if (option == JFileChooser.APPROVE_OPTION)
          {
            File firmware = fc.getSelectedFile();
            // Directories and other non-regular entries the chooser returns are ignored, leaving
            // the current firmware unchanged.
            if (firmware.isFile())
              changeFirmwareFile(firmware);
          }
        } // run
      }; // runnable

      Thread myThread = new Thread(myRunnable);
      myThread.start();

    } // actionPerformed()
  } // ChooseFirmwareAction

  class SelectMatchesAction implements ActionListener {
    public void actionPerformed(ActionEvent ae)
    {
      Runnable myRunnable = new Runnable() {
        public void run() {
          // User can now press the Start Download button
          startBtn.setEnabled(true);
          startOnBtn.setEnabled(true);
          startOffBtn.setEnabled(true);

          // Select all appropriate devices
          deviceTable.selectAllMatches();
        }
      };

      Thread myThread = new Thread(myRunnable);
      myThread.start();
    }
  } // SelectMatchesAction

  class StartDownloadAction implements ActionListener {
    public void actionPerformed(ActionEvent ae)
    {
      onLineDownload = true;

      // Any source other than startOffBtn leaves online mode on.
      if (ae.getSource() == startOffBtn) onLineDownload = false;

      Runnable myRunnable = new Runnable() {
        public void run() {
          // The flag is static, so a batch running in any panel blocks a new start here; the click
          // is then silently ignored.
          if (!batchDownloadStarted)
          {
            copyFirmwareBtn.setEnabled(false);
            chooseFirmwareBtn.setEnabled(false);
            startBtn.setEnabled(false);
            startOnBtn.setEnabled(false);
            startOffBtn.setEnabled(false);
            deviceTable.setTableEnabled(false);

            // The download itself runs later when ArrayDM processes the queued command, not on
            // this thread.
            ArrayDM.instance().queueDeviceCommand(new StartDloadDC());
          } // if download not already started
        } // run
      }; // runnable

      Thread myThread = new Thread(myRunnable);
      myThread.start();
    }
  } // StartDownloadAction

  class StartDloadDC implements DeviceCommand {
    public StartDloadDC()
    {
    }

    /**
     * Counts the checked rows, then downloads to each checked device in table order, skipping
     * devices whose revision already matches. Each download is started, polled every 2345 ms until
     * its status leaves 0, and judged by its final status; any failure or exception ends the whole
     * loop. Afterwards it may reset the disks, then restores the buttons and table and unchecks
     * every row.
     */
    public void doCommand()
    {
      boolean performReset = false; // if true, we will perform a partial shelf reset
      String  fruRevisionID = new String();
      boolean downloadComplete = false;
      int numDevicesSelected = 0;

      for (int i = 0; i < deviceTable.getRowCount(); i++)
      {
        HpCheckBoxCellState cellState = (HpCheckBoxCellState)deviceTable.getValueAt(i, deviceTable.getColumn(getStr("selectForDownload")).getModelIndex());
        if (cellState.isSelected()) numDevicesSelected++;
      }

      // Only a download to two or more devices counts as a batch and offers Stop; a single
      // download can't be stopped from here.
      if (numDevicesSelected > 1)
      {
        batchDownloadStarted = true;
        stopBtn.setEnabled(true);
      }
      downloadStarted = true;

      for (int i = 0; i < deviceTable.getRowCount(); i++)
      {
        // StopDownloadAction clears this flag; it is checked only before each row, so the device
        // already in progress runs to its end.
        if (!downloadStarted) break;

        HpCheckBoxCellState cellState = (HpCheckBoxCellState)deviceTable.getValueAt(i, deviceTable.getColumn(getStr("selectForDownload")).getModelIndex());

        if (cellState.isSelected())
        {
          ArrayDownloadableFru adf = (ArrayDownloadableFru)deviceTable.getValueAt(i, deviceTable.getColumn(getStr("productID")).getModelIndex());
          try
          {
            if (firmwareWrapper.isValidFirmware())
            {
              String fruName = adf.getFruLocation().getString();
              messageBox.append(getStr("downloadStatus") + " " + fruName);
              messageBox.append("\n");
              // Controllers are compared by firmware revision, other devices by product revision;
              // the firmware's revision is trimmed but the device's is not, so a trailing space on
              // the device side prevents a match.
              if (devType == 'C')
                fruRevisionID = adf.getFruIdentifier().getFirmwareRevision();
              else
                fruRevisionID = adf.getFruIdentifier().getProductRevision();
              if (fruRevisionID.equals(fwRevision.trim()))
              {
                messageBox.append(getStr("sameFWrev"));
                messageBox.append("\n");
              }
              else
              {
                // New messages for this device start after those already logged, so the listener
                // prints only output from this download.
                lastMessageCount = adf.getListenerMessageCount();
                GDL listener = new GDL(adf);
                adf.addDownloadMessageListener(listener);

                // Give ADFRU the new firmware revision
                adf.setNewFwRev(fwRevision);

                adf.transferBuffer(firmwareWrapper.getFirmware().length,true,firmwareWrapper.getFirmware());
                downloadTable.setSlot(adf.getFruLocation().getString());

                // Looks for "D" just after the first "/" in the location string: for a location
                // written like "1/D3" it tests index 2. With no "/", indexOf gives -1 and the test
                // falls back to the first character. Once set, the flag stays set for the rest of
                // the loop.
                if (!performReset && (adf.getFruLocation().getString()).startsWith("D",adf.getFruLocation().getString().indexOf("/")+1))
                {
                    performReset = true;
                }


                // The online flag comes from whichever start button was pressed.
                adf.setDownloadMode(onLineDownload,(byte)0x07);
                adf.doDownload();

                // Status 0 means the download is still in progress
                do
                {
                  Thread.currentThread().sleep(2345);
                }
                while (adf.getDownloadStatus() == 0);

                // Extra pause after the status changes lets the device's last messages arrive
                // before the result is read.
                Thread.currentThread().sleep(1234);
                listener = null;
                // Status 1 means the download completed
                if (adf.getDownloadStatus() == 1)
                {
                  downloadComplete = true;
                  downloadTable.setSlot(getStr("downloadComplete_dt"));
                }
                else
                {
                  downloadComplete = false;
                  downloadTable.setSlot(getStr("downloadError_dt"));
                  messageBox.append(getStr("downloadError"));
                  messageBox.append("\n");
                  // A failed device stops the batch; remaining checked devices are not attempted.
                  break;
                }

              }
            }
            else
            {
              downloadTable.setSlot(getStr("downloadError_dt"));
              messageBox.append(getStr("fwFileBad"));
              messageBox.append("\n");
              break;
            }
          }
          catch (Exception e)
          {
            downloadComplete = false;
            downloadTable.setSlot(getStr("downloadError_dt"));
            messageBox.append(getStr("downloadExceptionError") + e.getMessage());
            messageBox.append("\n");
            break;
          }
        }
      }

      // downloadComplete holds the outcome of the last download attempted, and failures break the
      // loop with it false, so the reset runs only when a "D" location was downloaded and the loop
      // was not ended by a failure.
      if (performReset && downloadComplete)
      {
        // For disk downloads, whenever at least one download is successful do a partial reset if possible
        try 
        { 
          messageBox.append(getStr("partialReset"));
          messageBox.append("\n");
          // A reset failure is only logged; the 30 second wait below runs either way.
          ArrayDM.instance().getArray().resetSubsystem (false, true); 
        }
        catch (Exception e)
        {
          messageBox.append(getStr("resetFail") + e.getMessage());
          messageBox.append("\n");
        }
        try { Thread.currentThread().sleep(30000); } catch (Exception ex) { } // Make sure the reset has time to process
      }

      // Both flags are cleared before the buttons come back, so a new start or copy is accepted
      // once this method returns.
      batchDownloadStarted = false;
      downloadStarted = false;

      deviceTable.setTableEnabled(true);

      stopBtn.setEnabled(false);
      startBtn.setEnabled(true);
      startOnBtn.setEnabled(true);
      startOffBtn.setEnabled(true);

      messageBox.append("\n");

      ArrayDM.instance().refreshNow();

      chooseFirmwareBtn.setEnabled(true);
      copyFirmwareBtn.setEnabled(true);

      // Checkboxes are cleared without going through the cell editor, so CheckListener does not
      // fire here; the start buttons stay as set just above.
      for (int i = 0; i < deviceTable.getRowCount(); i++)
      {
        HpCheckBoxCellState cellState = (HpCheckBoxCellState)deviceTable.getValueAt(i, deviceTable.getColumn(getStr("selectForDownload")).getModelIndex());
        if (cellState.isSelected()) cellState.setSelected(false);
      } // for each row in the device table, if the checkbox is still set, reset it to unselected

    } // doCommand()
  } // StartDloadDC

  class StopDownloadAction implements ActionListener {
    public void actionPerformed(ActionEvent ae)
    {
      // Only clears the flag and disables Stop; the running command sees the flag before the next
      // row and stops there.
      downloadStarted = false;
      stopBtn.setEnabled(false);
    }
  }


  class CopyFirmwareAction implements ActionListener {
    public void actionPerformed(ActionEvent ae)
    {
      // A copy is refused without any message while any download or copy is in progress.
      if (batchDownloadStarted) return;
      if (downloadStarted)      return;

      Runnable lRunnable = new Runnable() {
        public void run() {
          // The dialog runs modally inside its constructor; isSelectOK is true only if exactly two
          // controllers were found and the dialog returned 3.
          CopyFirmwareDialog cfd = new CopyFirmwareDialog(DloadDevicePanel.this);
          if (cfd.isSelectOK())
          {
            startBtn.setEnabled(false);
            startOnBtn.setEnabled(false);
            startOffBtn.setEnabled(false);
            copyFirmwareBtn.setEnabled(false);
            deviceTable.setTableEnabled(false);
            ArrayDM.instance().queueDeviceCommand(new StartCopyFW(cfd.getSource(), cfd.getDestn()));
          }
        }
      }; // runnable
      Thread lThread = new Thread(lRunnable);
      lThread.start();
    } // actionPerformed()
  }

  /**
   * Copies firmware from one controller to the other; both devices are looked up by location
   * string when the command is built, and the copy runs when ArrayDM calls doCommand.
   */
  class StartCopyFW implements DeviceCommand
  {
    ArrayDownloadableFru adfsrc = null;
    ArrayDownloadableFru adfdst = null;
    GDL listener;

    public StartCopyFW(String src, String dst)
    {
      // Scans every row for the locations chosen in the dialog; if two rows share a name the last
      // one wins, and any row that can't be read gets "**UNK**" so it won't match a real location.
      for (int i = 0; i < deviceTable.getRowCount(); i++)
      {
        String fruName = null;
        ArrayDownloadableFru adf = null;
        try
        {
          adf = (ArrayDownloadableFru)deviceTable.getValueAt(i, deviceTable.getColumn(getStr("FRU")).getModelIndex());
          fruName = adf.getFruLocation().getString();
        }
        catch (Exception e)
        {
          fruName = "**UNK**";
        }
        if (fruName.equals(src)) adfsrc = adf;
        if (fruName.equals(dst)) adfdst = adf;
      }
    }

    /**
     * Resolves the slot IDs of both controllers, asks the source controller to copy to the
     * destination slot, and polls every 2345 ms until its status leaves 0. A missing device or a
     * location that isn't an ArrayFruLocation aborts before anything is sent; every path ends in
     * reEnable.
     */
    public void doCommand()
    {
      if ((adfsrc == null) || (adfdst == null))
      {
        messageBox.append(getStr("copyNOTstart"));
        messageBox.append("\n");
        reEnable();
        return;
      }

      String src = null;
      String dst = null;
      int srcSlot = -1;
      int dstSlot = -1;
      try
      {
        ArrayFruLocation saflc = (ArrayFruLocation)adfsrc.getFruLocation();
        ArrayFruLocation daflc = (ArrayFruLocation)adfdst.getFruLocation();
        src = saflc.getString();
        srcSlot = saflc.getSlotId();
        dst = daflc.getString();
        dstSlot = daflc.getSlotId();
      }
      catch (Exception e)
      {
        messageBox.append(getStr("copyNOTstart"));
        messageBox.append("\n");
        reEnable();
        return;
      }

      messageBox.append(getStr("copyING") + " " + getStr("copyFWsrc") + " " + src + " " + getStr("copyFWdst") + " " + dst);
      messageBox.append("\n");

      downloadStarted = true;

      try
      {
        lastMessageCount = adfsrc.getListenerMessageCount();
        listener = new GDL(adfsrc);
        adfsrc.addDownloadMessageListener(listener);

        // Slot IDs are narrowed to bytes for the device call; the copy is driven from the source
        // device only.
        adfsrc.setCopyFw((byte)srcSlot, (byte)dstSlot);
        adfsrc.doDownload();

        // Status 0 means the copy is still in progress
        do
        {
          Thread.currentThread().sleep(2345);
        }
        while (adfsrc.getDownloadStatus() == 0);

        Thread.currentThread().sleep(1234);
        listener = null;

        // Status 1 means the copy completed
        if (adfsrc.getDownloadStatus() != 1)
        {
          messageBox.append(getStr("copyError"));
          messageBox.append("\n");
        }
      }
      catch (Exception e)
      {
        messageBox.append(getStr("downloadExceptionError") + e.getMessage());
        messageBox.append("\n");
      }
      reEnable();
      messageBox.append("\n");

      ArrayDM.instance().refreshNow();
    } // doCommand for CopyFirmware

    /**
     * Clears downloadStarted and unlocks the table and Copy button; the start buttons stay
     * disabled until a checkbox edit or Select Matches turns them back on.
     */
    private void reEnable()
    {
      ///////////////////  doCommand ends with this call  /////////////////////////////
      downloadStarted = false;
      deviceTable.setTableEnabled(true);

      startBtn.setEnabled(false);
      startOnBtn.setEnabled(false);
      startOffBtn.setEnabled(false);
      copyFirmwareBtn.setEnabled(true);
    }
  }

  /**
   * Prints, each time the device reports progress, every message from lastMessageCount up to the
   * current count, then advances lastMessageCount. For example, with lastMessageCount 3 and a
   * count of 5, messages 3 and 4 are appended and the counter becomes 5.
   */
  private class GDL implements ArrayDownloadMessageListener
  {
    ArrayDownloadableFru adf;
    GDL(ArrayDownloadableFru adf)
    {
      this.adf = adf;
    }

    public void fireDloadEvent()
    {
      try
      {
        int numMessages = adf.getListenerMessageCount();
        for (int i = lastMessageCount; i < numMessages; i++)
        {
          String message = adf.getListenerMessage(i);
            messageBox.append(message);
          messageBox.append("\n");
        }
        lastMessageCount = numMessages;
      }
      catch (Exception e)
      {
        // Reading a message can fail; the error is logged and lastMessageCount is left unchanged,
        // so the same range is tried again on the next event.
        messageBox.append(getStr("messageExceptionError") + e.getMessage());
        messageBox.append("\n");
      }
    } // fireDloadEvent()

  } // GDL

  /**
   * Reacts only to FRU data updates: the table rebuilds itself and its return value decides
   * whether Copy Firmware is available; status-only updates are ignored.
   */
  class GML implements ArrayModelListener
  {
    public void dataChanged(boolean statusReady, boolean dataReady)
    {
      if (dataReady) // FRU Info updated
      {
        copyFirmwareBtn.setEnabled(deviceTable.update());
        deviceTable.revalidate();
        deviceTable.repaint();
      }
    } // dataChanged()
  } // GML

  // This is needed to help with localization from resources
  protected String getStr(String strTag)
  {
    // Every text tag used by this panel and its inner classes is resolved here.
    return rb.getStr(strTag);
  }


  /**
   * Text area that keeps the newest message in view: it jumps to the bottom after each append
   * unless the user is dragging the scrollbar at that moment.
   */
  static class AutoScrollText extends HpTextArea  {
    private final DloadDevicePanel panel;

    public AutoScrollText(DloadDevicePanel panel) {
      this.panel = panel;
    }

    public void append(String string) {
      boolean scroll = false;

      // If the user is dragging the scrollbar, the view is left where it is so reading isn't
      // interrupted.
      if (!panel.messagePane.getVerticalScrollBar().getValueIsAdjusting())
      {
        scroll = true;
      }

      super.append(string);

      if (scroll)
      {
        panel.messagePane.getVerticalScrollBar().setValue(panel.messagePane.getVerticalScrollBar().getMaximum());
      }

      repaint();
    }
  } // AutoScrollText


  /**
   * File chooser opened in the configured firmware directory, showing only folders and files with
   * the firmware extension from the resource bundle.
   */
  static class FirmwareChooser extends JFileChooser
  {
    private final DloadDevicePanel panel;
    public FirmwareChooser (DloadDevicePanel panel)
    {
      this.panel = panel;
      init();
    }

    protected void init()
    {
      // Get the directory from which to start
      new PanConfigParams();
      // BASE_FIRMWARE_DIR from the configuration is used if present; otherwise the chooser starts
      // in the current directory ("." plus the separator).
      String basePath     = PanConfigParams.getKeyValue("BASE_FIRMWARE_DIR", "." + File.separatorChar);

      // Set up the FileFilter for wrapped files
      setCurrentDirectory(new File(basePath));
      WrappedFilter wf    = new WrappedFilter (this);
      addChoosableFileFilter(wf);
      setFileFilter(wf);
      setFileSelectionMode(JFileChooser.FILES_ONLY);
      setDialogTitle(panel.getStr("selectFirmwareFile"));
      // Only the first character of the resource string is used as the mnemonic, so that string
      // must not be empty.
      setApproveButtonMnemonic(panel.getStr("select_mnemonic").charAt(0));
    }// init()

    /**
     * Filter that keeps directories visible for navigation and accepts a file only if its
     * lowercased extension equals the "firmwareExtension" resource.
     */
    static class WrappedFilter extends FileFilter
    {
      private final FirmwareChooser chooser;

      WrappedFilter(FirmwareChooser chooser)
      {
        this.chooser = chooser;
      }

      public boolean accept(File file)
      {
        if (file.isDirectory())
        {
          return true;
        }
        else
        {
          String filename = file.getName();
          int index = filename.lastIndexOf('.');
          // index > 0 rejects names whose only dot is the first character, and the upper bound
          // rejects names ending in a dot; e.g. "disk.FW" gives "fw".
          if(index > 0 && index < filename.length() - 1)
          {
            String extension = filename.substring(index+1).toLowerCase();
            if (extension.equals(chooser.panel.getStr("firmwareExtension")))
            {
              return true;
            }
          }
        }
        return false;
      }

      public String getDescription()
      {
        return(chooser.panel.getStr("wrappedFirmwareFiles"));
      }
    } // WrappedFilter
  } // FirmwareChooser


  // This listens for table cell edits to enable and disable the start download button
  class CheckListener implements CellEditorListener {
    public void editingStopped(ChangeEvent e)
    {
      Runnable myRunnable = new Runnable() {
        public void run() {
          if (deviceTable.isDownloadReady() == true)
          {
            startBtn.setEnabled(true);
            startOnBtn.setEnabled(true);
            startOffBtn.setEnabled(true);
          }
          else
          {
            startBtn.setEnabled(false);
            startOnBtn.setEnabled(false);
            startOffBtn.setEnabled(false);
          }
        }
      };

      Thread myThread = new Thread(myRunnable);
      myThread.start();
    }

    public void editingCanceled(ChangeEvent e)
    {
    }
  } // CheckListener

  /**
   * Modal dialog for choosing the copy source among the controllers in the device table; the
   * destination is always the other controller.
   */
  class CopyFirmwareDialog
  {
    String title = null;
    JLabel cfwLabel = null;
    JTextField destnC = null;
    JComboBox sourceC = null;
    ComboBoxIL comboboxIL = null;
    DloadPanel subPanel = null;
    int returnVal = 0;
    GridBagConstraints gbc = null;
    String sourceName = null;
    String destnName = null;
    boolean selectOK = false;

    /**
     * Builds a two-column form, fills the source list with controller locations and shows the
     * dialog. Fewer or more than two controllers logs a message and returns with selectOK false; a
     * dialog result of 4 returns at once, and 3 stores the final choice and sets selectOK.
     */
    CopyFirmwareDialog(Component parent)
    {
      selectOK = false;
      title = getStr("copyFirmwareHeader");
      subPanel = new DloadPanel(DloadDevicePanel.this,new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0; gbc.gridy = 0;
      gbc.gridheight = 1; gbc.gridwidth = 2;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new Insets(10,10,10,5);
      cfwLabel = new JLabel(getStr("copyFirmwarePrompt"));
      cfwLabel.setHorizontalAlignment(SwingConstants.LEFT);
      cfwLabel.setFont(RemoraIcons.boldTitle);
      subPanel.add(cfwLabel,gbc);
      gbc.gridwidth = 1;
      gbc.gridy++;
      cfwLabel = new JLabel(getStr("copyFWSource"));
      cfwLabel.setHorizontalAlignment(SwingConstants.LEFT);
      cfwLabel.setFont(RemoraIcons.boldTitle);
      subPanel.add(cfwLabel,gbc);
      gbc.gridy++;
      cfwLabel = new JLabel(getStr("copyFWDestn"));
      cfwLabel.setHorizontalAlignment(SwingConstants.LEFT);
      cfwLabel.setFont(RemoraIcons.boldTitle);
      subPanel.add(cfwLabel,gbc);
      gbc.gridy++;
      // Resets the grid to column 1, row 1 so the source list and the destination field sit beside
      // their labels.
      gbc.gridx = 1; gbc.gridy = 1;
      sourceC = new JComboBox();
      fillComboBox();
      if (sourceC.getItemCount() != 2)
      {
        messageBox.append(getStr("copyFWneed2"));
        messageBox.append("\n");
        return;
      }
      sourceC.setSelectedIndex(0);
      setSrcDestn();
      comboboxIL = new ComboBoxIL (this);
      sourceC.addItemListener(comboboxIL);
      subPanel.add(sourceC,gbc);
      gbc.gridy++;
      destnC = new JTextField(15);
      destnC.setEditable(false);
      destnC.setRequestFocusEnabled(false);
      destnC.setBackground(subPanel.getBackground());
      // Source starts at item 0, so the destination field starts as item 1.
      destnC.setText((String)sourceC.getItemAt(1));
      subPanel.add(destnC,gbc);
      gbc.gridy++;

      returnVal = HpOptionPane.createHpDialog(parent, subPanel,
                         title, 2, 0,
                         null, true);
      if (returnVal == 4)
      {
        return;
      }

      if (returnVal == 3)
      {
        setSrcDestn();
        selectOK = true;
      }
      messageBox.append("\n");
    }

    boolean isSelectOK() { return selectOK; }

    /**
     * Works only with exactly two items: index 0 gives opposite 1 and index 1 gives opposite 0.
     */
    private void setSrcDestn()
    {
      int index = sourceC.getSelectedIndex();
      int opposite = 1 - index;
      sourceName = (String)sourceC.getItemAt(index);
      destnName = (String)sourceC.getItemAt(opposite);
    }

    String getSource() { return sourceName; }

    String getDestn() { return destnName; }

    /**
     * Adds each row whose location reports component type 1; rows that can't be read get type -1
     * and are skipped.
     */
    private void fillComboBox()
    {
      int cbIndex = 0;
      for (int i = 0; i < deviceTable.getRowCount(); i++)
      {
        String fruName = null;
        int compType  = 0;
        try
        {
          ArrayDownloadableFru adf = (ArrayDownloadableFru)deviceTable.getValueAt(i, deviceTable.getColumn(getStr("FRU")).getModelIndex());
          FruLocation fru = adf.getFruLocation();
          fruName = fru.getString();
          compType = fru.getComponentType();
        }
        catch (Exception e) { compType = -1; }
        // Component type 1 is a controller
        if (compType == 1)
        {
          sourceC.insertItemAt(fruName,cbIndex++);
        }
      }
    } // fillComboBox
  } // CopyFirmwareDialog

  /**
   * Keeps the read-only destination field in step with the source list whenever its selection
   * changes.
   */
  private class ComboBoxIL implements ItemListener
  {
    CopyFirmwareDialog cfd = null;
    ComboBoxIL (CopyFirmwareDialog icfd)
    {
      cfd = icfd;
    }
    public void itemStateChanged(ItemEvent ie)
    {
      JComboBox src = (JComboBox)ie.getSource();
      if (src != cfd.sourceC) return; // Only interested in a change in the JCB
      cfd.setSrcDestn();
      cfd.destnC.setText(cfd.destnName);
    }
  }

  /**
   * Form panel for the copy dialog; it takes keyboard focus, and its key handlers do nothing.
   */
  private static class DloadPanel extends JPanel implements KeyListener
  {
    private final DloadDevicePanel panel;

    public DloadPanel(DloadDevicePanel panel, GridBagLayout gbl)
    {
      super(gbl);
      this.panel = panel;
      addKeyListener(this);
    }

    public void keyPressed(KeyEvent evt)
    {
    }

    public void keyReleased(KeyEvent evt)
    {
    }

    public void keyTyped(KeyEvent evt)
    {
    }

    public boolean isFocusTraversable()
    {
      return true;
    }
  }
}
