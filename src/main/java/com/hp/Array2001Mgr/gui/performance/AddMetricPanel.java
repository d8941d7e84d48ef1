/*
 * Builds a Swing panel where the user picks a performance category, a component within it and up
 * to MAX_METRICS metrics, all read from a PerfMetric_IF for a fixed date range. The constructor
 * stores its inputs, then setUp creates the widgets and loads category and metric names; only if
 * setUp succeeds is the GridBag layout filled, so callers should test check() before showing the
 * panel. Choosing a category in catCombo reloads the component combo and the metric list, and list
 * selection events copy the chosen metric indices and names into arrays. The getters then report
 * category index, component choice and metric choices.
 */
package com.hp.Array2001Mgr.gui.performance;

import com.hp.Array2001Mgr.gui.common.HpComboBox;
import com.hp.Array2001Mgr.gui.common.HpOptionPane;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;
import com.hp.PanDevice.PerfDB.PerfMetric_IF;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.JMultiLineToolTip;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AddMetricPanel extends JPanel implements ActionListener, ListSelectionListener {

	/**
	 * The two dates become userDateRange, which is passed unchanged to every getComponentList call
	 * in actionPerformed.
	 */
	public AddMetricPanel(PerfMetric_IF perfMon, Date start, Date end, ResourceBundle myRes){
		    	
        perfServer = perfMon;

		setupOK = true;
		
		res = myRes;
		
		userDateRange = new Date[2];
		userDateRange[0] = start;
		userDateRange[1] = end;
		// Nothing selected yet
		numCurrentMetrics = 0;
		
		// For error cases
		availableCategories = new String[]{"??????"};
		// The placeholder arrays stay in use whenever the server returns no names, so the widgets
		// always have at least one entry to show.
		availableMetrics = new String[]{"???"}; 
		
		this.setNextFocusableComponent(metricListScroll);
		
		// Nothing selected yet 
		chosenCategory	= -1;
		// Category 0 is preselected in setUp, and it has no component, so "ARRAY" stays the
		// component choice until another category is picked.
		chosenNumber	= "ARRAY";
		chosenMetrics	= new Integer[MAX_METRICS];
		chosenMetricNames = new String[MAX_METRICS];
				
		// If setUp fails, the constructor shows the error dialog and returns before any widget is
		// added, leaving the panel empty.
		setupOK = setUp();
		
		if (!setupOK) {
			 HpOptionPane.createHpDialog(this,res.getString("dataError"),res.getString("noDataTitle"),3,
					    				  1, null, false);
			return;
		}
		// Ready to go to gui
		this.setLayout(new GridBagLayout());
		 // Labels go in column 0 and their controls in column 1, on grid rows 0, 1 and 3.
		 this.add(catLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				 ,GridBagConstraints.WEST, GridBagConstraints.NONE,
									new Insets(6, 6, 6, 6), 0, 0));		
		 this.add(catCombo, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
									new Insets(6, 6, 6, 6), 0, 0));
		 this.add(idLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				 ,GridBagConstraints.WEST, GridBagConstraints.NONE,
									new Insets(6, 6, 6, 6), 0, 0));
		 this.add(idListComboBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
									new Insets(6, 6, 6, 6), 0, 0));				 
		 this.add(metricLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
				 ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
									new Insets(6, 6, 6, 6), 0, 0));
		 this.add(metricListScroll, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
				 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
		    				        new Insets(6, 6, 6, 6), 0, 0));
	}
	/**
	 * Returning true lets the panel itself take keyboard focus.
	 */
	public boolean isFocusTraversable() {
		return true;
	}
	// Only for caller
	public  boolean check() {
		// False when setUp could not load categories or metrics, in which case the panel has no
		// widgets.
		return setupOK;
	}
	//	Returns number of currently seleccted metrics
	public int getNumberMetrics() {
	   return numCurrentMetrics;
	}
	// Keep current choices current
	private void update(JList theList, int choice) {
		// Only the selected indices and values read below affect the stored choices.
		int aLead   = theList.getLeadSelectionIndex();		
		int aMin    = theList.getMinSelectionIndex();		
		int aMax    = theList.getMaxSelectionIndex();		
		int aAnchor = theList.getAnchorSelectionIndex();     	 
		// Only minimum needed?
		int aList[] = theList.getSelectedIndices();
		// But we need names also
		Object aNames[] = theList.getSelectedValues();
		// For example, 25 selected rows exceed the cap of 20, so a warning is shown and the
		// selection is reset to row 0; that reset raises valueChanged again, and the stored choice
		// becomes just row 0.
		if(aList.length > MAX_METRICS) {
			HpOptionPane.createHpDialog(this,
			        new StringBuffer(res.getString("maxMetricWarning2")).append(" ").append(MAX_METRICS).append(res.getString("period")).append(" ").append(" ").append(res.getString("tryAgain")).toString(),
					res.getString("maxMetricTitle"),3,
			1,null,false);
			// Select first thing
			metricList.setSelectedIndex(0);
			return;
		}
		// An empty selection keeps the choices stored from the previous selection.
		if (aList.length == 0) {
			return;
		}
		// Grab them all for now

		numCurrentMetrics = 0;
		// Entries are overwritten from slot 0 upward. For example, selecting rows 2 and 5 stores 2
		// and 5 in slots 0 and 1 and sets the count to 2; later slots keep older values but lie
		// beyond the count.
		for (int i=0;i<aList.length;i++) {
			chosenMetrics[i] = new Integer(aList[i]);
			chosenMetricNames[i] = new String((String)aNames[i]);
			numCurrentMetrics++;
		}
	}
	/**
	 * Returns false, leaving later widgets uncreated, if category names are missing, empty or
	 * throw, or if fetching metric names throws.
	 */
	private boolean setUp() {
		boolean result = true;

	catLabel = new JLabel();		
	catLabel.setText(res.getString("cat"));
	catLabel.setFont(RemoraIcons.boldTitle);
	try {
	// The request fails when the array is empty or its first name has zero length.
	String[] names = perfServer.getCategoryNames(1);
	int size = names.length;
	if (0 == size) {return false;}
	size = names[0].length();
	if (0 == size) {return false;}
	availableCategories = names;	
	}
	catch (Exception e) {
		GTrace.trace(this,1,"Setup Problem getting categories: " + e.getMessage());
		System.out.println("setup category " + e.getMessage());
		result = false;
		return result;
	}
		
		// Selecting index 0 here runs before the listener is added, so no reload happens during
		// setup.
		catCombo = new HpComboBox(availableCategories);
		catCombo.setSelectedIndex(0);
		// Recheck this below
		chosenCategory = 0;
		catCombo.addActionListener(this);				
		
		idLabel  = new JLabel();		
		idLabel.setText(res.getString("idlabel"));
		idLabel.setFont(RemoraIcons.boldTitle);
		// Defaults to avoid null pointer if wrong
		idList  = new Vector();
		idList.add(res.getString("na"));
		idModel = new DefaultComboBoxModel(idList);			
		idListComboBox = new HpComboBox(idModel);		
		idListComboBox.setEnabled(false);
		idListComboBox.addActionListener(this);				
		
		
		metricLabel = new ModifiedLabel(this);
		metricLabel.setText(res.getString("met"));
		metricLabel.setFont(RemoraIcons.boldTitle);
		// tool tip is multiline
		metricLabel.setToolTipText(res.getString("metTT1") + " " + n + res.getString("metTT2") + " " + n + res.getString("metTT3"));
			
		try {
//		 Initialize default arrays in order to avoid null pointers.
		 Object[] names = perfServer.getMetricNames(chosenCategory).toArray();
		 int size = names.length;
	     // When the server returns no metric names, the one-entry placeholder list is kept.
	     if (0 != size) {availableMetrics = names; }
		}
		catch (Exception e1) {
			GTrace.trace(this,1,"Setup Problem getting metrics: " + e1.getMessage());
			result = false;
			return result;
		}
		metricList = new ModifiedList(this,availableMetrics);
		// With fewer than 7 metrics, one row per metric is shown. For example, 5 metrics give 5
		// visible rows, and the single placeholder gives 1.
		if (availableMetrics.length < 7) {
		    	metricList.setVisibleRowCount(availableMetrics.length);
		}
		else {
			    metricList.setVisibleRowCount(7);
		}
		// Gotta think about arbitrary centering etc. Other langs than English
		metricList.setPrototypeCellValue("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
		// Several separate ranges may be selected, and update caps the total at MAX_METRICS.
		metricList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);		
		metricListScroll = new JScrollPane(metricList);
	
		metricList.addListSelectionListener(this);
		
		return result;
	}
	/*****************************************************
	 * Reports missing data for the given component type
	 * and resets the id selection to "n/a".
	 * @param type
	 ******************************************************/
    private void noData(int type) {
    	// Types 1 to 6 match the category indices that call this method; any other type shows no
    	// dialog but still resets the combo.
    	switch(type) {
            case 1:
                HpOptionPane.createHpDialog(this,res.getString("noLUNData"),res.getString("noDataTitle"),3,
                        3,null,false);
                break;
            case 2:
                HpOptionPane.createHpDialog(this,res.getString("noDiskData"),res.getString("noDataTitle"),3,
                        3,null,false);
                break;
            case 3:
                HpOptionPane.createHpDialog(this,res.getString("nofrontData"),res.getString("noDataTitle"),3,
                        3,null,false);
                break;
            case 4:
                HpOptionPane.createHpDialog(this,res.getString("nobackData"),res.getString("noDataTitle"),3,
                        3,null,false);
                break;
            case 5:
                HpOptionPane.createHpDialog(this,res.getString("nocontrlData"),res.getString("noDataTitle"),3,
                        3,null,false);
                break;
            case 6:
                HpOptionPane.createHpDialog(this,res.getString("noDiskPortData"),res.getString("noDataTitle"),3,
                        3,null,false);
                break;
				
		}
        // The component choice becomes the "na" text, unlike category 0, which uses "ARRAY".
        idList.removeAllElements();
		idList.add(res.getString("na"));
		idModel = new DefaultComboBoxModel(idList);			
		idListComboBox.setModel(idModel);			
		idListComboBox.setEnabled(false);
		chosenNumber = res.getString("na");
	}
	public void actionPerformed(ActionEvent ae) {
		// Only catCombo and idListComboBox register this listener, so the source is always a
		// JComboBox.
		JComboBox cb = (JComboBox)ae.getSource();
		// Catch combo choices here
		if (cb == catCombo) {
				chosenCategory = cb.getSelectedIndex();		
				// Combo choice for Components					
				switch(chosenCategory) {
				    // Category 0 has no target component, so chosenNumber is "ARRAY" again.
				    case 0:
						chosenNumber = "ARRAY";
				    	// Disable all target selection
						idList.removeAllElements();
						idList.add(res.getString("na"));
						idModel = new DefaultComboBoxModel(idList);			
						idListComboBox.setModel(idModel);			
						idListComboBox.setEnabled(false);
				    	break;
				    	
				    case 1:
						try {
							// Date range, component type
							// Watch out for 0 length vector returns
							idList = perfServer.getComponentList(userDateRange,1);
						}
						catch (Exception e) {
							GTrace.trace(this,1,"Setup Problem getting LUNs: " + e.getMessage());
							idList = new Vector();
						}
	                	// If getComponentList threw, idList is empty, and noData reports it.
	                	if (idList.size() < 1) {
		                	noData(1);
		                	// The metric reload below still runs, so the metric list and the
		                	// stored choices follow the chosen category.
		                	break;
	                	}
	                	else {
		                	// Good data
		    				idModel = new DefaultComboBoxModel(idList);
		    				// Combo key dependent
		    				idListComboBox.setModel(idModel);		    				
		    				idListComboBox.setEnabled(true);
		    				// A DefaultComboBoxModel built from a non-empty Vector starts with its
		    				// first element selected, so the stored choice matches what the combo
		    				// shows.
		    				chosenNumber = idList.elementAt(0).toString();
	                	}
				    	break;

				    case 2:
						try {
							// Date range, component type
							// Watch out for 0 length vector returns
							idList = perfServer.getComponentList(userDateRange,2);
						}
						catch (Exception e) {
							GTrace.trace(this,1,"Setup Problem getting Disks: " + e.getMessage());
							idList = new Vector();
						}
	                	if (idList.size() < 1) {
		                	noData(2);
		                	break;
	                	}
	                	else {
		                	// Good data
		    				idModel = new DefaultComboBoxModel(idList);
		    				// Combo key dependent
		    				idListComboBox.setModel(idModel);		    				
		    				idListComboBox.setEnabled(true);
		    				chosenNumber = idList.elementAt(0).toString();
	                	}
				    	break;
				    	
				    case 3:
						try {
							// Date range, component type
							// Watch out for 0 length vector returns
							idList = perfServer.getComponentList(userDateRange,3);
						}
						catch (Exception e) {
							GTrace.trace(this,1,"Setup Problem getting FRONT end: " + e.getMessage());
							idList = new Vector();
						}
	                	if (idList.size() < 1) {
		                	noData(3);
		                	break;
	                	}
	                	else {
		                	// Good data
		    				idModel = new DefaultComboBoxModel(idList);
		    				// Combo key dependent
		    				idListComboBox.setModel(idModel);		    				
		    				idListComboBox.setEnabled(true);
		    				chosenNumber = idList.elementAt(0).toString();
	                	}
				    	break;
				    	
				    case 4:
						try {
							// Date range, component type
							// Watch out for 0 length vector returns
							idList = perfServer.getComponentList(userDateRange,4);
						}
						catch (Exception e) {
							GTrace.trace(this,1,"Setup Problem getting BACK end: " + e.getMessage());
							idList = new Vector();
						}
	                	if (idList.size() < 1) {
		                	noData(4);
		                	break;
	                	}
	                	else {
		                	// Good data
		    				idModel = new DefaultComboBoxModel(idList);
		    				// Combo key dependent
		    				idListComboBox.setModel(idModel);		    				
		    				idListComboBox.setEnabled(true);
		    				chosenNumber = idList.elementAt(0).toString();
	                	}
				    	break;
				    case 5:
						try {
							// Date range, component type
							// Watch out for 0 length vector returns
							idList = perfServer.getComponentList(userDateRange,5);
						}
						catch (Exception e) {
							GTrace.trace(this,1,"Setup Problem getting contrl: " + e.getMessage());
							idList = new Vector();
						}
	                	if (idList.size() < 1) {
		                	noData(5);
		                	break;
	                	}
	                	else {
		                	// Good data
		    				idModel = new DefaultComboBoxModel(idList);
		    				// Combo key dependent
		    				idListComboBox.setModel(idModel);		    				
		    				idListComboBox.setEnabled(true);
		    				chosenNumber = idList.elementAt(0).toString();
	                	}
				    	break;
				    case 6:
						try {
							// Date range, component type
							// Watch out for 0 length vector returns
							idList = perfServer.getComponentList(userDateRange,6);
						}
						catch (Exception e) {
							GTrace.trace(this,1,"Setup Problem getting Disk Port: " + e.getMessage());
							idList = new Vector();
						}
	                	if (idList.size() < 1) {
		                	noData(6);
		                	break;
	                	}
	                	else {
		                	// Good data
		    				idModel = new DefaultComboBoxModel(idList);
		    				// Combo key dependent
		    				idListComboBox.setModel(idModel);		    				
		    				idListComboBox.setEnabled(true);
		    				chosenNumber = idList.elementAt(0).toString();
	                	}
				    	break;
				    default:
				    	break;
				}  
				// Do this for both combo and default
				try {					
					// If this call throws or returns no names, the previous category's metrics
					// stay in the list.
					Object[] names = perfServer.getMetricNames(chosenCategory).toArray();
					int size = names.length;
					if (0 != size) {
						availableMetrics = names;
					}
				}
				catch (Exception e) {
					GTrace.trace(this,1,"Problem getting metrics: " + e.getMessage());
				}
				// Replacing the list data clears its selection, so the stored metric choices are
				// emptied with it until the user selects again.
				metricList.setListData(availableMetrics);
				numCurrentMetrics = 0;
		}
        else if(cb == idListComboBox) {
            // The index is -1 when the combo has no selection; the stored choice is then left
            // unchanged.
            int i = cb.getSelectedIndex();
            if (-1 == i)
                return;
            // The model was built from this same idList Vector, so the combo index also indexes
            // idList.
            chosenNumber = idList.elementAt(i).toString();
        }        
		validate();
	}

	/********************************************************
	 * Records the current metric selection once the user
	 * has finished adjusting it.
	 ***********************************************************/
	public void valueChanged(ListSelectionEvent e) {
		// Events raised while a drag or shift-click is still in progress are skipped; only the
		// final selection is recorded.
		if (e.getValueIsAdjusting()) {
			return;
		}
		JList list = (JList) e.getSource();
		// selected items indicate results
		if (!list.isSelectionEmpty()) {
			update(list,-1);
		}		
	}
	/*****************************
	 * For Caller
	 *
	 ******************************/
	public int getCategoryIndex() {
        // Gives -1 only before setUp chooses category 0; after that it is the catCombo index.
        if(-1 != chosenCategory) {
		    return chosenCategory;
		    }
        else {
        	return -1;
        }
	}
	public Integer[] getMetricChoiceIndices() {
		// The array has exactly numCurrentMetrics entries, which is 0 after a category change
		// until the user selects again.
		Integer[] indices = new Integer[numCurrentMetrics];
		// Now it is safe
		System.arraycopy(chosenMetrics, 0, indices, 0, numCurrentMetrics);
		return indices;
	}
	public String [ ] getMetricChoiceNames() {
		// Only the first getNumberMetrics() entries come from the latest selection.
		return chosenMetricNames;
	}
	public String getComponentNumberChoice() {
		// Gives "ARRAY" for category 0, the "na" text when a category has no components, and
		// otherwise the selected component's string.
		return chosenNumber;
	}
	/**
	 * Overrides createToolTip so that newlines in tooltip text are shown as separate lines.
	 */
	static class ModifiedList extends JList {
		private final AddMetricPanel owner;
		public ModifiedList(AddMetricPanel owner, Object[] items) {
		super(items);
		this.owner = owner;	
		}
		public JToolTip createToolTip() {
			return new JMultiLineToolTip();
		}
	}
	/**
	 * Overrides createToolTip so that the metric label's newline-joined tooltip is shown on
	 * several lines.
	 */
	static class ModifiedLabel extends JLabel {
		private final AddMetricPanel owner;
		public ModifiedLabel(AddMetricPanel owner) {
		this.owner = owner;	
		}
		public JToolTip createToolTip() {
			return new JMultiLineToolTip();
		}
	}
	private JLabel         	     idLabel;
	/**
	 * This Vector is both the data behind idModel and the lookup used when a component is chosen.
	 */
	private Vector         	     idList;
	private DefaultComboBoxModel idModel;
	private HpComboBox 	         idListComboBox;
	
	private PerfMetric_IF perfServer;
	
	private  JLabel         	catLabel;
	private  ModifiedLabel	    metricLabel;
    private  JComboBox          catCombo;
    private  ModifiedList    metricList;
    private  JScrollPane        metricListScroll;
    
    private   String[ ]  defaultNA = {"n/a"};
    private   String[ ]  availableCategories;
    /**
     * Object[] because metric names come from a collection's toArray and are passed straight to
     * the list.
     */
    private   Object[ ]  availableMetrics;
    
	private Date[]   userDateRange;
	/**
	 * Index into availableCategories, also used as the metric-name key and the component type.
	 */
	private int chosenCategory;
	private String chosenNumber;
	/**
	 * Both arrays are allocated once with MAX_METRICS slots; numCurrentMetrics tells how many are
	 * current.
	 */
	private Integer[ ]  chosenMetrics;
	private String[ ]   chosenMetricNames;
	private ResourceBundle res;
	private static final String   s = " ";	
	private static final String   n = "\n";
	private static final String   cheat = "                              ";
	
    private boolean setupOK;
    private int numCurrentMetrics;
    /**
     * Caps how many metrics may be selected, and sets the length of the chosen arrays.
     */
    private static final int MAX_METRICS = 20;
}
