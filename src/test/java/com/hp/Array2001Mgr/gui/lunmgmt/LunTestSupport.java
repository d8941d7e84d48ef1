package com.hp.Array2001Mgr.gui.lunmgmt;

import com.hp.Array2001Mgr.gui.MainWindowTestSupport;
import static com.hp.Array2001Mgr.gui.MainWindowTestSupport.all;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.common.Message;

/** Drives the panels and their modal dialogs as a user would, from the test thread. */
class LunTestSupport {
  static final Message rb = new Message("com.hp.Array2001Mgr.gui.lunmgmt.lunmgmt");

  static String s(String key) {
    return rb.getStr(key);
  }

  /**
   * Joins ArrayDM to a copy of the sample array with its own serial number (so that the host
   * database finds this copy), after replacing each pair of texts given.
   */
  static File connect(String serial, String... replace) throws Exception {
    File desc = new File(Files.createTempDirectory("lun").toFile(), "array.desc");
    String text = new String(Files.readAllBytes(Paths.get("stubs/sample/array.desc")), "UTF-8");
    text = text.replace("serial=00SIM0000001", "serial=" + serial);
    for (int i = 0; i < replace.length; i += 2) text = text.replace(replace[i], replace[i + 1]);
    Files.write(desc.toPath(), text.getBytes("UTF-8"));
    ArrayDM.setParent(new JApplet());
    MainWindowTestSupport.endArrayDM();
    ArrayDM.setTargetName("testhost:" + desc.getPath());
    ArrayDM.instance().startThreads();
    return desc;
  }

  static AbstractButton button(Container c, String key) {
    for (AbstractButton b : all(c, AbstractButton.class)) {
      if (s(key).equals(b.getText())) return b;
    }
    fail("no button " + key);
    return null;
  }

  static JFrame show(final JComponent panel) throws Exception {
    final JFrame[] f = new JFrame[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        f[0] = new JFrame();
        f[0].getContentPane().add(panel);
        f[0].setSize(800, 500);
        f[0].setVisible(true);
      }
    });
    return f[0];
  }

  static void waitFor(String what, Callable<Boolean> c) throws Exception {
    for (int i = 0; i < 300; i++) {
      final boolean[] ok = new boolean[1];
      final Exception[] ex = new Exception[1];
      final Callable<Boolean> cc = c;
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          try { ok[0] = cc.call(); } catch (Exception e) { ex[0] = e; }
        }
      });
      if (ok[0]) return;
      Thread.sleep(100);
    }
    fail("timed out waiting for " + what);
  }

  /** The showing dialog with this title. */
  static JDialog dialog(final String title) throws Exception {
    final JDialog[] d = new JDialog[1];
    waitFor("dialog " + title, new Callable<Boolean>() {
      public Boolean call() {
        for (Window w : Window.getWindows()) {
          if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog)w).getTitle())) {
            d[0] = (JDialog)w;
            return true;
          }
        }
        return false;
      }
    });
    return d[0];
  }

  static boolean showing(String title) {
    for (Window w : Window.getWindows()) {
      if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog)w).getTitle())) return true;
    }
    return false;
  }

  /** All text shown in the dialog's text components. */
  static String text(JDialog d) {
    StringBuilder sb = new StringBuilder();
    for (JTextComponent t : all(d.getContentPane(), JTextComponent.class)) sb.append(t.getText());
    return sb.toString();
  }

  /** Clicks the button, later on the EDT, so that a modal dialog it opens does not block us. */
  static void click(final AbstractButton b) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        b.doClick();
      }
    });
  }

  static void click(Container c, String label) {
    for (AbstractButton b : all(c, AbstractButton.class)) {
      if (label.equals(b.getText())) {
        click(b);
        return;
      }
    }
    fail("no button " + label);
  }

  /** Answers the dialog with this title by clicking label; returns the text it showed. */
  static String answer(String title, String label) throws Exception {
    JDialog d = dialog(title);
    String shown = text(d);
    click(d.getContentPane(), label);
    return shown;
  }

  static void type(Container c, int index, final String s) throws Exception {
    final JTextComponent t = all(c, JTextComponent.class).get(index);
    assertNotNull(t);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        t.setText(s);
      }
    });
  }
}
