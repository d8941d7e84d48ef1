/*
 * Starts the program once for the whole class on a copy of the sample array and checks its main
 * window. The checks cover the tab sets and header, Refresh and the status indicator, help by
 * button and by F1, the save question on closing, and how tab buttons paint under the mouse. All
 * tests share that one program, so a change one test makes, such as the renamed alias, stays for
 * the others. Helpers run each step on the event thread through onEdt and poll with waitUntil for
 * work the program does in the background.
 */
package com.hp.Array2001Mgr.gui;

import static com.hp.Array2001Mgr.gui.MainWindowTestSupport.*;
import static org.junit.Assert.*;

import com.hp.Array2001Mgr.common.Utilities;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.common.SanButton;
import com.hp.Array2001Mgr.gui.configuration.HostPortBehaviorPanel;
import com.hp.PanDevice.HpJCtrls.HpButton;
import com.hp.PanDevice.HpJCtrls.HpImageButton;
import com.hp.PanDevice.HpJCtrls.HpTabCtrl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The main window of a program started on a copy of the sample array. */
public class ArrayDevMgrTest {
  private static Message gui = new Message("com.hp.Array2001Mgr.gui.gui");

  @BeforeClass
  public static void start() throws Exception {
    // Exit is trapped before the start, so a failed start shows up as an exception in ended rather
    // than stopping the test JVM.
    trapExit();
    Throwable[] ended = new Throwable[1];
    startMain(new String[] {sampleTarget()}, ended).join(60000);
    assertNull(ended[0]);
  }

  @AfterClass
  public static void end() throws Exception {
    // Windows and the device model are ended before exits are allowed again.
    stop();
    releaseExit();
  }

  private static ArrayDevMgr.MyHpHeader header() {
    // Takes the first header found in the content pane, in add order.
    return all(ArrayDevMgr.frame.getContentPane(), ArrayDevMgr.MyHpHeader.class).get(0);
  }

  private static void select(final String major, final String minor) throws Exception {
    onEdt(new Callable<Object>() {
      public Object call() {
        HpTabCtrl tabs = mainTabs();
        // Tab names are looked up by resource key, so major and minor are keys such as config and
        // rebuild, not labels; a null minor leaves the sub-tab as it was.
        tabs.setSelectedIndex(tabs.getTabIndex(gui.getStr(major)));
        if (minor != null) {
          HpTabCtrl sub = (HpTabCtrl)tabs.getTabPanel(tabs.getTabSelected());
          sub.setSelectedIndex(sub.getTabIndex(gui.getStr(minor)));
        }
        return null;
      }
    });
  }

  private static String helpTopicShown() throws Exception {
    for (Window w : Window.getWindows()) {
      if (w instanceof GuiHelpFrame && w.isShowing()) {
        // Only a showing help frame counts; with none, the result is null and the topic check
        // fails.
        return ((GuiHelpFrame)w).browser.getModel().getCurrentID().id;
      }
    }
    return null;
  }

  @Test
  public void frameShowsHeaderAndEveryTabSet() throws Exception {
    assertTrue(ArrayDevMgr.frame.isShowing());
    assertEquals(Arrays.asList("Identity", "Status", "LUN Management", "Configuration", "Diagnostics",
                               "Download", "Performance", "License"), tabNames(mainTabs()));
    // Index 7 is License, the last name in the list above.
    HpTabCtrl license = (HpTabCtrl)mainTabs().getTabPanel(7);
    assertEquals(Arrays.asList("Array Features", "Software"), tabNames(license));
    // The description is filled in after startup, so it is polled rather than read once.
    waitUntil(new Callable<Boolean>() {
      public Boolean call() {
        return header().getDescription().equals("Simulated Array - Lab array");
      }
    });
    int state = ArrayDM.instance().getArray().getArrayStatus().getSubsysState();
    // The status text is the headerstatus label, three spaces, then the name of the array's
    // current subsystem state.
    assertEquals(gui.getStr("headerstatus") + "   " + Utilities.getArraySubsysStateString(state),
                 header().getStatusText());
  }

