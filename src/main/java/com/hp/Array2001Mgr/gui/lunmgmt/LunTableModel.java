package com.hp.Array2001Mgr.gui.lunmgmt;

import com.hp.Array2001Mgr.gui.common.Message;

import javax.swing.table.DefaultTableModel;

/**
 * The base class for a <code>LunTableModel</code>.
 */
public abstract class LunTableModel extends DefaultTableModel {

	/** Supports capacity calculations */
	private Message rb = new Message("com.hp.Array2001Mgr.gui.lunmgmt.lunmgmt");
	/**
	 * This default is kept when the "gbsize" resource is missing or does not parse as a long.
	 */
	private long gbSize = 1024;
	protected final String[] columnNames;
	
	/**
	 * Constructor
	 *
	 *  @param  columnNames Column name array.
	 */
	public LunTableModel(String[] columnNames) {
		super(columnNames, 0);
		try {
			gbSize = Long.parseLong(rb.getStr("gbsize"));
		} catch (Exception e) {}
		this.columnNames = columnNames;
    }

	/**
	 * Return false.
	 * 
	 * @param   row The row.
	 * @param   column The column.
	 * @return  false.
	 */
	public boolean isCellEditable(int row, int column) { return false; }

	/**
	 * Return the class of the value in the first row of a column.
	 * 
	 * @param   c The column.
	 * @return  The class.
	 */
	public Class getColumnClass(int c) {
		// This needs at least one row and a non-null value in row 0 of column c. Otherwise it
		// throws.
		return getValueAt(0, c).getClass();
    }

	/**
	 * Return a column name.
	 * 
	 * @param   column The column number.
	 * @return  The name.
	 */
	public String getColumnName(int column) { return columnNames[column]; }

	/**
	 * Convert a capacity value (bytes) to gigabytes.
	 * @param capacity capacity in bytes
	 * @return double gb value of capacity
	 */
	protected double capacityToGB(long capacity) {
		// The divisor is gbSize times 1024 times 1024. With gbSize 1024, 2147483648 bytes gives
		// 2.0. A gbSize of 0 gives Infinity, or NaN for a capacity of 0.
		return (double)(capacity)/(gbSize*1024*1024);
    }

}
