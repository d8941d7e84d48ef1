/*
 * Builds the Identity, array status, component status, capacity and license tabs, each in its own
 * frame. Each tab runs on a freshly started array model whose description is the sample with
 * chosen lines replaced or added. A model listener counts data events. show() starts the model's
 * threads and waits for the first event, refresh() requests another event and waits for the count
 * to grow, and both then drain the event queue so that the tabs have redrawn before the test reads
 * their labels, tables, buttons and pixels. Some tests change the array object, by downing a disk
 * or creating a LUN, before refreshing. Helpers walk the component tree, collecting components by
 * type and pairing each caption label with the component after it.
 */
package com.hp.Array2001Mgr.gui.status;

import com.hp.Array2001Mgr.gui.MainWindowTestSupport;
import static org.junit.Assert.*;

import com.hp.Array2001Mgr.common.Utilities;
import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.capacity.CapacityPanel;
import com.hp.Array2001Mgr.gui.capacity.Legend;
import com.hp.Array2001Mgr.gui.capacity.Pie;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;
import com.hp.Array2001Mgr.gui.identity.IdentityScrollPane;
import com.hp.Array2001Mgr.gui.license.ArrayLicensePanel;
import com.hp.Array2001Mgr.gui.license.SoftwareLicensePanel;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.CArrayFruLocation;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Identity, Status (array, components, capacity) and License tabs, each built as the main
 * window builds it, on its own copy of the sample array.
 */
public class StatusTabsTest {
  /**
   * Counts data events from the model, so tests can wait for the next one.
   */
  private final AtomicInteger updates = new AtomicInteger();
  private JFrame frame;
  private Array gdo;

  @BeforeClass public static void parent() {
    ArrayDM.setParent(new JApplet());
  }

  /** A fresh model on a copy of the sample description, with extra lines or lines replaced (from, to, ...). */
  private void array(String... fromTo) throws Exception {
    // Ends the previous model before a new target is set, so a test that calls array() again
    // replaces the one built by sample().
    if (ArrayDM.getTargetName() != null) MainWindowTestSupport.endArrayDM();
    ArrayDM.setTargetName(MainWindowTestSupport.sampleTarget(fromTo));
    // gdo is the array object behind the model, which tests change directly to simulate array
    // events.
    gdo = ArrayDM.instance().getArray();
  }

  @Before public void sample() throws Exception {
    // Every test starts on its own model built from the sample description.
    array("", "");
  }

  @After public void close() throws Exception {
    if (frame != null) SwingUtilities.invokeAndWait(() -> frame.dispose());
    MainWindowTestSupport.endArrayDM();
  }

  /** Shows the tab and lets the model read the array once (the first poll). */
  private <T extends Component> T show(T tab) throws Exception {
    // The listener is registered before the threads start, so the first poll's event is not
    // missed, and only events carrying data are counted.
    ArrayDM.instance().addArrayModelListener((status, data) -> {
      if (data) updates.incrementAndGet();
    });
    SwingUtilities.invokeAndWait(() -> {
      frame = new JFrame();
      frame.getContentPane().add(tab);
      frame.setSize(1000, 700);
      frame.setVisible(true);
    });
    // The threads start only after the tab is showing, so the tab receives the first poll.
    ArrayDM.instance().startThreads();
    waitFor(1);
    return tab;
  }

  /** The header Refresh button: the next model event after it, all tabs updated. */
  private void refresh() throws Exception {
    // The count is read before the refresh, so the wait needs a new event and an earlier one does
    // not satisfy it.
    int n = updates.get();
    ArrayDM.instance().refreshNow();
    waitFor(n + 1);
  }

  private void waitFor(int n) throws Exception {
    // Waits at most 500 × 20 ms, which is 10 seconds.
    for (int i = 0; i < 500 && updates.get() < n; i++) Thread.sleep(20);
    assertTrue("model event", updates.get() >= n);
    // An empty task run with invokeAndWait returns only after the events queued before it,
    // including the tabs' repaints, have run.
    SwingUtilities.invokeAndWait(() -> {});
  }

  private static void click(AbstractButton b) throws Exception {
    SwingUtilities.invokeAndWait(() -> b.doClick());
  }

  private static <T> List<T> all(Component c, Class<T> k) {
    List<T> l = new ArrayList<>();
    // Includes the root itself when it matches, then searches depth first in child order.
    if (k.isInstance(c)) l.add(k.cast(c));
    if (c instanceof Container) {
      for (Component ch : ((Container)c).getComponents()) l.addAll(all(ch, k));
    }
    return l;
  }

