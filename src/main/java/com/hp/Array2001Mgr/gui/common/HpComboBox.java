/*
 * Combo box that declines its own Escape key binding, so Escape is left for other bindings in the
 * window instead of being consumed here.
 */
package com.hp.Array2001Mgr.gui.common;

import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.KeyStroke;

public class HpComboBox
    extends JComboBox
{
    public HpComboBox() {
	super();
    }
    public HpComboBox(ComboBoxModel aModel) {
	super(aModel);
    }
    public HpComboBox(Object[] items) {
	super(items);
    }
    public HpComboBox(Vector items) {
	super(items);
    }
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
					int condition, boolean pressed) {
	// Returning false reports that no binding handled Escape; every other key goes through the
	// normal JComboBox bindings.
	if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
	    return false;
	}
	else {
	    return super.processKeyBinding(ks, e, condition, pressed);
	}
    }
}
