package com.hp.Array2001Mgr.gui;

import com.hp.PanDevice.HpJCtrls.HpTabCtrl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Starts the real program and answers its dialogs as a user would. */
public class MainWindowTestSupport {

  /** Thrown instead of ending the JVM. */
  static class ExitTrapped extends SecurityException {
    ExitTrapped() {
      super("System.exit");
    }
  }

  static void trapExit() {
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission p) {
      }

      public void checkExit(int status) {
        throw new ExitTrapped();
      }
    });
  }

  static void releaseExit() {
    System.setSecurityManager(null);
  }

  /** A copy of the sample array, with each replacement {from, to} applied to its description. */
  public static String sampleTarget(String... replacements) throws Exception {
    Path dir = Files.createTempDirectory("array");
    String desc = new String(Files.readAllBytes(Paths.get("stubs/sample/array.desc")), "UTF-8");
    for (int i = 0; i < replacements.length; i += 2) {
      if (!desc.contains(replacements[i])) throw new AssertionError(replacements[i]);
      desc = desc.replace(replacements[i], replacements[i + 1]);
    }
    Files.write(dir.resolve("array.desc"), desc.getBytes("UTF-8"));
    Files.copy(Paths.get("stubs/sample/perf.csv"), dir.resolve("perf.csv"));
    return "localhost:" + dir.resolve("array.desc");
  }

  /** Runs main on its own thread; gives what ended it (null when it returned). */
  static Thread startMain(final String[] args, final Throwable[] ended) {
    Thread t = new Thread() {
      public void run() {
        try {
          ArrayDevMgr.main(args);
        } catch (Throwable e) {
          ended[0] = e;
        }
      }
    };
    t.start();
    return t;
  }

  /** Ends the running program: its frame, its windows and the device model. */
  static void stop() throws Exception {
    onEdt(new Callable<Object>() {
      public Object call() {
        for (Window w : Window.getWindows()) w.dispose();
        return null;
      }
    });
    endArrayDM();
  }

  /**
   * Ends the device model. Change events it left on the event thread may ask for a new instance
   * (on whatever target is set): they run first, and such an instance is ended too.
   */
  public static void endArrayDM() throws Exception {
    ArrayDM.instance().delete();
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    ArrayDM.instance().delete();
  }

  /** Waits for the command thread to finish the command under way. */
  public static void sync() throws Exception {
    CountDownLatch done = new CountDownLatch(1);
    ArrayDM.instance().queueDeviceCommand(() -> done.countDown());
    if (!done.await(30, TimeUnit.SECONDS)) throw new AssertionError("command thread busy");
  }

  /** Runs c on the event thread (at once when already there) and gives its result. */
  public static <T> T onEdt(final Callable<T> c) throws Exception {
    if (SwingUtilities.isEventDispatchThread()) return c.call();
    final Object[] r = new Object[1];
    final Exception[] e = new Exception[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        try {
          r[0] = c.call();
        } catch (Exception ex) {
          e[0] = ex;
        }
      }
    });
    if (e[0] != null) throw e[0];
    return (T)r[0];
  }

  static JDialog waitForDialog(String title) throws InterruptedException {
    for (int i = 0; i < 400; i++) {
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing() && (title == null || title.equals(((JDialog)w).getTitle()))) {
          return (JDialog)w;
        }
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no dialog " + title);
  }

  /** All the text the dialog shows: its labels, text areas and option pane message. */
  static String text(Container c) {
    StringBuilder sb = new StringBuilder();
    for (Component comp : all(c, Component.class)) {
      if (comp instanceof JOptionPane) sb.append(((JOptionPane)comp).getMessage()).append('\n');
      if (comp instanceof JTextComponent) sb.append(((JTextComponent)comp).getText()).append('\n');
      if (comp instanceof javax.swing.JLabel) sb.append(((javax.swing.JLabel)comp).getText()).append('\n');
    }
    return sb.toString();
  }

  static void click(final JDialog d, final String label) throws Exception {
    onEdt(new Callable<Object>() {
      public Object call() {
        for (AbstractButton b : all(d, AbstractButton.class)) {
          if (label.equals(b.getText())) {
            b.doClick();
            return null;
          }
        }
        throw new AssertionError("no button " + label);
      }
    });
  }

  /** The components of a type inside c, in the order they were added. */
  public static <T> List<T> all(Container c, Class<T> type) {
    List<T> found = new ArrayList<T>();
    for (Component comp : c.getComponents()) {
      if (type.isInstance(comp)) found.add(type.cast(comp));
      if (comp instanceof Container) found.addAll(all((Container)comp, type));
    }
    return found;
  }

  /** The main tab set of the running program. */
  static HpTabCtrl mainTabs() {
    return all(ArrayDevMgr.frame.getContentPane(), HpTabCtrl.class).get(0);
  }

  static List<String> tabNames(HpTabCtrl tabs) {
    List<String> names = new ArrayList<String>();
    for (int i = 0; tabs.getTabName(i) != null; i++) names.add(tabs.getTabName(i));
    return names;
  }

  static void waitUntil(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 400; i++) {
      if (onEdt(condition)) return;
      Thread.sleep(50);
    }
    throw new AssertionError("condition not met");
  }
}
