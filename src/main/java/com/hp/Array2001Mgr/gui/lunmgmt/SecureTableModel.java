package com.hp.Array2001Mgr.gui.lunmgmt;

import com.hp.commandview.common.ui.gui.table.HpSortableTableModel;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/*
 * This is a <code>TableModel</code> subclass for the "Secure Manager"
 * feature.
 */
public class SecureTableModel extends AbstractTableModel implements HpSortableTableModel {

	/** The column names for this table. */
	private String[] myColumnNames;
	/** A vector containing a vector for each row in the table. */
	private Vector myRows;
	/** Something needed to implement HpSortableTableModel */
	private int[] m_iIndexes;
	private int myNumRows;

	/**
	 * Constructor. Builds a <code>SecureTableModel</code> using the passed
	 * values.
	 *
	 * @param columns The column names for this table
	 * @param rows The number of rows in this table
	 * @param initialData A vector of vectors containing data to display in the table.
	 */
	public SecureTableModel(String[] columns, int rows, Vector initialData) {

		super();
		myColumnNames = columns;
		// The caller's vector is kept, not copied. getSecurityTable returns this same vector, and
		// a null here makes getRowCount throw.
		myRows = initialData;
		m_iIndexes = null;
	}

	/**
	 * Retrieves the number of rows in the table.
	 * @return The number of rows in this table.
	 */
	public int getRowCount() {
		return myRows.size();
	}

	/**
	 * Retrieves the number of columns in this table.
	 * @return The number of columns in this table.
	 */
	public int getColumnCount() {
		return myColumnNames.length;
	}

	/**
	 * Adds a row with the values passed to the data.
	 * @param rowData A vector of values for each column in a new row.
	 */
	public void addRow(Vector rowData) {
		// contains uses element-wise equality, so a row equal to an existing one is ignored and no
		// event fires.
		if (!myRows.contains(rowData)) {
			myRows.add(rowData);
			fireTableRowsInserted(myRows.size()-1, myRows.size()-1);
		}
	}

	/**
	 * Replaces the table data with the passed rows.
	 */
	public void refreshTableData(Vector newData) {
		// The index array is rebuilt only if the new row count differs from the old one.
		myRows = newData;
		fireTableDataChanged();
	}

	/**
	 * Removes a row.
	 * @param row The row number to be removed.
	 * @return A Vector containing the row contents.
	 */
	public Vector removeRow(int row) {
		// The view row is mapped through the index array first, and the event reports the data
		// index.
		int tempRow = lookupRowNum(row);
		Vector removedItem = (Vector) myRows.remove(tempRow);
		fireTableRowsDeleted(tempRow, tempRow);
		return removedItem;
	}

	/**
	 * Removes a set of rows.
	 * @return The removed rows, ordered by their data row number.
	 */
	public Object[] removeRowSet(int[] rows) {
		// View rows are mapped to data indices, sorted, then removed from highest to lowest. View
		// rows {4,1} give {1,4}, and the result is in that order.
		int[] modelRows = new int[rows.length];
		for (int i=0; i<rows.length; i++)
			modelRows[i] = lookupRowNum(rows[i]);
		Arrays.sort(modelRows);
		Object[] removedRows = new Object[modelRows.length];
		for (int j=modelRows.length-1; j>=0; j--) {
			removedRows[j] = myRows.get(modelRows[j]);
			// remove(Object) drops the first equal element, which is this row only while no two
			// rows are equal.
			myRows.remove(removedRows[j]);
		}
		fireTableDataChanged();
		return removedRows;
	}

	/*
	 * Retrieves an entire row, as a Vector object.
	 * @return A vector containing an entire row in the table.
	 */
	public Vector getEntry(int index) {
		return (Vector) myRows.get(lookupRowNum(index));
	}

	/**
	 * Modifies (updates) a row in the table. The row being modified is replaced
	 * by the passed vector.
	 */
	public void editEntry(int index, Vector newEntry) {
		// The edit is skipped when an equal row exists anywhere, including the unchanged row
		// itself.
		if (!myRows.contains(newEntry)) {
			myRows.setElementAt(newEntry, lookupRowNum(index));
			fireTableRowsUpdated(lookupRowNum(index), lookupRowNum(index));
		}
	}

	/**
	 * Retrieves a value from a cell of this table.
	 *
	 * @param row The row of the desired value.
	 * @param column The column of the desired value.
	 * @return Object The value in the desired cell.
	 */
	public Object getValueAt(int row, int column) {
		int realRow = lookupRowNum(row);
		Object result = null;
		// lookupRowNum yields -1 only for input -1, and that case returns null.
		if (-1 != realRow) {
			Vector theRow = (Vector) myRows.get(realRow);
			result = theRow.get(column);
		}
		return result;
	}

	/**
	 * Retrieves a column name for the desired column number.
	 * @param column The column number
	 * @return String The name of the column
	 */
	public String getColumnName(int column) {
		return myColumnNames[column];
	}

	/**
	 * Retrieves the data set in this <code>SecureTableModel</code>.
	 * @return The entire data set.
	 */
	public Vector getSecurityTable() {
		return myRows;
	}

	/**---------------------------------------------------------------------
     *  Interface methods for HpSortableTableModel
     */

	/** Get the array of row indexes, rebuilt as an identity mapping
		whenever the row count changes.
		@return an array of row indexes
	 */
	public int[] getIndexes() {
		int iNumRows = getRowCount();

		// With an unchanged row count the previous mapping is reused. Otherwise an identity
		// mapping replaces it, for example 3 rows give {0,1,2}.
		if (m_iIndexes != null && m_iIndexes.length == iNumRows) {
			return m_iIndexes;
		}

		m_iIndexes = new int[iNumRows];
		for (int i = 0; i < iNumRows; i++) {
			m_iIndexes[i] = i;
		}

		return m_iIndexes;
	}

	/**
	 * Maps a row number through the index array. Returns the passed row
	 * number if it is outside the index array.
	 */
	protected int lookupRowNum(int iRow) {
	
		// Rows past the end come back unchanged. A negative row throws inside, is printed, and is
		// returned as passed. The return in finally means no exception escapes.
		int iNewRow = iRow;
		
	  try {
	  	try {
			if (getIndexes().length > iRow)
				iNewRow = getIndexes()[iRow];
		} 
		catch (Exception e)
		{
			  e.printStackTrace();
			
		}
		finally {
			return iNewRow;
		}
		} catch (Throwable e) {
			return iNewRow;
		}
		
    }
}
