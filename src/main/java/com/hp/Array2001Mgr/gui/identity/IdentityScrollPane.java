/*
 * Shows an array's identity as a bevelled panel with a product picture beside a two-column grid of
 * captions and values. Construction builds the grid with every value set to the placeholder text
 * and reads the software revision once by reflection. It then registers a listener with the
 * ArrayDM singleton. Each data-ready notification calls updateFields, which copies the name,
 * alias, WWN, product number, serial number and firmware version from the current Array. The
 * shared GridBagConstraints field is set up in jbInit before setTxtLabels reuses it for each row.
 */
package com.hp.Array2001Mgr.gui.identity;

import com.hp.Array2001Mgr.common.ScaledConstraints;
import com.hp.Array2001Mgr.common.ScaledLayout;
import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.ArrayModelListener;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;
import com.hp.HpPanDev.Array2001Obj.Array;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.lang.reflect.Field;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IdentityScrollPane
	extends JPanel
{
	private JPanel outerPanel;
	private JPanel innerPanel;
	private Font labelFont;
	private Font dataFont;	
	private GridBagConstraints c;

	private JLabel pictureLabel;
	private JLabel productNameValue;
	private JLabel aliasValue;
	private JLabel wwnValue;
	private JLabel productNoValue;
	private JLabel serialNoValue;
	private JLabel fwRevValue;
	private JLabel swRevValue;

	private String swRev;
	private Message rb=new Message("com.hp.Array2001Mgr.gui.identity.identity");
	
	public IdentityScrollPane()
	{
		super(new ScaledLayout());
		jbInit();
	}

	/**
	 * Adds one grid row, with the caption right-aligned in column 0 and the value label
	 * left-aligned in column 1. Only gridx, gridy and anchor change on the shared constraints, so
	 * the insets, padding, weights and fill set in jbInit apply to every row.
	 */
	private void setTxtLabels(String titleTxt, int row, JLabel dataValue)
	{
		JLabel title=new JLabel(titleTxt,JLabel.RIGHT);
		title.setOpaque(false);
		title.setFont(labelFont);
		c.gridx=0;
		c.gridy=row;
		c.anchor=GridBagConstraints.EAST;
		innerPanel.add(title,c);

		dataValue.setOpaque(false);
		dataValue.setFont(dataFont);
		c.gridx=1;
		c.gridy=row;
		c.anchor=GridBagConstraints.WEST;
		innerPanel.add(dataValue,c);
	}

	private void jbInit()
	{
		outerPanel=new JPanel(new GridBagLayout());
		outerPanel.setBorder(BorderFactory.createLoweredBevelBorder());

		innerPanel=new JPanel(new GridBagLayout());

		pictureLabel=new JLabel(RemoraIcons.getIcon(RemoraIcons.CASSINIPicture));
		labelFont=RemoraIcons.statusLabel;
		dataFont=RemoraIcons.identData;
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(1,8,1,8);
		c.ipadx = 4;
		c.ipady = 2;

		// software revision comes from the optional WriteVersion class
		try
		{
			// WriteVersion is looked up by name at run time and needs a public revMsg field and a
			// public no-argument constructor; any Exception or Error along the way leaves the
			// placeholder text as the revision.
			Class versionClass=java.lang.Class.forName("WriteVersion");
			Field fld=versionClass.getField("revMsg");
			Object obj=versionClass.newInstance();
			swRev=(String)fld.get(obj);
		}
		catch(Exception e)
		{
			swRev=getStr("exceptionstring");
		}
		catch(Error err)
		{
			swRev=getStr("exceptionstring");
		}
		
		// row is post-incremented, so the seven rows land at gridy 0 to 6 in the order written
		// here.
		int row=0;
		productNoValue=new JLabel(getStr("exceptionstring"));
		setTxtLabels(getStr("productnumber"),row++,productNoValue);
		productNameValue=new JLabel(getStr("exceptionstring"));
		// The product name row gets a single-space caption, so column 0 keeps a cell without
		// showing text.
		setTxtLabels(" ",row++,productNameValue);
		aliasValue=new JLabel(getStr("exceptionstring"));
		setTxtLabels(getStr("aliasname"),row++,aliasValue);
		fwRevValue=new JLabel(getStr("exceptionstring"));
		setTxtLabels(getStr("fwrev"),row++,fwRevValue);
		swRevValue=new JLabel(swRev);
		setTxtLabels(getStr("swrev"),row++,swRevValue);
		wwnValue=new JLabel(getStr("exceptionstring"));
		setTxtLabels(getStr("wwn"),row++,wwnValue);
		serialNoValue=new JLabel(getStr("exceptionstring"));
		setTxtLabels(getStr("serialnumber"),row++,serialNoValue);

		outerPanel.setBackground(RemoraIcons.textAreaColor);
		innerPanel.setBackground(RemoraIcons.textAreaColor);

		// Fresh constraints for the outer panel: the picture sits unstretched at column 0 with
		// zero weights, while the inner grid at column 1 gets weight 1.0 and so takes the spare
		// space.
		c=new GridBagConstraints(0,0,1,1,0,0,
			GridBagConstraints.CENTER,
			GridBagConstraints.NONE,
			new Insets(1,8,1,8),4,2);
		
		outerPanel.add(pictureLabel,c);
		c.gridx=1;
		c.weightx=1.0;
		c.weighty=1.0;
		outerPanel.add(innerPanel,c);
		add(outerPanel,new ScaledConstraints(0.008f,0.01f,0.98f,0.98f));
		
		ArrayDM.instance().addArrayModelListener(new GML());
	}

	public void updateFields()
	{
		try
   	{
			Array gdo=ArrayDM.instance().getArray();
			productNameValue.setText(gdo.getName());
			// The alias is replaced only when non-null, so a missing alias keeps whatever text the
			// label already had.
			if(gdo.getArraySettings().getAliasName()!=null) aliasValue.setText(gdo.getArraySettings().getAliasName());
			wwnValue.setText(gdo.getWWNameNode());
			productNoValue.setText(gdo.getProductNumber());
			serialNoValue.setText(gdo.getSerialNumber());
			fwRevValue.setText(gdo.getFirmwareVersion());
		}
		catch(Exception e)
		{
			productNameValue.setText(getStr("exceptionstring"));
			aliasValue.setText(getStr("exceptionstring"));
			wwnValue.setText(getStr("exceptionstring"));
			productNoValue.setText(getStr("exceptionstring"));
			serialNoValue.setText(getStr("exceptionstring"));
			fwRevValue.setText(getStr("exceptionstring"));
		}
		revalidate();
		repaint();
	}
	
	private String getStr(String key)
	{
		return(rb.getStr(key));
	}
	
	private class GML
		implements ArrayModelListener
	{
		/**
		 * Only data-ready notifications refresh the fields; statusReady is ignored.
		 */
		public void dataChanged(boolean statusReady, boolean dataReady)
		{
			if(dataReady)
				updateFields();
		}
	}
}
