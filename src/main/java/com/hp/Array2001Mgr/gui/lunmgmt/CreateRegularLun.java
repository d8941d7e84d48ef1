/*
 * Dialog that collects a LUN number and a size, checks them against the array and, on
 * confirmation, queues a device command that creates the LUN under an advisory lock. The
 * constructor builds the rows in setupControls, fills placeholders in initControls, then loads the
 * LUN limit and remaining capacities in updateFields. validateInput checks the entries whenever
 * returnValue is not -1. showDialog then passes returnValue to the inner CreateLunDC, which on
 * value 3 copies the accepted number, group and byte size and queues itself. Its doCommand takes
 * the lock, creates the LUN, releases the lock and refreshes the array data.
 */
package com.hp.Array2001Mgr.gui.lunmgmt;

import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.common.DeviceCommand;
import com.hp.Array2001Mgr.gui.common.ExceptionHandler;
import com.hp.Array2001Mgr.gui.common.HpOptionPane;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayRemainingCapacity;
import com.hp.HpPanDev.SanDevice.ScsiException;
import com.hp.PanUtils.GTrace;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.NumberFormat;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class CreateRegularLun extends LunDialog {
    private JLabel lunNoLabel;
    private JTextField lunNoField;
    private JLabel availableStorage;
    private JLabel capacityRG1,capacityRG2;
    private JTextField capacityField;
    private JComboBox rg;
    /**
     * Set by validateInput and copied into the command by processReturnValue, so the command uses
     * the value from the last validation.
     */
    private int lunNo = 0;
    /**
     * Filled by validateInput from the size field through gbToCapacity.
     */
    private long capacity; // in bytes
    private NumberFormat nf;
    /**
     * Scale for the size unit: one displayed unit is gbSize*1024*1024 bytes, so the default 1024
     * gives 1073741824 bytes; the constructor replaces it with the gbsize resource when that
     * parses as a long.
     */
    private long gbSize = 1024;
    private boolean fieldSizeSet = false;
    /**
     * RGcount and RGsupport are set once in setupControls; updateFields, validateInput and the
     * command all branch on RGsupport.
     */
    private int RGcount = 0;
    private boolean RGsupport = false;
    private Array gdo;
    private CreateLunDC createLun;


    public CreateRegularLun(String title, Component parent) {
        super(title, parent);
        lunNoLabel = new JLabel();
        lunNoField = new JTextField(5);
        capacityField =  new JTextField(7);
        availableStorage = new JLabel();
        capacityRG1 = new JLabel();
        capacityRG2 = new JLabel();
        rg = new JComboBox();
        createLun = new CreateLunDC();
        gdo = ArrayDM.instance().getArray();
        // A missing or non-numeric gbsize resource is ignored and the default stays.
        try {
            gbSize = Long.parseLong(getStr("gbsize"));
        } catch (Exception e) {}
        // Formatter for the capacity labels, fixed at three decimals to match the truncation in
        // getDecimalPrecision.
        nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(3);
        nf.setMaximumFractionDigits(3);
        // Order matters: the rows must exist before initControls writes placeholders into them and
        // before updateFields overwrites those with live values.
        setupControls();
        initControls();
        updateFields();
    }
    private void setupControls()
        {
        JLabel lbl = new JLabel();
        fieldPanel.setLayout(new GridBagLayout());
        // One constraints object is reused for every row; GridBagLayout keeps its own copy on each
        // add, so gridx and gridy are moved between adds to build a two-column grid.
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0, 0,  GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0);

        c.gridx = 0;
        c.gridy = 0;
        lunNoLabel.setHorizontalAlignment(SwingConstants.LEFT);
        lunNoLabel.setFont(RemoraIcons.boldTitle);
        fieldPanel.add(lunNoLabel, c);
        c.gridx = 1;
        fieldPanel.add(lunNoField, c);

        c.gridx = 0;
        c.gridy++;
        // Feature 3 switches to per-redundancy-group rows: a count of 1 gets one capacity row, and
        // any other count gets two rows, for groups 0 and 1.
        if (LunMgmtPanel.isSupported(3))
            {
            RGsupport = true;

            try
                {
                RGcount = gdo.getArrayRGIDCount();

                if (RGcount == 1)
                    {
                    lbl = new JLabel(getStr("rGroup"));
                    lbl.setHorizontalAlignment(SwingConstants.LEFT);
                    lbl.setFont(RemoraIcons.boldTitle);
                    fieldPanel.add(lbl, c);
                    c.gridx = 1;
                    fieldPanel.add(rg, c);
                    c.gridx=0;
                    c.gridy++;
                    lbl = new JLabel(getStr("capacityRG1"));
                    lbl.setHorizontalAlignment(SwingConstants.LEFT);
                    lbl.setFont(RemoraIcons.boldTitle);
                    fieldPanel.add(lbl, c);
                    c.gridx = 1;
                    fieldPanel.add(capacityRG1, c);
                    }
                else
                    {
                    lbl = new JLabel(getStr("rGroup"));
                    lbl.setHorizontalAlignment(SwingConstants.LEFT);
                    lbl.setFont(RemoraIcons.boldTitle);
                    fieldPanel.add(lbl, c);
                    c.gridx = 1;
                    fieldPanel.add(rg, c);
                    c.gridx=0;
                    c.gridy++;
                    lbl = new JLabel(getStr("capacityRG1"));
                    lbl.setHorizontalAlignment(SwingConstants.LEFT);
                    lbl.setFont(RemoraIcons.boldTitle);
                    fieldPanel.add(lbl, c);
                    c.gridx = 1;
                    fieldPanel.add(capacityRG1, c);
                    c.gridy++;
                    c.gridx=0;
                    lbl = new JLabel(getStr("capacityRG2"));
                    lbl.setHorizontalAlignment(SwingConstants.LEFT);
                    lbl.setFont(RemoraIcons.boldTitle);
                    fieldPanel.add(lbl, c);
                    c.gridx = 1;
                    fieldPanel.add(capacityRG2, c);
                    }
                }
            catch(Exception e)
                {
                // If reading the group count throws, the layout falls back to the single
                // remaining-storage row.
                lbl = new JLabel(getStr("remainstorage"));
                lbl.setHorizontalAlignment(SwingConstants.LEFT);
                lbl.setFont(RemoraIcons.boldTitle);
                fieldPanel.add(lbl, c);
                c.gridx = 1;
                fieldPanel.add(availableStorage, c);
                }
            }
        else
            {
            lbl = new JLabel(getStr("remainstorage"));
            lbl.setHorizontalAlignment(SwingConstants.LEFT);
            lbl.setFont(RemoraIcons.boldTitle);
            fieldPanel.add(lbl, c);
            c.gridx = 1;
            fieldPanel.add(availableStorage, c);
            }

        // The size entry is always the last row, below whichever capacity rows were added.
        c.gridx = 0;
        c.gridy++;
        lbl = new JLabel(getStr("entersize"));
        lbl.setHorizontalAlignment(SwingConstants.LEFT);
        lbl.setFont(RemoraIcons.boldTitle);
        fieldPanel.add(lbl, c);
        c.gridx = 1;
        fieldPanel.add(capacityField, c);
        }

    private void initControls()
        {
        // Placeholders that stay visible on any label whose lookup in updateFields fails.
        capacityRG1.setText(getStr("exceptionstring"));
        capacityRG2.setText(getStr("exceptionstring"));
        availableStorage.setText(getStr("exceptionstring"));
        }

    public void showDialog()
        {
        createDialog();
        // Runs after createDialog returns, so returnValue holds the dialog's result; only 3 leads
        // to a queued create.
        createLun.processReturnValue(returnValue);
        }

    protected boolean verified()
        {
        return true;
        }

    protected void updateFields()
        {
        try //to get lun limit feature
            {
            // Shows the highest allowed number, one less than the creation limit: a limit of 64
            // shows 63, the same bound validateInput enforces.
            lunNoLabel.setText(getStr("enternumber",
                                              String.valueOf(gdo.getArraySettings().getLunCreationLimit() - 1)));
            }
        catch (Exception e)
            {
            GTrace.trace(this, 1, "CreateLun: " + e.getMessage());
            lunNoLabel.setText(getStr("enternumber",
                                              getStr("exceptionstring")));
            }
        if (RGsupport)
            {
            try
                {
                // Items are added in index order, so combo index i matches remaining-capacity
                // index i. If a lookup throws, the list stays partly filled and the error is
                // shown.
                for (int i = 0; i < RGcount; i++)
                    {
                    ArrayRemainingCapacity remaining = gdo.getArrayRemainingCapacityInfo(i);
                    rg.addItem(new Integer(remaining.getRedundancyGroupID()));
                    }
                }
            catch (Exception e)
                {
                ExceptionHandler.showMessage(this, e);
                }

            try
                {
                if (RGcount == 1)
                    {
                    // Bytes are converted to units and cut to three decimals, so 2.34567 is shown
                    // as 2.345; only groups 0 and 1 are shown, by index.
                    double roomD = (getDecimalPrecision(capacityToGB(gdo.getVirtualRemainingCapacity(0))));
                    capacityRG1.setText(nf.format(roomD) + " " + getStr("mb"));
                    }
                else
                    {
                    double roomD = (getDecimalPrecision(capacityToGB(gdo.getVirtualRemainingCapacity(0))));
                    capacityRG1.setText(nf.format(roomD) + " " + getStr("mb"));

                    roomD = (getDecimalPrecision(capacityToGB(gdo.getVirtualRemainingCapacity(1))));
                    capacityRG2.setText(nf.format(roomD) + " " + getStr("mb"));
                    }
                }
            catch (Exception e)
                {
                // One failure puts the placeholder on both group labels, even if the first was
                // already filled.
                GTrace.trace(this, 1, "CreateLun: " + e.getMessage());
                capacityRG1.setText(getStr("exceptionstring"));
                capacityRG2.setText(getStr("exceptionstring"));
                }
            }
        else
            {
            try
                {
                // Without group support, the array-wide remaining capacity is shown.
                double roomD = (getDecimalPrecision(capacityToGB(gdo.getVirtualRemainingCapacity())));
                availableStorage.setText(nf.format(roomD) + " " + getStr("mb"));
                }
            catch (Exception e)
                {
                GTrace.trace(this, 1, "CreateLun: " + e.getMessage());
                availableStorage.setText(getStr("exceptionstring") + " "
                                         + getStr("mb"));
                }
            }
        }

    protected void validateInput()
        {
        String errorString = null;

        if(returnValue != -1)
            {
            // If the limit cannot be read it stays -1, so after the exception is shown every
            // entered number fails the range test below, since any value of 0 or more is greater
            // than -1.
            int limit = -1;

            try     //to get lun limit feature
                {
                limit = gdo.getArraySettings().getLunCreationLimit() - 1;
                }
            catch (Exception e)
                {
                ExceptionHandler.showMessage(this, e);
                }

            lunNo = 0;

            try
                {
                if (errorString == null)
                    {
                    lunNo = new Integer(lunNoField.getText().trim()).intValue();
                    }
                }
            catch (NumberFormatException exc)
                {
                errorString = getStr("errorint");
                lunNoField.requestFocus();
                }
            if (errorString == null)
                {
                if (lunNo < 0 || lunNo > limit)
                    {
                    errorString = getStr("outofrange");
                    lunNoField.requestFocus();
                    }
                else
                    {
                    try
                        {
                        // A number already used by an existing LUN is rejected.
                        if (lunNumUsed(lunNo))
                            {
                            errorString = getStr("luninuse");
                            lunNoField.requestFocus();
                            }
                        }
                    catch (Exception e)
                        {
                        // Returns after showing the exception, without the regularlunerror
                        // message, and keeps the dialog open.
                        ExceptionHandler.showMessage(this, e);
                        HpOptionPane.setInputStatus(false);
                        return;
                        }
                    }
                }
            try
                {
                if (errorString == null)
                    {
                    // A locale-aware parse that reads the leading number of the text, so trailing
                    // characters are ignored; text with no leading number throws and is reported
                    // as wholenumber. This local nf hides the field that formats the labels.
                    NumberFormat nf = NumberFormat.getInstance();
                    Number num = nf.parse(capacityField.getText().trim());
                    // Example with gbSize 1024: 1.5 becomes 1.5*1024*1024*1024 = 1610612736 bytes.
                    capacity = gbToCapacity(num.doubleValue());
                    }
                }
            catch (Exception exc)
                {
                errorString = getStr("wholenumber");
                capacityField.requestFocus();
                }
            if (errorString == null)
                {
                // gbToCapacity truncates, so a very small entry can become 0 bytes and is rejected
                // here.
                if (capacity <= 0)
                    {
                    errorString = getStr("biggerzero");
                    capacityField.requestFocus();
                    }
                else
                    {
                    try
                        {
                        if (RGsupport)
                            {
                            // The selected combo index is used as the capacity index, which relies
                            // on the fill order in updateFields.
                            int rgroup = rg.getSelectedIndex();
                            if (capacity > gdo.getVirtualRemainingCapacity(rgroup))
                                {
                                errorString = getStr("smallcapacity");
                                capacityField.requestFocus();
                                }
                            }
                        else if (capacity > gdo.getVirtualRemainingCapacity())
                            {
                            errorString = getStr("smallcapacity");
                            capacityField.requestFocus();
                            }
                        }
                    catch (Exception e)
                        {
                        // A failed capacity lookup is shown on its own and returns without the
                        // regularlunerror message.
                        ExceptionHandler.showMessage(this, e);
                        HpOptionPane.setInputStatus(false);
                        return;
                        }
                    }
                }
            if(errorString != null)
                {
                // Only the first problem found is reported, because each later check runs only
                // while errorString is null.
                ExceptionHandler.showMessage(this,
                                             errorString,
                                             getStr("regularlunerror"));
                HpOptionPane.setInputStatus(false);
                }
            }
        }

    /**
     * Only prefills the number field; the value is still checked by validateInput.
     */
    public void setDefaultLunNum(int lunID) {
        lunNoField.setText(String.valueOf(lunID));
    }

    /**
     * Bytes to display units: with gbSize 1024, 2147483648 bytes gives 2.0.
     */
    private double capacityToGB(long capacity) {
        return (double) capacity / (gbSize * 1024 * 1024);
    }

    /**
     * Inverse of capacityToGB; the cast truncates toward zero, so any fraction of a byte is
     * dropped.
     */
    private long gbToCapacity(double gb) {
        return (long) (gb * 1024.0 * 1024.0 * gbSize);
    }
    /**
     * Truncates rather than rounds to three decimals: 2.34567 becomes 2345, then 2.345; negative
     * values also move toward zero.
     */
    private double getDecimalPrecision(double value)
        {
        long roomI = (long) (value * 1000);
        double roomD = roomI / ((double) 1000);
        return roomD;
        }

    /**
     * Device command that holds a copy of the accepted values. processReturnValue fills the copy
     * and queues the command with ArrayDM, and doCommand uses only the copied fields together with
     * RGsupport and gdo, so later edits in the dialog do not change it.
     */
    private class CreateLunDC
            implements DeviceCommand
        {

        int lunID;
        int rgroup;
        long size;

        public void processReturnValue(int returnVal)
            {
            switch(returnVal)
                {
                case 3:
                    lunID = CreateRegularLun.this.lunNo;
                    if (RGsupport)
                        {
                        // rgroup is the group ID stored in the combo item, not the index used
                        // during validation.
                        rgroup = ( (Integer) rg.getSelectedItem()).intValue();
                        }
                    size = CreateRegularLun.this.capacity;
                    ArrayDM.instance().queueDeviceCommand(this);
                    break;
                default:
                    break;
                } //end switch
            }


        public void doCommand()
            {
            boolean gotLock = false;

            try
                {
                // Both branches take the lock, create the LUN and release the lock, in that order;
                // failing to take the lock returns before createLUN is called.
                if (RGsupport)
                    {

                    //create lun in the selected redundancy group
                    int maxGetTries = Integer.parseInt(getStr("secondsget")); //may throw exception
                    // changeSecurityLock reports whether the lock is held afterwards, so false
                    // here means it was not obtained.
                    gotLock = changeSecurityLock(true, maxGetTries);

                    if (!gotLock)
                        {
                        //inform the user they failed to obtain the LUN Creation lock
                        ExceptionHandler.showErrorMessage(CreateRegularLun.this,
                                                     getStr("noobtaincreatelock"),
                                                     getStr("regularlunerror"));
                        return;
                        }

                    gdo.createLUN(rgroup, lunID, size);

                    //try to release lun creation access
                    int maxReleaseTries = Integer.parseInt(getStr("secondsrel")); //may throw exception
                    gotLock = changeSecurityLock(false, maxReleaseTries);

                    // After a release attempt, true means the lock is still held, so the release
                    // failed.
                    if (gotLock)
                        {
                        //inform the user they failed to release the LUN Creation lock
                        ExceptionHandler.showErrorMessage(CreateRegularLun.this,
                                                     getStr("noreleasecreatelock"),
                                                     getStr("regularlunerror"));
                        }
                    }
                else
                    {
                    //create lun without a redundancy group

                    //try to take lun creation access
                    int maxGetTries = Integer.parseInt(getStr("secondsget")); //may throw exception
                    gotLock = changeSecurityLock(true, maxGetTries);
                    if (!gotLock)
                        {
                        //inform the user they failed to obtain the LUN Creation lock
                        ExceptionHandler.showErrorMessage(CreateRegularLun.this,
                                                     getStr("noobtaincreatelock"),
                                                     getStr("regularlunerror"));
                        return;
                        }
                    gdo.createLUN(lunID, size);

                    //try to release lun creation access
                    int maxReleaseTries = Integer.parseInt(getStr("secondsrel")); //may throw exception
                    gotLock = changeSecurityLock(false, maxReleaseTries);

                    if (gotLock)
                        {
                        //inform the user they failed to release the LUN Creation lock
                        ExceptionHandler.showErrorMessage(CreateRegularLun.this,
                                                     getStr("noreleasecreatelock"),
                                                     getStr("regularlunerror"));
                        }
                    }
                // The refresh runs only on the normal path; an exception skips it, apart from the
                // sense-code case below.
                ArrayDM.instance().refreshNow();
                }
            catch (Exception exc)
                {
                // gotLock is true here only while the lock is held, for example when createLUN
                // threw; one more release pass is then tried.
                int maxReleaseTries = Integer.parseInt(getStr("secondsrel"));
                if (gotLock) {
                    gotLock = changeSecurityLock(false, maxReleaseTries);
                }

                // Still true means this release failed as well, so the exception is shown with the
                // noreleasecreatefailed text.
                if (gotLock)
                    { // we didn't release and exception occured
                        ExceptionHandler.showMessage(CreateRegularLun.this, exc,
                            getStr("noreleasecreatefailed"),
                            getStr("regularlunerror"));
                    }
                else { // standard method of display
                        ExceptionHandler.showMessage(CreateRegularLun.this, exc);
                    }

                //refresh after a specific SCSI sense error
                if (exc instanceof ScsiException)
                    {
                    ScsiException scsiExc = (ScsiException) exc;
                    // Only the exact combination of SC 5, ASC 0x80 and ASCQ 0 triggers a refresh,
                    // and any other SCSI error is only shown; the refresh has its own handler, so
                    // a second failure is reported separately.
                    if (scsiExc.getSC() == 5
                        && scsiExc.getASC() == 0x80
                        && scsiExc.getASCQ() == 0)
                        {
                        try {
                            ArrayDM.instance().refreshNow();
                            }
                        catch (Exception e)
                            {
                            ExceptionHandler.showMessage(CreateRegularLun.this, e);
                            }
                        }
                    }
                }
            }
        }///end class CreateLunDC implements DeviceCommand

    /* changeSecurityLock
     * Will try to take or release the Advisory lock (specified by getLock argument)
     *      up to the number of retries specified in its argument
     * Success is taking the lock when getLock is true
     *      or releasing the lock when it is false.
     *
     * argument getLock is true to try to take the lock and false to try to release the lock
     * argument numRetries is the number of retries it will try
     * returns true if the lock is held afterwards and false if not
     */
    private boolean changeSecurityLock(boolean getLock, int numRetries){
        boolean targetLockState = !getLock; //reaches getLock on success
        int numTried = 0; //number of retries that have been done so far

        // The loop ends once the state matches getLock or numRetries failed tries are used up.
        // Example with numRetries 3 and every try failing: three attempts, each followed by a
        // one-second sleep, then !getLock is returned. With numRetries 0 or less nothing is tried,
        // so taking returns false and releasing returns true, meaning still held.
        while(targetLockState != getLock && numTried < numRetries) {
            //try to get the lock at the beginning of each loop
            try{
                if (getLock) {
                    // When taking, advisoryLock(1, 2) returning true means the lock is now held.
                    targetLockState = gdo.advisoryLock(1, 2);
                } else {
                    // When releasing, advisoryLock(2, 2) returning true means it was released, so
                    // it is negated to give false, meaning not held.
                    targetLockState = !gdo.advisoryLock(2, 2);
                }

                // increment number of retries
                if(targetLockState != getLock) numTried++;
            }catch(Exception e) {
                //exception would indicate to retry aquiring lock
                numTried++;
                // An exception counts as one failed try and resets the state to failure, so the
                // loop tries again while tries remain.
                targetLockState = !getLock;
            }

            //sleep for a second
            if(targetLockState != getLock) {
                try
                    {
                        // The sleep also follows the last failed try, so a full failure takes
                        // about numRetries seconds; an interrupted sleep is ignored.
                        Thread.sleep(1000);
                    }
                catch (InterruptedException ie) {}
            }
        }
        return targetLockState; //return the state of the lock
    } //end changeSecurityLock()

}
