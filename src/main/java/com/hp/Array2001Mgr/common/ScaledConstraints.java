package com.hp.Array2001Mgr.common;

/**
 * A child's place in a ScaledLayout: x, y, width and height as fractions (0 to 1) of the parent's
 * inner area.
 */
public class ScaledConstraints {
  float x, y, width, height;

  public ScaledConstraints(float x, float y, float width, float height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
}
