/*
 * Builds a dialog for editing one controller port's settings. A combo lists port location names
 * gathered from the array's enclosures, and picking one fills the ID, behavior, topology,
 * data-rate and optional queue-full-threshold fields from the matching row of a shared table
 * model. Action and focus listeners compare each field against that row and keep a change flag per
 * field. The constructor shows the dialog and passes its return code to the inner command, which
 * validates the input and queues itself; when run, the command writes only the flagged fields to
 * the array settings.
 */
package com.hp.Array2001Mgr.gui.configuration;

import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.common.DeviceCommand;
import com.hp.Array2001Mgr.gui.common.ExceptionHandler;
import com.hp.Array2001Mgr.gui.common.HpOptionPane;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayController;
import com.hp.HpPanDev.Array2001Obj.ArrayEnclosure;
import com.hp.HpPanDev.Array2001Obj.ArrayFruLocation;
import com.hp.HpPanDev.Array2001Obj.ArraySettings;
import com.hp.HpPanDev.Array2001Obj.CArrayFruLocation;
import com.hp.PanUtils.GTrace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * All work happens in the constructor, so creating an instance shows the dialog and may schedule
 * the change; the instance also listens to its own combos and text fields.
 */
public class ControllerDialog implements ActionListener, FocusListener {

	private final Array array;
	/**
	 * Fetched in the constructor and fetched again in doCommand; it keeps its previous value if a
	 * fetch fails.
	 */
	private ArraySettings settings;
	private boolean unknownBehavior = false;
	private boolean unknownTopology = false;
	/**
	 * Hold the port counts of the last controller visited by setupPortChoice.
	 */
	private int frontPortCount;
	private int backPortCount;
	private static final Message rb = new Message("com.hp.Array2001Mgr.gui.configuration.configuration");
	private JPanel mainPanel = new JPanel(new BorderLayout(0, 10));
	private JTextField portId;
	private JTextField queueFullThreshold;
	private JComboBox controller, portBehavior, portTopology, portDataRate;
	/**
	 * Dialog return code; validateInput skips its checks when this is -1 or 4.
	 */
	private int returnVal = 0;
	private boolean queueThreshSupport;
	private boolean pandora105Support;
	/**
	 * Each flag is true only when its field differs from the selected table row, and doCommand
	 * writes only flagged fields.
	 */
	private boolean idChange;
	private boolean behaviorChange;
	private boolean topChange;
	private boolean rateChange;
	private boolean threshChange;
	/**
	 * Feature codes in combo order, so combo index i maps back to hpbList[i] or hptList[i].
	 */
	int[] hpbList;
	int[] hptList;
	/**
	 * Columns read by this class: 0 port name, 1 ID, 2 behavior, 3 topology, 4 data rate, 5 queue
	 * threshold.
	 */
	private DefaultTableModel tableModel;
	private ConfirmAL confirmAL = new ConfirmAL();
	/**
	 * Defaults to true, so 2 gb stays offered if the enclosure lookup throws.
	 */
	private boolean PortDataRate2gbSupport = true;
	/**
	 * Lower bound for the threshold; 1 unless getMinQueueFullThreshold lowers it.
	 */
	private long minQueueThresh = 1;
	
