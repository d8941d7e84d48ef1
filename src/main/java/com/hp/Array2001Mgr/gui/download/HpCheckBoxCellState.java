package com.hp.Array2001Mgr.gui.download;

/**
 * The state behind the check box cell of a device table row.
 * <ul>
 * <li> Enabled (Boolean) - whether the user may interact with the
 * check box; clear to start.
 * <li> Selected (Boolean) - whether the check box is checked; clear
 * to start.  Each selection records a new generation number so the
 * most recent selection can be found.
 * <li> Done (Boolean) - clear to start, set when the cell should show
 * that the work is done.
 * <li> Visible (Boolean) - whether the check box is shown; clear to
 * start.
 * </ul>
 */
public class HpCheckBoxCellState {

    public void setEnabled(boolean enabled) {
	this.enabled = enabled;
    }

    public void setSelected(boolean selected) {
	this.selected = selected;
	if (selected) {
	    // The counter is shared by every cell in every table, so the most recent selection always
	    // has the highest generation. Clearing a box keeps its old generation.
	    generation=++lastGeneration;
	}
    }
    
    public void setDone(boolean done) {
	this.done = done;
    }

    public void setVisible(boolean visible) {
	this.visible = visible;
    }

    public boolean isEnabled() {
	return enabled;
    }

    public boolean isSelected() {
	return selected;
    }

    public boolean isDone() {
	return done;
    }

    public boolean isVisible() {
	return visible;
    }

    public long getGeneration() {
	return generation;
    }

    protected boolean enabled = false;
    protected boolean selected = false;
    protected boolean done = false;
    /**
     * All flags start false, so a newly added row's check box stays hidden and disabled until
     * setProduct or other code sets it.
     */
    private boolean visible = false;
    /**
     * Starts at 0, so the first selection gets generation 1 and 0 means a cell was never selected.
     */
    private static long lastGeneration = 0;
    private long generation = 0;
}
