/*
 * Fills a supplied panel with the details of one selected array component as rows of right-aligned
 * titles and left-aligned values. setTextDetails clears the panel, looks the component up through
 * the status pane, writes the common rows, and then picks a formatter by the component's numeric
 * type code; controllers and phantom enclosures also get a scrolling table of sub-components.
 * Every row passes through setTxtLabels, which places it at the shared row counter using the
 * single shared GridBagConstraints and then advances the counter, so any formatter that changes
 * those constraints must restore them. All visible text comes from a message bundle through
 * getStr, and small switch helpers turn numeric codes into bundle keys.
 */
package com.hp.Array2001Mgr.gui.status;

import com.hp.Array2001Mgr.common.Utilities;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayComponent;
import com.hp.HpPanDev.Array2001Obj.ArrayController;
import com.hp.HpPanDev.Array2001Obj.ArrayDiskMech;
import com.hp.HpPanDev.Array2001Obj.ArrayEnclosure;
import com.hp.HpPanDev.Array2001Obj.ArrayFruLocation;
import com.hp.HpPanDev.Array2001Obj.ArrayPort;
import com.hp.HpPanDev.Array2001Obj.CArrayFruLocation;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**  
 *  This class displays the details of a selected component
 *  in text format in the details panel.
 */

public class TextDetails {

    /**
     * Capacity of the arrays in formatEnclosure that collect type-29 sub-components; once this
     * many are kept, further matches are ignored by the next < MAX_OTHERS test.
     */
    private static final int MAX_OTHERS    = 35;
    /**
     * Capacity of the arrays in formatEnclosure that collect the enclosure's type-24
     * sub-components by name and status.
     */
    private static final int MAX_INTERNALS = 4;
    /**
     * Shared message source for the whole class; every title and value text is looked up by key
     * through getStr, so wording changes belong in the bundle rather than here.
     */
    private static Message rb = new Message("com.hp.Array2001Mgr.gui.status.status");


    private ComponentStatusPane pane;
    private JPanel innerPanel;
    private Font labelFont;
    private Font dataFont;
    /**
     * One constraints object is reused for every add to innerPanel, and each later add inherits
     * whatever was left in it, so code that changes gridwidth, weighty, fill, anchor or insets has
     * to put back the defaults set in the constructor.
     */
    private GridBagConstraints c;
    /**
     * Next free grid row; setTxtLabels and the two table placers advance it, and setTextDetails
     * sets it back to 0 before rebuilding.
     */
    private int row;

    /**
     * Scratch state for formatEnclosure's problem summary: probtext holds the wrapped lines, pline
     * is the line being filled, and comma is the separator to put before the next entry on that
     * line.
     */
    private String[] probtext;
    private int pline;
    private String comma;

    /**
     * The most recent sub-component table with its settings; setupCompTable reloads the names,
     * widths and row height from the bundle before each CompTable is built.
     */
    private CompTable compTable;
    private String[] compColNames;
    private int compRowHeight;
    private int[] compColWidths;
    private JScrollPane compScroll;

    /**
     * zeroInsets is used for ordinary rows; tableInsets leaves a 19 pixel top and 5 pixel left
     * margin around a sub-component table.
     */
    private Insets zeroInsets;
    private Insets tableInsets;




    /**
     * Keeps the pane used for every lookup and the panel to fill; since each add passes
     * GridBagConstraints, the panel is expected to use a GridBagLayout. The constraints set below
     * (one cell, weightx 0.5, no vertical weight, horizontal fill, no insets) are the baseline
     * that formatController and formatPhantom restore after placing a table.
     */
    public TextDetails( ComponentStatusPane statusPane, 
		       JPanel panel ) {
	this.pane = statusPane;
	this.innerPanel = panel;
        labelFont = RemoraIcons.txtDetailLabel;
        dataFont = RemoraIcons.txtDetailData;
	row = 0;
	zeroInsets = new Insets(0,0,0,0);
	tableInsets = new Insets(19,5,1,1);

	// Four table columns, in the order the formatters fill each table row: name, type text,
	// identification, status text.
	compColNames = new String[4];
	compColWidths = new int[4];

	c = new GridBagConstraints();
	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.weightx = 0.5;
	c.weighty = 0.0;
	c.anchor = GridBagConstraints.NORTHEAST;
	c.fill=GridBagConstraints.HORIZONTAL;
	c.insets = zeroInsets;
	c.ipadx = 0; 
	c.ipady = 0;
    }



    //---------------------------------------------------------------------
    // setTextDetails
    //---------------------------------------------------------------------