  @Test
  public void refreshRereadsAndStatusIndicatorSelectsArrayStatus() throws Exception {
    // Only the model is changed here; the header is expected to show the new alias once the
    // Refresh click below has run.
    ArrayDM.instance().getArray().getArraySettings().setAliasName("Renamed");
    onEdt(new Callable<Object>() {
      public Object call() {
        // Clicks every header button whose label is the refresh text.
        for (SanButton b : all(header(), SanButton.class)) {
          if (b.getText().equals(gui.getStr("refresh"))) b.doClick();
        }
        return null;
      }
    });
    waitUntil(new Callable<Boolean>() {
      public Boolean call() {
        return header().getDescription().equals("Simulated Array - Renamed");
      }
    });
    select("identity", null);
    onEdt(new Callable<Object>() {
      public Object call() {
        // The first image button of the header is the status indicator; from Identity it must
        // switch to Status and its Array Status sub-tab.
        all(header(), HpImageButton.class).get(0).doClick();
        return null;
      }
    });
    HpTabCtrl tabs = mainTabs();
    assertEquals("Status", tabs.getTabName(tabs.getTabSelected()));
    HpTabCtrl status = (HpTabCtrl)tabs.getTabPanel(tabs.getTabSelected());
    assertEquals("Array Status", status.getTabName(status.getTabSelected()));
  }

  @Test
  public void helpControlAndF1OpenHelpAtTheTabsTopic() throws Exception {
    select("config", "rebuild");
    onEdt(new Callable<Object>() {
      public Object call() {
        // The second image button opens help at the topic of the selected tab, here
        // config_rebuild.
        all(header(), HpImageButton.class).get(1).doClick();
        return null;
      }
    });
    assertEquals("config_rebuild", helpTopicShown());

    select("identity", null);
    onEdt(new Callable<Object>() {
      public Object call() {
        // F1 pressed while a child of the window holds the focus.
        Component child = mainTabs().getTabPanel(0);
        // The event goes straight to the Identity panel, so F1 must work from a child and not only
        // from the frame; the help frame then moves to the identity topic.
        child.dispatchEvent(new KeyEvent(child, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                                         KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED));
        return null;
      }
    });
    assertEquals("identity", helpTopicShown());
  }

