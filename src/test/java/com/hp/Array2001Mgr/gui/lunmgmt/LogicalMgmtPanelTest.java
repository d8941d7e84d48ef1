/*
 * Tests the Logical LUNs tab on one panel and one ArrayDM connection, both opened once before the
 * class. Name order is fixed, and the tests build on one another: b creates LUN 5, which e
 * deletes, and d's snapshot of LUN 1 becomes LUN 3. Helpers map a LUN ID to its table row and read
 * the array's ArrayLunInfo through ArrayDM.
 */
package com.hp.Array2001Mgr.gui.lunmgmt;

import static com.hp.Array2001Mgr.gui.MainWindowTestSupport.all;
import static com.hp.Array2001Mgr.gui.lunmgmt.LunTestSupport.*;
import static org.junit.Assert.*;

import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayLunInfo;

import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The Logical LUNs tab against a copy of the sample array: LUN 0 (with snapshot 2) and LUN 1. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LogicalMgmtPanelTest {
  /**
   * Static because open sets them once and every test shares them.
   */
  static LogicalMgmtPanel panel;
  static JFrame frame;

  @BeforeClass
  public static void open() throws Exception {
    // "LOGICAL" gives this copy its own serial number before ArrayDM starts its threads.
    connect("LOGICAL");
    panel = new LogicalMgmtPanel(false);
    frame = show(panel);
  }

  @AfterClass
  public static void close() {
    frame.dispose();
    // Ends the ArrayDM instance joined in open.
    ArrayDM.instance().delete();
  }

  /** Waits until the table shows the LUN, or until it no longer does. */
  static void waitRow(final int lun, final boolean shown) throws Exception {
    waitFor("LUN " + lun, new Callable<Boolean>() {
      public Boolean call() {
        // True when presence matches shown, so the same wait serves for a row appearing and for it
        // going away.
        return (row(lun) >= 0) == shown;
      }
    });
  }

  static int row(int lun) {
    // table may not exist yet, in which case the result is -1; column 0 holds the LUN ID as an
    // Integer.
    for (int r = 0; panel.table != null && r < panel.table.getRowCount(); r++) {
      if (((Integer)panel.table.getValueAt(r, 0)).intValue() == lun) return r;
    }
    return -1;
  }

  static void select(final int lun) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        panel.table.setRowSelectionInterval(row(lun), row(lun));
      }
    });
  }

  /**
   * Returns null when no LUN has the ID; d_createsCopyOfSelectedLun waits through that case.
   */
  static ArrayLunInfo info(int lun) throws Exception {
    Array a = ArrayDM.instance().getArray();
    for (int i = 0; i < a.getLUNinfoCount(); i++) {
      if (a.getArrayLUNinfo(i).getLunID() == lun) return a.getArrayLUNinfo(i);
    }
    return null;
  }

  @Test
  public void a_showsLunsAndFreeSpaceAndGuardsLunsWithSnapshots() throws Exception {
    waitRow(1, true);
    assertEquals(2, panel.table.getRowCount());
    // The free space is shown on first view, with no LUN selected.
    waitFor("free space", new Callable<Boolean>() {
      public Boolean call() {
        String labels = "";
        // Joins each label's text with "|" so the regex can check the order: capacity label,
        // number, unit, twice, e.g. "…|1,024 MB|".
        for (JLabel l : all(panel.labelPanel, JLabel.class)) labels += l.getText() + "|";
        return labels.matches(s("capacityRG1") + "\\|[\\d,.]+ " + s("mb") + "\\|"
                              + s("capacityRG2") + "\\|[\\d,.]+ " + s("mb") + "\\|");
      }
    });
    // LUN 0 has snapshot 2, so delete and format are disabled for it but enabled for LUN 1.
    select(0);
    assertFalse(button(panel, "delete").isEnabled());
    assertFalse(button(panel, "format").isEnabled());
    select(1);
    assertTrue(button(panel, "delete").isEnabled());
    assertTrue(button(panel, "format").isEnabled());
  }

  @Test
  public void b_createsRegularLunAfterRefusingANonNumber() throws Exception {
    click(button(panel, "createlogical"));
    JDialog d = dialog(s("createdialog"));
    // Field 0 gets "abc" and field 1 gets "1". The error leaves the dialog open, so only field 0
    // is retyped. The resulting capacity is 1L << 30, i.e. 1073741824.
    type(d, 0, "abc");
    type(d, 1, "1");
    click(d, "OK");
    assertEquals(s("errorint"), answer(s("regularlunerror"), "OK"));
    assertTrue(showing(s("createdialog")));
    type(d, 0, "5");
    click(d, "OK");
    waitRow(5, true);
    assertEquals(1L << 30, info(5).getCapacity());
  }

  @Test
  public void c_formatsLunThroughItsHostPath() throws Exception {
    assertTrue(info(1).getAllocatedSpace() > 0);
    select(1);
    click(button(panel, "format"));
    // The warning names the LUN by substituting 1 for {0}.
    assertTrue(answer(s("formatlun"), "OK").startsWith(s("warnformat").replace("{0}", "1")));
    waitFor("format", new Callable<Boolean>() {
      public Boolean call() throws Exception {
        return info(1).getAllocatedSpace() == 0;
      }
    });
  }

  @Test
  public void d_createsCopyOfSelectedLun() throws Exception {
    select(1);
    click(button(panel, "createcopy"));
    click(dialog(s("createsnapdialog")), "OK");
    waitFor("snapshot of LUN 1", new Callable<Boolean>() {
      public Boolean call() throws Exception {
        // The new LUN is ID 3, marked as a snapshot of LUN 1.
        return info(3) != null && info(3).getIsSnapshot() && info(3).getParentLunID() == 1;
      }
    });
  }

  @Test
  public void e_deletesLunOnlyAfterOk() throws Exception {
    waitRow(5, true);
    select(5);
    click(button(panel, "delete"));
    // Cancel keeps LUN 5; it is selected again before the second Delete.
    assertTrue(answer(s("deletelun"), "Cancel").startsWith(s("verifydelete").replace("{0}", "5")));
    select(5);
    click(button(panel, "delete"));
    answer(s("deletelun"), "OK");
    waitRow(5, false);
  }

  @Test
  public void f_readOnlyTabShowsTheTableWithoutButtons() throws Exception {
    // The property is set only around the constructor, so read-only mode is taken at construction
    // and is cleared before any later test.
    System.setProperty("GUI_READ_ONLY", "true");
    final LogicalMgmtPanel ro = new LogicalMgmtPanel(false);
    System.clearProperty("GUI_READ_ONLY");
    JFrame f = show(ro);
    waitFor("read-only table", new Callable<Boolean>() {
      public Boolean call() {
        return ro.table != null && ro.table.isShowing() && ro.table.getRowCount() > 0;
      }
    });
    assertTrue(all(ro.btnsPanel, AbstractButton.class).isEmpty());
    f.dispose();
  }
}