  /** Caption and value rows: a label followed by the label or text area holding its value. */
  private static Map<String, String> rows(Component c) {
    Map<String, String> m = new HashMap<>();
    for (Container p : all(c, Container.class)) {
      Component[] ch = p.getComponents();
      for (int i = 0; i + 1 < ch.length; i++) {
        if (!(ch[i] instanceof JLabel)) continue;
        if (ch[i + 1] instanceof JLabel) m.put(((JLabel)ch[i]).getText().trim(), ((JLabel)ch[i + 1]).getText());
        else if (ch[i + 1] instanceof JTextComponent) m.put(((JLabel)ch[i]).getText().trim(), ((JTextComponent)ch[i + 1]).getText());
        else continue;
        // Skips the value, so it is not taken as the next caption. Keys are trimmed but values are
        // not, and a repeated caption keeps the last value found.
        i++;
      }
    }
    return m;
  }

  private static AbstractButton button(Component c, String command) {
    // The buttons here are AnimateButtons, identified by their action command, which is the
    // location of the enclosure or part.
    for (AnimateButton b : all(c, AnimateButton.class)) {
      if (b.getActionCommand().equals(command)) return b;
    }
    throw new AssertionError("no button " + command);
  }

  private static Set<String> commands(Container c) {
    Set<String> s = new HashSet<>();
    for (AnimateButton b : all(c, AnimateButton.class)) s.add(b.getActionCommand());
    return s;
  }

  private static Set<String> column0(JTable t) {
    Set<String> s = new HashSet<>();
    for (int r = 0; r < t.getRowCount(); r++) s.add((String)t.getValueAt(r, 0));
    return s;
  }

  private static String gb(long g) {
    // Shifting by 30 turns whole gigabytes into bytes, so gb(20) formats 20 × 2^30 bytes the way
    // the tab does.
    return Utilities.longToCapacityUnitString(g << 30);
  }

  // ---- jobs

  @Test public void identityShowsTheArraysIdentity() throws Exception {
    Map<String, String> r = rows(show(new IdentityScrollPane()));
    assertEquals("SA2001", r.get("Product number:"));
    assertEquals("Simulated Array", r.get(""));
    assertEquals("Lab array", r.get("Alias:"));
    assertEquals("A120", r.get("Firmware revision:"));
    // The expected software revision is read by reflection from the revMsg field of the
    // WriteVersion class.
    assertEquals(Class.forName("WriteVersion").getField("revMsg").get(null), r.get("Software revision:"));
    assertEquals("50060b0000a00000", r.get("Node WWN:"));
    assertEquals("00SIM0000001", r.get("Serial number:"));
  }

  @Test public void arrayStatusFollowsADownedDisk() throws Exception {
    ArrayStatusPane p = show(new ArrayStatusPane());
    Map<String, String> r = rows(p);
    assertEquals("Ready", r.get("Overall state:"));
    assertEquals("None", r.get("Warnings:"));
    // two redundancy groups: the excluded J1/D4 (group 0) is in neither group's slots
    assertEquals("Drives in non-optimal positions: J1/D4", r.get("Informational:"));
    assertEquals("Two drive failures tolerated", r.get("Redundancy level:"));
    assertEquals("Disabled", r.get("LUN security:"));

    // Downing disk M/D1 and refreshing should turn the state to Warning and lower the redundancy
    // level by one failure.
    gdo.downPhysicalDevice(new CArrayFruLocation("M/D1"), 0, 0);
    refresh();
    r = rows(p);
    assertEquals("Warning", r.get("Overall state:"));
    assertEquals("Loss of redundancy\nPhysical drive problem", r.get("Warnings:"));
    assertTrue(r.get("Informational:"), r.get("Informational:").startsWith(
        "Recovery in progress\nRebuild in progress\nDo not change hardware while recovering, rebuilding"));
    assertEquals("One drive failure tolerated", r.get("Redundancy level:"));
  }

