/*
 * Exercises HpOptionPane's modal dialogs by answering each one from a background thread while the
 * test thread waits inside createHpDialog. answer starts a thread that polls for a showing JDialog
 * with waitForDialog. On the event thread it then either clicks the button whose text matches or
 * sends a window-closing event, and the test asserts the code createHpDialog returned. Each answer
 * call must come before the createHpDialog it answers, because that call does not return until the
 * dialog is dismissed.
 */
package com.hp.Array2001Mgr.gui.common;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class HpOptionPaneTest {

  /** Waits for the showing dialog, then does what the user does to it. */
  private static void answer(final String buttonLabel) {
    new Thread() {
      public void run() {
        try {
          final JDialog d = waitForDialog();
          // invokeAndWait runs the click on the event thread, where Swing components must be
          // touched, and waits for it; anything thrown inside arrives as InvocationTargetException
          // and is only printed below.
          SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
              // A null label means closing the window instead of pressing a button; the test
              // expects -1 for that.
              if (buttonLabel == null) {
                d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
              } else {
                find(d.getContentPane(), buttonLabel).doClick();
              }
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }.start();
  }

  /**
   * Polls Window.getWindows up to 200 times, 50 ms apart (about 10 seconds), and returns the first
   * showing JDialog in the window list.
   */
  static JDialog waitForDialog() throws InterruptedException {
    for (int i = 0; i < 200; i++) {
      Window[] ws = Window.getWindows();
      for (int j = 0; j < ws.length; j++) {
        if (ws[j] instanceof JDialog && ws[j].isShowing()) return (JDialog)ws[j];
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no dialog");
  }

  /**
   * Depth-first search for the first AbstractButton whose text equals label, returning null when
   * none matches; label must not be null, since label.equals is called on it.
   */
  static AbstractButton find(Container c, String label) {
    for (int i = 0; i < c.getComponentCount(); i++) {
      Component comp = c.getComponent(i);
      if (comp instanceof AbstractButton && label.equals(((AbstractButton)comp).getText())) {
        return (AbstractButton)comp;
      }
      if (comp instanceof Container) {
        AbstractButton b = find((Container)comp, label);
        if (b != null) return b;
      }
    }
    return null;
  }

  @Test
  public void returnCodesOfEachForm() {
    answer("Yes");
    // The same int arguments give both Yes and No; only the returned code, 1 here and 2 below,
    // tells which button was pressed.
    assertEquals(1, HpOptionPane.createHpDialog(null, "Continue?", "t", 1, 4, null, false));
    answer("No");
    assertEquals(2, HpOptionPane.createHpDialog(null, "Continue?", "t", 1, 4, null, false));
    answer("OK");
    assertEquals(3, HpOptionPane.createHpDialog(null, new JPanel(), "t", 2, 0, null, false));
    answer("Cancel");
    assertEquals(4, HpOptionPane.createHpDialog(null, "Sure?", "t", 2, 1, null, true));
    answer("Replace");
    // With an array of labels the test expects the index of the pressed label in that array: 1 for
    // Replace.
    assertEquals(1, HpOptionPane.createHpDialog(null, "How?", "t",
        new String[] {"Add", "Replace", "Cancel"}, 4, null, false));
    answer(null);
    assertEquals(-1, HpOptionPane.createHpDialog(null, "Closed", "t", 2, 2, null, false));
  }

  @Test
  public void validatorKeepsDialogOpenUntilInputIsValid() throws Exception {
    // A one-element array so the anonymous listener can change the count; a plain local int could
    // not be changed from inside it.
    final int[] calls = {0};
    ActionListener validator = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The status is set to true on every call before the check, so only the first press leaves
        // it false.
        HpOptionPane.setInputStatus(true);
        // The first press is refused, the second accepted.
        if (++calls[0] == 1) HpOptionPane.setInputStatus(false);
      }
    };
    new Thread() {
      public void run() {
        try {
          final JDialog d = waitForDialog();
          SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
              find(d.getContentPane(), "OK").doClick();
            }
          });
          // The first click's invokeAndWait has returned, so the refused press is complete and the
          // dialog must still be showing.
          assertTrue(d.isShowing());
          SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
              find(d.getContentPane(), "OK").doClick();
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }.start();
    // Expects 3, the same code as the plain OK form above, and exactly two validator calls, one
    // for each click.
    assertEquals(3, HpOptionPane.createHpDialog(null, new JPanel(), "t", 2, 0, null, false, validator));
    assertEquals(2, calls[0]);
  }
}
