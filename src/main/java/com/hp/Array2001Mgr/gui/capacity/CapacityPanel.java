/*
 * Rebuilds a capacity breakdown chart each time the array model reports fresh data. updateFields
 * reads the array, sums LUN, snapshot, remaining, hot spare and redundancy capacity per redundancy
 * group, then fills mainPanel with one Pie and Legend block per group and subPanel with the total
 * of disks left out of every group. The per-group long arrays are reallocated on each update to
 * match RGcount, and the shared gbc acts as a row cursor while blocks are stacked. The constructor
 * registers the listener that drives updateFields, so the panel stays empty until the first data
 * event.
 */
package com.hp.Array2001Mgr.gui.capacity;

import com.hp.Array2001Mgr.common.ScaledConstraints;
import com.hp.Array2001Mgr.common.ScaledLayout;
import com.hp.Array2001Mgr.common.Utilities;
import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.ArrayModelListener;
import com.hp.Array2001Mgr.gui.common.HpTextArea;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayDiskMech;
import com.hp.HpPanDev.Array2001Obj.ArrayEnclosure;
import com.hp.HpPanDev.Array2001Obj.ArrayLunInfo;
import com.hp.HpPanDev.Array2001Obj.ArrayRemainingCapacity;
import com.hp.HpPanDev.Array2001Obj.ArraySettings;
import com.hp.HpPanDev.Array2001Obj.ArrayStatus;
import com.hp.PanUtils.GTrace;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/** This class implements a capacity pie chart panel.
 */
public class CapacityPanel extends JPanel
{

/**
 * Legend loads the same bundle name, so the title keys used by both classes live in one resource.
 */
private static Message rb = new Message("com.hp.Array2001Mgr.gui.capacity.capacity");

/**
 * mainPanel holds the per-group blocks and subPanel the non-included row; both are emptied and
 * refilled on every update.
 */
private JPanel          mainPanel = new JPanel(new GridBagLayout());
private JPanel          subPanel = new JPanel(new GridBagLayout());
private Legend          legend;
private Pie             pie;
private Array          gdo;
/**
 * RGsupport and RGcount decide how many blocks are drawn and the length of every per-group array;
 * they describe one group until the first update.
 */
private boolean         RGsupport = false;
private boolean         hsu;
private boolean         hsd;
private int          hotSpareMode = -1;
private int             RGcount = 1;
/**
 * Each per-group array is indexed by redundancy group number minus one; without group support only
 * slot 0 is used.
 */
private long[]          VRC = new long[1];
private long[]          LargestIncludedSize = new long[1];
private long[]          SecondLargestIncludedSize = new long[1];
private long[]          UsedForHotSpare = new long[1];
private long[]          UsedForRedundancy = new long[1];
private long[]          TotalIncluded = new long[1];
/**
 * A single sum across all groups of disks whose state is not 0.
 */
private long            TotalUnIncluded;
private long[]          TotalLogical = new long[1];
private long[]          TotalSnapShot = new long[1];
private long[]          TotalCapacity = new long[1];
/**
 * Fractions of the current group's denominator, overwritten on each pass of the drawing loop.
 */
private double          LunPercent;
private double          SnapShotPercent;
private double          UnallocatedPercent;
private double          RedundantPercent;
private double          SparePercent;
private double          UnincludedPercent;
/**
 * Reused as a layout cursor: gridy is advanced after each row so the next component lands below
 * it.
 */
private GridBagConstraints gbc;

	/**
	 * Creates new CapacityPanel
	 */
    public CapacityPanel(){
        // ScaledLayout places children by the fractional positions and sizes passed through cAdd.
        super(new ScaledLayout());
        jbInit();
    }
    
    private void jbInit(){
        legend = null;
        pie = null;

        mainPanel.setBackground(Color.white);
        mainPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.ipadx = 0; gbc.ipady =0; gbc.anchor=GridBagConstraints.CENTER;
        gbc.weightx = 0.0; gbc.weighty = 0.0;
        
        ArrayDM.instance().addArrayModelListener(new GML());
        
    }

