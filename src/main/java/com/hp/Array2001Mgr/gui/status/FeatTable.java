/*
 * A JTable over a FeatTableModel built from the column names and the array object, with three
 * columns. The first column shows a centered icon chosen from a Boolean cell value, and the other
 * two use HpCellRenderer. The constructor needs at least three entries in both colNames and
 * colWidths, and it fixes or bounds each column's width.
 */
package com.hp.Array2001Mgr.gui.status;

import com.hp.Array2001Mgr.gui.common.HpCellRenderer;
import com.hp.Array2001Mgr.gui.common.NoFocusTableHeader;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;
import com.hp.HpPanDev.Array2001Obj.Array;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class FeatTable extends JTable {
    private Array gdo;

    //
    // Constructor for the feature table.
    //
    public FeatTable(String[] colNames,
                     Array gdo,
                     int rowHeight,
                     int[] colWidths) {

        //
        // Set the default table model and get the column model.
        //
        super(new FeatTableModel(colNames, gdo));

        // The new NoFocusTableHeader is built on the same column model, so the settings applied
        // below through getTableHeader reach the replacement header.
        TableColumnModel tcm = getTableHeader().getColumnModel();

        setTableHeader(new NoFocusTableHeader(tcm));

        this.gdo = gdo;

        //
        // Set properties.
        //
        setRowSelectionAllowed(true);
        setColumnSelectionAllowed(false);
        getTableHeader().setReorderingAllowed(false);  // Disable Drag-n-drop

        //
        // Set the row height.
        //
        setRowHeight(rowHeight);

        //
        // Set the different cell renderers.  The first column is for status
        // flags.
        //
        getColumn(colNames[0]).setCellRenderer(new StatusCellRenderer(this));
        getColumn(colNames[1]).setCellRenderer(new HpCellRenderer());
        getColumn(colNames[2]).setCellRenderer(new HpCellRenderer());

        //
        // Set the header.
        //
        JTableHeader tHeader = getTableHeader();

        tHeader.setBackground(Color.white);
        tHeader.setResizingAllowed(false);
        tHeader.setReorderingAllowed(false);

        //
        // Set column sizes for the table header.
        //
        TableColumnModel tabcolmod = getColumnModel();
        // The status column is locked to exactly colWidths[0].
        TableColumn column = tabcolmod.getColumn(0);
        column.setMinWidth(colWidths[0]);
        column.setPreferredWidth(colWidths[0]);
        column.setMaxWidth(colWidths[0]);

        column = tabcolmod.getColumn(1);
        // The second column may shrink by 70 and has no maximum: colWidths[1] = 200 gives a
        // minimum of 200 - 70 = 130 and a preferred width of 200.
        column.setMinWidth(colWidths[1] - 70);
        column.setPreferredWidth(colWidths[1]);

        column = tabcolmod.getColumn(2);
        // colWidths[2] = 100 gives a minimum and preferred width of 100 - 30 = 70 and a maximum of
        // 100.
        column.setMinWidth(colWidths[2] - 30);
        column.setPreferredWidth(colWidths[2] - 30);
        column.setMaxWidth(colWidths[2]);
    }

    private static class StatusCellRenderer extends HpCellRenderer {

        private final FeatTable featTable;

        private StatusCellRenderer(FeatTable featTable) {
            this.featTable = featTable;
        }

        //
        // Here to set the icon associated with the table cell.
        //
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
            // The superclass gets null instead of the value, so it applies selection and focus
            // styling but no text; the cell shows only the icon.
            super.getTableCellRendererComponent(table,
                    null,
                    isSelected,
                    hasFocus,
                    row,
                    column);

            // A null cell is drawn blank; the icon is cleared because this renderer instance is
            // reused for every cell.
            if (value == null) {
                setIcon(null);
                return this;
            }

            // Any non-null value in this column must be a Boolean, or the cast throws.
            Boolean status = (Boolean) value;

            setHorizontalAlignment(SwingConstants.CENTER);

            // True shows icon 11 and false shows icon 12.
            if (status.booleanValue()) {
                setIcon(RemoraIcons.getIcon(11));
            } else {
                setIcon(RemoraIcons.getIcon(12));
            }

            return this;
        }
    }
}
