/*
 * Abstract single-selection JTable base for LUN lists, with cell renderers that subclasses attach
 * to their columns by header name. A shared counter, generationNo, is bumped whenever a column
 * property changes or the table is resized. The capacity renderer checks each cell against that
 * counter and rebuilds the cell's bar icon at the current cell size only when the check fails.
 * Each renderer keeps the owning table to reach the counter and the localized message lookup.
 * Subclasses build the model, set renderers, then call their own sizeColumns.
 */
package com.hp.Array2001Mgr.gui.lunmgmt;

import com.hp.Array2001Mgr.gui.common.HpCellRenderer;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.common.NoFocusTableHeader;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

/**
 * The base class for a <code>LunTable</code>.
 */
public abstract class LunTable extends JTable {

	/**
	 * Number format fixed to exactly three fraction digits, so 1.5 formats as 1.500 in an English
	 * locale.
	 */
	private NumberFormat nf;
	private Message rb = new Message("com.hp.Array2001Mgr.gui.lunmgmt.lunmgmt");
	/**
	 * Read by CapacityFieldRenderer and incremented by ColumnListener and CL, so cached capacity
	 * icons are rebuilt after width changes.
	 */
	protected int generationNo;

	/**
	 * Constructs an <code>LunTable</code>.
	 */
	public LunTable(LunTableModel model) {
		super(model);
		
		// The replacement header is built on the same column model, so the columns created from
		// the model stay in place.
		TableColumnModel tcm = getTableHeader().getColumnModel();
		setTableHeader(new NoFocusTableHeader(tcm));

		nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(3);
		nf.setMinimumFractionDigits(3);

		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setColumnSelectionAllowed(false);
		getTableHeader().setReorderingAllowed(false);
		addComponentListener(new CL(this));
		setRowHeight(20);

		ColumnListener colListener = new ColumnListener();
		
		// Listeners go only on columns that exist now; a column added later would not bump
		// generationNo.
		for (int i=0; i<getColumnCount(); i++) {
			getColumnModel().getColumn(i).addPropertyChangeListener(colListener);
		}
	}
	
	/**
	 * Sizes the table columns.
	 */
	protected abstract void sizeColumns();

	/**
	 * Locally defined class for handling column size changes.
	 */
	private class ColumnListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent e) {
			generationNo++;
		}
	}

	private static class CL extends ComponentAdapter {

		private final LunTable lunTable;

		private CL(LunTable lunTable) {
			this.lunTable = lunTable;
		}

		/**
		 * Handle resizing of containing window.
		 *
		 *  @param  e The event.
		 */
		public void componentResized(ComponentEvent e) {
			// increment generation number
			lunTable.generationNo++;
		}
    }

    static class CapacityFieldRenderer extends HpCellRenderer {
		
		private final LunTable lunTable;

		CapacityFieldRenderer(LunTable lunTable) {
			this.lunTable = lunTable;
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
							 boolean isSelected, boolean hasFocus, int row, int column) {

			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			CapacityCell cell = (CapacityCell)value;
			// Regenerate only when the cell fails the check for the current generation, so
			// repeated repaints without a resize reuse the cached icon.
			if (!cell.verifyIcon(lunTable.generationNo)) {
				// generate new capacity bar icon
				Rectangle rect = table.getCellRect(row, column, true);
				// Leaves 45 pixels across and 7 down for the text and margins; a 125 by 20 cell
				// yields an 80 by 13 bar.
				cell.generateIcon(lunTable.generationNo, rect.width-45, rect.height-7);
			}
			setIcon(cell.getIcon());
			// Percent text appears only when isSupported(17) returns true; otherwise it is blanked
			// because one renderer component paints every cell.
			if (LunMgmtPanel.isSupported(17)) {
				setText(lunTable.getStr("percent", String.valueOf(cell.getCapacity())));
			} else {
				setText("");
			}
			return this;
		}
    }

	/**
	 * For Boolean Cell Renderer
	 */
    static class BooleanFieldRenderer extends HpCellRenderer {
		
		private final LunTable lunTable;

		BooleanFieldRenderer(LunTable lunTable) {
			this.lunTable = lunTable;
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value,
							 boolean isSelected, boolean hasFocus, int row, int column) {

			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			setText("");
			setHorizontalAlignment(SwingConstants.CENTER);
			// Value must be a Boolean: true shows the check icon, false the X icon.
			if (((Boolean)value).booleanValue())
				setIcon(RemoraIcons.getIcon(RemoraIcons.CHECK));
			else
				setIcon(RemoraIcons.getIcon(RemoraIcons.X));
			
			return this;
		}
    }

    /**
	 * For the "size" column.
	 */
    static class GBFieldRenderer extends HpCellRenderer {
		
		private final LunTable lunTable;

		GBFieldRenderer(LunTable lunTable) {
			this.lunTable = lunTable;
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value,
							 boolean isSelected, boolean hasFocus, int row, int column) {

			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Cleared first because one renderer component paints every cell; if the value isn't a
			// String the cast throws, the exception is swallowed, and the cell stays empty instead
			// of keeping the previous cell's text.
			setText("");
			try {
				setText((String)value);
			} catch (Exception e) {}
			return this;
		}
    }

	/**
	 * For the "ID" column
	 */
    static class LUNFieldRenderer extends HpCellRenderer {
		
		private final LunTable lunTable;

		LUNFieldRenderer(LunTable lunTable) {
			this.lunTable = lunTable;
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value,
							 boolean isSelected, boolean hasFocus, int row, int column) {

		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Value must be an Integer, drawn as its plain decimal digits.
		setText(String.valueOf(((Integer)value).intValue()));
		return this;
		}
    }

	/**
	 * Get a name from a resource bundle
	 *
	 * @param   key The key to the name.
	 * @return  The name.
	 */
	protected String getStr(String key) {
    	return rb.getStr(key);
    }

	/**
	 * Get a name from a resource bundle
	 *
	 * @param   key The key to the name.
	 * @param   val a substitute value.
	 * @return  The name.
	 */
	protected String getStr(String key, String val) {
    	return rb.getStr(key, val);
    }

}
