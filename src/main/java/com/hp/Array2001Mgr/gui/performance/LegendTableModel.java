package com.hp.Array2001Mgr.gui.performance;

import java.util.ResourceBundle;

import javax.swing.table.DefaultTableModel;

/**
 * Manages data used to build performance legend table
 */
public class LegendTableModel extends DefaultTableModel {
    private String[] columnNames;

    /**
     * Column positions; these must follow the order of the row built in addMetric.
     */
    private static final int NAMEC = 0;
    private static final int LUNC = 1;
    private static final int UNITC = 2;
    private static final int SCALEC = 3;
    private static final int SYMBC = 4;
    private static final int COLORC = 5;

    /**
     * Constructor sets name of columns
     */
    public LegendTableModel(ResourceBundle res) {
        // The "legendColumn" resource must be a String[], and it should hold six names to match
        // the rows built in addMetric.
        columnNames = (String[])res.getObject("legendColumn");
        setColumnIdentifiers(columnNames);
    }

    // all cells of the legend are read-only
    public boolean isCellEditable(int r, int c) {
        return false;
    }

    public String getColumnName(final int col){
        // Names come from the resource array, not from the DefaultTableModel identifiers.
        return columnNames[col];
    }

    /**
     * Used to remove a series from legend
     */
    public void removeMetric(int row){
        removeRow(row);
    }
    
    /**
     * Removes all metrics from table model
     */
    public void removeAllMetrics() {
        // Removes from the last row, so the indexes of the remaining rows never shift during the
        // loop.
        while(getRowCount() > 0) {
            removeMetric(getRowCount()-1);
        }
    }

    /**
     * Used to update legend with a new series
     */
    public void addMetric(String name, String compNumber, String units) {        
        // Scale starts at 1; symbol and color stay empty until updateMetrics fills them.
        Object[] row = {name,compNumber,units,new Integer(1),"",""};         
        addRow(row);
    }

    /**
     * Used to update line color, style, and scale on metric change
     */
    public void updateMetrics(int row, int scale, String sym, String col) {
        setValueAt(new Integer(scale),row,SCALEC);
        setValueAt(sym,row,SYMBC);
        setValueAt(col,row,COLORC);
    }

}
