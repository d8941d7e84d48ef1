/*
 * Swing panel that lists the array's LUNs, shows the remaining virtual capacity, and offers
 * create, delete, create-copy and format actions. updateFields rebuilds the capacity labels and a
 * fresh LUN table whenever the updated flag is clear, then restores the remembered row. Two
 * selection listeners and the state of the array decide which buttons are enabled. A format click
 * asks for confirmation; FormatLunALDC then checks the LUN, resolves a host name and collects that
 * host's device paths for the LUN, and only then queues itself with ArrayDM. Its doCommand later
 * opens the first path whose array reports the same LUN, formats it and asks for a refresh.
 */
package com.hp.Array2001Mgr.gui.lunmgmt;

import com.hp.Array2001Mgr.common.ScaledConstraints;
import com.hp.Array2001Mgr.common.SecurityCommon;
import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.common.DeviceCommand;
import com.hp.Array2001Mgr.gui.common.ExceptionHandler;
import com.hp.Array2001Mgr.gui.common.HpOptionPane;
import com.hp.Array2001Mgr.gui.common.SanButton;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayLunInfo;
import com.hp.HpPanDev.SanDevice.CTarget;
import com.hp.HpPanDev.SanDevice.Device;
import com.hp.PanDevice.DevObjFactory.DOFactory;
import com.hp.PanDevice.DeviceDB.DB_IF;
import com.hp.PanDevice.HostDataGatherer.HostDataGathererFactory;
import com.hp.PanDevice.HostDataGatherer.HostDataGatherer_IF;
import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.PanUtils.GTrace;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//
//-----------------------------------------------------------------------
// LogicalMgmtPanel class extends the LunMgmtPanel class to provide
// functionality to manage virtual LUNs (logical/snapshot LUNs)
//
public class LogicalMgmtPanel extends LunMgmtPanel {
    /**
     * The three value labels start with the exception string and keep it until updateFields writes
     * a capacity into them; they get it back whenever reading the array fails.
     */
    private JLabel availableStorage = new JLabel(getStr("exceptionstring"));
    private JLabel capacityRG1 = new JLabel(getStr("exceptionstring"));
    private JLabel capacityRG2 = new JLabel(getStr("exceptionstring"));
    /**
     * Count of RG IDs read from the array on the last rebuild; the layout only distinguishes a
     * count of exactly 1 from any other value.
     */
    private int RGcount = 0;
	/**
	 * Array taken from the ArrayDM singleton at construction; the capacity, support and LUN
	 * queries here go to it, including those made by the format command.
	 */
	private Array gdo;
    /**
     * Set once in the constructor from isSupported(3); it picks per-RG capacity rows over the
     * single available-storage row.
     */
    private boolean RGsupport = false;
	/**
	 * Built at field initialisation, so it already exists when createButtons attaches its listener
	 * and places it.
	 */
	private SanButton createCopyBtn = new SanButton(rb, "createcopy");
    /**
     * Stays null until createButtons runs, which happens in both constructors before updateFields
     * or any listener can use it.
     */
    private SanButton formatLUNBtn = null;

    // Read-only flag
    private boolean readOnly;
    private String readOnlyStr;
    /**
     * Stays false for the no-argument constructor; getHostName reads it to choose between the
     * local machine name and the name parsed from the target.
     */
    private boolean isStandAlone = false;

    /**
     * readOnly has to be set before createButtons runs, because that method reads it; the layout
     * has to be set on labelPanel before updateFields adds constrained labels to it.
     */
    public LogicalMgmtPanel() {
		gdo = ArrayDM.instance().getArray();

        // Decide on the controls to display depending on the
        // GUI_READ_ONLY flag set in the properties file
        readOnlyStr = PanConfigParams.getKeyValue("GUI_READ_ONLY", "false");
        // Only the exact lowercase "true" makes the panel read-only; "TRUE" or "yes" leave it
        // editable. Read-only panels build the buttons but do not place them.
        readOnly = readOnlyStr.equals(String.valueOf(true));
        createButtons();

		labelPanel.setLayout(new GridBagLayout());
		initControls();

		JLabel lbl = new JLabel();
		if (isSupported(3))
			RGsupport = true;
    }

