package com.hp.Array2001Mgr.gui.status;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table of sub-components: four columns named by the caller, one row per String[4]
 * holding name, type, id and status. A null row shows as blank cells.
 */
public class CompTableModel extends AbstractTableModel
{
    private final String[] colNames;
    private final String[][] data;

    public CompTableModel(String[] colNames, String[][] data)
    {
	this.colNames = colNames;
	this.data = data;
    }

    public int getRowCount()
    {
	return data.length;
    }

    public int getColumnCount()
    {
	return 4;
    }

    public String getColumnName(int col)
    {
	return colNames[col];
    }

    public Object getValueAt(int row, int col)
    {
	if (data[row] == null) {
	    return "";
	}
	return data[row][col];
    }
}
