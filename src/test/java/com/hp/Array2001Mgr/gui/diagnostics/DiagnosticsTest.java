/*
 * Tests the Diagnostics tabs against a copy of the sample array, using the helpers imported from
 * DiagDownloadDriver. Each test opens the sample and shows a panel. It presses buttons found by
 * their text from the diagnostics bundle and answers confirmations with labels from the common
 * bundle. It then checks both the panel text and the array itself. Array reads go through
 * afterQueue, which runs them on the command thread after the commands the clicks queued, so they
 * see those writes.
 */
package com.hp.Array2001Mgr.gui.diagnostics;

import static com.hp.Array2001Mgr.gui.DiagDownloadDriver.*;
import static org.junit.Assert.*;

import com.hp.Array2001Mgr.common.Utilities;
import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayDiskMech;
import com.hp.HpPanDev.Array2001Obj.CArrayFruLocation;

import java.awt.Container;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.Test;

/** The Diagnostics tabs, built as the main window builds them, on a copy of the sample array. */
public class DiagnosticsTest {
  private final Message rb = new Message("com.hp.Array2001Mgr.gui.diagnostics.diagnostics");
  private final Message common = new Message("com.hp.Array2001Mgr.gui.common.common");

  @AfterClass public static void end() throws Exception {
    close();
  }

  /** Reads the array on the command thread, after everything queued before. */
  private static <T> T afterQueue(Callable<T> read) throws Exception {
    // The future carries the result, or the exception read throws, back from the command thread;
    // get gives up with TimeoutException after 20 seconds.
    CompletableFuture<T> f = new CompletableFuture<T>();
    ArrayDM.instance().queueDeviceCommand(() -> {
      try {
        f.complete(read.call());
      } catch (Exception e) {
        f.completeExceptionally(e);
      }
    });
    return f.get(20, TimeUnit.SECONDS);
  }

  private static int diskState(String loc) throws Exception {
    return afterQueue(() -> {
      Array a = ArrayDM.instance().getArray();
      // Re-reads the enclosure info before looking up the disk at loc, so its state reflects the
      // commands just run.
      a.readEnclosureInfo();
      return ((ArrayDiskMech)a.getArrayComponent(new CArrayFruLocation(loc))).getState();
    });
  }

  /**
   * Index of the row whose model value in column 1 equals loc, such as J1/D4, or -1 when none
   * does.
   */
  private static int row(DiskTable t, String loc) {
    for (int i = 0; i < t.getRowCount(); i++) {
      if (loc.equals(t.getValueAt(i, 1))) return i;
    }
    return -1;
  }

  private static DiskTable table(DiskPanel p) {
    return find(p, DiskTable.class, null);
  }

  private AbstractButton button(Container p, String key) {
    return find(p, AbstractButton.class, rb.getStr(key));
  }

  @Test
  public void arrayActionsAfterConfirmation() throws Exception {
    openSample();
    ArrayPanel p = show(ArrayPanel::new);
    // ready and shut are the display texts of the two subsystem states the test moves between; the
    // panel must show ready at first.
    String ready = Utilities.getArraySubsysStateString(0), shut = Utilities.getArraySubsysStateString(6);
    assertNotNull(edt(() -> find(p, JTextComponent.class, ready)));

    click(button(p, "shutdown"));
    // Answering No sends nothing, so the state read fresh from the array is still 0.
    answer(common.getStr("no"));
    assertEquals(0, (int)afterQueue(() -> {
      ArrayDM.instance().getArray().readStatus();
      return ArrayDM.instance().getArray().getArrayStatus().getSubsysState();
    }));

    // Each action starts from the shut state: confirm a shutdown and wait for the shut text, then
    // run the action, confirm it and wait for ready, so the array ends ready before the next pass.
    String[] actions = {"fullreset", "partreset", "restart"};
    for (int i = 0; i < actions.length; i++) {
      click(button(p, "shutdown"));
      answer(common.getStr("yes"));
      refreshUntil("shutdown", () -> find(p, JTextComponent.class, shut) != null);
      click(button(p, actions[i]));
      answer(common.getStr("yes"));
      refreshUntil(actions[i], () -> find(p, JTextComponent.class, ready) != null);
    }
  }

  @Test
  public void diskListIncludeAndDown() throws Exception {
    openSample();
    DiskPanel p = show(DiskPanel::new);
    DiskTable t = table(p);
    assertEquals(12, t.getRowCount());
    int j1d4 = row(t, "J1/D4");
    assertEquals("J1", edt(() -> cellText(t, j1d4, 0)));
    // The model holds the full location J1/D4 in column 1, while the cell text shows only D4.
    assertEquals("D4", edt(() -> cellText(t, j1d4, 1)));
    assertEquals(Utilities.getArrayComponentStatusString(1), edt(() -> cellText(t, j1d4, 2)));
    assertEquals(Utilities.getArrayDiskMechStatusString(2), edt(() -> cellText(t, j1d4, 3)));
    assertEquals(Utilities.getArrayDiskMechInitStateString(0), edt(() -> cellText(t, j1d4, 4)));

    // A disk that is not included can only be included
    clickCell(t, j1d4, 1);
    waitFor("include", () -> button(p, "include").isEnabled() && !button(p, "downbutton").isEnabled(), 10);
    click(button(p, "include"));
    // Waits for the column 3 model value to become 0 once the include has run.
    waitFor("included", () -> table(p).getValueAt(j1d4, 3).equals(0), 20);

    // Down M/D2: Cancel does nothing; fail with data loss allowed fails it
    clickCell(table(p), row(table(p), "M/D2"), 1);
    waitFor("down", () -> button(p, "downbutton").isEnabled() && !button(p, "include").isEnabled(), 10);
    click(button(p, "downbutton"));
    answer(common.getStr("cancel"));
    // Cancel sends nothing, so the disk state read from the array is still 0.
    assertEquals(0, diskState("M/D2"));
    click(button(p, "downbutton"));
    // The down dialog is found by its radio button with the dataloss text; the preserve option is
    // selected when it opens.
    JDialog d = dialog(JRadioButton.class, rb.getStr("dataloss"));
    assertTrue(find(d, JRadioButton.class, rb.getStr("preservedown")).isSelected());
    edt(() -> {
      find(d, JRadioButton.class, rb.getStr("faildown")).doClick();
      find(d, JRadioButton.class, rb.getStr("dataloss")).doClick();
    });
    answer(common.getStr("ok"));
    waitFor("failed", () -> Utilities.getArrayDiskMechStatusString(4)
        .equals(cellText(table(p), row(table(p), "M/D2"), 3)), 20);

    // Downing another disk of the same group without data loss is refused by the array
    clickCell(table(p), row(table(p), "M/D4"), 1);
    waitFor("down", () -> button(p, "downbutton").isEnabled(), 10);
    click(button(p, "downbutton"));
    // Two OK answers: the first confirms the down, the second dismisses the refusal, after which
    // M/D4 still reads 0.
    answer(common.getStr("ok"));
    answer(common.getStr("ok"));
    assertEquals(0, diskState("M/D4"));
  }
}
