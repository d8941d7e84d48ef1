package com.hp.Array2001Mgr.gui.download;

import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.common.NoFocusTableHeader;
import com.hp.HpPanDev.Array2001Obj.ArrayDownloadableFru;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A java Swing JTable-derived class that uses the DeviceTableModel
 * for populating itself with rows and columns.  The DeviceTableModel
 * obtains the list of FRUs available for download and subsequently
 * returns it to be used here for filling out the column values. An
 * instance of this class is therefore specialized to display
 * download-capable devices of a given type (Controller/Battery, Disk,
 * LCC).  The type of device that this instance will display is passed
 * in the constructor.
 *
 * This table will always have 5 columns.  They are 
 *   - FRU (a.k.a slot)
 *	- Vendor
 *	- Product
 *	- Firmware revision level.
 *	- A check box in the right-most column for use by the user to ask 
 *      the download process to perform the update.
 */
public class DeviceTable extends JTable {
    protected char devType;
    protected DeviceTableModel dtm;

    protected static Message rb = new Message("com.hp.Array2001Mgr.gui.download.download");
    
    /**
     * Constructor for a table used in the download window.
     *
     * @param deviceType the character that indicates which type of 
     * device this instance of the table will show and encode.  Valid
     * values are 'C' Controller/Battery, 'D' Disk, 'L' LCC
     * @param cel listener added to the check box cell editor
     */
    public DeviceTable(char deviceType, CellEditorListener cel) {
	super();
	devType = deviceType;

	// The replacement header is built on the table's existing column model, so the columns that
	// setModel creates next show up in it.
	TableColumnModel tcm = getTableHeader().getColumnModel();
	setTableHeader(new NoFocusTableHeader(tcm));
	
	dtm = new DeviceTableModel(deviceType);
	setModel(dtm);
	setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	setColumnSelectionAllowed(false);
	getTableHeader().setReorderingAllowed(false);
	setRowHeight(20);
        // Columns 0 to 3 are capped at this width, and column 4 at 300.
        final int AUTO_SIZE = 200;	// Just make it BIG
	// Columns are addressed by position, so these calls must follow setModel, which creates the
	// five columns in the order of DeviceTableModel.localNames.
	suggestSize(0, 60, 70, AUTO_SIZE);
	suggestSize(1, 70, 80, AUTO_SIZE);
	suggestSize(2, 60, 50, AUTO_SIZE);
	suggestSize(3, 50, 55, AUTO_SIZE);
	suggestSize(4, 60, 60, 300);
	
	// One editor serves every row, and cel is told whenever a check box edit stops or is
	// cancelled.
	HpCheckBoxCellEditor checkBoxEditor = new HpCheckBoxCellEditor();
	checkBoxEditor.addCellEditorListener(cel);
	
	// Columns are found by their localized header text, so each key must give the same string the
	// model used as the column identifier, or getColumn throws.
	getColumn(getStr("selectForDownload")).setCellRenderer(new HpCheckBoxCellRenderer());
	getColumn(getStr("selectForDownload")).setCellEditor(checkBoxEditor);
 
	getColumn(getStr("FRU")).setCellRenderer(new FruNameRenderer());
	getColumn(getStr("vendorID")).setCellRenderer(new VendorIDRenderer());
	getColumn(getStr("productID")).setCellRenderer(new ProductIDRenderer());
	getColumn(getStr("currentFirmware")).setCellRenderer(new FirmwareRevisionRenderer());
    }

    /**
     * Updates (refreshes) the table (adds or removes rows).
     *
     * @return TRUE if this is the controller table and more than one
     * controller or more than one battery is present.  This case
     * requires the user to pick one or the other.  Otherwise FALSE
     * is returned.
     */
    public boolean update() {
	return dtm.updateTable();
    }

    /**
     * Forwards to the DeviceTableModel to handle the model-specific work
     * and cause and update of the display as appropriate.
     *
     * @param flag TRUE to enable the table, false to disable it.
     */
    public void setTableEnabled(boolean flag) {
	dtm.setTableEnabled(flag);
    }

