/*
 * Tests the General Settings panel against a copy of the sample array, one step after another on a
 * single shared panel. build connects, creates the panel on the event thread, starts the array
 * threads and waits for real values to arrive. The test methods run in name order, so each one
 * sees the settings the earlier ones wrote. shown reads a value by its label's position and row
 * reads a port row of the table. Both are polled through waitFor, because the panel changes only
 * after the command thread writes and a refresh comes back.
 */
package com.hp.Array2001Mgr.gui.configuration;

import com.hp.Array2001Mgr.gui.MainWindowTestSupport;
import static com.hp.Array2001Mgr.gui.MainWindowTestSupport.all;
import static com.hp.Array2001Mgr.gui.MainWindowTestSupport.onEdt;
import static com.hp.Array2001Mgr.gui.configuration.ConfigUi.*;
import static org.junit.Assert.*;

import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.PanDevice.DevObjFactory.DOFactory;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The General Settings tab and its two dialogs. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GeneralSettingsTest {
  /**
   * Shared by every test method; it is created once in build and never rebuilt.
   */
  private static GeneralSettingsPanel panel;

  @BeforeClass
  public static void build() throws Exception {
    connect();
    panel = onEdt(GeneralSettingsPanel::new);
    start();
    // Waits until the alias no longer shows "Could not be read", so the first test does not read
    // the panel before the array's values reach it.
    waitFor(() -> !shown("Alias:").equals("Could not be read"));
  }

  @AfterClass
  public static void close() throws Exception {
    disconnect();
  }

  /** The value shown beside a label of the settings list. */
  private static String shown(String label) {
    for (JLabel l : all(panel, JLabel.class)) {
      if (label.equals(l.getText())) {
        // Labels sit in one column container and their values in the next sibling of that column
        // within the grid, matched by position: a label at index 2 of the label column has its
        // value at index 2 of the value column.
        Container labels = l.getParent(), grid = labels.getParent();
        int row = Arrays.asList(labels.getComponents()).indexOf(l);
        Container values = (Container)grid.getComponent(Arrays.asList(grid.getComponents()).indexOf(labels) + 1);
        return ((JLabel)values.getComponent(row)).getText();
      }
    }
    throw new AssertionError(label);
  }

  /**
   * Returns every cell of the first table row whose first column equals port, read on the event
   * thread, or null when no row matches.
   */
  private static List<Object> row(String port) throws Exception {
    return onEdt(() -> {
      JTable t = all(panel, JTable.class).get(0);
      for (int i = 0; i < t.getRowCount(); i++) {
        if (port.equals(t.getValueAt(i, 0))) {
          List<Object> r = new ArrayList<Object>();
          for (int c = 0; c < t.getColumnCount(); c++) r.add(t.getValueAt(i, c));
          return r;
        }
      }
      return null;
    });
  }

  @Test
  public void a_showsSettingsAndPortTable() throws Exception {
    assertEquals("Lab array", shown("Alias:"));
    assertEquals("Default Performance", shown("Data Resiliency:"));
    assertEquals("Enabled", shown("Auto Include:"));
    assertEquals("Disabled", shown("Auto Format:"));
    assertEquals("Disabled", shown("Back-End Diagnostics:"));
    assertEquals("Standard", shown("Hot Spare Mode:"));
    assertEquals("RAID 1", shown("RAID Level:"));
    // Six ports are expected; the M/C2.J1 row shows N/A in the third and sixth columns where
    // M/C1.H1 has values.
    assertEquals(6, (int)onEdt(() -> all(panel, JTable.class).get(0).getRowCount()));
    assertEquals(Arrays.asList("M/C1.H1", "1", "Windows/Linux FC Driver", "Private Loop", "2 Gb", "256"),
        row("M/C1.H1"));
    assertEquals(Arrays.asList("M/C2.J1", "102", "N/A", "Private Loop", "2 Gb", "N/A"), row("M/C2.J1"));
  }

  @Test
  public void b_arraySettingsDialogChangesEverySetting() throws Exception {
    click(panel, "Array Settings...");
    JDialog d = dialog("Array Settings");
    onEdt(() -> {
      JTextField alias = all(d, JTextField.class).get(0);
      alias.setText("Lab array 2");
      // postActionEvent fires the field's action listeners as pressing Enter does.
      alias.postActionEvent();
      List<JComboBox> combos = all(d, JComboBox.class);
      combos.get(0).setSelectedItem("Restricted Normal");
      combos.get(1).setSelectedItem("RAID 5");
      combos.get(2).setSelectedItem("Enhanced");
      List<JRadioButton> radios = all(d, JRadioButton.class);
      radios.get(1).doClick(); // auto include: disable
      radios.get(2).doClick(); // auto format: enable
      radios.get(4).doClick(); // BD: enable
      return null;
    });
    // OK is clicked through invokeLater, so the test goes on while the write runs; the wait on the
    // alias marks the refresh, after which the other values are read without waiting.
    click(d, "OK");
    waitFor(() -> shown("Alias:").equals("Lab array 2"));
    assertEquals("Restricted Normal", shown("Data Resiliency:"));
    assertEquals("RAID 5", shown("RAID Level:"));
    assertEquals("Enhanced", shown("Hot Spare Mode:"));
    assertEquals("Disabled", shown("Auto Include:"));
    assertEquals("Enabled", shown("Auto Format:"));
    assertEquals("Enabled", shown("Back-End Diagnostics:"));
  }

  @Test
  public void c_aliasOver24CharactersIsRefused() throws Exception {
    String before = shown("Alias:");
    click(panel, "Array Settings...");
    JDialog d = dialog("Array Settings");
    onEdt(() -> {
      JTextField alias = all(d, JTextField.class).get(0);
      // Twenty-five characters, one more than the 24 the error message allows.
      alias.setText("abcdefghijklmnopqrstuvwxy");
      alias.postActionEvent();
      return null;
    });
    click(d, "OK");
    answer("Array Settings", "at most 24 characters", "OK");
    // drain lets any queued command and the refresh after it finish, so the unchanged alias is
    // checked both on the array object and on the panel.
    drain();
    assertEquals(before, ArrayDM.instance().getArray().getArraySettings().getAliasName());
    assertEquals(before, shown("Alias:"));
  }

  @Test
  public void d_portSettingsDialogChangesAPort() throws Exception {
    click(panel, "Port Settings...");
    JDialog d = dialog("Port Settings");
    onEdt(() -> {
      List<JComboBox> combos = all(d, JComboBox.class);
      List<JTextField> fields = all(d, JTextField.class);
      // M/C2.H1 is third in the port list but fourth in the table, after M/C1.J1 whose ID is 101.
      combos.get(0).setSelectedItem("M/C2.H1");
      // leading zeros are decimal, as the check reads them
      fields.get(0).setText("0101");
      combos.get(1).setSelectedItem("Linux");
      combos.get(2).setSelectedItem("Point To Point, Fabric Attached");
      combos.get(3).setSelectedItem("1 Gb");
      fields.get(1).setText("0100");
      return null;
    });
    click(d, "OK");
    List<Object> expected = Arrays.asList("M/C2.H1", "101", "Linux", "Point To Point, Fabric Attached",
        "1 Gb", "100");
    // The row is compared whole, so every changed field must appear; until the refresh arrives row
    // still returns the old values and waitFor keeps polling.
    waitFor(() -> expected.equals(row("M/C2.H1")));
  }

  @Test
  public void e_portIdOutOfRangeIsRefused() throws Exception {
    click(panel, "Port Settings...");
    JDialog d = dialog("Port Settings");
    onEdt(() -> {
      // 200 lies outside the 0 to 125 range the error names; afterwards M/C1.H1, the port this
      // check relies on, must still have ID 1.
      all(d, JTextField.class).get(0).setText("200");
      return null;
    });
    click(d, "OK");
    answer("Port ID Error", "from 0 to 125", "OK");
    drain();
    assertEquals("1", row("M/C1.H1").get(1));
  }

  @Test
  public void f_unknownChosenAgainIsNotWritten() throws Exception {
    // an array whose RAID level cannot be read
    Array a = (Array)DOFactory.getDeviceObject(MainWindowTestSupport.sampleTarget("raid=1", "raid=x"));
    // The dialog is given this separately built object rather than ArrayDM's, so the result is
    // checked by reading a's own settings below.
    a.open();
    SwingUtilities.invokeLater(() -> new ArraySettingsDialog(panel, a));
    JDialog d = dialog("Array Settings");
    JComboBox raid = onEdt(() -> all(d, JComboBox.class).get(1));
    // Both selections are queued on the event thread in order: first a real level, then Unknown,
    // which brings up the Unknown Setting message answered next.
    SwingUtilities.invokeLater(() -> raid.setSelectedItem("RAID 5"));
    SwingUtilities.invokeLater(() -> raid.setSelectedItem("Unknown"));
    answer("Unknown Setting", null, "OK");
    onEdt(() -> {
      all(d, JRadioButton.class).get(2).doClick(); // auto format: enable
      return null;
    });
    click(d, "OK");
    // Re-reads a's settings until auto format is true, showing that OK still wrote the other
    // change while the RAID combo was left on Unknown.
    waitFor(() -> {
      a.readSettings();
      return a.getArraySettings().getAutoFormatDrive();
    });
  }

  @Test
  public void g_aliasDialogAppliesAgainWhenReopened() throws Exception {
    // One dialog object serves both passes; actionPerformed(null), run through invokeLater so the
    // test thread is not held, shows it again each time, and the second alias must reach the panel
    // too.
    TextFieldDialog t = onEdt(() -> new TextFieldDialog(panel, TextFieldDialog.ALIAS, "Alias"));
    for (String alias : new String[] {"first alias", "second alias"}) {
      SwingUtilities.invokeLater(() -> t.actionPerformed(null));
      waitFor(t::isShowing);
      onEdt(() -> {
        all(t, JTextField.class).get(0).setText(alias);
        return null;
      });
      click(t, "Apply");
      waitFor(() -> alias.equals(shown("Alias:")));
    }
  }
}
