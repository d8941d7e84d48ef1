package com.hp.Array2001Mgr.gui.configuration;

import com.hp.commandview.common.ui.gui.table.HpSortableTableModel;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the HostPort Editing screen.
 */
public class HostPortTableModel extends AbstractTableModel
        implements HpSortableTableModel {
    private String[] myColumnNames;
    private int[] m_iIndexes;
    private Vector myRows;

    /**
     * The data vector is kept by reference, so later changes made through getHpbTable() show up in
     * this model.
     */
    public HostPortTableModel(String[] columns, int rows, Vector initialData) {
        myColumnNames = columns;
        myRows        = initialData;
    }

    /**
     * Return the number of rows in the model
     */
    public int getRowCount() {
        return myRows.size();
    }

    /**
     * Return the number of columns in the model
     */
    public int getColumnCount() {
        return myColumnNames.length;
    }

    /**
     * Add a row to the table
     * @param the new row
     */
    public void addRow(Vector rowData) {
        // Rows are Vectors, so contains() compares them element by element and a row equal to an
        // existing one is ignored without an event.
        if (!myRows.contains(rowData)) {
            myRows.add(rowData);
            fireTableRowsInserted(myRows.size() - 1, myRows.size() - 1);
        }
    }

    /**
     * Refresh the table rows
     */
    public void refreshTable(Vector newData) {
        myRows = newData;
        fireTableDataChanged();
    }

    /**
     * Remove rows from table
     * @param the table row to be removed (in array terms: 0-x)
     */
    public void removeRow(int row) {
        // The view row is mapped through the index array before removal. The deleted event uses
        // the mapped position.
        int tempRow = lookupRowNum(row);
        myRows.remove(tempRow);
        fireTableRowsDeleted(tempRow, tempRow);
    }

    /**
     * Remove a set of rows from the table, this returns the set of rows that
     * have been removed from the table.
     * @param the row indexes to remove
     * @return Object array containing the removed rows.
     */
    public Object[] removeRowSet(int[] rows) {
        int[] modelRows = new int[rows.length];

        for (int i = 0; i < rows.length; i++) {
            modelRows[i] = lookupRowNum(rows[i]);
        }

        // Sorting lets the loop run from the highest position down. The returned array then lists
        // the removed rows in ascending row order, e.g. view rows {4,1} return rows 1 and 4 in
        // that order.
        Arrays.sort(modelRows);
        Object[] removedRows = new Object[modelRows.length];

        for (int j = modelRows.length - 1; j >= 0; j--) {
            removedRows[j] = myRows.get(modelRows[j]);
            myRows.remove(removedRows[j]);
        }

        fireTableDataChanged();

        return removedRows;
    }

    /**
     * Remove a set of rows from the table, this returns the set of rows that
     * have been removed from the table.
     * @param the unique lun wwn what will be removed.
     * @return Vector containing the removed rows.
     */
    public Vector removeRowSet(String wwn) {
        // Matches are gathered first and removed in a second pass, so removing does not shift
        // positions while the first loop is still scanning. The wwn is compared against column 0
        // of each row.
        Vector removedRows = new Vector();

        for (int i = 0; i < myRows.size(); i++) {
            Vector theRow = (Vector) myRows.get(i);

            if (((String) theRow.get(0)).equals(wwn)) {
                removedRows.add(theRow);
            }
        }

        for (int j = 0; j < removedRows.size(); j++) {
            myRows.remove(removedRows.get(j));
        }

        fireTableDataChanged();

        return removedRows;
    }


    /**
     * Return the value at a particular cell in the table based on its row and
     * column position
     * @param row which row to look at
     * @param column which column to look at
     * @return data object in the table at row, column
     */
    public Object getValueAt(int row, int column) {
        int realRow = lookupRowNum(row);
        Object result = null;
        // lookupRowNum(-1) fails inside its own try block and returns -1 unchanged, so a -1 row
        // yields null here.
        if (-1 != realRow) {
            Vector theRow = (Vector) myRows.get(realRow);
            result = theRow.get(column);
        }
        return result;
    }

    public void setValueAt(Object obj, int row, int column) {
        // The row Vector is changed in place.
        Vector currentRow = (Vector) myRows.get(lookupRowNum(row));
        currentRow.setElementAt(obj, column);
        fireTableRowsUpdated(lookupRowNum(row), lookupRowNum(row));
    }

    /**
     * Returns the column name
     * @param column which column name to return
     * @return String with the column name
     */
    public String getColumnName(int column) {
        return myColumnNames[column];
    }

    /**
     * This method is useful to get a reference to the data model from outside
     * of this class because i want to reference the vector of data
     */
    public Vector getHpbTable() {
        // This is the live vector. Changes made through it fire no table events.
        return myRows;
    }

    /***
     * Method to return the indexes of the table rows to allow sorting
     * if the number of rows in the table have changed then, we need
     * to recreate the index array.
     */
    public int[] getIndexes() {
        // The index array is an identity mapping, e.g. 3 rows give {0,1,2}. It is rebuilt only
        // when the row count differs from the cached length.
        int iNumRows;

        iNumRows = getRowCount();
        if ((m_iIndexes != null) && (m_iIndexes.length == iNumRows)) {
            return m_iIndexes;
        }
        m_iIndexes = new int[iNumRows];

        // populate indexes automatically
        for (int i = 0; i < iNumRows; i++) {
            m_iIndexes[i] = i;
        }
        return m_iIndexes;
    }

    protected int lookupRowNum(int iRow) {
        int iNewRow;

        iNewRow = iRow;
        try {
            try {
                // A row at or beyond the index array length is returned unmapped. Any exception
                // here is printed and the row passed in is returned.
                if (getIndexes().length > iRow) {
                    iNewRow = getIndexes()[iRow];
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            return iNewRow;
        }
    }
}