    /**
     * The flag is stored last, but no step in the constructor reads it, so it is in place before
     * any format command can run getHostName.
     */
    public LogicalMgmtPanel(boolean standAlone) {
        gdo = ArrayDM.instance().getArray();

        // Decide on the controls to display depending on the
        // GUI_READ_ONLY flag set in the properties file
        readOnlyStr = PanConfigParams.getKeyValue("GUI_READ_ONLY", "false");
        readOnly = readOnlyStr.equals(String.valueOf(true));
        createButtons();

        labelPanel.setLayout(new GridBagLayout());
        initControls();

        JLabel lbl = new JLabel();
        if (isSupported(3))
            RGsupport = true;

        isStandAlone = standAlone;
    }

    /**
     * Reports the mode given at construction; the no-argument constructor gives false.
     */
    public boolean getIsStandAlone(){
        return isStandAlone;
    }


    /**
     * Builds 'action' panel of buttons which will be used by users to
	 * perform logical lun tasks.
     */
    private void createButtons() {
		// layout parameters for panel
		float x = 0.05f;
		// Positions are fractions of the panel; with these values the four buttons start at y 0,
		// 0.09, 0.18 and 0.27, each 0.07 tall with a 0.02 gap.
		float y = 0.0f;
		float width = 0.95f;
		float height = 0.07f;
		float inc = 0.02f;

		// buttons
		createBtn = new SanButton(rb, "createlogical");
        formatLUNBtn = new SanButton(rb, "format");

		// Create and create-copy each get a CreateLunAL, which decides by event source which
		// dialog to open.
		createBtn.addActionListener(new CreateLunAL());
		createCopyBtn.addActionListener(new CreateLunAL());
        formatLUNBtn.addActionListener(new FormatLunAL());
        // Listeners are attached before this return, so read-only mode only skips placing the
        // buttons; the buttons themselves and their handlers still exist.
        if (readOnly) return;

		// build button panel
		btnsPanel.add(createBtn, new ScaledConstraints(x, y, width, height));
		y += height + inc;
		btnsPanel.add(deleteBtn, new ScaledConstraints(x, y, width, height));
		y += height + inc;
		btnsPanel.add(createCopyBtn,new ScaledConstraints(x, y, width, height));
        y += height + inc;
        btnsPanel.add(formatLUNBtn,new ScaledConstraints(x, y, width, height));
    }

    /**
     * Prepares the components availableStorage, capacityRG1 and capacityRG2
     */
	private void initControls() {
        // All three value labels get the same lowered bevel, whichever rows updateFields later
        // places them in.
        availableStorage.setBorder(BorderFactory.createLoweredBevelBorder());
        capacityRG1.setBorder(BorderFactory.createLoweredBevelBorder());
        capacityRG2.setBorder(BorderFactory.createLoweredBevelBorder());
	}

