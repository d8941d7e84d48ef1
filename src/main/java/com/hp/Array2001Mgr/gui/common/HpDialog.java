/*
 * Wraps a JDialog that init creates with a suitable owner, remembering the parent component for
 * positioning and disposing on Escape. Content goes in through setPanel, and show() and resize()
 * pack and re-centre the window on the parent. dispose() releases the window and clears the field,
 * so it must be the last call on an instance. CloseListener, obtained from getCloseListener(),
 * lets a button trigger that dispose.
 */
package com.hp.Array2001Mgr.gui.common;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class HpDialog {
  protected JDialog dialog = null;
  protected Component parent;


  public HpDialog(Component parent, String title, boolean modal) {
    init(parent, title, modal);
  }

  public HpDialog(Component parent, JPanel mainPanel, String title, boolean modal) {
    init(parent, title, modal);
    setPanel(mainPanel);
  }

  protected void init(Component parent, String title, boolean modal) {
    // A Dialog parent owns the new dialog directly; any other component, or null, falls back to
    // the frame that JOptionPane finds for it.
    if(parent instanceof Dialog) {
      dialog = new JDialog((Dialog)parent, title, modal);
    } else {
      dialog = new JDialog(JOptionPane.getFrameForComponent(parent), title, modal);
    }

    this.parent = parent;

    // Escape on the dialog window disposes the whole wrapper rather than just hiding it.
    dialog.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
          dispose();
        }
      }
    });
  }


  public void setPanel(JPanel mainPanel) {
    dialog.getContentPane().add(mainPanel);
    dialog.pack();
  }

  public void show() {
    dialog.pack();
    dialog.setLocationRelativeTo(parent);
    dialog.setVisible(true);
  }

  public void resize() {
    dialog.pack();
    dialog.setLocationRelativeTo(parent);
    dialog.repaint();
  }

  public void close() {
    hide();
  }

  public void hide() {
    dialog.hide();
  }

  public void dispose() {
    dialog.dispose();
    // Because the field is cleared, no other method that touches dialog may be called after this.
    dialog = null;
    System.gc();
  }

  public ActionListener getCloseListener() {
    return new CloseListener(this);
  }

  protected class CloseListener implements ActionListener {
    HpDialog dialog;

    public CloseListener(HpDialog dialog) {
	this.dialog = dialog;
    }

    public void actionPerformed( ActionEvent ae ) {
      dialog.dispose();
    }
  }
}
