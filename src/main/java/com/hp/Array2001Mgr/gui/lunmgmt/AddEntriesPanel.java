/*
 * Builds a form for choosing a participant type, hosts, world wide names (WWNs), LUN numbers and a
 * permission, and getNewData turns the current selections into new entry vectors. Selecting hosts
 * filters the WWN list: index 0 shows the whole WWN model, and other hosts show only entries of
 * the form "wwn:host" whose host part matches. Hosts and WWNs come from a host data gatherer for
 * the target's host part, through a typed host, a typed bare WWN, or a full scan queued on ArrayDM
 * as a device command. Discovery replaces hostListModel and wwNamesListModel, and the listeners
 * read those fields, so they see the new models; user-added hosts and WWNs are kept in separate
 * models and merged back after each scan.
 */
package com.hp.Array2001Mgr.gui.lunmgmt;

import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.common.DeviceCommand;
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

public class AddEntriesPanel extends JPanel implements ActionListener
{
   /**
    * The host and WWN models passed in are assigned directly, not copied, so inserts made by this
    * panel change the caller's models until a discovery replaces them. lNames and permissions
    * become fixed list and combo contents.
    */
   public AddEntriesPanel(String [] participantType,  DefaultListModel hNames,
                          DefaultListModel wNames, Integer [] lNames,
                          String [] permissions)
   {
       // Gatherer used only by discovery; adding a single host creates its own gatherer in
       // actionPerformed.
       myHDG =  HostDataGathererFactory.getHostDataGatherer(getHostname());

       partType = new JLabel(rb.getStr("participanttype"));
       partTypeBox = new JComboBox(participantType);
       partTypeBox.addActionListener(this);

   	   discoverHosts = new SanButton (rb, "discoverHosts");

       hostName = new JLabel(rb.getStr("hostname"));
       hostListModel = hNames;
       hostList = new JList(hostListModel);
       ListSelectionModel hostSel = hostList.getSelectionModel();
       // An empty selection shows a new empty model, leaving wwNamesListModel intact; a selection
       // that includes index 0 shows the full WWN model even if other hosts are also selected; any
       // other selection shows a filtered copy and disables both add buttons.
       hostSel.addListSelectionListener (new ListSelectionListener() {
      	 public void valueChanged (ListSelectionEvent lse)
      	 {
            ListSelectionModel source = (ListSelectionModel) lse.getSource();
         if (source.isSelectionEmpty() == true)
         {
       	    wwNamesList.setModel(new DefaultListModel());
       	    addNewWWN.setEnabled(true);
            addNewHost.setEnabled(true);
         }
         else if (source.isSelectedIndex(0) == true)
         {
       	    wwNamesList.setModel (wwNamesListModel);
       	    addNewWWN.setEnabled(true);
            addNewHost.setEnabled(true);
         }
         else
         {
   	        addNewWWN.setEnabled(false);
       	    addNewHost.setEnabled(false);
       	    DefaultListModel tempModel = new DefaultListModel();
       	    Object[] sel = hostList.getSelectedValues();
       	    // The outer loop runs over WWNs, so the filtered list keeps model order. Example: with
       	    // "hostA" selected, "1000000000000001:hostA" is kept and "1000000000000002:hostB" is
       	    // not. A bare WWN has no colon, so indexOf gives -1, substring(0) is the whole string,
       	    // and it is kept only if it equals a selected host name.
       	    for (int i=0; i<wwNamesListModel.size(); i++)
       	    {
       	       for (int j=0; j<sel.length; j++)
       	       {
       		      String host = (String) sel[j];
       		      String wwn = (String) wwNamesListModel.get(i);
       		      int index = wwn.indexOf (":");
       		      String wwhost = wwn.substring(index +1);
       		      if (host.equals(wwhost) == true)
       			       tempModel.addElement(wwn);
   		       }

            }

   		    wwNamesList.setModel (tempModel);

         }
       }});
       hostPane = new JScrollPane (hostList);
       addNewHost = new SanButton (rb, "addnewhost");
       addNewHost.addActionListener(this);

       discoverHosts.addActionListener(this);

       wwName = new JLabel(rb.getStr("wwname"));
       wwNamesListModel = wNames;
       wwNamesList = new JList(wwNamesListModel);
       wwNamesPane= new JScrollPane (wwNamesList);
       addNewWWN = new SanButton (rb, "addnewwwn");
       addNewWWN.addActionListener(this);

       luns = new JLabel(rb.getStr("luns"));
       lunsList = new JList(lNames);
       lunsPane = new JScrollPane (lunsList);

       permis = new JLabel(rb.getStr("permissionslabel"));
       permissionsBox = new JComboBox(permissions);

       setLayout (new GridBagLayout());
       layoutItems();
   }

