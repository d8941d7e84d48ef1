package com.hp.Array2001Mgr.gui.lunmgmt;

import com.hp.Array2001Mgr.gui.icons.RemoraIcons;
import com.hp.commandview.common.ui.gui.table.HpTable;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * A table of UserIds and associated security info.
*/
public class SecureManagerTable extends HpTable {

	/**
	 * Constructs a SecureManagerTable -- no args.
	 */
	public SecureManagerTable() {
		// Several users can be selected together, matching SecureTableModel.removeRowSet.
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		super.setSortable(false);   // release the sort control
		lookAndFeel();
	}
  
	/**
	 * Constructs a SecureManagerTable.
	 * @param tm The TableModel this table is to display.
	 */
	public SecureManagerTable(TableModel tm) {
		super(tm);
		super.setSortable(false);   // release the sort control
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		/* Looks & Feels */
		lookAndFeel();
	}

	/**
	 * Sets fonts, etc., for this table.
	 */
	private void lookAndFeel() {
		// Only the header font is set here. Cell fonts are left to HpTable.
		getTableHeader().setFont(RemoraIcons.boldTitle);
	}

}
