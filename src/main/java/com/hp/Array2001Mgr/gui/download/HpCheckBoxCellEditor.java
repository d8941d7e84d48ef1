package com.hp.Array2001Mgr.gui.download;

import com.hp.Array2001Mgr.gui.common.Message;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * The editor of the check box column. A click toggles the row's HpCheckBoxCellState and stops
 * editing; the value handed back to the table is that same HpCheckBoxCellState object.
 */
public class HpCheckBoxCellEditor
    extends    AbstractCellEditor
    implements TableCellEditor, ActionListener
{
    protected static Message rb = new Message("com.hp.Array2001Mgr.gui.download.download");

    protected JCheckBox checkBox = new JCheckBox(rb.getStr("updateFirmware"));
    protected HpCheckBoxCellState cellState;

    public HpCheckBoxCellEditor() {
	checkBox.setOpaque(true);
	checkBox.setHorizontalAlignment(JLabel.CENTER);
	checkBox.addActionListener(this);
    }

    public Component getTableCellEditorComponent(
	JTable jtable, Object value, boolean isSelected, int row, int column)
    {
	cellState = (HpCheckBoxCellState)value;
	checkBox.setEnabled(cellState.isEnabled());
	checkBox.setSelected(cellState.isSelected());
	checkBox.setFont(jtable.getFont());
	checkBox.setForeground(jtable.getSelectionForeground());
	checkBox.setBackground(jtable.getSelectionBackground());
	return checkBox;
    }

    public Object getCellEditorValue() {
	return cellState;
    }

    /**
     * The check box has toggled itself. Only a real check calls setSelected(true), which gives the
     * row a new generation.
     */
    public void actionPerformed(ActionEvent e) {
	cellState.setSelected(checkBox.isSelected());
	stopCellEditing();
    }
}