   /**
    * Returns a Vector of four-element Vectors: participant type, bare WWN (empty for the default
    * type), LUN Integer, permission. For the default type it makes one entry per selected LUN;
    * otherwise it makes every LUN by WWN pair with LUN as the outer loop, so 2 LUNs and 3 WWNs
    * give 6 entries. On invalid input it shows a message and returns an empty Vector.
    */
   public Vector getNewData()
   {
       // Get listbox information, then construct Vector of new entries
       // format for new lun:
       //     Vector elements are:
       //     partType = (String)
       //     hostName, wwName = (String)
       //     lunNum = (Integer)
       //     lunAtt = (String)
       Vector myNewEntries = new Vector();
       // Strips the ":host" suffix so entries carry only the WWN itself.
       Object[] selectedNames = realWWName(wwNamesList.getSelectedValues ());
       Object[] selectedLuns = lunsList.getSelectedValues();
       String participant = (String) partTypeBox.getSelectedItem ();

       // The default type needs no WWN selection, so with the default type and no LUNs selected
       // the check passes, the loop runs zero times, and an empty Vector is returned without any
       // message.
       if (((selectedNames.length != 0 && selectedLuns.length != 0)
             || participant.equals(rb.getStr("default")) )
             && (permissionsBox.getSelectedIndex () > -1))
       {
          for (int i=0; i<selectedLuns.length; i++)
          {
            if (participant.equals(rb.getStr("default")))
            {
               Vector entry = new Vector(4);
               entry.add ((String)partTypeBox.getSelectedItem());
               entry.add ("");
               entry.add ((Integer) selectedLuns[i]);
               entry.add ((String) permissionsBox.getSelectedItem ());
               myNewEntries.add (entry);
            }
            else
            {
               for (int j=0; j<selectedNames.length; j++)
               {
                  Vector entry = new Vector(4);
                  entry.add ((String)partTypeBox.getSelectedItem());
                  entry.add ((String)selectedNames[j]);
                  entry.add ((Integer) selectedLuns[i]);
                  entry.add ((String) permissionsBox.getSelectedItem ());
                  myNewEntries.add (entry);
               }
            }
          }
       }
       else if (permissionsBox.getSelectedIndex () < 0)
            ExceptionHandler.showMessage (rb.getStr("permissionsinvalid"),
                                          rb.getStr("addentrieserror"));
       else
            ExceptionHandler.showMessage (rb.getStr("lunsorwwnamesnotsel"),
                                          rb.getStr("addentrieserror"));

       return myNewEntries;
   }

   /**
    * Only selections are reset here; the enabled state of the lists and add buttons is left to the
    * combo's action handling.
    */
   public void restoreDefaults()
   {
       partTypeBox.setSelectedItem(rb.getStr("wwn"));
	   hostList.clearSelection();
	   wwNamesList.clearSelection();
	   lunsList.clearSelection();
	   permissionsBox.setSelectedItem(rb.getStr("none"));
   }

   /**
    * Takes the target name up to its first colon, e.g. "name:rest" gives "name"; a name with no
    * colon gives "localhost".
    */
   private String getHostname() {
       String doName = ArrayDM.getTargetName();

           int pos = doName.indexOf(":");

           if (pos == -1)
               return "localhost";
           else
           return doName.substring(0,pos);


       }

