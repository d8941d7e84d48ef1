package com.hp.commandview.common.ui.gui.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

// Stand-in for the shared table library of the management platform (not available): a JTable that
// sorts the rows of an HpSortableTableModel on a header click by reordering the index array the
// model maps its rows through (setSortable(false) releases the sort control to that model); a second
// click on the same column reverses.
public class HpTable extends JTable {
  private int sortColumn = -1;
  private boolean ascending = true;
  private MouseAdapter headerListener;

  public HpTable() {
    super();
  }

  public HpTable(TableModel model) {
    super(model);
  }

  /** The sort control stays with the model, whichever the setting. */
  public void setSortable(boolean sortable) {
  }

  public void setTableHeader(JTableHeader header) {
    if (headerListener == null) {
      headerListener = new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          int column = getTableHeader().columnAtPoint(e.getPoint());
          if (column >= 0) sortByColumn(convertColumnIndexToModel(column));
        }
      };
    }
    if (getTableHeader() != null) getTableHeader().removeMouseListener(headerListener);
    super.setTableHeader(header);
    if (header != null) header.addMouseListener(headerListener);
  }

  private void sortByColumn(final int column) {
    if (!(getModel() instanceof HpSortableTableModel)) return;
    final HpSortableTableModel model = (HpSortableTableModel)getModel();
    ascending = (column == sortColumn) ? !ascending : true;
    sortColumn = column;
    int[] indexes = model.getIndexes();
    int rows = Math.min(indexes.length, model.getRowCount());
    Integer[] order = new Integer[rows];
    for (int i = 0; i < rows; i++) order[i] = Integer.valueOf(i);
    Arrays.sort(order, new Comparator() {
      public int compare(Object a, Object b) {
        int c = compareValues(model.getValueAt(((Integer)a).intValue(), column),
                              model.getValueAt(((Integer)b).intValue(), column));
        return ascending ? c : -c;
      }
    });
    int[] old = (int[])indexes.clone();
    for (int i = 0; i < rows; i++) indexes[i] = old[order[i].intValue()];
    clearSelection();
    if (model instanceof AbstractTableModel) ((AbstractTableModel)model).fireTableDataChanged();
    else repaint();
  }

  private static int compareValues(Object a, Object b) {
    if (a == null || b == null) return (a == null ? 0 : 1) - (b == null ? 0 : 1);
    if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable)a).compareTo(b);
    return a.toString().compareTo(b.toString());
  }
}
