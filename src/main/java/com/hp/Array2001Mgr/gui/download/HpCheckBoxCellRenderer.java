package com.hp.Array2001Mgr.gui.download;

import com.hp.Array2001Mgr.gui.common.Message;

import java.awt.Component;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * A cell renderer that takes an HpCheckBoxCellState value instead of
 * a string and shows a check box, a "done" text or an empty cell
 * accordingly.
 */

public class HpCheckBoxCellRenderer 
    extends    JCheckBox 
    implements TableCellRenderer, Serializable
{
    /**
     * A single component is reused for every cell it paints, so each call must set every property
     * it depends on.
     */
    public HpCheckBoxCellRenderer() {
	super();
	setOpaque(true);
	setHorizontalAlignment(JLabel.CENTER);
    }
    
    public Component getTableCellRendererComponent(
	JTable jtable, Object value, boolean isSelected, boolean hasFocus,
	int row, int column)
    {
	// The column must hold HpCheckBoxCellState, and a null value throws NullPointerException.
	HpCheckBoxCellState checkBoxState = 
	    (HpCheckBoxCellState)value;

	// What to return when done
	if (checkBoxState.isDone()) {
	    // Plain-text cases go to a shared DefaultTableCellRenderer so they look like ordinary
	    // cells.
	    return defaultRenderer.getTableCellRendererComponent(
		jtable, rb.getStr("done"),
		isSelected, hasFocus, row, column);
	}

	// Hidden cells show nothing
	if (!checkBoxState.isVisible()) {
	    return defaultRenderer.getTableCellRendererComponent(
		jtable, "", isSelected, hasFocus, row, column);
	}

	// Start setting the appearance of the check box, starting
	// with enabled
	setEnabled(checkBoxState.isEnabled());

	// Then the selection (click) state 
	setSelected(checkBoxState.isSelected());

	// Then the text value.
	setText(rb.getStr("updateFirmware"));
	
	// Then the border (so it aligns)
	if (hasFocus) {
	    setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
	    setBorderPainted(true);		
	    setFocusPainted(true);
	} else {
	    // An empty border keeps the box inset the same way when the cell has no focus.
	    setBorder(cellBorder);
	}

	// ... and lastly the color	
	if (isSelected) {
	    setForeground(jtable.getSelectionForeground());
	    setBackground(jtable.getSelectionBackground());
	} else {
	    setForeground(jtable.getForeground());
	    setBackground(jtable.getBackground());
	}

	setFont(jtable.getFont());
	return this;
    }
    
    public static Message rb = new Message("com.hp.Array2001Mgr.gui.download.download");

    /**
     * Static, so one default renderer and one border are shared by all instances.
     */
    protected static TableCellRenderer defaultRenderer = new DefaultTableCellRenderer();
    protected static Border cellBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
}
