/*
 * Shows the array's host-port behavior table, as pairs of a WWN and a behavior label, and lets the
 * user edit it, save or load it as a file, and write it back to the array. The array device object
 * gdo serves as a staging buffer. Reads copy it into hpbData, which backs the table model. Edits
 * change the table model, gdo, and two hashtables of pending appends and deletes keyed by host id.
 * Refresh and apply are wrapped as DeviceCommand objects and queued through ArrayDM from
 * short-lived threads; apply takes an advisory lock, writes, releases the lock and then queues a
 * fresh read. File load and save run on their own threads through HpbFileReaderWriter, whose
 * progress events arrive in stateChanged.
 */
package com.hp.Array2001Mgr.gui.configuration;

import com.hp.Array2001Mgr.common.CCommonFileIO;
import com.hp.Array2001Mgr.common.CommonFileIO;
import com.hp.Array2001Mgr.common.HpbFileReaderWriter;
import com.hp.Array2001Mgr.common.ScaledConstraints;
import com.hp.Array2001Mgr.common.ScaledLayout;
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
import com.hp.HpPanDev.Array2001Obj.ArrayHostPortBehavior;
import com.hp.HpPanDev.Array2001Obj.CArrayHostPortBehavior;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.PanUtils.ConfigParams.PanConfigParams;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens to its own buttons and popup items through actionPerformed, and to file reader/writer
 * progress through stateChanged.
 */
public class HostPortBehaviorPanel extends JPanel implements ActionListener, ChangeListener {

	/**
	 * Supplies every label and dialog text, the display names of behavior codes under keys built
	 * from "gui_host_port_behavior" plus the code, and the lock retry counts, which are parsed as
	 * integers.
	 */
	private static Message rb
    	    = new Message("com.hp.Array2001Mgr.gui.configuration.configuration");

	/**
	 * Counts opened add-entry dialogs; while it is 0 the AddEntriesPanel has not been built yet
	 * and the first-add reminder may still be shown.
	 */
	private int addEntriesCount; 
	/**
	 * Fetched once from ArrayDM; refresh, load, save and apply each empty and refill it, so its
	 * contents only match the table right after one of those steps.
	 */
	private Array gdo;
	
	/**
	 * Rows are two-element Vectors holding the WWN and the behavior label; this Vector is handed
	 * to the table model and refilled in place on refresh.
	 */
	private java.util.Vector hpbData;
	private String readOnlyStr;
	/**
	 * True only when GUI_READ_ONLY is exactly "true", since equals is case-sensitive; when true,
	 * the button panel is never added.
	 */
	private boolean readOnly;
	private boolean discoveryCanceled = false;
	private boolean discoveryDone = false;
	
// top level layout
//	 ------------------------------
//	|              | buttonPanel |
//	|  tablePanel  |             |
//	|              |             |
//	 ------------------------------

	private JPanel buttonPanel;
	private JPanel tablePanel;
	
    private AddEntriesPanel addEntriesPanel;

    HostPortTable hpbTable;
	private HostPortTableModel hpbTableModel;
    private JTable ctrlrTable;
    
    private javax.swing.JScrollPane jsp;

    private Integer[] lNames;
    private String[] colNames;
    
	/**
	 * Built once when the class loads, so the headings follow the bundle's text at that moment.
	 */
	private static final String[] columnNames = {rb.getStr("wwn"), rb.getStr("behavior")};

	/**
	 * Static, so every instance of this panel shares these button objects; their order must match
	 * the index constants below, which actionPerformed and every enable call rely on.
	 */
	private static final SanButton buttons[] = {
		new SanButton(rb, "refreshTable"),		
		new SanButton(rb, "applyChanges"),		
		new SanButton(rb, "addEntries"),		
		new SanButton(rb, "editEntry"),		
		new SanButton(rb, "deleteEntry"),		
		new SanButton(rb, "deleteWWN"),		
		new SanButton(rb, "loadFile"),		
		new SanButton(rb, "saveFile"),		
	};

	/**
	 * Starting folder of the file chooser.
	 */
	private String baseDir;
	private javax.swing.JFileChooser fileChooser;
	
	/**
	 * Mirrors the buttons; each menu item is dispatched like its button, and the Apply, Edit and
	 * Delete items are enabled and disabled along with their buttons.
	 */
	JPopupMenu popup;
	private JMenuItem pReadTable;
	private JMenuItem pApplyChanges;
	private JMenuItem pSaveToFile, pLoadFile;
	private JMenuItem pAddTableEntries, pEditEntry, pDeleteEntry, pDeleteWWN;

	/**
	 * Red status line holding the pending-changes text, or a single space when nothing is pending.
	 */
	private JLabel saveStatus;
	/**
	 * Passed to AddEntriesPanel as its list models; this class never fills them.
	 */
	private DefaultListModel hNames, wNames;
	/**
	 * Display labels of the behavior codes the array reports; stays null if populateBehaviorCodes
	 * fails.
	 */
	private String[] behaviorCodes;
	
	/**
	 * Indexes into buttons. LOAD_FILE and TAB_CONTROLS are also used as the source argument of
	 * getHpbDataFromDO.
	 */
	private static final int REFRESH_TABLE 	= 0;
	private static final int APPLY_CHANGES	= 1;
	private static final int ADD_ENTRIES 	= 2;
	private static final int EDIT_ENTRY 	= 3;
	private static final int DELETE_ENTRY 	= 4;
	private static final int DELETE_WWN 	= 5;
	private static final int LOAD_FILE 		= 6;
	private static final int SAVE_FILE 		= 7;
	public static final int TAB_CONTROLS = 0;
	
	/**
	 * Set by add, edit, delete and load; cleared by a successful apply, a discarding refresh or a
	 * save without failure; read by needSave.
	 */
	private boolean changesPending = false;
	/**
	 * Static, so shared by all instances; stateChanged sets both from progress events while
	 * readFile or writeFile runs with wait set, and loadFile and saveToFile read them afterwards.
	 */
	private static int progressPercent = 0;
	private static boolean saveTableStatus = false;
	
	// counters to see if the user has already been notified
	private int deleteCount = 0;
	private int addCount = 0;
	private int editCount = 0;
	private int delWWNcount = 0;
	/**
	 * Apply resets each counter to 0, and so does a refresh except for the add counter, so the
	 * reminder shows again after the next change of that kind.
	 */
	private int loadFileCount = 0;
	
