package com.hp.commandview.common.ui.gui.table;

import javax.swing.table.DefaultTableModel;

// Stand-in for the shared table library of the management platform (not available): a
// display-only DefaultTableModel whose column class is the class of the column's first value, so
// that icons show as icons.
public class HpDefaultTableModel extends DefaultTableModel {

  public HpDefaultTableModel(Object[] columnNames, int rowCount) {
    super(columnNames, rowCount);
  }

  public Class getColumnClass(int column) {
    for (int row = 0; row < getRowCount(); row++) {
      Object value = getValueAt(row, column);
      if (value != null) return value.getClass();
    }
    return Object.class;
  }

  public boolean isCellEditable(int row, int column) {
    return false;
  }
}
