package com.hp.Array2001Mgr.gui.download;

import com.hp.Array2001Mgr.gui.common.HpCellRenderer;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.HpPanDev.Array2001Obj.ArrayDownloadableFru;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Shows the current revision of a downloadable FRU: the firmware
 * revision for controllers (1) and batteries (10), the product
 * revision for the others. The cell holds the row's
 * ArrayDownloadableFru; a null value gives an empty cell and a failed
 * read gives the empty-field text.
 */
public class FirmwareRevisionRenderer extends HpCellRenderer
{
    protected static Message rb = new Message("com.hp.Array2001Mgr.gui.download.download");

    public Component getTableCellRendererComponent(JTable table, Object value,
	boolean isSelected, boolean hasFocus, int row, int column)
    {
	super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
	if (value != null) {
	    try {
		ArrayDownloadableFru adf = (ArrayDownloadableFru)value;
		switch (adf.getFruLocation().getComponentType()) {
		case 1:
		case 10:
		    setText(adf.getFruIdentifier().getFirmwareRevision());
		    break;
		default:
		    setText(adf.getFruIdentifier().getProductRevision());
		}
	    } catch (Exception e) {
		setText(rb.getStr("emptyField"));
	    }
	}
	return this;
    }
}
