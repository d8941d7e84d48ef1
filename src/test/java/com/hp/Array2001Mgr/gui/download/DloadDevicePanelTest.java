/*
 * Drives three DloadDevicePanel instances, built with 'C', 'L' and 'D' inside one JTabbedPane,
 * against the sample array opened by openSample. Each test first calls open, which rebuilds the
 * tabs and waits for the device tables to fill. Helpers then read column 4 of a device table as an
 * HpCheckBoxCellState and column 3 as the revision text. The tests choose a firmware file before
 * checking rows and pressing a Start button. close runs once after every test in the class.
 */
package com.hp.Array2001Mgr.gui.download;

import static com.hp.Array2001Mgr.gui.DiagDownloadDriver.*;
import static org.junit.Assert.*;

import com.hp.Array2001Mgr.common.FirmwareWrapperTest;
import com.hp.Array2001Mgr.gui.common.Message;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTabbedPane;

import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The three Download tabs, built as the main window builds them, on a copy of the sample array. */
public class DloadDevicePanelTest {
  /**
   * The revision in each file name (A130, L210, D110) is what the tests later expect the
   * downloaded devices to show.
   */
  static final File FW = new File(SAMPLE, "firmware");
  static final File CTL = new File(FW, "ctl-A130.fw"), LCC = new File(FW, "lcc-L210.fw"),
                    DISK = new File(FW, "disk-SD73-D110.fw");
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private final Message rb = new Message("com.hp.Array2001Mgr.gui.download.download");
  /**
   * Reassigned inside the lambda that open passes to show, so they hold the panels of the current
   * test.
   */
  private DloadDevicePanel ctl, lcc, disk;
  private JTabbedPane tabs;

  /**
   * The edits go to openSample; copyFirmwareToTheOtherController passes two strings, after which
   * M/C1 shows A120 and M/C2 shows A110.
   */
  private void open(String... edits) throws Exception {
    openSample(edits);
    tabs = show(() -> {
      JTabbedPane t = new JTabbedPane();
      t.add("C", ctl = new DloadDevicePanel('C'));
      t.add("L", lcc = new DloadDevicePanel('L'));
      t.add("D", disk = new DloadDevicePanel('D'));
      return t;
    });
    // 4, 2 and 12 rows are the sample array's device counts for the three panels; the damaged-file
    // test relies on all 12 disk rows being present.
    waitFor("device lists", () -> ctl.deviceTable.getRowCount() == 4 && lcc.deviceTable.getRowCount() == 2
        && disk.deviceTable.getRowCount() == 12, 20);
  }

  @AfterClass public static void end() throws Exception {
    close();
  }

  private void select(DloadDevicePanel p) throws Exception {
    edt(() -> tabs.setSelectedComponent(p));
  }

  /**
   * Finds the row whose column 0 holds loc, then casts that row's column-4 value.
   */
  private static HpCheckBoxCellState state(DloadDevicePanel p, String loc) {
    return (HpCheckBoxCellState)p.deviceTable.getValueAt(row(p.deviceTable, 0, loc), 4);
  }

  /**
   * A box that is hidden or disabled counts as not offered.
   */
  private static boolean offered(DloadDevicePanel p, String loc) {
    return state(p, loc).isVisible() && state(p, loc).isEnabled();
  }

  /**
   * With checked true, counts ticked boxes; with false, counts offered boxes. The ternary binds
   * looser than &&, so the false branch is the whole visible-and-enabled test.
   */
  private static int count(DloadDevicePanel p, boolean checked) {
    int n = 0;
    for (int i = 0; i < p.deviceTable.getRowCount(); i++) {
      HpCheckBoxCellState s = (HpCheckBoxCellState)p.deviceTable.getValueAt(i, 4);
      if (checked ? s.isSelected() : s.isVisible() && s.isEnabled()) n++;
    }
    return n;
  }

  private static String revision(DloadDevicePanel p, String loc) {
    return cellText(p.deviceTable, row(p.deviceTable, 0, loc), 3);
  }

