/*
 * Builds a small message dialog with a read-only, word-wrapped text area and either a single OK
 * button or a Yes/No pair. Each constructor picks the owner window and modality, turns null text
 * into a single space, and calls one of the two init methods; the constructors that take an
 * ActionListener get Yes/No. init builds the body first, because setupBody creates messageText,
 * then wires the buttons and keys, and addToMain packs and positions the window. Callers then
 * display it with showMessage().
 */
package com.hp.Array2001Mgr.gui.common;

import com.hp.Array2001Mgr.gui.icons.RemoraIcons;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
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

public class HpMessage
    extends JDialog {
  private HpTextArea messageText;
  private Component parent = null;
  /**
   * Callback run after Yes is clicked; it stays null for OK-only dialogs, where OK just disposes.
   */
  private ActionListener aL = null;
  static Message rb = new Message("com.hp.Array2001Mgr.gui.common.common");

  public HpMessage(String text, String header) {
    // No owner and non-modal; because parent stays null, addToMain centres this dialog on the
    // screen.
    super((Frame)null, header, false);
    text = (text == null) ? new String(" ") : text;
    init(text, -1);
  }

  public HpMessage(Component parent, String text, String header,
		   boolean modal, int rows) {
    super(JOptionPane.getFrameForComponent(parent), header, modal);
    this.parent = parent;
    text = (text == null) ? new String(" ") : text;
    init(text, rows);
  }

  public HpMessage(Component parent, String text, String header) {
    super(JOptionPane.getFrameForComponent(parent), header, true);
    this.parent = parent;
    text = (text == null) ? new String(" ") : text;
    init(text, -1);
  }

  public HpMessage(Dialog parentDialog, String text, String header) {
    super(parentDialog, header, true);
    this.parent = parentDialog;
    text = (text == null) ? new String(" ") : text;
    init(text, -1);
  }

  public HpMessage(Component parent, String text, String header, ActionListener aL) {
    super(JOptionPane.getFrameForComponent(parent), header, true);
    this.parent = parent;
    text = (text == null) ? new String(" ") : text;
    init(text, aL, -1);
  }

  public HpMessage(Component parent, String text, String header,
		   ActionListener aL, int rows) {
    super(JOptionPane.getFrameForComponent(parent), header, true);
    this.parent = parent;
    text = (text == null) ? new String(" ") : text;
    init(text, aL, rows);
  }

  public void showMessage() {
    // Packed before show, as a modal dialog blocks in show() until it closes.
    pack();
    show();
  }

  // Private constructor methods

  private void init(String text, int maxRows) {
    // Must run first: setupBody assigns messageText, which the focus wiring below relies on.
    JPanel body = setupBody(text, maxRows);
    final SanButton okBtn = new SanButton(rb, "ok");
    // Escape and Enter both act as an OK click, so either key closes the dialog.
    addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
          okBtn.doClick();
        } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
	  okBtn.doClick();
        }
      }
      });
    JPanel buttons = setupButtons(okBtn);
    body.setNextFocusableComponent(okBtn);
    messageText.setNextFocusableComponent(okBtn);
    // OK points back to itself, so focus stays on the only button.
    okBtn.setNextFocusableComponent(okBtn);
    addToMain(body, buttons);
  }

  /**
   * Yes/No variant: Enter clicks Yes, which closes the dialog and then calls aL; Escape clicks No,
   * which only closes it.
   */
  private void init(String text, ActionListener aL, int maxRows) {
    this.aL = aL;
    JPanel body = setupBody(text, maxRows);
    final SanButton yesBtn = new SanButton(rb, "yes");
    final SanButton noBtn  = new SanButton(rb, "no");
    JPanel buttons = setupButtons(yesBtn, noBtn);
    addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
          noBtn.doClick();
        }
	else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
	  yesBtn.doClick();
        }
      }
      });
    body.setNextFocusableComponent(yesBtn);
    messageText.setNextFocusableComponent(yesBtn);
    yesBtn.setNextFocusableComponent(noBtn);
    noBtn.setNextFocusableComponent(yesBtn);
    addToMain(body, buttons);
  }

  private void addToMain(JPanel body, JPanel buttons) {
    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.add(body, "Center");
    mainPanel.add(buttons, "South");

    mainPanel.setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createEmptyBorder(10, 8, 10, 8),
      BorderFactory.createEtchedBorder()
     ));

    this.getContentPane().add(mainPanel);
    // The window is packed to the text area's preferred size and cannot be resized, so the row
    // count chosen in setupBody fixes its height.
    setResizable(false);
    pack();
    setLocationRelativeTo(parent);
  }

  /**
   * Estimates one row per 50 characters plus three, plus one per line break. For "ab\ncd", 5/50=0
   * gives 3, and the single newline makes 4; empty text gives 3.
   */
  private int computeRows(String text) {
    int rows = (text.length() / 50) + 3;
    int index = 0;
    // one extra row per line break
    while(index < text.length() && index != -1) {
      // Each hit moves index one past the newline; indexOf returning -1 ends the loop.
      index = text.indexOf('\n', index);
      rows = (index == -1) ? rows : ++rows;
      index = (index == -1) ? index : ++index;
    }
    return rows;
  }


  private JPanel setupBody(String text, int rows) {
    // remove tabs and trailing & leading spaces
    text = text.replace('\t', ' ');
    // Trimming first means leading or trailing newlines add no rows, and the placeholder space
    // used for null text becomes empty.
    text = text.trim();

    // A negative count, as passed (-1) by every constructor without a row argument, asks for the
    // estimate.
    if(rows < 0) rows = computeRows(text);

    // Fixed at 31 columns with word wrap, so long text wraps onto more lines rather than widening
    // the window.
    messageText = new HpTextArea(rows, 31);
    messageText.setText(text);
    messageText.setEditable(false);
    messageText.setLineWrap(true);
    messageText.setWrapStyleWord(true);
    messageText.setBackground(null);
    messageText.setFont(RemoraIcons.boldTitle);
    messageText.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));

    JPanel errorPanel = new JPanel(new BorderLayout());
    errorPanel.add(messageText, "Center");

    return errorPanel;
  }

  private JPanel setupButtons(SanButton okBtn) {
    okBtn.addActionListener(new OkAL());
    // The button sits in the middle of five equal cells, with blank labels filling the rest, so it
    // stays centred at a fifth of the width.
    JPanel inPanel = new JPanel(new GridLayout(1, 5));
    inPanel.add(new JLabel(""));
    inPanel.add(new JLabel(""));
    inPanel.add(okBtn);
    inPanel.add(new JLabel(""));
    inPanel.add(new JLabel(""));

    inPanel.setBorder(BorderFactory.createEmptyBorder(8, 10, 5, 10));

    return inPanel;
  }

  private JPanel setupButtons(SanButton applyBtn, SanButton cancelBtn) {
    applyBtn.addActionListener(new OkAL());
    cancelBtn.addActionListener(new ActionListener() {
      public void actionPerformed( ActionEvent ae ) {
        HpMessage.this.dispose();
      }
    });

    // Equal-width pair with a 20 pixel gap, wrapped in a GridBagLayout with no fill so the pair
    // keeps its preferred size and stays centred.
    JPanel inPanel = new JPanel(new GridLayout(1, 2, 20, 10));
    inPanel.add(applyBtn);
    inPanel.add(cancelBtn);

    JPanel outPanel = new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
      GridBagConstraints.CENTER, GridBagConstraints.NONE,
      new Insets(2, 2, 2, 2), 0, 0);
    outPanel.add(inPanel, c);

    return outPanel;
  }

  private class OkAL
      implements ActionListener {

    public void actionPerformed(ActionEvent e) {
      // Disposes before forwarding, so the dialog is already closed when aL runs.
      HpMessage.this.dispose();
      if (aL != null) {
        aL.actionPerformed(e);
      }
    }
  }
}
