package com.hp.Array2001Mgr.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Runs a private copy of the sample array and does to panels and dialogs what a user does. */
public class DiagDownloadDriver {
  public static final File SAMPLE = new File("stubs/sample");
  private static final String TARGET = ArrayDM.getTargetName();
  private static JFrame frame;
  private static volatile int refreshes;

  /** A fresh ArrayDM on a copy of the sample description, with the given text replacements. */
  public static void openSample(String... edits) throws Exception {
    String text = new String(Files.readAllBytes(new File(SAMPLE, "array.desc").toPath()), "UTF-8");
    for (int i = 0; i < edits.length; i += 2) text = text.replace(edits[i], edits[i + 1]);
    File desc = new File(Files.createTempDirectory("sample").toFile(), "array.desc");
    desc.deleteOnExit();
    desc.getParentFile().deleteOnExit();
    Files.write(desc.toPath(), text.getBytes("UTF-8"));
    close();
    ArrayDM.setTargetName("localhost:" + desc.getAbsolutePath());
    ArrayDM.setParent(new JApplet());
    ArrayDM.instance();
  }

  /** Ends the ArrayDM and drops the frame; the next instance() starts afresh on the first target. */
  public static void close() throws Exception {
    MainWindowTestSupport.endArrayDM();
    ArrayDM.setTargetName(TARGET);
    if (frame != null) frame.dispose();
    frame = null;
  }

  /** Builds the panels, then starts the array threads, as the main window does. */
  public static <T extends Component> T show(final Callable<T> build) throws Exception {
    final Object[] made = new Object[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        try {
          made[0] = build.call();
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
        frame = new JFrame();
        frame.getContentPane().add((Component)made[0]);
        frame.setSize(1000, 700);
        frame.setVisible(true);
      }
    });
    // Registered after the panels, so it hears of each refresh after they do
    refreshes = 0;
    ArrayDM.instance().addArrayModelListener((statusReady, dataReady) -> refreshes++);
    ArrayDM.instance().startThreads();
    waitFor("first refresh", () -> refreshes > 0, 20);
    return (T)made[0];
  }

  public static void edt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  public static <T> T edt(final Callable<T> c) throws Exception {
    final Object[] r = new Object[1];
    edt(new Runnable() {
      public void run() {
        try {
          r[0] = c.call();
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
    return (T)r[0];
  }

  public static void waitFor(String what, Callable<Boolean> cond, int seconds) throws Exception {
    long end = System.currentTimeMillis() + seconds * 1000L;
    while (!edt(cond)) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
      Thread.sleep(100);
    }
  }

  /** Presses Refresh until the condition holds. */
  public static void refreshUntil(String what, Callable<Boolean> cond) throws Exception {
    for (int i = 0; i < 20 && !edt(cond); i++) {
      final int n = refreshes;
      ArrayDM.instance().refreshNow();
      waitFor("refresh", () -> refreshes > n, 20);
    }
    if (!edt(cond)) throw new AssertionError("refreshed, but no " + what);
  }

  /** Presses a button the way a mouse click does; modal dialogs it opens do not block the caller. */
  public static void click(final AbstractButton b) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        b.doClick();
      }
    });
  }

  public static <T extends Component> T find(Container c, Class<T> type, String text) {
    for (int i = 0; i < c.getComponentCount(); i++) {
      Component comp = c.getComponent(i);
      if (type.isInstance(comp) && (text == null || text.equals(text(comp)))) return (T)comp;
      if (comp instanceof Container) {
        T t = find((Container)comp, type, text);
        if (t != null) return t;
      }
    }
    return null;
  }

  private static String text(Component c) {
    if (c instanceof AbstractButton) return ((AbstractButton)c).getText();
    if (c instanceof JLabel) return ((JLabel)c).getText();
    if (c instanceof JTextComponent) return ((JTextComponent)c).getText();
    return null;
  }

  /** The showing dialog that holds a component of the given type (and text). */
  public static JDialog dialog(final Class<? extends Component> type, final String text) throws Exception {
    final JDialog[] d = new JDialog[1];
    waitFor("dialog with " + type.getSimpleName() + " " + text, new Callable<Boolean>() {
      public Boolean call() {
        Window[] ws = Window.getWindows();
        for (int i = 0; i < ws.length; i++) {
          if (ws[i] instanceof JDialog && ws[i].isShowing() && find((JDialog)ws[i], type, text) != null) {
            d[0] = (JDialog)ws[i];
          }
        }
        return d[0] != null;
      }
    }, 10);
    return d[0];
  }

  /** Clicks the labelled button of the showing dialog that has it. */
  public static void answer(String label) throws Exception {
    final AbstractButton b = find(dialog(AbstractButton.class, label), AbstractButton.class, label);
    edt(new Runnable() {
      public void run() {
        b.doClick();
      }
    });
  }

  /** Picks the file in the file chooser the button opens. */
  public static void chooseFile(AbstractButton opener, final File f) throws Exception {
    click(opener);
    final JFileChooser fc = find(dialog(JFileChooser.class, null), JFileChooser.class, null);
    edt(new Runnable() {
      public void run() {
        fc.setSelectedFile(f.getAbsoluteFile());
        fc.approveSelection();
      }
    });
  }

  /** A mouse click in the middle of a table cell. */
  public static void clickCell(final JTable t, final int row, final int col) throws Exception {
    edt(new Runnable() {
      public void run() {
        Rectangle r = t.getCellRect(row, col, false);
        int x = r.x + r.width / 2, y = r.y + r.height / 2;
        long now = System.currentTimeMillis();
        t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
        t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
        t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
      }
    });
  }

  /** The text a table cell shows. */
  public static String cellText(JTable t, int row, int col) {
    Component c = t.prepareRenderer(t.getCellRenderer(row, col), row, col);
    return (c instanceof JLabel) ? ((JLabel)c).getText() : String.valueOf(t.getValueAt(row, col));
  }

  /** The first row whose cell shows the text, or -1. */
  public static int row(JTable t, int col, String text) {
    for (int i = 0; i < t.getRowCount(); i++) {
      if (text.equals(cellText(t, i, col))) return i;
    }
    return -1;
  }
}