    /**
     * Filters the rows of the table by product and firmware version.
     * Rows that do not match are hidden and disabled; all rows are
     * unselected.
     *
     * @param productID the string that identifies the type of device,
     * or "none" to not filter by product.  This is used to ensure that
     * only devices of the given type are offered.
     * @param fwVersion the String containing the firmware revision, or
     * "none" to not filter by revision.  Rows that already have this
     * revision are not offered.
     * @return TRUE if at least one row is still offered
     * @return FALSE otherwise
     */
    public boolean setProduct(String productID, String fwVersion) {
	// Set true if any row stays offered, including a row that could not be examined.
	boolean match = false;  // default assumption to no matches
	// Iterate thru all rows...
	for (int i = 0; i < dtm.getRowCount(); i++) {
	    boolean enable;
	    boolean visible;

	    // If the row cannot be examined, assume a match so that
	    // the user can continue.
	    try {
		// get this row's identity
		ArrayDownloadableFru adf = 
		    (ArrayDownloadableFru)dtm.getValueAt(
			i,
			getColumn(getStr("productID")).getModelIndex());

		String tableProductID;
		String tableFwVersion;
		
		tableProductID = adf.getFruIdentifier().getProductId();

		// Component type 10 compares the firmware revision, and every other type compares the
		// product revision.
		switch (adf.getFruLocation().getComponentType()) {
		case 10:
		    tableFwVersion = adf.getFruIdentifier().getFirmwareRevision();
		    break;
		default:
		    tableFwVersion = adf.getFruIdentifier().getProductRevision();
		}
		
		// if this is a different product...
		if ((!tableProductID.equals(productID) 
		     //  and we're not being told to quit filtering...
		     && !productID.equals("none"))      
		    
		    ||
		    
		    // or it already is at the same level
		    (tableFwVersion.equals(fwVersion)
		     //  and we're not being told to quit filtering by level
		     && !fwVersion.equals("none"))) {
		    enable = false;
		    visible = false;
		} else {
		    match = true;
		    enable = true;
		    visible = true;
		}

	    } catch (Exception e) {
		// Any failure while reading the row, such as a null identifier, leaves it offered and
		// counts as a match.
		match = true;
		enable = true;
		visible= true;
	    }

	    // reach into the table and do the work
	    HpCheckBoxCellState cellState 
		= (HpCheckBoxCellState)dtm.getValueAt(
		    i,
		    getColumn(getStr("selectForDownload")).getModelIndex());
	    
	    cellState.setVisible(visible);
	    cellState.setEnabled(enable);
	    // Every row is unchecked, whether it is offered or not, so no check survives a change of
	    // filter.
	    cellState.setSelected(false);
	}
	// The cell states were changed in place without model events, so the table is repainted by
	// hand.
	repaint();
	return match;
    }

    /**
     * To be used with great care.  This forces all rows that are
     * visible and enabled to be also "set selected"!!! The table
     * should have been filtered down in a previous call to
     * setProduct() before calling this.
     */
    public void selectAllMatches() {
	// Iterate thru all rows...
	for (int i = 0; i < dtm.getRowCount(); i++) {
	    // reach into the table and do the work
	    HpCheckBoxCellState cellState 
		= (HpCheckBoxCellState)dtm.getValueAt( 
		    i, getColumn(getStr("selectForDownload")).getModelIndex());
	    // Hidden or disabled rows are never checked. Each setSelected(true) raises the shared
	    // generation, so the last row checked here is the one the controller table keeps in
	    // isDownloadReady.
	    if (cellState.isVisible() && cellState.isEnabled()) {
		cellState.setSelected(true);
	    }		
	}
	repaint();
    }


    /***********************************************************************
     * Protected Methods
     ***********************************************************************/

    /**
     * In particular, min, prefer and max sizes are set for
     * the column indicated.
     *
     * @param colNum number of the column being altered.
     * @param min parm to setMinWidth.
     * @param prefer parm to setPreferredWidth.
     * @param max parm to setMaxWidth, 0 to skip this one
     */
    protected void suggestSize(int colNum, int min, int prefer, int max) {
	TableColumnModel tabColMod = getColumnModel();
	TableColumn column = tabColMod.getColumn(colNum);
	column.setMinWidth(min);
	column.setPreferredWidth(prefer);
	// A max of 0 or less leaves the column's default maximum width.
	if (max > 0) {
	    column.setMaxWidth(max);
	}
    }

    /**
     * All strings in the GUI must be internationalizable.
     *
     * @param key name of resource file key.
     *
     * @return String associated with that key in the correct
     * language of the resource file that was read in.
     */
    protected String getStr(String key) {
	return rb.getStr(key);
    }
    
    /**
     * Checks whether any visible, enabled row is selected for download.
     * For the controller table only the most recently selected row is
     * kept selected.
     *
     * @return TRUE if at least one row is selected for download.
     */
    public boolean isDownloadReady() {
	boolean rslt = false;
	// -1 means nothing is selected yet, since setSelected(true) always gives a generation of 1 or
	// more.
	int latestRow = -1;	  
	long latestGen = -1;
	
	//======================================================
	// Go thru each row
	//------------------------------------------------------
	for (int i = 0; i < dtm.getRowCount(); i++) {

	    HpCheckBoxCellState cellState 
		= (HpCheckBoxCellState)dtm.getValueAt(
		    i,
		    getColumn(getStr("selectForDownload")).getModelIndex());

	    if (cellState.isVisible() && cellState.isEnabled() 
		&& cellState.isSelected()) {
		rslt = true;
		
		// Generations are unique per selection, so the highest one marks the row clicked last.
		if (cellState.getGeneration() > latestGen) {
		    latestRow = i;
		    latestGen = cellState.getGeneration();
		}
	    }
	}
	// Only the controller table is cut down to one selection, while the disk and LCC tables may
	// keep many. For example, rows 0 and 2 checked with generations 5 and 7 leave only row 2
	// checked.
	if (devType == 'C' && latestRow >= 0) {
	    // We may have one or more selected "devs".  The order of
	    // clicks dictates which one is the applicable "dev", so make
	    // sure to unselect all but the latest generation.
	    boolean repaintNeeded = false;
	    for (int i = 0; i < dtm.getRowCount(); i++) {
		HpCheckBoxCellState cellState 
		    = (HpCheckBoxCellState)dtm.getValueAt(
			i,
			getColumn(getStr("selectForDownload")).getModelIndex());
		if (cellState.isVisible() && cellState.isEnabled() 
		    && cellState.isSelected() && i != latestRow) {
		    repaintNeeded = true;
		    cellState.setSelected(false);
		}
	    }
	    // Repaint only when a check was actually cleared.
	    if (repaintNeeded) {
		repaint();
	    }
	}
	
	return (rslt);
    }
}
