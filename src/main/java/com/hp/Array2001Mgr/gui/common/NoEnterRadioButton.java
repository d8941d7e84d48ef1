package com.hp.Array2001Mgr.gui.common;

import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

/**
 * A radio button that Enter does not toggle, so Enter reaches the dialog holding it.
 */
public class NoEnterRadioButton
    extends JRadioButton {

  public NoEnterRadioButton(String text) {
    super(text);
  }

  public NoEnterRadioButton(Icon icon, boolean selected) {
    super(icon, selected);
  }

  protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
                                      int condition, boolean pressed) {
    if(e.getKeyCode() == KeyEvent.VK_ENTER) {
      return false;
    }
    return super.processKeyBinding(ks, e, condition, pressed);
  }
}
