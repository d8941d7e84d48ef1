package com.hp.Array2001Mgr.gui.lunmgmt;

import com.hp.Array2001Mgr.common.ScaledConstraints;
import com.hp.Array2001Mgr.common.ScaledLayout;
import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.ArrayModelListener;
import com.hp.Array2001Mgr.gui.common.DeviceCommand;
import com.hp.Array2001Mgr.gui.common.ExceptionHandler;
import com.hp.Array2001Mgr.gui.common.HpOptionPane;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.common.SanButton;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayLunInfo;
import com.hp.HpPanDev.SanDevice.DeviceException;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.text.NumberFormat;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
  * This class is the base class for Lun management panels
  */

public abstract class LunMgmtPanel extends JPanel {

  protected Message	  rb 		   = new Message("com.hp.Array2001Mgr.gui.lunmgmt.lunmgmt");
  protected NumberFormat  nf;
  protected SanButton	  createBtn;
  protected SanButton     permissionsBtn = new SanButton(rb, "permissions");
  protected SanButton	  deleteBtn = new SanButton(rb, "delete");
  protected LunTable	  table = null;
  protected JPanel	  lunsPanel = new JPanel(new BorderLayout());
  protected JPanel	  labelPanel = new JPanel();
  protected JPanel	  btnsPanel = new JPanel(new ScaledLayout());
  protected int		  selectedRow = -1;
  protected boolean	  updated = false;
  protected int           persistentSelectedRow = -1;
  /**
   * Base of the divisor used by capacityToGB.
   */
  private long            gbSize = 1024; // default, overridden by the "gbsize" resource
  
  /**
    * Constructor
    */
    
  public LunMgmtPanel() {
    super(new ScaledLayout());
    
    try {
        // Any failure, including a missing or non-numeric resource, keeps 1024.
        gbSize = Long.parseLong(getStr("gbsize"));
    } catch (Exception e) {
        // keep the default if resource not found
    }
    // Capacities always show exactly three decimals, e.g. 2.500.
    nf = NumberFormat.getNumberInstance();
      nf.setMinimumFractionDigits(3);
      nf.setMaximumFractionDigits(3);
    
    float widthChart = (float)0.79;
    float widthButtons = (float)0.183;
    float heightChart = (float)0.815;
    float heightMsg = (float)0.15;
    float heightButtons = (float)0.9;
    float x1 = (float)0.005;
    // x2 = 0.005 + 0.79 + 0.01 = 0.805 puts the buttons just right of the chart; y2 = 0.825 puts
    // the message area just under it.
    float x2 = x1 + widthChart + (float)0.01;
    float y1 = (float)0.0;
    float y2 = y1 + heightChart + (float)0.01;
    
    // add the main containers
    this.add(lunsPanel, new ScaledConstraints(x1, y1, widthChart, heightChart));
    this.add(labelPanel, new ScaledConstraints(x1, y2, widthChart, heightMsg));
    this.add(btnsPanel,
	new ScaledConstraints(x2, y1, widthButtons, heightButtons));

    deleteBtn.addActionListener(new DeleteLunAL());
    
    ArrayDM.instance().addArrayModelListener(new GML());
    
  }
  
  /**
    * Update the screen now
    */
    
  protected abstract void updateFields();
    
  /**
   * updateFields runs on every paint, which is how model changes reach the screen after GML calls
   * repaint.
   */
  protected void paintComponent(Graphics g) { 
    super.paintComponent(g);
    updateFields();
  }
  
  /**
    * Get the index to the GDO array lun info object used by the dialog.
    */
    
  protected int getSelectedArrayLunIdx() 
      throws DeviceException, RemoteException {
    // No selection, or a selected ID that is no longer in the array, ends in a DeviceException
    // instead of a bad index.
    int lunsrow = -1;

    if (table.getSelectedRowCount() != 0) 
       lunsrow = table.getSelectedRow();
      
    // check for existence, selection
    if (lunsrow == -1)
      throw new DeviceException(2, 
        5,
        getStr("lundoesnotexist"));
        
    // get the ID associated with the first column of the LUN table
    // it will show in the RHS of the dialog
    
    Object obj = table.getValueAt(lunsrow, 0);
    // The row is mapped back through the LUN ID in column 0, so table order need not match array
    // order. A non-numeric cell throws NumberFormatException.
    int lunId = (new Integer(obj.toString())).intValue();
    
    Array gdo = ArrayDM.instance().getArray();
   
    int i, cnt = gdo.getLUNinfoCount();
    for (i = 0; i < cnt; ++i)
       if (lunId == gdo.getArrayLUNinfo(i).getLunID())
         break;

    if (i >= cnt)
      throw new DeviceException(2, 
          4099, getStr("missinglun"));
          
    return i;
  }
    
  /**
    * get the LUN info object used by the dialog
    */
    
  protected ArrayLunInfo getSelectedArrayLunInfo() 
      throws DeviceException, RemoteException {
    Array gdo = ArrayDM.instance().getArray();
    return gdo.getArrayLUNinfo(getSelectedArrayLunIdx());
  }
  
  /**
    * Get the first available LUN ID.  Return -1 if an error occurs.
    */
  
