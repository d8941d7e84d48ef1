/*
 * Tests the Secure Manager tab through one session on a single panel, with test order fixed by
 * name. Each test starts from the table the previous one left, so rows() and the expected strings
 * trace the table's state across the class. Writes are checked on the array itself through a
 * second Array object opened on the same description file. That object reads with "newpw", the
 * password set in h_changesThePasswordAndCancelEndsTheDialog. Dialogs are answered by title
 * through LunTestSupport, and clicks are queued on the EDT so modal dialogs do not block the test
 * thread.
 */
package com.hp.Array2001Mgr.gui.lunmgmt;

import static com.hp.Array2001Mgr.gui.MainWindowTestSupport.all;
import static com.hp.Array2001Mgr.gui.lunmgmt.LunTestSupport.*;
import static org.junit.Assert.*;

import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.MainWindowTestSupport;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArraySecurity;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.PanDevice.DevObjFactory.DOFactory;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The Secure Manager tab against a copy of the sample array (password "secret"; entries: all hosts
 * on LUN 0, WWN ...001 on LUN 1) that adds hosts labhost2 and labhost3, one session from refresh
 * to sort and on to further writes.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SecureManagerPanelTest {
  /**
   * A 16-hex-digit WWN used for the entries that are added, loaded and copied.
   */
  static final String FF = "210000e08b0000ff";
  static SecureManagerPanel panel;
  static JFrame frame;
  /**
   * Kept so later tests can put files beside the description file and open a second Array object
   * on the same path.
   */
  static File desc;

  @BeforeClass
  public static void open() throws Exception {
    // After the serial, the arguments form one replace pair: "perf perf.csv" becomes two host
    // lines, adding labhost2 and labhost3.
    desc = connect("SECURE", "perf perf.csv", "host labhost2 210000e08b000003\nhost labhost3 210000e08b000004");
    panel = new SecureManagerPanel();
    frame = show(panel);
  }

  @AfterClass
  public static void close() {
    frame.dispose();
    ArrayDM.instance().delete();
  }

  static void edt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  /** The table's rows as "participant|wwn|lun|permission", in view order. */
  static String rows() {
    String s = "";
    for (int r = 0; r < panel.myTableModel.getRowCount(); r++) {
      // Four cells joined by "|" and ended by ";", e.g. a default entry on LUN 0 gives its
      // participant text, an empty WWN, 0 and its permission text.
      for (int c = 0; c < 4; c++) s += panel.myTableModel.getValueAt(r, c) + (c < 3 ? "|" : ";");
    }
    return s;
  }

  static void waitRows(final String expected) throws Exception {
    waitFor(expected, new Callable<Boolean>() {
      public Boolean call() {
        return rows().equals(expected);
      }
    });
  }

  /**
   * row("wwn", FF, 0, "config") yields s("wwn") + "|210000e08b0000ff|0|" + s("config") + ";", the
   * same form rows() produces.
   */
  static String row(String part, String wwn, int lun, String perm) {
    return s(part) + "|" + wwn + "|" + lun + "|" + s(perm) + ";";
  }

  static void select(final int... rows) throws Exception {
    edt(new Runnable() {
      public void run() {
        // Clears first so that only the given rows end up selected.
        panel.secureTable.clearSelection();
        for (int r : rows) panel.secureTable.addRowSelectionInterval(r, r);
      }
    });
  }

  /** Picks the file in the file chooser now showing. */
  static void choose(final File f) throws Exception {
    // Runs on the EDT inside waitFor; it takes the first showing dialog that holds a JFileChooser,
    // then sets and approves the file.
    waitFor("file chooser", new Callable<Boolean>() {
      public Boolean call() {
        for (Window w : Window.getWindows()) {
          if (w.isShowing() && w instanceof JDialog) {
            List<JFileChooser> fc = all((JDialog)w, JFileChooser.class);
            if (!fc.isEmpty()) {
              fc.get(0).setSelectedFile(f);
              fc.get(0).approveSelection();
              return true;
            }
          }
        }
        return false;
      }
    });
  }

  @Test
  public void a_refreshAsksThePasswordAndRefusesAWrongOne() throws Exception {
    click(button(panel, "refreshTable"));
    JDialog d = dialog(s("passwordtitle"));
    type(d, 0, "wrong");
    click(d, "OK");
    // A wrong password fails on the array, and the error dialog is titled "Array Command Failed".
    answer("Array Command Failed", "OK");
    click(button(panel, "refreshTable"));
    d = dialog(s("passwordtitle"));
    type(d, 0, "secret");
    click(d, "OK");
    waitRows(row("default", "", 0, "configwrite") + row("wwn", "210000e08b000001", 1, "write"));
    waitFor("copy enabled", new Callable<Boolean>() {
      public Boolean call() {
        return button(panel, "copyPermis").isEnabled();
      }
    });
  }

  @Test
  public void b_addsEntriesForDiscoveredAndAddedHostsAndWwns() throws Exception {
    click(button(panel, "addEntries"));
    final JDialog d = dialog(s("addentriestitle"));
    // As used here, list 0 holds hosts, list 1 WWNs and list 2 LUNs.
    final List<JList> lists = all(d, JList.class);
    click(button(d, "addnewhost"));
    JDialog h = dialog(s("addnewhosttitle"));
    type(h, 0, "labhost1");
    click(h, "OK");
    waitFor("added host", new Callable<Boolean>() {
      public Boolean call() {
        // After the new host is added it is selected, and the WWN list then holds 2 entries.
        return "labhost1".equals(lists.get(0).getSelectedValue()) && lists.get(1).getModel().getSize() == 2;
      }
    });
    // Listing all hosts again allows adding.
    edt(new Runnable() {
      public void run() {
        lists.get(0).setSelectedIndex(0);
      }
    });
    click(button(d, "addnewwwn"));
    JDialog w = dialog(s("addnewwwnametitle"));
    // "123" is rejected as an invalid WWN, while FF is accepted.
    type(w, 0, "123");
    click(w, "OK");
    assertEquals(s("invalidwwn"), answer(s("addwwnerror"), "OK"));
    click(button(d, "addnewwwn"));
    w = dialog(s("addnewwwnametitle"));
    type(w, 0, FF);
    click(w, "OK");
    click(button(d, "discoverHosts"));
    waitFor("discovered host", new Callable<Boolean>() {
      public Boolean call() {
        return ((DefaultListModel)lists.get(0).getModel()).contains("labhost2");
      }
    });
    edt(new Runnable() {
      public void run() {
        lists.get(0).setSelectedIndex(0);
        lists.get(1).setSelectedValue(FF, false);
        // setSelectedValue leaves FF as the only selection, so each addSelectionInterval widens
        // it: first to FF again, then to labhost2's WWN.
        lists.get(1).addSelectionInterval(lists.get(1).getSelectedIndex(), lists.get(1).getSelectedIndex());
        int i = ((DefaultListModel)lists.get(1).getModel()).indexOf("210000e08b000003:labhost2");
        lists.get(1).addSelectionInterval(i, i);
        lists.get(2).setSelectedIndex(0);
        // Combo 1 is set to the config permission that the two new rows show.
        all(d, JComboBox.class).get(1).setSelectedItem(s("config"));
      }
    });
    assertTrue(((DefaultListModel)lists.get(1).getModel()).contains("210000e08b000002:labhost1"));
    click(d, "OK");
    answer(s("securemgrtitle"), "OK");
    // Each selected WWN gets one entry on LUN 0 with config permission.
    waitRows(row("default", "", 0, "configwrite") + row("wwn", "210000e08b000001", 1, "write")
             + row("wwn", FF, 0, "config") + row("wwn", "210000e08b000003", 0, "config"));
    waitFor("pending", new Callable<Boolean>() {
      public Boolean call() {
        // Label 1 of the panel shows the pending-changes text until the table is written.
        return all(panel, JLabel.class).get(1).getText().equals(s("changespending"));
      }
    });
  }

  @Test
  public void c_editsAnEntrysPermission() throws Exception {
    // Row 2 is FF's entry, whose permission changes from config to write.
    select(2);
    click(button(panel, "editEntry"));
    final JDialog d = dialog(s("editstitle"));
    edt(new Runnable() {
      public void run() {
        all(d, JComboBox.class).get(0).setSelectedItem(s("write"));
      }
    });
    click(d, "OK");
    answer(s("securemgrtitle"), "OK");
    waitRows(row("default", "", 0, "configwrite") + row("wwn", "210000e08b000001", 1, "write")
             + row("wwn", FF, 0, "write") + row("wwn", "210000e08b000003", 0, "config"));
  }

  @Test
  public void d_deletesEntries() throws Exception {
    // Row 3 is labhost2's WWN entry added in b.
    select(3);
    click(button(panel, "deleteEntry"));
    answer(s("securemgrtitle"), "OK");
    waitRows(row("default", "", 0, "configwrite") + row("wwn", "210000e08b000001", 1, "write")
             + row("wwn", FF, 0, "write"));
  }

  @Test
  public void e_copiesPermissionsButNotOntoTheSameLun() throws Exception {
    click(button(panel, "copyPermis"));
    JDialog d = dialog(s("permissiontitle"));
    // A source LUN equal to the target LUN is refused. The dialog stays open, so only field 1 is
    // retyped.
    type(d, 0, "0");
    type(d, 1, "0");
    click(d, "OK");
    assertEquals(s("identicalsourcetarget"), answer(s("permissionserror"), "OK"));
    type(d, 1, "1");
    click(d, "OK");
    answer(s("securemgrtitle"), "OK");
    // LUN 1's old WWN ...001 entry is gone, and LUN 0's two entries are copied onto LUN 1.
    waitRows(row("default", "", 0, "configwrite") + row("wwn", FF, 0, "write")
             + row("default", "", 1, "configwrite") + row("wwn", FF, 1, "write"));
  }

  @Test
  public void f_writesTheTableAppendingThenClearing() throws Exception {
    click(button(panel, "writeTable"));
    click(dialog(s("securemgrtitle")), "OK");
    waitFor("written", new Callable<Boolean>() {
      public Boolean call() {
        // The write button disables once the write is done; the table is unchanged by an append
        // write.
        return !button(panel, "writeTable").isEnabled();
      }
    });
    waitRows(row("default", "", 0, "configwrite") + row("wwn", FF, 0, "write")
             + row("default", "", 1, "configwrite") + row("wwn", FF, 1, "write"));
    select(0, 1, 2, 3);
    click(button(panel, "deleteEntry"));
    waitRows("");
    click(button(panel, "writeTable"));
    JDialog d = dialog(s("securemgrtitle"));
    // Clearing on write leaves the array with its default table, one default entry for each of
    // LUNs 0, 1 and 2.
    click(button(d, "cleartable"));
    click(d, "OK");
    assertEquals(s("defaulttableset"), answer(s("securemgrtitle"), "OK"));
    waitRows(row("default", "", 0, "configwrite") + row("default", "", 1, "configwrite")
             + row("default", "", 2, "configwrite"));
  }

  @Test
  public void g_savesTheTableToAFileAndLoadsItBack() throws Exception {
    File f = new File(desc.getParentFile(), "security.txt");
    click(button(panel, "saveToFile"));
    choose(f);
    assertEquals(s("filewritten").replace("{0}", "3"), answer(s("securemgrtitle"), "OK"));
    // Tab-separated lines with an empty WWN field; the first field matches the principal type
    // onArray reads for default entries.
    final List<String> saved = Arrays.asList("1\t\t0\t8,3", "1\t\t1\t8,3", "1\t\t2\t8,3");
    final File file = f;
    waitFor("saved file", new Callable<Boolean>() {
      public Boolean call() throws Exception {
        return Files.readAllLines(file.toPath()).equals(saved);
      }
    });
    select(1);
    click(button(panel, "deleteEntry"));
    waitRows(row("default", "", 0, "configwrite") + row("default", "", 2, "configwrite"));
    click(button(panel, "loadFile"));
    choose(f);
    assertEquals(s("fileread").replace("{0}", "3"), answer(s("securemgrtitle"), "OK"));
    answer(s("securemgrtitle"), "OK");
    // The loaded entry for LUN 1 is added after the remaining rows, so it comes last.
    waitRows(row("default", "", 0, "configwrite") + row("default", "", 2, "configwrite")
             + row("default", "", 1, "configwrite"));
    // A bad line loads nothing.
    File bad = new File(desc.getParentFile(), "bad.txt");
    Files.write(bad.toPath(), Arrays.asList("2\t" + FF + "\t0\t3", "2\t123\t0\t3"));
    click(button(panel, "loadFile"));
    choose(bad);
    String shown = answer(s("fileerrortitle"), "OK");
    assertTrue(shown, shown.contains(s("atline") + " 2") && shown.endsWith(s("filenotread")));
    waitRows(row("default", "", 0, "configwrite") + row("default", "", 2, "configwrite")
             + row("default", "", 1, "configwrite"));
  }

  /** Fills the Change Password dialog and presses OK; gives the dialog. */
  static JDialog changePassword(String old, String password, String confirmation) throws Exception {
    click(button(panel, "changePasswd"));
    JDialog d = dialog(s("changepasswordtitle"));
    type(d, 0, old);
    type(d, 1, password);
    type(d, 2, confirmation);
    click(d, "OK");
    return d;
  }

  @Test
  public void h_changesThePasswordAndCancelEndsTheDialog() throws Exception {
    JDialog d = changePassword("secret", "abc", "abd");
    assertEquals(s("nomatch"), answer(s("changeerrortitle"), "OK"));
    d = dialog(s("changepasswordtitle"));
    type(d, 2, "abcdefghi");
    click(d, "Cancel");
    // Gives a dialog that might still be closing time to go before checking that neither is
    // showing.
    Thread.sleep(1000);
    assertFalse(showing(s("changeerrortitle")) || showing(s("changepasswordtitle")));
    // A change the array refuses keeps the password: Refresh Table asks for none
    changePassword("wrong", "xyz", "xyz");
    answer("Array Command Failed", "OK");
    click(button(panel, "refreshTable"));
    // Refresh asks whether to discard changes; answering No with no password dialog shown means
    // the password was kept after the refused change.
    answer(s("securemgrtitle"), "No");
    assertFalse(showing(s("passwordtitle")));
    changePassword("secret", "newpw", "newpw");
    // A separate Array object on the same description proves the new password reached the array
    // itself.
    final Array other = (Array)DOFactory.getDeviceObject("otherhost:" + desc.getPath());
    waitFor("new password", new Callable<Boolean>() {
      public Boolean call() {
        try {
          other.readSecurityTable("newpw");
          return true;
        } catch (Exception e) {
          return false;
        }
      }
    });
  }

  @Test
  public void i_enablesSecureManager() throws Exception {
    click(button(panel, "enableDisableSM"));
    JDialog d = dialog(s("enabledisabletitle"));
    click(button(d, "enable"));
    type(d, 0, "newpw");
    click(d, "OK");
    // Text field 0 of the panel shows the Secure Manager status.
    final JTextField status = all(panel, JTextField.class).get(0);
    waitFor("enabled", new Callable<Boolean>() {
      public Boolean call() {
        return status.getText().equals(s("enable"));
      }
    });
  }

  @Test
  public void j_sortsTheTableByAHeaderClick() throws Exception {
    edt(new Runnable() {
      public void run() {
        // Column 2 is the LUN column. Two single clicks, dispatched straight to the header 2
        // pixels inside its rectangle, sort it descending: 2, 1, 0.
        Rectangle r = panel.secureTable.getTableHeader().getHeaderRect(2);
        for (int i = 0; i < 2; i++) {
          panel.secureTable.getTableHeader().dispatchEvent(new MouseEvent(
            panel.secureTable.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false));
        }
      }
    });
    waitRows(row("default", "", 2, "configwrite") + row("default", "", 1, "configwrite")
             + row("default", "", 0, "configwrite"));
  }

  /** Adds a host in the Add Entries dialog d, listing all hosts first so that adding is allowed. */
  static void addHost(JDialog d, final List<JList> lists, final String host) throws Exception {
    edt(new Runnable() {
      public void run() {
        // Selects index 0, the entry listing all hosts, because adding is allowed only from there.
        lists.get(0).setSelectedIndex(0);
      }
    });
    click(button(d, "addnewhost"));
    JDialog h = dialog(s("addnewhosttitle"));
    type(h, 0, host);
    click(h, "OK");
    waitFor("added " + host, new Callable<Boolean>() {
      public Boolean call() {
        return host.equals(lists.get(0).getSelectedValue());
      }
    });
  }

  @Test
  public void k_discoveryListsTheAllEntryOnceFirst() throws Exception {
    click(button(panel, "addEntries"));
    final JDialog d = dialog(s("addentriestitle"));
    final List<JList> lists = all(d, JList.class);
    addHost(d, lists, "labhost2");
    addHost(d, lists, "labhost3");
    // Discovery installs a new list model, so a change of model object marks it as done.
    final Object before = lists.get(0).getModel();
    click(button(d, "discoverHosts"));
    waitFor("discovery", new Callable<Boolean>() {
      public Boolean call() {
        return lists.get(0).getModel() != before && button(d, "discoverHosts").isEnabled();
      }
    });
    DefaultListModel hosts = (DefaultListModel)lists.get(0).getModel();
    assertEquals(s("allstring"), hosts.get(0));
    // The all-hosts entry comes first and appears only once, even though labhost2 and labhost3
    // were already added by hand.
    assertEquals(1, Collections.frequency(Arrays.asList(hosts.toArray()), s("allstring")));
    click(d, "Cancel");
  }

  /** The entries on the array as "principal|wwn|lun;", sorted. */
  static String onArray(Array a) throws Exception {
    // Reads with the password set in h. It calls getArraySecurity once per counted entry, and
    // sorting makes the result independent of the array's order.
    a.readSecurityTable("newpw");
    List<String> l = new ArrayList<String>();
    for (int i = a.getArraySecurityCount(); i > 0; i--) {
      ArraySecurity e = a.getArraySecurity();
      l.add(e.getPrincipalType() + "|" + e.getNodeWWN() + "|" + e.getLunID() + ";");
    }
    Collections.sort(l);
    return String.join("", l);
  }

  /** Copies LUN 0's permissions onto LUN 1 and writes the table, appending or clearing. */
  static void copyAndWrite(String mode) throws Exception {
    // mode is a button key, "appendtable" or "cleartable", clicked in the write dialog.
    click(button(panel, "copyPermis"));
    JDialog d = dialog(s("permissiontitle"));
    type(d, 0, "0");
    type(d, 1, "1");
    click(d, "OK");
    answer(s("securemgrtitle"), "OK");
    click(button(panel, "writeTable"));
    d = dialog(s("securemgrtitle"));
    click(button(d, mode));
    click(d, "OK");
  }

  static void waitWritten() throws Exception {
    waitFor("written", new Callable<Boolean>() {
      public Boolean call() {
        // Stops on success (write button disabled) or on a write error dialog, then fails if the
        // error dialog is showing.
        return !button(panel, "writeTable").isEnabled() || showing(s("writetableerror"));
      }
    });
    assertFalse(showing(s("writetableerror")));
  }

  @Test
  public void l_writesNeitherDiscardedNorWrittenChangesAgainNorPartOfATable() throws Exception {
    final Array other = (Array)DOFactory.getDeviceObject("otherhost:" + desc.getPath());
    File f = new File(desc.getParentFile(), "ff.txt");
    Files.write(f.toPath(), Arrays.asList("2\t" + FF + "\t0\t3"));
    click(button(panel, "loadFile"));
    choose(f);
    answer(s("securemgrtitle"), "OK");
    waitFor("loaded", new Callable<Boolean>() {
      public Boolean call() {
        return rows().contains(FF);
      }
    });
    // Refresh, discarding the loaded entry; the next write does not send it.
    click(button(panel, "refreshTable"));
    // Yes discards the loaded FF entry, so the append write below sends only the default rows:
    // "1||0;1||1;1||2;".
    answer(s("securemgrtitle"), "Yes");
    waitFor("discarded", new Callable<Boolean>() {
      public Boolean call() {
        return !rows().contains(FF) && rows().length() > 0;
      }
    });
    copyAndWrite("appendtable");
    waitWritten();
    assertEquals("1||0;1||1;1||2;", onArray(other));
    // Once written, the rows read before LUN 2 went are not sent again.
    other.deleteLUN(2);
    click(button(panel, "refreshTable"));
    waitFor("LUN 2 gone", new Callable<Boolean>() {
      public Boolean call() {
        return !rows().contains("|2|") && rows().length() > 0;
      }
    });
    copyAndWrite("appendtable");
    waitWritten();
    assertEquals("1||0;1||1;", onArray(other));
    // An entry the array refuses stops the whole write.
    final Array real = panel.array;
    // The proxy throws for any setArraySecurity call on LUN 1 and passes every other call to the
    // real array. It unwraps InvocationTargetException so the real exception reaches the panel
    // unchanged.
    panel.array = (Array)Proxy.newProxyInstance(Array.class.getClassLoader(), new Class<?>[] {Array.class},
      (proxy, m, args) -> {
        if (m.getName().equals("setArraySecurity") && ((ArraySecurity)args[0]).getLunID() == 1) {
          throw new DeviceException(1, 1, "Entry refused");
        }
        try {
          return m.invoke(real, args);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
      });
    try {
      // A clearing write with one refused entry shows "Device Error", and the array keeps its
      // previous two entries, so no part of the table was written.
      copyAndWrite("cleartable");
      answer("Device Error", "OK");
      MainWindowTestSupport.sync();
    } finally {
      // Restores the real array even if the write or the dialog wait fails.
      panel.array = real;
    }
    assertEquals("1||0;1||1;", onArray(other));
  }
}