    public void setTextDetails( String fruName ) {
	// Rebuilds the panel for the named component. prodNumber only matters for the type-23 branch,
	// where it chooses between the single and the paired port layout.
	String prodNumber = new String();

	// Resetting row and removing every child first makes each call start at grid row 0; without it
	// the new rows would be appended below the previous component's.
	row = 0;
	innerPanel.removeAll();
	CompTypeAssoc cta = pane.getComponentReference( fruName );
	// For a name the pane does not know, the panel is left empty but still revalidated and
	// repainted so the previous contents vanish from the screen.
	if ( cta == null ) {
	    innerPanel.revalidate();
	    innerPanel.repaint();
	    return;
	}
	ArrayComponent cp = cta.comp;
	int type, encl;
	int status = cta.status;
	type = cta.type;
	encl = cta.encl;
	String identification;
	// Identification and product number are read before anything else is drawn; if either throws,
	// only an error row is shown and no type-specific formatter runs.
	try {
	    identification = cp.getIdentification();
	    Array array = pane.getArrayReference();
	    prodNumber = array.getProductNumber();
	} catch (Exception e) {
	    setTxtLabels(getStr("error"), 
			 getStr("access"));
	    innerPanel.revalidate();
	    innerPanel.repaint();
	    return;
	}

	// The case codes match typeToString: 1 controller, 21 jbodcontroller, 13 dumpdisk, 22 disk, 23
	// fcport, 24 backendport, 25 enclosure. Each case casts the component to the class its
	// formatter expects.
	switch (type) {
	case 1:
	case 21:
	    //controller
	    setTxtLabels(" ", " ");
	    setTxtLabels(typeToString(type), fruName);
	    setTxtLabels(getStr("compstatus"), 
			 statusToString(status));
	    setTxtLabels(getStr("compid"), 
			 identification);
	    // Adds type/version, slot, vendor and firmware rows, then a table of sub-components whose
	    // names begin with fruName plus ".".
	    formatController((ArrayController) cp, fruName);
	    break;

	case 13:
	case 22:
	    //disk drive
	    setTxtLabels(typeToString(type), fruName);
	    setTxtLabels(getStr("compstatus"), 
			 statusToString(status));
	    setTxtLabels(getStr("compid"), 
			 identification);
	    formatDiskMech((ArrayDiskMech) cp, fruName);
	    break;

	case 23:
	    // The single-port layout is used when feature 13 is not supported, when the name begins
	    // with "J", or when the product number is one of the two listed; any other type-23 port is
	    // shown together with its partner by set105Text.
	    if ( !pane.isSupported(13) ||
		 fruName.indexOf("J") == 0 ||
		 prodNumber.equals("A7293A") ||
		 prodNumber.equals("A6189B")) {
		setTxtLabels(getStr("fcPort"), fruName);
		setTxtLabels(getStr("compstatus"), 
			     statusToString(status));
		setTxtLabels(getStr("compid"), 
			     identification);
		formatPort((ArrayPort) cp, fruName);
		// This break leaves the whole switch, so set105Text is not reached for ports shown singly.
		break;
	    }
	    // for 105 arrays, report paired ports together
	    set105Text(fruName, (ArrayPort) cp);
	    break;

	case 24: 
	    setTxtLabels(getStr("backendPort"), fruName);
	    setTxtLabels(getStr("compstatus"), 
			 statusToString(status));
	    setTxtLabels(getStr("compid"), 
			 identification);
	    formatPort((ArrayPort) cp, fruName);
	    break;

	case 25:
	    // Enclosure code 6 selects the phantom layout, a table of sub-components, in place of the
	    // status, identification and enclosure detail rows.
	    if (encl == 6) {
		setTxtLabels(" ", " ");
		setTxtLabels(typeToString(type), fruName);
		formatPhantom((ArrayEnclosure) cp, fruName);
	    } else {
		setTxtLabels(typeToString(type), fruName);
		setTxtLabels(getStr("compstatus"), 
			     statusToString(status));
		setTxtLabels(getStr("compid"), 
			     identification);
		formatEnclosure((ArrayEnclosure) cp, fruName);
	    }
	    break;
	    
	// Types without a dedicated formatter show only the type/name, status and identification rows.
	default:
	    setTxtLabels(typeToString(type), fruName);
	    setTxtLabels(getStr("compstatus"), 
			 statusToString(status));
	    setTxtLabels(getStr("compid"), 
			 identification);
	    break;

	} 
	// Revalidate makes the layout account for the added and removed children; repaint then redraws
	// the panel with them.
	innerPanel.revalidate();
	innerPanel.repaint();
    }



    //---------------------------------------------------------------------
    // set105Text
    //---------------------------------------------------------------------

