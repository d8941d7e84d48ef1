package com.hp.Array2001Mgr.gui.common;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * A table header that never takes the keyboard focus.
 */
public class NoFocusTableHeader
    extends JTableHeader {

  public NoFocusTableHeader(TableColumnModel cm) {
    super(cm);
    setFocusable(false);
  }
}
