/*
 * Checks that ScaledConstraints place a child by fractions of the panel's area inside its border.
 */
package com.hp.Array2001Mgr.common;

import static org.junit.Assert.*;

import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

public class ScaledLayoutTest {
  @Test
  public void childrenTakeTheirFractionsOfTheInnerArea() {
    JPanel p = new JPanel(new ScaledLayout());
    p.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
    JLabel a = new JLabel("a"), b = new JLabel("b");
    p.add(a, new ScaledConstraints(0f, 0f, 0.5f, 0.25f));
    p.add(b, new ScaledConstraints(0.5f, 0.25f, 0.5f, 0.75f));
    p.setSize(240, 220);
    p.doLayout();
    // A 240 by 220 panel minus its borders of 20 (left and right) and 10 (top and bottom) leaves
    // 200 by 200 at (20,10). So a gets 0.5 by 0.25 of that, 100 by 50, and re-adding it at 0.1
    // gives 20 by 20 at (40,30).
    assertEquals(new Rectangle(20, 10, 100, 50), a.getBounds());
    assertEquals(new Rectangle(120, 60, 100, 150), b.getBounds());
    // Re-adding a child replaces its constraints; removing forgets them.
    p.add(a, new ScaledConstraints(0.1f, 0.1f, 0.1f, 0.1f));
    p.doLayout();
    assertEquals(new Rectangle(40, 30, 20, 20), a.getBounds());
  }
}
