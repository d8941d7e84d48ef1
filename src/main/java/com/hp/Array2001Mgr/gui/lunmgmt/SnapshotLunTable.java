/*
 * Snapshot LUN table built on SnapshotTableModel. It attaches integer renderers to the LUN and
 * parent columns, check or X icons to the empty column, and the capacity bar and size text
 * renderers, then fixes column widths by position.
 */
package com.hp.Array2001Mgr.gui.lunmgmt;

import com.hp.Array2001Mgr.gui.common.HpCellRenderer;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The Remora implementation of a <code>LunTable</code> for handling Snapshot
 * data.
 */
public class SnapshotLunTable extends LunTable {

	/**
	 * Constructs a SnapshotLunTable.
	 * 
	 *  @param colNames Column names in an array.
	 */
	public SnapshotLunTable(String[] colNames) {
		super(new SnapshotTableModel(colNames));

		// Column lookups use localized header text, so the names passed in must match the strings
		// these bundle keys give.
		getColumn(getStr("lun")).setCellRenderer(new LunTable.LUNFieldRenderer(this));
		getColumn(getStr("parent")).setCellRenderer(new LunTable.LUNFieldRenderer(this));
		if (LunMgmtPanel.isSupported(3)) {
			getColumn(getStr("rg")).setCellRenderer(new HpCellRenderer());
		}
		getColumn(getStr("capacity")).setCellRenderer(new LunTable.CapacityFieldRenderer(this));
		getColumn(getStr("empty")).setCellRenderer(new LunTable.BooleanFieldRenderer(this));
		getColumn(getStr("sizemb")).setCellRenderer(new LunTable.GBFieldRenderer(this));

		sizeColumns();
	}

	/**
	 * Sizes the table columns.
	 */
	protected void sizeColumns() {
		TableColumnModel tabcolmod = getColumnModel();
		TableColumn column = tabcolmod.getColumn(0);
		column.setPreferredWidth(30);
		column.setMaxWidth(30);
		column = tabcolmod.getColumn(1);
		column.setPreferredWidth(43);
		column.setMaxWidth(43);
		// When the RG column exists, every later column shifts one index right and keeps its
		// widths, except the column at index 4 (3 without RG): it gets 100 rather than 80
		// preferred, and it alone has no maximum.
		if (LunMgmtPanel.isSupported(3)) {
			column = tabcolmod.getColumn(2);		// RG
			column.setPreferredWidth(120);
			column.setMaxWidth(120);
			column = tabcolmod.getColumn(3);
			column.setPreferredWidth(43);
			column.setMaxWidth(50);
			column = tabcolmod.getColumn(4);
			column.setPreferredWidth(100);
			column = tabcolmod.getColumn(5);
			column.setPreferredWidth(65);
			column.setMaxWidth(65);
		} else {
			column = tabcolmod.getColumn(2);
			column.setPreferredWidth(43);
			column.setMaxWidth(50);
			column = tabcolmod.getColumn(3);
			column.setPreferredWidth(80);
			column = tabcolmod.getColumn(4);
			column.setPreferredWidth(65);
			column.setMaxWidth(65);
		}

	}

}
