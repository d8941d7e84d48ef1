/*
 * Swing panel for viewing and editing an array's LUN security table: it reads the table and the
 * security-enabled setting from the array, lets the user add, edit, delete and copy entries, saves
 * or loads the table through a file, and writes it back under an advisory lock. Button and popup
 * clicks meet in actionPerformed, and eight of the ten actions start a new thread. Table reads and
 * writes, LUN fetches, and password and enable changes are queued as DeviceCommands on ArrayDM.
 * Two row lists are kept: myData backs the table, and newEntries queues rows, delete-type rows
 * included, for an append write; each table read rebuilds both. changesPending and the red
 * saveStatus label track edits not yet written or saved, and myPassword, asked for by
 * displayPassword, serves every table read and write.
 */
package com.hp.Array2001Mgr.gui.lunmgmt;

import com.hp.Array2001Mgr.common.CCommonFileIO;
import com.hp.Array2001Mgr.common.CommonFileIO;
import com.hp.Array2001Mgr.common.ScaledConstraints;
import com.hp.Array2001Mgr.common.ScaledLayout;
import com.hp.Array2001Mgr.common.SecurityFileReaderWriter;
import com.hp.Array2001Mgr.common.Utilities;
import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.ArrayModelListener;
import com.hp.Array2001Mgr.gui.common.DeviceCommand;
import com.hp.Array2001Mgr.gui.common.ExceptionHandler;
import com.hp.Array2001Mgr.gui.common.HpOptionPane;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.common.NoEnterRadioButton;
import com.hp.Array2001Mgr.gui.common.SanButton;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayLunInfo;
import com.hp.HpPanDev.Array2001Obj.ArraySecurity;
import com.hp.HpPanDev.Array2001Obj.CArraySecurity;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.HpPanDev.SanDevice.ScsiException;
import com.hp.PanUtils.ConfigParams.PanConfigParams;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This is the base panel for Security Manager.
 */
