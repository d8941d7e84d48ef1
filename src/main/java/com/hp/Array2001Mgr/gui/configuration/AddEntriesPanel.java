/*
 * Builds a form for choosing hosts, their WWNames and one behavior code, and turns the chosen
 * WWNames into new entries. The host and WWName list models are passed in by the caller and
 * changed in place. Each WWName item is held as "wwn:host" so that selecting hosts can filter the
 * WWName list, and getNewData strips the host suffix again. The add-host, add-WWN and discover
 * buttons all route to actionPerformed, which runs each task on a newly started thread; add-host
 * and discovery query a host data gatherer for the host part of the target name. Entries the user
 * adds by hand are also kept in separate models, so that a later discovery, which replaces both
 * list models, can put them back.
 */
package com.hp.Array2001Mgr.gui.configuration;

import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.common.ExceptionHandler;
import com.hp.Array2001Mgr.gui.common.HpOptionPane;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.common.SanButton;
import com.hp.PanDevice.HostDataGatherer.HostDataGathererFactory;
import com.hp.PanDevice.HostDataGatherer.HostDataGatherer_IF;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ProgressMonitor;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  Description     :
 *                      This class extends JPanel and is used to contain the
 *                      Graphical User Interface the User sees when he/she
 *                      chooses to add a new entry.  This GUI includes an
 *                      interface to allow the User to select a Host and its
 *                      associated WWNames and assign a behavior.  This panel
 *                      also includes facilities for adding possible Hosts
 *                      and/or WWNames to the lists of "current" hosts and
 *                      WWNames which the User may select from.
 *
 *                      A single action handler resides in this class, though
 *                      it handles several separate actions all relating to
 *                      the addition of new values or the discovery of new
 *                      values for host names and/or WWNames.
 */
public class AddEntriesPanel extends JPanel implements ActionListener {

   /**
    * Shared by all instances; labels, dialog titles and the "all" host entry are fetched from it
    * by key.
    */
   private static Message rb = new Message( "com.hp.Array2001Mgr.gui.configuration.configuration");

   /**
    * Created once in the constructor and used only by discovery; add-host asks the factory for its
    * own gatherer each time.
    */
   private HostDataGatherer_IF myHDG;

   private SanButton addNewHost;
   private SanButton addNewWWN;
   private SanButton discoverHosts;

   private boolean discoveryDone;
   private boolean discoveryCanceled;

   private JList hostList;
   private JList wwNamesList;
   private JScrollPane hostPane;
   private JScrollPane wwNamesPane;
   private JComboBox behaviorsBox;

   /**
    * Hold the text last entered in the add-host and add-WWN dialogs; the worker threads write them
    * and then read them back.
    */
   private String addedHost;
   private String addedWWN;

   private DefaultListModel myHostListModel;
   /**
    * Starts as the caller's host model; after a discovery it points to the discovered model, so
    * later add-host calls update that one instead.
    */
   private DefaultListModel hostListModel;
   /**
    * Items are usually "wwn:host" so the host filter can match them; WWNames typed in by the user
    * carry no suffix.
    */
   private DefaultListModel wwNamesListModel;

   /**
    * Hosts and WWNames added by hand, newest first, replayed into the lists after each successful
    * discovery.
    */
   private DefaultListModel userAddedHosts = new DefaultListModel();
   private DefaultListModel userAddedWwNames = new DefaultListModel();

   private JLabel hostName;
   private JLabel wwName;
   private JLabel behaviors;

