/*
 * Exercises the Performance tab end to end, on a sample metrics file named by a description file
 * in a temporary folder. Each test builds a fresh panel and frame and then acts as a user would:
 * it clicks buttons by their text, finds the dialog that opens by polling the open windows, fills
 * that dialog's controls, and presses its buttons. It checks the results through the legend
 * table's text, the chart's styles and header label, the pixels of the chart as painted, and the
 * files that are written. Every change to a component runs on the event thread through
 * invokeAndWait. The array model is started once for the whole class, and each frame is disposed
 * after its test.
 */
package com.hp.Array2001Mgr.gui.performance;

import static com.hp.Array2001Mgr.gui.MainWindowTestSupport.all;
import static com.hp.Array2001Mgr.gui.MainWindowTestSupport.sync;
import static org.junit.Assert.*;

import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.PanDevice.PerfDB.MetData;
import com.hp.PanDevice.PerfDB.PerfMetricServerFactory;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Performance tab driven as a user drives it, on the sample array's metrics file. */
public class PerformancePanelTest {
  /**
   * Gives each test its own directory for description files, saved settings and exports.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private PerformancePanel p;
  private JFrame frame;
  /**
   * Matches the date strings passed to view() in the view test.
   */
  private final SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy HH:mm");

  @BeforeClass public static void startArrayModel() throws Exception {
    ArrayDM.setParent(new JApplet());
    ArrayDM.instance().startThreads();
  }

  /** Builds the tab off the event thread, as the program does, for the array named by desc. */
  private void open(File desc) throws Exception {
    // The panel reads the array described at this path, so each test can pick its own metrics
    // source.
    ArrayDM.setTargetName("localhost:" + desc.getPath());
    p = new PerformancePanel(PerfMetricServerFactory.getPerfMetricServer("uid", "localhost"));
    SwingUtilities.invokeAndWait(() -> {
      frame = new JFrame();
      frame.getContentPane().add(p);
      frame.setSize(1000, 700);
      frame.setVisible(true);
    });
  }

  private void open() throws Exception {
    File desc = tmp.newFile("array.desc");
    // The description is a single "perf" line pointing at the sample metrics file by absolute
    // path, while the description itself lives in the temporary folder.
    Files.write(desc.toPath(), ("perf " + new File("stubs/sample/perf.csv").getAbsolutePath() + "\n").getBytes());
    open(desc);
  }

  @After public void close() throws Exception {
    // frame stays null in tests that never call open(), such as the style and data-source checks.
    if (frame != null) SwingUtilities.invokeAndWait(() -> frame.dispose());
  }

  // ---- what a user does ----

  private void click(String text) throws Exception {
    SwingUtilities.invokeAndWait(() -> button(p, text).doClick());
  }

  private static JDialog dialog() throws Exception {
    // Passing null excludes nothing, because every real window differs from null.
    return dialogOver(null);
  }