	// hashtables to hold changes to the table
	private Hashtable deleteEntries = new Hashtable(256);
	/**
	 * Both are keyed by host id, so a later change to a WWN replaces an earlier one; a delete also
	 * drops any pending append for the same WWN.
	 */
	private Hashtable appendEntries = new Hashtable(256);
	 
	/**
	 * The popup items are created before the table's selection listener can touch them, and the
	 * table and both panels exist before setupPanels lays them out.
	 */
	public HostPortBehaviorPanel() {
			
		super(new ScaledLayout());
		
		gdo = ArrayDM.instance().getArray();
		hNames=new DefaultListModel();
		wNames=new DefaultListModel();
		addEntriesCount = 0;
		
		readOnlyStr = PanConfigParams.getKeyValue( "GUI_READ_ONLY"
            , "false");
		readOnly = readOnlyStr.equals(String.valueOf(true));
		
		// setup the file chooser
		fileChooser = new javax.swing.JFileChooser();
        // Without BASE_HPB_DIR the chooser opens in the parent of the working directory.
        baseDir     = PanConfigParams.getKeyValue( "BASE_HPB_DIR"
             , "..".concat(java.io.File.separator) );
	
		fileChooser.setCurrentDirectory(new java.io.File(baseDir));
		

		// Keep the "All files" option.
		fileChooser.setAcceptAllFileFilterUsed(true);
		fileChooser.setFileSelectionMode
                                    (JFileChooser.FILES_ONLY);
	
		// Must run before the table listeners below are attached, because they enable and disable
		// the popup items.
		createPopup();
	
		hpbData = new java.util.Vector(1000,1000);
		hpbTableModel = new HostPortTableModel(columnNames, 0, hpbData);
		
    	// Create a new table instance
    	hpbTable = new HostPortTable(hpbTableModel);
    	// Show the popup menu on the table
	    hpbTable.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				maybeShowPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				maybeShowPopup(e);
			}