   /**
    * hNames and wNames become the displayed list models, so the caller's models receive additions;
    * codes fill the behavior box, whose first item restoreDefaults reselects. The selection
    * listener refers to addNewWWN and addNewHost, which are created further down; it fires only on
    * selection changes, and none happen here.
    */
   public AddEntriesPanel(DefaultListModel hNames, DefaultListModel wNames, String[] codes) {

      super();
      // Bound to the host part of the current target name, or to localhost when that name has no
      // colon.
      myHDG = HostDataGathererFactory.getHostDataGatherer(this.getHostname());

      discoverHosts = new SanButton( rb, "discoverHosts" );

      hostName = new JLabel( rb.getStr("hostname") );
      hostListModel = hNames;
      hostList = new JList(hostListModel);
      ListSelectionModel hostSel = hostList.getSelectionModel();
      hostSel.addListSelectionListener( new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent lse) {

            ListSelectionModel source = (ListSelectionModel)lse.getSource();

            // With no host selected the WWName list is blanked and both add buttons are enabled.
            if(source.isSelectionEmpty()) {

               wwNamesList.setModel(new DefaultListModel());
               addNewWWN.setEnabled(true);
               addNewHost.setEnabled(true);
            }

            else if(source.isSelectedIndex(0)) {

               // Index 0 holds the "all" entry whenever this panel filled the list; if that row is
               // among the selected ones, the full WWName model is shown, even alongside other
               // hosts.
               wwNamesList.setModel(wwNamesListModel);
               addNewWWN.setEnabled(true);
               addNewHost.setEnabled(true);
            }

            else {

               // With only specific hosts picked, both add buttons are disabled while the filtered
               // view is shown.
               addNewWWN.setEnabled(false);
               addNewHost.setEnabled(false);

               // show only the WWNames ("wwn:host") of the selected hosts
               DefaultListModel tempModel = new DefaultListModel();
               Object[] sel = hostList.getSelectedValues();
               for(int i = 0; i < wwNamesListModel.size(); i++) {

                  for(int j=0; j < sel.length; j++) {

                     String host = (String)sel[j];
                     String wwn = (String)wwNamesListModel.get(i);
                     // The text after the first colon is the host, so "wwn:hostA" matches host
                     // "hostA"; a value without a colon gives index -1, and the whole string is
                     // compared.
                     int index = wwn.indexOf(":");
                     String wwhost = wwn.substring(index+1);
                     if(host.equals(wwhost)) {

                        tempModel.addElement(wwn);
                     }
                  }
               }
               // The temporary model changes only the display; wwNamesListModel is untouched and
               // comes back when "all" or nothing is selected.
               wwNamesList.setModel(tempModel);
            }
         }
      });
      hostPane = new JScrollPane(hostList);
      addNewHost = new SanButton( rb, "addnewhost" );
      addNewHost.addActionListener(this);
      discoverHosts.addActionListener(this);

      wwName = new JLabel( rb.getStr("wwname") );
      wwNamesListModel = wNames;
      wwNamesList = new JList(wwNamesListModel);
      wwNamesPane = new JScrollPane(wwNamesList);
      addNewWWN = new SanButton( rb, "addnewwwn" );
      addNewWWN.addActionListener(this);

      behaviors = new JLabel( rb.getStr("behavior") );
      behaviorsBox = new JComboBox(codes);

      setLayout(new GridBagLayout());
      layoutItems();
   }

   /**
    * Returns one two-item Vector per selected WWName: the WWName without its host suffix, then the
    * behavior text in the combo box. With nothing selected it shows a message and returns an empty
    * Vector, so callers must check the size.
    */
   public Vector getNewData() {

      Vector myNewEntries = new Vector();
      Object[] selectedNames = realWWName(wwNamesList.getSelectedValues());


      if(selectedNames.length != 0) {

         for(int i=0; i<selectedNames.length; i++) {

            Vector entry = new Vector(2);
            entry.add(0, (String)selectedNames[i]);
            entry.add(1, (String)behaviorsBox.getSelectedItem());
            myNewEntries.add(entry);
         }
      }

      else {

         ExceptionHandler.showMessage(rb.getStr("wwnamesnotsel"), rb.getStr("addEntriesTitle"));
      }

      return(myNewEntries);
   }

   private String getHostname() {

      // For a target name "hostA:array1" this returns "hostA"; a name with no colon makes the
      // gatherer work on localhost.
      String doName = ArrayDM.getTargetName();
      int pos = doName.indexOf(":");

      if(pos == -1) {

         return("localhost");
      }

      return( doName.substring(0,pos));
   }

   // strips the ":host" suffix from each WWName
   private Object[] realWWName(Object[] list) {

      Object[] bareNames = new Object[list.length];

      for(int i=0; i<bareNames.length; i++) {

         String wwn = (String)list[i];
         // Cuts at the first colon, so "wwn:hostA" becomes "wwn"; values without a colon, such as
         // hand-typed WWNames, pass through unchanged.
         int index = wwn.indexOf(":");
         if(index != -1) {

            bareNames[i] = wwn.substring(0, index);
         }

         else {

            bareNames[i] = wwn;
         }
      }

      return(bareNames);
   }

   /**
    * Dispatches on the event source by identity; each task runs on a new thread, so this returns
    * at once and the dialogs and remote calls block only that thread.
    */
   public void actionPerformed(ActionEvent ae) {

      Object source = ae.getSource();

      if(source == addNewHost) {

         Runnable myRunnable = new Runnable() {

            public void run() {

               JPanel p = new JPanel(new GridLayout(1,2));
               p.setBorder(BorderFactory.createEmptyBorder(15,10,15,10));
               JTextField hostName = new JTextField(15);
               JLabel label = new JLabel(rb.getStr("newhost"));
               p.add(label);
               p.add(hostName);

               int returnVal = HpOptionPane.createHpDialog(AddEntriesPanel.this,
                                                           p,
                                                           rb.getStr("addnewhosttitle"),
                                                           2,
                                                           0,
                                                           null,
                                                           false
                                                           );
               try {

                  // Work happens only when createHpDialog returns 3 and the field is non-empty; 3
                  // with empty text reports an invalid host, and any other return value does
                  // nothing.
                  if(returnVal == 3 && hostName.getText().length() != 0) {

                     AddEntriesPanel.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

                     HostDataGatherer_IF hdg = HostDataGathererFactory.getHostDataGatherer(AddEntriesPanel.this.getHostname());

                     AddEntriesPanel.this.addedHost = hostName.getText();
                     // A host that reports no node WWNs is refused with a message, and nothing is
                     // added.
                     Vector wwns = hdg.getUniqueNodeWWNs(AddEntriesPanel.this.addedHost);

                     if (wwns.size() > 0) {

                        if(!hostListModel.contains(addedHost)) {

                           // An empty model first receives the "all" entry; otherwise a new host
                           // goes just after "all", at index 1.
                           if (hostListModel.size() == 0) {

                              hostListModel.addElement(AddEntriesPanel.rb.getStr("allstring"));
                              hostListModel.addElement(addedHost);
                           }

                           else if (AddEntriesPanel.rb.getStr("allstring").equals(hostListModel.get(0))){

                              hostListModel.insertElementAt(addedHost,1);
                           }

                           // Recorded newest first so that discovery can re-insert it.
                           userAddedHosts.insertElementAt(addedHost, 0);

                           for(int i = 0; i < wwns.size(); i++){

                              String wwName = (String)wwns.get(i);
                              // With host "hostA" each WWName is stored as "wwn:hostA" and put at
                              // the top of both the shared and the user-added WWName models.
                              wwName = wwName + ":" + addedHost;
                              wwNamesListModel.insertElementAt(wwName,0);
                              userAddedWwNames.insertElementAt(wwName,0);
                           }
                        }

                        else {

                           ExceptionHandler.showMessage(rb.getStr("hostexists"), rb.getStr("addnewhosttitle"));
                        }
                     }

                     else {

                        ExceptionHandler.showMessage(rb.getStr("nowwnames"), rb.getStr("addnewhosttitle"));
                     }

                     // The cursor is also reset in the catch, since a RemoteException from the
                     // gatherer skips the list updates.
                     AddEntriesPanel.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                  }

                  else if ((hostName.getText().length() == 0) && (returnVal == 3)) {

                     ExceptionHandler.showErrorMessage(AddEntriesPanel.this, rb.getStr("invalidhost"), rb.getStr("addEntriesTitle"));
                  }
               }

               catch(RemoteException e) {

                  AddEntriesPanel.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                  ExceptionHandler.showMessage(AddEntriesPanel.this, e);
               }
            }
         };

         Thread myThread = new Thread(myRunnable);
         myThread.start();
      }

      else if(source == addNewWWN) {

         Runnable myRunnable = new Runnable() {

            public void run() {

               JPanel p = new JPanel(new GridLayout(1,2));
               p.setBorder(BorderFactory.createEmptyBorder(15,10,15,10));
               JTextField wwName = new JTextField(16);
               JLabel label = new JLabel(rb.getStr("newwwn"));
               p.add(label);
               p.add(wwName);

               int returnVal = HpOptionPane.createHpDialog(AddEntriesPanel.this,
                                                            p,
                                                            rb.getStr("addnewwwntitle"),
                                                            2,
                                                            0,
                                                            null,
                                                            false
                                                            );

               // The WWName is stored as typed, with no host suffix, and must pass validWWName; a
               // malformed or duplicate value gets an error and the list is left unchanged.
               if(returnVal == 3 && wwName.getText().length() != 0) {

                  AddEntriesPanel.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

                  AddEntriesPanel.this.addedWWN = wwName.getText();
                  if(!wwNamesListModel.contains(addedWWN) && validWWName(addedWWN)) {

                     wwNamesListModel.insertElementAt(addedWWN,0);
                     userAddedWwNames.insertElementAt(addedWWN,0);
                  }

                  else {

                     if(!validWWName(addedWWN)) {

                        ExceptionHandler.showErrorMessage(AddEntriesPanel.this, rb.getStr("invalidwwn"), rb.getStr("addnewwwntitle"));
                     }

                     else if(wwNamesListModel.contains(addedWWN)) {

                        ExceptionHandler.showErrorMessage(AddEntriesPanel.this, rb.getStr("wwnexists"), rb.getStr("addnewwwntitle"));
                     }
                  }

                  AddEntriesPanel.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
               }

               else if ((returnVal == 3) && (wwName.getText().length() == 0)) {

                  ExceptionHandler.showErrorMessage(AddEntriesPanel.this, rb.getStr("invalidwwn"), rb.getStr("addnewwwntitle"));
               }
            }
         };

         Thread myThread = new Thread(myRunnable);
         myThread.start();
      }

      else if(source == discoverHosts) {

         Runnable myRunnable = new Runnable() {

            public void run() {

               // Resets the flags, shows the wait cursor and disables the discover button, so a
               // second scan cannot be started from it until this one ends.
               discoveryDone = false;
               discoveryCanceled = false;
               setCursor(new Cursor(Cursor.WAIT_CURSOR));
               discoverHosts.setEnabled(false);
               ProgressMonitor addEntriesProgress = new ProgressMonitor(AddEntriesPanel.this, rb.getStr("hostandwwncompile"), "", 0, 100);
               addEntriesProgress.setMillisToPopup(1);
               if(!addEntriesProgress.isCanceled()) {

                  getHostsNWWNames(addEntriesProgress);
               }
               discoveryDone = true;
               // A cancel during the scan keeps both list models as they were, because
               // getHostsNWWNames swaps them in only when not canceled.
               if(addEntriesProgress.isCanceled()) {

                  discoveryCanceled = true;
               }
               discoverHosts.setEnabled(true);
               setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
         };

         Thread myThread = new Thread(myRunnable);
         myThread.start();
      }
   }

   /**
    * Scans for hosts, builds new host and WWName models, and installs them only if the user did
    * not cancel. Does nothing when no gatherer was created.
    */
   private void getHostsNWWNames(ProgressMonitor prog) {

      prog.setMillisToPopup(1);
      System.currentTimeMillis();

      DefaultListModel discHosts = new DefaultListModel();
      DefaultListModel discWWNames = new DefaultListModel();
      try {

         if(myHDG != null) {

            String[] hostScan = myHDG.scanForHosts();
            // Sorting in String natural order gives the new host list a fixed order after the
            // "all" entry.
            Arrays.sort(hostScan);
            // The new list starts with the "all" entry if the scan found at least one host.
            if(hostScan.length != 0) {

               discHosts.addElement(rb.getStr("allstring"));
            }

            for(int i = 0; i < hostScan.length && !prog.isCanceled(); i++) {

               Vector hostWWNames = myHDG.getUniqueNodeWWNs(hostScan[i]);

               // A scanned host is listed only if it reports at least one node WWN, and only
               // WWNames passing validWWName are kept, each stored as "wwn:host".
               if (hostWWNames.size() > 0){

                  discHosts.addElement(hostScan[i]);
                  for(int j = 0; j<hostWWNames.size(); j++) {

                     String wwName = (String)hostWWNames.get(j);
                     if( validWWName(wwName) ) {

                        wwName = wwName + ":" + hostScan[i];
                        discWWNames.addElement(wwName);
                     }
                  }
               }

               // Percent of hosts done, counting from 0 to length-1: with 5 hosts, i=2 gives
               // 2/4*100 = 50 and the last host gives 100. With one host the divisor is 0, 0.0/0.0
               // is NaN, and the int cast yields 0.
               double progress = (((double)i*1.0)/(((double)hostScan.length-1)*1.0))*100.0;
               prog.setProgress((int)progress);
            }

            if(!prog.isCanceled()) {

               // User-added hosts go right after the one "all" entry.
               for (int i = 0; i < userAddedHosts.size(); i++) {

                  // "all" is put at index 0 if the scan found no hosts, so inserting at 1 always
                  // has a slot. Re-inserting each hand-added host at index 1 reverses
                  // userAddedHosts' newest-first order, so they appear oldest first.
                  if (!discHosts.contains(AddEntriesPanel.rb.getStr("allstring")))
                     discHosts.insertElementAt(AddEntriesPanel.rb.getStr("allstring"), 0);
                  discHosts.insertElementAt(userAddedHosts.get(i),1);
               }

               hostList.setModel(discHosts);
               // Later add-host calls now update this displayed model; the caller's original host
               // model keeps its old items.
               hostListModel = discHosts;

               for (int i = 0; i < userAddedWwNames.size(); i++) {

                  // Inserting each at index 0 reverses userAddedWwNames, leaving hand-added names
                  // at the top, oldest first.
                  discWWNames.insertElementAt(userAddedWwNames.get(i),0);
               }

               // The old model is cleared and the list shows the discovered one.
               wwNamesListModel.removeAllElements();
               // The caller's WWName model has been emptied, unlike the caller's host model; from
               // here on, additions go to discWWNames.
               wwNamesListModel = discWWNames;
               wwNamesList.setModel(wwNamesListModel);
            }
         }
      }

      catch(RemoteException e){

         // A RemoteException from the scan or a WWName query shows a message and leaves both lists
         // unchanged, because the models are swapped only at the end.
         ExceptionHandler.showMessage(this, e);
      }
   }

   /**
    * Clears both selections and reselects the first behavior code; list contents, including
    * hand-added and discovered items, are kept. codes must be non-empty, since setSelectedIndex(0)
    * on an empty combo box throws IllegalArgumentException.
    */
   public void restoreDefaults() {

      hostList.clearSelection();
      wwNamesList.clearSelection();
      behaviorsBox.setSelectedIndex(0);
   }

   // a valid WWName is exactly 16 hexadecimal digits
   private boolean validWWName(String wwName) {

      if(wwName.length() == 16) {

         char[] ca = wwName.toCharArray();
         boolean badChar = false;

         for(int i=0; i<ca.length; i++) {

            // ASCII hex digits in either case pass, so "0123456789abcDEF" is valid; 15 or 17
            // digits, or anything containing a colon such as "wwn:host", fails.
            if(Character.digit(ca[i],16) < 0) {

               badChar = true;
            }
         }

         if(!badChar) {

            return(true);
         }

         else {

            return(false);
         }
      }

      else {

         return(false);
      }
   }

   /**
    * Three columns: labels in column 0, the lists and the combo box in column 1 with the discover
    * button above them in row 0, and the add buttons in column 2.
    */
   private void layoutItems() {

      setBorder(BorderFactory.createEmptyBorder(10,5,10,5));
      add(this.discoverHosts, new GridBagConstraints(1,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(6,6,6,6),0,0));
      add(this.hostName, new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(6,6,6,6),0,0));
      // Both lists get the same fixed preferred size of 200 by 95 pixels.
      hostPane.setPreferredSize(new Dimension(200,95));
      add(this.hostPane, new GridBagConstraints(1,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(6,6,6,6),0,0));
      add(this.addNewHost, new GridBagConstraints(2,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(6,6,6,6),0,0));
      add(this.wwName, new GridBagConstraints(0,2,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(6,6,6,6),0,0));
      wwNamesPane.setPreferredSize(new Dimension(200,95));
      add(this.wwNamesPane, new GridBagConstraints(1,2,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(6,6,6,6),0,0));
      add(this.addNewWWN,new GridBagConstraints(2,2,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(6,6,6,6),0,0));
      add(this.behaviors,new GridBagConstraints(0,3,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(6,6,6,6),0,0));
      add(this.behaviorsBox,new GridBagConstraints(1,3,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(6,6,6,6),0,0));
   }
}
