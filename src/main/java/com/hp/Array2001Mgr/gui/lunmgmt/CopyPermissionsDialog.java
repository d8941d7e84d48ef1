/*
 * Dialog that asks for a source and a target LUN number and checks them before the caller reads
 * them through getSourceLun and getTargetLun. The constructor lays out two label and field rows,
 * and validateInput runs the checks whenever returnValue is not -1. Each failed check shows one
 * message through ExceptionHandler and sets the HpOptionPane input status to false. verified and
 * updateFields do no work here.
 */
package com.hp.Array2001Mgr.gui.lunmgmt;

import com.hp.Array2001Mgr.gui.common.ExceptionHandler;
import com.hp.Array2001Mgr.gui.common.HpOptionPane;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class CopyPermissionsDialog extends LunDialog {
    private JTextField lunFromField;
    private JTextField lunToField;

    private int source;
    private int target;

    public CopyPermissionsDialog(String title, Component parent) {
        super(title, parent);

        lunFromField = new JTextField(5);
        lunToField = new JTextField(5);

        // Two different negative values; the getters return these until validateInput parses the
        // fields.
        source = -2;
        target=-1;

        setupControls();
        updateFields();
    }
    private void setupControls(){

        JLabel lbl = new JLabel();
        fieldPanel.setLayout(new GridBagLayout());
        // One constraints object for the grid: labels go in column 0 and fields in column 1, on
        // rows 0 and 1.
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0, 0,  GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0);


        c.gridy = 0;
        lbl = new JLabel(getStr("copysource"));
        lbl.setHorizontalAlignment(SwingConstants.LEFT);
        lbl.setFont(RemoraIcons.boldTitle);
        fieldPanel.add(lbl, c);

        c.gridy = 1;
        lbl = new JLabel(getStr("copytarget"));
        lbl.setHorizontalAlignment(SwingConstants.LEFT);
        lbl.setFont(RemoraIcons.boldTitle);
        fieldPanel.add(lbl, c);



        c.gridx = 1;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        fieldPanel.add(lunFromField, c);
        c.gridy = 1;
        fieldPanel.add(lunToField, c);

    }

    protected boolean verified()

        {
        return true;
        }

   protected void updateFields()
        {
        }

    /**
     * Only builds and shows the dialog; the caller reads getReturnValue and the two LUN numbers
     * afterwards.
     */
    public void showDialog(){
        createDialog();
        }

    protected void validateInput()
        {
        String errorString = null;

        // Checks run in this order: the source parses, the source is an existing LUN, the target
        // parses, the target differs from the source, and the target is an existing LUN.
        if(returnValue != -1)
            {
            // source lun number
            try
                {
                source = Integer.parseInt(lunFromField.getText().trim());
                }
            catch(NumberFormatException nfe)
                {
                errorString = getStr("sourceneedint");
                lunFromField.requestFocus();
                }
            try{
                // lunNumUsed must report the source number as in use; an exception from it
                // replaces any earlier message with permissionfailed.
                if(!lunNumUsed(source) && errorString == null)
                    {
                    errorString = getStr("invalidsourcelun");
                    lunFromField.requestFocus();
                    }
               }
            catch (Exception e)
                {
                 errorString = getStr("permissionfailed");
                }
            // target lun number
            if(errorString == null)
                {
                try
                    {
                    target = Integer.parseInt(lunToField.getText().trim());
                    }
                catch(NumberFormatException nfe)
                    {
                    errorString = getStr("targetneedint");
                    lunToField.requestFocus();
                    }
                }
            // Example: source 4 and target 4 gives identicalsourcetarget even when LUN 4 exists.
            if(source == target && errorString == null)
                {
                errorString = getStr("identicalsourcetarget");
                lunToField.requestFocus();
                }

            try{
                if(!lunNumUsed(target) && errorString == null)
                    {
                    errorString = getStr("invalidtargetlun");
                    lunToField.requestFocus();
                    }
            }
            catch(Exception e)
            {
                errorString = getStr("permissionfailed");
                }

            // Only one message is shown per validation, and setInputStatus(false) marks the input
            // as rejected.
            if(errorString != null)
                {
                ExceptionHandler.showMessage(this,
                                             errorString,
                                             getStr("permissionserror"));
                HpOptionPane.setInputStatus(false);
                }
            }
        }

    public int getReturnValue(){

        return returnValue;}
    public int getSourceLun(){

        return source;
    }

    public int getTargetLun(){
        return target;
    }




}
