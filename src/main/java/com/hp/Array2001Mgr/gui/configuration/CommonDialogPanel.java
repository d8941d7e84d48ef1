/*
 * Builds one of two small form panels chosen by the type constant: an edit form with a read-only
 * WWName field and a behavior combo box, or a delete form with a single combo box of WWNames. The
 * caller fills the fields through the setters, shows the panel and reads the choice back through
 * the getters. Any other type leaves the panel empty apart from its border.
 */
package com.hp.Array2001Mgr.gui.configuration;

import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;
import com.hp.HpPanDev.Array2001Obj.Array;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 *  Class           : CommonDialogPanel
 *  Description     : This class provides the common look and defined
 *                      layout for each dialog.
 */
public class CommonDialogPanel extends JPanel {

   /** constant to indicate to construct the Edit Entry Panel */
   public static final int EDIT_ENTRY = 1;

   /** constant to indicate to construct the Delete WWN Panel */
   public static final int DELETE_WWN = 2;

   /** instance of message bundle to load the configuration strings */
   private Message rb = new Message("com.hp.Array2001Mgr.gui.configuration.configuration");

   /**
    * The edit form reads its behavior codes from this array, and only while it is being built.
    */
   private Array gdo;

   private JComboBox hostId = new JComboBox();
   private JTextField wwn = new JTextField(16);
   private JComboBox portBehavior = new JComboBox();
   private int behaviorCode;
   /**
    * Set when the behavior codes could not be read; setBehavior then ignores the caller's value.
    */
   private boolean behaviorListFailed = false;

   /**
    *  Constructor     : Builds the panel for the given dialog type
    *  Parameters      : type  - EDIT_ENTRY or DELETE_WWN
    *                    array - array queried for the behavior list
    */
   public CommonDialogPanel(int type, Array array) {

      gdo = array;

      setBorder(BorderFactory.createEmptyBorder(15, 10, 15, 10));

      switch (type) {

         case EDIT_ENTRY:

            this.setupEditEntryPanel();
            break;

         case DELETE_WWN:

            this.setupDeleteWWNpanel();
            break;
      }
   }

   private void setupEditEntryPanel() {

      String str = new String();
      setLayout(new GridLayout(2, 2, 5, 5));

      JLabel   lbl = new JLabel(rb.getStr("dialogWWN"));
      lbl.setHorizontalAlignment(SwingConstants.LEFT);
      lbl.setFont(RemoraIcons.boldTitle);
      wwn.setEditable(false);
      add(lbl);
      add(wwn);

      lbl = new JLabel(rb.getStr("dialogBehavior"));
      lbl.setHorizontalAlignment(SwingConstants.LEFT);
      lbl.setFont(RemoraIcons.boldTitle);

      try {

         // Each code is appended to a bundle key, so code 3 is looked up as
         // "gui_host_port_behavior3". Any exception adds a single "unknown" item after whatever
         // items were already added.
         int[] behaviorList = gdo.getFeatureList(4);
         for (int i=0; i < behaviorList.length; i++) {

            str = rb.getStr(new StringBuffer().append("gui_host_port_behavior").append(behaviorList[i]).toString());
            portBehavior.addItem(str);
         }
      }
      catch (Exception e) {

         behaviorListFailed = true;
         portBehavior.addItem(rb.getStr("unknown"));
      }

      add(lbl);
      add(portBehavior);
   }

   private void setupDeleteWWNpanel() {

      this.setLayout(new GridLayout(1, 2, 5, 5));

      JLabel   lbl = new JLabel(rb.getStr("dialogWWN"));
      lbl.setHorizontalAlignment(SwingConstants.LEFT);
      lbl.setFont(RemoraIcons.boldTitle);

      this.add(lbl);
      this.add(hostId);
   }

   public String getWWN() {

      return(wwn.getText());
   }

   public void setWWN(String currentWWN) {

      wwn.setText(currentWWN);
   }

   public String getBehavior() {

      // Returns the localized display text, not the numeric code.
      return (String)portBehavior.getSelectedItem();
   }

   public void setBehavior(String currentVal) {

      if (!behaviorListFailed) {

         portBehavior.setSelectedItem(currentVal);
      }

      else {

         portBehavior.setSelectedItem(new String("unknown"));
      }
   }

   public String getHostId() {

      return (String)hostId.getSelectedItem();
   }

   /**
    * Fills the delete form's combo box, whose selection getHostId returns; items are appended, so
    * a second call lists each WWName again.
    */
   public void setHostIdList(String[] wwnList) {

      for (int i = 0; i < wwnList.length; i++) {

         hostId.addItem(wwnList[i]);
      }
   }
}
