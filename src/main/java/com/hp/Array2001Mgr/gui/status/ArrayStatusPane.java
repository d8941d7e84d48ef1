/*
 * Fills a panel with a single ArrayStatusPanel that stretches over the whole area and is built
 * from the array held by the ArrayDM singleton. The pane registers a listener with that singleton
 * to keep the panel current. On each notification, the listener refreshes the panel's fields only
 * when status is ready, passes along whether data is ready, then revalidates and repaints.
 */
package com.hp.Array2001Mgr.gui.status;

import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.ArrayModelListener;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.HpPanDev.Array2001Obj.Array;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Status pane for an array. Houses an {@link ArrayStatusPanel} which
 * contains the detailed status information.
 *
 * @see ArrayStatusPanel
 */
public class ArrayStatusPane extends JPanel {
 
	private ArrayStatusPanel arrayPanel;
	private static Message rb = new Message("com.hp.Array2001Mgr.gui.status.status");
	private Array gdo;

	/**
	 * Constructor
	 */
	public ArrayStatusPane() {
		super(new GridBagLayout());
		jbInit();
	}

	private void jbInit() {
		gdo = ArrayDM.instance().getArray();

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0, 0, 0, 0);
		c.ipadx = 0;
		c.ipady = 0;

		arrayPanel = new ArrayStatusPanel(rb, gdo);
		add(arrayPanel, c);

		// This is registered only after arrayPanel is assigned, because the listener uses
		// arrayPanel on every notification.
		ArrayDM.instance().addArrayModelListener(new GML());
	}

	private String getStr(String key) {
		return rb.getStr(key);
	}

	private class GML implements ArrayModelListener {
		public void dataChanged(boolean statusReady, boolean dataReady) {
			if (statusReady) {
				arrayPanel.updateFields(dataReady);
				arrayPanel.revalidate();
				repaint();
			}
		}
	}
}
