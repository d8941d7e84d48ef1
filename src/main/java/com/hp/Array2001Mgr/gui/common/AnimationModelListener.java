/*
 * Single-method callback interface whose implementers react to an animate() call.
 */
package com.hp.Array2001Mgr.gui.common;

public interface AnimationModelListener {
  public void animate();
}