   /**
    * Returns a new array of the same length and order; the input array is not changed.
    */
   private Object[] realWWName(Object[] list)
   {
       // This method takes an array of values from a JList that are in
       // the form xxxxxxxxxxxxxxxx:hostname and reduces them to a simple
       // xxxxxxxxxxxxxxxx.  A value without a ":" is left as is.

       Object[] bareNames = new Object[list.length];
       for (int i=0; i<bareNames.length; i++)
         {
       	    String wwn = (String) list[i];
       	    int index = wwn.indexOf(":");
       	    if (index != -1)
       	    {
       	       bareNames[i] = wwn.substring(0, index);
            }
       	    else
               bareNames[i] = wwn;
         }

       return bareNames;
   }

   /**
    * Adding a host, adding a WWN and starting discovery each run on a new thread, so the event
    * thread returns while dialogs and remote calls proceed.
    */
   public void actionPerformed (ActionEvent ae)
   {
       Object source = ae.getSource();
       if (source == addNewHost)
       {
          Runnable myRunnable = new Runnable()
          {
		     public void run()
             {
       	        JPanel p = new JPanel (new GridLayout(1,2));
                p.setBorder (BorderFactory.createEmptyBorder (15, 10, 15, 10));
        		JTextField hostName = new JTextField(15);

       		    JLabel label = new JLabel (rb.getStr("newhost"));
       		    p.add (label);
                p.add (hostName);

   	   	        // Only a return value of 3 with non-empty text leads on to the lookup; any other
   	   	        // result closes the dialog with no change.
   	   	        int returnVal = HpOptionPane.createHpDialog
       	            (AddEntriesPanel.this,
   		            p,
   			        rb.getStr("addnewhosttitle"),
         		    2,
         		    0,
         		    null,
         		    false);

                try
                {
   		            if (returnVal == 3 && hostName.getText().length() != 0)
                    {
                        setCursor (new Cursor(Cursor.WAIT_CURSOR));
                        HostDataGatherer_IF hdg = HostDataGathererFactory.getHostDataGatherer(getHostname());
             	        addedHost = hostName.getText();


       		            if (hdg != null)
       		            {
                           // An empty result shows the "nowwnames" message; any exception other
                           // than RemoteException reaches the catch below and shows that same
                           // message.
                           Vector wwns = hdg.getUniqueNodeWWNs(addedHost);

       			           if (wwns.size() > 0)
       			           {
                               // A host already in the list is ignored without a message.
                               if (hostListModel.contains(addedHost) == false)
                               {  // check for wwn already present in the list first
      			   	              boolean wwnExists = false;
				                  for (int i=0; i<wwns.size(); i++)
				                  {
				                     String wwName = (String) wwns.get(i);
				                     // Each WWN not yet present is inserted at index 0 as
				                     // "wwn:host" before it is known whether the host will be
				                     // accepted. wwnPresent matches substrings, so a bare or
				                     // suffixed entry holding the same WWN counts as present.
				                     if (wwnPresent(wwName) == false)
				                     {
				                        wwName = wwName + ":" + addedHost;
        		                        wwNamesListModel.insertElementAt (wwName, 0);
        		                        userAddedWwNames.insertElementAt (wwName, 0);
        		                     }
         			                 else
         			                 {
      				                    wwnExists = true;
       				                 }
      				              }

                                  // Any WWN already present rejects the host, and its new WWNs
                                  // inserted above are taken out again.
                                  if (wwnExists == false)
                                  {
      		                         // In an empty model, the all entry goes first and the host
      		                         // second; if index 0 holds the all entry, the host goes at
      		                         // index 1. In any other case the host model is left
      		                         // unchanged, but the host is still recorded in
      		                         // userAddedHosts.
      		                         if (hostListModel.size() == 0)
      		                         {
             		                    hostListModel.addElement (rb.getStr("allstring"));
             		                    hostListModel.addElement (addedHost);
                                     }
                                     else if (hostListModel.get(0) == rb.getStr("allstring"))
                                          hostListModel.insertElementAt (addedHost, 1);

                                     userAddedHosts.insertElementAt (addedHost, 0);
                                     // Selecting the host fires the selection listener, so the WWN
                                     // list is filtered to this host and both add buttons are
                                     // disabled.
                                     hostList.setSelectedValue (addedHost, true);
       		                      }
                                  else
                                  {
                                      // Removes "wwn:addedHost" for every returned WWN, including
                                      // ones that were never inserted. removeElement drops the
                                      // first equal element and does nothing if there is none.
                                      for (int i=0; i<wwns.size(); i++)
                                      {
                                         wwNamesListModel.removeElement (wwns.get(i) + ":" + addedHost);
                                         userAddedWwNames.removeElement (wwns.get(i) + ":" + addedHost);
                                      }
                                      ExceptionHandler.showMessage(rb.getStr("hostexists"),
                                                                   rb.getStr("addnewhosttitle"));
                                  }
       		                     }
          		              }
                              else
                                 ExceptionHandler.showMessage(rb.getStr("nowwnames"),
                                                              rb.getStr("addnewhosttitle"));

                              setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
              		     }
                     }
                     else if (hostName.getText().length() == 0 && returnVal == 3)
                 	 {
                         ExceptionHandler.showErrorMessage (AddEntriesPanel.this,
                            rb.getStr("invalidhost"),
                            rb.getStr("addnewhosterror"));
         	         }
                }
                catch (RemoteException e)
                {
      	            ExceptionHandler.showMessage(AddEntriesPanel.this, e);
       	        }
                catch (Exception e)
                {
       	            ExceptionHandler.showMessage(rb.getStr("nowwnames"),
                                                 rb.getStr("addnewhosttitle"));
                }
                setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
             }

          };

          Thread myThread = new Thread (myRunnable);
          myThread.start();
       }
       else if (source == addNewWWN)
       {
          Runnable myRunnable = new Runnable ()
          {
	    	 public void run()
	         {
                JPanel p = new JPanel (new GridLayout(1,2));
                p.setBorder (BorderFactory.createEmptyBorder (15, 10, 15, 10));
                JTextField wwName = new JTextField(16);

                JLabel label = new JLabel (rb.getStr("newwwn"));
                p.add (label);
                p.add (wwName);

                int returnVal = HpOptionPane.createHpDialog
                    (AddEntriesPanel.this,
                      p,
                      rb.getStr("addnewwwnametitle"),
                      2,
                      0,
                      null,
                      false);

                // A typed WWN is stored bare, with no host suffix, so the host filter hides it;
                // the all entry is therefore ensured and selected below so the full list,
                // including the new WWN, is shown.
                if (returnVal == 3 && wwName.getText().length() != 0)
                {
                   setCursor (new Cursor (Cursor.WAIT_CURSOR));
                   addedWWN = wwName.getText();
                   // The order of these checks means an invalid WWN always gets "invalidwwn", even
                   // when it is also present; "wwnexists" appears only for a valid WWN that is
                   // present.
                   if (wwnPresent(addedWWN) != true && validWWName(addedWWN) == true)
                   {
                       wwNamesListModel.insertElementAt (addedWWN, 0);
                       // contains checks the whole model, so an all entry found at a position
                       // other than 0 is not moved.
                       if (hostListModel.contains(rb.getStr("allstring")) == false)
                          hostListModel.insertElementAt(rb.getStr("allstring"), 0);

                       hostList.setSelectedValue(rb.getStr("allstring"), true);
                       userAddedWwNames.insertElementAt (addedWWN, 0);
                   }
                   else if (validWWName(addedWWN) != true)
                   {
                      ExceptionHandler.showErrorMessage (AddEntriesPanel.this,
                         rb.getStr("invalidwwn"),
                         rb.getStr("addwwnerror"));
                   }
                   else if (wwnPresent(addedWWN) == true)
                   {
                      ExceptionHandler.showErrorMessage (AddEntriesPanel.this,
                         rb.getStr("wwnexists"),
                         rb.getStr("addwwnerror"));
                   }
                   setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
                else if (returnVal == 3 && wwName.getText().length() == 0)
       	        {
                   ExceptionHandler.showErrorMessage (AddEntriesPanel.this,
                        rb.getStr("invalidwwn"),
                        rb.getStr("addwwnerror"));
        	    }
             }

          };

          Thread myThread = new Thread (myRunnable);
          myThread.start();
       }
       else if (source == partTypeBox)
       {
           // The "default" type clears and disables both lists and add buttons; "wwn" re-enables
           // them; any other item leaves them as they are.
           String selection = (String) partTypeBox.getSelectedItem ();
           if (selection.equals(rb.getStr("default")))
           {
              // Clearing a non-empty host selection fires the listener, which swaps in an empty
              // WWN model and re-enables both add buttons, so the disabling calls must come after
              // the clear.
              if (hostList.getSelectedValues().length > 0)
                 hostList.clearSelection();
       		  hostList.setEnabled(false);
       		  addNewHost.setEnabled(false);
       		  if (wwNamesList.getSelectedValues().length > 0)
       		       wwNamesList.clearSelection();
       		  wwNamesList.setEnabled(false);
       		  addNewWWN.setEnabled(false);
           }
       	   else if (selection.equals (rb.getStr ("wwn")))
       	   {
              hostList.setEnabled(true);
              addNewHost.setEnabled(true);
              wwNamesList.setEnabled(true);
              addNewWWN.setEnabled(true);
           }
       }
       else if (source == discoverHosts)
       {
         Runnable myRunnable = new Runnable ()
         {
	        public void run()
            {
               // The flags are reset before queueing; DiscoverHostsDC sets them again when its
               // command runs.
               discoveryDone = false;
     		   discoveryCanceled = false;
     		   ArrayDM.instance ().queueDeviceCommand(new DiscoverHostsDC());
            }
         };
         Thread myThread = new Thread(myRunnable);
         myThread.start();
       }

   }

   /**
    * Matches by substring, so "1000000000000001" is found in "1000000000000001:hostA". It returns
    * true if any entry contains the value, and the loop keeps going after a match.
    */
   private boolean wwnPresent(String wwn)
   {
      boolean result = false;

      for (int i=0; i < wwNamesListModel.size(); i++)
      {
	     String entry = (String) wwNamesListModel.get(i);
	     if (-1 != entry.indexOf(wwn))
	         result = true;
      }

      return result;
   }

   /**
    * Inner class, so doCommand works directly on the panel's buttons, cursor and models.
    */
   class DiscoverHostsDC implements DeviceCommand
   {
      public DiscoverHostsDC()
      {
      }

      public void doCommand ()
      {
         // The discover button stays disabled for the whole scan and is enabled again after the
         // monitor closes.
         setCursor(new Cursor (Cursor.WAIT_CURSOR));
         discoverHosts.setEnabled(false);
         ProgressMonitor addEntriesProgress = new ProgressMonitor
           (AddEntriesPanel.this,
           rb.getStr("hostandwwncompile"),
           "", 0, 100);
         // The monitor pops up after 1 ms, and its progress runs from 0 to 100.
         addEntriesProgress.setMillisToPopup(1);

         if (addEntriesProgress.isCanceled() == false)
         {
            getHostsNWWNames (addEntriesProgress);
         }

	     discoveryDone = true;

		 if (addEntriesProgress.isCanceled()==true)
		 {
		   discoveryCanceled = true;
		 }
         // The progress need not reach its maximum (one host, or an exception), so the monitor is
         // closed here.
         addEntriesProgress.close();
         discoverHosts.setEnabled(true);
         setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
      }

   }


   /**
    * Builds new host and WWN models from a host scan and installs them only if the scan was not
    * canceled; a canceled scan leaves the current models as they were.
    */
   private void getHostsNWWNames(ProgressMonitor prog)
   {
      prog.setMillisToPopup(1);
      System.currentTimeMillis();
      DefaultListModel discHosts = new DefaultListModel();
      DefaultListModel discWWNames = new DefaultListModel();
      try
      {
         if (myHDG != null)
         {
       	    String[] hostScan = myHDG.scanForHosts();

       	    // Hosts are sorted by name before scanning, so discovered hosts appear in name order
       	    // after the all entry.
       	    Arrays.sort(hostScan);

    	    // The new model gets its own all entry, whatever the current model holds.
    	    if (hostScan.length != 0)
    	       discHosts.addElement (rb.getStr("allstring"));

       	    for (int i=0;i<hostScan.length && !prog.isCanceled(); i++)
       	    {
       	   	  Vector hostWWNames = myHDG.getUniqueNodeWWNs(hostScan[i]);
          	  // Hosts reporting no WWNs are left out of the host list, and only WWNs that pass
          	  // validWWName are added, each suffixed with ":host".
          	  if(hostWWNames.size()>0)
          	  {
          	 	 discHosts.addElement(hostScan[i]);
          	 	 for (int j = 0; j < hostWWNames.size(); j++)
                 {
      	            String wwName = (String)hostWWNames.get(j);
      	            if(validWWName(wwName)==true)
      	            {
                         wwName = wwName + ":" + hostScan[i];
      	            	 discWWNames.addElement(wwName);
      	            }
      	         }
          	  }
       	   	  // Progress is i / (n - 1) * 100, e.g. with 5 hosts the host at i = 2 gives 50 and
       	   	  // the last host gives 100.
       	   	  double progress = (i*1.0)/((hostScan.length - 1)*1.0)*100.0;
       	   	  prog.setProgress( (int)progress);
       	    }

       	    if (prog.isCanceled()==false)
       	    {
       		  for (int i=0; i<userAddedHosts.size(); i++)
       		  {
       		    // The all entry goes in once, at index 0, and each user-added host right after
       		    // it.
       		    if (discHosts.size() > 0)
       		    {
       		 	    // userAddedHosts holds the newest host at index 0, and each host is inserted
       		 	    // at index 1, so the user-added hosts end up oldest first, right after the all
       		 	    // entry and ahead of the discovered hosts.
       		 	    discHosts.insertElementAt (userAddedHosts.get(i), 1);
       		    }
         	    else
       		    {
          		   discHosts.insertElementAt (rb.getStr("allstring"), 0);
          		   discHosts.insertElementAt (userAddedHosts.get(i), 1);

                }
       	       }
               // Both the list and the field switch to the new model, so later adds and the
               // selection listener use it; the model passed to the constructor is no longer used
               // by this panel.
               hostList.setModel(discHosts);
       	       hostListModel = discHosts;

       	       // Inserting each user-added WWN at index 0 reverses their stored newest-first
       	       // order, so they come before the discovered WWNs, oldest first.
       	       for (int i=0; i<userAddedWwNames.size(); i++)
       		      discWWNames.insertElementAt(userAddedWwNames.get(i), 0);


       		   // This empties the model passed in as wNames. The WWN list shows discWWNames at
       		   // once, like the host list its new model.
       		   wwNamesListModel.removeAllElements();
               wwNamesListModel = discWWNames;
               wwNamesList.setModel(wwNamesListModel);
       	    }
         }
      }
      catch (RemoteException e)
      {
            ExceptionHandler.showMessage(AddEntriesPanel.this, e);
      }
      catch (Exception ex) {
      }
   }

   /**
    * Accepts exactly 16 characters, each one that Character.digit reads in radix 16. For example,
    * "1000000000000001" passes, a 15-character string fails, and any 'g' fails.
    */
   private boolean validWWName (String wwName)
   {
       if (wwName.length() == 16)
       {
          char[] ca = wwName.toCharArray();
    	  boolean badChar = false;
    	  for (int i=0; i<ca.length; i++)
          {
                       if(Character.digit(ca[i],16) < 0)
                       {
                              badChar=true;
                       }
          }
          if(badChar==false)
          return true;

       }
       return false;
   }


   /**
    * Five rows in three columns: type and discover button; host list and add host button; WWN list
    * and add WWN button; LUN list; permission. All weights are zero, so components keep their
    * preferred sizes, which are set here for the scroll panes.
    */
   private void layoutItems()
   {
       setBorder (BorderFactory.createEmptyBorder(10, 5, 10, 5));
       add (partType, new GridBagConstraints(0,0,1,1,0,0,
      	  GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(6,6,6,6),0,0));
       add (partTypeBox, new GridBagConstraints(1,0,1,1,0,0,
          GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(6,6,6,6),0,0));

       add (discoverHosts, new GridBagConstraints(2,0,1,1,0,0,
          GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(6,6,6,6),0,0));

       add (hostName, new GridBagConstraints(0,1,1,1,0,0,
          GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(6,6,6,6),0,0));
       hostPane.setPreferredSize(new Dimension (200, 95));
       add (hostPane, new GridBagConstraints(1,1,1,1,0,0,
           GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(6,6,6,6),0,0));
       add (addNewHost, new GridBagConstraints(2,1,1,1,0,0,
           GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(6,6,6,6),0,0));

       add (wwName, new GridBagConstraints(0,2,1,1,0,0,
          GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(6,6,6,6),0,0));
       wwNamesPane.setPreferredSize(new Dimension (200, 95));
       add (wwNamesPane, new GridBagConstraints(1,2,1,1,0,0,
           GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(6,6,6,6),0,0));
       add (addNewWWN, new GridBagConstraints(2,2,1,1,0,0,
           GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(6,6,6,6),0,0));

       add (luns, new GridBagConstraints(0,3,1,1,0,0,
          GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(6,6,6,6),0,0));
       lunsPane.setPreferredSize(new Dimension (200, 60));
       add (lunsPane, new GridBagConstraints(1,3,1,1,0,0,
           GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(6,6,6,6),0,0));

       add (permis, new GridBagConstraints(0,4,1,1,0,0,
          GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(6,6,6,6),0,0));
       add (permissionsBox, new GridBagConstraints(1,4,1,1,0,0,
           GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(6,6,6,6),0,0));
   }

   /**
    * Shared resource lookup; every label, message and special list item, such as the all and
    * default entries, is compared by the string it returns.
    */
   private static Message rb =
      new Message ("com.hp.Array2001Mgr.gui.lunmgmt.lunmgmt");
   private HostDataGatherer_IF myHDG;
   private SanButton addNewHost;
   private SanButton addNewWWN;
   private SanButton discoverHosts;
   private boolean discoveryDone;
   private boolean discoveryCanceled;
   private JList hostList;
   private JList wwNamesList;
   private JList lunsList;
   private JScrollPane hostPane;
   private JScrollPane wwNamesPane;
   private JScrollPane lunsPane;
   private JComboBox permissionsBox;
   private JComboBox partTypeBox;
   private String addedHost;
   private String addedWWN;
   private DefaultListModel myHostListModel;
   /**
    * Current host model, replaced on each completed discovery; the host dialog and the listener
    * read it through this field.
    */
   private DefaultListModel hostListModel;
   /**
    * Current WWN model, holding "wwn:host" entries and bare user-typed WWNs, and replaced on each
    * completed discovery.
    */
   private DefaultListModel wwNamesListModel;
   /**
    * Hosts and WWNs added by the user, newest at index 0; they outlive model replacement and are
    * merged into each new discovery result.
    */
   private DefaultListModel userAddedHosts = new DefaultListModel();
   private DefaultListModel userAddedWwNames = new DefaultListModel();

   private JLabel partType;
   private JLabel hostName;
   private JLabel wwName;
   private JLabel luns;
   private JLabel permis;
}
