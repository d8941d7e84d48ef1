/*
 * Passes each action event it receives to the actionPerformed method of the image button given at
 * construction.
 */
package com.hp.PanDevice.HpJCtrls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HpImageButton_actionAdapter implements ActionListener {
    HpImageButton adaptee;

    HpImageButton_actionAdapter(HpImageButton adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.actionPerformed(e);
    }
}
