package com.hp.Array2001Mgr.gui.performance;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;

// This special chart does not zoom itself; an X axis zoom range
// is clamped to the point labels and passed to the owner panel.
// Also includes a pointer to the owner panel HPGraphPanel. 
    class hpChart extends JCChart
    {

	HPGraphPanel myParent;
	public hpChart(HPGraphPanel parent)
	{
	    super();
	    myParent = parent;
	}
  
	public hpChart(int type)
	{
	    super(type);
	}

	/**
	 * The chart never zooms itself. Spans under 8 and Y axis zooms are dropped. Otherwise the ends
	 * are truncated to ints and clamped to the point labels: 3.7 to 45.2 with 40 labels gives 3 to
	 * 39.
	 */
	public void zoom(double start, double end, JCAxis axis,
			 boolean update)
	{
	    // Minimum zoom range
     	    double threshold = 8.0;

	    // Compute ABSOLUTE value of zoom difference! 
	    // Check that zooming far enough to be visible
	    double range = Math.abs (java.lang.Math.abs(end) - java.lang.Math.abs(start));
	    if (range < threshold) return;

	    // Only pass along the zoom range if its in X axis -
	    // not the 0:0.000000 in y axis!
	     if (axis != getDataView(0).getYAxis())   
	     {
	      // It works with start/end which range from 0 to (Max-1). 
	      // To map from the zoom chart values to start/end,
	      // just converting to ints and taking out the 100s seems to work.  
	    
	      // Note: Does NOT change the axis labels, just the values!

	      int x = (int) start * 100 / 100;
	      int y = (int) end * 100 / 100;
	      String[] pointLabels = myParent.getPointLabels();
	      
	      // Check for range being unreasonable! 
	      if (x < 0)
		  x = 0;
	      if (y >= ((pointLabels.length) ))
		  y = ((pointLabels.length)-1); 
	      
	      myParent.setZoomRange(x,y); }
	}
    }
