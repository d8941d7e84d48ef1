package com.hp.Array2001Mgr.gui.performance;

import javax.swing.table.DefaultTableModel;

/******************************************************************************
 * class JClassTableModel extends DefaultTableModel
 *
 * this class extends the table model for the JTable in the JClass Chart.
 * It keeps track of the data in the table and the column names of the table.
 */
public class JClassTableModel extends DefaultTableModel {

    /**
     * public void setUpModel()
     * <p>
     * set's up the internal reference to MAX_ROWS,
     * initialize's the columnCount variable, allocate's memory for columnNames
     * and allocate's memory for the data matrix
     *
     */
    public void setUpModel(int size) {
        // Must run before any value or name access, because data and columnNames start out null.
        columnCount = 0;
        MAX_ROWS = size;
        columnNames = new String[MAX_COLUMN_COUNT];
        // Capacity is fixed at MAX_COLUMN_COUNT metrics by size rows.
        data = new Object[MAX_ROWS][MAX_COLUMN_COUNT];
    }


    /**
     * public void setUpModelForDateChange()
     * <p>
     * set's up anew the MAX_ROWS. Initialize's the
     * columnCount variable, and allocate's memory for the data matrix.  Doesn't
     * allocate memory for the columnNames array
     *
     */
    public void setUpModelForDateChange(int size) {
        // Keeps the old names but clears all data. With columnCount at 0, no column is visible
        // until columns are filled again.
        columnCount = 0;
        MAX_ROWS = size;
        data = new Object[MAX_ROWS][MAX_COLUMN_COUNT];
    }


    /**
     * public String getColumnName()
     * <p>
     * returns the column header name corresponding to 'column'
     *
     * @param column    index of desired column name
     * @return            String giving column name
     */
    public String getColumnName(int column) {
        // With no filled columns, every index reports "none".
        if (0 != columnCount)
            return columnNames[column];
        else
            return "none";
    }


    /**
     * public void setColumnNames()
     * <p>
     * sets the column names as instructed by the PerformancePanel parent class,
     * for each of the filled columns
     *
     * @param names    array object containing new column names
     */
    public void setColumnNames(Object[] names) {
        // Copies only the first columnCount names, so names must have at least that many entries.
        for (int i = 0; i < columnCount; i++)
            columnNames[i] = (String)names[i];
    }


    /**
     * public int getColumnCount()
     * <p>
     * returns the number of filled columns kept by this model
     *
     * @return    int giving number of columns
     */
    public int getColumnCount() {
        return columnCount;
    }


    /**
     * public int getNumFilledColumns()
     * <p>
     * returns the number of columns that are filled in the table
     *
     * @return    int number of columns that are filled
     */
    public int getNumFilledColumns() {
        return columnCount;
    }


    /**
     * public void setNumFilledColumns()
     * <p>
     * the goal of public void setNumFilledColumns() is to increment the column
     * count
     *
     */
    public void setNumFilledColumns() {
            // Call this once after filling the next column through setValueAt. There is no upper
            // check here, and the data array has MAX_COLUMN_COUNT columns.
            columnCount++;
    }

    /**
     * public void removeMetric()
     * <p>
     * removes a column of values from the table.  To do this, a temporary
     * array 'temp' is created and filled with the column names that are
     * going to be kept.  Then the model's columnNames array is set as the
     * reference to the temporary array 'temp'.  All remaining columns
     * are moved one column to the left in the model, overwriting
     * the data for the column to be removed.
     *
     * @param columnNumber    number of column to be removed
     */
    public void removeMetric(int columnNumber) {
        // Compacts the names over the whole array, so the last slot becomes null.
        String[] temp = new String[columnNames.length];
        int counter = 0;

        //create a temporary array for all of the metric names except the one
        //to be removed
        for (int i = 0; i < columnNames.length; i++) {
            if (i != columnNumber) {
                temp[counter] = columnNames[i];
                counter++;
            }
        }

        //set the columnNames array in the table model equal to the temporary
        columnNames = temp;
        temp = null;

        //push each column to the right of the column being removed one
        //column to the left, overwriting the column being removed
        for (int i = columnNumber+1; i < columnCount; i++) {
            for (int j = 0; j < MAX_ROWS; j++) {
                Object tempValue = getValueAt(j,i);
                setValueAt(tempValue, j, i-1);
            }
        }

        //decrement the columnCount variable
        columnCount--;
    }


    /**
     * public void removeAll()
     * <p>
     * removes all information from the table model
     *
     */
    public void removeAll() {
        // Keeps the current row count.
        columnCount = 0;
        columnNames = new String[MAX_COLUMN_COUNT];
        data = new Object[MAX_ROWS][MAX_COLUMN_COUNT];
    }


    /**
     * Returns an attribute value for the cell at <I>row</I>
     * and <I>column</I>.
     * @param   row      the row whose value is to be looked up
     * @param   column    the column whose value is to be looked up
     * @return     the value Object at the specified cell
     */
    public Object getValueAt(int row, int column) {
        return data[row][column];
    }


    /**
     * public void setValueAt()
     * <p>
     * Stores the value only if 'column' is one of the filled columns or the
     * next column to be filled; otherwise no data is set.
     *
     * @param value        data to be set
     * @param row        row in which data is to be set
     * @param column    column in which data is to be set
     */
    public void setValueAt(Object value, int row, int column) {
        // Writes are allowed into filled columns and into the next empty one, so a new column can
        // be filled before setNumFilledColumns counts it. Writes further right are dropped.
        if (column < columnCount) {
            data[row][column] = value;
        } else if (column == columnCount) {
            data[row][column] = value;
        }
    }


    /**
     * public int getRowCount()
     * <p>
     * returns the number of rows in the table model
     *
     * @return    int number of rows
     */
    public int getRowCount() {
        return MAX_ROWS;
    }


    /**
     * Matches the 20 series rows that MetricDataSource allocates.
     */
    private int MAX_COLUMN_COUNT = 20; /*** maximum columns that can be on the table; each represents a metric ***/
    private int MAX_ROWS = 0; /*** maximum rows in the table; each corresponds to histogram point ***/
    private int columnCount;
    private String[] columnNames; /*** column headers ***/
    private Object[][] data; /*** data for the table ***/
}
