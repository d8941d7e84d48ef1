package com.hp.Array2001Mgr.gui.lunmgmt;

import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.common.DeviceCommand;
import com.hp.Array2001Mgr.gui.common.ExceptionHandler;
import com.hp.Array2001Mgr.gui.common.HpOptionPane;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayLunInfo;
import com.hp.HpPanDev.SanDevice.ScsiException;
import com.hp.PanUtils.GTrace;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
  * This class controls the creation of a snapshot LUN.
  */

public class CreateSnapshotLun extends LunDialog {
    private JLabel            lunNoLabel = new JLabel();
    private JTextField	      lunNoField = new JTextField(5);
    private JTextField        parentLun = new JTextField(5);
    private int		      lunNo = 0;
    private int               parentLunNo = 0;
    private Array	      gdo;
    /**
     * The command object is reused for every show of this dialog; it copies the LUN numbers only
     * when a result is queued.
     */
    private CreateSnapshotDC  createBC = new CreateSnapshotDC();

    /**
      * Constructor
      */
    
    public CreateSnapshotLun(String title, Component parent) {
        super(title, parent);
	// gdo is fetched once here, so the limit and the lock calls use this Array object, while the
	// LUN lookups fetch the array again each time.
	gdo = ArrayDM.instance().getArray();
	setupControls();
	updateFields();
    }
    
    /**
      * Set up the properties of the controls on the Dialog panel
      */
    
    private void setupControls() {
      JLabel lbl = new JLabel();

      fieldPanel.setLayout(new GridBagLayout());
      
      // One constraints object is reused for every cell. Each add takes the values current at that
      // moment, so gridx, gridy and fill must be set before the matching add.
      GridBagConstraints c = new GridBagConstraints(
	      0,
	      0,
	      1,
	      1,
	      0,
	      0,
	      GridBagConstraints.WEST,
	      GridBagConstraints.NONE,
	      new Insets(10, 10, 10, 10),
	      0,
	      0);
      
      // First column of the dialog contains the labels
      
	  c.gridy = 0;
	  lunNoLabel.setHorizontalAlignment(JLabel.LEFT);
	  lunNoLabel.setFont(RemoraIcons.boldTitle);
	  fieldPanel.add(lunNoLabel, c);
      
	  
	  c.gridy = 1;
      lbl = new JLabel(getStr("selectparent"));
      lbl.setHorizontalAlignment(JLabel.LEFT);
      lbl.setFont(RemoraIcons.boldTitle);     
      fieldPanel.add(lbl, c);

      // The LUN number ID text field and the parent LUN text
      // field is created next
      
	  c.gridx++;
          c.gridy = 0;
	  fieldPanel.add(lunNoField, c);
      
  	  c.gridy = 1;
          // Only the parent field stretches across its cell. fill is set after the LUN number
          // field is added, so that field keeps its preferred width of 5 columns.
          c.fill = GridBagConstraints.HORIZONTAL;
          fieldPanel.add(parentLun, c);
          
    }
    
    /**
      * Is everything verified OK?
      */
      
    protected boolean verified() {
        return true;
    }
    
    /**
      * Get the current data for the text fields from the model data object.
      */
    
    protected void updateFields() {
        // The label shows the highest ID allowed, one below the creation limit; a limit of 128
        // reads 127.
        try {
            // Set the label fields
            
            lunNoLabel.setText(getStr("enternumber",
		String.valueOf(gdo.getArraySettings().getLunCreationLimit() - 1)));
        } catch (Exception e) {
			// If the limit cannot be read, the dialog still opens, with the error text in place of
			// the number.
			GTrace.trace(this, 1, "CreateSnapShot:  " + getStr("exceptionstring"));
			lunNoLabel.setText(getStr("enternumber", getStr("exceptionstring")));
        }
    }
  

    /**
      * This method is called when the "OK" button is pressed in the 
      * dialog box to create a LUN
      */

