package com.hp.Array2001Mgr.gui.lunmgmt;

import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.common.HpOptionPane;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.SanDevice.DeviceException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JPanel;

/**
  * This is the abstract base class for Lun management dialogs.
  *
  */

public abstract class LunDialog {
    /**
     * Same resource bundle as LunMgmtPanel, so dialogs and panels share their keys.
     */
    private Message rb = new Message("com.hp.Array2001Mgr.gui.lunmgmt.lunmgmt");

    protected final Component	parent;
    private String		title = new String();
    
    protected JPanel		mainPanel = new JPanel(new BorderLayout());
    protected JPanel		fieldPanel = new JPanel();
    /**
     * Holds the value from the last createDialog call and stays 0 until the dialog has been shown.
     */
    protected int		returnValue = 0;
    protected GlobalAL		globalAL = new GlobalAL(); // for input validation
    
    
    /**
      * Constructor
      */
    
    public LunDialog(String title, Component parent) {
      this.parent = parent;
      this.title = title;
      
      mainPanel.add(fieldPanel, BorderLayout.CENTER);
    }
    
    /**
      * Create the dialog and check input for validity when values
      * are set.
      */
      
    protected void createDialog() {
	// showDialog reads returnValue as soon as this call returns.
	returnValue = HpOptionPane.createHpDialog(parent, mainPanel, title,
		2, 0, 
		      null, false, globalAL);
    }
    
    /**
      * Is everything verified OK?
      */
      
    protected abstract boolean verified();
    
    /**
      * Get the current data for the text fields from the model data object.
      */
    
    protected abstract void updateFields();
  
    /**
      * method to perform parameter validation
      */
      
    protected abstract void validateInput();
    
    /**
      * Get the localized string corresponding to the key.
      */
      
    protected String getStr(String key) {
        return rb.getStr(key);
    }
    
    /**
      * Get the localized string corresponding to the key, which
      * represents a resource with argument substitution.
      */
      
    protected String getStr(String key, String val) {
        return rb.getStr(key, val);
    }
    
    /**
      * Delegate object for input validation in subclasses.
      */
      
    protected class GlobalAL implements ActionListener {
    
      /**
        * Reset the input status and validate the input
	*/
      
      public void actionPerformed(ActionEvent ae) {
        // Status is set true before each validation, so a rejection from an earlier press does not
        // carry over; validateInput sets it false to reject.
        HpOptionPane.setInputStatus(true);
        validateInput();
      }
    }
    
    /**
    * Is the given LUN number in use Return true if so, false if not.
    */
    
    protected boolean lunNumUsed(int lunNum)
	throws RemoteException, DeviceException {
	// An empty LUN list gives false. Exceptions from the array go to the caller.
	Array gdo = ArrayDM.instance().getArray();
	int cnt = gdo.getLUNinfoCount();
	for (int j = 0 ; j < cnt; j++)
	    if (gdo.getArrayLUNinfo(j).getLunID() == lunNum)
		return true;

	return false;
    }	
}
