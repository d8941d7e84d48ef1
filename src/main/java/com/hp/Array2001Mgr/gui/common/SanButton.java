package com.hp.Array2001Mgr.gui.common;

import com.hp.Array2001Mgr.gui.icons.RemoraIcons;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JButton;

/**
 * A push button labelled from a bundle key, or from plain text.
 */
public class SanButton
    extends JButton {

  public SanButton(Message rb, String key) {
    this(rb.getStr(key));
  }

  public SanButton(String label) {
    super(label);
    setFont(RemoraIcons.sanButtonFont);
  }

  /**
   * Sizes the button to the width of text in its font, plus the margin and the border.
   */
  public void sizeToFit(String text, Insets margin) {
    FontMetrics fm = getFontMetrics(getFont());
    Insets border = getBorder() == null ? new Insets(0, 0, 0, 0) : getBorder().getBorderInsets(this);
    Dimension d = new Dimension(
      fm.stringWidth(text) + margin.left + margin.right + border.left + border.right,
      fm.getHeight() + margin.top + margin.bottom + border.top + border.bottom);
    setMargin(margin);
    setPreferredSize(d);
    setMinimumSize(d);
  }
}
