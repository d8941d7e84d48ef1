/*
 * Builds the legend beside each pie: a left column of titles, each with a swatch in the matching
 * Pie wedge color, and a right column of formatted sizes. The constructor creates value labels
 * only for positive sizes, and jbInit then adds one row per label that exists, finishing with the
 * total.
 */
package com.hp.Array2001Mgr.gui.capacity;

import com.hp.Array2001Mgr.common.Utilities;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** This class implements a class to layout the labels and
 * values of the capacity wedges in the pie chart
 */

public class Legend extends JPanel
{

private static Message rb = new Message("com.hp.Array2001Mgr.gui.capacity.capacity");

    private JLabel	luns;
    private JLabel	snaps;
    private JLabel	spare;
    private JLabel	unallocated;
    private JLabel	redundancy;
    private JLabel	unincluded;
    private JLabel	total;
    private GridBagConstraints c;
  	private Font			labelFont			= RemoraIcons.boldTitle;
  	private Font			dataFont			= RemoraIcons.capacityData;

    /**
     * A size of 0 or less leaves its label null, which drops that row; the total is the sum of all
     * six sizes and is shown even when 0.
     */
    public Legend(long LunSize, long SnapSize, long SpareSize, long UnallocatedSize, long RedundantSize, long UnincludedSize){

	super();

	luns = null;
	snaps = null;
	spare = null;
	unallocated = null;
	redundancy = null;
	unincluded = null;
	total = null;

	long TotalSize = LunSize + SnapSize + SpareSize + UnallocatedSize + RedundantSize + UnincludedSize;

	if(LunSize > 0)
		luns = new JLabel(Utilities.longToCapacityUnitString(LunSize), SwingConstants.RIGHT);
	if(SnapSize > 0)
		snaps = new JLabel(Utilities.longToCapacityUnitString(SnapSize), SwingConstants.RIGHT);
	if(SpareSize > 0)
		spare = new JLabel(Utilities.longToCapacityUnitString(SpareSize), SwingConstants.RIGHT);
	if(UnallocatedSize > 0)
		unallocated = new JLabel(Utilities.longToCapacityUnitString(UnallocatedSize), SwingConstants.RIGHT);
	if(RedundantSize > 0)
		redundancy = new JLabel(Utilities.longToCapacityUnitString(RedundantSize), SwingConstants.RIGHT);
	if(UnincludedSize > 0)
		unincluded = new JLabel(Utilities.longToCapacityUnitString(UnincludedSize), SwingConstants.RIGHT);
	total = new JLabel(Utilities.longToCapacityUnitString(TotalSize),SwingConstants.RIGHT);

	jbInit();

    }

    private void jbInit(){

	this.setLayout(new GridBagLayout());
	c = new GridBagConstraints();
	c.fill = GridBagConstraints.NONE;
	c.weightx = 0.0; c.weighty = 0.0;
	c.insets = new Insets(1, 10, 1, 10);

	c.gridy = 0;

	// Display order comes from these calls, not from the constructor parameters, so spare appears
	// after redundancy.
	addLedgend(luns, rb.getStr("logdrive"), Pie.usedColor);
	addLedgend(snaps, rb.getStr("snapshots"), Pie.snapShotColor);
	addLedgend(unallocated, rb.getStr("unalloc"), Pie.unallocatedColor);
	addLedgend(redundancy, rb.getStr("redund"), Pie.redundantColor);
	addLedgend(spare, rb.getStr("spare"), Pie.spareColor);
	addLedgend(unincluded, rb.getStr("unincl"), Pie.unincludedColor);
	// A null color gives the total row no swatch.
	addLedgend(total, rb.getStr("total"), null);
    }

    private void addLedgend(JLabel valueLabel, String ledgend, java.awt.Color color)
    {
	// Skipping before gridy advances means an absent category leaves no empty row.
	if(valueLabel == null)
	    return;
	c.gridx = 0;
	c.anchor = GridBagConstraints.WEST;
	JLabel title = null;
	if(color == null)
	    title = new JLabel(ledgend, SwingConstants.LEFT);
	else    title = new JLabel(ledgend, new ColorIcon(color), SwingConstants.LEFT);
	title.setFont(labelFont);
	this.add(title,c);

	c.gridx = 1;
	c.anchor = GridBagConstraints.EAST;
	valueLabel.setFont(dataFont);
	this.add(valueLabel,c);

	// Advanced only after both columns are placed, so title and value share a row.
	c.gridy ++;
    }
}
