package com.hp.Array2001Mgr.gui.lunmgmt;

import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.common.NoEnterRadioButton;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

/**
 * A panel that asks the user for a password or requires a security
 * enable/disable.
 * <br>
 * This particular panel can display a 
 * password label, a change password label and fields, and enable or disable button set.
 */
public class PasswordPanel extends JPanel {

  /** User interaction components */
  private Message rb = new Message("com.hp.Array2001Mgr.gui.lunmgmt.lunmgmt");
  /**
   * Every field is created whatever the panel type. Fields the chosen layout never adds stay
   * empty, and their getters return "".
   */
  private JPasswordField myPassword = new JPasswordField(10);
  private JPasswordField myOldPassword = new JPasswordField(10);
  private JPasswordField myNewPassword = new JPasswordField(10);
  private JPasswordField myConfirmPassword = new JPasswordField(10);
  private NoEnterRadioButton enableSM = new NoEnterRadioButton(rb.getStr("enable"));
  private NoEnterRadioButton disableSM = new NoEnterRadioButton(rb.getStr("disable"));
  private JLabel myStdLabel = new JLabel(rb.getStr("smpassword"));
  private JLabel myOldLabel = new JLabel(rb.getStr("oldpassword"));
  private JLabel myNewLabel = new JLabel(rb.getStr("newpassword"));
  private JLabel myConfirmLabel = new JLabel(rb.getStr("confirmpassword"));
  private JLabel mySMLabel = new JLabel(rb.getStr("endislabel"));

  /** Defined passwords panel types */
  public static final int STANDARD = 0;
  public static final int CHANGE_PASSWORD = 1;
  public static final int ENABLE_DISABLE = 2;
    
  /**
   * Class constructor
  */
  public PasswordPanel(int type) {
    setBorder(BorderFactory.createEmptyBorder(15,10,15,10));
    // An unknown type adds nothing, leaving a panel with only the border.
    switch (type) {
      case STANDARD : layoutStandardItems();
        break;
      case CHANGE_PASSWORD : layoutChangeItems();
        break;
      case ENABLE_DISABLE : layoutEnableDisable();
        break;
    }   
  }

  /**
   * This method displays a single password field in the panel
   */
  private void layoutStandardItems() {
    setLayout(new GridLayout(1, 2));
    myStdLabel.setHorizontalAlignment(SwingConstants.LEFT);
    myStdLabel.setFont(RemoraIcons.boldTitle);
    add(myStdLabel);
    add(myPassword);
    myPassword.requestFocus();
  }
  
  /**
   * This method displays the password change fields in the panel
   */
  private void layoutChangeItems() {
      
    // Three rows of label then field, filled in add order: old, new, confirm.
    setLayout(new GridLayout(3, 2, 10, 15));
    myOldLabel.setHorizontalAlignment(SwingConstants.LEFT);
    myOldLabel.setFont(RemoraIcons.boldTitle);
    add(myOldLabel);
    add(myOldPassword);
    myOldPassword.requestFocus();
    myNewLabel.setHorizontalAlignment(SwingConstants.LEFT);
    myNewLabel.setFont(RemoraIcons.boldTitle);
    add(myNewLabel);
    add(myNewPassword);
    myConfirmLabel.setHorizontalAlignment(SwingConstants.LEFT);
    myConfirmLabel.setFont(RemoraIcons.boldTitle);
    add(myConfirmLabel);
    add(myConfirmPassword);
  }
  
  /**
   * This method displays the Enable and Disable Radio buttons along with
   * password value field in the panel
   */
  private void layoutEnableDisable() {
  
    // The first row holds the label and both radio buttons. The second holds the password label,
    // the field and one empty cell.
    setLayout(new GridLayout(2, 3, 10, 10));
    // The group makes enable and disable mutually exclusive. Until setSecurity is called neither
    // is selected, so isEnabled returns false.
    ButtonGroup bg = new ButtonGroup();
    bg.add(enableSM);
    bg.add(disableSM);
    mySMLabel.setHorizontalAlignment(SwingConstants.LEFT);
    mySMLabel.setFont(RemoraIcons.boldTitle);
    add(mySMLabel);
    add(enableSM);
    add(disableSM);
    myStdLabel.setHorizontalAlignment(SwingConstants.LEFT);
    myStdLabel.setFont(RemoraIcons.boldTitle);
    add(myStdLabel);
    add(myPassword);
  }
  
  /**
   * Sets the enabled/disabled property based on the argument value
   * 
   *  @param securityEnabled true if security was enabled, false otherwise.
   */
  public void setSecurity(boolean securityEnabled) {
    // doClick selects the button and fires its listeners as a user click would.
    if (securityEnabled)
      enableSM.doClick();
    else
      disableSM.doClick();
  }
    
  /**
   * This Method is used in case of Enable/disable Panel
   */
  public boolean isEnabled() {
    // This overrides Component.isEnabled. It reports the enable radio button's state, not whether
    // the panel accepts input.
    return enableSM.isSelected();
  }

  /**
   * This method returns an array of string values entered in 
   * old password, new password and confirm password text fields respectively
   * during change password operation
   * @return The old, new and confirm passwords.
   */
  public String[] getNewPassword() {
    // An empty field yields "". The array order is always old, new, confirm.
    String oldPass = new String(myOldPassword.getPassword());
    String newPass = new String(myNewPassword.getPassword());
    String confirmPass = new String(myConfirmPassword.getPassword());

    String temp[] = {oldPass, newPass, confirmPass};
    return temp;
  }
  
  /**
   * This Method is used in case of Standard Panel
   */
  public String getPassword() {
    // Returns "" when nothing was typed.
    return new String (myPassword.getPassword());
  }

}
