/*
 * Shows disks in a read-only, single-selection table backed by a DiskTableModel built when the
 * table is created. The constructor swaps in a header that does not take focus, locks the column
 * order and sizes, and attaches one renderer to each column. Renderers find their columns by
 * localized header text, which must match the names the model sets from the same bundle. Each
 * renderer turns the cell value into an icon, a shortened disk name or a status string. When a row
 * is not selected, the renderers shade its columns in alternating colours.
 */
package com.hp.Array2001Mgr.gui.diagnostics;

import com.hp.Array2001Mgr.common.Utilities;
import com.hp.Array2001Mgr.gui.common.HpCellRenderer;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.common.NoFocusTableHeader;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class DiskTable extends JTable
{
  private Message rb = new Message("com.hp.Array2001Mgr.gui.diagnostics.diagnostics");

/////////////////////////////////////////////////////////

  public DiskTable()
  {
    super(new DiskTableModel());
    // The replacement header reuses the current column model, so the columns created from the
    // model stay in place.
    TableColumnModel tcm = getTableHeader().getColumnModel();

    // Use a table header that does not take the focus

    setTableHeader(new NoFocusTableHeader(tcm));

    // One row at a time, matching DiskPanel, which reads a single selected row.
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setColumnSelectionAllowed(false);

    // Columns can't be dragged, which keeps the index-based sizing and DiskPanel's reads of
    // columns 1 and 3 pointing at the right data.
    getTableHeader().setReorderingAllowed(false);

    // Needed for easy and consistent icon visibility.  It would be
    // nicer to have this be graphically calculated somehow.

    setRowHeight(20);

    // getColumn finds columns by identifier, here the localized header strings; a key whose text
    // differs from the model's makes getColumn throw.
    getColumn(getStr("enclosuretab")).setCellRenderer(new EnclRenderer(this));
    getColumn(getStr("disktab")).setCellRenderer(new DiskRenderer(this));
    getColumn(getStr("conditiontab")).setCellRenderer(new CondRenderer(this));
    getColumn(getStr("statetab")).setCellRenderer(new StateRenderer(this));
    getColumn(getStr("initstatetab")).setCellRenderer(new InitRenderer(this));

    // Hard-coded maximum and minimum sensible sizes

    suggestSize(0, 60, 90, 300);
    suggestSize(1, 60, 90, 300);
    suggestSize(2, 70, 90, 300);
    suggestSize(3, 70, 90, 300);
    suggestSize(4, 70, 90, 300);
  }

/////////////////////////////////////////////////////////

  private void suggestSize(int colNum, int min, int prefer, int max)
  {
    // colNum is a position in the column model; 0 to 4 follow the model's order: enclosure, disk,
    // condition, state, initial state.
    TableColumnModel tabcolmod = getColumnModel();
    TableColumn column = tabcolmod.getColumn(colNum);

    column.setMinWidth(min);
    column.setPreferredWidth(prefer);
    // A max of 0 or less leaves the column's maximum width unchanged.
    if(max > 0) column.setMaxWidth(max);
  }

/////////////////////////////////////////////////////////


  private static class EnclRenderer extends HpCellRenderer
  {
    private final DiskTable diskTable;

  /////////////////////////////////////////////////////////

   private EnclRenderer(DiskTable diskTable)
   {
     this.diskTable = diskTable;
   }

  /////////////////////////////////////////////////////////

    public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column)
    {
      // The superclass call sets up the cell's default look, and the settings below override parts
      // of it.
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      setIcon(RemoraIcons.getIcon(9));
      // The background is set only for unselected cells so the selection highlight stays visible;
      // the shading alternates odd, even, odd, even, odd across the five columns.
      if(!isSelected) setBackground(RemoraIcons.oddTableColumn);

      return this;
    }
  }

/////////////////////////////////////////////////////////

  private static class DiskRenderer extends HpCellRenderer
  {
    private final DiskTable diskTable;

   /////////////////////////////////////////////////////////

    private DiskRenderer(DiskTable diskTable)
    {
      this.diskTable = diskTable;
    }

  /////////////////////////////////////////////////////////

    public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column)
    {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      // Column 1 holds the disk's full location string.
      String diskName = (String) value;

      setIcon(RemoraIcons.getIcon(10));
      if(!isSelected) setBackground(RemoraIcons.evenTableColumn);
      // Shows only what follows the first slash, e.g. "E1/7" shows "7"; with no slash, indexOf
      // gives -1 and the whole string is shown.
      setText(diskName.substring(diskName.indexOf("/")+1));

      return this;
    }
  }

/////////////////////////////////////////////////////////

  private static class CondRenderer extends HpCellRenderer
  {
    private final DiskTable diskTable;

    private CondRenderer(DiskTable diskTable)
    {
      this.diskTable = diskTable;
    }

  /////////////////////////////////////////////////////////

    public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column)
    {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      setHorizontalAlignment(JLabel.CENTER);

      // The model stores the condition as an Integer, and both the icon and the text are derived
      // from it.
      int condition = ((Integer) value).intValue();
      setIcon(RemoraIcons.getStatusIcon(condition));
      setText(Utilities.getArrayComponentStatusString(condition));
      if(!isSelected) setBackground(RemoraIcons.oddTableColumn);

      return this;
    }
  }

/////////////////////////////////////////////////////////

  private static class StateRenderer extends HpCellRenderer
  {
    private final DiskTable diskTable;

    private StateRenderer(DiskTable diskTable)
    {
      this.diskTable = diskTable;
    }

  /////////////////////////////////////////////////////////

    public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column)
    {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      setHorizontalAlignment(JLabel.CENTER);

      // The raw code stays in the model, where DiskPanel reads it to enable buttons; only the text
      // shown here is converted.
      int state = ((Integer) value).intValue();
      setText(Utilities.getArrayDiskMechStatusString(state));
      if(!isSelected) setBackground(RemoraIcons.evenTableColumn);

      return this;
    }
  }

/////////////////////////////////////////////////////////

  private static class InitRenderer extends HpCellRenderer
  {
    private final DiskTable diskTable;

    private InitRenderer(DiskTable diskTable)
    {
      this.diskTable = diskTable;
    }

  /////////////////////////////////////////////////////////

    public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column)
    {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      setHorizontalAlignment(JLabel.CENTER);

      int state = ((Integer) value).intValue();
      setText(Utilities.getArrayDiskMechInitStateString(state));
      if(!isSelected) setBackground(RemoraIcons.oddTableColumn);

      return this;
    }
  }

/////////////////////////////////////////////////////////

  private String getStr(String key)
  {
    return rb.getStr(key);
  }
}