    private void set105Text( String fruName, ArrayPort port ) {
	// Shows a port beside its partner as comma-separated value pairs. The partner name keeps
	// everything up to and including the first "." and appends "H2", so "M.H1" pairs with "M.H2".
	// If the name already ends in ".H2", both columns describe the same port. Any exception from a
	// lookup or getter adds an error row and stops, leaving rows already added in place.
	try {

	    String port1_Id=new String();
	    String port2_Id=new String();

	    Array a = pane.getArrayReference();
	    String fru1 = fruName;
	    ArrayPort port1 = port;
	    // The +1 keeps the dot in the prefix; a name without "." gives indexOf -1, an empty
	    // prefix, and the partner name "H2".
	    String fru2 = new StringBuffer().
		append(fruName.
		       substring(0, fruName.indexOf(".")+1)).
		append("H2").toString();
	    new CArrayFruLocation(fru1);
	    ArrayFruLocation h2 = 
		new CArrayFruLocation(fru2);
	    // The partner is fetched from the array by location, whereas port1 is the component object
	    // already resolved by the pane.
	    ArrayPort port2 =(ArrayPort) a.getArrayComponent(h2);
	    
	    setTxtLabels(getStr("fcPorts"), 
			 new StringBuffer().append(fru1).
			 append(", ").append(fru2).toString());
	    String statusVals = 
		new StringBuffer().
		append(statusToString(port1.getStatus())).
		append(", ").append(statusToString(port2.getStatus())).
		toString();

	    setTxtLabels(getStr("compstatus"), statusVals);
	    String idVals = 
		new StringBuffer().
		append(port1.getIdentification()).
		append(", ").append(port2.getIdentification()).
		toString();
	    setTxtLabels(getStr("compids"), idVals);
	    setTxtLabels(" ", " ");
	    String loopVals = new StringBuffer().
		append(Integer.toString(port1.getPairID())).append(", ").
		append(Integer.toString(port2.getPairID())).
		toString();
	    setTxtLabels(getStr("looppairs"), loopVals);
	    String nodeWWNVals = new StringBuffer().
		append(port1.getNodeWWN()).append(", ").
		append(port2.getNodeWWN()).toString();
	    setTxtLabels(getStr("nodewwns"), nodeWWNVals);
	    String portWWNVals = new StringBuffer().
		append(port1.getPortWWN()).append(", ").
		append(port2.getPortWWN()).toString();
	    setTxtLabels(getStr("portwwns"), portWWNVals);
	    // Names beginning with "J" stop after the WWN rows, the same rule formatPort applies to
	    // single ports.
	    if (fruName.charAt(0) != 'J') {
		String alpa1n2 = new StringBuffer().
		    append(Integer.toString(port1.getAddress())).
		    append(", ").
		    append(Integer.toString(port2.getAddress())).toString();
		setTxtLabels(getStr("portinstances"), alpa1n2);
		String hard1n2 = new StringBuffer().
		    append(Integer.toString(port1.getHardAddress())).
		    append(", ").
		    append(Integer.toString(port2.getHardAddress())).toString();
		setTxtLabels(getStr("hardaddrs"), hard1n2);
		String portIDVals = new StringBuffer().
		    append(Integer.toString(port1.getPortID())).append(", ").
		    append(Integer.toString(port2.getPortID())).toString();
		setTxtLabels(getStr("portids"), portIDVals);
		int p1link = port1.getLinkState();
		int p2link = port2.getLinkState();
		// getLinkStr only yields a bundle key; the getStr around it turns that key into the
		// displayed text. The speed and topology pairs below work the same way.
		String linkState1 = getStr(getLinkStr(p1link));
		String linkState2 = getStr(getLinkStr(p2link));
		String linkState1n2 = new StringBuffer().
		    append(linkState1).append(", ").append(linkState2).
		    toString();
		setTxtLabels(getStr("linkstates"), linkState1n2);
		int p1dataspeed = port1.getDataSpeed();
		int p2dataspeed = port2.getDataSpeed();
		String dataSpeeds = new StringBuffer().
		    append(getStr(getDataSpStr(p1dataspeed))).append(", ").
		    append(getStr(getDataSpStr(p2dataspeed))).toString();
		setTxtLabels(getStr("dataspeeds"), dataSpeeds);
		int top1 = port1.getTopology();
		int top2 = port2.getTopology();
		String tops = new StringBuffer().
		    append(getStr(getTopologyStr(top1))).append(", ").
		    append(getStr(getTopologyStr(top2))).toString();
		setTxtLabels(getStr("topologies"), tops);
	    }
	    if (port1.getTopology() == 4) {
		port1_Id = new StringBuffer().
		    append("0x").
		    append(Integer.
			   toHexString(port1.getPortID())).
		    toString();
	    } else 
		port1_Id = Integer.
		    toString(port1.getPortID());
	    
	    if (port2.getTopology() == 4) {
		port2_Id = new StringBuffer().
		    append("0x").
		    append(Integer.
			   toHexString(port2.getPortID())).
		    toString();
	    } else 
		port2_Id = Integer.
		    toString(port2.getPortID());
	    String portIDVals = new StringBuffer().
		append(port1_Id).append(", ").
		append(port2_Id).
		toString();
	    
	} catch (Exception e) {
	    setTxtLabels(getStr("error"), getStr("access"));
	    return;
	}
    }



    //---------------------------------------------------------------------
    // getLinkStr
    //---------------------------------------------------------------------

    private String getLinkStr( int linkState ) {
	// Maps a link-state code to a bundle key: 0 offline, 1 down, 2 up, 3 bypassed; 4 and any other
	// value give "unknown". It keeps the same table as the inline switch in formatPort.
	String result = new String("unknown");
	switch(linkState) {
	case 0:
	    result = "fcls_offline";
	    break;
	case 1:
	    result = "fcls_down";
	    break;
	case 2: 
	    result = "fcls_up";
	    break;
	case 3: 
	    result = "fcls_bypassed"; 
	    break;
	case 4: 
	    result = "unknown"; 
	    break;
	default:
	    result = "unknown";
	    break;
	}
	return result;
    }



    //---------------------------------------------------------------------
    // getDataSpStr
    //---------------------------------------------------------------------

    private String getDataSpStr( int ds ) {
	// Codes 1 and 2 give the one and two gigabit keys. Code 0 gives "dr_automatic" unless feature
	// 3 is supported, in which case it gives "unknown"; any other code gives "unknown".
	String result = new String("unknown");
	switch(ds) {
	case 0:
	    if (pane.isSupported(3)) {
		result = "unknown";
	    } else
		result = "dr_automatic";
	    break;
	case 1:
	    result = "dr_one_gbit_sec";
	    break;
	case 2:
	    result = "dr_two_gbit_sec"; 
	    break;
	default:
	    result = "unknown";
	    break;
	}
	return result;
    }



    //---------------------------------------------------------------------
    // getTopologyStr
    //---------------------------------------------------------------------

