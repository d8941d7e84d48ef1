package com.hp.Array2001Mgr.gui.download;

import com.hp.Array2001Mgr.gui.common.HpCellRenderer;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.HpPanDev.Array2001Obj.ArrayDownloadableFru;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Shows the location of a downloadable FRU; its subclasses show other
 * fields through fruText. The cell holds the row's ArrayDownloadableFru; a null value gives
 * an empty cell and a failed read gives the empty-field text.
 */
public class FruNameRenderer extends HpCellRenderer
{
    protected static Message rb = new Message("com.hp.Array2001Mgr.gui.download.download");

    public Component getTableCellRendererComponent(JTable table, Object value,
	boolean isSelected, boolean hasFocus, int row, int column)
    {
	super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
	if (value != null) {
	    try {
		setText(fruText((ArrayDownloadableFru)value));
	    } catch (Exception e) {
		setText(rb.getStr("emptyField"));
	    }
	}
	return this;
    }

    /** The text the column shows for the FRU. */
    protected String fruText(ArrayDownloadableFru adf) throws Exception
    {
	return adf.getFruLocation().getString();
    }
}
