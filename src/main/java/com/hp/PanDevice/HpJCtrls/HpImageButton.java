/*
 * Wraps a JButton in a transparent panel and strips the button's border, fill and focus ring, so
 * only its icon shows, with a hand cursor. The panel keeps its own listener list because JPanel
 * has no action listeners, and actionPerformed re-issues each event with this panel as its source.
 */
package com.hp.PanDevice.HpJCtrls;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * A flat button showing only an image. A click is handed on to its action listeners.
 */
public class HpImageButton extends JPanel {
    private JButton button = new JButton();
    private EventListenerList listeners = new EventListenerList();

    public HpImageButton() {
        super(new BorderLayout());
        setOpaque(false);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
        button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        button.addActionListener(new HpImageButton_actionAdapter(this));
        add(button, BorderLayout.CENTER);
    }

    public void setIcon(Icon icon) {
        button.setIcon(icon);
    }

    public void setToolTipText(String text) {
        button.setToolTipText(text);
    }

    public void doClick() {
        button.doClick();
    }

    public void addActionListener(ActionListener l) {
        listeners.add(ActionListener.class, l);
    }

    void actionPerformed(ActionEvent e) {
        ActionListener[] ls = listeners.getListeners(ActionListener.class);
        for (int i = 0; i < ls.length; i++) {
            // A new event is made for each listener; it keeps the original id and command but not
            // the original's modifiers or time.
            ls[i].actionPerformed(new ActionEvent(this, e.getID(), e.getActionCommand()));
        }
    }
}
