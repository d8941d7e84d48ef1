/*
 * Drives the snapshot management panel through its buttons and confirmation dialogs on a copy of
 * the sample array, then checks the table, the button states and the array's allocation. Class
 * setup connects to the array, shows the panel, waits until the table holds exactly one row and
 * selects that row. The tests run in name order and share that one panel and model, so each
 * depends on the state the previous one left. b_ copies data to the parent, c_ empties the
 * snapshot, d_ re-attaches it, and e_ adds a second snapshot. Teardown disposes the frame and
 * deletes the model singleton.
 */
package com.hp.Array2001Mgr.gui.lunmgmt;

import static com.hp.Array2001Mgr.gui.lunmgmt.LunTestSupport.*;
import static org.junit.Assert.*;

import com.hp.Array2001Mgr.gui.ArrayDM;

import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The Snapshot LUNs tab against a copy of the sample array whose snapshot LUN 2 (of LUN 0, 10 GB
 * used) holds 4 GB of its own.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SnapshotMgmtPanelTest {
  /**
   * Static because the setup and teardown are static and every test works on the same panel and
   * frame.
   */
  static SnapshotMgmtPanel panel;
  static JFrame frame;

  @BeforeClass
  public static void open() throws Exception {
    // The third argument differs from the second only by alloc=4294967296, which is 4 × 2^30
    // bytes, the 4 GB the snapshot holds; b_ later expects LUN 0 to report that same figure.
    connect("SNAPSHOT", "lun 2 parent=0 attached=on", "lun 2 parent=0 attached=on alloc=4294967296");
    panel = new SnapshotMgmtPanel();
    frame = show(panel);
    // The panel fills its table asynchronously, so the test polls until the table exists and shows
    // the single snapshot before using it.
    waitFor("snapshot table", new Callable<Boolean>() {
      public Boolean call() {
        return panel.table != null && panel.table.getRowCount() == 1;
      }
    });
    // The selection is made on the event thread and finished before any test runs, since the
    // action buttons act on the selected row and a_ expects them enabled.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        panel.table.setRowSelectionInterval(0, 0);
      }
    });
  }

  @AfterClass
  public static void close() {
    frame.dispose();
    ArrayDM.instance().delete();
  }

  /** Waits for the Attached column (3, after the RG column) of the first row. */
  static void waitAttached(final boolean attached) throws Exception {
    waitFor("attached " + attached, new Callable<Boolean>() {
      public Boolean call() {
        // Column 3 holds a Boolean, so the value is compared with Boolean.valueOf rather than with
        // a primitive.
        return panel.table.getValueAt(0, 3).equals(Boolean.valueOf(attached));
      }
    });
  }

  /**
   * Scans the array's LUN list from index 0 up to the entry whose id matches and returns its
   * allocated space; it presumes that LUN exists.
   */
  static long alloc(int lun) throws Exception {
    for (int i = 0; ; i++) {
      if (ArrayDM.instance().getArray().getArrayLUNinfo(i).getLunID() == lun) {
        return ArrayDM.instance().getArray().getArrayLUNinfo(i).getAllocatedSpace();
      }
    }
  }

  @Test
  public void a_showsSnapshotsWithTheirParentAndState() throws Exception {
    assertEquals(2, panel.table.getValueAt(0, 0));
    assertEquals(0, panel.table.getValueAt(0, 1));
    assertEquals(Boolean.TRUE, panel.table.getValueAt(0, 3));
    assertTrue(button(panel, "copyfromparent").isEnabled());
    assertTrue(button(panel, "copytoparent").isEnabled());
    assertTrue(button(panel, "emptybutton").isEnabled());
  }

  @Test
  public void b_copiesDataToParent() throws Exception {
    click(button(panel, "copytoparent"));
    // The answer helper returns the message of the dialog titled by its first argument after
    // pressing the named button, and the message's {0} placeholder is expected to name LUN 2.
    assertEquals(s("reverseconfirm").replace("{0}", "2"), answer(s("datatoparent"), "Yes"));
    waitFor("parent data", new Callable<Boolean>() {
      public Boolean call() throws Exception {
        // Once the copy has run, parent LUN 0 reports exactly the snapshot's 4 GB.
        return alloc(0) == 4294967296L;
      }
    });
  }

  @Test
  public void c_emptiesSnapshotOnlyOnYes() throws Exception {
    click(button(panel, "emptybutton"));
    // Pressing No must leave the snapshot alone.
    assertEquals(s("emptyconfirm").replace("{0}", "2"), answer(s("emptycaption"), "No"));
    // Forces a model refresh and waits a second, so a snapshot that had been emptied would by now
    // show as detached; it still reads attached.
    ArrayDM.instance().refreshNow();
    Thread.sleep(1000);
    waitAttached(true);
    click(button(panel, "emptybutton"));
    answer(s("emptycaption"), "Yes");
    waitAttached(false);
    // Once the snapshot is detached there is nothing left to empty, so the button turns off.
    assertFalse(button(panel, "emptybutton").isEnabled());
  }

  @Test
  public void d_copiesDataFromParent() throws Exception {
    click(button(panel, "copyfromparent"));
    assertEquals(s("attachconfirm").replace("{0}", "2"), answer(s("datafromparent"), "Yes"));
    // Copying from the parent attaches the snapshot again, which undoes c_'s detach.
    waitAttached(true);
  }

  @Test
  public void e_createsSnapshotOfTheSelectedRowsParent() throws Exception {
    click(button(panel, "createsnapshot"));
    click(dialog(s("createsnapdialog")), "OK");
    waitFor("second snapshot", new Callable<Boolean>() {
      public Boolean call() {
        // The new snapshot appears as a second row with id 3, and its parent is 0, the parent of
        // the row selected in setup.
        return panel.table.getRowCount() == 2 && panel.table.getValueAt(1, 0).equals(3)
          && panel.table.getValueAt(1, 1).equals(0);
      }
    });
  }
}
