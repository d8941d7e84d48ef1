package com.hp.Array2001Mgr.gui.download;

import com.hp.Array2001Mgr.gui.common.HpCellRenderer;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.common.NoFocusTableHeader;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class describes the GUI-managed table used in the download GUI.
 * The table itself contains one row and four columns. The columns
 * describe the following information about the download:
 * <ol>
 * <li> FRU (slot)
 * <li> vendor id
 * <li> product id
 * <li> firmware file
 * </ol>
 */
public class DownloadTable extends JTable {

    /***********************************************************************
     * Public Methods
     ***********************************************************************/

    /**
     * DEFAULT constructor for a table used in the download window.
     */
    public DownloadTable() {
	super();
	TableColumnModel tcm = getTableHeader().getColumnModel();
	setTableHeader(new NoFocusTableHeader(tcm));
	// localNames is an instance field, set after super() returns and before this line, so the
	// model can read it here.
	dtm = new DownloadTableModel(this);
	setModel(dtm);
	setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	setColumnSelectionAllowed(false);
	getTableHeader().setReorderingAllowed(false);
	setRowHeight(20);

	// Columns are addressed by position, and every maximum is 200.
	suggestSize(0, 50, 50, 200);
	suggestSize(1, 50, 60, 200);
	suggestSize(2, 50, 60, 200);
	suggestSize(3, 60, 70, 200);
	
	// Every column gets the same renderer. Columns are looked up by header text, which is the same
	// array the model used as identifiers.
	for (int i = 0; i < localNames.length; i++) {
	    getColumn(localNames[i]).setCellRenderer(new HpCellRenderer());
	}
    }

    /**
     * Puts the row back to its initial "not started" values.
     */
    public void reset() {
	// The model always has exactly one row, so every setter writes row 0.
	setSlot(getStr("notStarted"));
	setVendorID(getStr("emptyField"));
	setProductID(getStr("emptyField"));
	setFirmwareFile(getStr("emptyField"));
    }

    /**
     * accessor method for setting the slot field/column of the row 0.
     */

    public void setSlot(String slot) {
	// getColumn throws if localNames[0] is not a header of this table.
	dtm.setValueAt(slot, 0, getColumn(localNames[0]).getModelIndex());
    }
    
    /**
     * accessor method for setting the vendor id field/column of the row 0.
     */
    public void setVendorID(String vendorID) {
	dtm.setValueAt(vendorID, 0, getColumn(localNames[1]).getModelIndex());
    }
    
    /**
     * accessor method for setting the product id field/column of row 0.
     */
    public void setProductID(String productID) {
	dtm.setValueAt(productID, 0, getColumn(localNames[2]).getModelIndex());
    }
    
    /**
     * accessor method for setting the firmware file field/column of row 0.
     */
    public void setFirmwareFile(String firmwareFile) {
	dtm.setValueAt(firmwareFile, 0, getColumn(localNames[3]).getModelIndex());
    }
    
    /**
     * Accessor method to read the product ID from row 0.  
     *
     * @return productID String containing the product ID
     */
    public String getProductID() {
	// The cells start as null, so this returns null until setProductID or reset has run. A value
	// that is not a String would throw ClassCastException.
	return (String)dtm.getValueAt(0, getColumn(localNames[2]).getModelIndex());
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
     * @param max parm to setMaxWidth, 0 to skip this one.
     */     
    protected void suggestSize(int colNum, int min, int prefer, int max) {
	TableColumnModel tabColMod = getColumnModel();
	TableColumn column = tabColMod.getColumn(colNum);
	column.setMinWidth(min);
	column.setPreferredWidth(prefer);
	if (max > 0) {
	    column.setMaxWidth(max);
	}
    }
    
    /**
     * All resource strings are looked up through the Message
     * resource for localization.
     *
     * @param key earmark for the resource.
     */
    protected String getStr(String key) {
	return rb.getStr(key);
    }
    
    /***********************************************************************
     * Inner classes
     ***********************************************************************/
    
    /**
     * Code for DefaultTableModel.  All cells are not editable.  This
     * class is here solely to implement the one method.
     */
    static class DownloadTableModel extends DefaultTableModel {
	private final DownloadTable table;

	public DownloadTableModel(DownloadTable table) {
	    // Fixed at one row of four cells, all null until set.
	    super(1, 4);
	    this.table = table;
	    setColumnIdentifiers(table.localNames);
	}
	
	/**
	 * Display only: the user can never edit a cell, though setValueAt still works from code.
	 */
	public boolean isCellEditable(int row, int column) {
	    return false;
	}
    }
    
    /***********************************************************************
     * Data
     ***********************************************************************/
    
    protected DownloadTableModel dtm;
    
    /**
     * The message/resource file that I will use.
     */
    protected static Message rb = new Message("com.hp.Array2001Mgr.gui.download.download");
    
    /***********************************************************************
     * Constants
     ***********************************************************************/
    
    protected final String[] localNames = {
	getStr("FRU"),
	getStr("vendorID"),
	getStr("productID"),
	getStr("firmwareFile")};
}