	public void updateFields()
	{
		Array gdo = null;
		ArrayStatus arrayStatus = null;
		ArraySettings arraySettings = null;
        
        legend = null;
        pie = null;
        
        // Reset on every call; hsd is only read from the array in the no-group branch, so it stays
        // false when groups are supported.
        hsu = true;
        hsd = false;
        
        float mainPanelWidth  = (float).990;
        float mainPanelHeight = (float).935;
        
        float subPanelHeight  = (float).050;
        float x1 = (float).004;
        float y1 = (float).004;
        float y2 = y1 + mainPanelHeight;
                
        JLabel lbl = new JLabel();
		int i;
        
        gdo = ArrayDM.instance().getArray();
        
   		try
   			{
   				if (gdo.isSupported(3))
   				{
   					RGsupport = true;
   					RGcount = gdo.getArrayRGIDCount();
   				}
   				else  // need to default values to display if it doesn't support
   				{
   					RGsupport = false;
   					RGcount = 1;
   				}
   			}
   			catch (Exception e)  // if for some reason the code throws an exception at this point
   			{
   				RGsupport = false; // default to no RG support
   				RGcount = 1;
   			}
   			
		// Reallocated so every array length matches this update's RGcount; the loop below also
		// clears TotalUnIncluded.
		VRC = new long[RGcount];
		LargestIncludedSize = new long[RGcount];
		SecondLargestIncludedSize = new long[RGcount];
		UsedForHotSpare = new long[RGcount];
		UsedForRedundancy = new long[RGcount];
		TotalIncluded = new long[RGcount];
		TotalLogical = new long[RGcount];
		TotalSnapShot = new long[RGcount];
		TotalCapacity = new long[RGcount];
		
		for (i = 0; i < RGcount; i++)
		{
			VRC[i] = 0;
			LargestIncludedSize[i] = 0;
			SecondLargestIncludedSize[i] = 0;
			UsedForHotSpare[i] = 0;
			UsedForRedundancy[i] = 0;
			TotalIncluded[i] = 0;
			TotalUnIncluded = 0;
			TotalLogical[i] = 0;
			TotalSnapShot[i] = 0;
			TotalCapacity[i] = 0;
		}

		try	{
				ArrayRemainingCapacity     remCap;	            
		
				arrayStatus = gdo.getArrayStatus();
				arraySettings = gdo.getArraySettings();
				hsu = arrayStatus.getWarning(3);
				
				if (RGsupport)
				{
					hotSpareMode = arraySettings.getHotSpareMode();

					for (i = 0; i < RGcount; i++)
					{
						remCap = gdo.getArrayRemainingCapacityInfo(i);
						// Entries are placed by their reported group ID rather than by i, since
						// entry i need not be group i+1; an ID of 3 writes VRC[2].
						VRC[remCap.getRedundancyGroupID() - 1] = remCap.getRemainingCapacity();
					}
				}
				else /** No RG Support **/
				{
					hsd = arraySettings.getHotSpareDesired();
					
					VRC[0] = gdo.getVirtualRemainingCapacity();
				}
			
		/**
		Step through each LUN checking its capacity and 
		the Snapshot field.  If it is a Snapshot, then add to the Snapshot counter,
		else it is a normal LUN; then add to the Total Logical counter.
		*/
		
				ArrayLunInfo GLI;
				// Each LUN adds its capacity to either the snapshot or the logical total of its
				// group.
				long LUNCount = gdo.getLUNinfoCount();

				for ( i = 0; i < LUNCount; i++)
				{
					int rg; 
	
					GLI = gdo.getArrayLUNinfo( i );
					if (RGsupport)
						rg = GLI.getRedundancyGroup() - 1;
					else
						rg = 0;


					boolean SnapShot = GLI.getIsSnapshot(); 
					
					if ( SnapShot )
						TotalSnapShot[rg] += GLI.getCapacity();	
					else
						TotalLogical[rg] += GLI.getCapacity();
				} 

						
		/**
		Step through each disk capacity checking its capacity.
		*/
	        ArrayEnclosure GE;
				long EnclosureCount = gdo.getArrayEnclosureCount();
								
				for ( i = 0; i < EnclosureCount; i++)
				{
					ArrayDiskMech DM;
					
					GE = gdo.getArrayEnclosure( i );
					int j = GE.getDiskMechCount();
					for ( int k = 0; k < j; k++)
					{
						int rg; 
						long capacity;

						DM = GE.getDiskMech( k );
						if (RGsupport)
							rg = DM.getRedundancyGroup() - 1;
						else
							rg = 0;
						capacity = DM.getCapacity();

						// A disk whose state is not 0 counts only toward TotalUnIncluded and is
						// kept out of its group's capacity and largest-two tracking.
						if ( DM.getState() != 0 )
						{
								TotalUnIncluded += capacity;
						}
						else
						{
								TotalCapacity[rg]+=capacity;
								TotalIncluded[rg]+=capacity;
								// A disk at least as large as the current largest pushes that
								// value into the second slot; a smaller one larger than the second
								// takes the second slot. Disks of 36, 36 and 18 leave 36 and 36;
								// 18 then 36, or 36 then 18, leave 36 and 18.
								if ( capacity >= LargestIncludedSize[rg] )
								{
									SecondLargestIncludedSize[rg] = LargestIncludedSize[rg];
									LargestIncludedSize[rg] = capacity;
								}
								else if ( capacity > SecondLargestIncludedSize[rg] )
									SecondLargestIncludedSize[rg] = capacity;
						}	
					}
				}
																				
				// This pass runs after the disk loop because the fallback spare estimate needs
				// each group's two largest included disks.
				if (RGsupport)
				{
					for (i = 0; i < RGcount; i++)
					{
						remCap = gdo.getArrayRemainingCapacityInfo(i);
						int rg = remCap.getRedundancyGroupID() - 1;

						if (hsu == false)
						{
							// With isSupported(0) a hotSpareMode other than 0 reserves spare
							// space; otherwise hsd decides, which in this branch is still false
							// from the reset.
							if ( gdo.isSupported(0) ? hotSpareMode != 0 : hsd )
							{
								// When the reported hot spare capacity is 0 and either
								// isSupported(1) is false or box-level RAID is 1, the spare is
								// estimated as the two largest disks, e.g. 36 + 36 = 72; otherwise
								// the reported value is used.
								if ((!gdo.isSupported(1) || arraySettings.getBoxLevelRAID() == 1) && remCap.getHotSpareCapacity() == 0)
									UsedForHotSpare[rg] = LargestIncludedSize[rg] + SecondLargestIncludedSize[rg];
				    			else
									UsedForHotSpare[rg] = remCap.getHotSpareCapacity();
							}
						}
					}
				} 
				else if (hsd && !hsu)	//Pre_RG_Support - Push into slot [0], because we only have one group.
					UsedForHotSpare[0] = LargestIncludedSize[0] + SecondLargestIncludedSize[0];
											
				}
				catch (Exception e)
				{
					// Returning before removeAll leaves the previous chart on screen when reading
					// the array fails.
					GTrace.trace(this, 1, "Capacity Panel Exception: " + e.getMessage());
					return;
				}

				double denominator = 0;
		
				gbc.gridy = 0;
				mainPanel.removeAll();
				subPanel.removeAll();
				
				for (i = 0; i < RGcount; i++)
				{
					// Redundancy is what remains of included capacity: 100 total minus 30
					// remaining, 40 logical, 0 snapshot and 10 spare gives 20; a negative result
					// is clamped to 0.
					UsedForRedundancy[i]=TotalCapacity[i]-VRC[i]-TotalLogical[i] - TotalSnapShot[i] - UsedForHotSpare[i];
					if ( UsedForRedundancy[i] < 0 )
						UsedForRedundancy[i] = 0;
		
					// The sum equals TotalCapacity unless the clamp applied; if it is 0, each
					// 0/0.0 yields NaN, which Pie's int cast turns into zero-degree wedges.
					denominator = VRC[i] + TotalLogical[i] + TotalSnapShot[i] + UsedForHotSpare[i] + UsedForRedundancy[i];
			
					LunPercent = TotalLogical[i]/denominator;
					SnapShotPercent = TotalSnapShot[i]/denominator;
					UnallocatedPercent = VRC[i]/denominator;
					RedundantPercent = UsedForRedundancy[i]/denominator;
					SparePercent = UsedForHotSpare[i]/denominator;
					
					// Unincluded is passed as 0 because that total is shown once in subPanel
					// rather than per group.
					legend = new Legend(TotalLogical[i], TotalSnapShot[i], UsedForHotSpare[i], VRC[i], UsedForRedundancy[i], 0);
					legend.setBackground(Color.white);
					pie = new Pie(LunPercent,SnapShotPercent,SparePercent,UnallocatedPercent,RedundantPercent,0.00);
					pie.setBackground(Color.white);
					
					gbc.gridwidth = 1;
					
					if (RGsupport)
					{
						gbc.gridx = 0;
						gbc.anchor = GridBagConstraints.NORTHWEST;
						gbc.fill = GridBagConstraints.NONE;
						gbc.insets = new Insets(10,10,0,10);
						// The title key is "rg" plus the one-based group number, e.g. "rg1".
						lbl = new JLabel(rb.getStr("rg"+(i+1)));
						lbl.setHorizontalAlignment(SwingConstants.LEFT);
						lbl.setFont(RemoraIcons.boldTitle);
						mainPanel.add(lbl, gbc);
						gbc.gridy++;
					}
	
					gbc.gridx = 0;
					gbc.anchor = GridBagConstraints.CENTER;
					gbc.fill = GridBagConstraints.BOTH;
					gbc.insets = new Insets(0, 10, 10, 5);
					// With several groups the last row gets weight 0.35 against 0.25, so it takes
					// a larger share of spare space.
					if (RGcount > 1 && i == RGcount - 1)  // expand last one, if more than one.
					{
						gbc.weightx = 0.35;
						gbc.weighty = 0.35;
					}
					else
					{
						gbc.weightx = 0.25;
						gbc.weighty = 0.25;
					}
					mainPanel.add(pie,gbc);
					gbc.gridx = 1;
					gbc.anchor = GridBagConstraints.CENTER;
					gbc.fill = GridBagConstraints.BOTH;
					gbc.insets=new Insets(0,5,5,5);
					// Zero weight keeps the legend at its preferred size so the pie absorbs extra
					// width.
					gbc.weightx = 0.0;
					gbc.weighty = 0.0;
					mainPanel.add(legend,gbc);
					gbc.gridy++;
					
					// Only one separator is drawn, after the first group, spanning both columns.
					if (RGcount > 1 && i == 0)
					{
						gbc.gridx = 0;
						gbc.gridwidth = 2;
						gbc.anchor = GridBagConstraints.NORTHWEST;
						gbc.fill = GridBagConstraints.HORIZONTAL;
						gbc.insets = new Insets(0,0,0,0);
						JSeparator line = new JSeparator();
						mainPanel.add(line, gbc);
						gbc.gridy++;
					}
				}

				lbl = new JLabel(rb.getStr("nonincluded")+" ");
				lbl.setHorizontalAlignment(SwingConstants.RIGHT);
				lbl.setFont(RemoraIcons.boldTitle);
				gbc.gridx = 0;
				gbc.gridheight = 1;
				gbc.gridwidth = 1;
				gbc.weightx = 0.0;
				gbc.weighty = 0.0;
				gbc.anchor = GridBagConstraints.EAST;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.insets = new Insets(0,0,0,0);
				subPanel.add(lbl,gbc);
				HpTextArea   nonIncluded = new HpTextArea(rb.getStr("exceptionstring"));
				gbc.gridx = 1;
				gbc.anchor = GridBagConstraints.WEST;
				nonIncluded.setOpaque(false);
				nonIncluded.setEditable(false);
				nonIncluded.setBorder(BorderFactory.createLoweredBevelBorder());
				// Replaces the initial bundle text with the formatted non-included total.
				nonIncluded.setText(Utilities.longToCapacityUnitString(TotalUnIncluded));
				subPanel.add(nonIncluded,gbc);
		
					
				// mainPanel covers 0.004 to 0.939 of the height and subPanel sits at y2 = 0.939
				// with height 0.05; re-adding is harmless since AWT removes a component from its
				// old parent first.
				cAdd(mainPanel, this, x1, y1, mainPanelWidth, mainPanelHeight);
				cAdd(subPanel, this, x1, y2, mainPanelWidth, subPanelHeight);
		
		        mainPanel.revalidate();
		        subPanel.revalidate();
		        mainPanel.repaint();
		        subPanel.repaint();
	
	} // end updateFields
    
    
    // Add the given component to the given panel at the given
    // scaled position and size.
    private void cAdd(Component c, JPanel j, float x, float y, float w, float h) {
        j.add(c, new ScaledConstraints(x, y, w, h));
    }

	//inner class
	private class GML implements ArrayModelListener {
		/**
		 * statusReady is ignored; only dataReady rebuilds the chart.
		 */
		public void dataChanged(boolean statusReady, boolean dataReady) {
			if (dataReady) {
				updateFields();
			}
		}
	}

}
