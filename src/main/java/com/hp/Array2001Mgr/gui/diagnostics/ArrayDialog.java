/*
 * Shows a confirmation dialog for one array-wide operation named by a command key and, if the user
 * confirms, queues that operation with ArrayDM. All the work happens in the constructor. It builds
 * a read-only description from resource keys derived from the command, shows it through
 * HpOptionPane.createHpDialog and passes the returned int to the inner ConfirmDC. Only a return
 * value of 1 queues ConfirmDC, whose doCommand calls the Array method that matches the command.
 */
package com.hp.Array2001Mgr.gui.diagnostics;

import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.common.DeviceCommand;
import com.hp.Array2001Mgr.gui.common.ExceptionHandler;
import com.hp.Array2001Mgr.gui.common.HpOptionPane;
import com.hp.Array2001Mgr.gui.common.HpTextArea;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class ArrayDialog
{
  private Message rb = new Message("com.hp.Array2001Mgr.gui.diagnostics.diagnostics");
  private final Component parent;
  private final String command;
  private JPanel mainPanel;
  private HpTextArea desc;
  private int numRows;
  private ConfirmDC confirmDC = new ConfirmDC();

  public ArrayDialog(String title, Component parent, String cmd)
  {
    this.parent= parent;
    this.command = cmd;
    mainPanel = new JPanel(new BorderLayout());
    
    // The row count and the text both come from keys built from the command; for example, "shut"
    // reads "shut_header_rows" and "shut_header". desc must exist before setupHeader runs, because
    // setupHeader configures and fills it.
    numRows = Integer.parseInt(getStr(command + "_header_rows"));    
    desc = new HpTextArea(numRows, 40); 

    JPanel header = setupHeader();
    mainPanel.add(header, BorderLayout.CENTER);
    int returnVal = HpOptionPane.createHpDialog(parent, mainPanel, title,  
                                               1, 
                                               4, 
                                               null, false);
    // Runs after createHpDialog returns; the returned int alone decides whether anything is
    // queued.
    confirmDC.processReturnValue(returnVal);

  }

  private JPanel setupHeader()
  {
    desc.setEditable(false);
    desc.setLineWrap(true);
    desc.setRequestFocusEnabled(false);
    desc.setWrapStyleWord(true);
    desc.setBackground(null);
    desc.setFont(RemoraIcons.dialogWarning);
    desc.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    desc.setText(getHeaderText());
    
    JPanel descPanel = new JPanel(new BorderLayout());
    descPanel.add(desc, BorderLayout.CENTER);
    return descPanel;
  }

  private String getStr(String key)
  {
    return rb.getStr(key);
  }

  private String getHeaderText() {
    return rb.getStr(command + "_header" );
  }
  protected String getStr(String key, String val)
  {
    return rb.getStr(key, val);
  }

 private class ConfirmDC implements DeviceCommand
 {
    private void processReturnValue(int value)
    {
      // Only 1 queues the command; -1 and every other value fall through and nothing happens.
      switch(value)
      {
        case 1: ArrayDM.instance().queueDeviceCommand(this);               
                break;
        case -1:
        default:                   
      }
    }

    public void doCommand()
    {
      try
      {
        // Each key is compared exactly, including case; a command matching none of the four does
        // nothing. Any exception is shown to the user rather than passed on.
        if( command.equals("shut") )
        {
          // Shutdown subsystem
          ArrayDM.instance().getArray().shutdownSubsystem();
        }
        
        if( command.equals("full") )
        {
          // Full reset of the array
          ArrayDM.instance().getArray().resetSubsystem(true, true);
        }
        
        if( command.equals("part") )
        {
          // Partial reset of the array
          ArrayDM.instance().getArray().resetSubsystem(false, true);
        }
        
        if( command.equals("rset") )
        {
          // Restart array
          ArrayDM.instance().getArray().restartSubsystem();
        }

      }
      catch(Exception e)
      {
        ExceptionHandler.showMessage(this, e);
      }
    }
  }



}
