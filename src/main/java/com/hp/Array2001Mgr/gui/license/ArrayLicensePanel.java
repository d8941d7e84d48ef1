/*
 * Lists the array's licensed features in a three-column table: a check or cross icon for the
 * feature's state, its feature string and its key. Column captions come from the license resource
 * bundle at construction, and the Array reference is fetched from ArrayDM once at that point and
 * reused. A listener registered with ArrayDM calls updateFields on each data-ready notification,
 * and updateFields rebuilds every row from that stored Array.
 */
package com.hp.Array2001Mgr.gui.license;

import com.hp.Array2001Mgr.common.ScaledConstraints;
import com.hp.Array2001Mgr.common.ScaledLayout;
import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.ArrayModelListener;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayFeature;
import com.hp.PanUtils.GTrace;
import com.hp.commandview.common.ui.gui.table.HpDefaultTableModel;
import com.hp.commandview.common.ui.gui.table.HpTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ArrayLicensePanel extends JPanel
{
	private static Message rb = new Message("com.hp.Array2001Mgr.gui.license.license");

	private Array gdo;
	private JPanel tablePanel;
	private JScrollPane tableScroll;
	private GridBagConstraints c;

	private HpTable licenseTable;
	private HpDefaultTableModel tableModel;

	private String []tableColNames;
	private int tableRowHeight;
	private int []tableColWidths;

	private Vector licenseData;
	
	public ArrayLicensePanel()
	{
		super(new ScaledLayout());
		jbInit();
	}

	private void jbInit()
	{
		// updateFields reads only this stored reference and never asks ArrayDM again.
		gdo = ArrayDM.instance().getArray();

		// build the panel for the table
		tablePanel = new JPanel(new BorderLayout());
		tablePanel.setBorder(BorderFactory.createLoweredBevelBorder());

		// Populate array with column names to display in table
		tableColNames = new String[3];
		tableColWidths = new int[3];
		for(int i=0;i<3;i++)
		{
			tableColNames[i] = getStr("featColName"+i);
			// Integer.parseInt throws NumberFormatException if a width or row-height resource is
			// not a plain integer, which makes the constructor fail.
			tableColWidths[i] = Integer.parseInt(getStr("featColWidth"+i));
		}
		tableRowHeight = Integer.parseInt(getStr("featRowHeight"));

		// Initialize vector to hold table entries
		licenseData = new Vector(1000,1000);

		// Initialize and create the HpDefaultTableModel and HpTable
		tableModel = new HpDefaultTableModel(tableColNames,0);
		licenseTable = new HpTable(tableModel);
		tableScroll = new JScrollPane(licenseTable);
		tableScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		tablePanel.setBackground(Color.white);
		tablePanel.add(tableScroll,"Center");


		float tableWidth = (float) 0.98;
		float tableHeight = (float) 0.9;
		float x1=(float) 0.005;
		float y1=(float) 0.0;
		add(tablePanel, new ScaledConstraints(x1,y1,tableWidth,tableHeight));

		ArrayDM.instance().addArrayModelListener(new GML());
	}

	private String getStr(String key)
    {
    	return(rb.getStr(key));
    }

    private String getStr(String key,Object[]args)
    {
    	return(rb.getStr(key,args));
    }

	public void updateFields(boolean dataReady)
	{
		ArrayFeature feature = null;
		int count = 0;

		try
		{
			// clear table of current entries
			for(int row=0; row<tableModel.getRowCount(); row++)
				tableModel.removeRow(row);
			// Setting the row count to zero leaves the model empty whatever the loop above
			// removed, before rows are appended for features 0 to count-1.
			tableModel.setRowCount(0);

			count = gdo.getFeatureCount();

			for(int i=0; i<count; i++ ) {
				feature = gdo.getFeature(i);
				// Each row holds an icon chosen by the feature's state, followed by copies of the
				// feature string and key.
				Object[] temp = {
					(feature.getState())?RemoraIcons.getIcon(RemoraIcons.CHECK)
										:RemoraIcons.getIcon(RemoraIcons.X),
					new String(feature.getFeatureString()),
					new String(feature.getKey())
				};
				tableModel.addRow( temp );
			}
		}
		catch (Exception e)
		{
			GTrace.trace(this, 1073741823, "Error fetching ArrayLicense Data Strings...");
			GTrace.trace(this, 1073741823, e.toString() );
		}
	}

	private class GML implements ArrayModelListener
  	{
    	public void dataChanged(boolean statusReady,boolean dataReady)
    	{
     		if(dataReady)
       			updateFields(dataReady);
    	}
  	}

}
