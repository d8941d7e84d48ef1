/*
 * Told by ArrayDM when a device refresh cycle ends, and which reads finished.
 */
package com.hp.Array2001Mgr.gui;

public interface ArrayModelListener {
    public void dataChanged( boolean status, boolean others);
}
