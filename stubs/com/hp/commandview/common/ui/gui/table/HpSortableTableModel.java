package com.hp.commandview.common.ui.gui.table;

import javax.swing.table.TableModel;

// Stand-in for the shared table library of the management platform (not available): a model whose
// rows are shown through the index array it returns, which HpTable reorders to sort.
public interface HpSortableTableModel extends TableModel {
  int[] getIndexes();
}