  /**
   * The offer appears after the file is read, so the click waits for it; the row index is looked
   * up on the EDT.
   */
  private static void check(DloadDevicePanel p, String loc) throws Exception {
    waitFor(loc + " offered", () -> offered(p, loc), 10);
    clickCell(p.deviceTable, edt(() -> row(p.deviceTable, 0, loc)), 4);
  }

  /**
   * The tab is selected first so the chooser button clicked is on the showing tab; the wait ends
   * once row 0, column 3 of the download table shows the file's name.
   */
  private void choose(DloadDevicePanel p, File f) throws Exception {
    select(p);
    chooseFile(p.chooseFirmwareBtn, f);
    waitFor("file " + f.getName(), () -> f.getName().equals(p.downloadTable.getValueAt(0, 3)), 10);
    // the "Downloading to:" row is shown whole
    assertTrue(edt(() -> p.downloadTable.getVisibleRect().height >= p.downloadTable.getRowHeight()));
  }

  private File write(String name, byte[] data) throws Exception {
    File f = tmp.newFile(name);
    Files.write(f.toPath(), data);
    return f;
  }

  @Test
  public void chosenFileOffersOnlyMatchingDevicesAtAnotherRevision() throws Exception {
    // The disk file fits only the M/D drives, not J1/D1: 8 of the 12 rows are offered.
    open();
    choose(disk, DISK);
    waitFor("matches", () -> disk.selectMatchesBtn.isEnabled(), 10);
    assertEquals("SIMDISK", disk.downloadTable.getValueAt(0, 1));
    assertEquals("SD73", disk.downloadTable.getValueAt(0, 2));
    assertTrue(offered(disk, "M/D1") && offered(disk, "M/D8"));
    assertFalse(offered(disk, "J1/D1"));
    assertEquals(8, count(disk, false));

    // Every SD73 disk already has D100
    choose(disk, write("same.fw", FirmwareWrapperTest.wrapped("SIMDISK", "SD73", "D100", new byte[] {1})));
    waitFor("nothing offered", () -> count(disk, false) == 0 && !disk.selectMatchesBtn.isEnabled(), 10);

    // A damaged file is offered to every device but refused at Start
    byte[] bad = Files.readAllBytes(DISK.toPath());
    // Flips bit 0 of the last byte, keeping the length, so the file still parses but no longer
    // matches its contents.
    bad[bad.length - 1] ^= 1;
    choose(disk, write("bad.fw", bad));
    // Unlike the well-formed files, the damaged one is offered to all 12 disks.
    waitFor("all offered", () -> count(disk, false) == 12 && disk.selectMatchesBtn.isEnabled(), 10);
    click(disk.selectMatchesBtn);
    waitFor("start", () -> disk.startBtn.isEnabled(), 10);
    click(disk.startBtn);
    waitFor("refused", () -> disk.messageBox.getText().contains(rb.getStr("fwFileBad")), 20);
    assertEquals(rb.getStr("downloadError_dt"), disk.downloadTable.getValueAt(0, 0));
    // No downloadStatus line means no device was written.
    assertFalse(disk.messageBox.getText().contains(rb.getStr("downloadStatus")));
  }

  @Test
  public void targetsByCheckBoxOrAllMatches() throws Exception {
    open();
    choose(ctl, CTL);
    waitFor("controllers offered", () -> offered(ctl, "M/C1") && offered(ctl, "M/C2"), 10);
    // The M/C1.B1 row is not offered for a controller file.
    assertFalse(offered(ctl, "M/C1.B1"));
    check(ctl, "M/C1");
    waitFor("start enabled", () -> ctl.startOnBtn.isEnabled() && state(ctl, "M/C1").isSelected(), 10);
    // Only the last checked controller stays checked
    check(ctl, "M/C2");
    waitFor("only C2", () -> state(ctl, "M/C2").isSelected() && !state(ctl, "M/C1").isSelected(), 10);
    // Clicking C2 a second time unticks it, leaving no controller checked, so both start buttons
    // go disabled.
    check(ctl, "M/C2");
    waitFor("start disabled", () -> !ctl.startOnBtn.isEnabled() && !ctl.startOffBtn.isEnabled(), 10);

    choose(disk, DISK);
    waitFor("matches", () -> disk.selectMatchesBtn.isEnabled(), 10);
    click(disk.selectMatchesBtn);
    // Select Matches ticks exactly the 8 offered disks.
    waitFor("all checked", () -> disk.startBtn.isEnabled() && count(disk, true) == 8, 10);
    assertFalse(state(disk, "J1/D1").isSelected());
  }

