/*
 * Fills the table from the current array's LUN list, skipping snapshot LUNs. A first pass finds
 * the largest capacity; a second adds one row per LUN with its ID, the redundancy group when
 * supported, a CapacityCell and a size string. Any exception while reading is traced, and rows
 * already added stay.
 */
package com.hp.Array2001Mgr.gui.lunmgmt;

import com.hp.Array2001Mgr.common.Utilities;
import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayLunInfo;
import com.hp.PanUtils.GTrace;

/**
 * The default <code>TableModel</code> for the base list of LUNs returned
 * by the Array.
 * 
 */
public class RegularTableModel extends LunTableModel {

	/** Message resources */
	private static final Message rb = new Message("com.hp.Array2001Mgr.gui.lunmgmt.lunmgmt");

	/**
	 * Constructs a <code>RegularTableModel</code>.
	 * @param colNames Column names in an array.
	 */
	public RegularTableModel(String[] colNames) {

		super(colNames);
		Array gdo = ArrayDM.instance().getArray();

		int largestLunNo = 0;
		long largestLunCapacity = 0;
		try {
			int cnt = gdo.getLUNinfoCount();
			// Strict greater-than keeps the first LUN on a tie; with no non-snapshot LUNs the
			// largest stays 0 and no rows are added.
			for (int j=0; j<cnt; j++) {
				ArrayLunInfo lunInfo = gdo.getArrayLUNinfo(j);
				if (!lunInfo.getIsSnapshot()) {
					if (lunInfo.getCapacity() > largestLunCapacity) {
						largestLunNo = j;
						largestLunCapacity = lunInfo.getCapacity();
					}
				}
			}

			// A second pass is needed because every CapacityCell receives the largest capacity,
			// which is known only after all LUNs are scanned.
			for (int j=0; j<cnt; j++) {
				ArrayLunInfo lunInfo = gdo.getArrayLUNinfo(j);
				if (!lunInfo.getIsSnapshot()) {
					// Row values follow the column order that RegularLunTable sizes by position:
					// ID, RG when isSupported(3) returns true, capacity, then size.
					if (LunMgmtPanel.isSupported(3)) {
						Object[] obj = {new Integer(lunInfo.getLunID()),
										new Integer(lunInfo.getRedundancyGroup()),
										new CapacityCell(lunInfo.getAllocatedSpace(), lunInfo.getCapacity(), largestLunCapacity),
										new String(Utilities.longToCapacityUnitString(lunInfo.getCapacity()))};
						addRow(obj);
					} else {
						Object[] obj = {new Integer(lunInfo.getLunID()),
									new CapacityCell(lunInfo.getAllocatedSpace(), lunInfo.getCapacity(), largestLunCapacity),
									new String(Utilities.longToCapacityUnitString(lunInfo.getCapacity()))};
						addRow(obj);
					}
				}
			}
		} catch (Exception e) {
			GTrace.trace(this, 1, "RegularTableModel: " + e.getMessage());
		}
	}
}
