/*
 * Builds a white two-column panel of label/value rows that shows an array's overall status, and
 * refreshes those rows from the array's settings and status objects on demand. The constructor
 * calls jbInit, which lays out six rows in an inner grid using one shared GridBagConstraints; each
 * value row starts out showing the exception string. updateFields reads the settings and status
 * once and then fills each row. Warning and informational text is built in a shared phrase buffer
 * (textPhrases and numTextPhrases) that startText resets, so the builders must run one after
 * another and never interleave. All visible text comes from resource keys looked up through the
 * Message object.
 */
package com.hp.Array2001Mgr.gui.status;

import com.hp.Array2001Mgr.common.Utilities;
import com.hp.Array2001Mgr.gui.common.HpTextArea;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayDiskMech;
import com.hp.HpPanDev.Array2001Obj.ArrayEnclosure;
import com.hp.HpPanDev.Array2001Obj.ArrayFruLocation;
import com.hp.HpPanDev.Array2001Obj.ArraySettings;
import com.hp.HpPanDev.Array2001Obj.ArrayStatus;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * <P>
 * Shows overall status of the Array.
 */

public class ArrayStatusPanel extends JPanel 
{
  /**
   * Resource lookup used by both getStr overloads, so every label and phrase is a key that gets
   * translated here.
   */
  private Message  rb;
  
  private JPanel innerPanel;
  /**
   * Shared layout constraints. setTxtLabels overwrites gridx, gridy and anchor on each call, so
   * every row depends on the fill and insets set earlier in jbInit.
   */
  private GridBagConstraints c;

  private Font  labelFont;
  private Font  dataFont;
  
  /**
   * Count of phrases already in textPhrases. A value above zero makes the next append start on a
   * new line, so phrases are separated by newlines with none leading.
   */
  private int numTextPhrases;
  private String textPhrases;
  
  /**
   * Array model that supplies the settings, status, feature checks and enclosure/disk data that
   * updateFields reads on each refresh.
   */
  private Array gdo;
  
  private HpTextArea statusValue;
  private HpTextArea warningValues;
  private HpTextArea informationalValues;
  private HpTextArea redundancyLevel;
  
  private HpTextArea lunSecurityValue;
  /**
   * Spacer row holding a single space. It puts an empty line between the overall state and the
   * warning list.
   */
  private HpTextArea blankRow;

  /**
   * Construct an ArrayStatus panel.
   * 
   */
  public ArrayStatusPanel(Message resources, Array array)
  {
    super( new GridBagLayout());
    rb = resources;
    gdo = array;
    jbInit();
  }
  
  /**
   * Adds one row: a right-aligned label in column 0 anchored top-right, and a read-only,
   * transparent text area in column 1 anchored top-left. Labels therefore line up with the first
   * line of a multi-line value. labelFont, dataFont and c must already be set.
   */
  private void setTxtLabels(String titleTxt, int row, JTextArea dataValue)
  {
    
    JLabel title = new JLabel( titleTxt,SwingConstants.RIGHT);
    title.setOpaque(false);
    title.setFont(labelFont);
    
    c.gridx=0;
    c.gridy=row;
    c.anchor = GridBagConstraints.NORTHEAST;
    innerPanel.add(title,c);

    dataValue.setOpaque(false);
    dataValue.setFont(dataFont);
    dataValue.setEditable(false);
    
    c.gridx=1;
    c.gridy=row;
    c.anchor = GridBagConstraints.NORTHWEST;
    innerPanel.add(dataValue,c);
    
  }
  private void jbInit()
  {
    int row = 0;
    innerPanel = new JPanel(new GridBagLayout());
  
    // The fonts must be assigned before the first setTxtLabels call, because that method applies
    // them to every row it creates.
    labelFont = RemoraIcons.statusLabel;
    dataFont  = RemoraIcons.statusData;

    c = new GridBagConstraints(
        0,0,                                    // grid x,y
        1,1,                                    // gridwidth, gridheight
        0.0,0.0,                                // weightx, weighty
        GridBagConstraints.EAST,                // anchor
        GridBagConstraints.HORIZONTAL,          // fill
        new Insets(0,4,0,4),                    // insets
         0,  0);                                 // ipadx, ipady
    

    statusValue = new HpTextArea(getStr("exceptionstring"));
    setTxtLabels(getStr("overallstate"),row++,statusValue);
    
    //
    // just add a blank row
    //
    blankRow = new HpTextArea(" ");
    setTxtLabels(" ",row++,blankRow);
    
    warningValues = new HpTextArea(getStr("exceptionstring"));
    setTxtLabels(getStr("warningstates"),row++,warningValues);
    
    informationalValues = new HpTextArea(getStr("exceptionstring"));
    setTxtLabels(getStr("informationalstates"),row++,informationalValues);

    redundancyLevel = new HpTextArea(getStr("exceptionstring"));
    setTxtLabels(getStr("redundancylevel"),row++,redundancyLevel);

    lunSecurityValue = new HpTextArea(getStr("exceptionstring"));
    setTxtLabels(getStr("lunsecurity"),row++,lunSecurityValue);
    
    setBackground(Color.white);
    innerPanel.setBackground(Color.white);

    // Replaces the row constraints once all rows are added. With weights of 0.5 and no fill, the
    // inner grid keeps its natural size and is centred in this panel.
    c = new GridBagConstraints(
        0,0,                                    // grid x,y
        1,1,                                    // gridwidth, gridheight
        0.5,0.5,                                // weightx, weighty
        GridBagConstraints.CENTER,              // anchor
        GridBagConstraints.NONE,                // fill
        new Insets(8,8,1,8),                    // insets
         4,  2);                                 // ipadx, ipady
    this.add(innerPanel,c);
    
    
  }


