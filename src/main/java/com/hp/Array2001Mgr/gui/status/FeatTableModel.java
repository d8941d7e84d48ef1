/*
 * Builds a read-only table with one row per feature of the given array: the feature's on/off
 * state, its feature string and its key. Errors while reading the count or a feature shrink the
 * table or leave placeholder cells instead of failing construction.
 */
package com.hp.Array2001Mgr.gui.status;

import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayFeature;

import javax.swing.table.DefaultTableModel;

public class FeatTableModel extends DefaultTableModel
{
    private final Array gdo;

    public FeatTableModel(String[] colNames, Array gdo)
    {
	super(colNames, 0);
	this.gdo = gdo;

	int cnt = 0;
	try {
	    // If the count cannot be read, cnt stays 0 and the table is empty.
	    cnt = gdo.getFeatureCount();
	} catch (Exception e) {
	    cnt = 0;
	}
	for (int i=0; i<cnt; i++) {
	    ArrayFeature feat = null;
	    try {
		feat = gdo.getFeature(i);
	    } catch (Exception e) {
		// A feature that cannot be fetched becomes null, which addFeature drops, so later indices
		// are still read.
		feat = null;
	    }
	    addFeature(feat);
	}
    }

    private void addFeature(ArrayFeature feat)
    {
	if (feat == null) {
	    return;
	}

	Boolean state = new Boolean(false);
	String feature = " ";
	String key = " ";

	// If a getter throws, values read before it are kept and the rest stay placeholders; e.g.
	// state read but getFeatureString throws gives {state, " ", " "}.
	try {
	    state = new Boolean(feat.getState());
	    feature = feat.getFeatureString();
	    key = feat.getKey();
	} catch (Exception e) {
	}

	addRow(new Object[]{state, feature, key});
    }

    public boolean isCellEditable(int row, int col)
    {
        // Every cell is locked, whatever the row or column.
        return false;
    }
}
