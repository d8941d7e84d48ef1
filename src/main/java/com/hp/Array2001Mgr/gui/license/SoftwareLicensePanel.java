/*
 * Lists software licenses in a five-column table: product name, feature description, number of
 * LTUs, expiration date and days left. The constructor builds the table with captions from the
 * license resource bundle, creates a CVLicenseClient for ArrayDM's host name and registers a
 * listener. On every data-ready notification, updateFields asks that client for its license data
 * strings and rebuilds the table from them. Failures are written to the trace and never thrown to
 * the caller.
 */
package com.hp.Array2001Mgr.gui.license;

import com.hp.Array2001Mgr.common.ScaledConstraints;
import com.hp.Array2001Mgr.common.ScaledLayout;
import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.ArrayModelListener;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.PanDevice.Licensing.CVLicenseClient;
import com.hp.PanDevice.Licensing.CVLicenseDataStrings;
import com.hp.PanUtils.GTrace;
import com.hp.commandview.common.ui.gui.table.HpDefaultTableModel;
import com.hp.commandview.common.ui.gui.table.HpTable;
import com.hp.cssi.Licensing.LicenseServerException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SoftwareLicensePanel extends JPanel
{
	private CVLicenseClient licClient = null;
	private static Message rb=new Message("com.hp.Array2001Mgr.gui.license.license");

	private JPanel tablePanel;
	private JScrollPane tableScroll;
	private GridBagConstraints c;

	private HpTable licenseTable;
	private HpDefaultTableModel tableModel;

	private String []tableColNames;
	private int tableRowHeight;
	private int []tableColWidths;

	private Vector licenseData;

	public SoftwareLicensePanel()
	{
		super(new ScaledLayout());
		jbInit();
	}

	private void jbInit()
	{
		// build the panel for the table
		tablePanel = new JPanel(new BorderLayout());
		tablePanel.setBorder(BorderFactory.createLoweredBevelBorder());

		// Populate array with column names to display in table
		tableColNames = new String[5];
		tableColWidths = new int[5];
		for(int i=0;i<5;i++)
		{
			tableColNames[i] = getStr("tableColName"+i);
			// A non-integer width or row-height resource makes Integer.parseInt throw, and the
			// constructor fails.
			tableColWidths[i] = Integer.parseInt(getStr("tableColWidth"+i));
		}
		tableRowHeight = Integer.parseInt(getStr("tableRowHeight"));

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

		// If the client cannot be created, licClient stays null, so each later updateFields fails
		// with a NullPointerException that its generic catch traces.
		try
		{
			String hostname = ArrayDM.getHostName();
			licClient = new CVLicenseClient(hostname);
		}
		catch(LicenseServerException e)
		{
			GTrace.trace(this, 1073741823, "Error fetching License Client...");
			GTrace.trace(this, 1073741823, e.toString() );
		}
		catch (Exception e)
		{
			GTrace.trace(this, 1073741823, "Error fetching License Client...");
			GTrace.trace(this, 1073741823, e.toString() );
		}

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
		try
		{
			// get Vector of license strings from CVLicenseClient
			Vector licenses = licClient.getVALicenseDataStrings();

			CVLicenseDataStrings licData = null;

			// clear table of current entries
			for(int row=0; row<tableModel.getRowCount(); row++)
				tableModel.removeRow(row);
			// Zeroing the row count leaves the model empty whatever the loop above removed, so the
			// table then holds exactly one row per license.
			tableModel.setRowCount(0);

			// loop thru vector and populate tablemodel with data strings
			for(int i=0; i<licenses.size(); i++)
			{
				// Each element is cast to CVLicenseDataStrings; any other type throws
				// ClassCastException, which is caught below with the rows added so far kept.
				licData = (CVLicenseDataStrings)licenses.elementAt(i);
				// Values fill row positions 0 to 4 in this order, and a null field makes new
				// String throw NullPointerException.
				Vector temp = new Vector(6);
				temp.add(new String(licData.productName));
				temp.add(new String(licData.featureDescription));
				temp.add(new String(licData.numLTUs));
				temp.add(new String(licData.expirationDate));
				temp.add(new String(licData.daysLeft));
				tableModel.addRow( temp );
			}
		}
		catch (LicenseServerException e)
		{
			GTrace.trace(this, 1073741823, "Error fetching SoftwareLicense Data Strings...");
			GTrace.trace(this, 1073741823, e.toString() );
		}
		catch (Exception e)
		{
			GTrace.trace(this, 1073741823, "Error fetching SoftwareLicense Data Strings...");
			GTrace.trace(this, 1073741823, e.toString() );
		}
	}

	private class GML implements ArrayModelListener
  	{
    	/**
    	 * statusReady is ignored; only data-ready notifications trigger a refresh.
    	 */
    	public void dataChanged(boolean statusReady,boolean dataReady)
    	{
     		if(dataReady)
       			updateFields(dataReady);
    	}
  	}

}