  /**
   * <P>
   * Updates UI fields with current values.
   * 
   * @param dataReady whether drive data is available for the drive position check
   */
  public void updateFields(boolean dataReady)
  {
    // Any exception that escapes the helpers, for example from getArraySettings, getArrayStatus,
    // getSubsysState or getSecurityEnabled, sends control to the catch block. There every field is
    // reset to the exception string, so no mix of old and new values is shown.
    try
    {
      ArraySettings arraySettings    = gdo.getArraySettings();
      ArrayStatus arrayStatus      = gdo.getArrayStatus();
      
      statusValue.setText( Utilities.getArraySubsysStateString( arrayStatus.getSubsysState() ) );
      // The warning builder runs to completion and returns its String before the informational
      // builder calls startText, so both can share the one buffer.
      warningValues.setText( getWarningPhrases(arraySettings,arrayStatus) );
      informationalValues.setText( getInformationalPhrases(arraySettings,arrayStatus,dataReady) );
      redundancyLevel.setText( getRedundancyLevelPhrase(arraySettings,arrayStatus) );
      if ( arraySettings.getSecurityEnabled() )
      {
        lunSecurityValue.setText(getStr("enabled"));
      }
      else
      {
        lunSecurityValue.setText(getStr("disabled"));
      }
    }
    catch(Exception e)
    {
      statusValue.setText( getStr("exceptionstring") );
      warningValues.setText( getStr("exceptionstring"));
      informationalValues.setText( getStr("exceptionstring"));
      redundancyLevel.setText( getStr("exceptionstring"));
      lunSecurityValue.setText( getStr("exceptionstring"));
    }
    
    // Multi-line values change row heights, so the inner layout is revalidated before the repaint.
    innerPanel.revalidate();
    repaint();
  }
  
  private void startText()
  {
    numTextPhrases = 0;
    textPhrases = new String("");
  }
  