			private void maybeShowPopup(MouseEvent e) {
				if (e.isPopupTrigger()) {
					popup.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
			
    	ListSelectionModel rowHPB = hpbTable.getSelectionModel();
        // Enables edit only for a single selected row and delete for one or more rows; an empty
        // selection disables both. With rows 2 to 4 selected, max 4 differs from min 2, so only
        // delete is enabled.
        rowHPB.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				ListSelectionModel source = (ListSelectionModel)e.getSource();
				if (source.isSelectionEmpty()) {
					buttons[EDIT_ENTRY].setEnabled(false);
					buttons[DELETE_ENTRY].setEnabled(false);
					pEditEntry.setEnabled(false);
					pDeleteEntry.setEnabled(false);
					
				} else {
					// Find out which indexes are selected.
					if( source.getMaxSelectionIndex()
					          == source.getMinSelectionIndex()
					   && hpbTableModel.getRowCount() > 0 ) {
						buttons[EDIT_ENTRY].setEnabled(true);
						buttons[DELETE_ENTRY].setEnabled(true);
						pEditEntry.setEnabled(true);
						pDeleteEntry.setEnabled(true);
					       
					} 
       				else if( hpbTableModel.getRowCount() > 0 ) {
       					
						buttons[EDIT_ENTRY].setEnabled(false);
						buttons[DELETE_ENTRY].setEnabled(true);	
						pEditEntry.setEnabled(false);
						pDeleteEntry.setEnabled(true);							       
       				}
				}
			}
		}
        );
    	tablePanel = new JPanel(new BorderLayout());
    	buttonPanel = new JPanel(new ScaledLayout());
    	
		setupPanels();
		populateBehaviorCodes();
		ArrayDM.instance().addArrayModelListener(new GML());
	}

	    /**
     *  Tells whether there are changes that have not been applied yet.
     */
    
	public boolean needSave(){
		return changesPending;
	}

		
	/**
	 * Builds one menu item per button, each routed to actionPerformed like the matching button.
	 */
	private void createPopup(){
		
		popup = new JPopupMenu();
		
	    pReadTable = new JMenuItem(rb.getStr("refreshTable"));
	    pApplyChanges = new JMenuItem(rb.getStr("applyChanges"));
	    pSaveToFile = new JMenuItem(rb.getStr("saveFile"));
	    pLoadFile = new JMenuItem(rb.getStr("loadFile"));
	    pAddTableEntries = new JMenuItem(rb.getStr("addEntries"));
	    pEditEntry = new JMenuItem(rb.getStr("editEntry"));
	    pDeleteEntry = new JMenuItem(rb.getStr("deleteEntry"));
	    pDeleteWWN = new JMenuItem(rb.getStr("deleteWWN"));	

	    pReadTable.addActionListener(this);
	    pApplyChanges.addActionListener(this);
	    pSaveToFile.addActionListener(this);
	    pLoadFile.addActionListener(this);
	    pAddTableEntries.addActionListener(this);
	    pEditEntry.addActionListener(this);
	    pDeleteEntry.addActionListener(this);
	    pDeleteWWN.addActionListener(this);

	    // Add Items to the popup menu.
		popup.add(pEditEntry);
		popup.add(pDeleteEntry);
		popup.addSeparator();
		popup.add(pReadTable);
		popup.add(pApplyChanges);
		popup.add(pAddTableEntries);
		popup.add(pDeleteWWN);
		popup.add(pLoadFile);
		popup.add(pSaveToFile);
		
		// make sure apply changes is disabled
		pApplyChanges.setEnabled(false);

	}
	
	/**
	 * All sizes are fractions of this panel in the ScaledLayout. The button column starts at x2 =
	 * 0.005 + 0.790 + 0.007 = 0.802 and is 0.183 wide, ending at 0.985 and leaving a small gap
	 * after the table. The button panel is only 0.85 high, while the table takes 0.975.
	 */
	private void setupPanels() {
		
		float tablePanelWidth = (float).790;
		float widthButtons = (float).183;
		float tablePanelHeight = (float).975;
		float heightButtons = (float).85;
		
		float x1 = (float).005;
		float x2 = x1 + tablePanelWidth + (float).007;
		float y1 = (float).005;
		
		// setup the buttons and add them to the buttonPanel		
		setupButtons();
		
		// The scroll pane supplies the header and scrolling; the status label sits below the
		// table.
		tablePanel.add(new JScrollPane(hpbTable), BorderLayout.CENTER);
		JPanel changesPanel = new JPanel();
		saveStatus = new JLabel(" ");
		saveStatus.setForeground(java.awt.Color.red);
		changesPanel.add(saveStatus);
		tablePanel.add(changesPanel, BorderLayout.SOUTH);
		
		cAdd(tablePanel,this,x1,y1,tablePanelWidth,tablePanelHeight);
		// If GUI_READ_ONLY then do not add any of the control panes
		if (!readOnly) {
			cAdd(buttonPanel,this,x2,y1,widthButtons,heightButtons);
		}
	}

	/**
	 * Stacks the buttons top-down in buttonPanel: each is 0.08 high with a 0.02 gap, so button i
	 * starts at about 0.10 × i and the eighth ends near 0.78. Only refresh, add and load start
	 * enabled; the others wait for a selection, a read or a change.
	 */
	private void setupButtons() {
		
		float x = (float).05;
		float y = (float)0;
		float width = (float).95;
		float height = (float).08;
		float inc = (float).02;
	
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].addActionListener(this);
			cAdd(buttons[i], buttonPanel,x,y,width,height);
			y += height + inc;
		}
		buttons[REFRESH_TABLE].setEnabled(true);
		buttons[APPLY_CHANGES].setEnabled(false);
		buttons[ADD_ENTRIES].setEnabled(true);
		buttons[EDIT_ENTRY].setEnabled(false);
		buttons[DELETE_ENTRY].setEnabled(false);
		buttons[DELETE_WWN].setEnabled(false);
		buttons[LOAD_FILE].setEnabled(true);
		buttons[SAVE_FILE].setEnabled(false);
	}
	

	/*
	 *	The following is a simple method that allows easier
	 *	adding of components to a ScaledLayout.  Only relative
	 *	values should be used.
	 * @param x relative X
	 * @param y relative Y
	 * @param w relative Width
	 * @param h relative Height
	 * @param c the component to add
	 * @param j Jpanel to hold component
	 */
	private void cAdd(Component c, JPanel j, float x, float y, float w, float h) {
		// The four floats are fractions of the container's size, wrapped in ScaledConstraints.
		j.add(c, new ScaledConstraints(x,y,w,h));
	}




	/* Dispatches the button and popup menu actions */
	public void actionPerformed(ActionEvent ae) {
		// Compares the source by identity against each button and its popup item; events from any
		// other source are ignored.
		Object source = ae.getSource();
		if (source == buttons[REFRESH_TABLE] || source == pReadTable) {
			readInfo();	
		} else if (source == buttons[APPLY_CHANGES] || source == pApplyChanges) {
			applyChanges();
		} else if (source == buttons[ADD_ENTRIES] || source == pAddTableEntries) {
			addEntries();
		} else if (source == buttons[EDIT_ENTRY] || source == pEditEntry) {
			editEntry();
		} else if (source == buttons[DELETE_ENTRY] || source == pDeleteEntry) {
			deleteEntry();
		} else if (source == buttons[DELETE_WWN] || source == pDeleteWWN) {
			deleteWWN();
		} else if (source == buttons[LOAD_FILE] || source == pLoadFile) {
			loadFile();
		} else if (source == buttons[SAVE_FILE] || source == pSaveToFile) {
			saveToFile();
		} 
	}
	
	/**
	 * The new thread only queues the command; ArrayDM's device command queue later runs
	 * ReadTableDC.doCommand.
	 */
	public void readInfo() {
		Runnable myRunnable = new Runnable() 	{
			public void run()	{
				ArrayDM.instance().queueDeviceCommand( new ReadTableDC() );
			} // run of Runnable
		}; // end Runnable
		Thread myThread = new Thread(myRunnable);
		myThread.start();			
	}	
	
	/**
	 * Reloads the table from the array, asking first when unapplied changes exist.
	 */
	class ReadTableDC implements DeviceCommand {
		
		public ReadTableDC(){
			
		}

		public void doCommand() {
			try {	
				// The array is read into gdo before the pending-changes question is asked,
				// whatever the answer turns out to be.
				gdo.readHostPortBehavior();
					if (changesPending) {
					// Only a return of 1 discards the pending changes and reloads; any other
					// answer leaves hpbData, the pending hashtables and the counters as they were.
					int continueRead = HpOptionPane.createHpDialog(HostPortBehaviorPanel.this,
				        rb.getStr("notsaved"), rb.getStr("readTableTitle")
				        , 1
				        , 1
						, null, false);
					if (continueRead == 1) {
						hpbData.removeAllElements();
						// Refills hpbData from gdo and then empties gdo.
						getHpbDataFromDO(TAB_CONTROLS);
						appendEntries.clear();
						deleteEntries.clear();
						changesPending = false;
						// Has to follow getHpbDataFromDO, which enables Apply; disabling it
						// afterwards leaves Apply off after a reload.
						buttons[APPLY_CHANGES].setEnabled(false);
						pApplyChanges.setEnabled(false);
						saveStatus.setText(" ");
						editCount = 0;
						deleteCount = 0;
						delWWNcount = 0;
						loadFileCount = 0;
					} 
				} else {
					hpbData.removeAllElements();
					getHpbDataFromDO(TAB_CONTROLS);
					buttons[APPLY_CHANGES].setEnabled(false);
					pApplyChanges.setEnabled(false);
					saveStatus.setText(" ");
					editCount = 0;
					deleteCount = 0;
					delWWNcount = 0;
					loadFileCount = 0;
				}
			} catch (Exception e) {
				ExceptionHandler.showMessage(this, e);
			}
			// Runs after success and after an exception alike, so the view shows whatever hpbData
			// holds now.
			hpbTableModel.refreshTable(hpbData);
			HostPortBehaviorPanel.this.repaint();
		}
	}
	
	// Writes the entries of the user interface table to the HPB table
	// of the array and then reads the table back.
	private void applyChanges() {
		Runnable myRunnable = new Runnable() 	{
			public void run()	{
				ArrayDM.instance().queueDeviceCommand( new ApplyChangesDC() );
			} // run of Runnable
		}; // end Runnable
		Thread myThread = new Thread(myRunnable);
		myThread.start();
	}
	
	/**
	 * Writes the table to the array, in append or clear mode, under the array's advisory lock.
	 */
	class ApplyChangesDC implements DeviceCommand{
		public ApplyChangesDC(){
			
		}
		
		/**
		 * Asks for the mode, takes the lock, writes according to the mode and the row count,
		 * releases the lock and then queues a reread when something was written.
		 */
		public void doCommand(){
			boolean gotLock = false;
			JPanel appendPanel = new JPanel(new BorderLayout());
			appendPanel.setBorder(BorderFactory.createEmptyBorder(15, 10, 15, 10));
			JPanel radioBtns = new JPanel(new GridLayout(1, 4));

			String appendLabel = rb.getStr("appendlabel");
			JLabel label = new JLabel(appendLabel);

			NoEnterRadioButton append = new NoEnterRadioButton(rb.getStr("appendtable"));
			NoEnterRadioButton clear = new NoEnterRadioButton(rb.getStr("cleartable"));

			ButtonGroup bg = new ButtonGroup();
			bg.add(append);
			bg.add(clear);

			radioBtns.add(new JPanel());
			radioBtns.add(append);
			radioBtns.add(clear);
			radioBtns.add(new JPanel());
			
			// Default is to append
			append.doClick();

			appendPanel.add(label, BorderLayout.NORTH);
			appendPanel.add(radioBtns, BorderLayout.CENTER);

			int clrAppendReturn = HpOptionPane.createHpDialog(HostPortBehaviorPanel.this, appendPanel
				, rb.getStr("writeTableTitle"), 2
				, 0, null, false);

				// Only a return of 3 goes on; anything else leaves everything untouched, and no
				// lock is taken.
				if (clrAppendReturn == 3) {
					//Try to get Lock
					int maxGetTries = Integer.parseInt(rb.getStr("secondsget"));
	    			gotLock = changeHpbLock(true, maxGetTries);
	    			if (!gotLock) {
	    				ExceptionHandler.showErrorMessage(HostPortBehaviorPanel.this, rb.getStr("noobtainlockerror")
				    		, rb.getStr("writeTableTitle"));
		    			return;
	    			}
	    			// Current rows of the table model, used for the emptiness checks and, in clear
	    			// mode, as the full table to write.
	    			java.util.Vector information = hpbTableModel.getHpbTable();
					try {
						boolean wroteSomething = false;					
						// Four outcomes: an empty table in append mode shows an error and writes
						// nothing; an empty table in clear mode is written at once; otherwise
						// append mode writes only the pending hashtables, and clear mode writes
						// the whole table.
						if (information.size() == 0 && append.isSelected()) {
							// nothing to append
							ExceptionHandler.showErrorMessage(HostPortBehaviorPanel.this, rb.getStr("appenderror")
				    		, rb.getStr("writeTableTitle")); 
						} else if (information.size() == 0 && !append.isSelected()) {
							gdo.writeHostPortTable(); //empties a table
							appendEntries.clear();
							deleteEntries.clear();
							wroteSomething = true;
						} else if (append.isSelected()) {
							// A limit of 0 means no limit is known, and the table is then written
							// without the count check, as in clear mode.
							int entriesLimit = getHpbEntriesLimit();								
								// Rereads the array into gdo and plays the pending deletes and
								// appends onto it, so the count checked below is what the array
								// would hold. For example, with a limit of 32, a count of 33 shows
								// the error and wroteSomething stays false.
								gdo.readHostPortBehavior();
								Iterator delEnti = deleteEntries.values().iterator();
								while (delEnti.hasNext()) {
									gdo.deleteHostPortBehavior(
										(ArrayHostPortBehavior)(delEnti.next()));
						        }
								Iterator appEnti = appendEntries.values().iterator();
							    while (appEnti.hasNext()){
		    						gdo.setHostPortBehavior(
	    								(ArrayHostPortBehavior)(appEnti.next()));
							    }								
								if (entriesLimit != 0 && gdo.getHostPortBehaviorCount() > entriesLimit){
	    							ExceptionHandler.showErrorMessage(HostPortBehaviorPanel.this
										, rb.getStr("tooManyEntriesAppend", Integer.toString(entriesLimit))
										, rb.getStr("writeTableTitle"));
	    						} else{
	    							wroteSomething = true;
	    						}
    						// The object is then emptied and refilled with only the pending
    						// changes. Deletes run before appends, so a WWN deleted and then
    						// added again ends up added; a delete drops an earlier pending add.
    						gdo.emptyHostPortTable();
								delEnti = deleteEntries.values().iterator();
								while (delEnti.hasNext()) {
									gdo.deleteHostPortBehavior(
										(ArrayHostPortBehavior)(delEnti.next()));
						        }
								appEnti = appendEntries.values().iterator();
							    while (appEnti.hasNext()){
		    						gdo.setHostPortBehavior(
	    								(ArrayHostPortBehavior)(appEnti.next()));
							    }
       					
	    					// Writes only when the count check passed, and the pending hashtables
	    					// are cleared only after that write.
	    					if (wroteSomething) {
	       						gdo.writeHostPortTable();
	       						appendEntries.clear();
								deleteEntries.clear();
							}	    						
	    				} else if (clear.isSelected()) {

	    					// Rebuilds gdo from every row of the table, so the array receives
	    					// exactly what is shown.
	    					updateDOtable(information);

							int entriesLimit = getHpbEntriesLimit();
    						/*
							 * Don't write a table that exceeds the limits
							 */
							if (entriesLimit != 0 && gdo.getHostPortBehaviorCount() > entriesLimit){
								ExceptionHandler.showErrorMessage(HostPortBehaviorPanel.this
									, rb.getStr("tooManyEntriesClear", Integer.toString(entriesLimit))
									, rb.getStr("writeTableTitle"));
								// And return the data
								gdo.emptyHostPortTable();
								java.util.Iterator delEnti = deleteEntries.values().iterator();
								while (delEnti.hasNext()) {
									gdo.setHostPortBehavior(
										(ArrayHostPortBehavior)(delEnti.next()));
							    }
							} else{
								// Only this path calls clearHostPortTable before writing.
								gdo.clearHostPortTable();									
								gdo.writeHostPortTable();
								appendEntries.clear();
								deleteEntries.clear();
								wroteSomething = true;
							}
						}

						// changeHpbLock returns whether the lock is still held, so a true result
						// here means the release did not succeed.
						int maxReleaseTries = Integer.parseInt(rb.getStr("secondsrel"));
	    				gotLock = changeHpbLock(false, maxReleaseTries);

	    				if (gotLock) {
	    					ExceptionHandler.showErrorMessage(HostPortBehaviorPanel.this, rb.getStr("noreleaselockerror")
				    		, rb.getStr("writeTableTitle"));
	    				}
 
	    				// An empty table can only have been written in clear mode, so this amounts
	    				// to rereading whenever something was written.
	    				if (wroteSomething && (information.size() != 0 || 
	    					(information.size() == 0 && (!append.isSelected())))) {
	    					readInfo();
	    				}

						// When the write was skipped, changesPending stays true and the pending
						// hashtables are kept, so the changes remain pending.
						if (wroteSomething) {
							changesPending = false;
							saveStatus.setText(" ");
						}
						// The counters reset even when nothing was written, so the next change of
						// each kind shows the reminder again.
						deleteCount = 0;
						editCount = 0;
						delWWNcount = 0;
						loadFileCount = 0;
						} catch (Exception e) {
							// Releases only if the lock is still held; a lock that stays held
							// afterwards is reported with the extra release-failure text.
							int maxReleaseTries = Integer.parseInt(rb.getStr("secondsrel"));
		    				if (gotLock) {
		    					gotLock = changeHpbLock(false, maxReleaseTries);
		    				}
		    				if (gotLock) {
		    					ExceptionHandler.showMessage(this, e
					    			, rb.getStr("noreleasefailed"), rb.getStr("writeTableTitle"));
		    				} else {
		    					ExceptionHandler.showMessage(this, e);
		    				}
						}
				}
			} // end doCommand()
		
	}
	
	/**
	 * Runs on a new thread rather than through the device queue. The AddEntriesPanel is built on
	 * the first call and reused, with restoreDefaults resetting it after every dialog, confirmed
	 * or not.
	 */
	private void addEntries(){
		Runnable myRunnable = new Runnable() {
			public void run()	{
				if (addEntriesCount == 0) {
					addEntriesPanel = new AddEntriesPanel(hNames, wNames, behaviorCodes);
				}
				
				int okayCancel = HpOptionPane.createHpDialog(HostPortBehaviorPanel.this
					, addEntriesPanel, rb.getStr("addEntriesTitle")
					, 2, 0, null, false);
				if (okayCancel == 3) {
					// Each new row is a Vector of WWN and behavior label; it goes into the table
					// model, into gdo, and into appendEntries under its host id.
					java.util.Vector newData = addEntriesPanel.getNewData();

					for (int i = 0; i < newData.size(); i++) {
						java.util.Vector info = (java.util.Vector)(newData.get(i));
						hpbTableModel.addRow(info);
						try {
							// An unrecognized label converts to -1.
							int behaviorCode = convertBehaviorString((String)(info.get(1)));
							ArrayHostPortBehavior hpb = new CArrayHostPortBehavior((String)(info.get(0)),behaviorCode);
							gdo.setHostPortBehavior(hpb);
							appendEntries.put(hpb.getHostId(), hpb);
						} catch (Exception e) {
							ExceptionHandler.showMessage(this, e);
						}
					}
					if (newData.size() > 0 ) {
						changesPending = true;
						saveStatus.setText(rb.getStr("changespending"));
						buttons[APPLY_CHANGES].setEnabled(true);
						pApplyChanges.setEnabled(true);
					}
					// The reminder appears only when the very first add dialog produced rows,
					// because the counter grows on every call, cancelled ones included.
					if (addEntriesCount == 0 && newData.size() > 0 ) {
						ExceptionHandler.showMessage(rb.getStr("dontforget"), rb.getStr("hpbtitle"));
					}
				}
				
				addEntriesPanel.restoreDefaults();
				addEntriesCount++;
			}
		};
		Thread myThread = new Thread(myRunnable);
		myThread.start();
	}	
		
	/**
	 * Runs on the calling thread, unlike add, load and save, and relies on the selection listener
	 * enabling it only when exactly one row is selected.
	 */
	final void editEntry(){

		boolean wwnValid = true;
		CommonDialogPanel editPanel = new CommonDialogPanel( 
			CommonDialogPanel.EDIT_ENTRY, gdo);
		int row = hpbTable.getSelectedRow();
		String wwn = (String)(hpbTableModel.getValueAt(row, 0));
		String behavior = (String)(hpbTableModel.getValueAt(row, 1));
		editPanel.setWWN(wwn);
		editPanel.setBehavior(behavior);
		int returnVal;
		// Reopens the dialog until the WWN is valid or the user does not confirm; a cancel with an
		// invalid WWN ends the loop without a message.
		do
		{
			returnVal = HpOptionPane.createHpDialog(this, editPanel,
				rb.getStr("editEntryTitle"), 2,
				0, null, false);
			wwnValid = validWWName(editPanel.getWWN());
			if(!wwnValid && (returnVal == 3)){
				ExceptionHandler.showMessage(rb.getStr("invalidwwn_edit"),
					rb.getStr("editEntryTitle"));
			}			

		}while(!wwnValid && (returnVal == 3));
		if (returnVal ==  3) {
			// If something was changed we will update the table
			int behaviorCode = convertBehaviorString(editPanel.getBehavior());

			// This will keep our row of data up to date
			if (!editPanel.getBehavior().equals(behavior)) {
				// Only a changed behavior label records anything: the new entry goes to gdo and
				// appendEntries, the row is updated, and the change is marked pending.
				try {
  
					ArrayHostPortBehavior ahpb = 
								new CArrayHostPortBehavior(editPanel.getWWN(), behaviorCode);
					gdo.setHostPortBehavior(ahpb);
					appendEntries.put(ahpb.getHostId(), ahpb);
				} catch (Exception e) {
					ExceptionHandler.showMessage(this, e);
				}
			
				hpbTableModel.setValueAt(editPanel.getWWN(), row, 0);
				hpbTableModel.setValueAt(editPanel.getBehavior(), row, 1);
			changesPending = true;
 			saveStatus.setText(rb.getStr("changespending"));
			buttons[APPLY_CHANGES].setEnabled(true);
			pApplyChanges.setEnabled(true);
			if (editCount == 0) {
				ExceptionHandler.showMessage(rb.getStr("dontforget"), rb.getStr("hpbtitle"));
			}
			editCount++;
			}
		}
	}	

		
	/**
	 * Turns each selected row back into an entry, removes it from gdo, records it in deleteEntries
	 * and drops any pending append for that WWN. The rows leave the model in one call after the
	 * loop, so the selected indexes stay valid while it runs.
	 */
	private void deleteEntry(){
		int [] rows = hpbTable.getSelectedRows();
		
		for (int i = 0; i < rows.length; i++) {
			try {
				int behaviorCode = convertBehaviorString((String)(hpbTableModel.getValueAt(rows[i], 1)));
				ArrayHostPortBehavior hpb = new CArrayHostPortBehavior((String)(hpbTableModel.getValueAt(rows[i], 0)),behaviorCode);
				gdo.deleteHostPortBehavior(hpb);
				deleteEntries.put(hpb.getHostId(), hpb);
				appendEntries.remove(hpb.getHostId());
			} catch (Exception e) {
				ExceptionHandler.showMessage(this, e);
			}
		}		
		hpbTableModel.removeRowSet(rows);
		changesPending = true;
		buttons[APPLY_CHANGES].setEnabled(true);
		pApplyChanges.setEnabled(true);
		// Delete is disabled here only when the table is now empty; otherwise the selection
		// listener decides.
		if (hpbTableModel.getRowCount() == 0) {
			buttons[DELETE_ENTRY].setEnabled(false);
		}
		saveStatus.setText(rb.getStr("changespending"));
		if (deleteCount == 0) {
			ExceptionHandler.showMessage(rb.getStr("dontforget"), rb.getStr("hpbtitle"));
		}
		deleteCount++;
	}

	/**
	 * Lets the user pick one WWN from the table and removes its rows, recording them as pending
	 * deletes in the same way as deleteEntry.
	 */
	private void deleteWWN(){
		// Ask user what wwn to delete
		// get all the rows
		java.util.Vector tableData = hpbTableModel.getHpbTable();
		int rowCount = tableData.size();
		String[] wwnList = new String[rowCount];
		// get data of only the wwn
		java.util.Vector theRow;
		for (int i = 0; i < rowCount; i++) {
			theRow = (java.util.Vector)(tableData.get(i));
			wwnList[i] = (String)(theRow.get(0));
		}
		// Sorted as plain strings in character-code order, so uppercase hex letters come before
		// lowercase ones.
		Arrays.sort(wwnList);
		CommonDialogPanel editPanel = new CommonDialogPanel(
			CommonDialogPanel.DELETE_WWN, gdo);
		editPanel.setHostIdList(wwnList);
		int returnVal = HpOptionPane.createHpDialog(this, editPanel,
			rb.getStr("deleteWWNTitle"), 2,
			0, null, false);

		if (returnVal ==  3) {
			// removeRowSet returns the removed rows, and each is then recorded as a pending
			// delete.
			java.util.Vector delSet = hpbTableModel.removeRowSet(editPanel.getHostId());
			for (int i = 0; i < delSet.size(); i++) {
				try {
					theRow = (java.util.Vector)(delSet.get(i));
					int behaviorCode = convertBehaviorString((String)(theRow.get(1)));
					ArrayHostPortBehavior hpb = new CArrayHostPortBehavior((String)(theRow.get(0)),behaviorCode);
					gdo.deleteHostPortBehavior(hpb);
					deleteEntries.put(hpb.getHostId(), hpb);
					appendEntries.remove(hpb.getHostId());
				} catch (Exception e) {
					ExceptionHandler.showMessage(this, e);
				}
			}
			changesPending = true;
			buttons[APPLY_CHANGES].setEnabled(true);
			pApplyChanges.setEnabled(true);
			saveStatus.setText(rb.getStr("changespending"));
			if (delWWNcount == 0) {
				ExceptionHandler.showMessage(rb.getStr("dontforget"), rb.getStr("hpbtitle"));
			}
			delWWNcount++;
		}
	}		
		
	/**
	 * Loads entries from a chosen file into gdo, marks them all as pending appends, and adds them
	 * as rows after the existing ones.
	 */
	private void loadFile() {
		Runnable myRunnable = new Runnable() {
            public void run() {

		        boolean wait  = true;
		        java.io.File file = null;
		        int fileChooserReturn = javax.swing.JFileChooser.CANCEL_OPTION;
		        
		        com.hp.Array2001Mgr.common.CommonFileIO 	hpbfrw;
		        hpbfrw = new HpbFileReaderWriter( gdo );
		
				hpbfrw.addChangeListener(HostPortBehaviorPanel.this);
				
		    	// After an approved choice, file is set, so the loop runs a single pass; cancel
		    	// and errors leave through break.
		    	do {

					fileChooserReturn =
						fileChooser.showOpenDialog(HostPortBehaviorPanel.this);  
				
					if (fileChooserReturn == javax.swing.JFileChooser.APPROVE_OPTION) {
						file = fileChooser.getSelectedFile();
						fileChooser.getCurrentDirectory();
						
						try {
							// gdo is emptied first so that after the read it holds only the file's
							// entries.
							gdo.emptyHostPortTable();
							hpbfrw.readFile(file.getAbsolutePath(), null, wait);
							
							// remember the loaded entries as changes to apply
							int count = gdo.getHostPortBehaviorCount();
							for (int i = 0; i < count; i++) {
								ArrayHostPortBehavior entry = gdo.getHostPortBehavior(i);
								appendEntries.put(entry.getHostId(), entry);
							}		
							
							int oldCount = hpbTableModel.getRowCount();
							
							//read the loaded entries from device object
							getHpbDataFromDO(LOAD_FILE);

							//Display changes on the user interface
							hpbTableModel.refreshTable(hpbData);
							HostPortBehaviorPanel.this.repaint();				
							// progressPercent was set by stateChanged during the waiting read, and
							// 100 marks a full load. Otherwise, a difference between the model's
							// row count before loading and hpbData's size afterwards is reported
							// as a partial load.
							if (progressPercent == 100) {
								changesPending = true;
								saveStatus.setText(rb.getStr("changespending"));  
								//Warn user that changes have been made and need to use apply changes button.
								if (loadFileCount == 0) {
									ExceptionHandler.showMessage(rb.getStr("dontforget"), rb.getStr("hpbtitle"));
								}
								loadFileCount++;
							} else if (oldCount != hpbData.size()) {
								changesPending = true;
								saveStatus.setText(rb.getStr("changespending"));
								ExceptionHandler.showMessage(rb.getStr("partialLoad"), rb.getStr("hpbtitle"));
							}										
						} catch (Exception e) {
							ExceptionHandler.showMessage(HostPortBehaviorPanel.this, e);
							break;
						} 
					} else { // It is cancelled
						break;
					}
				} while (file == null);
				// Detaches this panel from the reader/writer once the dialog loop ends.
				hpbfrw.removeChangeListener();				
			}
		};
		Thread myThread = new Thread(myRunnable);
		myThread.start();
	}

	/**
	 * Writes the table rows to a chosen file through gdo; an empty table is refused before any
	 * dialog opens.
	 */
	private void saveToFile() {
		Runnable myRunnable = new Runnable(){
			public void run(){
				if (hpbTableModel.getRowCount() == 0) {
					// Throw error message saying empty table
					ExceptionHandler.showErrorMessage(HostPortBehaviorPanel.this,
					    rb.getStr("emptyTable")
					    , rb.getStr("saveToFileTitle"));
					return;
				}
				
				int fileChooserReturn = javax.swing.JFileChooser.CANCEL_OPTION;
				
				boolean wait  = true;
				java.io.File file = null;
				int existsResult = 2;
				boolean validFileName = true;
		   	
				com.hp.Array2001Mgr.common.CommonFileIO 	hpbfrw;
				hpbfrw = new HpbFileReaderWriter( gdo );
		
				hpbfrw.addChangeListener(HostPortBehaviorPanel.this);
		
				// Keeps reopening the save dialog while file is null: an invalid name or a
				// declined overwrite sets it to null, and cancel or an error leaves through break.
				do {
					fileChooserReturn =
						fileChooser.showSaveDialog(HostPortBehaviorPanel.this);		       		 		
													
					if (fileChooserReturn == javax.swing.JFileChooser.APPROVE_OPTION) {
						file = fileChooser.getSelectedFile();
						fileChooser.getCurrentDirectory();
						
						String fileName = file.getName();
						validFileName=Utilities.isFileNameValid(fileName);
						
						if(!validFileName) {
							ExceptionHandler.showErrorMessage(HostPortBehaviorPanel.this,
								rb.getStr("invalidFileName"), rb.getStr("saveToFileTitle"));
							file = null;
						}
						if (validFileName) {
							if (file.exists()) {
								// A return of 1 allows overwriting; 2, which is also the starting
								// value, discards this choice and asks again.
								existsResult = HpOptionPane.createHpDialog(HostPortBehaviorPanel.this, rb.
									getStr("fileExists"), rb.getStr("saveTableTitle"),
				        			1
				        			, 4, null, false);
				       		
								if (existsResult == 2) {
									file = null;
								}
				        	}
				        }
				        // Writes when the file is new or the overwrite was allowed.
				        if (file != null && (!file.exists() || existsResult == 1) ) {
				        	try {
				        		//First clear all entries
				        		gdo.emptyHostPortTable();
								//Update the device object with the table in the user interface
								updateDOtable(hpbTableModel.getHpbTable());
								hpbfrw.writeFile(file.getAbsolutePath(), null, wait);

           						// Reset the pending changes when the write did not fail
           						if(!saveTableStatus){
           							changesPending = false;
           							saveStatus.setText(" ");
           						}
							} catch (Exception e) {
								ExceptionHandler.showMessage(this, e);
								break;
							} 
						}
					} else { // It is cancelled
						break;
					}		        
				} while (file == null);
				hpbfrw.removeChangeListener();
			}
		};
		Thread myThread = new Thread(myRunnable);
		myThread.start();
	}	  

	/**
	 * Handles only ProgressInfo events from the file reader/writer. It records the percent and
	 * failure flag in the static fields, shows a failure as an error, and shows the status text at
	 * 100 percent when that text changed.
	 */
	public void stateChanged(javax.swing.event.ChangeEvent e)
	{
			
		if (e.getSource() instanceof CCommonFileIO.ProgressInfo) {
			CCommonFileIO.ProgressInfo progressInfo =  (CCommonFileIO.ProgressInfo)e.getSource();
			progressPercent = progressInfo.getPercent();
			saveTableStatus = progressInfo.isFailed();
			if (progressInfo.isFailed()) {
				
				ExceptionHandler.showErrorMessage(this, progressInfo.getStatus(), rb.getStr("fileErrorTitle"));
			} else if (progressInfo.getPercent() == 100 && progressInfo.isStatusChanged()) {
				ExceptionHandler.showMessage(progressInfo.getStatus(), rb.getStr("fileTitle"));
			}
		}
	}

	/**
	 * Accepts exactly 16 characters, each a hexadecimal digit by Character.digit in radix 16.
	 * "50060B0000C26204" passes, while 15 characters, or a "G" anywhere, fails. A null name
	 * throws.
	 */
	private boolean validWWName(String wwName){
	
		if (wwName.length() == 16){ //Check that world wide name is valid
			
		
			char[] ca = wwName.toCharArray();
		
			boolean badChar = false;
		
			for (int i=0; i < ca.length; i++){
				if(Character.digit(ca[i],16) < 0){ 	// valid val hex char?
					badChar = true;
				}
			}
			if (!badChar) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * Tries the advisory lock call until it succeeds or numRetries tries have failed, sleeping a
	 * second after each failure, and returns whether the lock is held afterwards. Taking succeeds
	 * when advisoryLock returns true; releasing succeeds when it returns true, which is negated to
	 * false. An exception counts as a failed try. With numRetries 0 the loop never runs and the
	 * method reports failure: false when taking, true when releasing.
	 */
	private boolean changeHpbLock (boolean getLock, int numRetries) {
    	boolean targetLockState = !getLock;
    	int numTried = 0;
    	while (targetLockState != getLock && numTried < numRetries) {
			try {	    				
				if (getLock){
					targetLockState = gdo.advisoryLock(1
	    				, 6 );			    					
				} else {
					targetLockState = !gdo.advisoryLock(2
	    				, 6 );
	    		}
	    		if (targetLockState != getLock) {
	    			numTried++;
	    		}
			} catch (Exception e) {
				numTried++;
				targetLockState = !getLock;
			}
			if (targetLockState != getLock) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {}
			}
		}	
		return targetLockState;
	}
	
	/**
	 * Maps an English behavior label to its code, ignoring case; any other text gives -1, and a
	 * null string throws. No label maps to 3.
	 */
	private int convertBehaviorString(String str) {
		
		int code = -1;
		
		if (str.equalsIgnoreCase("hpux fc driver")) {
			code = 1;
		} else if (str.equalsIgnoreCase("windows/linux fc driver")) { 
			code = 2;
		} else if (str.equalsIgnoreCase("agilent tachlite hba")) { 
			code = 4;
		} else if (str.equalsIgnoreCase("hpux")) { 
			code = 5;
		} else if (str.equalsIgnoreCase("windows nt")) { 
			code = 6;
		} else if (str.equalsIgnoreCase("windows 2000")) { 
			code = 7;
		} else if (str.equalsIgnoreCase("linux")) { 
			code = 8;
		} else if (str.equalsIgnoreCase("solaris")) { 
			code = 9;
		} else if (str.equalsIgnoreCase("aix")) { 
			code = 10;
		} else if (str.equalsIgnoreCase("netware")) { 
			code = 11;
		} else if (str.equalsIgnoreCase("mpe")) { 
			code = 12;
		} else if (str.equalsIgnoreCase("tru64")) { 
			code = 13;
		} else if (str.equalsIgnoreCase("openvms")) { 
			code = 14;
		} else if (str.equalsIgnoreCase("sun cluster")) { 
			code = 15;
		} else if (str.equalsIgnoreCase("unsupported os")) { 
			code = 16;
		}
		
		return code;
	}
	
	/**
	 * Replaces gdo's entries with one entry per table row, converting each label to its code;
	 * device errors propagate to the caller.
	 */
	private void updateDOtable(java.util.Vector tableData) throws DeviceException, RemoteException {
		java.util.Vector row;
		String wwn; int code;
		int count = tableData.size();
		gdo.emptyHostPortTable();
		for (int i = 0; i < count; i++) {
			row = (java.util.Vector)(tableData.get(i));
			wwn = (String)(row.get(0));
			code = convertBehaviorString((String)(row.get(1)));
			ArrayHostPortBehavior ahpb = new CArrayHostPortBehavior(wwn, code);
			gdo.setHostPortBehavior( ahpb );	
		}
	}
	
	/**
	 * source TAB_CONTROLS copies the object into hpbData and then empties the object.
	 * LOAD_FILE adds rows straight to the table model and leaves the object filled. The table
	 * buttons are enabled even when the count is 0.
	 */
	private void getHpbDataFromDO(int source) throws DeviceException, RemoteException{
		java.util.Vector row;
		int count = gdo.getHostPortBehaviorCount();
		for (int i = 0; i < count; i++) {
			row = new java.util.Vector(2);
			ArrayHostPortBehavior entry = gdo.getHostPortBehavior(i);
			row.add(0, entry.getHostId());
			// The label comes from the bundle key for the code; code 7, for example, is looked up
			// as "gui_host_port_behavior7".
			row.add(1, rb.getStr("gui_host_port_behavior" + entry.getBehaviorCode()));

			if (source == TAB_CONTROLS) {
				hpbData.add(row);
			} else if (source == LOAD_FILE) {
				hpbTableModel.addRow(row);
			}
		}
		//clear this data
		if (source == TAB_CONTROLS) {
			//Empty the HPB entries in array
			gdo.emptyHostPortTable();
		}
		
		//Enable the table buttons
		buttons[APPLY_CHANGES].setEnabled(true);
		buttons[ADD_ENTRIES].setEnabled(true);
		buttons[DELETE_WWN].setEnabled(true);
		buttons[SAVE_FILE].setEnabled(true);
		
		pApplyChanges.setEnabled(true);
	}	
	
	/**
	 * Asks the array for feature list 4 and turns each returned code into its display label; on
	 * failure the error is shown and behaviorCodes stays null.
	 */
	private void populateBehaviorCodes(){
		try {
			int [] behaviorList = gdo.getFeatureList( 4 );
			
			behaviorCodes = new String[behaviorList.length];
			
			for (int i = 0; i < behaviorList.length; i++) {
				behaviorCodes[i] = rb.getStr(new StringBuffer().append("gui_host_port_behavior")
					.append(behaviorList[i]).toString());	
			}
		} catch (Exception e) {
			 ExceptionHandler.showMessage(this, e);
		}
	}
	
	
	/**
	 * Repaints the panel when the array model status is ready.
	 */
	protected class GML implements ArrayModelListener
	{
	   /**
	    * Only statusReady triggers a repaint; dataReady is ignored.
	    */
	   public void dataChanged(boolean statusReady, boolean dataReady){
		    
		    if(statusReady) {
			    HostPortBehaviorPanel.this.repaint();
		    }				    
	    }
	}

	// Returns the maximum number of HPB entries, or 0 when no limit is known
	private int getHpbEntriesLimit(){
		int entriesLimit = 0;
		try {
			// Rereads enclosure data and uses only the first enclosure's type. Type 4, or type 8
			// without feature 13, allows 32 entries; type 8 with feature 13 allows 113; any other
			// type, or any exception, leaves 0.
			gdo.readEnclosureInfo();
			int eType = gdo.getArrayEnclosure(0).getEnclosureType();

			if (eType == 4 || (eType == 8 && !gdo.isSupported(13))) {  
				entriesLimit = 32;    								    				
			} else if (eType == 8 && gdo.isSupported(13)) {  
				entriesLimit = 113;
			}
		} catch (Exception e) {
        }
        
        return entriesLimit;
	}

}