  /** Waits for a showing dialog other than under. */
  private static JDialog dialogOver(Window under) throws Exception {
    // A one-element array lets the lambda record the match. The loop keeps the last showing dialog
    // in getWindows order, which is why dialogOver exists to skip a dialog that is still open
    // underneath.
    JDialog[] found = new JDialog[1];
    waitFor(() -> {
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing() && w != under) found[0] = (JDialog)w;
      }
      return found[0] != null;
    });
    return found[0];
  }

  private static void press(JDialog d, String text) throws Exception {
    SwingUtilities.invokeAndWait(() -> button(d, text).doClick());
    // Waiting until the dialog is hidden keeps the next dialog() call from finding this same
    // window again.
    waitFor(() -> !d.isShowing());
  }

  private static String text(JDialog d) {
    // The first text component of a message dialog holds its message.
    return find(d, JTextComponent.class, 0).getText();
  }

  private void add(int category, int component, int... metrics) throws Exception {
    click("Add Metric...");
    JDialog d = dialog();
    pick(d, category, component, metrics);
    press(d, "OK");
  }

  /** Chooses in the add dialog; no metrics leaves the metric list as it is. */
  private static void pick(JDialog d, int category, int component, int... metrics) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      find(d, JComboBox.class, 0).setSelectedIndex(category);
      // Category 0 is the array, which has no component to choose, so the second combo box is
      // touched only for other categories.
      if (category > 0) find(d, JComboBox.class, 1).setSelectedIndex(component);
      // An empty metrics array leaves the list untouched, which lets a test switch category
      // without choosing anything in it.
      if (metrics.length > 0) find(d, JList.class, 0).setSelectedIndices(metrics);
    });
  }

  /** A click on the row of the legend; -1 clears the selection. */
  private void select(int row) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      if (row < 0) {
        p.legendTable.clearSelection();
        return;
      }
      // Sends a synthetic press, release and click 5 pixels inside the cell, with the button mask
      // on the press only, so the table's own mouse handling selects the row as it would for a
      // real click.
      Rectangle r = p.legendTable.getCellRect(row, 0, true);
      for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
        p.legendTable.dispatchEvent(new MouseEvent(p.legendTable, id, 0, id == MouseEvent.MOUSE_PRESSED
            ? InputEvent.BUTTON1_DOWN_MASK : 0, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
      }
    });
  }

  private void choose(File f) throws Exception {
    JDialog d = dialog();
    // The file chooser sits inside the dialog, so selecting a file and approving it acts as the
    // user's choice.
    JFileChooser fc = find(d, JFileChooser.class, 0);
    SwingUtilities.invokeAndWait(() -> {
      fc.setSelectedFile(f);
      fc.approveSelection();
    });
    waitFor(() -> !d.isShowing());
    sync();
  }

  private void view(Date start, Date end, boolean scaled) throws Exception {
    click("Modify View...");
    JDialog d = dialog();
    SwingUtilities.invokeAndWait(() -> {
      JSpinner s = find(d, JSpinner.class, 0), e = find(d, JSpinner.class, 1);
      // A null date falls back to the spinner model's own start or end limit, which is the whole
      // range of the log.
      s.setValue(start != null ? start : ((SpinnerDateModel)s.getModel()).getStart());
      e.setValue(end != null ? end : ((SpinnerDateModel)e.getModel()).getEnd());
      find(d, JCheckBox.class, 0).setSelected(scaled);
    });
    press(d, "OK");
    sync();
  }

  // ---- what the user sees ----

  /** One "name id unit scale symbol color" string per legend row. */
  private List<String> legend() {
    List<String> rows = new ArrayList<>();
    for (int r = 0; r < p.legendTable.getRowCount(); r++) {
      StringBuilder row = new StringBuilder();
      // Joins the six legend columns with "|", for example "Total IOPS|1|IO/s|10|Dot|Red".
      for (int c = 0; c < 6; c++) row.append(c > 0 ? "|" : "").append(p.legendTable.getValueAt(r, c));
      rows.add(row.toString());
    }
    return rows;
  }

  private JCChart chart() {
    return find(p, JCChart.class, 0);
  }

  private String header() {
    // The chart's header is its first JLabel.
    return find(chart(), javax.swing.JLabel.class, 0).getText();
  }

  /** Whether the chart as painted shows the colour anywhere. */
  private boolean painted(Color color) throws Exception {
    return top(color) >= 0;
  }

  /** The highest row of the chart as painted that shows the colour, or -1. */
  private int top(Color color) throws Exception {
    // Paints the chart into an offscreen RGB image on the event thread so that the test can read
    // the pixels directly.
    BufferedImage img = new BufferedImage(chart().getWidth(), chart().getHeight(), BufferedImage.TYPE_INT_RGB);
    SwingUtilities.invokeAndWait(() -> chart().paint(img.getGraphics()));
    for (int y = 0; y < img.getHeight(); y++) {
      for (int x = 0; x < img.getWidth(); x++) {
        // Only the low 24 bits are compared, which ignores alpha. Rows are scanned from the top,
        // so the first hit is the highest painted row, and a smaller y means higher on screen.
        if ((img.getRGB(x, y) & 0xffffff) == (color.getRGB() & 0xffffff)) return y;
      }
    }
    return -1;
  }

  // ---- jobs ----

  @Test public void addMetricsGivesOneLineAndRowEachAndRefusesADuplicate() throws Exception {
    open();
    // LUN category, component 1, metrics 0 and 3, which gives two rows for LUN 1. The following
    // call adds array metric 6, Cache Hit Ratio, and each row takes the next colour and symbol.
    add(1, 1, 0, 3);
    sync();
    add(0, 0, 6);
    sync();
    assertEquals("[Total IOPS|1|IO/s|10|Dot|Red, Throughput|1|MB/s|1|Box|Orange, "
        + "Cache Hit Ratio|ARRAY|%|1|Triangle|Blue]", legend().toString());
    assertTrue(painted(Color.red) && painted(Color.orange) && painted(Color.blue));
    assertTrue(header().startsWith("Performance Data: "));

    // Adding Total IOPS for LUN 1 again is refused with a message, and the legend keeps its three
    // rows.
    add(1, 1, 0);
    JDialog refused = dialog();
    assertEquals("Not adding metric Total IOPS since it has been already added.", text(refused));
    press(refused, "OK");
    sync();
    assertEquals(3, p.legendTable.getRowCount());
  }

  @Test public void addDialogTakesOnlyTheChoiceMadeForTheCategoryShown() throws Exception {
    open();
    // a LUN chosen, then the Array category: the metric is the array's
    click("Add Metric...");
    JDialog d = dialog();
    // A LUN is chosen first and then the Array category; the metric added belongs to the array,
    // and its scale of 100 is taken from that data.
    pick(d, 1, 1, 0);
    pick(d, 0, 0, 0);
    press(d, "OK");
    sync();
    assertEquals("[Total IOPS|ARRAY|IO/s|100|Dot|Red]", legend().toString());
    add(0, 0, 0);
    JDialog refused = dialog();
    assertEquals("Not adding metric Total IOPS since it has been already added.", text(refused));
    press(refused, "OK");
    sync();

    // a metric chosen, then another category: nothing is chosen there
    click("Add Metric...");
    JDialog again = dialog();
    pick(again, 0, 0, 1);
    // After a metric is picked under Array, switching to the LUN category with nothing picked
    // makes OK add nothing, so only the one row stays.
    pick(again, 1, 0);
    press(again, "OK");
    sync();
    assertEquals(1, legend().size());
  }

  @Test public void modifyStyleRedrawsTheLineAndRefusesAColourAndSymbolInUse() throws Exception {
    open();
    add(0, 0, 0, 1);
    sync();
    select(0);
    click("Modify Metric...");
    JDialog d = dialog();
    SwingUtilities.invokeAndWait(() -> {
      int[] choice = {7, 3, 3, 9, 5}; // Green, width 3, Short Dash, Circle, size 5
      for (int i = 0; i < 5; i++) find(d, JComboBox.class, i).setSelectedIndex(choice[i]);
    });
    press(d, "OK");
    sync();
    JCChartStyle style = chart().getDataView(0).getSeries(0).getStyle();
    // The chosen indices 3, 3, 9 and 5 come back as the width, pattern, shape and size that the
    // series' style reports.
    assertEquals("3 3 9 5", style.getLineWidth() + " " + style.getLinePattern() + " "
        + style.getSymbolShape() + " " + style.getSymbolSize());
    assertTrue(legend().get(0).endsWith("|Circle|Green"));
    // Row 0 was drawn in red, so after the change no red pixel remains.
    assertTrue(painted(Color.green) && !painted(Color.red));

    select(1);
    click("Modify Metric...");
    JDialog again = dialog();
    SwingUtilities.invokeAndWait(() -> {
      // Asks for Green and Circle for row 1, the pair row 0 now has; the change is refused and row
      // 1 keeps Box and Orange.
      find(again, JComboBox.class, 0).setSelectedIndex(7);
      find(again, JComboBox.class, 3).setSelectedIndex(9);
    });
    press(again, "OK");
    JDialog refused = dialog();
    assertTrue(text(refused).startsWith("A graph already exists with the chosen color"));
    press(refused, "OK");
    sync();
    assertTrue(legend().get(1).endsWith("|Box|Orange"));
  }

  @Test public void removeOneMetricKeepsTheOthersStylesThenRemoveAll() throws Exception {
    open();
    add(0, 0, 0, 1, 2);
    sync();
    select(1);
    click("Remove Metric(s)");
    // Removing the selected middle row, Throughput in orange, asks Yes/No.
    press(dialog(), "Yes");
    sync();
    // The remaining rows keep their red and blue styles instead of being restyled, and orange is
    // gone from the chart.
    assertEquals("[Total IOPS|ARRAY|IO/s|100|Dot|Red, Write IOPS|ARRAY|IO/s|10|Triangle|Blue]",
        legend().toString());
    assertTrue(painted(Color.blue) && !painted(Color.orange));

    select(-1);
    click("Remove Metric(s)");
    // With no row selected, Remove asks once with OK and clears every row, after which Save and
    // Export turn off.
    press(dialog(), "OK");
    sync();
    assertEquals(0, p.legendTable.getRowCount());
    assertFalse(painted(Color.red) || painted(Color.blue));
    assertFalse(button(p, "Save Settings...").isEnabled() || button(p, "Export Data...").isEnabled());
  }

  @Test public void modifyViewReloadsEveryLineScaledOrRaw() throws Exception {
    open();
    add(0, 0, 0, 6);
    sync();
    // The scale column starts at 100 for Total IOPS and 1 for Cache Hit Ratio.
    assertEquals("[100, 1]", scales());
    view(fmt.parse("03/10/2024 00:00"), fmt.parse("03/10/2024 04:00"), true);
    assertEquals("Performance Data: 03/10 00:00 through 03/10 04:00", header());
    // the night's IOPS stay under 1000, so that line is now divided by 10 only
    assertEquals("[10, 1]", scales());

    // the whole log, its limits left as they are, shown raw
    view(null, null, false);
    // scaleChart is a static flag of the panel, and it follows the view dialog's checkbox.
    assertFalse(PerformancePanel.scaleChart);
    // Null limits restore the log's full span, and the header shows its first and last points.
    assertEquals("Performance Data: 03/01 02:00 through 03/16 20:00", header());
    assertEquals("[1, 1]", scales());

    // all removed, then a small metric: the raw axis fits it alone
    select(-1);
    click("Remove Metric(s)");
    press(dialog(), "OK");
    sync();
    add(0, 0, 6);
    sync();
    // With Cache Hit Ratio alone on the raw axis, its red line reaches the upper half of the
    // chart, so the axis is sized to that metric and not to IOPS.
    assertTrue(top(Color.red) < chart().getHeight() / 2);
  }

  private String scales() {
    List<Object> s = new ArrayList<>();
    // Column 3 of the legend is the scale divisor of each row.
    for (int r = 0; r < p.legendTable.getRowCount(); r++) s.add(p.legendTable.getValueAt(r, 3));
    return s.toString();
  }

  @Test public void zoomByDraggingReloadsTheChosenPoints() throws Exception {
    open();
    add(0, 0, 0);
    sync();
    Date start = p.userDateRange[0], end = p.userDateRange[1];
    JCChart c = chart();
    // The drag runs at mid-height from 60% of the width to 30%, inside the plotted points.
    int y = c.getHeight() / 2, right = c.getWidth() * 6 / 10, left = c.getWidth() * 3 / 10;
    // dragged from right to left
    SwingUtilities.invokeAndWait(() -> {
      c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, right, y, 1, false, MouseEvent.BUTTON1));
      c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, left, y, 1, false, MouseEvent.BUTTON1));
      c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, left, y, 1, false, MouseEvent.BUTTON1));
    });
    // The zoom narrows the range strictly on both sides, and the header starts with the new start
    // date.
    assertTrue(p.userDateRange[0].after(start) && p.userDateRange[1].before(end));
    String from = new SimpleDateFormat("MM/dd HH:mm").format(p.userDateRange[0]);
    assertTrue(header(), header().startsWith("Performance Data: " + from + " through "));
  }

  @Test public void saveOpenAddOrReplaceAndExport() throws Exception {
    open();
    add(1, 0, 0);
    sync();
    add(0, 0, 6);
    sync();
    click("Save Settings...");
    choose(new File(tmp.getRoot(), "view"));
    File saved = new File(tmp.getRoot(), "view.perf");
    // The saved file gets a .perf extension. It records the row count, one
    // "name,category,component" line for each metric, and a final true taken from the
    // scaled-display setting, which the next test reads back.
    assertEquals("[2, Total IOPS,1,0, Cache Hit Ratio,0,ARRAY, true]", Files.readAllLines(saved.toPath()).toString());

    List<String> shown = legend();
    click("Open Settings...");
    press(dialog(), "Replace");
    choose(saved);
    // Replace rebuilds the same legend, whereas Add appends the saved two rows to the two shown,
    // giving 4.
    assertEquals(shown, legend());
    click("Open Settings...");
    press(dialog(), "Add");
    choose(saved);
    assertEquals(4, legend().size());

    click("Export Data...");
    press(dialog(), "Raw");
    File csv = new File(tmp.getRoot(), "data.csv");
    choose(csv);
    List<String> lines = Files.readAllLines(csv.toPath());
    assertTrue(lines.get(0).startsWith("Start Date:  "));
    assertEquals("TIMESTAMPS:,LUN:0 Total IOPS,ARRAY Cache Hit Ratio,LUN:0 Total IOPS,ARRAY Cache Hit Ratio",
        lines.get(2));
    assertEquals(p.legendTable.getRowCount() + 1, lines.get(3).split(",").length);
    // Raw export writes unscaled Total IOPS, above 100, and leaves the chart's scaled display
    // switched on.
    assertTrue("raw values", Double.parseDouble(lines.get(3).split(",")[1]) > 100);
    assertTrue(PerformancePanel.scaleChart);
  }

  @Test public void openSettingsTakesTheSavedDisplayAndKeepsTheStylesShown() throws Exception {
    open();
    add(0, 0, 0);
    sync();
    view(null, null, false);
    click("Save Settings...");
    choose(new File(tmp.getRoot(), "raw"));
    File raw = new File(tmp.getRoot(), "raw.perf");
    view(null, null, true);

    click("Open Settings...");
    press(dialog(), "Replace");
    choose(raw);
    // Opening the settings saved with the raw view turns scaling off and sets the row's divisor to
    // 1.
    assertFalse(PerformancePanel.scaleChart);
    assertEquals("[1]", scales());
    assertTrue("raw line on the raw axis", painted(Color.red));

    select(0);
    click("Modify Metric...");
    JDialog d = dialog();
    // Combo box 4 of the style panel is changed to index 5, which the chart reports as symbol size
    // 5.
    SwingUtilities.invokeAndWait(() -> find(d, JComboBox.class, 4).setSelectedIndex(5));
    press(d, "OK");
    sync();
    click("Open Settings...");
    press(dialog(), "Add");
    choose(raw);
    assertEquals(2, legend().size());
    // Adding the saved metric again leaves the existing series' symbol size as the user set it.
    assertEquals(5, chart().getDataView(0).getSeries(0).getStyle().getSymbolSize());
  }

  @Test public void legendPopupOnRightPressRemovesOrModifies() throws Exception {
    open();
    add(0, 0, 0, 1);
    sync();
    popupOn(1);
    // The right press also selects the row under the pointer, so the popup's actions apply to that
    // row.
    assertEquals(1, p.legendTable.getSelectedRow());
    SwingUtilities.invokeAndWait(() -> item("Remove Metric(s)").doClick());
    press(dialog(), "Yes");
    sync();
    assertEquals(1, legend().size());

    popupOn(0);
    SwingUtilities.invokeAndWait(() -> item("Modify Metric...").doClick());
    JDialog d = dialog();
    assertNotNull(find(d, StylePanel.class, 0));
    press(d, "Cancel");
    sync();
  }

  /** A right press as on Linux: the press is the popup trigger, the release is not. */
  private void popupOn(int row) throws Exception {
    Rectangle r = p.legendTable.getCellRect(row, 0, true);
    SwingUtilities.invokeAndWait(() -> {
      p.legendTable.dispatchEvent(new MouseEvent(p.legendTable, MouseEvent.MOUSE_PRESSED, 0,
          InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
      p.legendTable.dispatchEvent(new MouseEvent(p.legendTable, MouseEvent.MOUSE_RELEASED, 0,
          0, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON3));
    });
    assertTrue(p.popup.isVisible());
  }

  private JMenuItem item(String text) {
    for (Component c : p.popup.getComponents()) {
      // Returns the first popup item with exactly this text, or null if there is none.
      if (c instanceof JMenuItem && text.equals(((JMenuItem)c).getText())) return (JMenuItem)c;
    }
    return null;
  }

  // ---- rules the jobs rest on ----

  @Test public void modifyViewRejectsAStartAfterTheEndAndAsksAgain() throws Exception {
    open();
    Date[] before = p.userDateRange;
    click("Modify View...");
    JDialog d = dialog();
    SwingUtilities.invokeAndWait(() -> {
      // Start and end are swapped, so the start falls after the end.
      find(d, JSpinner.class, 0).setValue(before[1]);
      find(d, JSpinner.class, 1).setValue(before[0]);
    });
    press(d, "OK");
    JDialog warning = dialog();
    assertTrue(text(warning).startsWith("Start and end dates must be between "));
    press(warning, "OK");
    // After the warning the view dialog is still open, and Cancel leaves the range as it was.
    press(dialog(), "Cancel");
    sync();
    assertEquals(Arrays.asList(before), Arrays.asList(p.userDateRange));
  }

  @Test public void diskCategoryWithoutDisksSaysSoAndDropsTheChoiceMadeBefore() throws Exception {
    File data = tmp.newFile("noDisks.csv"), desc = tmp.newFile("noDisks.desc");
    // A small metrics file with Array, LUN and Disk categories, one array metric and one disk
    // metric, and samples only for the array.
    Files.write(data.toPath(), ("C,0,Array\nC,1,LUN\nC,2,Disk\nM,0,IOPS,IO/s\nM,2,Disk IOPS,IO/s\n"
        + "T,2024-03-01 00:00\nS,0,ARRAY,5\nT,2024-03-04 00:00\nS,0,ARRAY,7\n").getBytes());
    Files.write(desc.toPath(), "perf noDisks.csv\n".getBytes());
    open(desc);
    click("Add Metric...");
    JDialog d = dialog();
    pick(d, 0, 0, 0);
    // invokeLater keeps the test thread free while the message that this selection opens is
    // showing; dialogOver(d) then finds that message rather than the add dialog.
    SwingUtilities.invokeLater(() -> find(d, JComboBox.class, 0).setSelectedIndex(2));
    JDialog none = dialogOver(d);
    assertEquals("No historical performance data for disks is currently available. \nTry again later.",
        text(none));
    press(none, "OK");
    Object[] shown = new Object[1];
    SwingUtilities.invokeAndWait(() -> shown[0] = find(d, JList.class, 0).getModel().getElementAt(0));
    // The metric list now shows the disk metrics, while the component box stays disabled because
    // there is no disk to pick.
    assertEquals("Disk IOPS", shown[0]);
    assertFalse(find(d, JComboBox.class, 1).isEnabled());
    press(d, "OK");
    sync();
    // OK adds nothing, so the array metric chosen before the switch was dropped.
    assertEquals(0, p.legendTable.getRowCount());
  }

  @Test public void styleChoiceGivesTheColourTheBoxShows() {
    StylePanel style = new StylePanel(java.util.ResourceBundle.getBundle(
        "com.hp.Array2001Mgr.gui.performance.PerfGuiResources"));
    // A new style panel starts on White, and getColor returns the matching Color.
    assertEquals("White", find(style, JComboBox.class, 0).getSelectedItem());
    assertEquals(Color.white, style.getColor());
  }

  @Test public void removingASeriesLeavesNoRowShared() {
    MetricDataSource source = new MetricDataSource(new hpChart((HPGraphPanel)null), null);
    // Adds series holding the values 0 to 19; just before the value 20 is added, series 0 is
    // removed, which shifts every later index down by one.
    for (int i = 0; i <= 20; i++) {
      if (i == 20) source.removeSeries(0);
      Vector series = new Vector();
      series.add(null);
      series.add(new MetData(new Date(), i));
      source.addNewSeries(series);
    }
    // Index 18 now holds 19 and index 19 holds 20, so each index keeps its own values after the
    // shift.
    assertEquals(19.0, source.getYSeries(18)[0], 0);
    assertEquals(20.0, source.getYSeries(19)[0], 0);
  }

  // ---- finding components ----

  private static void waitFor(BooleanSupplier condition) throws Exception {
    // Polls every 50 ms for at most 200 tries, which is 10 seconds, then asserts one last time.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
    assertTrue("timed out", condition.getAsBoolean());
  }

  private static AbstractButton button(Container c, String text) {
    for (AbstractButton b : all(c, AbstractButton.class)) {
      // The first button in tree order whose text matches exactly wins.
      if (text.equals(b.getText())) return b;
    }
    throw new AssertionError("no button " + text);
  }

  private static <T> T find(Container c, Class<T> type, int n) {
    // The n-th component of the type, in the order that all() returns.
    return all(c, type).get(n);
  }
}