  /**
   * Treats text as a resource key, not literal text. Callers that already hold a translated string
   * must append it to the buffer directly.
   */
  private void appendToText(String text)
  {
    if( numTextPhrases > 0)
    {
      textPhrases = textPhrases+"\n";
    }

    textPhrases = textPhrases+getStr(text);
    
    numTextPhrases++;
    
  }
  private void   appendToText(String text, Object[] args)
  {
    if( numTextPhrases > 0)
    {
      textPhrases = textPhrases+"\n";
    }

    textPhrases = textPhrases+getStr(text, args);
    
    numTextPhrases++;
    
  }
  /**
   * Tests warning flags by index and adds one line per set flag, in the order of the checks below.
   * If a flag query throws, the phrases gathered so far are kept and unknownincomplete is added.
   * If nothing was added, the result is the none phrase.
   */
  private String getWarningPhrases(ArraySettings arraySettings,ArrayStatus arrayStatus)
  {
    
    startText();

    try
    {
      if (arrayStatus.getWarning(0))
      {
        appendToText("dataunavailable");
      }
      if (arrayStatus.getWarning(1))
      {
        appendToText("redundancyloss");
      }
      if (arrayStatus.getWarning(2))
      {
        appendToText("nvrambattery");
      }
      if (arrayStatus.getWarning(3))
      {
        appendToText("nohotspare");
      }
      if (arrayStatus.getWarning(4))
      {
        appendToText("physicaldrive");
      }
      if (arrayStatus.getWarning(5))
      {
        appendToText("capacitydepletion");
      }
      if (arrayStatus.getWarning(6))
      {
        appendToText("rebuildfailed");
      }
      if (arrayStatus.getWarning(7))
      {
        appendToText("dimmproblem");
      }
      if (arrayStatus.getWarning(8))
      {
        appendToText("controllerproblem");
      }
      if (arrayStatus.getWarning(9))
      {
        appendToText("degradedencl");
      }
      if (arrayStatus.getWarning(10))
      {
        appendToText("nonoptimaldrivepos");
      }
      if (arrayStatus.getWarning(11))
      {
        appendToText("psfailed");
      }
      if (arrayStatus.getWarning(12))
      {
        appendToText("excessivemissingdrives");
      }
      if (arrayStatus.getWarning(13))
      {
        appendToText("missingdrive");
      }
      if (arrayStatus.getWarning(14))
      {
        appendToText("memorymismatch");
      }
      if (arrayStatus.getWarning(16))
      {
        appendToText("ramunmirrored");
      }
      if (arrayStatus.getWarning(17))
      {
        appendToText("statechanging");
      }
      if (arrayStatus.getWarning(18))
      {
        appendToText("codemismatch");
      }
      if (arrayStatus.getWarning(19))
      {
        appendToText("controllermismatch");
      }
      if (arrayStatus.getWarning(20))
      {
        appendToText("recoveryfailed");
      }
      if (arrayStatus.getWarning(21))
      {
        appendToText("batterycmdi");
      }
      if (arrayStatus.getWarning(22))
      {
        appendToText("singlecontroller");
      }
      if (arrayStatus.getWarning(23))
      {
        appendToText("securemode");
      }
      if (arrayStatus.getWarning(24))
      {
        appendToText("batteryfailure");
      }
      // Flag 25 is reported only when feature 13 is unsupported, while flag 26 further down is
      // reported only when it is supported. At most one of the two can therefore appear.
      if (!gdo.isSupported(13) && arrayStatus.getWarning(25))
      {
        appendToText("gbicproblem");
      }
      if (arrayStatus.getWarning(27))
      {
        appendToText("identitystorage");
      }
      if (arrayStatus.getWarning(31))
      {
        appendToText("lccproblem");
      }
      if (arrayStatus.getWarning(32))
      {
        appendToText("linkdown");
      }
      if (arrayStatus.getWarning(33))
      {
        appendToText("toomanydrives");
      }
      if (arrayStatus.getWarning(34))
      {
        appendToText("toomanydrivesperloop");
      }
      if (arrayStatus.getWarning(35))
      {
        appendToText("toomanyjbod");
      }
      if (arrayStatus.getWarning(36))
      {
        appendToText("toomanyjbodperloop");
      }
      if (arrayStatus.getWarning(37))
      {
        appendToText("looppairsunbalanced");
      }
      if (arrayStatus.getWarning(38))
      {
        appendToText("nonredundantaccess");
      }
      if (arrayStatus.getWarning(39))
      {
        appendToText("targetconflict");
      }
      if (arrayStatus.getWarning(40))
      {
        appendToText("overtemperature");
      }
      if (arrayStatus.getWarning(41))
      {
        appendToText("frumonitor");
      }
      if (arrayStatus.getWarning(42))
      {
        appendToText("jbodlccmismatch");
      }
      if (arrayStatus.getWarning(44))
      {
        appendToText("jbodportaddrconflict");
      }
      if (arrayStatus.getWarning(49))
      {
        appendToText("mapredundancy");
      }
      if (arrayStatus.getWarning(50))
      {
        appendToText("unsupportedenclosureid");
      }
      if (arrayStatus.getWarning(51))
      {
        appendToText("insufficientmap");
      }
      if (arrayStatus.getWarning(52))
      {
        appendToText("nomapdisks");
      }
      if (arrayStatus.getWarning(53))
      {
        appendToText("encidswitch");
      }
      if (arrayStatus.getWarning(55))
      {
        appendToText("memoryimage");
      }
      if (arrayStatus.getWarning(56))
      {
        appendToText("identitycrisis");
      }
      if (arrayStatus.getWarning(57))
      {
        appendToText("pwrswitchsensefail");
      }
      if (arrayStatus.getWarning(58))
      {
        appendToText("midplanefail");
      }
      if (arrayStatus.getWarning(15))
      {
        appendToText("jbodportspeedmismatch");
      }
      
      // Real-time clock battery failure
      if ( gdo.isSupported(13) )
      {
        if ( arrayStatus.getWarning(26) )
        {
          appendToText("realtimeclockbatteryfailure");
        }
      }

      
      // Offline Host Fibre Channel Port
      if ( arrayStatus.getWarning(45) )
      {
        appendToText("offlinehostfcport");
      }

    }
    catch(Exception e)
    {
      appendToText("unknownincomplete");
    }
    

    if( numTextPhrases == 0 )
    {
      appendToText("none");
    }
    
    return( textPhrases );
    
  }  
  /**
   * Lists the operations in progress, then adds the drive-placement line. The placement check is
   * skipped when reading the settings failed, so unknownincomplete is not followed by a second,
   * possibly conflicting result.
   */
  private String getInformationalPhrases( ArraySettings arraySettings, 
                                          ArrayStatus   arrayStatus,
                                          boolean       dataReady)
  {
    
    startText();
    boolean errorCaught = false;
    
    try
    {
      if (arraySettings.getScrubInProgress())
      {
        appendToText("scrubprogress");
      }
      if (arraySettings.getRecoveryInProgress())
      {
        appendToText("recoveryprogress");
      }
      if (arraySettings.getRebuildInProgress())
      {
        appendToText("rebuildprogress");
      }
      // Builds the argument for keepHardwareState from the active operations. Recovery alone gives
      // the recovering text, rebuild alone gives the rebuilding text, and both give the recovering
      // and rebuilding texts joined by a comma and a space.
      if (arraySettings.getRecoveryInProgress() ||
          arraySettings.getRebuildInProgress())      
      {
        String arg = "";
        if (arraySettings.getRecoveryInProgress())
          arg = getStr("recovering");
        if (arraySettings.getRebuildInProgress())
        {
          if ( ! arg.equals("") ) arg += ", ";
          arg += getStr("rebuilding");
        }
        Object[] args = { new String(arg) };
        appendToText("keepHardwareState", args);
      }
      if (arraySettings.getOptimizationInProgress())
      {
        appendToText("optimizationprogress");
      }
      if (arraySettings.getBalanceInProgress())
      {
        appendToText("balancingprogress");
      }
      if (arraySettings.getControllerDownloadInProgress())
      {
        appendToText("controllerprogress");
      }
      if (arraySettings.getProcessorDownloadInProgress())
      {
        appendToText("processorprogress");
      }
    }
    catch(Exception e)
    {
      appendToText("unknownincomplete");
      errorCaught = true;
    }
    

    if ( ! errorCaught )
    {
      getNonOptimalDrivePosition(dataReady);
    }
    
    if( numTextPhrases == 0 )
    {
      appendToText("none");
    }
    
    return( textPhrases );
    
  }  
  
