package com.hp.Array2001Mgr.gui.configuration;

import com.hp.Array2001Mgr.gui.MainWindowTestSupport;
import static com.hp.Array2001Mgr.gui.MainWindowTestSupport.all;
import static com.hp.Array2001Mgr.gui.MainWindowTestSupport.onEdt;
import static org.junit.Assert.*;

import com.hp.Array2001Mgr.gui.ArrayDM;

import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Drives the configuration screens as a user does, against a private copy of the sample array. */
class ConfigUi {
  /** Change events the panels have been sent. */
  private static final AtomicInteger events = new AtomicInteger();

  /** Connects ArrayDM to a fresh copy of the sample description, as ArrayDevMgr does. */
  static void connect(String... replace) throws Exception {
    if (!"<none>".equals(ArrayDM.getTargetName())) MainWindowTestSupport.endArrayDM();
    ArrayDM.setTargetName(MainWindowTestSupport.sampleTarget(replace));
    ArrayDM.setParent(new JApplet());
    assertNotNull(ArrayDM.instance().getArray());
  }

  /** Starts the array threads; their first refresh reaches the panels built before. */
  static void start() {
    ArrayDM.instance().addArrayModelListener((status, data) -> events.incrementAndGet());
    ArrayDM.instance().startThreads();
    ArrayDM.instance().refreshNow();
  }

  static void disconnect() throws Exception {
    MainWindowTestSupport.endArrayDM();
    ArrayDM.setTargetName("<none>");
  }

  /** Waits until the clicks made so far, the commands they queued and the refresh after have run. */
  static void drain() throws Exception {
    onEdt(() -> null);
    final int[] before = {0};
    final CountDownLatch done = new CountDownLatch(1);
    ArrayDM.instance().queueDeviceCommand(() -> {
      before[0] = events.get();
      done.countDown();
    });
    assertTrue(done.await(30, TimeUnit.SECONDS));
    waitFor(() -> events.get() > before[0]);
  }

  /** Clicks later on the event thread, so a modal dialog it opens does not block the test. */
  static void click(final AbstractButton b) {
    SwingUtilities.invokeLater(() -> b.doClick());
  }

  static void click(Container c, String label) {
    click(button(c, label));
  }

  static AbstractButton button(Container c, String label) {
    for (AbstractButton b : all(c, AbstractButton.class)) {
      if (label.equals(b.getText())) return b;
    }
    throw new AssertionError("no button " + label);
  }

  /** All text the container shows, one piece a line. */
  static String text(Container c) {
    StringBuilder sb = new StringBuilder();
    for (JLabel l : all(c, JLabel.class)) sb.append(l.getText()).append('\n');
    for (JTextComponent t : all(c, JTextComponent.class)) sb.append(t.getText()).append('\n');
    return sb.toString();
  }

  /** Waits for a showing dialog with this title whose text contains part. */
  static JDialog dialog(String title, String part) throws Exception {
    for (int i = 0; i < 400; i++) {
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog)w).getTitle())
            && (part == null || text((JDialog)w).contains(part))) {
          return (JDialog)w;
        }
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no dialog " + title + " " + part);
  }

  static JDialog dialog(String title) throws Exception {
    return dialog(title, null);
  }

  /** Waits for the dialog saying part, presses the button and waits for the dialog to close. */
  static void answer(String title, String part, String button) throws Exception {
    JDialog d = dialog(title, part);
    click(d, button);
    waitFor(() -> !d.isShowing());
  }

  /** Polls the condition; one that throws (a table changed under it by a worker thread) is retried. */
  static void waitFor(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 400; i++) {
      try {
        if (onEdt(condition)) return;
      } catch (RuntimeException e) {
      }
      Thread.sleep(50);
    }
    fail("timed out");
  }
}
