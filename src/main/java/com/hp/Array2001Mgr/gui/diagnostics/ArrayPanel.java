/*
 * Diagnostics page that shows the array's status next to a column of shutdown, full reset, partial
 * reset and restart buttons. jbInit fetches the Array from ArrayDM and places an ArrayStatusPanel.
 * Unless the GUI_READ_ONLY setting is "true", it also places the button column. It then registers
 * a listener so that later model changes refresh the status view. Each button opens an ArrayDialog
 * with the command key that selects the operation.
 */
package com.hp.Array2001Mgr.gui.diagnostics;

import com.hp.Array2001Mgr.common.ScaledConstraints;
import com.hp.Array2001Mgr.common.ScaledLayout;
import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.ArrayModelListener;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.common.SanButton;
import com.hp.Array2001Mgr.gui.status.ArrayStatusPanel;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.PanUtils.ConfigParams.PanConfigParams;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class ArrayPanel extends JPanel
{
  /**
   * srb supplies the status texts for ArrayStatusPanel; rb supplies the button labels and dialog
   * titles.
   */
  private static Message srb = new Message("com.hp.Array2001Mgr.gui.status.status");
  private static Message rb = new Message("com.hp.Array2001Mgr.gui.diagnostics.diagnostics");
  private ArrayStatusPanel arrayPanel;
  
  private JPanel btnsPanel;

  private Array gdo;

  private SanButton shutBtn, fullBtn, partBtn, rsetBtn;

  private boolean readOnly;
  private String readOnlyStr;
  
  public ArrayPanel()
  {
    super(new ScaledLayout());
    jbInit();
  }

  private void jbInit()
  {
    gdo = ArrayDM.instance().getArray();
    readOnlyStr = PanConfigParams.getKeyValue("GUI_READ_ONLY", "false");
    // Only the exact string "true" turns on read-only mode; "TRUE", or an absent setting that
    // defaults to "false", leaves the buttons visible.
    readOnly = readOnlyStr.equals(String.valueOf(true));
    arrayPanel = new ArrayStatusPanel(srb, gdo);
    arrayPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    // The buttons are created in every mode; read-only mode only keeps their panel from being
    // added.
    createButtons();
    float widthText = 0.790F;
    float widthButtons = 0.183F;
    float heightText = 0.900F;
    float heightButtons = 0.900F;

    float x1 = 0.005F;
    // Worked layout: the status panel spans x 0.005 to 0.795. x2 = 0.005 + 0.790 + 0.010 = 0.805,
    // so the button column starts after a 0.010 gap and ends at 0.988.
    float x2 = x1 + widthText + 0.010F;
    float y1 = 0.000F;
    float y2 = y1 + heightText + 0.010F;

    add(arrayPanel, new ScaledConstraints(x1, y1, widthText, heightText));
    if( !readOnly )
    {
      add(btnsPanel, new ScaledConstraints(x2, y1, widthButtons, heightButtons));
    }
    // The listener is added after arrayPanel is built, because updateFields uses it.
    ArrayDM.instance().addArrayModelListener(new GML());
  }

  /**
   * dataReady is passed straight to ArrayStatusPanel; revalidate and repaint then apply any size
   * or text changes it made.
   */
  public void updateFields(boolean dataReady)
  {
    arrayPanel.updateFields(dataReady);
    arrayPanel.revalidate();
    repaint();
  }

  private void createButtons()
  {
    btnsPanel = new JPanel(new ScaledLayout());
    float x = 0.05F;
    float y = 0.0F;
    float width = 0.95F;
    float height = 0.07F;
    float inc = 0.02F;

    shutBtn = new SanButton(rb, "shutdown");
    fullBtn = new SanButton(rb, "fullreset");
    partBtn = new SanButton(rb, "partreset");
    rsetBtn = new SanButton(rb, "restart");

    shutBtn.addActionListener(new ShutdownAL());
    fullBtn.addActionListener(new FullResetAL());
    partBtn.addActionListener(new PartialResetAL());
    rsetBtn.addActionListener(new RestartAL());

    // Each step adds height + inc = 0.09, so the buttons sit at y 0, 0.09, 0.18 and 0.27, each
    // 0.07 high.
    btnsPanel.add(shutBtn, new ScaledConstraints(x, y, width, height));
    y += height + inc;
    btnsPanel.add(fullBtn, new ScaledConstraints(x, y, width, height));
    y += height + inc;
    btnsPanel.add(partBtn, new ScaledConstraints(x, y, width, height));
    y += height + inc;
    btnsPanel.add(rsetBtn, new ScaledConstraints(x, y, width, height));
  }

  private String getStr(String key)
  {
    return rb.getStr(key);
  }

  private class GML implements ArrayModelListener
  {
    public void dataChanged(boolean statusReady, boolean dataReady)
    {
      // Changes that arrive before status is ready are ignored; dataReady is forwarded unchanged.
      if(statusReady)
      {
        updateFields(dataReady);
      }
    }
  }

  private class ShutdownAL implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      // The key must equal one of the strings ArrayDialog tests ("shut", "full", "part", "rset");
      // it also prefixes the header resource keys, and the title key uses the same prefix.
      new ArrayDialog(getStr("shut_title"), ArrayPanel.this, "shut");
    }
  }
  private class FullResetAL implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      new ArrayDialog(getStr("full_title"), ArrayPanel.this, "full");
    }
  }

  private class PartialResetAL implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
    new ArrayDialog(getStr("part_title"), ArrayPanel.this, "part");
    }
    
  }

  private class RestartAL implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
    new ArrayDialog(getStr("rset_title"), ArrayPanel.this, "rset");
    }

  }


  
  
}
