/*
 * Modal dialog that collects one new value for the connected array: either its alias name or the
 * host port loop ID of one of two controllers, chosen by dialogType. The constructor builds a
 * description header, an input row and an Apply/Cancel row. The dialog appears only when its own
 * actionPerformed is invoked, so it can be registered as a listener on a menu item or button.
 * Enter in the field or Apply runs an inner listener that checks the text, queues itself with
 * ArrayDM as a DeviceCommand and closes; its doCommand then writes the value through the Array
 * settings. Cancel and Escape clear the field and close without queuing.
 */
package com.hp.Array2001Mgr.gui.configuration;

import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.common.DeviceCommand;
import com.hp.Array2001Mgr.gui.common.ExceptionHandler;
import com.hp.Array2001Mgr.gui.common.HpTextArea;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.common.SanButton;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.CArrayFruLocation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * This dialog manages the dialog for the setting the aliaseName, controller0Id and
 * controller1id.
 */
public class TextFieldDialog extends JDialog implements ActionListener {
    /**
     * Shared by all instances; getStr reads every label, tooltip and row count from it.
     */
    private static Message rb =
        new Message("com.hp.Array2001Mgr.gui.configuration.configuration");
    private SanButton apply;
    /**
     * The Escape key listeners call doClick on this button, so Escape behaves exactly like
     * pressing Cancel.
     */
    SanButton cancel;
    private JPanel mainPanel = new JPanel(new BorderLayout());
    private HpTextArea desc;
    /**
     * Both the Enter listener and Apply read this field, and every closing path clears it, so the
     * next showing starts empty.
     */
    private JTextField newSetting;
    private Component parent;
    /**
     * Values for dialogType; any other value gets no header text and is handled as controller 1 by
     * the body and button setup.
     */
    public static final int ALIAS=0;
    public static final int CONTROLLER0=1;
    public static final int CONTROLLER1=2;
    private int dialogType;
    public TextFieldDialog(Component parent, int dialogType, String title) {
        super(JOptionPane.getFrameForComponent(parent), title, true);
        this.parent = parent;
        this.dialogType = dialogType;

        // setupBody must run before setupConfirm, which attaches an Escape listener to the
        // newSetting field that setupBody creates. Focus moves from header to body to buttons, and
        // from the buttons back to the body rather than to the non-focusable header.
        JPanel header = setupHeader();
        JPanel body = setupBody();
        JPanel confirm = setupConfirm();
        header.setNextFocusableComponent(body);
        body.setNextFocusableComponent(confirm);
        confirm.setNextFocusableComponent(body);

        mainPanel.add(header, BorderLayout.NORTH);
        mainPanel.add(body, BorderLayout.CENTER);
        mainPanel.add(confirm, BorderLayout.SOUTH);
        getContentPane().add(mainPanel);
        setResizable(false);
        // pack is posted to the event queue rather than called here, so it runs after the
        // constructor and after whatever the caller does straight after it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                pack();
            }
        });
    }

    /**
     * Create the panel containing the header.
     */
    private JPanel setupHeader() {
        // The row count comes from a resource string; a non-numeric value throws
        // NumberFormatException out of the constructor.
        int rows = dialogType==ALIAS ? 
                   Integer.parseInt(getStr("aliasrows")) :
                   Integer.parseInt(getStr("controlrows"));
        desc = new HpTextArea(rows, 30);
        switch (dialogType) {
            case ALIAS: desc.setText(getStr("enteralias")); break;
            case CONTROLLER0: desc.setText(getStr("entercontrol0")); break;
            case CONTROLLER1: desc.setText(getStr("entercontrol1")); break;
        }

        desc.setEditable(false);
        desc.setLineWrap(true);
        desc.setRequestFocusEnabled(false);
        desc.setWrapStyleWord(true);
        // A null background makes the area take its parent's background, so the read-only text
        // reads as a label.
        desc.setBackground(null);
        desc.setFont(RemoraIcons.boldTitle);
        desc.setBorder( BorderFactory.createEmptyBorder(2, 5, 2, 5));
        JPanel descPanel = new JPanel(new BorderLayout());
        descPanel.setBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(10, 8, 10, 8),
                BorderFactory.createEtchedBorder()
        ));
        descPanel.add(desc, BorderLayout.CENTER);
        return descPanel;
    }

    /**
     * Create the panel containing the panel for user input.
     */
    private JPanel setupBody() {
        JPanel fieldPanel = new JPanel();
        newSetting = new JTextField(15);
        // Both branches put a label in front of the field; they differ only in the texts and in
        // which listener handles Enter.
        if(dialogType==ALIAS) {
            newSetting.setToolTipText(getStr("aliastooltip"));
            newSetting.addActionListener(new AliasAL());
            JLabel settingLbl=new JLabel(
                new StringBuffer().append(getStr("aliasvalue"))
                .append(" ").toString());
            settingLbl.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
            fieldPanel.add(settingLbl);
        } else {
            newSetting.setToolTipText(getStr("controltooltip"));
            // Maps the dialog type to the number ControlAL expects: CONTROLLER0 gives 0, and any
            // other value gives 1.
            int id = (dialogType==CONTROLLER0?0:1);
            newSetting.addActionListener(new ControlAL(id));
            JLabel settingLbl=new JLabel(
                new StringBuffer().append(getStr("controlvalue"))
                .append(" ").toString());
            settingLbl.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
            fieldPanel.add(settingLbl);
        }
        fieldPanel.add(newSetting);
        fieldPanel.setBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(0, 8, 0, 8),
                BorderFactory.createEtchedBorder()
        ));
        return fieldPanel;
    }

    /**
     * Create the panel containing the Confirm and Cancel buttons and attach
     * this to an instance variable for later use.
     */
    private JPanel setupConfirm() {
        apply = new SanButton(getStr("apply"));
        cancel = new SanButton(getStr("cancel"));
        // Apply gets its own listener instance, separate from the one on the field; each keeps its
        // own captured value.
        if(dialogType==ALIAS) {
            apply.addActionListener(new AliasAL());
        } else {
            int id = (dialogType==CONTROLLER0?0:1);
            apply.addActionListener(new ControlAL(id));
        }
        cancel.addActionListener(new CancelAL());

        // One row of two equal cells with a 20-pixel gap keeps Apply and Cancel the same width.
        JPanel inPanel = new JPanel(new GridLayout(1, 2, 20, 10));
        inPanel.add(apply);
        inPanel.add(cancel);
        JPanel outPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints(
            0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.NONE,
            new Insets(2, 2, 2, 2), 0, 0
        );
        outPanel.add(inPanel, c);
        JPanel bottomPanel = new JPanel(new GridBagLayout());
        // The constraints object is reused. outPanel was placed with no fill; these new settings
        // make it stretch across bottomPanel while the buttons stay centred inside it.
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        c.weighty = 1.0;
        bottomPanel.setBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(10, 8, 10, 8),
                BorderFactory.createEtchedBorder()
        ));
        bottomPanel.add(outPanel, c);
        // Escape is caught on both the dialog and the text field, because key events go to the
        // focused component, which is normally the field.
        addKeyListener( new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    cancel.doClick();
                }
            }
        });
        newSetting.addKeyListener( new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    cancel.doClick();
                }
            }
        });
        return bottomPanel;
    }

    /**
     * Shows the dialog next to the component given at construction. The dialog is modal, so show
     * blocks until a listener calls dispose, and the same instance can be shown again later.
     */
    public void actionPerformed(ActionEvent e) {
        this.setLocationRelativeTo(parent);
        this.show();
        this.pack();
    }

    private static String getStr(String key) {
        return rb.getStr(key);
    }

    /**
     * Alias entry: the text is stored exactly as typed, with no trimming or check, so an empty
     * string is queued too.
     */
    private class AliasAL implements ActionListener,
                                          DeviceCommand {
        String newAliasName;

        public void actionPerformed(ActionEvent ae) {
            newAliasName = newSetting.getText();
            // The write happens in doCommand, not here, so newAliasName has to be captured before
            // the field is cleared below.
            ArrayDM.instance().queueDeviceCommand(this);
            newSetting.setText("");
            dispose();
        }
        public void doCommand() {
            try {
                Array gdo = ArrayDM.instance().getArray();
                gdo.getArraySettings().setAliasName(newAliasName);
                gdo.readSettings();
            } catch(Exception e) {
                ExceptionHandler.showMessage(this, e);
            }
        }
    }

    /**
     * Controller entry: controllerNumber 0 selects the first FRU location string, and any other
     * number selects the second.
     */
    private class ControlAL implements ActionListener,
                                            DeviceCommand {
        CArrayFruLocation cafl;
        int newHostPortID;
        public ControlAL(int controllerNumber) {
            try {
                cafl = (controllerNumber == 0 ?
                    new CArrayFruLocation("M/C1.H1") :
                    new CArrayFruLocation("M/C2.H1"));
            } catch(Exception e) {
                // If the location cannot be built, the error is shown, the dialog closes and cafl
                // stays null.
                ExceptionHandler.showMessage(this, e);
                dispose();
            }
        }
        public void actionPerformed(ActionEvent ae) {
            String newHostPortIDString = newSetting.getText();
            int oldValue;
            boolean validValue = true;
            // The two sentinels differ, so a failed parse is never mistaken for an unchanged
            // value. For input "abc", newHostPortID stays -5 and oldValue stays -4; the equality
            // check fails and -5 then fails the range check.
            oldValue=-4;
            newHostPortID=-5;
            // Did the user enter a number?
            try {
                // Trimming lets " 12 " parse as 12. The current ID is read only after a successful
                // parse; if that read fails, oldValue stays -4 and validValue is false, which
                // still ends in the error message.
                newHostPortID =
                    Integer.parseInt(newHostPortIDString.trim());
                Array gdo = ArrayDM.instance().getArray();
                oldValue = gdo.getArraySettings().getPortLoopId(cafl);
            } catch (Exception e) {
               validValue = false;
            }
            // Check if the value was not changed
            if (newHostPortID == oldValue) {
                newSetting.setText("");
                dispose();
                return;
            }
            // Check if the value is within range
            if (newHostPortID < 0 || newHostPortID > 126) {
                validValue = false;
            }
            // Return with an error if needed
            if (!validValue) {
                ExceptionHandler.showMessage(
                    parent, getStr("idbadrange"),
                    getStr("iderror"));
                // On error the dialog stays open with the typed text, so the user can correct it.
                return;
            } else {
                ArrayDM.instance().queueDeviceCommand(this);
                newSetting.setText("");
                dispose();
            }
        }
        public void doCommand() {
            try {
                Array gdo = ArrayDM.instance().getArray();
                gdo.getArraySettings().setPortLoopId(cafl, newHostPortID);
                gdo.readSettings();
            } catch(Exception e) {
                ExceptionHandler.showMessage(this, e);
            }
        }
    }

    /**
     * Cancel queues nothing; clearing the field keeps the reused dialog empty the next time it is
     * shown.
     */
    private class CancelAL implements ActionListener
    {
      public void actionPerformed(ActionEvent e)
      {
        newSetting.setText("");
        dispose();
      }
    }
}