    protected void validateInput() {

	String errorString = null;

        // Skip validation when the dialog result is -1
	
        if (returnValue == -1) {
		return;
        }
	
	// We know the range of values for the LUN ID that can be entered
	
	int limit = -1;
	try {
		// A creation limit of 128 gives valid IDs 0 to 127. If it cannot be read, the message is
		// shown and validation stops with the dialog kept open.
		limit = gdo.getArraySettings().getLunCreationLimit() - 1;
	} catch (Exception e) {
		ExceptionHandler.showMessage(this, e);
		HpOptionPane.setInputStatus(false);
		return;
	}
	

	// Check for a valid number from 0 to limit
	
	try {
		if (errorString == null)
			lunNo = (new Integer(lunNoField.getText().trim())).intValue();
	} catch(NumberFormatException exc) {
		errorString = getStr("errorint");
		lunNoField.requestFocus();
	}

	// Checks run in order and stop at the first failure; each failure moves focus to the field at
	// fault.
	if (errorString == null) {
		if (lunNo < 0 || lunNo > limit) {
			errorString = getStr("outofrange");
			lunNoField.requestFocus();
		} else {
			try {
			    if (lunNumUsed(lunNo)) {
				errorString = getStr("luninuse");
				lunNoField.requestFocus();
			    }
			} catch (Exception e) {
				ExceptionHandler.showMessage(this, e);
				HpOptionPane.setInputStatus(false);
				return;
			}
		}
	}
      
	// Check for the parent lun num
	
	try {
	    if (errorString == null) 
		parentLunNo = (new Integer(parentLun.getText().trim())).intValue();
        } catch (NumberFormatException exc) {
	   errorString = getStr("parenterrorint");
	   parentLun.requestFocus();
        }
	
	// The parent must already exist and must not itself be a snapshot.
	if (errorString == null) {
	    try {
		if (!lunNumUsed(parentLunNo)) {
		    errorString = getStr("notexistparent");
		    parentLun.requestFocus();
		} else if (isParentSnapshot(parentLunNo)) {		    
		    errorString = getStr("BCparent");
		    parentLun.requestFocus();                            
                } 
	    } catch (Exception e) {
	        ExceptionHandler.showMessage(this, e);
		HpOptionPane.setInputStatus(false);
		return;
	    }
	}
	
	// report errors to user, keep dialog up until they succeed or cancel

        if (errorString != null) {
                ExceptionHandler.showMessage(this, errorString,
		    getStr("snaplunerror"));
            HpOptionPane.setInputStatus(false);
        }
    }
    /**
      * show the dialog.  we pass along the return value so that
      * the BCs know what the user selected.
      */
      
    public void showDialog() {
	// createDialog leaves the chosen value in returnValue, and that value alone decides whether
	// anything is queued.
	this.createDialog();
	createBC.processReturnValue(returnValue);
    }
    
    /**
     * Set the default LUN number for the dialog.
     */
    
    public void setDefaultLunNum(int lunID) {
      lunNoField.setText(String.valueOf(lunID));
    }
    
    /**
     * Set the default parent ID for the dialog.
     */
    
    public void setDefaultParentLun(int lunID) {
      parentLun.setText(String.valueOf(lunID));
    }
    
    /**
     * Check whether the given Parent LUN is a valid LUN or a snapshot LUN itself.
     * If the isSnapshot field is true, then the given LUN is a snapshot, otherwise
     * a parent LUN
     */
    
    private boolean isParentSnapshot (int lunID) {
        // Returns false when no LUN has this ID or when the lookup fails; a failed lookup keeps the
        // dialog open. validateInput checks existence first, so a false here otherwise means an
        // existing non-snapshot parent.
        boolean isBC = false;
        
        try {
            Array array = ArrayDM.instance().getArray();
            
            int count = array.getLUNinfoCount();
            for (int i = 0; i < count; i++) {
                ArrayLunInfo lunInfo = array.getArrayLUNinfo(i);
                
                if (lunInfo.getLunID() == lunID) {
                    isBC = lunInfo.getIsSnapshot();
                    break;
                }
            }
        } catch (Exception e) {
            ExceptionHandler.showMessage(this, e);
            HpOptionPane.setInputStatus(false);
            isBC = false;
        }
        
        return isBC;
    
    }

    /**
     * ******************************************************
     * Device Command for creating a snapshot LUN
     * ******************************************************
     */
    
    private class CreateSnapshotDC implements DeviceCommand {
        int         lunID;
        int         parentID;
	
        /**
         * Called to process the return value of the create LUN
         * dialog box.
         */
        
