package com.hp.Array2001Mgr.gui.download;

import com.hp.Array2001Mgr.common.DownloadableFruList;
import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.HpPanDev.Array2001Obj.ArrayDownloadableFru;
import com.hp.PanUtils.GTrace;

import javax.swing.table.DefaultTableModel;

/**
 * One of a set of three tables is used in the download window to 
 * contains information about Disk, Controller and LCC devices (hence
 * 'DeviceTableModel').
 */

public class DeviceTableModel extends DefaultTableModel {
    
    protected static Message rb = new Message("com.hp.Array2001Mgr.gui.download.download");

    /**
     * The names are resolved once, at class load, and shared by every instance. Their order fixes
     * the column indexes that DeviceTable and isCellEditable (column 4) rely on.
     */
    protected static String[] localNames = {
	getStr("FRU"),
	getStr("vendorID"),
	getStr("productID"),
	getStr("currentFirmware"),
	getStr("selectForDownload")};

    protected char devType;	// What's being stored in this instance
    /**
     * This list is shared by all three tables. Only the 'C' branch refreshes it, and the 'D' and
     * 'L' branches read it as last refreshed.
     */
    protected static DownloadableFruList dfl = null;

    /**
     * Static, so enabling or disabling any one table affects every DeviceTableModel.
     */
    protected static boolean tableEnabled = true;
    
    /**
     * Constructor - creates the five columns and names them.
     * @param devType char(acter) that specifies which type of table
     * to construct: C = Controller, D = Disk, L = LCC
     */
    public DeviceTableModel(char devType) {
	super(0, 5);
	this.devType = devType;
	setColumnIdentifiers(localNames);
    }

    /**
     * Determines which devices of the given type (from above) are
     * download capable.  The table is then 
     * brought into alignment with that list.  Rows that are no longer
     * in the array list are removed from the table.  New rows are added.
     * The rows in the middle are simply updated with the current data.
     *
     * @return TRUE If this is the controller table and it contains more
     * than one controller or more than one battery.
     *
     * @return FALSE otherwise.
     */
    public boolean updateTable() {
	if (dfl == null) {
	    GTrace.trace(this, 2, "calling dfl = new DownloadableFruList");
	    dfl = new DownloadableFruList();
	}

	// Any other devType leaves the table unchanged and returns false.
	switch (devType) {
	case 'C':
	    try {
		GTrace.trace(this, 2, "calling dfl.updateLists()");
		dfl.updateLists(ArrayDM.instance().getArray());
	    } catch (Exception e) {
		// If the refresh fails, the rows are left as they are and false is returned.
		return false;
	    }
	    ArrayDownloadableFru[] 
		controllers = dfl.getControllerList(),
		battery = dfl.getBatteryList();
		
	    // Controllers come first, then batteries. For example, 2 controllers and 1 battery make 3
	    // entries and return true.
	    ArrayDownloadableFru[]
		controllerList = new ArrayDownloadableFru[controllers.length + battery.length];
	    
	    
	    int listEndIndex = 0;
	    for (int i = 0; i < controllers.length; i++) {
		controllerList[listEndIndex++] = controllers[i];
	    }
	    for (int i = 0; i < battery.length; i++) {
		controllerList[listEndIndex++] = battery[i];
	    }
	    
	    
	    GTrace.trace(this, 2, "calling tableMerge(getControllerList())");
	    tableMerge(controllerList);
	    if (controllers.length > 1 || battery.length > 1) {
		return true;
	    }
	    break;

	case 'D':
	    GTrace.trace(this, 2, "calling tableMerge(getDiskList())");
	    tableMerge(dfl.getDiskList());
	    break;

	case 'L':
	    GTrace.trace(this, 2, "calling tableMerge(getLCClist())");
	    tableMerge(dfl.getLCClist());
	    break;
	}
	return false;
    }
    
    
    /***********************************************************************
     * Protected methods
     ***********************************************************************/