  @Test public void componentStatusShowsEnclosuresPicturesAndDetails() throws Exception {
    ComponentStatusPane p = show(new ComponentStatusPane());
    // The pane's first three children are the enclosure buttons, the pictures and the detail text,
    // in that order.
    JPanel buttons = (JPanel)p.getComponent(0), graphic = (JPanel)p.getComponent(1), text = (JPanel)p.getComponent(2);
    assertEquals(Set.of("M", "J1"), commands(buttons));
    assertEquals("Controller enclosure", button(buttons, "M").getToolTipText());
    assertEquals("Disk enclosure", button(buttons, "J1").getToolTipText());
    assertTrue(button(buttons, "M").isSelected());
    // main enclosure: disks in front; host ports, controllers and power supplies at the back
    Set<String> parts = new HashSet<>(Set.of("M/C1.H1", "M/C2.H1", "M/C1", "M/C2", "M/P1", "M/P2"));
    for (int d = 1; d <= 8; d++) parts.add("M/D" + d);
    assertEquals(parts, commands(graphic));
    // Two layered pictures, one for the front of the enclosure and one for the back.
    assertEquals(2, all(graphic, LayeredLabel.class).size());
    assertEquals("M", rows(text).get("Enclosure"));

    // Clicking a part in the picture shows its details and a table of its subparts.
    click(button(graphic, "M/C1"));
    assertEquals("M/C1", rows(text).get("Controller"));
    assertEquals("SIMARRAY/SA2001-CTL", rows(text).get("Vendor/product:"));
    JTable t = all(text, CompTable.class).get(0);
    assertEquals(Set.of("M/C1.H1", "M/C1.H2", "M/C1.J1", "M/C1.B1"), column0(t));
    assertEquals("Name", t.getColumnName(0));

    click(button(graphic, "M/D2"));
    Map<String, String> r = rows(text);
    assertEquals("M/D2", r.get("Disk"));
    assertEquals("Included", r.get("State:"));
    assertEquals(Utilities.longToCapacityUnitString(73407865856L), r.get("Capacity:"));
    assertEquals("1", r.get("Redundancy group:"));

    // a disk enclosure: its own front and back layout, the selection survives a refresh
    click(button(buttons, "J1"));
    assertTrue(commands(graphic).containsAll(Set.of("J1/D4", "J1/C1.J1", "J1/C2.H1", "J1/P2")));
    // Disk enclosure J1 shows 12 parts.
    assertEquals(12, commands(graphic).size());
    refresh();
    // The chosen enclosure is still selected after a refresh.
    assertTrue(button(buttons, "J1").isSelected());
    assertEquals("J1", rows(text).get("Enclosure"));
  }

  @Test public void capacityPiesFollowTheLuns() throws Exception {
    CapacityPanel p = show(new CapacityPanel());
    // One pie for each redundancy group, with the second titled once.
    assertEquals(2, all(p, Pie.class).size());
    assertTrue(rows(p).containsKey("Capacity of disks not included:"));
    assertEquals(1, all(p, JLabel.class).stream().filter(l -> "Redundancy group 2".equals(l.getText())).count());
    Map<String, String> rg1 = rows(all(p, Legend.class).get(0));
    assertEquals(gb(20), rg1.get("LUNs"));
    assertEquals(gb(20), rg1.get("Snapshots"));
    assertTrue(rg1.containsKey("Hot spare") && rg1.containsKey("Unallocated") && rg1.containsKey("Redundancy"));
    // Baseline count of pixels in the LUN wedge colour.
    int blue = pixels(all(p, Pie.class).get(0));

    // Creates a 10 GB LUN, which should raise the LUN total from 20 to 30 GB, leave the group's
    // total unchanged, shrink its unallocated space and widen the wedge.
    gdo.createLUN(1, 5, 10L << 30);
    refresh();
    Map<String, String> now = rows(all(p, Legend.class).get(0));
    assertEquals(gb(30), now.get("LUNs"));
    assertEquals(rg1.get("Total"), now.get("Total"));
    assertNotEquals(rg1.get("Unallocated"), now.get("Unallocated"));
    assertTrue(pixels(all(p, Pie.class).get(0)) > blue);
  }

  /** Pixels of the LUN wedge colour in the pie as drawn. */
  private static int pixels(Pie pie) throws Exception {
    BufferedImage img = new BufferedImage(pie.getWidth(), pie.getHeight(), BufferedImage.TYPE_INT_RGB);
    SwingUtilities.invokeAndWait(() -> pie.paint(img.getGraphics()));
    int n = 0;
    for (int x = 0; x < img.getWidth(); x++) {
      for (int y = 0; y < img.getHeight(); y++) {
        if (img.getRGB(x, y) == Pie.usedColor.getRGB()) n++;
      }
    }
    return n;
  }

