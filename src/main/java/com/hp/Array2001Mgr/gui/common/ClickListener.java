/*
 * Action listener that passes its fixed button type to a shared ButtonPushed when clicked, which
 * then decides whether the dialog closes.
 */
package com.hp.Array2001Mgr.gui.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  On click latch for dialog
 */
class ClickListener implements ActionListener {
  private int type;
  private ButtonPushed bp;

  public ClickListener(int type, ButtonPushed bp) {
    this.type = type;
    this.bp = bp;
  }

  public void actionPerformed(ActionEvent ae) {
    bp.setType(type);
  }
}