    private String getTopologyStr( int t ) {
	// Code 0 follows the same feature-3 rule as getDataSpStr; codes 1 to 4 give private loop,
	// public loop, point-to-point and fabricated point-to-point keys; anything else gives
	// "unknown".
	String result = new String("unknown");
	switch(t) {
	case 0:
	    if (pane.isSupported(3)) {
		result = "unknown";
	    } else
		result = "hpt_automatic";
	    break;
	case 1:  
	    result = "hpt_private_loop";
	    break;
	case 2:  
	    result = "hpt_public_loop";
	    break;
	case 3:
	    result = "hpt_point_to_point";
	    break;
	case 4:
	    result = "hpt_point_to_point_fabricated";
	    break;
	default:
	    result = "unknown";
	    break;
	}
	return result;
    }



    //---------------------------------------------------------------------
    // setTxtLabels
    //---------------------------------------------------------------------

    private void setTxtLabels( String titleTxt, String dataTxt ){
	// Adds one row: the title, padded with two trailing spaces, goes to column 0 right-aligned and
	// anchored NORTHEAST so it hugs the value column, and the value goes to column 1 anchored
	// NORTHWEST. Passing " " for both yields a blank spacer row.
	JLabel title = new JLabel
	    (new StringBuffer().append(titleTxt).append("  ").toString(), 
	     JLabel.RIGHT);
	title.setOpaque(false);
	title.setFont(labelFont);
	c.gridx = 0;
	c.gridy = row;
	c.anchor = GridBagConstraints.NORTHEAST;
	innerPanel.add(title, c);
    
	JLabel dataValue = new JLabel(dataTxt);
	dataValue.setOpaque(false);
	dataValue.setFont(dataFont);
	c.gridx = 1;
	c.gridy = row;
	c.anchor = GridBagConstraints.NORTHWEST;
	innerPanel.add(dataValue, c);
	// Advancing only after both adds keeps the title and value on the same grid row.
	row++;
    }



    //---------------------------------------------------------------------
    // statusToString
    //---------------------------------------------------------------------

    private String statusToString(int status) {
	// Code 5 has no entry and, like any other unlisted value, shows the "unknown" text; code 6 has
	// its own "unknownexists" key.
	switch( status ) {
	case 0:
	    return getStr("notimplemented");
	case 1:
	    return getStr("good");
	case 2:
	    return getStr("critical");
	case 3:
	    return getStr("warning");
	case 4:
	    return getStr("failed");
	case 6:
	    return getStr("unknownexists");
	case 7:
	    return getStr("unknown");
	case 8:
	    return getStr("downed");
	case 9:
	    return getStr("unsupported");
	case 10:
	    return getStr("failedinit");
	default: 
	    return getStr("unknown");
	}
    } 
	    

    //---------------------------------------------------------------------
    // typeToString
    //---------------------------------------------------------------------

    private String typeToString(int type) {
	// Codes 15 and 16 both show the "gbic" text; unlisted codes such as 12, 14, 18 or 20 show the
	// generic "component" text.
	switch ( type ) {
	case 1:
	    return getStr("controller");
	case 2:
	    return getStr("processor");
	case 3:
	    return getStr("cpu");
	case 4:
	    return getStr("dimm");
	case 5:
	    return getStr("dram");
	case 6:
	    return getStr("sram");
	case 7:
	    return getStr("eeprom");
	case 8:
	    return getStr("flash");
	case 9:
	    return getStr("nvram");
	case 10:
	    return getStr("battery");
	case 11:
	    return getStr("charger");
	case 13:
	    return getStr("dumpdisk");
	case 15:
	    return getStr("gbic");
	case 16:
	    return getStr("gbic");
	case 17:
	    return getStr("extender");
	case 19:
	    return getStr("powersupply");
	case 21:
	    return getStr("jbodcontroller");
	case 22:
	    return getStr("disk");
	case 23:
	    return getStr("fcport");
	case 24:
	    return getStr("backendport");
	case 25:
	    return getStr("enclosure");
	case 29:
	    return getStr("midplane");
	default:
	    return getStr("component");
	}
    }



    //---------------------------------------------------------------------
    // formatProblem
    //---------------------------------------------------------------------

    private void formatProblem(boolean problem, String ptext) {
	// Appends one flagged problem to the current summary line and does nothing when the flag is
	// false. When the current line already holds 18 or more characters, a new line is started and
	// the separator is dropped, so a line can run past 18 but never starts with a comma. The
	// caller must set probtext, pline and comma before the first call.
	if (problem == false) return;
	if (probtext[pline].length() >= 18) {
	    comma="";
	    pline++;
	    probtext[pline] = "";
	}
	probtext[pline] +=
	    new StringBuffer().
	    append(comma).
	    append(getStr(ptext)).toString();
	// Set after the first entry so that later entries on the same line are separated by a comma.
	comma=", ";
    }



        
    //---------------------------------------------------------------------
    // formatEnclosure
    //---------------------------------------------------------------------