  /**
   * Invoke appendToText() to add a line describing the current Array drive position state.
   */
  private void getNonOptimalDrivePosition(boolean dataReady)
  {
    // numRG stays 1 when feature 3 is unsupported, so the check below then skips the placement
    // test.
    boolean supported = false;
    int             numRG           = 1;
 
   try
   {
     supported = gdo.isSupported( 3 );
     if ( supported )
       numRG = gdo.getArrayRGIDCount();
    }
   catch(Exception e)
   {
    appendToText("unknownincomplete");
    return;
   }
    
  //
  // Determine whether non-optimal drive location warning is to be displayed.
  // If the feature is not supported, then the optimal drive location check is not applicable.
  // If only a single redundancy group exists, then the optimal drive location check is not applicable
  //
  if( supported && numRG >= 2 )
  {
    // Without drive data the placement cannot be worked out, so a generic unknown-placement phrase
    // is shown instead of a drive list.
    if ( dataReady )
    {
       // Determine the optimal location for every drive in every enclosure
       String badList = getNonOptimalDriveList(gdo);
       
       // If no non-optimal drives were found, return.
       if ( badList.length() < 2)
          return;

       // badDrives is already translated, so it is appended to the buffer here directly instead of
       // through appendToText, which would look it up again as a key.
       String badDrives = getStr("nonoptdrives") + badList;
       
       if( numTextPhrases > 0)
       {
         textPhrases = textPhrases+"\n";
       }
       
       textPhrases = textPhrases+ badDrives;
       
       numTextPhrases++;
       
    }
    else
    {
      appendToText("unkoptdrives");
    }
  }
  
    
  } 
  
  
  /** 
   *         
   * @param gdo
   * @return list of non-optimal drives
   * @exception none
    */
   private String getNonOptimalDriveList(Array gdo)
  {
	   // Walks every disk in every enclosure and adds the location string of each disk that is not
	   // in its expected slot. Any exception replaces the whole result with unknownincomplete.
	   String              rslt = "";
	   // the first line starts after the "nonoptdrives" prefix, so it holds fewer entries
	   int                 colcount = 2;
	   int                 rowcount = 1;
	   boolean tooManyDisksToList = false;

   try
   {
     	int numEncls = gdo.getArrayEnclosureCount();
        for (int i = 0; i < numEncls; ++i )
        {
        	ArrayEnclosure en = gdo.getArrayEnclosure(i);
        	int numComps = en.getDiskMechCount();
 
        	for (int j = 0; j < numComps; ++j )
            {
        		ArrayDiskMech dm = en.getDiskMech(j);
            	ArrayFruLocation loc = dm.getSlot();
            	// Slot parity is compared with the group mapped to 0 or 1. Group 1 belongs in an
            	// even slot and group 2 in an odd slot, so a group-2 disk in slot 4 gives 0
            	// against 1 and is listed. Disks in any other group always fail the test and are
            	// listed.
            	int slot = loc.getSlotId() % 2;
            	int rg = dm.getRedundancyGroup();
            	int rgScaled = (rg - 1) % 2;

            	if ( slot == rgScaled && ( rg == 1 || rg == 2 ) ) 
            		continue;  // Drive in correct location
             
            	if( ++colcount <= 5 )
            		rslt = rslt + " " + loc.getString();  
            	else
            	{
            		if ( ++rowcount > 3 )
            		{
            			tooManyDisksToList = true;
            			rslt = getStr("tooManyDisksToList");
            			break;
            		}
            		colcount = 1;
            	    rslt = rslt + " " + "\n" + loc.getString();  
            	}
           }
        	// The inner break only leaves the disk loop, so this stops the enclosure loop too once
        	// the list is replaced.
        	if ( tooManyDisksToList )
        	   break;
        }
   }
    catch (Exception e)
    {
    	rslt = getStr("unknownincomplete");
    }

    return rslt;
  } 

  
  
  /**
   * Maps the level reported by the status object to a phrase: 0, 1 and 2 get their own phrases,
   * any other value shows unknown, and a failed read shows indeterminate.
   */
  private String getRedundancyLevelPhrase(ArraySettings arraySettings,ArrayStatus arrayStatus)
  {
    int rlvl;
    
    try
    {
      rlvl = arrayStatus.getRedundancyLevel();
    }
    catch(Exception e)
    {
      return getStr("indeterminate");
    }

    switch (rlvl)
    {
    case 0:
      return getStr("nodrives");
    case 1:
      return getStr("onedrive");
    case 2:
      return getStr("twodrives");
    default:
      return getStr("unknown");
    }
    
  }
  private String  getStr(String key)
  {
    return rb.getStr(key);
  }

  /**
   * Passes args to the resource lookup for formatting, as keepHardwareState does with its
   * operation list.
   */
  private String  getStr(String key, Object[] args)
  {
    return rb.getStr(key, args);
  }
}
