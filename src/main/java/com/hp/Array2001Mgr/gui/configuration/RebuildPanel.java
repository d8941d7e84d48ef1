/*
 * Builds the rebuild page: a Priority group, a Type group and a Progress group holding a bar and
 * Start/Stop buttons. The array's settings object is kept in gdoSettings and read by updateFields,
 * which sets the selections, the progress value and which controls are enabled. Clicks on these
 * controls never change the settings directly; they queue DeviceCommand objects on ArrayDM, and
 * each command writes to the array and then calls readSettings. When ArrayDM reports data ready,
 * the listener fetches the settings again and redraws the controls, so all updates go through the
 * model.
 */
package com.hp.Array2001Mgr.gui.configuration;

import com.hp.Array2001Mgr.common.ScaledConstraints;
import com.hp.Array2001Mgr.common.ScaledLayout;
import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.ArrayModelListener;
import com.hp.Array2001Mgr.gui.common.DeviceCommand;
import com.hp.Array2001Mgr.gui.common.ExceptionHandler;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.common.NoEnterRadioButton;
import com.hp.Array2001Mgr.gui.common.SanButton;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;
import com.hp.HpPanDev.Array2001Obj.ArraySettings;
import com.hp.PanUtils.GTrace;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class RebuildPanel extends JPanel {
    /**
     * Shared resource lookup behind getStr, used for labels, tooltips, titles and error texts.
     */
    private static Message rb = new Message
        ("com.hp.Array2001Mgr.gui.configuration.configuration");
    /**
     * These literal labels are replaced in jbInit by localized text from getStr.
     */
    private NoEnterRadioButton autoRebuildButton = new NoEnterRadioButton("Automatic");
    private NoEnterRadioButton manRebuildButton = new NoEnterRadioButton("Manual");
    private NoEnterRadioButton lowPriorityButton = new NoEnterRadioButton("Low");
    private NoEnterRadioButton highPriorityButton = new NoEnterRadioButton("High");
    /**
     * Created in jbInit with range 0 to 100, so setValue clamps rebuild progress values outside
     * that range.
     */
    private JProgressBar raidBar;
    private SanButton rebuildStart = new SanButton(RebuildPanel.rb, "start");
    private SanButton rebuildStop = new SanButton(RebuildPanel.rb, "stop");
    /**
     * Refreshed only by getSettings; it stays null if the first fetch fails.
     */
    private ArraySettings gdoSettings;

    /**
     * Components must exist before getSettings and updateFields touch them. If getSettings fails
     * here, updateFields still runs with a null gdoSettings. Each of its three try blocks then
     * catches the NullPointerException, leaving all six controls disabled.
     */
    public RebuildPanel() {
        jbInit();
        getSettings();
        updateFields();
        addActionListeners();
        ArrayDM.instance().addArrayModelListener(new GML());
    }

    /**
     * Each radio pair goes into its own ButtonGroup, so only one button per pair can be selected.
     */
    private void jbInit() {
        setLayout(new ScaledLayout());
        autoRebuildButton.setText(getStr("automatic"));
        autoRebuildButton.setToolTipText(getStr("automatic_tooltip"));
        manRebuildButton.setText(getStr("manual"));
        manRebuildButton.setToolTipText(getStr("manual_tooltip"));
        lowPriorityButton.setText(getStr("low"));
        lowPriorityButton.setToolTipText(getStr("low_tooltip"));
        highPriorityButton.setText(getStr("high"));
        highPriorityButton.setToolTipText(getStr("high_tooltip"));
        ButtonGroup priorityGroup = new ButtonGroup();
        priorityGroup.add(lowPriorityButton);
        priorityGroup.add(highPriorityButton);
        JPanel priorityPanel = new JPanel( new ScaledLayout() );
        priorityPanel.setBorder( BorderFactory.createTitledBorder(getStr("priority")));
        cAdd(lowPriorityButton, priorityPanel, 0.1f, 0.2f, 0.8f, 0.2f);
        cAdd(highPriorityButton, priorityPanel, 0.1f, 0.6f, 0.8f, 0.2f);
        ButtonGroup typeGroup = new ButtonGroup();
        typeGroup.add(autoRebuildButton);
        typeGroup.add(manRebuildButton);
        JPanel typePanel = new JPanel( new ScaledLayout() );
        typePanel.setBorder( BorderFactory.createTitledBorder(getStr("type")));
        cAdd(autoRebuildButton, typePanel, 0.1f, 0.2f, 0.8f, 0.2f);
        cAdd(manRebuildButton, typePanel, 0.1f, 0.6f, 0.8f, 0.2f);
        raidBar = new JProgressBar(0, 100);
        raidBar.setValue(0);
        raidBar.setStringPainted(true);
        raidBar.setForeground(RemoraIcons.progressBar);
        JPanel progressPanel = new JPanel( new ScaledLayout() );
        progressPanel.setBorder( BorderFactory.createTitledBorder(getStr("progress")));
        cAdd(rebuildStart, progressPanel, 0.1f, 0.55f, 0.3f, 0.3f);
        // Both buttons start disabled; only updateFields enables them, based on the rebuild state
        // and the mode.
        rebuildStart.setEnabled(false);
        cAdd(rebuildStop, progressPanel, 0.6f, 0.55f, 0.3f, 0.3f);
        rebuildStop.setEnabled(false);
        cAdd(raidBar, progressPanel, 0.05f, 0.05f, 0.9f, 0.3f);
        // The three group panels share y 0.05 and height 0.33. Their horizontal spans do not
        // overlap: 0.01 to 0.16, 0.2 to 0.4 and 0.45 to 0.95.
        float x1 = 0.01f;
        float x2 = 0.2f;
        float x3 = 0.45f;
        float y1 = 0.05f;
        float w1 = 0.15f;
        float w2 = 0.2f;
        float w3 = 0.5f;
        float h1 = 0.33f;
        cAdd(priorityPanel, this, x1, y1, w1, h1);
        cAdd(typePanel, this, x2, y1, w2, h1);
        cAdd(progressPanel, this, x3, y1, w3, h1);
    }

    /**
     * Both buttons of a pair share one listener, which works out what the user picked.
     */
    private void addActionListeners() {
        PriorityListener pl = new PriorityListener();
        TypeListener tl = new TypeListener();
        highPriorityButton.addActionListener(pl);
        lowPriorityButton.addActionListener(pl);
        autoRebuildButton.addActionListener(tl);
        manRebuildButton.addActionListener(tl);
        rebuildStart.addActionListener(new startProgress());
        rebuildStop.addActionListener(new stopProgress());
    }

    private class PriorityListener implements ActionListener {
        /**
         * Reads the current flag before acting, so clicking the option already in effect queues
         * nothing.
         */
        public void actionPerformed(ActionEvent ae) {
            // get current priority setting from gdoSettings
            boolean bPriority = false;
            try {
                bPriority = gdoSettings.getRebuildPriority();
            } catch (Exception e) {
                ExceptionHandler.showMessage
                    (lowPriorityButton,
                     getStr("priorityerror"), getStr("prioritycaption"));
                return;
            }
            // In the settings, true means Low and false means High, the same mapping updateFields
            // uses. For example, a stored false with High clicked returns here.
            if (highPriorityButton.isSelected()) {
                // if not changing, then get out
                if (!bPriority) return;
            } else {
                // if not changing, then get out
                if (bPriority) return;
            }
            // update the model
            if (bPriority) {
                // Queues the opposite of the stored flag. A stored true (Low) with High chosen
                // queues ChangeRebuild(false).
                ArrayDM.instance().queueDeviceCommand(new ChangeRebuild(false));
            } else {
                ArrayDM.instance().queueDeviceCommand(new ChangeRebuild(true));
            }
        }
    }
    /**
     * Runs when ArrayDM executes the queued command, not on the click itself. Its field is written
     * to the array exactly as given.
     */
    private class ChangeRebuild implements DeviceCommand {
        boolean high;
        public ChangeRebuild(boolean high) {
            this.high = high;
        }
        public void doCommand() {
            try {
                ArrayDM.instance().getArray().getArraySettings().
                    setRebuildPriority(high);
                // Re-reads settings after the write, so later reads of the settings reflect the
                // new value.
                ArrayDM.instance().getArray().readSettings();
            } catch (Exception e) {
                ExceptionHandler.showMessage(this, e);
            }
        }
    }

    /**
     * Mirrors PriorityListener, but uses the event source to tell which option was clicked, not
     * the selection state.
     */
    private class TypeListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            // get current type setting from gdoSettings
            boolean bAuto = false;
            try {
                bAuto = gdoSettings.getAutoRebuild();
            } catch (Exception e) {
                ExceptionHandler.showMessage
                    (lowPriorityButton, getStr("typeerror"), getStr("typecaption"));
                return;
            }
            // A stored true means Automatic. Clicking Automatic when it is already true returns
            // without queuing.
            if (autoRebuildButton == ae.getSource()) {
                // if not changing, then get out
                if (bAuto) return;
            } else {
                // if not changing, then get out
                if (!bAuto) return;
            }
            // update the model
            if (bAuto) {
                ArrayDM.instance().queueDeviceCommand(new ChangeType(false));
            } else {
                ArrayDM.instance().queueDeviceCommand(new ChangeType(true));
            }
        }
    }
    /**
     * Writes the automatic flag exactly as given, then re-reads the settings, like ChangeRebuild.
     */
    private class ChangeType implements DeviceCommand {
        boolean bAuto;
        public ChangeType(boolean bAuto) {
            this.bAuto = bAuto;
        }
        public void doCommand() {
            try {
                ArrayDM.instance().getArray().getArraySettings().
                    setAutoRebuild(bAuto);
                ArrayDM.instance().getArray().readSettings();
            } catch (Exception e) {
                ExceptionHandler.showMessage(this, e);
            }
        }
    }

    /**
     * Queues the start request. The bar and button states change only after new settings arrive
     * through the model listener.
     */
    class startProgress implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            ArrayDM.instance().queueDeviceCommand(new DeviceCommand() {
                    public void doCommand() {
                        try {
                            ArrayDM.instance().getArray().startRebuildOperation();
                            ArrayDM.instance().getArray().readSettings();
                        } catch (Exception e) {
                            ExceptionHandler.showMessage
                                (this, e, getStr("starterror"));
                        }
                    }
            });
        }
    }

    /**
     * Same pattern as startProgress, but stops the rebuild and uses a different error text key.
     */
    class stopProgress implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            ArrayDM.instance().queueDeviceCommand(new DeviceCommand() {
                    public void doCommand() {
                        try {
                            ArrayDM.instance().getArray().stopRebuildOperation();
                            ArrayDM.instance().getArray().readSettings();
                        } catch (Exception e) {
                            ExceptionHandler.showMessage
                                (this, e, getStr("writeerror"));
                        }
                    }
            });
        }
    }

    /**
     * Returns false on failure and keeps the old gdoSettings. GML uses that result to skip
     * redrawing.
     */
    boolean getSettings() {
        try {
            gdoSettings = ArrayDM.instance().getArray().getArraySettings();
            return true;
        } catch (Exception e) {
            GTrace.trace(this, 1,
                "Rebuild Panel Failed getArraySettings: "+e.getMessage());
            return false;
        }
    }

    /**
     * Each of the three blocks catches its own failures, so a failed read disables only that
     * group.
     */
    void updateFields() {
        try {
            if (gdoSettings.getRebuildPriority()) {
                lowPriorityButton.setSelected(true);
            } else highPriorityButton.setSelected(true);
            // Re-enables a pair that an earlier failed read had disabled.
            if ( !lowPriorityButton.isEnabled()) {
                lowPriorityButton.setEnabled(true);
                highPriorityButton.setEnabled(true);
            }
        } catch (Exception e) {
            lowPriorityButton.setEnabled(false);
            highPriorityButton.setEnabled(false);
            GTrace.trace(this, 1,
                "Rebuild Panel Failed getRebuildPriority: "+e.getMessage());
        }
        try {
            if (gdoSettings.getAutoRebuild()) {
                autoRebuildButton.setSelected(true);
            } else manRebuildButton.setSelected(true);
            if ( !autoRebuildButton.isEnabled()) {
                autoRebuildButton.setEnabled(true);
                manRebuildButton.setEnabled(true);
            }
        } catch (Exception e) {
            autoRebuildButton.setEnabled(false);
            manRebuildButton.setEnabled(false);
            GTrace.trace(this, 1,
                "Rebuild Panel Failed getAutoRebuild: "+e.getMessage());
        }
        // This block depends on the Automatic selection made by the block above. With a rebuild
        // running in manual mode, only Stop is enabled. With no rebuild running in manual mode,
        // only Start is enabled. In automatic mode both buttons stay disabled.
        try {
            if (gdoSettings.getRebuildInProgress()) {
                raidBar.setValue(gdoSettings.getRebuildProgress());
                if (autoRebuildButton.isSelected()) {
                    rebuildStop.setEnabled(false);
                } else rebuildStop.setEnabled(true);
                rebuildStart.setEnabled(false);
            } else {
                raidBar.setValue(0);
                rebuildStop.setEnabled(false);
                if (autoRebuildButton.isSelected()) {
                    rebuildStart.setEnabled(false);
                } else rebuildStart.setEnabled(true);
            }
        } catch (Exception e) {
            // When the rebuild state cannot be read, the bar goes back to zero and both buttons
            // are disabled.
            raidBar.setValue(0);
            rebuildStart.setEnabled(false);
            rebuildStop.setEnabled(false);
            GTrace.trace(this, 1,
                "Rebuild Panel unable to get rebuild Info: "+e.getMessage());
        }
    }

    /**
     * Listener registered last in the constructor. It ignores notices that only report status.
     */
    private class GML implements ArrayModelListener {
        public void dataChanged(boolean statusReady, boolean dataReady) {
            if (dataReady) {
                // Redraws only after a fresh settings object was fetched.
                if (getSettings()) updateFields();
            }
        }
    }

    /**
     * Adds c to j, placed by a ScaledConstraints built from x, y, width and height.
     */
    private void cAdd(Component c, JPanel j, float x, float y, float w, float h) {
        j.add(c, new ScaledConstraints(x, y, w, h));
    }

    /**
     * Public and static, so it works before any panel exists; it delegates to the shared rb
     * lookup.
     */
    public static String getStr(String key) {
        return rb.getStr(key);
    }
}