  protected int getAvailableLunID() {
    int newID = 0;
    
    try {
      Array gdo = ArrayDM.instance().getArray();
      
      // Finds the lowest unused ID only when entries come in ascending ID order: IDs 0, 1, 3 give
      // 2, and an empty list gives 0. Any failure returns -1, which callers must check.
      for (int i = 0; i < gdo.getLUNinfoCount(); i++) {
          int compare = gdo.getArrayLUNinfo(i).getLunID();
          if (compare == newID) {
              newID++;
          } else if (compare > newID) {
              break;
          }
      }
    } catch (Exception e) {
      newID = -1;
    }
    
    return newID;
  }
  
  protected String getStr(String key) {
    return rb.getStr(key);
  }
  
  protected String getStr(String key, String val) {
    return rb.getStr(key, val);
  }
  
  /**
    * Convert the given capacity to GB
    */
    
  protected double capacityToGB(long capacity) {
    // With gbSize 1024 the divisor is 1024 * 1024 * 1024 = 1073741824, so 2147483648 gives 2.0.
    return ((double)capacity)/(gbSize * (long)1024 * (long)1024);
  }
  
  /**
    * Is the provided feature supported?
    */
    
  public static boolean isSupported(int feature) {
      Array array = ArrayDM.instance().getArray();
      boolean supported = false;

      try {
          // Any failure while reading the feature set counts as unsupported.
          supported = array.isSupported(feature);
      } catch (Exception e) {
          supported = false;
      }

      return supported;
  }
  
  /**
    * Listener for array model changes, to update the table
    * when a change occurs.
    */
    
  protected class GML implements ArrayModelListener {
    
    public void dataChanged(boolean statusReady, boolean dataReady) {
      // Only data changes trigger a repaint; status-only updates are ignored. updated is cleared
      // before the repaint.
      if (dataReady)  {
        updated = false;
        LunMgmtPanel.this.repaint();
      }
    }
  } 
  
  /*
    * BasicLunTableSelectionListener -- listen for changes to the LUN
    * table selections.
    */
   
   protected class BasicLunTableSelectionListener
             implements ListSelectionListener  {
   
     public void valueChanged(ListSelectionEvent lse) {
       ListSelectionModel model = (ListSelectionModel) lse.getSource();
   
       if (!model.isSelectionEmpty()) {
	 // Events fired while the selection is still moving are ignored.
	 if (lse.getValueIsAdjusting() == false) {
           selectedRow = table.getSelectedRow();
           persistentSelectedRow = selectedRow;
           
           try {
               if (table.getRowCount() != 0) {
                    ArrayDM.instance().getArray();
                    ArrayLunInfo info = getSelectedArrayLunInfo();
   
                    // if this LUN has snapshot LUNs associated with it, disable
		    // Delete    
                    if (info.getNumberOfSnapshots() >= 1) {
                        deleteBtn.setEnabled(false);
                    } else {
                        deleteBtn.setEnabled(true);
                    }
                    
               } else {
                    createBtn.requestFocus();
               }
	   } catch (Exception e) {
               // On any error Delete is disabled, so it cannot act on a LUN that failed to load.
               deleteBtn.setEnabled(false);
	       ExceptionHandler.showMessage(this, e,
                   getStr("outofdate"), getStr("lunerror"));
	   }
	 }
       } else {
         deleteBtn.setEnabled(false);
       }
     }
   }
  
  /**
    * Listener for the "delete" button
    */
    
  protected class DeleteLunAL implements ActionListener {
    
    public void actionPerformed(ActionEvent ae) {
      int returnVal = 0;
      int lunID = 0;

      // Get the lun number
      
      try {
	lunID = getSelectedArrayLunInfo().getLunID();
      } catch (Exception e) {
        ExceptionHandler.showMessage(this, e, getStr("lununavailable"),
            getStr("deleteerror"));
        
        return;
      }
      
      // Ask the user to confirm their choice
      
      if (lunID == 0) {
        returnVal = HpOptionPane.createHpDialog(LunMgmtPanel.this, 
          getStr("warndelete") + "\n" +
          getStr("verifydelete1"),
          getStr("deletelun"),
	  2,
          1, null, false);
      } else {
        returnVal = HpOptionPane.createHpDialog(LunMgmtPanel.this, 
          getStr("verifydelete", String.valueOf(lunID)) + "\n" +
          getStr("verifydelete1"),
          getStr("deletelun"),
	  2,
          1, null, false);
      }
      
      // Now delete the LUN if the user agrees
      
      DeleteALDC deleteLun = new DeleteALDC(lunID);
      // Only a return value of 3 queues the delete; any other answer drops it.
      deleteLun.processReturnValue(returnVal);
    }
  }
  
  private class DeleteALDC implements DeviceCommand {
    int   lunID;
    
    public DeleteALDC(int lunID) {
      this.lunID = lunID;
    }
    
    /**
      * Called to process the return value from the dialog panel
      */
      
    public void processReturnValue(int value) {
      switch (value) {
      case 3:
        ArrayDM.instance().queueDeviceCommand(this);
        break;
      default:
        break;
      }
    }
    
    /**
      * Called to do the command in a separate thread.
      */
      
    public void doCommand() {
      try {
        // Delete the LUN from the array.
        
        ArrayDM.instance().getArray().deleteLUN(lunID);
        
        // Refreshes only after a successful delete. On failure the message is shown and the table
        // is left as it is.
        ArrayDM.instance(). 
            refreshNow();
      } catch (Exception e) {
        ExceptionHandler.showMessage(LunMgmtPanel.this, e);
      }
    }
  } 
}
