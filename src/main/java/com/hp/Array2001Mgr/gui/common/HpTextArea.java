package com.hp.Array2001Mgr.gui.common;

import javax.swing.JTextArea;

/**
 * The text area used for read-only message and detail text.
 */
public class HpTextArea
    extends JTextArea {

  public HpTextArea() {
    super();
  }

  public HpTextArea(String text) {
    super(text);
  }

  public HpTextArea(int rows, int columns) {
    super(rows, columns);
  }
}