    private void formatEnclosure( ArrayEnclosure cp, String fruName ) {

	int version;
	int id;
	String wwn;

	boolean overtemp;
	boolean battery;
	boolean ctrlr; 
	boolean fan; 
	boolean mapdisk;
	boolean port; 
	boolean pwr; 
	boolean volts;

	int next, i;
	int numOthers;
	int numInternalPorts;

	// Parallel arrays describing the kept type-29 sub-components; the entry at index k in each
	// array belongs to the same component.
	String[] cName = new String[MAX_OTHERS];
	String[] cId = new String[MAX_OTHERS];
	int[] cStatus = new int[MAX_OTHERS];
	int[] cType = new int[MAX_OTHERS];
	// Sub-components of an enclosure are matched by the prefix fruName plus "/".
	String[] sNames =
	    pane.getMatchingComponents(
				   new StringBuffer().
				   append(fruName).
				   append("/").toString());
	String[] internalPort = new String[MAX_INTERNALS];
	int[] internalStatus = new int[MAX_INTERNALS];

	// Any exception while reading the enclosure or identifying a sub-component ends the method, so
	// no enclosure rows are added beyond the common ones written by setTextDetails.
	try {

	    version = cp.getEnclosureVersion();
	    id = cp.getEnclosureID();
	    wwn = cp.getWWN();
	    overtemp = cp.getOvertemperature();
	    battery = cp.getBatteryProblem();
	    ctrlr = cp.getControllerProblem(); 
	    fan = cp.getFanProblem(); 
	    mapdisk = cp.getMapDiskProblem();
	    port = cp.getPortProblem(); 
	    pwr = cp.getPowerSupplyProblem(); 
	    // The voltage flag is never read from the enclosure; it stays false, so the voltage
	    // problem text is never shown.
	    volts = false;

	    next = 0;
	    numInternalPorts = 0;

	    // numOthers first holds the number of prefix matches and is replaced after the loop by the
	    // count of type-29 entries actually kept.
	    numOthers = sNames.length;
	    for (i = 0; i < numOthers; i++) {
		String cname = sNames[i];
		CompTypeAssoc cta = pane.getComponentReference( cname );
		ArrayComponent comp = cta.comp;
		int type = cta.type;
		// Type-24 entries record only name and status and skip the rest of the loop through
		// continue; matches of any type other than 24 and 29 are ignored.
		if (type == 24) {
		    internalPort[numInternalPorts] = cname;
		    internalStatus[numInternalPorts] = cta.status;
		    numInternalPorts++;
		    continue;
		}
		if (type == 29 && 
		    next < MAX_OTHERS) {
		    cName[next] = cname;
		    cStatus[next] = cta.status;
		    cType[next] = type;

		    cId[next] = comp.getIdentification();
		    next++;
		} 
		
	    } /* end for */
	    numOthers = next;
	    
	} catch (Exception e) {
	    return;
	}

	boolean problem = false;
	if (overtemp==true || battery==true || 
	    ctrlr==true || fan==true || 
	    mapdisk==true || port==true || 
	    pwr==true || volts==true) 
	    problem=true;

	// The problem rows are written only when at least one flag is set; the order of the
	// formatProblem calls fixes the order the texts appear in.
	if (problem) {
	    probtext = new String[10];
	    pline = 0;
	    probtext[pline]="";
	    comma="";
	    formatProblem(overtemp, "tempP");
	    formatProblem(battery, "batteryP");
	    formatProblem(ctrlr, "ctrlrP");
	    formatProblem(fan, "fanP");
	    formatProblem(mapdisk, "mapdiskP");
	    formatProblem(port, "portP");
	    formatProblem(pwr, "pwrP");
	    formatProblem(volts, "voltsP");
	    // pline is the index of the last line filled, so the loop runs inclusively and writes one
	    // "problem" row per line.
	    for (i = 0; i <= pline; i++) 
		setTxtLabels(getStr("problem"), probtext[i]);
	}
	setTxtLabels(getStr("version"), 
		     Integer.toString(version));
	setTxtLabels(getStr("enclosureid"), 
		     Integer.toString(id));
	setTxtLabels(getStr("wwn"), wwn);

	// Each kept sub-component gets a spacer, a type/name row, a status row and an identification
	// row; each type-24 entry then gets a spacer, name and status without identification.
	for (i = 0; i < numOthers; i++){
	    setTxtLabels(" "," ");
	    setTxtLabels(typeToString(cType[i]), cName[i]);
	    setTxtLabels(getStr("compstatus"), 
			 statusToString(cStatus[i]));
	    setTxtLabels(getStr("compid"), 
			 cId[i]);
	}
	for (i = 0; i < numInternalPorts; i++){
	    setTxtLabels(" "," ");
	    setTxtLabels(typeToString(24),
			 internalPort[i]);
	    setTxtLabels(getStr("compstatus"), 
			 statusToString(internalStatus[i]));
	}
    }

    
    
    //---------------------------------------------------------------------
    // formatPhantom
    //---------------------------------------------------------------------

