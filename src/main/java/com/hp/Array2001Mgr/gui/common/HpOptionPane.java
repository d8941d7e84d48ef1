package com.hp.Array2001Mgr.gui.common;

import com.hp.Array2001Mgr.gui.icons.RemoraIcons;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Modal dialogs built from HpDialog. Yes returns 1, No 2, OK 3, Cancel 4 and a closed window -1;
 * with button labels, the index of the pressed label. Icon types: 0 none, 1 warning, 2 error,
 * 3 information, 4 question, -1 plain.
 */
public class HpOptionPane {
  static boolean validInput = true;
  private static Message rb = new Message("com.hp.Array2001Mgr.gui.common.common");
  private static final String[] iconKeys = {null, "OptionPane.warningIcon",
    "OptionPane.errorIcon", "OptionPane.informationIcon", "OptionPane.questionIcon"};

  private HpOptionPane() {}

  public static void setInputStatus(boolean status) {
    validInput = status;
  }

  public static int createHpDialog(Component parent, Object message, String title,
      int optionType, int iconType, Icon icon, boolean flag) {
    return createHpDialog(parent, message, title, optionType, iconType, icon, flag, null);
  }

  /**
   * The validator runs on OK before the dialog decides; it keeps the dialog open by calling
   * setInputStatus(false).
   */
  public static int createHpDialog(Component parent, Object message, String title,
      int optionType, int iconType, Icon icon, boolean flag, ActionListener validator) {
    if (optionType == 1) {
      return show(parent, message, title, new String[] {rb.getStr("yes"), rb.getStr("no")},
                  new int[] {1, 2}, iconType, icon, null);
    } else if (optionType == 2) {
      return show(parent, message, title, new String[] {rb.getStr("ok"), rb.getStr("cancel")},
                  new int[] {3, 4}, iconType, icon, validator);
    }
    return show(parent, message, title, new String[] {rb.getStr("ok")}, new int[] {3},
                iconType, icon, validator);
  }

  public static int createHpDialog(Component parent, Object message, String title,
      String[] labels, int iconType, Icon icon, boolean flag) {
    int[] codes = new int[labels.length];
    for (int i = 0; i < codes.length; i++) codes[i] = i;
    return show(parent, message, title, labels, codes, iconType, icon, null);
  }

  private static int show(final Component parent, final Object message, final String title,
      final String[] labels, final int[] codes, final int iconType, final Icon icon,
      final ActionListener validator) {
    if (!SwingUtilities.isEventDispatchThread()) {
      final int[] result = {-1};
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            result[0] = show(parent, message, title, labels, codes, iconType, icon, validator);
          }
        });
      } catch (InterruptedException e) {
        // The calling thread is being stopped; the answer counts as a closed window.
        Thread.currentThread().interrupt();
      } catch (java.lang.reflect.InvocationTargetException e) {
        throw new RuntimeException(e.getCause());
      }
      return result[0];
    }
    validInput = true;
    HpDialog hpDialog = new HpDialog(parent, title, true);
    final ButtonPushed latch = new ButtonPushed(-1, hpDialog);

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 5));
    for (int i = 0; i < labels.length; i++) {
      final SanButton button = new SanButton(labels[i]);
      final ClickListener click = new ClickListener(codes[i], latch);
      // OK runs the validator first, so the latch sees the input status it leaves.
      final boolean validate = validator != null && codes[i] == 3;
      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          if (validate) validator.actionPerformed(ae);
          click.actionPerformed(ae);
        }
      });
      buttons.add(button);
    }

    JPanel body;
    if (message instanceof JPanel) {
      body = (JPanel)message;
    } else {
      String text = String.valueOf(message).replace('\t', ' ').trim();
      HpTextArea messageText = new HpTextArea(rows(text), 31);
      messageText.setText(text);
      messageText.setEditable(false);
      messageText.setLineWrap(true);
      messageText.setWrapStyleWord(true);
      messageText.setBackground(null);
      messageText.setFont(RemoraIcons.boldTitle);
      messageText.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      body = new JPanel(new BorderLayout());
      body.add(messageText, BorderLayout.CENTER);
    }

    JPanel main = new JPanel(new BorderLayout(10, 10));
    main.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
    Icon shown = icon;
    if (shown == null && iconType > 0 && iconType < iconKeys.length) {
      shown = UIManager.getIcon(iconKeys[iconType]);
    }
    if (shown != null) main.add(new JLabel(shown), BorderLayout.WEST);
    main.add(body, BorderLayout.CENTER);
    main.add(buttons, BorderLayout.SOUTH);
    hpDialog.setPanel(main);

    hpDialog.dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    hpDialog.dialog.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent we) {
        latch.setType(-1);
      }
    });
    hpDialog.show();
    return latch.getType();
  }

  /**
   * Rows as in HpMessage: 3, plus one per 50 characters, plus one per line break.
   */
  private static int rows(String text) {
    int rows = text.length() / 50 + 3;
    for (int i = text.indexOf('\n'); i != -1; i = text.indexOf('\n', i + 1)) rows++;
    return rows;
  }
}