	/**
	 * setupControls fills the combos before setupPortChoice selects the first port, so the getData
	 * call that this selection triggers finds entries to select. The threshold field must exist
	 * before setupControls, because setupQueueThreshLabel writes its current value.
	 */
	public ControllerDialog(Component parent, Array doHandle, boolean queueT, DefaultTableModel tm, boolean pan105) {
		array = doHandle;
		queueThreshSupport = queueT;
		pandora105Support = pan105;
		tableModel = tm;
		idChange = false;
		behaviorChange = false;
		topChange = false;
		rateChange = false;
		threshChange = false;
		frontPortCount = 0;
		backPortCount = 0;
		getSettings();
		controller = new JComboBox();
		controller.addActionListener(this);
		portId = new JTextField(4);
		portId.addFocusListener(this);
		portBehavior = new JComboBox();
		portBehavior.addActionListener(this);
		portTopology = new JComboBox();
		portTopology.addActionListener(this);
		portDataRate = new JComboBox();
		portDataRate.addActionListener(this);
		// The 2gb data rate is not offered when the first enclosure is of type 4.
		try {
			PortDataRate2gbSupport =
				(array.getArrayEnclosure(0).getEnclosureType() != 4);
		} catch (Exception e) {}
		// When unsupported the field stays null; getData checks for that, and validateInput and
		// doCommand read it only under queueThreshSupport or threshChange.
		if(queueThreshSupport) {
			queueFullThreshold = new JTextField(5);
			queueFullThreshold.addFocusListener(this);
		}
		JPanel controls = setupControls();
		JPanel port = setupPortChoice();
		port.setNextFocusableComponent(controls);
		mainPanel.add(port, BorderLayout.NORTH);
		mainPanel.add(controls, BorderLayout.CENTER);
		String title = rb.getStr("ctrlrSettingsHeader");
		// Kept in a field because validateInput reads it.
		returnVal = HpOptionPane.createHpDialog(parent, mainPanel, title,
			JOptionPane.OK_CANCEL_OPTION, 0, null, false);
		confirmAL.processReturnValue(returnVal);
	}
	
	/**
	 * A new controller selection reloads every field from the table and clears three flags.
	 * idChange and threshChange are recomputed on focus loss and again in validateInput. For the
	 * other combos, choosing the stored value again clears the flag.
	 */
	public void actionPerformed(ActionEvent ae) {
		int selIndex;
		Object item;
		Object source = ae.getSource();
		if(source == controller){
			getData((String)controller.getSelectedItem());
			behaviorChange = false;
			topChange = false;
			rateChange = false;
		}
		else if(source == portBehavior){
			// -1 means no row matches the selected name, and the flag is then left as it was.
			selIndex = getRowNum((String)controller.getSelectedItem());
			if(selIndex > -1){
				item = portBehavior.getSelectedItem();
				if(item.equals(tableModel.getValueAt(selIndex, 2)))
					behaviorChange = false;
				else behaviorChange = true;
			}
		}
		else if(source == portTopology){
			selIndex = getRowNum((String)controller.getSelectedItem());
			if(selIndex > -1){
				item = portTopology.getSelectedItem();
				if(item.equals(tableModel.getValueAt(selIndex, 3)))
					topChange = false;
				else topChange = true;
			}
		}
		else if(source == portDataRate){
			selIndex = getRowNum((String)controller.getSelectedItem());
			if(selIndex > -1){
				item = portDataRate.getSelectedItem();
				if(item.equals(tableModel.getValueAt(selIndex, 4)))
					rateChange = false;
				else rateChange = true;
			}
		}
	}
	
	/**
	 * Linear scan of column 0 with equals; on duplicate names the last matching row wins, and -1
	 * is returned when none matches.
	 */
	private int getRowNum(String f){
		int result = -1, i;
		for(i = 0;i < tableModel.getRowCount(); i++){
			String col0 = ((String)tableModel.getValueAt(i, 0));
			if(col0.equals(f)) result = i;
		}
		return(result);
	}
	
	/**
	 * Callers ignore the result; on failure settings keeps whatever it held before.
	 */
	private boolean getSettings() {
		try {
			settings = array.getArraySettings();
			return(true);
		} catch (Exception e) {
			return (false);
		}
	}
	
