package com.hp.Array2001Mgr.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Places each child at the fractions of its ScaledConstraints within the parent's inner area.
 */
public class ScaledLayout
    implements LayoutManager2 {
  private Map constraints = new HashMap();

  public void addLayoutComponent(Component comp, Object c) {
    constraints.put(comp, c);
  }

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
    constraints.remove(comp);
  }

  public void layoutContainer(Container parent) {
    Insets in = parent.getInsets();
    int w = parent.getWidth() - in.left - in.right;
    int h = parent.getHeight() - in.top - in.bottom;
    for (int i = 0; i < parent.getComponentCount(); i++) {
      Component comp = parent.getComponent(i);
      ScaledConstraints c = (ScaledConstraints)constraints.get(comp);
      if (c == null) continue;
      int x = Math.round(c.x * w);
      int y = Math.round(c.y * h);
      comp.setBounds(in.left + x, in.top + y,
                     Math.round((c.x + c.width) * w) - x, Math.round((c.y + c.height) * h) - y);
    }
  }

  /**
   * The size at which the child that needs the most room gets its own preferred or minimum size.
   */
  private Dimension size(Container parent, boolean preferred) {
    int w = 0, h = 0;
    for (int i = 0; i < parent.getComponentCount(); i++) {
      Component comp = parent.getComponent(i);
      ScaledConstraints c = (ScaledConstraints)constraints.get(comp);
      if (c == null) continue;
      Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
      if (c.width > 0) w = Math.max(w, (int)(d.width / c.width));
      if (c.height > 0) h = Math.max(h, (int)(d.height / c.height));
    }
    Insets in = parent.getInsets();
    return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
  }

  public Dimension preferredLayoutSize(Container parent) {
    return size(parent, true);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return size(parent, false);
  }

  public Dimension maximumLayoutSize(Container parent) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public float getLayoutAlignmentX(Container parent) {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container parent) {
    return 0.5f;
  }

  public void invalidateLayout(Container parent) {
  }
}
