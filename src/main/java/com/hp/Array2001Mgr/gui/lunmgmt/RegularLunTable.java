/*
 * Regular LUN table: attaches renderers to the RegularTableModel columns by their localized header
 * names, then fixes widths by position; the redundancy group column exists only when
 * isSupported(3) returns true.
 */
package com.hp.Array2001Mgr.gui.lunmgmt;

import com.hp.Array2001Mgr.gui.common.HpCellRenderer;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The Remora variant of a regular <code>LunTable</code>.
 */
public class RegularLunTable extends LunTable {

	/**
	 * Constructs a <code>RegularLunTable</code>.
	 * 
	 * @param colNames Column names.
	 */
	public RegularLunTable(String[] colNames) {
		super(new RegularTableModel(colNames));

		// getColumn matches header text, so the names passed in must equal these bundle strings or
		// JTable throws IllegalArgumentException.
		getColumn(getStr("lunid")).setCellRenderer(new LunTable.LUNFieldRenderer(this));
		if (LunMgmtPanel.isSupported(3)) {
			getColumn(getStr("rg")).setCellRenderer(new HpCellRenderer());
		}
		getColumn(getStr("capacity")).setCellRenderer(new LunTable.CapacityFieldRenderer(this));
		getColumn(getStr("sizemb")).setCellRenderer(new LunTable.GBFieldRenderer(this));

		sizeColumns();	
	}	

	/**
	 * Sizes the table columns.
	 */	
	protected void sizeColumns() {
		TableColumnModel tabcolmod = getColumnModel();
		TableColumn column = tabcolmod.getColumn(0);
		column.setPreferredWidth(45);
		column.setMaxWidth(45);
		// With the RG column present, capacity and size shift from indexes 1 and 2 to 2 and 3;
		// capacity alone has no maximum width, so it is free to take extra width.
		if (LunMgmtPanel.isSupported(3)) {
			column = tabcolmod.getColumn(1);		// RG
			column.setPreferredWidth(120);
			column.setMaxWidth(120);
			column = tabcolmod.getColumn(2);
			column.setPreferredWidth(80);			// capacity
			column = tabcolmod.getColumn(3);
			column.setPreferredWidth(75);
			column.setMaxWidth(75);
		} else {
			column = tabcolmod.getColumn(1);
			column.setPreferredWidth(80);			// capacity
			column = tabcolmod.getColumn(2);
			column.setPreferredWidth(75);
			column.setMaxWidth(75);
		}
	}

}
