package com.hp.Array2001Mgr.gui.status;

import com.hp.Array2001Mgr.gui.common.NoFocusTableHeader;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * <P>
 * Table with customized column widths.
 */

public class CompTable extends JTable
{

  /**
   * Construct a CompTable
   * 
   * @param colNames columns for the table
   * @param data data of the table
   * @param rowHeight in pixels
   * @param colWidths columns width in pixels
   *
   */
  public CompTable( String[] colNames, 
                    String[][] data,
                    int rowHeight,
                    int[] colWidths)
{
super( new CompTableModel(colNames, data) );

// The replacement header is built on the existing column model, so header and body stay aligned.
TableColumnModel tcm = getTableHeader().getColumnModel();
JTableHeader tHeader = new NoFocusTableHeader(tcm);
setTableHeader( tHeader );
setRowSelectionAllowed(false);
setColumnSelectionAllowed(false);
getTableHeader().setReorderingAllowed(false);
setRowHeight(rowHeight);

tHeader.setBackground(Color.white);
tHeader.setReorderingAllowed(false);
tHeader.setResizingAllowed(false);

// Set the column sizes manually

TableColumnModel tabcolmod = getColumnModel();
TableColumn column = null;

// Columns 0, 1 and 3 are fixed, with min, preferred and max equal. colWidths needs at least four
// entries, and the model needs four columns.
column = tabcolmod.getColumn(0);
column.setMinWidth(colWidths[0]);
column.setPreferredWidth(colWidths[0]);
column.setMaxWidth(colWidths[0]);

column = tabcolmod.getColumn(1);
column.setMinWidth(colWidths[1]);
column.setPreferredWidth(colWidths[1]);
column.setMaxWidth(colWidths[1]);

// this column may grow beyond its preferred width
column = tabcolmod.getColumn(2);
// Column 2 has no maximum, so it takes any extra width. Its floor is 70 pixels regardless of
// colWidths[2].
column.setMinWidth(70);
column.setPreferredWidth(colWidths[2]);

column = tabcolmod.getColumn(3);
column.setMinWidth(colWidths[3]);
column.setPreferredWidth(colWidths[3]);
column.setMaxWidth(colWidths[3]);

}


}