  @Test
  public void downloadToControllersLccAndDisk() throws Exception {
    open();
    choose(ctl, CTL);
    check(ctl, "M/C1");
    waitFor("start", () -> ctl.startOnBtn.isEnabled(), 10);
    // startOnBtn gives an "online" line in the message box and startOffBtn an "offline" one; the
    // assertion below checks both.
    click(ctl.startOnBtn);
    waitFor("M/C1 at A130", () -> "A130".equals(revision(ctl, "M/C1")), 30);
    check(ctl, "M/C2");
    waitFor("start", () -> ctl.startOffBtn.isEnabled(), 10);
    click(ctl.startOffBtn);
    waitFor("M/C2 at A130", () -> "A130".equals(revision(ctl, "M/C2")), 30);
    String m = ctl.messageBox.getText();
    assertTrue(m, m.contains(rb.getStr("downloadStatus") + " M/C1") && m.contains("online) to M/C1")
        && m.contains("offline) to M/C2") && m.contains("complete"));

    choose(lcc, LCC);
    check(lcc, "J1/C2");
    waitFor("start", () -> lcc.startBtn.isEnabled(), 10);
    click(lcc.startBtn);
    waitFor("J1/C2 at L210", () -> "L210".equals(revision(lcc, "J1/C2")), 30);
    // The unchecked J1/C1 keeps L200.
    assertEquals("L200", edt(() -> revision(lcc, "J1/C1")));

    // After a disk download the array is partially reset
    choose(disk, DISK);
    check(disk, "M/D3");
    waitFor("start", () -> disk.startBtn.isEnabled(), 10);
    click(disk.startBtn);
    waitFor("M/D3 at D110", () -> "D110".equals(revision(disk, "M/D3")), 60);
    assertTrue(disk.messageBox.getText().contains(rb.getStr("partialReset")));
    // Only the checked disk changes; M/D1 keeps D100.
    assertEquals("D100", edt(() -> revision(disk, "M/D1")));
  }

  @Test
  public void stopEndsBatchAfterCurrentDevice() throws Exception {
    open();
    choose(lcc, LCC);
    waitFor("matches", () -> lcc.selectMatchesBtn.isEnabled(), 10);
    click(lcc.selectMatchesBtn);
    waitFor("start", () -> lcc.startBtn.isEnabled(), 10);
    click(lcc.startBtn);
    // Stop is clicked while the first device, J1/C1, is being written.
    waitFor("first device", () -> lcc.stopBtn.isEnabled() && lcc.messageBox.getText().contains("J1/C1"), 10);
    click(lcc.stopBtn);
    waitFor("J1/C1 at L210", () -> "L210".equals(revision(lcc, "J1/C1")), 30);
    // The batch ends after J1/C1: J1/C2 keeps L200 and never appears in the messages.
    assertEquals("L200", edt(() -> revision(lcc, "J1/C2")));
    assertFalse(lcc.messageBox.getText().contains("J1/C2"));
  }

  @Test
  public void copyFirmwareToTheOtherController() throws Exception {
    open("rev=A120 ctype=1 version=2 ext=2", "rev=A110 ctype=1 version=2 ext=2");
    select(ctl);
    waitFor("copy enabled", () -> ctl.copyFirmwareBtn.isEnabled(), 10);
    assertEquals("A110", edt(() -> revision(ctl, "M/C2")));
    click(ctl.copyFirmwareBtn);
    // Confirms the copy with the common "ok" text.
    answer(new Message("com.hp.Array2001Mgr.gui.common.common").getStr("ok"));
    waitFor("M/C2 at A120", () -> "A120".equals(revision(ctl, "M/C2")), 30);
    assertTrue(ctl.messageBox.getText().contains(rb.getStr("copyING") + " " + rb.getStr("copyFWsrc")
        + " M/C1 " + rb.getStr("copyFWdst") + " M/C2"));
  }
}
