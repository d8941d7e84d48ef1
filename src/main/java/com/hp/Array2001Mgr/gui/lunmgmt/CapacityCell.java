/*
 * Holds the ratio of alloc to commit as a whole percentage, and alloc and commit each as a
 * percentage of scale, and caches a ColorBar icon tagged with a generation number; verifyIcon is
 * false until generateIcon builds the icon for that generation.
 */
package com.hp.Array2001Mgr.gui.lunmgmt;

import com.hp.Array2001Mgr.gui.icons.RemoraIcons;

public class CapacityCell {

  private long capacity;

  private ColorBar icon = null;
  private int generationNo=0;
  private long alloc=0;
  private long commit=0;

  public CapacityCell(long alloc, long commit, long scale) {
	// Integer division truncates: alloc 30 and commit 120 give 25. A commit of zero throws
	// ArithmeticException.
	capacity = alloc * 100 /commit;
	this.alloc = (alloc * 100 / scale);
    this.commit = (commit * 100 / scale);
  }

  public boolean verifyIcon(int genNo) {
	if(generationNo!=genNo)
	return false;
	if(icon == null)
	return false;
	else
	return true;
  }

  public ColorBar getIcon() {
	return icon;
  }

  public long getCapacity() {
    return capacity;
  }

  public void generateIcon(int genNo, int width, int height) {
	generationNo=genNo;
	icon = new ColorBar(RemoraIcons.innerBarGraph,
			RemoraIcons.outerBarGraph,
			width, alloc, commit,height);
  }
}
