/*
 * Tests the Rebuild panel on a copy of the sample array, in name order on one shared panel. Each
 * step clicks a control, then either waits for the command thread with drain or polls the panel
 * with waitFor, and finally reads the array object's settings to confirm the write. b_ must select
 * Manual before c_ runs, because Start is disabled while Automatic is selected.
 */
package com.hp.Array2001Mgr.gui.configuration;

import static com.hp.Array2001Mgr.gui.MainWindowTestSupport.all;
import static com.hp.Array2001Mgr.gui.MainWindowTestSupport.onEdt;
import static com.hp.Array2001Mgr.gui.configuration.ConfigUi.*;
import static org.junit.Assert.*;

import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.HpPanDev.Array2001Obj.ArraySettings;

import javax.swing.AbstractButton;
import javax.swing.JProgressBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The Rebuild tab: priority, type, and a manual rebuild started and stopped. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RebuildPanelTest {
  private static RebuildPanel panel;

  @BeforeClass
  public static void build() throws Exception {
    connect();
    panel = onEdt(RebuildPanel::new);
    start();
  }

  @AfterClass
  public static void close() throws Exception {
    disconnect();
  }

  private static ArraySettings settings() throws Exception {
    return ArrayDM.instance().getArray().getArraySettings();
  }

  @Test
  public void a_priority() throws Exception {
    assertTrue(button(panel, "High").isSelected());
    click(panel, "Low");
    drain();
    // Selecting Low is expected to read back true from getRebuildPriority, and High false.
    assertTrue(settings().getRebuildPriority());
    click(panel, "High");
    drain();
    assertFalse(settings().getRebuildPriority());
  }

  @Test
  public void b_manualTypeEnablesStart() throws Exception {
    AbstractButton start = button(panel, "Start");
    assertTrue(button(panel, "Automatic").isSelected());
    assertFalse(start.isEnabled());
    click(panel, "Manual");
    waitFor(() -> start.isEnabled());
    assertFalse(settings().getAutoRebuild());
  }

  @Test
  public void c_startShowsProgressUntilStopped() throws Exception {
    AbstractButton start = button(panel, "Start"), stop = button(panel, "Stop");
    JProgressBar bar = all(panel, JProgressBar.class).get(0);
    click(start);
    waitFor(() -> stop.isEnabled() && !start.isEnabled());
    // After a second of rebuilding, refreshNow is called so the bar receives a nonzero value.
    Thread.sleep(1000);
    ArrayDM.instance().refreshNow();
    waitFor(() -> bar.getValue() > 0);
    click(stop);
    // After Stop, the two buttons swap back and the bar returns to 0.
    waitFor(() -> !stop.isEnabled() && start.isEnabled() && bar.getValue() == 0);
    assertFalse(settings().getRebuildInProgress());
  }
}
