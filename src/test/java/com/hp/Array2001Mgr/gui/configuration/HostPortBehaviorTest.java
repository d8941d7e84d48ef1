/*
 * Drives the Host Port Behavior panel through a chain of edits on one table, in name order, so
 * each test starts from the rows the previous one left, pending or written. build connects to a
 * copy of the sample with a second host added, builds the panel, starts the array threads and
 * makes a temporary folder for the files read and written. The helpers read rows as "wwn behavior"
 * strings and compare them sorted, select rows by WWN and feed files to the file chooser. Most
 * edits are followed by a reminder naming Apply Changes, which must be answered before the rows
 * are checked.
 */
package com.hp.Array2001Mgr.gui.configuration;

import static com.hp.Array2001Mgr.gui.MainWindowTestSupport.all;
import static com.hp.Array2001Mgr.gui.MainWindowTestSupport.onEdt;
import static com.hp.Array2001Mgr.gui.configuration.ConfigUi.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The Host Port Behavior tab, one job after another on the same table. The sample array holds
 * 210000e08b000001 with code 7; its host labhost1 has that WWN and 210000e08b000002, and the copy
 * used here adds host labhost2 with 210000e08b000003.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HostPortBehaviorTest {
  /**
   * Appears in every expected row set: no test leaves the array without this original entry.
   */
  private static final String ONE = "210000e08b000001 Windows 2000";
  /**
   * Reassigned in n_ after reconnecting; all tests before it share the first panel.
   */
  private static HostPortBehaviorPanel panel;
  private static File dir;

  @BeforeClass
  public static void build() throws Exception {
    connect("host labhost1 210000e08b000001 210000e08b000002",
        "host labhost1 210000e08b000001 210000e08b000002\nhost labhost2 210000e08b000003");
    panel = onEdt(HostPortBehaviorPanel::new);
    start();
    dir = Files.createTempDirectory("hpb").toFile();
  }

  @AfterClass
  public static void close() throws Exception {
    disconnect();
  }

  /** The rows as shown, "wwn behavior". */
  private static List<String> rows() throws Exception {
    return onEdt(() -> {
      List<String> r = new ArrayList<String>();
      for (int i = 0; i < panel.hpbTable.getRowCount(); i++) {
        r.add(panel.hpbTable.getValueAt(i, 0) + " " + panel.hpbTable.getValueAt(i, 1));
      }
      return r;
    });
  }

  /**
   * Sorts a copy, so the caller's array keeps its order.
   */
  private static List<String> sorted(String... rows) {
    List<String> r = new ArrayList<String>(Arrays.asList(rows));
    Collections.sort(r);
    return r;
  }

  private static void waitForRows(String... expected) throws Exception {
    waitFor(() -> {
      List<String> r = rows();
      // Both sides are sorted, so the check ignores row order; only j_ checks the table's order.
      Collections.sort(r);
      return r.equals(sorted(expected));
    });
  }

  private static void select(String wwn) throws Exception {
    onEdt(() -> {
      // Clearing first leaves only rows with this WWN selected, and every matching row is
      // selected, not just the first.
      panel.hpbTable.clearSelection();
      for (int i = 0; i < panel.hpbTable.getRowCount(); i++) {
        if (wwn.equals(panel.hpbTable.getValueAt(i, 0))) panel.hpbTable.addRowSelectionInterval(i, i);
      }
      return null;
    });
  }

  /** Picks a file in the showing file chooser. */
  private static void choose(File f) throws Exception {
    JFileChooser fc = null;
    // Polls up to 400 rounds of 50 ms; within a round the last showing dialog that holds a
    // JFileChooser is taken.
    for (int i = 0; fc == null && i < 400; i++) {
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing() && !all((JDialog)w, JFileChooser.class).isEmpty()) {
          fc = all((JDialog)w, JFileChooser.class).get(0);
        }
      }
      Thread.sleep(50);
    }
    // Copied into a new local because the lambda may capture only effectively final variables, and
    // fc is reassigned in the loop.
    JFileChooser chooser = fc;
    onEdt(() -> {
      chooser.setSelectedFile(f);
      // approveSelection closes the chooser as pressing its approve button does.
      chooser.approveSelection();
      return null;
    });
  }

  /**
   * The mode button and then OK are both queued on the event thread, so they run in that order.
   */
  private static void apply(String mode) throws Exception {
    click(panel, "Apply Changes");
    JDialog d = dialog("Apply Changes");
    click(d, mode);
    click(d, "OK");
  }

  /** Applies the changes; the table then shows the array's table, read back. */
  private static void applyAndReadBack(String mode) throws Exception {
    apply(mode);
    // The test takes the Apply Changes button turning disabled as the sign that the write and
    // read-back are done.
    waitFor(() -> !button(panel, "Apply Changes").isEnabled());
  }

  private static File file(String name, String text) throws Exception {
    File f = new File(dir, name);
    Files.write(f.toPath(), text.getBytes());
    return f;
  }

  private static void load(File f) throws Exception {
    click(panel, "Load File...");
    choose(f);
  }

  @Test
  public void a_refreshShowsTheArrayTable() throws Exception {
    click(panel, "Refresh Table");
    waitForRows(ONE);
  }

  @Test
  public void b_addEntries() throws Exception {
    click(panel, "Add Entries...");
    JDialog d = dialog("Add Entries");
    List<JList> lists = all(d, JList.class);
    // Adds labhost1 and then labhost2 by hand; the host list already holds one entry, so after the
    // nth host it holds n + 1.
    for (int n = 1; n <= 2; n++) {
      String name = "labhost" + n;
      click(d, "Add Host...");
      JDialog host = dialog("Add Host");
      onEdt(() -> {
        all(host, JTextField.class).get(0).setText(name);
        return null;
      });
      click(host, "OK");
      int size = n + 1;
      waitFor(() -> lists.get(0).getModel().getSize() == size);
    }
    click(d, "Add WWN...");
    JDialog wwn = dialog("Add WWN");
    onEdt(() -> {
      all(wwn, JTextField.class).get(0).setText("20000000000000aa");
      return null;
    });
    click(wwn, "OK");
    // Waits until the WWN list reaches 4 entries, the hand-added one included.
    waitFor(() -> lists.get(1).getModel().getSize() == 4);
    click(d, "Discover Hosts");
    // Discovery adds hosts, so the wait is for more than the 3 entries present before it.
    waitFor(() -> lists.get(0).getModel().getSize() > 3);
    // the hosts added by hand follow the one All entry
    assertEquals(Arrays.asList("All", "labhost1", "labhost2", "labhost1", "labhost2"),
        onEdt(() -> Arrays.asList(((DefaultListModel)lists.get(0).getModel()).toArray())));
    onEdt(() -> {
      lists.get(0).setSelectedIndex(0); // All: every WWN is listed
      JList names = lists.get(1);
      for (int i = 0; i < names.getModel().getSize(); i++) {
        Object name = names.getModel().getElementAt(i);
        // WWNs tied to a host are listed as wwn:host, as with 210000e08b000002:labhost1, while the
        // hand-added one appears bare.
        if (name.equals("20000000000000aa") || name.equals("210000e08b000002:labhost1")) {
          names.addSelectionInterval(i, i);
        }
      }
      all(d, JComboBox.class).get(0).setSelectedItem("Linux");
      return null;
    });
    click(d, "OK");
    // The rows checked next are pending changes, not yet written to the array.
    answer("Host Port Behavior", "Apply Changes", "OK");
    waitForRows(ONE, "20000000000000aa Linux", "210000e08b000002 Linux");
  }

  @Test
  public void c_editEntry() throws Exception {
    select("210000e08b000002");
    click(panel, "Edit Entry...");
    JDialog d = dialog("Edit Entry");
    onEdt(() -> {
      all(d, JComboBox.class).get(0).setSelectedItem("Solaris");
      return null;
    });
    click(d, "OK");
    answer("Host Port Behavior", "Apply Changes", "OK");
    waitForRows(ONE, "20000000000000aa Linux", "210000e08b000002 Solaris");
  }

  @Test
  public void d_applyAppendWritesTheArray() throws Exception {
    // Append writes the pending rows, and after the read-back the table holds the same three rows,
    // now taken from the array.
    applyAndReadBack("Append");
    waitForRows(ONE, "20000000000000aa Linux", "210000e08b000002 Solaris");
  }

  @Test
  public void e_deleteEntries() throws Exception {
    select("20000000000000aa");
    click(panel, "Delete Entries");
    answer("Host Port Behavior", "Apply Changes", "OK");
    waitForRows(ONE, "210000e08b000002 Solaris");
  }

  @Test
  public void f_deleteWWN() throws Exception {
    // Delete WWN takes the WWN from its combo rather than from the table selection.
    click(panel, "Delete WWN...");
    JDialog d = dialog("Delete WWN");
    onEdt(() -> {
      all(d, JComboBox.class).get(0).setSelectedItem("210000e08b000002");
      return null;
    });
    click(d, "OK");
    answer("Host Port Behavior", "Apply Changes", "OK");
    waitForRows(ONE);
  }

  @Test
  public void g_applyClearReplacesTheArrayTable() throws Exception {
    // Replace leaves the array holding exactly the table's rows, which at this point are only ONE.
    applyAndReadBack("Replace");
    waitForRows(ONE);
  }

  @Test
  public void h_saveToFileAndLoadBack() throws Exception {
    // saved.hpb does not exist yet; the chooser is given the path to write.
    File f = new File(dir, "saved.hpb");
    click(panel, "Save to File...");
    choose(f);
    answer("File", "1 entries written", "OK");
    // One line per entry: the WWN and its code, separated by a tab.
    assertEquals(Arrays.asList("210000e08b000001\t7"), Files.readAllLines(f.toPath()));
    load(f);
    answer("File", "1 entries read", "OK");
    // Loading the saved entry back gives a pending change, yet the table still shows a single row.
    answer("Host Port Behavior", "Apply Changes", "OK");
    waitForRows(ONE);
  }

  @Test
  public void i_loadStopsAtTheFirstBadLine() throws Exception {
    load(file("bad.hpb", "20000000000000bb 8\n20000000000000cc 9\n20000000000000ee 3\n20000000000000dd 8\n"));
    answer("File Error", "Line 3", "OK");
    answer("Host Port Behavior", "Only part of the file", "OK");
    waitForRows(ONE, "20000000000000bb Linux", "20000000000000cc Solaris");
  }

  @Test
  public void j_headerClickSortsByThatColumn() throws Exception {
    onEdt(() -> {
      JTableHeader h = panel.hpbTable.getTableHeader();
      Rectangle r = h.getHeaderRect(0);
      // A single synthetic click 5 pixels inside the first header cell sorts by WWN; rows() is
      // compared unsorted, and without polling, against the ascending order.
      h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
          r.x + 5, r.y + 5, 1, false));
      return null;
    });
    assertEquals(sorted(ONE, "20000000000000bb Linux", "20000000000000cc Solaris"), rows());
  }

  @Test
  public void k_moreEntriesThanTheArrayAllowsAreRefused() throws Exception {
    StringBuilder sb = new StringBuilder();
    // 114 distinct WWNs, 30000000000 followed by i as five hex digits, so i = 0 gives
    // 3000000000000000, each with code 8: one more than the 113 the error names.
    for (int i = 0; i < 114; i++) sb.append(String.format("30000000000%05x 8%n", i));
    load(file("many.hpb", sb.toString()));
    answer("File", "114 entries read", "OK");
    apply("Append");
    answer("Apply Changes", "more than 113", "OK");
    drain();
    // nothing was written, so the changes are still pending
    click(panel, "Refresh Table");
    // Refreshing with changes pending asks first; Yes drops them and the table goes back to the
    // array's single entry.
    answer("Refresh Table", "Discard them?", "Yes");
    waitForRows(ONE);
  }

  @Test
  public void l_discardedOrDeletedChangesAreNotAppliedLater() throws Exception {
    load(file("one.hpb", "20000000000000ff 8\n"));
    answer("File", "1 entries read", "OK");
    answer("Host Port Behavior", "Apply Changes", "OK");
    // ff is written first, so the final check can tell that a write happened without fe in it.
    applyAndReadBack("Append");
    waitForRows(ONE, "20000000000000ff Linux");
    // an entry added and deleted again before Apply is not written
    load(file("fe.hpb", "20000000000000fe 8\n"));
    answer("File", "1 entries read", "OK");
    answer("Host Port Behavior", "Apply Changes", "OK");
    select("20000000000000fe");
    click(panel, "Delete Entries");
    answer("Host Port Behavior", "Apply Changes", "OK");
    applyAndReadBack("Append");
    // Only ff remains, so the entry loaded and then deleted before Apply was dropped from the
    // pending changes.
    waitForRows(ONE, "20000000000000ff Linux");
  }

  @Test
  public void m_discoveryAgainKeepsOneAllEntryFirst() throws Exception {
    // Built on its own with empty list models, so only discovery fills the host list.
    AddEntriesPanel p = onEdt(() -> new AddEntriesPanel(new DefaultListModel(), new DefaultListModel(),
        new String[] {"Linux"}));
    JList hosts = all(p, JList.class).get(0);
    for (int i = 0; i < 2; i++) {
      Object before = hosts.getModel();
      click(p, "Discover Hosts");
      // Discovery installs a new list model instead of filling the old one, so the wait is on the
      // model reference changing.
      waitFor(() -> hosts.getModel() != before);
      // Checked after each of the two runs: a repeated discovery still gives one All at the top
      // and each host once.
      assertEquals(Arrays.asList("All", "labhost1", "labhost2"),
          onEdt(() -> Arrays.asList(((DefaultListModel)hosts.getModel()).toArray())));
    }
  }

  @Test
  public void n_appendWritesWhenTheEnclosureTypeHasNoKnownLimit() throws Exception {
    // Reconnects with the enclosure line type=8 changed to type=12 and builds a second panel on
    // that array.
    disconnect();
    connect("encl M type=8", "encl M type=12");
    panel = onEdt(HostPortBehaviorPanel::new);
    start();
    // The buttons are shared with the first panel, so this one is driven through its own menu.
    click(item("Load File..."));
    choose(file("two.hpb", "20000000000000ab 9\n"));
    answer("File", "1 entries read", "OK");
    answer("Host Port Behavior", "Apply Changes", "OK");
    click(item("Apply Changes"));
    JDialog d = dialog("Apply Changes");
    click(d, "Append");
    click(d, "OK");
    // The entry is written even with no limit known for this enclosure type; the 9 in the file
    // shows as Solaris.
    waitForRows(ONE, "20000000000000ab Solaris");
  }

  /**
   * Searches only the direct children of the panel's popup menu.
   */
  private static JMenuItem item(String label) {
    for (Component c : panel.popup.getComponents()) {
      if (c instanceof JMenuItem && label.equals(((JMenuItem)c).getText())) return (JMenuItem)c;
    }
    throw new AssertionError(label);
  }
}