public class SecureManagerPanel
   extends javax.swing.JPanel
   implements ActionListener, ChangeListener
{
    
    /**
     * Builds the table, popup, status area and button panel, then registers a listener on ArrayDM.
     * Nothing is read from the array here, so the table starts empty until readInfo or loadFile
     * fills it. createPopup is called before the table listeners are added, so the popup items
     * those listeners enable and disable already exist.
     */
    public SecureManagerPanel()
    {
        super( new ScaledLayout() );
        
        // The Array object is taken once from ArrayDM and kept in array. Every device command, and
        // every file read or write below, goes through it.
        array = ArrayDM.instance().getArray();
        hNames = new DefaultListModel();
        wNames = new DefaultListModel();
        
        fc = new JFileChooser();
                // The chooser opens in the directory named by the BASE_SECURE_DIR configuration
                // key, or in the parent of the working directory when the key is absent. The same
                // chooser serves both saveTable and loadFile.
                baseDir = PanConfigParams.getKeyValue("BASE_SECURE_DIR",
                                                  ".." + File.separatorChar);
        fc.setCurrentDirectory(new File(baseDir));
        fc.setAcceptAllFileFilterUsed(true);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        
        // An empty myPassword is what makes displayPassword prompt on first use. It stays empty
        // until a prompt is confirmed with OK or a password change is accepted by the array.
        myPassword = new String("");
        // These four counters only gate the one-time reminder dialogs: each reminder is shown
        // while its counter is still zero.
        addEntriesCount = 0;
        deleteTimes = 0;
        editTimes = 0;
        loadFileTimes = 0;  // increments each time you click loadFile so that we can
                            // show the warning message only once.
        
        readOnlyStr = PanConfigParams.getKeyValue("GUI_READ_ONLY", "false");
        // Read-only holds only when the GUI_READ_ONLY value is exactly "true"; "TRUE" or "yes"
        // give false. When it holds, setupPanels leaves out the button panel, but the popup menu
        // stays attached to the table.
        readOnly = readOnlyStr.equals(String.valueOf(true));
        // lunsRetrieved is the handshake between the addEntries thread and AddEntriesDC.
        // changesPending marks edits that are not yet written to the array or saved to a file.
        lunsRetrieved = false;
        changesPending = false;
        createPopup();
        // myData is the row store handed to the table model and refilled by a refresh; its
        // capacity starts at 1000 rows and grows 1000 at a time. newEntries is a separate queue of
        // rows, including delete-type rows, that an append write sends to the array.
        myData = new Vector(1000, 1000);
        newEntries = new Vector();
        // Every row, here and in the methods below, is a four-element Vector in columnNames order.
        myTableModel = new SecureTableModel(columnNames, 0, myData);
        secureTable = new SecureManagerTable(myTableModel);
        
        /**
         * This listener will bring up a popup menu when the user clicks on
         * the table with the right mouse button.
         */
        secureTable.addMouseListener(new MouseAdapter()
                                     {
                                         // Only a press whose modifiers equal exactly BUTTON3_MASK
                                         // opens the popup at the pointer. A right press with
                                         // Shift or Ctrl held adds more bits, so the equality
                                         // fails and no menu appears.
                                         public void mousePressed(MouseEvent me)
                                         {
                                             int n = me.getModifiers();
                                             if (n == InputEvent.BUTTON3_MASK)
                                             {
                                                 popup.show(secureTable, me.getX(), me.getY());
                                             }
                                         }
                                     });
        
        /**
         * This listener will enable/disable the Edit and Delete buttons when
         * the table option is changed.
         */
        ListSelectionModel rowSM = secureTable.getSelectionModel();
        
        rowSM.addListSelectionListener( new ListSelectionListener()
                                        {
                                            public void valueChanged(ListSelectionEvent e)
                                            {
                                                // The source is the table's selection model. An
                                                // empty selection disables Edit and Delete, a single
                                                // selected row enables both, and several selected
                                                // rows enable only Delete, since editEntry takes one
                                                // index. When the model holds no rows but something
                                                // is still selected, the controls keep their state.
                                                ListSelectionModel source = (ListSelectionModel)e.getSource();
                                                
                                                if(source.isSelectionEmpty())
                                                {
                                                    buttons[EDIT_ENTRY].setEnabled(false);
                                                    buttons[DELETE_ENTRY].setEnabled(false);
                                                    pEditEntry.setEnabled(false);
                                                    pDeleteEntry.setEnabled(false);
                                                }
                                                else if((source.getMaxSelectionIndex() == source.getMinSelectionIndex()) && (myTableModel.getRowCount() > 0))
                                                {
                                                    buttons[EDIT_ENTRY].setEnabled(true);
                                                    buttons[DELETE_ENTRY].setEnabled(true);
                                                    pEditEntry.setEnabled(true);
                                                    pDeleteEntry.setEnabled(true);
                                                }
                                                else if(myTableModel.getRowCount() > 0)
                                                {
                                                    buttons[EDIT_ENTRY].setEnabled(false);
                                                    buttons[DELETE_ENTRY].setEnabled(true);
                                                    pEditEntry.setEnabled(false);
                                                    pDeleteEntry.setEnabled(true);
                                                } 
                                            }
                                        });
        
        tablePanel = new JPanel(new BorderLayout());
        buttonPanel = new JPanel(new ScaledLayout());

        JPanel enabledPanel = new JPanel();
        JPanel changesPanel = new JPanel();
        // statusPanel shows the security-enabled field in its centre and the saveStatus label
        // beneath it.
        statusPanel = new JPanel(new BorderLayout());
        enabledPanel.add(new JLabel(rb.getStr("securitystatus")));
        // saveStatus shows the changespending text in red while edits are pending, and it is set
        // back to a single space when they are written, saved or discarded.
        saveStatus = new JLabel( " " );
        saveStatus.setForeground(Color.red);
        changesPanel.add(saveStatus);
        statusField = new JTextField();
        statusField.setEditable(false);
        statusField.setBorder(BorderFactory.createLoweredBevelBorder());
        // The field starts on the disable text. ReadTableDC, EnableDisableDC and GML then set it
        // from the array's settings.
        statusField.setText(rb.getStr("disable"));
        enabledPanel.add(statusField);
        statusPanel.add(enabledPanel, BorderLayout.CENTER);
        statusPanel.add(changesPanel, BorderLayout.SOUTH);
        
        setupPanels();
        
        // GML keeps statusField in step with status updates from ArrayDM, without a table read.
        ArrayDM.instance().addArrayModelListener(new GML());
        
    }

    /**
     * Reports changesPending. Every local add, edit, delete, copy and file load sets it. A refresh
     * that discards edits, a save whose last progress event did not fail, and a WriteTableDC whose
     * try block completes all clear it.
     */
    public boolean needSave()
    {
        return changesPending;
    }
    
    /**
     * Creates the popup menu
     */
     
    private void createPopup()
    {
        // Each popup item is wired to the same ActionListener as its button, so actionPerformed
        // treats both alike. Change password and enable/disable have no popup item. Apply starts
        // disabled, like the write button, until an edit or a load enables it.
        popup = new JPopupMenu();
        
        pReadTable = new JMenuItem(rb.getStr("refreshTable"));
        pApplyChanges = new JMenuItem(rb.getStr("writeTable"));
        pSaveToFile = new JMenuItem(rb.getStr("saveToFile"));
        pLoadFile = new JMenuItem(rb.getStr("loadFile"));
        pAddTableEntries = new JMenuItem(rb.getStr("addEntries"));
        pEditEntry = new JMenuItem(rb.getStr("editEntry"));
        pDeleteEntry = new JMenuItem(rb.getStr("deleteEntry"));
        pCopyPermissions = new JMenuItem(rb.getStr("copyPermis"));
        
        pReadTable.addActionListener(this);
        pApplyChanges.addActionListener(this);
        pSaveToFile.addActionListener(this);
        pLoadFile.addActionListener(this);
        pAddTableEntries.addActionListener(this);
        pEditEntry.addActionListener(this);
        pDeleteEntry.addActionListener(this);
        pCopyPermissions.addActionListener(this);
        
        popup.add(pEditEntry);
        popup.add(pDeleteEntry);
        popup.addSeparator();
        popup.add(pReadTable);
        popup.add(pApplyChanges);
        popup.add(pSaveToFile);
        popup.add(pLoadFile);        
        popup.add(pAddTableEntries);
        popup.add(pCopyPermissions);
        pApplyChanges.setEnabled(false);

    }
    
    
    
    /**
     * Sets up and draws the panels of this JPanel.
     */
    private void setupPanels()
    {
        // set up the constraints for various panels & buttons
        float tablePanelWidth = (float)0.79;
        float widthButtons = (float)0.183;
        float tablePanelHeight = (float)0.975;
        float heightButtons = (float)0.85;
        float x1 = (float).005;
        // Positions are fractions of this panel. The table spans x 0.005 to 0.795 and y 0.005 to
        // 0.98. The button panel starts at x2 = 0.005 + 0.79 + 0.007 = 0.802, ends at 0.985, and
        // is 0.85 high.
        float x2 = x1 + tablePanelWidth + (float) .007;
        float y1 = (float).005;
      
        // -----------------  Setup panels and add them
        setupButtons();

        // setupButtons has already filled buttonPanel, so it is complete before it is added below.
        // The scroll pane lets long tables scroll while the status panel stays fixed beneath them.
        tablePanel.add(new JScrollPane(secureTable), BorderLayout.CENTER);
        tablePanel.add(statusPanel, BorderLayout.SOUTH);
                
        cAdd(tablePanel, this, x1, y1, tablePanelWidth, tablePanelHeight);
        if (!readOnly)      
            cAdd(buttonPanel, this, x2, y1,  widthButtons, heightButtons);
    }
    
    /**
     * Helper routine to add buttons to button panel.
     */
    private void setupButtons()
    {
        float x, y, width, height, inc;
        // Buttons stack from the top in array order at x 0.05 with width 0.95 of buttonPanel. Each
        // is 0.08 high with a 0.02 gap, so button i starts near y = 0.10 * i, and the tenth,
        // COPY_PERMISSIONS, spans about 0.90 to 0.98.
        x = (float).05;
        y = (float).0;
        width = (float) .95;
        height = (float).08;
        inc = (float).02;
        for (int i = 0; i < buttons.length; ++i)
        {
            buttons[i].addActionListener(this);
            cAdd(buttons[i], buttonPanel, x, y, width, height);
            y += height + inc;
        }
        
        // Before any read, only refresh, load and add are usable. The others need a table from the
        // array or a file, and readDOSecurityInfo, loadFile or an edit enables them; Edit and
        // Delete then follow the selection.
        buttons[REFRESH_TABLE].setEnabled(true);
        buttons[WRITE_TABLE].setEnabled(false);
        buttons[SAVE_TO_FILE].setEnabled(false);
        buttons[LOAD_FILE].setEnabled(true);
        buttons[ADD_ENTRIES].setEnabled(true);
        buttons[EDIT_ENTRY].setEnabled(false);
        buttons[DELETE_ENTRY].setEnabled(false);
        buttons[CHANGE_PASSWORD].setEnabled(false);
        buttons[ENABLE_DISABLE_SM].setEnabled(false);
        buttons[COPY_PERMISSIONS].setEnabled(false);
    }
    
    /**
     * Helper routine to allow ScaledConstraints to be specified with percentages
     * of panels.
     */
    private void cAdd(Component c, JPanel j, float x, float y, float w, float h )
    {
        // ScaledConstraints take x, y, width and height as fractions of the parent, and both
        // callers pass panels built with a ScaledLayout.
        j.add( c, new ScaledConstraints( x, y, w, h ) );
    }    
    
    /**
     * Listens to button pushes and acts accordingly
     */
    public void actionPerformed(ActionEvent ae)
    {
        // Each command is matched by identity against its button and, where one exists, its popup
        // item. Edit reads the selected row on the event thread and passes both the index and the
        // model's entry to editEntry. With no selection, getSelectedRow is -1, and the selection
        // listener keeps Edit disabled in that state.
        Object source = ae.getSource();
        
        if ((source == buttons[REFRESH_TABLE]) || (source == pReadTable))
            readInfo();
        else if ((source == buttons[WRITE_TABLE]) || (source == pApplyChanges))
            writeInfo();
        else if ((source == buttons[SAVE_TO_FILE]) || (source == pSaveToFile))
            saveTable();
        else if ((source == buttons[LOAD_FILE]) || (source == pLoadFile))
            loadFile();
        else if ((source == buttons[ADD_ENTRIES]) || (source == pAddTableEntries))
            addEntries();
        else if ((source == buttons[EDIT_ENTRY]) || (source == pEditEntry))
            editEntry(secureTable.getSelectedRow(), myTableModel.getEntry(secureTable.getSelectedRow()) );
        else if ((source == buttons[DELETE_ENTRY]) || (source == pDeleteEntry))
            deleteEntry();
        else if (source == buttons[CHANGE_PASSWORD])
            changePassword();
        else if (source == buttons[ENABLE_DISABLE_SM])
            enableDisable();
        else if ((source == buttons[COPY_PERMISSIONS]) || (source == pCopyPermissions))
            copyPermissions();
        
    }
    
    
   /**
     * Initiates a background command that reads the security settings and
     * the security table from the Array.
     */
    public void readInfo()
    {
        // Returns at once. A new thread hands a ReadTableDC to ArrayDM's command queue, and the
        // settings read, the password prompt and the table update all happen there. WriteTableDC
        // calls this after a write so the display shows what the array holds.
        Runnable myRunnable = new Runnable() 
        { 
            public void run() 
            {
                ArrayDM.instance().queueDeviceCommand(new ReadTableDC()); 
            }
        };
        
        Thread myThread = new Thread(myRunnable);
        myThread.start();
    }
    
    
    /**
     * Passes parameter to array object to retrieve DO security info into vector.
     */
    class ReadTableDC implements DeviceCommand
    {
        public ReadTableDC()
        {
        }
        
        
        /**
         * Works in order: read the settings and update the status field, make sure a working
         * password is known, then read the security table and rebuild myData and newEntries from
         * it. A failed settings read is shown, and the status field then falls back on the last
         * known securityEnabled.
         */
        public void doCommand()
        {
            
            try
            {
                array.readSettings();
                securityEnabled = array.getArraySettings().getSecurityEnabled();
            }
            catch (Exception e)
            {
            ExceptionHandler.showMessage(this, e);
            }
            if (securityEnabled)
                statusField.setText(rb.getStr("enable"));
            else
                statusField.setText(rb.getStr("disable"));
        
            // Anything but 3, the OK result of displayPassword, means the prompt was cancelled,
            // and the table is left as it was.
            int opt = displayPassword();
            if (opt == 3)
            {
                try
                {
                    // First we check for any unsaved password changes or entries..
                    array.emptyArraySecurity();  // need to call this once before readSecurityTable
                    array.readSecurityTable(myPassword);
                    // The security table is read before the pending check, so the question about
                    // unsaved edits comes up only after that read succeeds.
                    if (changesPending)
                    {
                        int continueRead = HpOptionPane.createHpDialog(SecureManagerPanel.this, rb.getStr("notsaved"),
                                                                       rb.getStr("securemgrtitle"), 
                                                                       1,
                                                                       1, null, 
                                                                       false);
                        // Only a result of 1 from this dialog discards the pending edits, with the
                        // changes queued for the next write, and reloads.
                        if (continueRead == 1)
                        {
                            myData.removeAllElements();
                            newEntries.removeAllElements();
                            readDOSecurityInfo(REFRESH_TABLE);
                            changesPending = false;
                            saveStatus.setText( " " );
                            buttons[WRITE_TABLE].setEnabled(false);
                            pApplyChanges.setEnabled(false);
                        }
                    }
                    else
                    {     // just read the security table if you don't have any unsaved info..
                        // The queue starts again with the rows read, so what a write sent (every
                        // write ends with this read) is not sent again.
                        myData.removeAllElements();
                        newEntries.removeAllElements();
                        readDOSecurityInfo(REFRESH_TABLE);
                        buttons[WRITE_TABLE].setEnabled(false);
                        pApplyChanges.setEnabled(false);
                    }
                }
                catch(Exception e)
                {
                    // Every failure is shown first. For a DeviceException of type 4 carrying one
                    // particular SCSI sense triple, the table-dependent controls are also turned
                    // off.
                    ExceptionHandler.showMessage(this, e);
                    if( e instanceof DeviceException )
                    {
                        DeviceException d = (DeviceException)e;
                        if ( d.getType() == 4 )
                        {
                            ScsiException s = (ScsiException)d;
                                
                            if ((s.getSC() == 5 ) &&
                                ( s.getASC() == 0x80 ) && (s.getASCQ() == 0x45))
                            {
                                // Disable the items that depend on the security table.
                                buttons[WRITE_TABLE].setEnabled(false);
                                buttons[SAVE_TO_FILE].setEnabled(false);
                                buttons[CHANGE_PASSWORD].setEnabled(false);
                                buttons[ENABLE_DISABLE_SM].setEnabled(false);
                                buttons[COPY_PERMISSIONS].setEnabled(false);
                                pApplyChanges.setEnabled(false);    
                            }
                        }
                    }
                }
                // The model is refreshed after every accepted password, even after a failed read
                // or a declined discard. In the declined case myData was not touched, so the edits
                // stay on screen.
                myTableModel.refreshTableData(myData);
                repaint();
	        }                                     
        }
    }
    
    
    /**
     * Reads the entries of the array's security table and adds them to
     * the table data at location where.
     *
     * Pass:    where May be 0 (REFRESH) or 3 (LOAD_FILE)
     */
    private void readDOSecurityInfo(int where) throws Exception
    {
        // getArraySecurity takes no index, so it is called exactly securityCount times, after the
        // caller has filled the array object by a table read or a file read.
        try
        {
            int securityCount = array.getArraySecurityCount();
            
	        for (int i=0; i < securityCount; i++)
	        {
                // The row is built in columnNames order so that fillDO and getLunPerms can read it
                // back by position.
                Vector row = new Vector(4);
                ArraySecurity entry = array.getArraySecurity();
                
                String part = getParticipant(entry);
                row.add(part);
                
                String wwn = entry.getNodeWWN();
                // A missing WWN becomes an empty string, so the table and the String cast in
                // fillDO never see null here.
                if (wwn == null)
                    wwn = "";
                row.add(wwn);
                row.add(new Integer(entry.getLunID()));
                
                row.add(getPermissions(entry));
                
                // Delete-type rows are only queued in newEntries and never added to the table.
                // Every other row is both queued and shown: a refresh appends it to myData, which
                // the caller passes to refreshTableData, while a file load adds it straight to the
                // model.
                if (part.equals(rb.getStr("deleteparttype")))
                    newEntries.add(row);
                else
                {
                    newEntries.add(row);
                    if (where == REFRESH_TABLE)
                        myData.add(row);
                     else
                        myTableModel.addRow(row);
                }
            } // for
         
            // Only a file load enables writing, because the loaded rows are not yet on the array.
            // After a refresh the table matches the array, so writing stays off.
            if( where == LOAD_FILE )
            {
                buttons[WRITE_TABLE].setEnabled(true);
                pApplyChanges.setEnabled(true);
            }
            buttons[SAVE_TO_FILE].setEnabled(true);
            buttons[ADD_ENTRIES].setEnabled(true);
            buttons[CHANGE_PASSWORD].setEnabled(true);
            buttons[ENABLE_DISABLE_SM].setEnabled(true);
            buttons[COPY_PERMISSIONS].setEnabled(true);
        }
        catch (Exception e)
        {
            // A failure is printed and passed on to the caller, which shows it. The buttons keep
            // the state they had, and rows added before the failure remain.
            e.printStackTrace();
            throw e;
        }
    }

    /*
     * Return the participant type String given the entry in the ArraySecurityTable passed.
     */
    private String getParticipant(ArraySecurity entry)
    {
        // Maps principal types 1, 2 and 5 to the default, wwn and deleteparttype texts, the
        // reverse of toPrincipal. Any other type, or a failure to read it, yields a single space.
        String partType = " ";
        
        try
        {
            int participant = entry.getPrincipalType();
            
            if (participant == 1)
                partType = rb.getStr("default");
            else if (participant == 2)
                partType = rb.getStr("wwn");
            else if (participant == 5)
                partType = rb.getStr("deleteparttype");
        }
        catch (Exception e)
        {
            ExceptionHandler.showMessage(this, e);
        }
        
        return partType;
    }
    
    /*
     * Return the permissions String given the entry in the ArraySecurityTable passed.
     * Rights: 8 = configure level, 3 = data write, 0 = none.
     */
    private String getPermissions(ArraySecurity entry)
    {
        // Tests the rights in a fixed order, and the first match wins. Rights 8 and 3 together
        // give configwrite; 8 unset with 0 set gives none; 8 alone gives config; 3 with neither 8
        // nor 0 gives write; anything else gives a single space. For example, rights {3, 0} give
        // none, because the 0 test comes before the 3 test.
        String permis = " ";
        try 
        {
            if (entry.getRight(8) && entry.getRight(3))
                permis = rb.getStr("configwrite");
            else if (!entry.getRight(8) && (!entry.getRight(8) && (entry.getRight(0))))
                permis = rb.getStr("none");
            else if (!entry.getRight(8) && entry.getRight(0))
                permis = rb.getStr("none");
            else if (entry.getRight(8))
               permis = rb.getStr("config");
           else if (entry.getRight(3))
               permis = rb.getStr("write");

        }
        catch (Exception e)
        {
            ExceptionHandler.showMessage(this, e);
        }
        
        return permis;
    }
    
    /**
     * Initiates a background command that will get the table information from the
     * JTable and write it to the DO if the passwords match.  
     */
    private void writeInfo()
    {
        // Same hand-off as readInfo: a new thread queues a WriteTableDC and returns, and the
        // prompts, the lock and the write all run inside that command.
        Runnable myRunnable = new Runnable()
                              {
                                 public void run()
                                 {  
                                      ArrayDM.instance().queueDeviceCommand( new WriteTableDC() );
                                 }                                  
                              };
        
        Thread myThread = new Thread(myRunnable);
        myThread.start();
    }
    

    /**
     * Passes parameter to array object to write new table info from vector
     */
    class WriteTableDC implements DeviceCommand
    {
        public WriteTableDC()
        {
        }
        
        
        /**
         * Asks for the password, then for append or clear, takes the security-manager advisory
         * lock, writes, releases the lock and rereads. Append sends only newEntries, the rows
         * queued since the last read. Clear sends every row now in the table and passes true to
         * writeSecurityTable. Cancelling either dialog returns before the lock is touched.
         */
        public void doCommand() 
        {
            boolean gotLock = false;
            int maxGetTries;
            int maxReleaseTries;

            // The password is checked before the choice panel is built, but the choice dialog is
            // shown only when the check returns 3.
            int response = displayPassword();
            
            JPanel appendPanel = new JPanel(new BorderLayout());
            appendPanel.setBorder(BorderFactory.createEmptyBorder(15,10,15,10));
            JPanel radioBtns = new JPanel(new GridLayout(1, 4));
            String appendLabel = rb.getStr("appendlabel");
            JLabel label = new JLabel(appendLabel) {  public boolean isManagingFocus() { return false; } };
            NoEnterRadioButton append = new NoEnterRadioButton(rb.getStr("appendtable"));
            NoEnterRadioButton clear = new NoEnterRadioButton(rb.getStr("cleartable"));
            ButtonGroup bg = new ButtonGroup();
            bg.add(append);
            bg.add(clear);
            radioBtns.add(new JPanel());
            radioBtns.add(append);
            radioBtns.add(clear);
            radioBtns.add(new JPanel());
            // doClick makes append the preselected choice, and the ButtonGroup keeps at most one
            // of the two selected.
            append.doClick();
            
            appendPanel.add(label, BorderLayout.NORTH);
            appendPanel.add(radioBtns, BorderLayout.CENTER);

         
            if (response == 3)
            {
                int clrAppendReturn = HpOptionPane.createHpDialog(SecureManagerPanel.this, 
                                                                  appendPanel, 
                                                                  rb.getStr("securemgrtitle"), 
                                                                  2, 
                                                                  0, 
                                                                  null, 
                                                                  false );
                
                if (clrAppendReturn == 3)
                { 
                    // The number of one-second attempts comes from the secondsget text of the
                    // message bundle, parsed as an int; a value of 10 gives up after ten failed
                    // tries, about ten seconds. When the lock is not obtained, nothing has been
                    // written.
                    maxGetTries = Integer.parseInt(rb.getStr("secondsget"));

                    gotLock = changeSecurityLock( true, maxGetTries );

                    if ( gotLock == false )
                    {
                        ExceptionHandler.showErrorMessage( SecureManagerPanel.this,
                                                           rb.getStr("noobtainsecuritylock"),
                                                           rb.getStr("writetableerror") );
                        return;    
                    }
                        
                    // information is the full table content, and its size chooses the branch.
                    // Empty with append selected only shows an error. Empty with clear selected
                    // clears the array's table. Otherwise the array object is emptied and refilled
                    // from newEntries for append, or from information for clear, before the write.
                    Vector information = myTableModel.getSecurityTable();
                            
                    try
                    {
                        if( information.size() == 0 && append.isSelected() )
                        {
                            ExceptionHandler.showErrorMessage( SecureManagerPanel.this, rb.getStr("appenderror"), rb.getStr("appenderrortitle") );
                        }
                        else if( information.size() == 0 && !append.isSelected() )
                        {
                            array.clearSecurityTable(myPassword);
                            ExceptionHandler.showMessage(rb.getStr("defaulttableset"), rb.getStr("securemgrtitle"));
                        }
                        else
                        {
                            array.emptyArraySecurity();
                            if (append.isSelected())
                            {
                                fillDO(newEntries);
                                array.writeSecurityTable(myPassword, false);
                            }
                            else if (clear.isSelected())
                            {
                                fillDO(information);
                                array.writeSecurityTable(myPassword, true);
                            }
                        }
                        
                        // The lock is released with its own retry count from secondsrel.
                        // changeSecurityLock returns the lock state, so true here means the
                        // release failed, which is reported after the write itself has returned.
                        maxReleaseTries = Integer.parseInt(rb.getStr("secondsrel"));

                        gotLock = changeSecurityLock( false, maxReleaseTries );

                        if ( gotLock == true )
                        {
                            ExceptionHandler.showErrorMessage( SecureManagerPanel.this,
                                                               rb.getStr("noreleasesecuritylock"),
                                                               rb.getStr("writetableerror") );
                        }   
                    
                        // readInfo() has to be called first, since the security table should
                        // be written first (above) then the information should be read from
                        // the array and written into the table (via readInfo())
                        
                        if( information.size() != 0 || !append.isSelected() )
                            readInfo();
                        
                        // Reached whenever the chosen branch above returns without throwing, so
                        // pending changes are cleared on all three branches.
                        changesPending = false;
                        saveStatus.setText( " " );
                    }
                    catch (Exception e)
                    {
                        // A failure in filling or writing happens while the lock is still held, so
                        // the lock is released here first, and a failed release is reported ahead
                        // of any SCSI detail. If gotLock is already false, no release is
                        // attempted.
                        maxReleaseTries = Integer.parseInt(rb.getStr("secondsrel"));

                        if ( gotLock == true )
                            gotLock = changeSecurityLock( false, maxReleaseTries );

                        if ( gotLock == true )
                        {
                            // Error message to release lock
                            ExceptionHandler.showMessage( this, e,
                                                          rb.getStr("noreleasesecurefailed"),
                                                          rb.getStr("writetableerror") );
                        }
                        else if( (e instanceof ScsiException) )
                        {
                            // Two specific SCSI sense triples are reported with the noLunMessage
                            // text instead of the raw exception. Every other failure goes to the
                            // generic handler.
                            ScsiException scsiExc = (ScsiException)e;
                            if( ((scsiExc.getSC() == 5) &&
                                (scsiExc.getASC() == 0x26) && (scsiExc.getASCQ() == 0x00 )) ||
                                ((scsiExc.getSC() == 5) &&
                                (scsiExc.getASC() == 0x80) && (scsiExc.getASCQ() == 0x64 )))
                            {
                                ExceptionHandler.showErrorMessage( SecureManagerPanel.this,
                                                                   rb.getStr("noLunMessage"),
                                                                   rb.getStr("writetableerror"));
                            }
                            else
                                ExceptionHandler.showMessage( this, e );
                        }
                        else
                            ExceptionHandler.showMessage( this, e );
                    }
                }
            }
        }
    }
    
    /**
     * Reads in data from the panel and fills up the Design Object with
     * security table info.
     *
     * Pass:    entries - a Vector with the information to be filled into the DO. 
     */
    private void fillDO(Vector entries) throws Exception
    {
        try
        {
            // Each row is a Vector of [participant String, WWN String, LUN Integer, permission
            // String], the same layout as columnNames. A row that fails ends the fill, and the
            // caller then writes nothing.
            for (int i = 0; i < entries.size(); i++)
            {
                // Each row becomes a new CArraySecurity that is passed to setArraySecurity in list
                // order. Callers call emptyArraySecurity first, so entries from an earlier fill
                // are not mixed in.
                ArraySecurity security = new CArraySecurity();
                Vector row = (Vector)entries.get(i);

                // The participant text is turned back into its principal type, so a delete-type
                // row in newEntries goes out as type 5.
                security.setPrincipalType(toPrincipal((String)row.get(0)));

                security.setNodeWWN((String)row.get(1));

                Integer lun = (Integer)row.get(2);
                security.setLunID(lun);
                
                String permis = (String)row.get(3);
                // configwrite needs two rights, which is why it is handled here and not by
                // toPermission, which maps only config to 8 and write to 3.
                if (permis.equals(rb.getStr("configwrite")))
                {
                    security.setRight(8);
                    security.setRight(3);
                }
                else if (permis.equals(rb.getStr("none")))
                {
                    // If None permission is specified need to clear also the configure level right
                    // before setting no permission.
                    security.clrRight(8);
                    security.setRight(0);
                }
                else
                    security.setRight(toPermission(permis));
                
                array.setArraySecurity(security);
            }
        }
        catch (Exception e)
        {
            // The caller shows the failure, after releasing any lock it holds.
            throw e;
        }
    }

    /*
     * Convert a permission String to the array's right value.
     *
     * Pass:    val     The String representing the permission
     * Return:  the right value, or -1 if val is not a known permission
     */
    private int toPermission(String val)
    {
        // a. Convert & return val if it's a permission
        if (val.equals(rb.getStr("config")))
            return 8;
        else if (val.equals(rb.getStr("write")))
            return 3;
        else
            return -1;    
    }
 
    /*
     * Convert a participant type String to the array's principal type value.
     *
     * Pass:    val     The String representing the participant type
     * Return:  the principal type, or -1 if val is not a known participant type
     */
    private int toPrincipal(String val)
    {
        // a. Convert & return val if it's an participant type.
        if (val.equals(rb.getStr("default")))
            return 1;
        else if (val.equals(rb.getStr("wwn")))
            return 2;
       else if (val.equals(rb.getStr("deleteparttype")))
            return 5;
        else
            return -1;    
    }
    
    /* changeSecurityLock - gets or releases a advisory lock (to obtain(getLock=TRUE)
     *                      or release(getLock=FALSE)) the SECURITY_MANAGER lock
     *                      up to numRetries times (at 1 second intervals).
     * Pass: getLock - TRUE to obtain else to release.
     *       numRetries - number of retries to attempt.
     *
     * Return: resultant lock status. TRUE(obtained) else FALSE(failed / NOT Obtained).
     */
    private boolean changeSecurityLock( boolean getLock, int numRetries)
    {
        boolean targetLockState = !getLock;
        int numTried = 0;
        
        // targetLockState starts as the opposite of the goal, so the loop runs at least once when
        // numRetries is above zero. With numRetries of 0 or less nothing is tried and !getLock is
        // returned. For a get with numRetries 3 that fails twice then succeeds: tries 1 and 2 each
        // count and sleep a second, try 3 returns true, and the loop ends with true.
        while ( (targetLockState != getLock) && (numTried < numRetries) )
        {
            // advisoryLock returning true counts as success for either action. Negating it for a
            // release makes a success set targetLockState to false, which is the goal state for a
            // release.
            try
            {
                // 1 = get lock, 2 = release lock, 4 = security manager lock
                if( getLock == true )
                    targetLockState = array.advisoryLock( 1,
                                                          4 );
                else
                    targetLockState = !array.advisoryLock( 2,
                                                           4);

                // A call that answers without reaching the goal counts as a try, and so does one
                // that throws. Either way a one-second sleep follows, even after the last try, so
                // three failed tries take about three seconds.
                if ( targetLockState != getLock )
                    numTried++;
            } 
            catch (Exception e)
            {
                numTried++;
                targetLockState = !getLock;
            }
                    
            if ( targetLockState != getLock )
            {
                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException ie)
                {}
            }
        }            
        // The result is the lock state reached: after a get, true means held; after a release,
        // false means released. This is why WriteTableDC treats true after a release as a failure.
        return targetLockState;
    }    
    
    
    /**
     * Initiates a background command to save the current table to a file
     */
    private void saveTable()
    {
        // On a new thread, an empty table only shows an error. Otherwise the save dialog repeats
        // until a file is written, the user cancels, or a write fails. The table content, not
        // newEntries, goes to the file: it is loaded into the array object with fillDO and written
        // by a SecurityFileReaderWriter.
        Runnable myRunnable = new Runnable() 
        {
            public void run() 
            {
                if (myTableModel.getRowCount() != 0)
                {
                    boolean wait = true;
                    File file = null;
                    boolean validFileName = true;
                    int existsResult = 2;
                
                    CommonFileIO sfrw = new SecurityFileReaderWriter(array);
                    // Registering the panel lets stateChanged record failure in saveTableStatus
                    // and report the outcome. The listener is removed after the loop, however the
                    // loop ends.
                    sfrw.addChangeListener(SecureManagerPanel.this);
                    
                    do {
                        int fileChooserReturn = fc.showSaveDialog(SecureManagerPanel.this);
                        if (fileChooserReturn != JFileChooser.APPROVE_OPTION)
                        {
                            break;
                        }
                
                        file = fc.getSelectedFile();
                        fc.getCurrentDirectory();
                        
                        String fileName = file.getName();
                        // A name rejected by Utilities.isFileNameValid shows an error and sets
                        // file to null, which makes the loop offer the dialog again.
                        validFileName = Utilities.isFileNameValid(fileName);

                        if ( !validFileName )
                        {
                            ExceptionHandler.showErrorMessage(SecureManagerPanel.this, 
                                                              rb.getStr("invalidFileName"), 
                                                              rb.getStr("saveToFileTitle") );
                                                              file = null;

                        }
                        if ((validFileName == true) &&
                           (file.exists()))
                        {
                            // Only an answer of 1 lets an existing file be written. An answer of 2
                            // clears file, and the dialog opens again.
                            existsResult = HpOptionPane.createHpDialog(SecureManagerPanel.this,
                                                                "This file already exists.  Do you want to overwrite this file?",
                                                                "LUN Management:  Existing File", 
                                                                1,
                                                                4, null, 
                                                                false);

                            if ( existsResult == 2 )
                                file = null;  // don't overwrite the file
                        }

                        // Reached with a non-null file only when the name is valid and the file is
                        // either new or confirmed for overwrite.
                        if( file != null && ( !file.exists() || existsResult == 1 ))
                        {
                            try
                            {
                                // emptyArraySecurity drops entries from any earlier fill, so the
                                // file gets exactly the rows getSecurityTable returns.
                                array.emptyArraySecurity();
                                fillDO(myTableModel.getSecurityTable());
                                sfrw.writeFile(file.getAbsolutePath(), null, wait);
                                // saveTableStatus is static and holds the failure flag of the last
                                // progress event stateChanged received. Pending changes are
                                // cleared only when that flag is unset, so a failed save keeps the
                                // changespending label.
                                if (!saveTableStatus)
                                {
                                    changesPending = false;
                                    saveStatus.setText( " " );
                                }
                            }
                            catch( Exception e)
                            {
                                ExceptionHandler.showMessage(this, e);
                                break;
                            }
                        }
                    }
                    while (file == null);
                    sfrw.removeChangeListener();
                }
                else
                    ExceptionHandler.showErrorMessage( SecureManagerPanel.this, rb.getStr("emptyTable"), rb.getStr("saveToFileTitle") );
                
            }
        };
        
        Thread myThread = new Thread(myRunnable);
        myThread.start();

    }
    

    /*
     * Reads parameters from a selected file on the file system.
     */
    private void loadFile()
    {
        // On a new thread, the file's entries are read into the emptied array object and then
        // merged by readDOSecurityInfo(LOAD_FILE). newEntries is not cleared first, so rows queued
        // before the load stay queued along with the loaded ones.
        Runnable myRunnable = new Runnable() 
        { 
            public void run() 
            {
                boolean wait = true;
                File file = null;
                CommonFileIO sfrw = new SecurityFileReaderWriter(array);
                sfrw.addChangeListener(SecureManagerPanel.this);
                // The loop ends after one pass: a cancel breaks out, and an approved choice sets
                // file.
                do {
                    int fileChooserReturn = fc.showOpenDialog(SecureManagerPanel.this);
                    if (fileChooserReturn != JFileChooser.APPROVE_OPTION)
                    {
                        break;
                    }

                    file = fc.getSelectedFile();
                    fc.getCurrentDirectory();

                    try
                    {
                        array.emptyArraySecurity();
                        sfrw.readFile(file.getAbsolutePath(), null, wait);


                        readDOSecurityInfo(LOAD_FILE);
                        myTableModel.refreshTableData(myData);
                        repaint();
                        
                        // A successful load always marks changes pending and enables writing,
                        // since the loaded rows are not yet on the array. The reminder is shown
                        // only on the first successful load of this panel, because loadFileTimes
                        // grows only here.
                        changesPending = true;
                        saveStatus.setText( rb.getStr("changespending") );
                        if (loadFileTimes == 0)
                        {
                            ExceptionHandler.showMessage(rb.getStr("dontforget"), rb.getStr("securemgrtitle"));
                        }
                        buttons[WRITE_TABLE].setEnabled(true);
                        buttons[SAVE_TO_FILE].setEnabled(true);
                        buttons[ADD_ENTRIES].setEnabled(true);
                        buttons[CHANGE_PASSWORD].setEnabled(true);
                        buttons[ENABLE_DISABLE_SM].setEnabled(true);
                        buttons[COPY_PERMISSIONS].setEnabled(true);
                        pApplyChanges.setEnabled(true);
                        loadFileTimes++;           
                    }
                    catch( Exception e)
                    {
                        // A failed read or merge is shown; the pending flag and buttons keep their
                        // state, though rows merged before a failure inside readDOSecurityInfo
                        // remain.
                        ExceptionHandler.showMessage(SecureManagerPanel.this, e);
                        break;
                    }
                }
                while (file == null);
                sfrw.removeChangeListener();
            }
        };
        
        Thread myThread = new Thread(myRunnable);
        myThread.start();

    }
    
    /**
     * Handles progress events from the SecurityFileReaderWriter of saveTable or loadFile, and
     * ignores events whose source is not a CCommonFileIO.ProgressInfo. progressPercent and
     * saveTableStatus are static, so every instance of this panel shares them.
     */
    public void stateChanged(ChangeEvent e)
    {
        if (e.getSource() instanceof CCommonFileIO.ProgressInfo)
        {
            CCommonFileIO.ProgressInfo progressInfo = (CCommonFileIO.ProgressInfo)e.getSource();
            progressPercent = progressInfo.getPercent();
            saveTableStatus = progressInfo.isFailed();
            if (progressInfo.isFailed())
            {
                String status = progressInfo.getStatus();
                // A failure status that contains the atline text gets the filenotread text added
                // on a new line; any other failure status is shown alone. A success is announced
                // only once the percent reaches 100 and the status is marked changed.
                if (status.indexOf(rb.getStr("atline")) != -1)
                    ExceptionHandler.showErrorMessage(this, 
                                                      status + '\n' + rb.getStr("filenotread"),
                                                      rb.getStr("fileerrortitle"));
                else
                    ExceptionHandler.showErrorMessage(this,
                                                      status,
                                                      rb.getStr("fileerrortitle"));
            }
            else if (progressInfo.getPercent() == 100 && 
                     progressInfo.isStatusChanged())
            {
                ExceptionHandler.showMessage(progressInfo.getStatus(), rb.getStr("securemgrtitle"));
            }
        }
    }
    
    /**
     * Initiates a background command that retrieves the LUNs from the array and
     * then lets the user add new entries to the table.
     */
    private void addEntries()
    {
        // The new thread queues AddEntriesDC to load the LUN list, waits until that command sets
        // lunsRetrieved, and only then builds AddEntriesPanel from lNames. AddEntriesDC sets the
        // flag even when getLuns fails, and lNames is then a zero-length array.
        Runnable myRunnable = new Runnable()
                              {
                                 public void run()
                                 {
                                      // The flag is reset before queueing, so a value left from an
                                      // earlier call cannot end the wait early.
                                      lunsRetrieved = false;
                                      ArrayDM.instance().queueDeviceCommand( new AddEntriesDC() );
                                        
                                      // The flag is checked before each three-second sleep. A
                                      // command that is already done costs no wait, and a slower
                                      // one is noticed up to three seconds late.
                                      while( !lunsRetrieved )
                                      {
                                          try
                                          {
                                              Thread.currentThread();
                                              Thread.sleep(3000);
                                          } 
                                          catch (Exception e)
                                          {
                                          }
                                      } 
                                        
                                      addEntriesPanel = new AddEntriesPanel(participantType, hNames, wNames, lNames, permissions);
                                      int okayCancel = HpOptionPane.createHpDialog(SecureManagerPanel.this, addEntriesPanel, rb.getStr("addentriestitle"), 2, 0, null, false );
                                        
                                      // On OK, each new row goes both to the table and to
                                      // newEntries, so an append write sends just these rows. An
                                      // OK with no rows changes nothing except the counter.
                                      if( okayCancel == 3 )
                                      {
                                          // add entries to the secure table
                                          Vector newData = addEntriesPanel.getNewData();
                                          for( int i = 0; i < newData.size(); i++ )
                                          {
                                              Vector info = (Vector)newData.get(i);
                                              myTableModel.addRow( info );
                                              newEntries.add( info );
                                          }
                                          if( newData.size() > 0 )
                                          {
                                              changesPending = true;
                                              saveStatus.setText( rb.getStr("changespending") );
                                              buttons[WRITE_TABLE].setEnabled(true);
                                              buttons[SAVE_TO_FILE].setEnabled(true);
                                              buttons[CHANGE_PASSWORD].setEnabled(true);
                                              buttons[ENABLE_DISABLE_SM].setEnabled(true);
                                              buttons[COPY_PERMISSIONS].setEnabled(true);
                                              pApplyChanges.setEnabled(true);                                             
                                          }
                                            // show the dontforget message only once but only if there are entries in the table
                                          if( addEntriesCount == 0 && newData.size() > 0 )
                                              ExceptionHandler.showMessage(rb.getStr("dontforget"), rb.getStr("securemgrtitle"));
                                      }
                                      // The panel is reset whichever button closed the dialog.
                                      // addEntriesCount grows on every dialog, so the reminder can
                                      // only appear on the first one this panel shows.
                                      addEntriesPanel.restoreDefaults();
                                      addEntriesCount++;                                            
                                 }                                  
                              };
        
        Thread myThread = new Thread(myRunnable);
        myThread.start();
    }
    
    /**
     * Passes a command to array object to retrieve LUN info.
     */
    class AddEntriesDC implements DeviceCommand
    {
        public AddEntriesDC()
        {
        }
        
        /**
         * Runs under the wait cursor. lNames is assigned before lunsRetrieved is set, because the
         * polling thread reads lNames as soon as it sees the flag.
         */
        public void doCommand()
        {
            ArrayDM.instance().setWaitCursor(true);
            lNames = getLuns();
            lunsRetrieved = true;
            ArrayDM.instance().setWaitCursor(false);
           
        }
    }
     
    /*
     * Helper routine to check that a passed in String matches the WWName requirement
     */
    private boolean validWWName(String wwName)
    {
        // Accepts exactly 16 hexadecimal digits in either case. "0123456789abcDEF" passes, a
        // 15-character string fails on length, and a string containing G fails because
        // Character.digit returns -1 for it. Every character is checked, even after a bad one.
        if (wwName.length() == 16)
        {
            char[] ca = wwName.toCharArray();
            boolean badChar;
            badChar = false;
            for (int i = 0; i < ca.length; i++)
            {
                if(Character.digit(ca[i], 16) < 0)
                    badChar = true;
            }
            if (!badChar)
                return true;
            else
                return false;
        }
        else
            return false;
    }

    /**
     * Only the permission can change: participant, WWN and LUN are shown read-only. The dialog
     * runs on a new thread, with row and index captured as finals. A change is recorded as two
     * queued entries, the old row turned into a delete-type row followed by the new row, while the
     * table row is replaced at the same index.
     */
    final void editEntry(int index, Vector row)
    {
        final Vector theRow = row;
        final int theIndex = index;
        Runnable myRunnable = new Runnable()
        {
            public void run()
            {
                lunsRetrieved = false;
                JPanel editPanel = new JPanel(new GridLayout(2, 4, 5, 2));
                        
                JTextField p = new JTextField(8);
                    p.setText((String)theRow.get(0));
                    p.setEditable(false);
                JTextField w = new JTextField(16);
                    w.setText((String)theRow.get(1));
                    w.setEditable(false);
                JTextField l = new JTextField(5);
                    l.setText(((Integer)theRow.get(2)).toString());
                    l.setEditable(false);
                JComboBox perm = new JComboBox(permissions);
                    perm.setSelectedItem((String)theRow.get(3));
                                            

                editPanel.add(new JLabel(rb.getStr("parttypecol")));
                editPanel.add(new JLabel(rb.getStr("wwn")));
                editPanel.add(new JLabel(rb.getStr("lunidcol")));
                editPanel.add(new JLabel(rb.getStr("permiscol")));
                editPanel.add(p);
                editPanel.add(w);
                editPanel.add(l);
                editPanel.add(perm);
                                                                
                int edit = HpOptionPane.createHpDialog(SecureManagerPanel.this, editPanel, rb.getStr("editstitle"), 2, 0, null, false);

                // Nothing is recorded when the dialog is cancelled or the chosen permission equals
                // the current one.
                if( edit == 3 && !((String)theRow.get(3)).equals(((String)perm.getSelectedItem())) )
                {                                       
                // edit entry info but don't allow changing of participant type, world wide name or lun id
                    Vector changedEntry = new Vector(4);
                    String worldwname = w.getText();
                    String pType = p.getText();
                    // change the deleted row to a delete parttype
                    theRow.setElementAt(rb.getStr("deleteparttype"), 0);
                    newEntries.add(theRow);
                    changedEntry.add(pType); 
                    changedEntry.add(worldwname);
                    // The LUN text came from the row's Integer, so Integer.valueOf parses it back
                    // to the same value.
                    changedEntry.add(Integer.valueOf(l.getText()));
                    changedEntry.add((String)perm.getSelectedItem());
                    myTableModel.editEntry(theIndex, changedEntry);
                    // add this entry to newEntries
                    newEntries.add( changedEntry );
                    changesPending = true;
                    saveStatus.setText( rb.getStr("changespending") );
                    buttons[WRITE_TABLE].setEnabled(true);
                    pApplyChanges.setEnabled(true);
                                                                 
                    // show the dontforget message only once
                    if( editTimes == 0 )
                    {
                        ExceptionHandler.showMessage(rb.getStr("dontforget"), rb.getStr("securemgrtitle"));
                        editTimes++;
                    }
                }
            }
        };
        Thread myThread = new Thread(myRunnable);
        myThread.start();
    }
            
    class EditEntryDC implements DeviceCommand
    {
        public EditEntryDC()
        {
        }
        
        /**
         * Does the same as AddEntriesDC: loads the LUN list into lNames under the wait cursor,
         * then sets lunsRetrieved.
         */
        public void doCommand()
        {
            ArrayDM.instance().setWaitCursor(true);
            lNames = getLuns();
            lunsRetrieved = true;
            ArrayDM.instance().setWaitCursor(false);
           
        }
    }
                           

    /**
     * Runs on the event thread. Each removed row is checked against the array's current LUNs, with
     * one LUN read per row. If the LUN still exists, the row is relabelled as delete-type and
     * queued. If not, every queued entry for that LUN is dropped, so deleting two rows of a
     * vanished LUN queues nothing and leaves no entry for it in newEntries.
     */
    private void deleteEntry()
    {
        int[] rows = secureTable.getSelectedRows();
            
        Object[] removed = myTableModel.removeRowSet(rows);
            
        for (int i = 0; i < removed.length; i++)
        {
            Vector v = (Vector)removed[i];
            if(lunExists((Integer)v.get(2)))
            {
                v.setElementAt(rb.getStr("deleteparttype"), 0);
                newEntries.add(v);
            }
            else
                removeInvalidEntries((Integer)v.get(2));
        }
        // Writing is enabled after any delete, and Delete is turned off once the table has no rows
        // left.
        buttons[WRITE_TABLE].setEnabled(true);
        pApplyChanges.setEnabled(true);
        if (myTableModel.getRowCount() == 0)
            buttons[DELETE_ENTRY].setEnabled(false);

        // show the dontforget message only once
        if( deleteTimes == 0 )                                                       
            ExceptionHandler.showMessage(rb.getStr("dontforget"), rb.getStr("securemgrtitle"));
        changesPending = true;
        saveStatus.setText( rb.getStr("changespending") );
        deleteTimes++;
    }
    
    /**
     * Same hand-off as readInfo: a new thread queues a ChangePasswordDC, and the dialogs run
     * inside that command.
     */
    private void changePassword()
    {
        Runnable myRunnable = new Runnable()
        {
            public void run()
	        {
                ArrayDM.instance().queueDeviceCommand( new ChangePasswordDC() );
	        }
        };

        Thread myThread = new Thread(myRunnable);
        myThread.start();
    }

    /**
     * Asks for the old and new passwords and changes the array's security password.
     */
    class ChangePasswordDC implements DeviceCommand
    {
        public ChangePasswordDC()
        {
        }
        
        public void doCommand()
        {
            int changeReturn;

            // password list: 0 = old, 1 = new, 2 = confirmation
            PasswordPanel p = new PasswordPanel(PasswordPanel.CHANGE_PASSWORD);
    	    changeReturn = HpOptionPane.createHpDialog(SecureManagerPanel.this, p, rb.getStr("changepasswordtitle"), 2, 0, null, false);
            String passwordList[] = p.getNewPassword();

	        // The dialog repeats while OK is pressed and the entries are invalid: new and
	        // confirmation differ, any field is empty, or the confirmation is longer than 8
	        // characters. Only the first problem found is reported: new "abc" with confirmation
	        // "abd" reports nomatch, and two matching nine-character values report toolong.
	        while ((changeReturn == 3) && ((!passwordList[1].equals(passwordList[2])) || (passwordList[0].length() == 0) || (passwordList[1].length() == 0) || (passwordList[2].length() == 0) || (passwordList[2].length() > 8)) )
	        {
                // Need to check to see what the problem is before displaying each error message
                if (!passwordList[1].equals(passwordList[2]))
                {         
                    ExceptionHandler.showErrorMessage(SecureManagerPanel.this, rb.getStr("nomatch"), rb.getStr("changeerrortitle"));
                }
                else if ((passwordList[0].length() == 0) || (passwordList[1].length() == 0) || (passwordList[2].length() == 0))
                {
                    ExceptionHandler.showErrorMessage(SecureManagerPanel.this, rb.getStr("emptyfields"), rb.getStr("changeerrortitle"));
                }
                else if (passwordList[2].length() > 8)
                {
                    ExceptionHandler.showErrorMessage(SecureManagerPanel.this, rb.getStr("toolong"), rb.getStr("changeerrortitle"));
                }

                // gen a new panel and display it since we're in a while loop
                p = new PasswordPanel(PasswordPanel.CHANGE_PASSWORD);
	            changeReturn = HpOptionPane.createHpDialog(SecureManagerPanel.this, p, rb.getStr("changepasswordtitle"), 2, 0, null, false);
                passwordList = p.getNewPassword();
	        }

            // user pressed cancel so do not authenticate
    	    if (changeReturn != 3)
    	        return;
              
       	    // Once the array accepts it, the confirmed new password becomes myPassword, which
       	    // later table reads and writes use.
       	    String oldPassword = passwordList[0];

	        try
	        {
	            // After the loop the new password and its confirmation are equal, so the
	            // confirmation is passed for both new-password arguments. If the call fails,
	            // myPassword keeps its previous value.
	            array.setSecurityPassword(oldPassword, passwordList[2], passwordList[2]);
	            myPassword = passwordList[2];
	        }
	        catch (Exception e)
	        {
	            // show error message
	            ExceptionHandler.showMessage(this, e);
	        }
        }
    }
    
    /**
     * Same hand-off as readInfo: a new thread queues an EnableDisableDC.
     */
    private void enableDisable()
    {
        Runnable myRunnable = new Runnable()
        {
            public void run()
                {
                    ArrayDM.instance().queueDeviceCommand( new EnableDisableDC() );
                }
            };
            
        Thread myThread = new Thread(myRunnable);
        myThread.start();
    }
    
    /**
     * Sends command to array to enable or disable security manager.
     */
    class EnableDisableDC implements DeviceCommand
    {
        public EnableDisableDC()
        {
        }
        
        /**
         * The panel starts from the cached securityEnabled, and the dialog repeats while OK is
         * pressed with an empty password. enabled is whatever the panel reports when it closes.
         * After enableSecurity the settings are read back, so the status field shows the array's
         * state rather than the request.
         */
        public void doCommand()
        {
            PasswordPanel p;

            String tempPass = "";
            boolean enabled = securityEnabled;
            int enableReturn = 3;
            
            do {
                p = new PasswordPanel(PasswordPanel.ENABLE_DISABLE);
                p.setSecurity(securityEnabled);
                
                enableReturn = HpOptionPane.createHpDialog(SecureManagerPanel.this, p, rb.getStr("enabledisabletitle"), 2, 0, null, false);
                enabled = p.isEnabled();
                tempPass = p.getPassword();

                if ((enableReturn == 3) && (tempPass.length() == 0))
                    ExceptionHandler.showErrorMessage(SecureManagerPanel.this, rb.getStr("emptyfields"), rb.getStr("enabledisableerror"));
            } while ((tempPass.length() == 0) && (enableReturn == 3));
            
            // user pressed cancel so do not authenticate
            if ((enableReturn == 3) && (p.getPassword().length() != 0))
            { 
                try
                {
                    array.enableSecurity(p.getPassword(), enabled);
                    array.readSettings();
                    securityEnabled = array.getArraySettings().getSecurityEnabled();
                    if (securityEnabled)
                        statusField.setText(rb.getStr("enable"));
                    else
                        statusField.setText(rb.getStr("disable"));
                }
                catch (Exception e)
                {
                    ExceptionHandler.showMessage(this, e);
                }
            }
        }
    }
    
    /*
     * Called when the corresponding popup menu item is pressed.
     * Causes a CopyPermissionsDialog to be brought up.  The information
     * is used to copy permissions from one Lun to another.
     */
    private void copyPermissions()
    {
        // Runs on the event thread, after a return of 3 from the dialog. The source rows are
        // copies taken from the table, so setting their LUN to the target changes only the copies.
        // With source LUN 2 holding two rows and target LUN 5 holding one, the LUN 5 row is
        // removed first, then two rows for LUN 5 are added to the table and to newEntries.
        CopyPermissionsDialog cpd = new CopyPermissionsDialog(rb.getStr("permissiontitle"), this);

        cpd.showDialog();
        if (cpd.getReturnValue() == 3)
        {
            int sourceLun = cpd.getSourceLun();
            int targetLun = cpd.getTargetLun();

            sourceLunPerms = getLunPerms( sourceLun );

            targetLunPerms = getLunPerms( targetLun );

            // An empty source only shows the noSourceRows message, and it changes nothing, not
            // even the target's rows.
            if( sourceLunPerms.size() == 0 )
                ExceptionHandler.showMessage( rb.getStr("noSourceRows"), rb.getStr("permissionserror") );
            else
            {
                // If target lun has permissions, remove them first
                if( targetLunPerms.size() != 0 )
                    deleteTargetLunEntries( targetLun );

                // Set changes to table
                for( int i = 0; i < sourceLunPerms.size(); i ++ )
                {
                    Vector info = (Vector)sourceLunPerms.get(i);
                    info.setElementAt( new Integer( targetLun ), 2 );
                    myTableModel.addRow( info );
                    newEntries.add( info );
                }
                ExceptionHandler.showMessage(rb.getStr("dontforget"), rb.getStr("securemgrtitle"));
                changesPending = true;
                saveStatus.setText( rb.getStr("changespending") );
                buttons[WRITE_TABLE].setEnabled(true);
                pApplyChanges.setEnabled(true);
            }
        }
    }
    
    /*
     * Returns a vector of LUN Perms for the given lun.
     *
     * Pass:  lun - the Lun to get permissions for.
     * Return: a Vector with the Lun permission info in a row.
     */
    private Vector getLunPerms( int lun )
    {
        // Scans every model row and copies the four cells of each row whose LUN column, index 2,
        // equals lun into a new Vector. An empty result means the LUN has no rows.
        Vector LunPerms = new Vector();
        int rows = myTableModel.getRowCount();

        for (int i = 0; i < rows; i++)
        {
            int lunID = ((Integer)myTableModel.getValueAt( i, 2)).intValue();

            if (lunID == lun)
            {
                Vector row = new Vector(4);
                row.add((String)myTableModel.getValueAt(i, 0));
                row.add((String)myTableModel.getValueAt(i, 1));
                row.add((Integer)myTableModel.getValueAt(i, 2));
                row.add((String)myTableModel.getValueAt(i, 3));
                LunPerms.add(row);
            }
        } 
        return LunPerms;
    }
   
    /*
     * Deletes the target lun entries from the table.
     *
     * Pass:  target - the LUN number of the entries to delete.
     */
    private void deleteTargetLunEntries( int target )
    {
        // Makes two passes over the model. The first counts the target LUN's rows to size delRows,
        // and the second fills in their indexes in ascending order; LUNs [1, 2, 1] with target 1
        // give delRows {0, 2}. The removed rows are then handled as in deleteEntry.
        int rows = myTableModel.getRowCount();
        int delRowCount = 0;

        for (int i = 0; i < rows; i++)
        {
            int lunID = ((Integer)myTableModel.getValueAt( i, 2)).intValue();
            if (lunID == target)
            {
                delRowCount++;
            }
        }    

        int[] delRows = new int[delRowCount];
        int j = 0;

        for (int i = 0; i < rows; i++)
        {
            int lunID = ((Integer)myTableModel.getValueAt( i, 2)).intValue();
            if (lunID == target)
            {
                delRows[j] = i;
                j++;
            }
        }    
        Object[] removed = myTableModel.removeRowSet(delRows);
            
        for (int i = 0; i < removed.length; i++)
        {
            Vector v = (Vector)removed[i];
            if(lunExists((Integer)v.get(2)))
            {
                v.setElementAt(rb.getStr("deleteparttype"), 0);
                newEntries.add(v);
            }
            else
                removeInvalidEntries((Integer)v.get(2));
        }
    }
   
  /**
   * If this is the first time accessing the Design Object, display a password panel
   * to receive the password.  If it's not the first time, dispaly the password
   * panel only if the existing password is incorrect.
   */
    public int displayPassword()
    {
        // Returns 3 when a password is available. With none stored, it prompts until a non-empty
        // password is entered or the dialog is cancelled, and stores the password only on OK. With
        // one stored, it checks it by reading the security table, and any failure of that read
        // leads to a new prompt. A newly entered password is not tested here; the caller's own
        // read or write uses it.
        PasswordPanel p;
        String tempPassword = "";
        int passReturn = 3;
            
        if (myPassword.length() == 0)
        {
            do {
                p = new PasswordPanel(PasswordPanel.STANDARD);
                passReturn = HpOptionPane.createHpDialog(this, p, rb.getStr("passwordtitle"), 2, 0, null, false);
	    	    tempPassword = p.getPassword();
    	    } while ((tempPassword.length() == 0) && (passReturn == 3));
	    	    
            // Only save the entered password to compare with later if OK is pressed on Instructions
	        // panel.
    	    if( passReturn == 3 )                                                            
	            myPassword = p.getPassword();

	        return passReturn;
        }
        else
        {
        // check to see if password entered is correct
            try
            {
                array.readSecurityTable(myPassword); // a failure here asks for the password again
                return passReturn;
        	}
	        catch (Exception e)
            {
                // no... try entering again
                do {
                    p = new PasswordPanel(PasswordPanel.STANDARD);
                    passReturn = HpOptionPane.createHpDialog(this, p, rb.getStr("passwordtitle"), 2, 0, null, false);
	    	        tempPassword = p.getPassword();
    		    } while ((tempPassword.length() == 0) && (passReturn == 3));
		    
                    // Only save the entered password to compare with later if OK is pressed on Instructions
		    // panel.
    		    if( passReturn == 3 )
                    myPassword = p.getPassword();
	        }
	    }

        return passReturn;
	
    }

    /**
     * Returns a list of Lun names in the Array. If an array had 3 Luns with the IDs
     * 0 - 2, Integer[] would look like {0, 1, 2}.
     *
     * Return: an ordered array of all Lun IDs in the array.
     */
    private Integer[] getLuns()
    {
        // Reads the LUN list from the array and copies each ID in the array's index order. If
        // reading or counting fails, the error is shown and a zero-length array is returned; a
        // failure inside the loop leaves the remaining slots null.
        int numLuns = 0;
        Integer[] lunNames = new Integer[numLuns];
        try
        {
            array.readLUNinfo(true);
            numLuns = array.getLUNinfoCount();

            // array starts retrieval index from 0
            lunNames = new Integer[numLuns];
            
            for (int i = 0; i < numLuns; i++)
            {
                ArrayLunInfo lun = array.getArrayLUNinfo(i);
                lunNames[i] = new Integer(lun.getLunID());
            }
        }
        catch (Exception e)
        {
            ExceptionHandler.showMessage(this, e);
        }
        return lunNames;    
    }

    /**
     * Rereads the array's LUN list on every call and scans it for lunId. A read failure is shown
     * and counts as not existing, which sends deleteEntry and deleteTargetLunEntries down the
     * removeInvalidEntries path.
     */
    private boolean lunExists(int lunId)
    {
        boolean exists = false;
        
        try
        {
            array.readLUNinfo(true);
            int numLuns = array.getLUNinfoCount();

            for (int i = 0; i < numLuns; i++)
            {
                ArrayLunInfo lun = array.getArrayLUNinfo(i);
                if (lun.getLunID() == lunId)
                {
                    exists = true;
                    break;
                }
            }
        }
        catch (Exception e)
        {
            ExceptionHandler.showMessage(this, e);
        }
        return exists;
    }
  
     /**
     * Checks the newEntries vector for any "obviously" invalid entries, or entries that have
     * LUN numbers that may or may not be there.
     * Pass:  lunId - If an entry matches this LUN, remove it from newEntries
     */
    private void removeInvalidEntries(int lunId)
    {
        // After a removal the index steps back, so the entry that slid into place is checked too.
        // LUNs [3, 3, 5] with lunId 3: i=0 removes one, i returns to 0 and removes the next,
        // leaving [5].
        for( int i = 0; i < newEntries.size(); i++ )
        {
            Vector row = (Vector)newEntries.get(i);
            int lun = ((Integer)row.get(2)).intValue();
            if( lun == lunId )
            {
                newEntries.removeElementAt( i );
                i--;
            }
        }
    }
    
    /******************************
    * This model listener listens for data changed and updates the
    * security status field
    */
    protected class GML
       implements ArrayModelListener
    {
        /**
         * Only status updates are used: when statusReady is true, the status field is refreshed
         * from the array's settings, and dataReady is ignored. A failure is shown, and the field
         * then follows the last known securityEnabled.
         */
        public void dataChanged(boolean statusReady, boolean dataReady)
        {
            if (statusReady)
            {
                try
                {
                    securityEnabled = array.getArraySettings().getSecurityEnabled();
                }
                catch (Exception e)
                {
                    ExceptionHandler.showMessage(this, e);
                }
                if (securityEnabled)
                    statusField.setText(rb.getStr("enable"));
                else
                    statusField.setText(rb.getStr("disable"));
            }
        }
    } // GML
    
    /**
     * Message bundle for every user-visible text. Static fields are initialised in the order they
     * are written, so rb is declared before the static arrays built from it.
     */
    private static Message rb = new Message("com.hp.Array2001Mgr.gui.lunmgmt.lunmgmt");
    private String baseDir;
    private JFileChooser fc;
    
    JPopupMenu popup;
    private JMenuItem pReadTable;
    private JMenuItem pApplyChanges;
    private JMenuItem pSaveToFile;
    private JMenuItem pLoadFile;
    private JMenuItem pAddTableEntries;
    private JMenuItem pEditEntry;
    private JMenuItem pDeleteEntry;   
    private JMenuItem pCopyPermissions;
    private int addEntriesCount;
    private int deleteTimes;
    private int editTimes;
    private int loadFileTimes;
    
    Array array;
    private Vector myData;
    /**
     * Rows an append write sends: additions, edit results, copies, loaded rows and delete-type
     * rows. Each table read clears it, and removeInvalidEntries prunes it.
     */
    private Vector newEntries;

    private String readOnlyStr;
    private boolean readOnly;

    /**
     * Last security-enabled flag read from the array's settings. ReadTableDC, EnableDisableDC and
     * GML set it, and statusField shows it.
     */
    private boolean securityEnabled;
    private boolean lunsRetrieved;
    private boolean changesPending;
    
    private JPanel buttonPanel;
    private JPanel tablePanel;
    private JPanel statusPanel;  // shows the security status and pending changes
    
    private AddEntriesPanel addEntriesPanel;
    
    private JTextField statusField;
    private JLabel saveStatus;
    // The most important components
    SecureManagerTable secureTable;
    SecureTableModel myTableModel;
    
    private boolean validPasswd;
    /**
     * Password used for every table read and write; it is empty until the first accepted prompt.
     */
    private String myPassword;
    /**
     * Working lists of copyPermissions, replaced on each copy.
     */
    private Vector sourceLunPerms = new Vector();
    private Vector targetLunPerms = new Vector();    
    /**
     * LUN IDs from the last getLuns call, filled by AddEntriesDC or EditEntryDC and offered by
     * AddEntriesPanel.
     */
    private Integer[] lNames;
    
    /**
     * Static, so all panels share one value; saveTableStatus is true when the last progress event
     * reported a failure.
     */
    private static int progressPercent = 0;
    private static boolean saveTableStatus = false;
    /**
     * Column order matches the row layout used throughout: participant, WWN, LUN ID, permission.
     */
    private static final String[] columnNames = {rb.getStr("parttypecol"),
    rb.getStr("wwn"),
    rb.getStr("lunidcol"),
    rb.getStr("permiscol")};
    
    /**
     * Static, so every instance uses the same button objects. Index i holds the button for the
     * constant with value i below, from REFRESH_TABLE (0) to COPY_PERMISSIONS (9), and
     * setupButtons lays them out in this order.
     */
    private static final SanButton[] buttons = {
        new SanButton(rb, "refreshTable"),
        new SanButton(rb, "writeTable"),
        new SanButton(rb, "saveToFile"),
        new SanButton(rb, "loadFile"),
        new SanButton(rb, "addEntries"),
        new SanButton(rb, "editEntry"),
        new SanButton(rb, "deleteEntry"),
        new SanButton(rb, "changePasswd"),
        new SanButton(rb, "enableDisableSM"),
        new SanButton(rb, "copyPermis")
    };
    
    /**
     * Participant choices for AddEntriesPanel. The delete type is not among them; delete-type rows
     * come only from edits, deletes and reads.
     */
    private static String[] participantType = {rb.getStr("wwn"),
                                                rb.getStr("default")};
    /**
     * Permission choices for AddEntriesPanel and the edit combo box; fillDO and toPermission match
     * these same texts.
     */
    private static String[] permissions = {rb.getStr("none"),
                                            rb.getStr("config"),
                                            rb.getStr("write"),
                                            rb.getStr("configwrite") };

    // This should never be used for the security manager panel, but the parameter
    // in AddEntriesPanel must be passed.
    private DefaultListModel hNames;  // type of list model for hNames
    private DefaultListModel wNames;  //  "   "    "    "   "  wNames
    
    /**
     * Indexes into buttons. REFRESH_TABLE and LOAD_FILE also serve as the where argument of
     * readDOSecurityInfo.
     */
    private static final int REFRESH_TABLE = 0;
    private static final int WRITE_TABLE = 1;
    private static final int SAVE_TO_FILE = 2;
    private static final int LOAD_FILE = 3;
    private static final int ADD_ENTRIES = 4;
	private static final int EDIT_ENTRY = 5;
	private static final int DELETE_ENTRY = 6;
    private static final int CHANGE_PASSWORD = 7;
    private static final int ENABLE_DISABLE_SM = 8;
    private static final int COPY_PERMISSIONS = 9;
} // class SecureManagerPanel