    private void formatPhantom( ArrayEnclosure cp, String fruName ) {

	// Builds a table of every sub-component whose name begins with fruName plus "/". Row i holds
	// name, type text, identification and status text; a failed identification shows the "unknown"
	// text instead of ending the method.
	String[] subFrus =
	    pane.getMatchingComponents(
				   new StringBuffer().
				   append(fruName).
				   append("/").toString());
	String tableData[][] = new String[subFrus.length][];
	for (int i=0; i< subFrus.length; i++){
	    String cname = subFrus[i];
	    String typeName,id,statusName;
	    CompTypeAssoc cta = pane.getComponentReference( cname );
	    if (cname == null) 
		continue;
	    ArrayComponent sc = cta.comp;
	    typeName = typeToString(cta.type);
	    statusName = statusToString(cta.status);
	    id = null;
	    try {
		id = sc.getIdentification();
	    } catch (Exception e) {
		id = getStr("unknown");
	    }
	    String[] tableRow = new String[4];
	    tableRow[0]= cname;
	    tableRow[1]= typeName;
	    tableRow[2]= id;
	    tableRow[3]= statusName;
	    tableData[i] = tableRow;
	} /* end for */

	// The column names, widths and row height have to be loaded before the CompTable is built,
	// because the constructor receives those fields.
	setupCompTable();

	compTable = new CompTable(compColNames, tableData, 
				  compRowHeight, compColWidths);
	compTable.setFont(dataFont);
	compScroll = new JScrollPane(compTable);
	compScroll.setHorizontalScrollBarPolicy(
						JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	// Horizontal scrolling is turned off, so column widths must fit the width the layout gives the
	// 300 by 200 preferred viewport.
	compTable.setPreferredScrollableViewportSize(new Dimension(300, 200));
 
	// Format compScroll as a 2-column wide cell
	c.gridx = 0;
	// The table spans both columns at the current row, and weighty 0.5 with fill BOTH lets it take
	// the spare vertical space, which ordinary rows with weighty 0 do not claim.
	c.gridy = row;
	c.gridwidth = 2;
	c.anchor = GridBagConstraints.SOUTH;
	c.weightx = 0.5;
	c.weighty = 0.5;
	c.fill=GridBagConstraints.BOTH;
	c.insets = tableInsets;
	innerPanel.add(compScroll, c);

	// reset weightx, weighty, fill, insets back to defaults
	c.gridwidth = 1;
	c.gridheight = 1;
	c.weightx = 0.5;
	c.weighty = 0.0;
	c.anchor = GridBagConstraints.NORTHEAST;
	c.fill=GridBagConstraints.HORIZONTAL;
	c.insets = zeroInsets;
	c.ipadx = 0; 
	c.ipady = 0;
	// The table fills one grid row; advancing row keeps any rows added later below it.
	row++;
    }



    //---------------------------------------------------------------------
    // formatController
    //---------------------------------------------------------------------

    private void formatController( ArrayController cp, String fruName ) {

	int type, version, externalID;
	String vendor, product, pRev;

	// Both values come from array-wide information rather than from this controller, so every
	// controller shows the same manufacturer code and firmware revision.
	String mfgProdCode = pane.getArrayGlobalInfo("mfgProductCode");
	String fwRev = pane.getArrayGlobalInfo("firmwareRev");

	// If any controller getter throws, the method returns before adding rows, so neither the
	// detail rows nor the table appear.
	try {
	    vendor = cp.getVendor();
	    product = cp.getProductId();
	    pRev = cp.getProductRev();
	    externalID = cp.getExternalID();
	    cp.getAddress();
	    type = cp.getControllerType();
	    version = cp.getControllerVersion();
	} catch (Exception e) {
	    return;
	}


	setTxtLabels(" ", " ");
	// Type and version share one row, for example type 3 and version 2 show as "3/2".
	setTxtLabels(getStr("typeversion"), 
		               new StringBuffer().
		               append(Integer.toString(type)).
		               append("/").
		               append(Integer.toString(version)).
		               toString());
	setTxtLabels(getStr("slot"), 
		               Integer.toString(externalID));
	setTxtLabels(" ", " ");
	setTxtLabels(getStr("vendorproduct"), 
		               new StringBuffer().
		               append(vendor).
		               append("/").
		               append(product).
		               toString());
	// This row pairs the controller's own product revision with the array-wide manufacturer
	// product code.
	setTxtLabels(getStr("mfgrevcode"), 
		               new StringBuffer().
		               append(pRev).
		               append("/").
		               append(mfgProdCode).
		               toString());
	setTxtLabels(getStr("firmwarerev"), 
		               fwRev);

	String[] subFrus;
	String tableData[][];
	// Controller sub-components are matched on fruName plus ".", unlike enclosures, which use "/".
	subFrus = pane.getMatchingComponents
	    (new StringBuffer().append(fruName).append(".").toString());

	tableData = new String[subFrus.length][];
	for (int i=0; i< subFrus.length; i++){
	    String cname = subFrus[i];
	    String typeName, id, statusName;
	    CompTypeAssoc cta = pane.getComponentReference( cname );
	    if (cname == null) 
		continue;
	    ArrayComponent sc = cta.comp;
	    typeName = typeToString(cta.type);
	    statusName = statusToString(cta.status);
	    id = null;
	    try {
		id = sc.getIdentification();
	    } catch (Exception e) {
		id = getStr("unknown");
	    }
	    String[] tableRow = new String[4];
	    tableRow[0]= cname;
	    tableRow[1]= typeName;
	    tableRow[2]= id;
	    tableRow[3]= statusName;
	    tableData[i] = tableRow;
	} /* end for */

	setupCompTable();

	compTable = new CompTable(compColNames, tableData, 
				  compRowHeight, compColWidths);
	compTable.setFont(dataFont);
	compScroll = new JScrollPane(compTable);
	compScroll.setHorizontalScrollBarPolicy(
						JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	// The controller table uses a shorter 300 by 90 viewport than the phantom enclosure table;
	// placement and constraint restoring below match formatPhantom.
	compTable.setPreferredScrollableViewportSize(new Dimension(300, 90));
 
	// Format compScroll as a 2-column wide cell
	c.gridx = 0;
	c.gridy = row;
	c.gridwidth = 2;
	c.anchor = GridBagConstraints.SOUTH;
	c.weightx = 0.5;
	c.weighty = 0.5;
	c.fill=GridBagConstraints.BOTH;
	c.insets = tableInsets;
	innerPanel.add(compScroll, c);

	// reset weightx, weighty, fill, insets back to defaults
	c.gridwidth = 1;
	c.gridheight = 1;
	c.weightx = 0.5;
	c.weighty = 0.0;
	c.anchor = GridBagConstraints.NORTHEAST;
	c.fill=GridBagConstraints.HORIZONTAL;
	c.insets = zeroInsets;
	c.ipadx = 0; 
	c.ipady = 0;
	row++;
    }



         
 
    //---------------------------------------------------------------------
    // setupCompTable
    //---------------------------------------------------------------------

    private void setupCompTable() {
	int i;
	// Reads keys compColName0 to compColName3 and compColWidth0 to compColWidth3, then
	// compRowHeight; the width and height texts must be integers, or parseInt throws
	// NumberFormatException.
	for (i=0; i < 4; i++) {
	    compColNames[i] = 
		getStr(new StringBuffer().
		       append("compColName").append(i).toString());
	    compColWidths[i] = 
		Integer.
		parseInt(getStr(new StringBuffer().
				append("compColWidth").
				append(i).toString()));
	}
	compRowHeight = Integer.parseInt(getStr("compRowHeight"));
    }
 


        
    //---------------------------------------------------------------------
    // formatDiskMech
    //---------------------------------------------------------------------

    private void formatDiskMech( ArrayDiskMech cp, String fruName ) {
	int state, initialState;
	long capacity;
	boolean contains_userData, contains_metaData;
	int redundancyGroup=0;  // bogus value
	boolean rgSupported = false;
	String wwn, VSSN, vendor, product, rev;

	// All values are read before any row is added, so an exception leaves no disk rows at all. The
	// redundancy group is read, and shown below, only when feature 3 is supported.
	try {
	    cp.getAddress();
	    wwn = cp.getWWN();
	    VSSN = cp.getVolumeSetSerialNumber();
	    vendor = cp.getVendor();
	    product = cp.getProductId();
	    rev = cp.getProdRev();
	    capacity = cp.getCapacity();
	    state = cp.getState();
	    initialState = cp.getInitialState();
	    contains_userData = cp.getContainsUserData();
	    contains_metaData = cp.getContainsMetaData();
	    if (pane.isSupported(3)) {
		redundancyGroup = cp.getRedundancyGroup();
	    }
        } catch (Exception e) {
	    return;
        }
	setTxtLabels(" ", " ");
	setTxtLabels(getStr("autoraidstate"), 
		     arStateToString(state));
	setTxtLabels(getStr("initialstate"), 
		     inStateToString(initialState));
	setTxtLabels(getStr("capacity"), 
		     Utilities.longToCapacityUnitString(capacity));
	// Builds the contains value: both flags give the user-data text, a comma and the metadata
	// text; neither gives an empty value.
	String contains = "";
	if (contains_userData) 
	    contains =
		new StringBuffer().
		append(contains).
		append(getStr("userdata")).toString();
	if (contains_metaData) {
	    if (contains_userData)
		contains += ", ";
	    contains =
		new StringBuffer().
		append(contains).
		append(getStr("metadata")).toString();
	}
	setTxtLabels(getStr("contains"), contains);
	setTxtLabels(getStr("volumeset"), VSSN);
	if (pane.isSupported(3)) {
	    setTxtLabels(getStr("redundancygroup"), 
			 new Integer(redundancyGroup).
			 toString());
	}
	setTxtLabels(" ", " ");
	setTxtLabels(getStr("wwn"), wwn);
	setTxtLabels(getStr("vendorproduct"), 
	             new StringBuffer().
		     append(vendor).
		     append("/").
		     append(product).
		     toString());
	setTxtLabels(getStr("productrev"), rev);
    }



    //---------------------------------------------------------------------
    // arStateToString
    //---------------------------------------------------------------------

    private String arStateToString(int state) {
	// Codes 0 to 15 and 20 to 22 have their own keys; 16 to 19 and every other value show the
	// "unknown" text.
	switch(state) {
	case 0 : 
	    return getStr("included");
	case 1 : 
	    return getStr("nodrive");
	case 2 : 
	    return getStr("notincluded");
	case 3 : 
	    return getStr("downed");
	case 4 : 
	    return getStr("failed");
	case 5 : 
	    return getStr("previouslyused");
	case 6 : 
	    return getStr("unsupported");
	case 7 : 
	    return getStr("initfailed");
	case 8 : 
	    return getStr("drainprogress");
	case 9 : 
	    return getStr("drained");
	case 10 : 
	    return getStr("drainhold");
	case 11 : 
	    return getStr("currentlog");
	case 12 : 
	    return getStr("unusedlog");
	case 13 : 
	    return getStr("failedlog");
	case 14 : 
	    return getStr("fulllog");
	case 15 : 
	    return getStr("formatting");
	case 20 : 
	    return getStr("mapdisk");
	case 21 : 
	    return getStr("failedmapdisk");
	case 22 : 
	    return getStr("prevmapdisk");
	default : 
	    return getStr("unknown");
	}
    }



    //---------------------------------------------------------------------
    // inStateToString
    //---------------------------------------------------------------------

    private String inStateToString(int state) {
	// Only the listed exact values have text; any other value, for example 3 or 16, shows the
	// "unknown" text.
	switch (state){
	case 0:
	    return getStr("ready");
	case 1:
	    return getStr("notready");
	case 2:
	    return getStr("failing");
	case 4:
	    return getStr("unusable");
	case 8:
	    return getStr("wceon");
	case 32:
	    return getStr("hung");
	case 128:
	    return getStr("selftestfailed");
	default: 
	    return getStr("unknown");
	}
    }



    //---------------------------------------------------------------------
    // formatPort
    //---------------------------------------------------------------------

    private void formatPort( ArrayPort cp, String fruName ) {
	int address;
	String portWWN, nodeWWN;
	int hardAddress;
	int pairID;
	int linkState;
	int dataSpeed;
	int topology;
	int numPortID;
	String portID;

	int jbHardAddr = 0;  //bogus value
	int jbPortID = 0;    //bogus value

	// Every value is read before any row is added, so an exception from a getter or from the
	// controller lookup leaves no port rows.
	try {
	    address = cp.getAddress();
	    portWWN = cp.getPortWWN();
	    nodeWWN = cp.getNodeWWN();
	    hardAddress = cp.getHardAddress();
	    pairID = cp.getPairID();
	    linkState = cp.getLinkState();
	    dataSpeed = cp.getDataSpeed();
	    topology = cp.getTopology();
	    numPortID = cp.getPortID();
	    // With topology 4 the port id is shown in hex with a 0x prefix, otherwise in decimal; an
	    // id of 255 shows as "0xff" or "255".
	    if ( topology == 4) {
		portID = new StringBuffer().
		    append(new String("0x")).
		    append(Integer.toHexString(numPortID)).
		    toString();
	    } else
		portID = Integer.toString(numPortID);

	    // For names beginning with "J", the hard address and port id come from the controller
	    // named by the text before the first ".", so "J1.X" reads from "J1"; that component is
	    // cast to ArrayController.
	    if ( fruName.indexOf("J") == 0) {
		String jbCtrlrFruName =
		    fruName.substring(0, fruName.indexOf("."));
		CompTypeAssoc cta = 
		    pane.getComponentReference(jbCtrlrFruName);
		ArrayController ctrlr = (ArrayController) cta.comp;
		jbHardAddr = ctrlr.getHardAddress();
		jbPortID = ctrlr.getAddress();
	    }
	} catch (Exception e) {
	    return;
	}
	    
	String linkStateCode;
	// Same mapping as getLinkStr; a change to one table must be repeated in the other.
	switch(linkState) {
	case 0: 
	    linkStateCode = "fcls_offline";
	    break;
	case 1:    
	    linkStateCode = "fcls_down"; 
	    break;
	case 2:      
	    linkStateCode = "fcls_up";   
	    break;
	case 3: 
	    linkStateCode = "fcls_bypassed"; 
	    break;
	case 4: 
	    linkStateCode = "unknown"; 
	    break;
	default: 
	    linkStateCode = "unknown";
	    break;
	}
	
	String dataSpeedCode;
	// Same mapping as getDataSpStr, including the feature-3 rule for code 0.
	switch(dataSpeed) {
	case 0: 
	    if ( pane.isSupported(3)) {
		dataSpeedCode = "unknown";
	    } else
		dataSpeedCode = "dr_automatic";
	    break;
	case 1: 
	    dataSpeedCode = "dr_one_gbit_sec"; 
	    break;
	case 2: 
	    dataSpeedCode = "dr_two_gbit_sec";
	    break;
	default:   
	    dataSpeedCode = "unknown";
	}
	
	String topologyCode;
	// Same mapping as getTopologyStr, including the feature-3 rule for code 0.
	switch(topology) {
	case 0: 
	    if (pane.isSupported(3))
	        topologyCode = "unknown";
	    else
		topologyCode = "hpt_automatic";
	    break;
	case 1:  
	    topologyCode = "hpt_private_loop"; 
	    break;
	case 2:  
	    topologyCode = "hpt_public_loop";
	    break;
	case 3: 
	    topologyCode = "hpt_point_to_point"; 
	    break;
	case 4: 
	    topologyCode = "hpt_point_to_point_fabricated"; 
	    break;
	default: 
	    topologyCode = "unknown";
	    break;
	}

	setTxtLabels(" ", " ");
	setTxtLabels(getStr("looppair"), 
		     Integer.toString(pairID));
	setTxtLabels(getStr("nodewwn"), 
		     nodeWWN);
	setTxtLabels(getStr("portwwn"), portWWN);

	// Other ports show instance, hard address, port id and the three state texts; "J" ports show
	// only the controller's hard address and its address as port id, both in decimal.
	if (fruName.indexOf("J") != 0) {
	    setTxtLabels(getStr("portinstance"), 
			 Integer.toString(address));
	    setTxtLabels(getStr("hardaddr"), 
			 Integer.toString(hardAddress));
	    setTxtLabels(getStr("portid"), 
			 portID);
	    setTxtLabels(getStr("linkstate"), 
			 getStr(linkStateCode));
	    setTxtLabels(getStr("dataspeed"), 
			 getStr(dataSpeedCode));
	    setTxtLabels(getStr("topology"), 
			 getStr(topologyCode));
	} else {
	    // JBOD navigation FRU
	    setTxtLabels(getStr("hardaddr"), 
			 Integer.toString(jbHardAddr));
	    setTxtLabels(getStr("portid"), 
			 Integer.toString(jbPortID));
	}
    }
 


    /**
     * Every title and value text in this class is looked up through this method.
     */
    private String getStr( String key ) {
	return rb.getStr(key);
    }



} /* end of TextDetails */
