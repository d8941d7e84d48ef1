/*
 * Tests the ArrayDM singleton against a simulated array read from a copy of a description file,
 * named in the target as host:path. A listener records each dataChanged call as its two flags in a
 * blocking queue, and awaitRefresh waits for a "true,true" entry. Device commands are queued to
 * run on ArrayDM's command thread. Errors they raise go through ExceptionHandler into dialogs,
 * which answerDialog reads and closes.
 */
package com.hp.Array2001Mgr.gui;

import static org.junit.Assert.*;

import com.hp.Array2001Mgr.gui.common.DeviceCommand;
import com.hp.Array2001Mgr.gui.common.ExceptionHandler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ArrayDM joined to the simulated array of a copy of the sample description, as the program uses it. */
public class ArrayDMTest {

  /**
   * Gives each test a fresh folder for its own copy of the sample description.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

  @BeforeClass
  public static void parent() {
    ArrayDM.setParent(new JApplet());
  }

  /** ArrayDM is one per JVM: each test starts and ends without an instance. */
  @Before
  @After
  public void deleteInstance() throws Exception {
    MainWindowTestSupport.endArrayDM();
  }

  private ArrayDM connect() throws Exception {
    File desc = new File(tmp.getRoot(), "array.desc");
    // The sample is found relative to the working directory, so the tests must run from a
    // directory that contains stubs/sample.
    Files.copy(Paths.get("stubs/sample/array.desc"), desc.toPath());
    ArrayDM.setTargetName("testhost:" + desc.getPath());
    ArrayDM dm = ArrayDM.instance();
    // The listener is added before startThreads so that the first refresh is not missed.
    dm.addArrayModelListener(new ArrayModelListener() {
      public void dataChanged(boolean status, boolean others) {
        events.add(status + "," + others);
      }
    });
    dm.startThreads();
    awaitRefresh();
    return dm;
  }

  private void awaitRefresh() throws InterruptedException {
    // poll returns null after 20 seconds, which fails this assertion when the wait times out.
    assertEquals("true,true", events.poll(20, TimeUnit.SECONDS));
  }

  private static void queue(ArrayDM dm, final Runnable r) {
    dm.queueDeviceCommand(new DeviceCommand() {
      public void doCommand() {
        r.run();
      }
    });
  }

  /** The dialog's title and text, after pressing its OK button. */
  private static String[] answerDialog() throws Exception {
    // Looks for a showing dialog up to 200 times, 50 ms apart, for about ten seconds in all.
    for (int i = 0; i < 200; i++) {
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing()) {
          final JDialog d = (JDialog)w;
          String[] shown = {d.getTitle(), ((JTextComponent)find(d.getContentPane(), JTextComponent.class)).getText()};
          // The button is clicked on the event thread, and invokeAndWait waits for the click to
          // finish before the dialog's text is returned.
          SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
              ((AbstractButton)find(d.getContentPane(), AbstractButton.class)).doClick();
            }
          });
          return shown;
        }
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no dialog");
  }

  /**
   * Searches depth-first and returns the first component of the given type in child order, or null
   * if there is none.
   */
  private static Component find(Container c, Class<?> type) {
    for (Component comp : c.getComponents()) {
      if (type.isInstance(comp)) return comp;
      Component inner = (comp instanceof Container) ? find((Container)comp, type) : null;
      if (inner != null) return inner;
    }
    return null;
  }

  @Test
  public void connectsToTheTargetAndReadsTheArray() throws Exception {
    ArrayDM dm = connect();
    assertEquals("testhost", ArrayDM.getHostName());
    assertTrue(ArrayDM.typeDetermined());
    assertTrue(ArrayDM.isCronus());
    assertEquals(3, dm.getArray().getLUNinfoCount());
    assertEquals(2, dm.getArray().getArrayEnclosureCount());
    assertEquals("Lab array", dm.getArray().getArraySettings().getAliasName());
  }

  @Test
  public void missingOrBrokenDescriptionLeavesNoArrayAndSaysWhy() throws Exception {
    File missing = new File(tmp.getRoot(), "none.desc");
    ArrayDM.setTargetName("testhost:" + missing.getPath());
    // instance() still returns an instance, with no array and the reason in getInitError. delete
    // is needed before the next target is tried, because there is only one instance per JVM.
    assertNull(ArrayDM.instance().getArray());
    assertTrue(ArrayDM.instance().getInitError().contains("not found: " + missing.getPath()));
    ArrayDM.instance().delete();

    File broken = tmp.newFile("broken.desc");
    Files.write(broken.toPath(), "array name=x\nshelf M\n".getBytes());
    ArrayDM.setTargetName("testhost:" + broken.getPath());
    assertNull(ArrayDM.instance().getArray());
    assertTrue(ArrayDM.instance().getInitError().contains("line 2: unknown keyword 'shelf'"));
  }

  @Test
  public void queuedCommandRunsOnCommandThreadAndRefreshShowsIt() throws Exception {
    final ArrayDM dm = connect();
    // Read before the command so the drop can be checked: creating a 1 GiB LUN (1L << 30 bytes)
    // must lower it by exactly that amount.
    final long free = dm.getArray().getVirtualRemainingCapacity(1);
    final String[] thread = new String[1];
    queue(dm, new Runnable() {
      public void run() {
        thread[0] = Thread.currentThread().getName();
        try {
          dm.getArray().createLUN(2, 7, 1L << 30);
        } catch (Exception e) {
          ExceptionHandler.showMessage(this, e);
        }
        dm.refreshNow();
      }
    });
    // The first refresh may come from before the new LUN was seen, so refreshes are awaited until
    // the fourth LUN shows up.
    awaitRefresh();
    while (dm.getArray().getLUNinfoCount() == 3) awaitRefresh();
    assertEquals("Device Command Thread", thread[0]);
    assertEquals(4, dm.getArray().getLUNinfoCount());
    assertEquals(7, dm.getArray().getArrayLUNinfo(3).getLunID());
    assertEquals(free - (1L << 30), dm.getArray().getVirtualRemainingCapacity(1));
  }

  @Test
  public void deviceAndScsiErrorsShowTheirCodes() throws Exception {
    final ArrayDM dm = connect();
    queue(dm, new Runnable() {
      public void run() {
        try {
          // An alias that contains a colon is refused, and the dialog shows this as a device error
          // with its type and code.
          dm.getArray().getArraySettings().setAliasName("lab:array");
        } catch (Exception e) {
          ExceptionHandler.showMessage(this, e);
        }
      }
    });
    String[] shown = answerDialog();
    assertEquals("Device Error", shown[0]);
    assertTrue(shown[1], shown[1].endsWith("\nType: 1\nError code: 3"));

    // LUN 0 exists: the array reports its LUN table as out of date (sense 5, 0x80, 0).
    queue(dm, new Runnable() {
      public void run() {
        try {
          dm.getArray().createLUN(1, 0, 1L << 30);
        } catch (Exception e) {
          ExceptionHandler.showMessage(this, e);
        }
      }
    });
    shown = answerDialog();
    assertEquals("Array Command Failed", shown[0]);
    // The additional sense code 0x80 appears in decimal as 128.
    assertTrue(shown[1], shown[1].contains("LUN 0 already exists\nSense key: 5\nAdditional sense code: 128\n"));
  }
}
