/*
 * Records which dialog button was pressed and decides whether the owning HpDialog is disposed.
 */
package com.hp.Array2001Mgr.gui.common;

/**
 *  Button Pushed Marker
 */
class ButtonPushed {
  private int type;
  private HpDialog dialog;

  public ButtonPushed(int type, HpDialog dialog) {
    this.type = type;
    this.dialog = dialog;
  }

  public int getType() {
    return type;
  };

  public void setType(int type) {
    this.type = type;
    // Types 4, 2 and -1 always close the dialog; any other type closes it only when input is
    // valid, and otherwise reverts to -1.
    if (getType() == 4
      || getType() == 2
      || getType() == -1) {
      HpOptionPane.setInputStatus(true);
      dialog.dispose();
    } else {
      if (HpOptionPane.validInput) dialog.dispose();
      else
        this.type = -1;
    }

  };
}
