package com.hp.Array2001Mgr.gui.common;

/**
 * Interface presented by a class that performs a device command
 */
public interface DeviceCommand {
  /**
   * Takes and returns nothing, so an implementer carries its own target and results.
   */
  public void doCommand();
}