        public void processReturnValue(int returnVal) {
            // Only the value 3 queues the command; any other result leaves the array untouched.
            // The numbers are copied now, so the worker uses the values validated in this dialog.
            switch (returnVal) {
            case 3:
		lunID = lunNo;
		parentID = parentLunNo;
                ArrayDM.instance().queueDeviceCommand(this);
                break;
            default:
                break;
            }
        }
	
        /**
         * Called to do the command in a worker thread.
         */
        
        public void doCommand() {
	    // Tracks whether this client still holds the lock, so the error path releases it only when
	    // it was obtained.
	    boolean		gotLock = false;
            try {
		// we want to obtain the lock so no one else can create.
		// if we don't get it within the configured retries, give up
		int maxGetTries = Integer.parseInt(getStr("secondsget"));
		// secondsget must parse as an int; a missing or non-numeric value throws into the catch
		// below before the lock is touched.
		gotLock = changeSecurityLock(true, maxGetTries);
		
		if (!gotLock) {
		    ExceptionHandler.showErrorMessage(CreateSnapshotLun.this,
		        getStr("noobtaincreatelock"),
		        getStr("snaplunerror"));
		    return;
		}

                ArrayDM.instance().getArray().createSnapShot(
		    lunID, parentID, true);

		// now we want to release the lock, unless someone else already grabbed it
		int maxReleaseTries = Integer.parseInt(getStr("secondsrel"));
		// After a release attempt, gotLock is true only if the lock is still held, and that case
		// is reported as an error.
		gotLock = changeSecurityLock(false, maxReleaseTries);
		
		if (gotLock) {
		    ExceptionHandler.showErrorMessage(CreateSnapshotLun.this,
			getStr("noreleasecreatelock"),
			getStr("regularlunerror"));
		}
                
		// Runs only after a successful create and release attempt; the error path refreshes only
		// for one specific sense code.
		ArrayDM.instance().refreshNow();
            } catch (Exception e) {
		// now we want to release the lock, unless someone else already grabbed it
		int maxReleaseTries = Integer.parseInt(getStr("secondsrel"));
		if (gotLock) {
		    gotLock = changeSecurityLock(false, maxReleaseTries);
		}
		if (gotLock) {
		    ExceptionHandler.showMessage(CreateSnapshotLun.this, e,
			getStr("noreleasecreatefailed"),
			getStr("snaplunerror"));
		} else {
		    ExceptionHandler.showMessage(CreateSnapshotLun.this, e);
		}
                // refresh if LUN table out of date; otherwise, done
                if (e instanceof ScsiException) {
                    ScsiException exc = (ScsiException)e;
                    if (exc.getSC() == 5) {
			if (exc.getASC() == 0x0080 && exc.getASCQ() == 0x0000) {
			    try {
				ArrayDM.instance().refreshNow();
			    } catch (Exception ex) {
				ExceptionHandler.showMessage(CreateSnapshotLun.this, ex);
			    }
			}
                    }
                }
            }
        }
    }

    /**
     * Change the security lock.
     * Obtains the lock when getLock is true, releases it when false,
     * retrying up to numRetries times with a one second pause.
     * Returns the resulting lock state: true if the lock is held.
     */
    private boolean changeSecurityLock(boolean getLock, int numRetries) {
	// Starts in the opposite state so the loop runs at least once. With numRetries of 0 or less it
	// never runs, and the result reports failure: false for obtain, true for release.
	boolean		targetLockState = !getLock;
	int		numTried = 0;
	while (targetLockState != getLock && numTried < numRetries) {
	    try {
		if (getLock) {
		    targetLockState = gdo.advisoryLock(1, 2);
		} else {
		    // For a release, success from advisoryLock means the lock is no longer held, so the
		    // result is inverted.
		    targetLockState = !(gdo.advisoryLock(2, 2));
		}
		if (targetLockState != getLock) {
		    numTried++; // lost the obtain-race or release-race
		}
	    } catch (Exception e) {
		// An exception counts as a failed try and leaves the state at failure.
		numTried++;
		targetLockState = !getLock;
	    }
	    // Waits one second between failed tries, so numRetries of 5 gives about five seconds
	    // before giving up. An interrupt only cuts a pause short and the loop goes on.
	    if (targetLockState != getLock) {
		try {
		    Thread.sleep(1000);
		} catch (InterruptedException ie) {
		}
	    }
	}
	return targetLockState;
    }
}