    /**
     * Retrieves and displays storage array data to user when this panel
	 * is viewed. Populates the luns table with existing luns present on
	 * storage array.
	 */
	protected void updateFields() {
		// One constraints object is reused for every label row; each branch resets gridx and gridy
		// before adding, so leftover values do not carry over between rows.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 5, 10);
		JLabel lbl = new JLabel();

		// update the panel?
		if (updated) {
            // When nothing has cleared the updated flag, the array is not re-read; only the last
            // selected row is selected again.
            if (selectedRow != -1)
                table.getSelectionModel().setSelectionInterval(
					selectedRow, selectedRow);
            return;
		}

        // Clearing first keeps repeated rebuilds from stacking duplicate label rows.
        labelPanel.removeAll();

        // storage location tag and data
        try {
			// The enabling steps combine. With limit 8: 0 LUNs leaves copy off; 1 LUN turns it off
			// here and back on below; 8 LUNs turns it off below. So copy ends up enabled for 1 to
			// 7 LUNs.
			if (gdo.getLUNinfoCount() > 1) {
				permissionsBtn.setEnabled(true);
                createCopyBtn.setEnabled(true);
			} else {
				permissionsBtn.setEnabled(false);
                createCopyBtn.setEnabled(false);
			}

			// manage create button enabling / disabling
			if (gdo.getLUNinfoCount() < gdo.getArraySettings().
					getLunCreationLimit()) {
				createBtn.setEnabled(true);
                if (gdo.getLUNinfoCount() >= 1){
    				createCopyBtn.setEnabled(true);
                }
			} else {
                createBtn.setEnabled(false);
				createCopyBtn.setEnabled(false);
			}

            // manage format button enabling / disabling
            try {
                // Format needs isSupported(19) and a selected LUN with no snapshots. Any failure
                // while reading the selected LUN disables format instead of aborting the rebuild.
                ArrayLunInfo info = getSelectedArrayLunInfo();
                if (gdo.isSupported(19)) {
                    if (info.getNumberOfSnapshots() >= 1) {
                        formatLUNBtn.setEnabled(false);
                    }
                    else {
                        formatLUNBtn.setEnabled(true);
                    }
                }
                else {
                    formatLUNBtn.setEnabled(false);
                }
            } catch (Exception e) {
                formatLUNBtn.setEnabled(false);
            }

            // RGcount is refreshed on every rebuild, so the number of capacity rows follows the
            // array.
            if (RGsupport) {
                RGcount = gdo.getArrayRGIDCount();
                // A single RG gives one row: the RG1 label with the remaining capacity of index 0.
                if (RGcount == 1) {
                    // RG1 capacity label
                    lbl = new JLabel(getStr("capacityRG1"));
			        lbl.setHorizontalAlignment(SwingConstants.LEFT);
			        lbl.setFont(RemoraIcons.boldTitle);
					gbc.gridx = 0; gbc.gridy = 0;
					gbc.anchor = GridBagConstraints.NORTHEAST;
                    labelPanel.add(lbl, gbc);

    				// RG1 capacity
    				gbc.gridx++;
                    gbc.anchor = GridBagConstraints.NORTHWEST;
    				labelPanel.add(capacityRG1, gbc);
                    // The capacity is converted with capacityToGB, truncated to three decimals,
                    // formatted with nf and followed by the "mb" string.
                    double roomD = getDecimalPrecision(capacityToGB(
                                        gdo.getVirtualRemainingCapacity(0)));
    				capacityRG1.setText(nf.format(roomD) + " " + getStr("mb"));
                }
                else {
                    // RG1 capacity label
                    lbl = new JLabel(getStr("capacityRG1"));
			        lbl.setHorizontalAlignment(SwingConstants.LEFT);
			        lbl.setFont(RemoraIcons.boldTitle);
					gbc.gridx = 0; gbc.gridy = 0;
					gbc.anchor = GridBagConstraints.NORTHEAST;
                    labelPanel.add(lbl, gbc);

    				// RG1 capacity
    				gbc.gridx++;
                    gbc.anchor = GridBagConstraints.NORTHWEST;
    				labelPanel.add(capacityRG1, gbc);

                    // RG2 capacity label
                    lbl = new JLabel(getStr("capacityRG2"));
			        lbl.setHorizontalAlignment(SwingConstants.LEFT);
			        lbl.setFont(RemoraIcons.boldTitle);
					// gridx goes back to 0 while gridy moves to row 1, so the labels form one
					// column and the values the next.
					gbc.gridx = 0; gbc.gridy++;
					gbc.anchor = GridBagConstraints.NORTHEAST;
                    labelPanel.add(lbl, gbc);

    				// RG2 capacity
    				gbc.gridx++;
                    gbc.anchor = GridBagConstraints.NORTHWEST;
    				labelPanel.add(capacityRG2, gbc);
                    double roomD = getDecimalPrecision(capacityToGB(
                                        gdo.getVirtualRemainingCapacity(0)));
    				capacityRG1.setText(nf.format(roomD) + " " + getStr("mb"));
                    roomD = getDecimalPrecision(capacityToGB(
                                    gdo.getVirtualRemainingCapacity(1)));
                    capacityRG2.setText(
                        nf.format(roomD) + " " + getStr("mb"));
                }
            }
            else {
                // available storage label
        		lbl = new JLabel(getStr("availstorage"));
				lbl.setHorizontalAlignment(SwingConstants.LEFT);
				lbl.setFont(RemoraIcons.boldTitle);
				gbc.gridx = 0; gbc.gridy = 0;
				gbc.anchor = GridBagConstraints.NORTHEAST;
                labelPanel.add(lbl, gbc);

				// total available storage
				gbc.gridx++;
                gbc.anchor = GridBagConstraints.NORTHWEST;
				labelPanel.add(availableStorage, gbc);
                double roomD = getDecimalPrecision(capacityToGB(
                                gdo.getVirtualRemainingCapacity()));
				availableStorage.setText(nf.format(roomD) + " " + getStr("mb"));
            }

        } catch (Exception e) {
            // Any failure above disables permissions and puts the exception text in all three
            // labels. Create, copy and format keep whatever state was set before the failure.
            permissionsBtn.setEnabled(false);
            availableStorage.setText(getStr("exceptionstring"));
        	capacityRG1.setText(getStr("exceptionstring"));
            capacityRG2.setText(getStr("exceptionstring"));
        }

        // luns table
		boolean tableHasFocus = (table == null ? false : table.hasFocus());
		// A new table is built on every rebuild, and both listeners are attached to its fresh
		// selection model; the old table and its listeners are dropped with the old scroll pane.
		table = new RegularLunTable(getColumnNames());
		table.getSelectionModel().addListSelectionListener(
			new BasicLunTableSelectionListener());
        table.getSelectionModel().addListSelectionListener(
            new FormatLunTableSelectionListener());
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		JScrollPane lunsScrollPane = new JScrollPane(table);

        // The remembered row is clamped to the new row count. For example, row 5 with 3 rows
        // becomes 2. Selecting it fires the listeners, which recompute the format button.
        if(table.getRowCount()>0 && persistentSelectedRow!=-1){
            if (persistentSelectedRow>=table.getRowCount()){
                persistentSelectedRow = table.getRowCount()-1;
            }
            selectedRow = persistentSelectedRow;
            table.getSelectionModel().setSelectionInterval(selectedRow,selectedRow);
        }
        else{
            // With no rows or no remembered row, both indices reset to -1, and delete and format
            // are disabled because both act on a selected LUN.
            persistentSelectedRow = -1;
            selectedRow = -1;
            deleteBtn.setEnabled(false);
            formatLUNBtn.setEnabled(false);
        }

		// show data to user
		lunsPanel.removeAll();
		lunsPanel.add(lunsScrollPane);

		// maintain focus ?
		if (tableHasFocus)
			table.requestFocus();
		// Marking the panel updated makes later calls take the reselect-only path until the flag
		// is cleared elsewhere.
		updated = true;
		revalidate();
		repaint();
    }