    /**
     * For a given table and list, sync'ups them.  That is, we expect that the
     * table already contains some data and that the same type of data is
     * in the list.  We merge them together, maintaining the order inherent
     * in the arrays.
     *
     * @param data array of FRUs used to extract displayable data.
     */
    protected void tableMerge(ArrayDownloadableFru[] data) {
	// A merge join that assumes both the rows and data are in fruCompare order of their location
	// strings. A negative result means the table entry comes first and is gone from the list, and
	// a positive result means the data entry is new.
	int dataIndex = 0, row = 0;
	
	// The loop runs until both the data and the rows are used up.
	while (dataIndex < data.length || row < getRowCount()) {
	    // If we ran out of rows, then we're behind.
	    //  add a new row.
	    if (row >= getRowCount()) {
		HpCheckBoxCellState hpcbcs = new HpCheckBoxCellState();

		// The four display columns share the FRU object, and each renderer picks its own field.
		// The new check box state starts hidden and disabled.
		this.addRow(new Object[] {
		    data[dataIndex],
		    data[dataIndex],
		    data[dataIndex],
		    data[dataIndex],
		    hpcbcs} );
		row++; dataIndex++;	// bump past the new row
		continue;
	    }
	    
	    // At the data end already.
	    //
	    // The remaining table rows are no longer in the list,
	    // so remove them.
	    if (dataIndex >= data.length) {
		while (row < getRowCount()) {
		    // removeRow shifts the later rows up, so row keeps pointing at the next one.
		    this.removeRow(row);
		}
		break;
	    }
	    
	    // At this point, both the table and the data
	    // still have entries at the current index, so they need to be
	    // aligned as needed to have the best mapping.
	    
	    ArrayDownloadableFru adf = (ArrayDownloadableFru)getValueAt(row, 0);

	    String tableString, dataString;
	    
	    try {
		tableString = adf.getFruLocation().getString(); 
		dataString = data[dataIndex].getFruLocation().getString();
	    } catch (Exception e) {
		// If a location cannot be read, the merge stops and the remaining rows and data are left
		// as they are.
		break;
	    }

	    int pos = DownloadableFruList.fruCompare(tableString, dataString);
	    
	    // The table contains a row which needs to be deleted
	    if (pos < 0) {
		// row is not advanced because the next row moves into this index.
		removeRow(row);
	    } 

	    // New data needs to be added to the table
	    else if (pos > 0) {
		HpCheckBoxCellState hpcbcs = new HpCheckBoxCellState();
		insertRow(row, new Object[] {
		    data[dataIndex],
		    data[dataIndex],
		    data[dataIndex],
		    data[dataIndex],
		    hpcbcs} );
		row++; dataIndex++;	// bump past the new row
	    }
	    
	    // Old data from the last pass, just needs updating
	    else if (pos == 0) {
		// Only the four display columns are replaced, so the check box state in column 4, and with
		// it the user's choice, survives a refresh.
		for (int i = 0; i < 4; i++)			
		    setValueAt(data[dataIndex], row, i);
		dataIndex++;
		row++;
	    }
	}
    }
    
    /**
     * Called by the DeviceTable (the JTable-derived object) to set
     * whether the table can be edited, or if it is locked. 
     */
    public void setTableEnabled(boolean flag) {
	tableEnabled = flag;
    }
    
    /**
     * Only the check box column is editable, and only when the table
     * is enabled and the cell is enabled and visible.
     */
    public boolean isCellEditable(int row, int col) {

	// If the table is not enabled to be edited,
	//  the cell cannot be edited
	if (!tableEnabled) {
	    return false;
	}

	// If the column number is right...
	if (col == 4) {

	    // get the object which contains the state info
	    // for when/if the cell is enabled for edit.
	    HpCheckBoxCellState cellState 
		= (HpCheckBoxCellState)getValueAt(row, col);

	    // Tell table if cell should be enabled wrt state
	    if (cellState.isEnabled() && cellState.isVisible()) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Utility method to return the string associated with
     * a given resource symbol for string localization/internationalization
     * purposes
     *
     * @param key string describing symbolic key
     *
     * @return the value associated with the key
     */
    protected static String getStr(String key) {
	return rb.getStr(key);
    }
}
