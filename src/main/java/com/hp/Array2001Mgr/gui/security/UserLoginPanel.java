/*
 * Builds a small form with a user-name text field and a masked password field, each with a label
 * from the security message bundle. Callers read the typed values through the two getters.
 */
package com.hp.Array2001Mgr.gui.security;

import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 *
 * Panel asking for a user name and a password.
 */
public class UserLoginPanel extends JPanel {
	private Message rb = new Message("com.hp.Array2001Mgr.gui.security.security");
 
  private JTextField username;
  private JPasswordField myPassword = new JPasswordField(10);
  private JLabel userLabel;
  private JLabel passwdLabel;

  public UserLoginPanel() {
	  username = new JTextField(10);
	  userLabel = new JLabel(rb.getStr("username"));
	  passwdLabel = new JLabel(rb.getStr("password"));
	  
		setPreferredSize(new Dimension(350, 75));
    setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
    // The grid has two rows of two cells and fills row by row, so the order of the add calls below
    // puts each label beside its field.
    setLayout(new GridLayout(2, 2, 1, 8));
    userLabel.setHorizontalAlignment(SwingConstants.LEFT);
    userLabel.setFont(RemoraIcons.boldTitle);
    passwdLabel.setHorizontalAlignment(SwingConstants.LEFT);
    passwdLabel.setFont(RemoraIcons.boldTitle);
    add(userLabel);
		add(username);
		add(passwdLabel);
		add(myPassword);
		username.requestFocus();
	}

  /**
   * @return String representation of user name
   */
  public String getUserName() {
  	return new String(username.getText());
  }

  /**
   * @return String representation of password
   */
  public String getPassword() {
  	// The password field returns a char array, which is turned into a String here.
  	return new String(myPassword.getPassword());
  }
}