	/**
     * Enables or disables the format button as the lun selection changes.
     */
    protected class FormatLunTableSelectionListener implements ListSelectionListener {
        /**
         * This method is invoked when ever the user selects a lun in the
         * list of luns table dispalyed to the user. This method enables or
         * disables the format lun button depending on the number of
         * snapshots for this lun.
         */
        public void valueChanged(ListSelectionEvent lse) {
            // An empty selection disables format at once, even mid-adjustment. A non-empty one is
            // handled only when the adjustment ends, so a drag triggers one array lookup.
            ListSelectionModel model = (ListSelectionModel) lse.getSource();
            if (model.isSelectionEmpty()) {
                formatLUNBtn.setEnabled(false);
            } else {
                if (!lse.getValueIsAdjusting()) {
                    // Both row fields are written so updateFields can restore this row after a
                    // rebuild.
                    selectedRow = table.getSelectedRow();
                    persistentSelectedRow = selectedRow;

                    try {
                        // With no rows, focus goes to the create button and the format state is
                        // left unchanged.
                        if (table.getRowCount() == 0) {
                            createBtn.requestFocus();
                            return;
                        }

                        // This local shadows the field and re-fetches the array from ArrayDM on
                        // each selection.
                        Array gdo = ArrayDM.instance().getArray();
                        ArrayLunInfo info = getSelectedArrayLunInfo();
                        // Every outcome of the format decision returns from here. The outer catch,
                        // with its out-of-date message, therefore only sees failures while
                        // fetching the array or the selected LUN info.
                        try {
                            if (gdo.isSupported(19)) {
                                    if (info.getNumberOfSnapshots() >= 1) {
                                    formatLUNBtn.setEnabled(false);
                                    return;
                                }
                                else {
                                    formatLUNBtn.setEnabled(true);
                                    return;
                                }
                            }
                            else {
                                formatLUNBtn.setEnabled(false);
                                return;
                            }

                        } catch (Exception exc) {
                            formatLUNBtn.setEnabled(false);
                            return;
                        }

                    } catch (Exception ex) {
                        formatLUNBtn.setEnabled(false);
                        ExceptionHandler.showMessage(this, ex,
                            getStr("outofdate"), getStr("lunerror"));
                    }
                }
            }
        }

    }