  @Test public void licenseTableListsTheArrayFeatures() throws Exception {
    JTable t = all(show(new ArrayLicensePanel()), JTable.class).get(0);
    // One row for each licensed array feature, with an icon, a name and a key.
    assertEquals(2, t.getRowCount());
    assertEquals("Feature", t.getColumnName(1));
    assertSame(RemoraIcons.getIcon(11), t.getValueAt(0, 0));
    assertEquals("Snapshots", t.getValueAt(0, 1));
    assertEquals("SNAP-0001-A7C3", t.getValueAt(0, 2));
    assertSame(RemoraIcons.getIcon(12), t.getValueAt(1, 0));
    assertEquals("Capacity 1 TB", t.getValueAt(1, 1));
  }

  @Test public void softwareLicencesStayEmptyWhileTheServerRefuses() throws Exception {
    JTable t = all(show(new SoftwareLicensePanel()), JTable.class).get(0);
    refresh();
    // The table keeps its five columns but no rows, even after a refresh.
    assertEquals(5, t.getColumnCount());
    assertEquals(0, t.getRowCount());
  }

  // ---- rules the jobs rest on

  @Test public void aPhantomEnclosureListsAllItsPartsWithoutAPicture() throws Exception {
    // Inserts an enclosure J2 with one power part and one disk ahead of the first LUN line.
    array("\nlun 0", "\nencl J2 type=6 id=2 version=1 wwn=50060b0000c00001 status=1 ident=ENC-J2\n"
        + "part J2/P1 kind=19 status=1 ident=PS-J2-1\n"
        + "disk J2/D1 vendor=SIMDISK product=SD36 rev=D090 wwn=2000000000002d01 cap=36418595840 state=2 init=0 rg=0 status=1 ident=DSK-J2-1\n"
        + "\nlun 0");
    ComponentStatusPane p = show(new ComponentStatusPane());
    JPanel buttons = (JPanel)p.getComponent(0), graphic = (JPanel)p.getComponent(1), text = (JPanel)p.getComponent(2);
    assertEquals("Unknown enclosure", button(buttons, "J2").getToolTipText());
    click(button(buttons, "J2"));
    // J2 has no picture, so it shows no part buttons and no layered labels, yet its detail table
    // still lists both of its parts.
    assertTrue(commands(graphic).isEmpty());
    assertTrue(all(graphic, LayeredLabel.class).isEmpty());
    assertEquals("J2", rows(text).get("Enclosure"));
    assertEquals(Set.of("J2/P1", "J2/D1"), column0(all(text, CompTable.class).get(0)));
  }

  @Test public void withoutRedundancyGroupsThereIsOnePieWithoutTitle() throws Exception {
    // The features line loses its last entry, so the array has no redundancy groups; the panel
    // then shows a single pie with no group title, and every LUN, 30 GB in all, counts in it.
    array("features 0 1 3 ", "features 0 1 ");
    CapacityPanel p = show(new CapacityPanel());
    assertEquals(1, all(p, Pie.class).size());
    assertTrue(all(p, JLabel.class).stream().noneMatch(l -> String.valueOf(l.getText()).startsWith("Redundancy group")));
    assertEquals(gb(30), rows(all(p, Legend.class).get(0)).get("LUNs"));
  }

  @Test public void withoutGroupsTheHotSpareIsTheTwoLargestIncludedDisks() throws Exception {
    // One 73 GB disk first, then the three 36 GB disks: 73 and 36 GB.
    List<String> fromTo = new ArrayList<>(List.of("features 0 1 3 ", "features 0 1 "));
    // The replacements rewrite d02 to d08, giving each the capacity 73407865856 and state 2.
    for (int n = 2; n <= 8; n++) fromTo.addAll(List.of("d0" + n + " cap=73407865856 state=0", "d0" + n + " cap=73407865856 state=2"));
    array(fromTo.toArray(new String[0]));
    CapacityPanel p = show(new CapacityPanel());
    // The hot spare is then the sum of one 73407865856-byte disk and one 36418595840-byte disk,
    // the two largest included disks.
    assertEquals(Utilities.longToCapacityUnitString(73407865856L + 36418595840L),
                 rows(all(p, Legend.class).get(0)).get("Hot spare"));
  }
}
