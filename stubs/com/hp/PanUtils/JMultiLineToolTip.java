package com.hp.PanUtils;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JToolTip;

// Stand-in for the platform's multi-line tooltip (not available): a tooltip that breaks its text
// into lines at each newline.
public class JMultiLineToolTip extends JToolTip {

  private String[] lines() {
    String text = getTipText();
    return text == null ? new String[0] : text.split("\n");
  }

  public Dimension getPreferredSize() {
    FontMetrics fm = getFontMetrics(getFont());
    Insets in = getInsets();
    String[] lines = lines();
    int w = 0;
    for (int i = 0; i < lines.length; i++) w = Math.max(w, fm.stringWidth(lines[i]));
    return new Dimension(w + in.left + in.right + 6, lines.length * fm.getHeight() + in.top + in.bottom + 2);
  }

  public void paintComponent(Graphics g) {
    g.setColor(getBackground());
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(getForeground());
    FontMetrics fm = g.getFontMetrics(getFont());
    Insets in = getInsets();
    String[] lines = lines();
    for (int i = 0; i < lines.length; i++) {
      g.drawString(lines[i], in.left + 3, in.top + 1 + fm.getAscent() + i * fm.getHeight());
    }
  }
}