	/**
	 * Only enclosures of type 4 or 8 contribute entries. For each controller, front ports are
	 * added before back ports.
	 */
	private JPanel setupPortChoice() {
		int i, j, k, enclCount = 0, ctrlrCount = 0;
		String fruName = new String();
		
		JLabel ctrlrLabel = new JLabel(
		rb.getStr("selectCtrlr") + " ", JLabel.RIGHT);
		ctrlrLabel.setFont(RemoraIcons.boldTitle);
		try {enclCount = array.getArrayEnclosureCount();}
		catch (Exception e) {enclCount = 0;}
		for (i = 0; i < enclCount; i++) {
			try {
				ArrayEnclosure encl = array.getArrayEnclosure(i);
				int enclType = encl.getEnclosureType();
				if ((enclType == 4) ||
					(enclType == 8)) {
					ctrlrCount = encl.getControllerCount();
					for (j = 0; j < ctrlrCount; j++) {
						try {
							ArrayController ctrlr =
								encl.getController(j);
							frontPortCount = ctrlr.getFrontPortCount();
							backPortCount = ctrlr.getBackPortCount();
							for(k = 0; k < frontPortCount; k++){
								try {
									ArrayFruLocation port =
										ctrlr.getFrontPort(k).getSlot();
									fruName = port.getString();
								}
								
								catch (Exception e) {
									// A port whose slot can't be read gets an empty name, which
									// contains no ".J" and is therefore still added.
									fruName = new String();
								}
								// ports whose name contains ".J" are not listed
								if(-1 == fruName.indexOf(".J")){
									controller.addItem(fruName);
								}
							}
							for(k = 0; k < backPortCount; k++){
								try {
									ArrayFruLocation port =
										ctrlr.getBackPort(k).getSlot();
									fruName = port.getString();
								} catch (Exception e) {
									fruName = new String();
								}
								if(-1 == fruName.indexOf(".J")){
									controller.addItem(fruName);
								}
							}
						} catch (Exception e) {
						}
					}
				}
			} catch (Exception e) {
				// A failing enclosure resets the count, which also decides whether a first entry
				// is selected below.
				ctrlrCount = 0;
			}
		}
		// ctrlrCount is the controller count of the last enclosure processed, not the number of
		// combo entries. Selecting index 0 fires actionPerformed, which loads that row through
		// getData.
		if(ctrlrCount > 0) controller.setSelectedIndex(0);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10, 10, 10, 5);
		// Row 0 holds the label and combo; row 1 holds a separator spanning both columns.
		JPanel subPanel = new JPanel(new GridBagLayout());
		subPanel.add(ctrlrLabel, gbc);
		gbc.gridx++;
		gbc.insets = new Insets(10, 5, 10, 10);
		subPanel.add(controller, gbc);
		JSeparator separator = new JSeparator();
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 0, 0);
		subPanel.add(separator, gbc);
		return (subPanel);
		
	}
	
	/**
	 * Labels go in column 0 and their fields in column 1 on matching rows; the threshold row is
	 * added only when supported.
	 */
	private JPanel setupControls() {
		portId.setEditable(true);
		setupHostPortBehaviorList();
		setupHostPortTopologyList();
		setupPortDataRate();
		JPanel subPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		JLabel controlLabel;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10, 10, 10, 5); // top, left, bottom, right
		controlLabel = new JLabel(rb.getStr("portID") + " ");
		controlLabel.setFont(RemoraIcons.boldTitle);
		subPanel.add(controlLabel, gbc);
		gbc.gridy++;
		controlLabel = new JLabel(rb.getStr("portBehavior") + " ");
		controlLabel.setFont(RemoraIcons.boldTitle);
		subPanel.add(controlLabel, gbc);
		gbc.gridy++;
		controlLabel = new JLabel(rb.getStr("portTopology") + " ");
		controlLabel.setFont(RemoraIcons.boldTitle);
		subPanel.add(controlLabel, gbc);
		gbc.gridy++;
		controlLabel = new JLabel(rb.getStr("portDataRate") + " ");
		controlLabel.setFont(RemoraIcons.boldTitle);
		subPanel.add(controlLabel, gbc);
		gbc.gridy++;
		if(queueThreshSupport) {
			// Must be set before setupQueueThreshLabel, which formats it into the label text.
			minQueueThresh = getMinQueueFullThreshold();
			controlLabel = setupQueueThreshLabel();
			controlLabel.setFont(RemoraIcons.boldTitle);
			subPanel.add(controlLabel, gbc);
		}
		gbc.insets = new Insets(10, 5, 10, 10); // top, left, bottom, right
		gbc.gridx++;
		gbc.gridy = 0;
		subPanel.add(portId, gbc);
		gbc.gridy++;
		subPanel.add(portBehavior, gbc);
		gbc.gridy++;
		subPanel.add(portTopology, gbc);
		gbc.gridy++;
		subPanel.add(portDataRate, gbc);
		if(queueThreshSupport) {
			gbc.gridy++;
			subPanel.add(queueFullThreshold, gbc); }
		return (subPanel);
	}
	
	/**
	 * Returns 1 by default and 0 for either listed product number. A failed product lookup also
	 * yields 0, so the field then accepts 0.
	 */
	private long getMinQueueFullThreshold() {
		long result = 1;
		try {
			String pNum = array.getProductNumber();
			if(pNum.equals("A6188A") || pNum.equals("A6189A"))
				result = 0;
		} catch (Exception e) { result = 0; }
		return(result);
	}
	
	/**
	 * The label shows the allowed min and max; if the max can't be read, both placeholders get a
	 * short exception string. Also fills the field with the current threshold from a fresh
	 * settings fetch.
	 */
	private JLabel setupQueueThreshLabel() {
		JLabel result = new JLabel();
		try {
			Object[] args = {
				Long.toString(minQueueThresh),
				Long.toString(array.getArraySettings().getMaxQueueFullThreshold()) };
			result.setText(rb.getStr("enterQueueThreshold", args));
		} catch (Exception e) {
			GTrace.trace(this, 1, "PortSettingsDialog: " + e.getMessage());
			Object[] args = {
				rb.getStr("exceptionstringshort"),
				rb.getStr("exceptionstringshort")
			};
			result.setText(rb.getStr("enterQueueThreshold", args));
		}
		try {
			queueFullThreshold.setText(
				Long.toString(array.getArraySettings().getQueueFullThreshold()));
		} catch (Exception e) {
			GTrace.trace(this, 1, "PortSettingsDialog: " + e.getMessage());
			queueFullThreshold.setText(rb.getStr("exceptionstring"));
		}
		return(result);
	}
	
	/**
	 * Each code c becomes the resource key "gui_host_port_behavior" + c, so code 2 reads
	 * "gui_host_port_behavior2". If the list can't be read, the combo holds a single "unknown"
	 * item and hpbList stays unset.
	 */
	private void setupHostPortBehaviorList() {
		String str = new String();
		try {
			hpbList = array.getFeatureList(4);
			int count = hpbList.length;
			for (int i = 0; i < count; i++) {
				str = rb.getStr(
					"gui_host_port_behavior" + hpbList[i]);
				portBehavior.addItem(str);
			}
		} catch (Exception e) {
			str = rb.getStr("unknown");
			portBehavior.addItem(str);
			unknownBehavior = true;
		}
	}
	
	/**
	 * Same scheme as the behavior list, using feature list 5 and the "gui_host_port_topology" key
	 * prefix.
	 */
	private void setupHostPortTopologyList() {
		String str = new String();
		try {
			hptList = array.getFeatureList(5);
			int count = hptList.length;
			for (int i = 0; i < count; i++) {
				str = rb.getStr(
					"gui_host_port_topology" + hptList[i]);
				portTopology.addItem(str);
			}
		} catch (Exception e) {
			str = rb.getStr("unknown");
			portTopology.addItem(str);
			unknownTopology = true;
		}
	}
	
	/**
	 * Index 0 is 1 gb and index 1 is 2 gb; doCommand sends index + 1, so 2 gb sends 2.
	 */
	private void setupPortDataRate() {
		portDataRate.addItem("1 " + rb.getStr("gb"));
		if (PortDataRate2gbSupport) {
			portDataRate.addItem("2 " + rb.getStr("gb"));
		}
	}
	
	/**
	 * Copies columns 1 to 5 of the named row into the fields, so the selected combo name must
	 * match a column 0 value.
	 */
	private void getData(String fruName) {
		String col1;
		Object col2, col3, col4;
		String col5;
		int rowNum = getRowNum(fruName);
		col1 = ((String)tableModel.getValueAt(rowNum, 1));
		col2 = tableModel.getValueAt(rowNum, 2);
		col3 = tableModel.getValueAt(rowNum, 3);
		col4 = tableModel.getValueAt(rowNum, 4);
		col5 = ((String)tableModel.getValueAt(rowNum, 5));
		portId.setText(col1);
		portBehavior.setSelectedItem(col2);
		portTopology.setSelectedItem(col3);
		portDataRate.setSelectedItem(col4);
		if (queueFullThreshold != null)
			queueFullThreshold.setText(col5);
		
	}
	
	public void focusGained(FocusEvent fe) {
	}
	
	/**
	 * Temporary focus loss is ignored. The check compares raw text, so "07" against a stored "7"
	 * counts as a change.
	 */
	public void focusLost(FocusEvent fe) {
		int selIndex;
		Object item;
		if(fe.getSource() == portId && fe.isTemporary() != true){
			selIndex = getRowNum((String)controller.getSelectedItem());
			if(selIndex > -1) {
				item = portId.getText();
				if(item.equals(tableModel.getValueAt(selIndex, 1)))
					idChange = false;
				else idChange = true;
			}
		}
		else if(fe.getSource() == queueFullThreshold && fe.isTemporary() != true){
			selIndex = getRowNum((String)controller.getSelectedItem());
			if(selIndex > -1) {
				item = queueFullThreshold.getText();
				if(item.equals(tableModel.getValueAt(selIndex, 5)))
					threshChange = false;
				else threshChange = true;
			}
		}
	}
	
	/**
	 * A false result stops processReturnValue from queuing the command. The port ID must parse and
	 * lie in 0..125: "126" fails the range check and "abc" fails parsing.
	 */
	private boolean validateInput() {
		int id = 0;
		String errorString = null;
		if(returnVal != -1 &&
			returnVal != 4) {
			try {
				id = Integer.parseInt(portId.getText());
			} catch (Exception e) {
				errorString = rb.getStr("idbadrange");
				portId.requestFocus();
				idChange = false;
			}
			if (errorString == null) {
				if (id < 0 || id > 125) {
					errorString = rb.getStr("idbadrange");
					portId.requestFocus();
					idChange = false;
				}
			}
			if (errorString != null) {
				ExceptionHandler.showMessage(
					this, errorString, rb.getStr("iderror"));
				return (false);
			}
			// Recomputes idChange from the text, because focusLost may not have fired for the
			// field edited last.
			int selIndex = getRowNum((String)controller.getSelectedItem());
			if(selIndex > -1) {
				Object item = portId.getText();
				if(item.equals(tableModel.getValueAt(selIndex, 1)))
					idChange = false;
				else idChange = true;
			}
		}
		// Checks the threshold against minQueueThresh and the max from settings. For example, with
		// a min of 1 and a max of 64, 0 and 65 are rejected and 64 is accepted.
		if(returnVal != -1 &&
			returnVal != 4){
			//check queue threshold range
			long newThreshold = -1;
			long maxQueueThresh = -1;
			String errorStr = null;
			if(queueThreshSupport) {
				try { maxQueueThresh = settings.getMaxQueueFullThreshold(); }
				catch (Exception e) {
					ExceptionHandler.showMessage(this, e);
					threshChange = false;
				}
				if (errorStr == null) {
					try {
						// A parse failure leaves newThreshold at -1, which also fails the range
						// check below, so the same message is built.
						newThreshold = Long.parseLong(queueFullThreshold.getText());
					} catch (Exception e) {
						Object[] args = {
							Long.toString(minQueueThresh),
							Long.toString(maxQueueThresh)
						};
						errorStr = rb.getStr("errornumber", args);
						queueFullThreshold.requestFocus();
						threshChange = false;
					}
					if (newThreshold < minQueueThresh ||
						newThreshold > maxQueueThresh) {
						Object[] args = {
							Long.toString(minQueueThresh),
							Long.toString(maxQueueThresh)
						};
						errorStr = rb.getStr("errornumber", args);
						queueFullThreshold.requestFocus();
						threshChange = false;
					}
				}
			}
			if(errorStr != null) {
				ExceptionHandler.showMessage(
					this, errorStr,	rb.getStr("queueThreshHeader"));
				return(false);
			}
			// Recomputes threshChange from the final text for the same reason as idChange.
			int selIndex = getRowNum((String)controller.getSelectedItem());
			if(queueThreshSupport && selIndex > -1) {
				Object item = queueFullThreshold.getText();
				if(item.equals(tableModel.getValueAt(selIndex, 5)))
					threshChange = false;
				else threshChange = true;
			}
		}
		return(true);
	}
	
	/**
	 * Queued on ArrayDM as a DeviceCommand; the settings writes happen in doCommand.
	 */
	private class ConfirmAL implements DeviceCommand {
		
		public ConfirmAL() {}
		
		/**
		 * Only return code 3 leads to validation and queuing; every other code discards the
		 * dialog's input.
		 */
		private void processReturnValue(int value) {
			switch (value) {
			case 3:
				HpOptionPane.setInputStatus(true);
				if (validateInput() == true) {
					ArrayDM.instance().queueDeviceCommand(this);
				}
				break;
			default:
				break;
			}
		}
		
		/**
		 * Settings are fetched again before writing. The text before the first "." names the
		 * controller, so "A.B" gives "A". A name without "." makes substring throw, which is
		 * caught, so nothing is written. Any exception stops the remaining writes, and writes
		 * already made stay in place.
		 */
		public void doCommand() {
			int selIndex;
			getSettings();
			try {
				String f = (String)controller.getSelectedItem();
				String subf = f.substring(0, f.indexOf("."));
				ArrayFruLocation fru = new CArrayFruLocation(f);
				ArrayFruLocation ctrlrFRU = new CArrayFruLocation(subf);
				// With this flag every write targets the port's location; otherwise behavior,
				// topology and rate go to the controller's slot ID, and the threshold is set
				// without a location.
				if(pandora105Support) {
					if(idChange){
						int id = Integer.parseInt(portId.getText());
						settings.setPortLoop(fru, id);
					}
					if(behaviorChange){
						// The combo index selects the feature code, relying on items being added
						// in hpbList order.
						settings.setPortBehavior(fru, 
							hpbList[portBehavior.getSelectedIndex()]);
					}
					if(topChange){
						settings.setPortTopology(fru,
							hptList[portTopology.getSelectedIndex()]);
					}
					if(rateChange){
						settings.setPortDataRate(fru,
							portDataRate.getSelectedIndex()+1);
					}
					if(threshChange){
						long qft = Long.parseLong(queueFullThreshold.getText());
						settings.setQueueFullThreshold(fru, qft);
					}
				}
				else {
					selIndex = controller.getSelectedIndex();
					if(idChange){
						int id = Integer.parseInt(portId.getText());
						settings.setPortLoopId(fru, id);
					}
					if(behaviorChange){
						settings.setHostPortBehavior(ctrlrFRU.getSlotId(), 
							hpbList[portBehavior.getSelectedIndex()]);
					}
					if(topChange){
						settings.setHostPortTopology(ctrlrFRU.getSlotId(),
							hptList[portTopology.getSelectedIndex()]);
					}
					if(rateChange){
						settings.setHostPortDataRate(ctrlrFRU.getSlotId(),
							portDataRate.getSelectedIndex()+1);
					}
					if(threshChange){
						long qft = Long.parseLong(queueFullThreshold.getText());
						settings.setQueueFullThreshold(qft);
					}
				}
			} catch (Exception e) {
				ExceptionHandler.showMessage(this, e);
			}
		}		
	}
}