	/**
	 * Returns string array of column headings which are used in the
	 * luns table.
	 */
	private String[] getColumnNames() {
		// Column 0 is the LUN ID in both layouts, and CreateLunAL reads it as an Integer. The RG
		// column appears second only when isSupported(3) holds.
		if (isSupported(3)) {
			String[] columnNames = {
				rb.getStr("lunid"),
                rb.getStr("rg"),
				rb.getStr("capacity"),
				rb.getStr("sizemb")
			};
			return columnNames;
		} else {
			String[] columnNames = {
    			rb.getStr("lunid"),
			    rb.getStr("capacity"),
				rb.getStr("sizemb")
		    };
		    return columnNames;
		}
	}

	/**
     * Truncates the value to three decimal places.
     */
    private double getDecimalPrecision(double value) {
        // set precision (in thousandths)
        long roomI = (long) (value * 1000.0);
        // The cast to long truncates toward zero: 12.34567 becomes 12345 thousandths, giving
        // 12.345, and -1.2345 becomes -1.234.
        double roomD = (double) roomI / 1000.0;
        return roomD;
    }

    /**
     * Both dialogs get getAvailableLunID as their default LUN number; the copy dialog may also get
     * the selected LUN as its source.
     */
    private class CreateLunAL implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
            if (ae.getSource() == createBtn) {
        		CreateRegularLun crl = new CreateRegularLun(
				    getStr("createdialog"), LogicalMgmtPanel.this);
        		crl.setDefaultLunNum(getAvailableLunID());
                crl.showDialog();
            } else if (ae.getSource() == createCopyBtn) {
				CreateSnapshotLun csl = new CreateSnapshotLun(
					getStr("createsnapdialog"), LogicalMgmtPanel.this);
        		csl.setDefaultLunNum(getAvailableLunID());
				//
				// if a lun is selected in the table, use it as the
				// default source lun for selection
				//
				if (table.getSelectedRowCount() != 0 && table.getRowCount() > 0)
					csl.setDefaultParentLun((Integer)
						table.getValueAt(table.getSelectedRow(), 0));
                csl.showDialog();
            }
        }
    }



    /**
     * The checks run in order: support, then the selected LUN ID, then confirmation. A failure
     * shows a dialog and returns before any command object is made.
     */
    private class FormatLunAL implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            if (ae.getSource() == formatLUNBtn){
                int returnVal = 0;
                int lunID = 0;
                try{
                    if (!gdo.isSupported(19)) {
                        HpOptionPane.createHpDialog(LogicalMgmtPanel.this,getStr("formatunavailable"),getStr("formatlun"), 3, 2,null,false);
                        return;
                    }
                }
                catch(Exception ex){
                        HpOptionPane.createHpDialog(LogicalMgmtPanel.this,getStr("unknowneeror"),getStr("formatlun"), 3, 2,null,false);
                        return;
                }

                try{
                    lunID = getSelectedArrayLunInfo().getLunID();
                }
                catch(Exception ex){
                    ExceptionHandler.showMessage(this, ex,getStr("lununavailable"), getStr("formaterror"));
                    return;
                }

                 // The LUN ID is passed into the warning text. Each click creates its own
                 // FormatLunALDC, which acts on the dialog result and ignores every answer it does
                 // not handle.
                 returnVal= HpOptionPane.createHpDialog(LogicalMgmtPanel.this,(getStr("warnformat", String.valueOf(lunID)) + "\n" + getStr("verifyformat")),getStr("formatlun"), 2, 1,null,false);
                FormatLunALDC formatLun = new FormatLunALDC(lunID);
                formatLun.processReturnValue(returnVal);
            }
        }
    }

    /**
     * processReturnValue fills hostName and targetLunPath. doCommand, run through the ArrayDM
     * queue, relies on them, so the path list must be built before the command is queued.
     */
    private class FormatLunALDC implements DeviceCommand
    {
        /**
         * LUN chosen at click time; it is checked against the array's list and later against each
         * opened array's context page.
         */
        int lunID;
        /**
         * Starts null and is created when the first matching path is found; instanciateArrayObj
         * removes entries from it while searching.
         */
        Vector targetLunPath = null;
        /**
         * The array opened from a device path; it is set by instanciateArrayObj and used by
         * doCommand to format.
         */
        Array m_array = null;
        String hostName = null;

        public FormatLunALDC(int lunID)
        {
            this.lunID = lunID;
        }

        public void processReturnValue(int i)
        {
            switch (i)
            {

                case 3: // format confirmed in the dialog
                    // The three checks (LUN still present, host name, device paths) each show a
                    // dialog and return without queueing when they fail.
                    if(isValidLun(lunID) == false)
                    {
                            HpOptionPane.createHpDialog(LogicalMgmtPanel.this,getStr("lununavailable"),getStr("formatlun"), 3, 2,null,false);
                            return;
                    }

                    try{
                        hostName = getHostName();
                        if(hostName == null){
                            HpOptionPane.createHpDialog(LogicalMgmtPanel.this,(getStr("hostnameerror") + "\n" + getStr("formaterror")),getStr("formatlun"), 3, 2,null,false);
                            return;
                        }

                    }
                    catch(Exception ex){
                        HpOptionPane.createHpDialog(LogicalMgmtPanel.this,(getStr("hostnameerror") + "\n" + getStr("formaterror")),getStr("formatlun"), 3, 2,null,false);
                        return;
                    }

                    // This lookup uses the hostName resolved just above.
                    targetLunPath = gettargetLUNPath(lunID);

                    if(targetLunPath == null){
                        HpOptionPane.createHpDialog(LogicalMgmtPanel.this,(getStr("lunpatherror") + "\n" + getStr("formaterror")),getStr("formatlun"), 3, 2,null,false);
                        return;
                    }

                    // The command is handed to ArrayDM's queue; the format itself happens in
                    // doCommand.
                    ArrayDM.instance().queueDeviceCommand(this);
                    break;
                default:
                    break;
            }
        }

        /**
         * Arrays.binarySearch assumes LUNList is sorted ascending, and a non-negative index means
         * the LUN was found. Any exception yields false.
         */
        private boolean isValidLun(int targetLUN) {

            GTrace.trace(this, 1,
                "In isValidLun");

            boolean ret = false;

            try {

                int[ ] LUNList = SecurityCommon.getArrayLUNList(gdo);

                if ( Arrays.binarySearch(LUNList, targetLUN) >= 0)
                    ret = true;
            } catch (Exception e) {
                GTrace.trace(this, 805306369,
                    "Exception: " + e.getMessage());
                return ret;
            }

            GTrace.trace(this, 1,
                "Out isValidLun");
            return ret;
        }

        /**
         * There are three sources: the array target's first host name when that configuration key
         * is "true" in any case; otherwise the local machine name in standalone mode; otherwise
         * the text before the first colon of the target name. For example, "arrayhost:5" gives
         * "arrayhost", and a name without a colon gives null.
         */
        private String getHostName() throws RemoteException
        {
            GTrace.trace(this, 1,
                "In gethostName");
            String ovsam = PanConfigParams.getKeyValue("INSTALLED_IN_OPEN_SAM",
                "false");

            // Unlike GUI_READ_ONLY, this key is compared ignoring case.
            if(ovsam.equalsIgnoreCase("true"))
            {
                GTrace.trace(this, 2,
                    "In an OVSAM setup");
                try
                {
                    if (gdo != null)
                    {
                        // The array is reached as a Device to get its target, and host name index
                        // 0 is used.
                        Device dev = gdo;
                        CTarget target = dev.getTarget();
                        GTrace.trace(this, 1,
                                "Out gethostName with " + target.getHostname(0));
                        return target.getHostname(0);
                    }
                    else
                    {
                        GTrace.trace(this, 1,
                            "Out gethostName with null");
                        return null;
                    }
                } catch (Exception e)
                {
                    GTrace.trace(this, 1,
                            "Caught Exception while getting hostname.");
                    GTrace.trace(this, 1,
                            "Out gethostName with null");
                    return null;
                }
            }
            else
            {
                GTrace.trace(this, 2,
                    "Not in an OVSAM setup");
                if (isStandAlone)
                {
                    GTrace.trace(this, 2,
                        "GUI standalone mode");
                    try
                    {
                        GTrace.trace(this, 1,
                            "Out gethostName with " +
                            InetAddress.getLocalHost().getHostName());
                        return InetAddress.getLocalHost().getHostName();
                    } catch (Exception e)
                    {
                        GTrace.trace(this, 1,
                                "Caught Exception while getting hostname.");
                        GTrace.trace(this, 1,
                                "Out gethostName with localhost");
                        // Standalone mode falls back to the literal "localhost" instead of null,
                        // so the host-name check in processReturnValue does not reject it.
                        return "localhost";
                    }
                }
                else
                {
                    GTrace.trace(this, 2,
                        "GUI applet mode");
                    try
                    {
                        String doName = ArrayDM.getTargetName();
                        int pos = doName.indexOf(":");
                        if (pos == -1)
                        {
                            GTrace.trace(this, 1,
                                "Out gethostName with null");
                            return null;
                        }
                        else
                        {
                            GTrace.trace(this, 1,
                                "Out gethostName with " + doName.substring(0, pos));
                            return doName.substring(0, pos);
                        }

                    } catch (Exception e)
                    {
                        GTrace.trace(this, 1,
                                "Caught Exception while getting hostname.");
                        GTrace.trace(this, 1,
                                "Out gethostName with null");
                        return null;
                    }
                }
            }
        }

        /**
         * Looks up the array's concatenated name and opens the host database for hostName. It then
         * collects "hostName:deviceFile" for every reachable row of that name whose lunNumber
         * equals m_iLUN. For LUN 3 with rows (Y,3,hA,d1), (N,3,hB,d2) and (Y,4,hC,d3), the result
         * is ["hA:d1"]. Any failure, or no match at all, returns null.
         */
        private Vector gettargetLUNPath(int m_iLUN)
        {
            GTrace.trace(this, 1,
                "In gettargetLUNPath()");
            String arrayUniqueID = null;

            // try to get the concatenated name
            try
            {
                arrayUniqueID = gdo.getConcatenatedName();
            }
            catch (RemoteException re)
            {
                GTrace.trace(this, 268435457,
                    "Failed on host " + hostName + "\n" + re);
                return null;
            }
            catch (Exception e) {
                GTrace.trace(this, 805306369,
                            "Exception: " + e.getMessage());
                return null;
            }

            // connect to the host
            DB_IF db;
            try
            {
                HostDataGatherer_IF host_info =
                    HostDataGathererFactory.
                    getHostDataGatherer(hostName);
                // A missing gatherer returns null, which processReturnValue reports as a LUN path
                // error.
                if(host_info == null) {
                    GTrace.trace(this, 1073741823, 
                    "Unable to get HostDataGatherer Interface for "+hostName);
                    return null;
          		}
                db = host_info.getDBforHost(hostName);
            }
            catch (RemoteException re)
            {
                GTrace.trace(this, 268435457,
                    "Failed on host " + hostName + "\n" + re);
                return null;
            }

            try{
                int numLuns = 0;
                if (db == null) {
                    GTrace.trace(this, 1073741823,
                    "Problem with DB Interface for " +hostName);
                    return null;
                }
                numLuns = db.getUidNumLuns(arrayUniqueID);

                String path = null;
                for( int i = 0; i < numLuns ; i++)
                {
                   // "reachable" is compared ignoring case. A lunNumber that is not numeric makes
                   // parseInt throw, and the catch below returns null.
                   if(db.getUidLunIndexField(arrayUniqueID, i, "reachable").equalsIgnoreCase("Y")  &&
                     (m_iLUN == Integer.parseInt(db.getUidLunIndexField(arrayUniqueID, i, "lunNumber"))))
                   {
						if(targetLunPath == null)
						{
							// Created lazily, so a scan with no match leaves the field null and
							// the method returns null.
							targetLunPath = new Vector(10,1);
						}
                       path = db.getUidLunIndexField(arrayUniqueID, i, "hostName").concat(":").
                              concat(db.getUidLunIndexField(arrayUniqueID, i, "deviceFile"));
                       targetLunPath.addElement(path);
                       GTrace.trace(this, 268435455, "Added: " + path) ;
                   }
                }
                GTrace.trace(this, 1,
                    "Out gettargetLUNPath()");
                return targetLunPath;

            } catch (Exception e) {
                GTrace.trace(this, 805306369,
                            "Exception: " + e.getMessage());
                return null;

            }
        }

    /**
     * Removes paths from the front of targetLunPath, opens the device object for each, and accepts
     * the first whose context page LUN ID equals lunID. Null objects, mismatches and exceptions
     * move on to the next path; when the list runs out, the result is false. It needs a non-null
     * list, which processReturnValue checks before queueing.
     */
    private boolean instanciateArrayObj()
    {
        GTrace.trace(this, 1,
            "In instanciateArrayObj()");
        String arrayId = null;
        while (targetLunPath.size() > 0)
        {
            arrayId = (String)targetLunPath.remove(0);
            m_array = (Array)DOFactory.getDeviceObject(arrayId);

            if (m_array == null)
            {
                GTrace.trace(this, 268435455,
                    "Discarded : " + arrayId +
                    " because m_array is null");
                continue;
            }
            try
            {

                // The array has to be opened before its context page LUN ID is read.
                m_array.open();
				if (m_array.getContextPageLunID() != lunID){
					GTrace.trace(this, 268435455,
						"Discarded : " + arrayId +
						" because LUN no. mismatch");
					continue;
				}

            }
            catch (Exception e)
            {
                GTrace.trace(this, 268435457,
                    "Exception: " + e.toString());
                continue;
            }
            GTrace.trace(this, 268435455,
                "Used : " + arrayId);
                return true;
		 }
    	return false;
	}

        /**
         * A format failure shows a dialog instead of propagating. refreshNow runs on every path,
         * so the panel re-reads the array after success, failure or no usable path.
         */
        public void doCommand()
        {
            if (instanciateArrayObj()){
                try {
                    m_array.formatLUN();
                } catch (Exception e) {
                    GTrace.trace(this, 268435457,
                            "Exception: " + e.toString());
                    HpOptionPane.createHpDialog(LogicalMgmtPanel.this,(getStr("unknowneeror") + "\n" + getStr("formaterror")),getStr("formatlun"), 3, 2,null,false);
                }
            }
            else{
                HpOptionPane.createHpDialog(LogicalMgmtPanel.this,(getStr("lunpatherror") + "\n" + getStr("formaterror")),getStr("formatlun"), 3, 2,null,false);
            }
            ArrayDM.instance().refreshNow();
        }
    }
}
