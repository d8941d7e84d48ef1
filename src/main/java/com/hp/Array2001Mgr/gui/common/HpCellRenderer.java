package com.hp.Array2001Mgr.gui.common;

import com.hp.Array2001Mgr.gui.icons.RemoraIcons;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The table-wide cell look. Subclasses set the icon, text and background after calling this.
 */
public class HpCellRenderer
    extends DefaultTableCellRenderer {

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    setForeground(isSelected ? RemoraIcons.tableTextSelected : RemoraIcons.tableTextNormal);
    return this;
  }
}