  @Test
  public void closingWithUnsavedHostPortChangesAsksFirst() throws Exception {
    final Message config = new Message("com.hp.Array2001Mgr.gui.configuration.configuration");
    select("config", "hostport");
    final HostPortBehaviorPanel hpb = all(ArrayDevMgr.frame.getContentPane(), HostPortBehaviorPanel.class).get(0);
    final JTable table = all(hpb, JTable.class).get(0);
    // The table is empty until this read fills it, and the poll below waits for its first row.
    clickIn(hpb, config.getStr("refreshTable"));
    waitUntil(new Callable<Boolean>() {
      public Boolean call() {
        return table.getRowCount() > 0;
      }
    });
    // The read sets the rows before it tells the table, which clears a selection: let it end first
    sync();
    onEdt(new Callable<Object>() {
      public Object call() {
        table.setRowSelectionInterval(0, 0);
        return null;
      }
    });
    final SanButton delete = all(hpb, SanButton.class).stream()
        .filter(b -> b.getText().equals(config.getStr("deleteEntry"))).findFirst().get();
    // Delete is clicked later on the event thread because it opens a modal confirmation, which
    // would block a direct call; waitForDialog(null) takes whichever dialog shows first.
    SwingUtilities.invokeLater(() -> delete.doClick());
    click(waitForDialog(null), "OK");
    // Deleting the entry must leave the panel with unsaved changes.
    assertTrue(hpb.needSave());

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // This is also sent later, because closing with unsaved changes opens the modal hpbtitle
        // question.
        ArrayDevMgr.frame.dispatchEvent(new WindowEvent(ArrayDevMgr.frame, WindowEvent.WINDOW_CLOSING));
      }
    });
    // Answering No must leave the frame open; the pause gives a close time to happen if one were
    // going to.
    click(waitForDialog(config.getStr("hpbtitle")), "No");
    Thread.sleep(500);
    assertTrue(ArrayDevMgr.frame.isShowing());
  }

  /** The colour of the pixel at x, y of the button as it paints now. */
  private static Color pixel(final HpButton b, final int x, final int y) throws Exception {
    return onEdt(new Callable<Color>() {
      public Color call() {
        BufferedImage image = new BufferedImage(b.getWidth(), b.getHeight(), BufferedImage.TYPE_INT_RGB);
        b.paint(image.getGraphics());
        // Negative coordinates count from the far edge: with a width of 80, x = -1 reads column
        // 79.
        return new Color(image.getRGB(x < 0 ? b.getWidth() + x : x, y < 0 ? b.getHeight() + y : y));
      }
    });
  }

  private static void mouse(final HpButton b, final int id, final int x) throws Exception {
    onEdt(new Callable<Object>() {
      public Object call() {
        // Every event carries button 1 down and y = 5; x may lie outside the button, as -40 does.
        b.dispatchEvent(new MouseEvent(b, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, 5, 1,
                                       false, MouseEvent.BUTTON1));
        return null;
      }
    });
  }

  @Test
  public void tabButtonsDrawTheOuterEdgesAndTheStateTheMouseGives() throws Exception {
    select("status", "arraystatus");
    // The first eight HpButtons found in the main tab set are taken as its tab buttons, in tab
    // order.
    java.util.List<HpButton> major = all(mainTabs(), HpButton.class).subList(0, 8);
    // The first tab's left edge and the last tab's right edge run to the bottom.
    assertEquals(new Color(200, 200, 200), pixel(major.get(0), 0, -1));
    // Index 7 is the last tab, License, whose bottom-right pixel must be the dark edge colour.
    assertEquals(new Color(56, 56, 56), pixel(major.get(7), -1, -1));
    // The second button, in add order, of the Status tab's own set.
    HpButton components = all(mainTabs().getTabPanel(1), HpButton.class).get(1);
    // The corner shows raised when up and sunken when pressed.
    Color up = pixel(components, 0, 0);
    // Button 1 held: pressed inside, as it was outside, pressed again back inside.
    mouse(components, MouseEvent.MOUSE_PRESSED, 5);
    Color pressed = pixel(components, 0, 0);
    // Pressing inside must change the corner from its up look.
    assertNotEquals(up, pressed);
    mouse(components, MouseEvent.MOUSE_DRAGGED, -40);
    // Dragged to x = -40, past the left edge, the button must look up again.
    assertEquals(up, pixel(components, 0, 0));
    mouse(components, MouseEvent.MOUSE_DRAGGED, 5);
    assertEquals(pressed, pixel(components, 0, 0));
    mouse(components, MouseEvent.MOUSE_DRAGGED, -40);
    // Released outside the button, so the press does not count as a click.
    mouse(components, MouseEvent.MOUSE_RELEASED, -40);
    assertEquals(up, pixel(components, 0, 0));
    HpTabCtrl status = (HpTabCtrl)mainTabs().getTabPanel(1);
    // The sub-tab chosen at the start is still selected, because the press was released outside.
    assertEquals("Array Status", status.getTabName(status.getTabSelected()));
  }

  /**
   * Searches c depth first and clicks the first SanButton whose label matches exactly, failing the
   * test if there is none.
   */
  private static void clickIn(final java.awt.Container c, final String label) throws Exception {
    onEdt(new Callable<Object>() {
      public Object call() {
        for (SanButton b : all(c, SanButton.class)) {
          if (b.getText().equals(label)) {
            b.doClick();
            return null;
          }
        }
        throw new AssertionError("no button " + label);
      }
    });
  }
}
