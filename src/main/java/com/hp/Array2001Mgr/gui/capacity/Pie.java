package com.hp.Array2001Mgr.gui.capacity;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/** This class implments a JPanel that looks like a pie chart.
 */

public class Pie extends JPanel
{

	public static final Color usedColor = Color.blue.darker();
	public static final Color unallocatedColor = new Color(0xFFFFDF); // pale yellow
	public static final Color spareColor = Color.yellow.darker();
	public static final Color redundantColor = Color.green.darker();
	public static final Color unincludedColor = Color.gray.darker();
	public static final Color snapShotColor = Color.magenta.darker();

	private static final int INSET=5; // 5 pixel gap around edges
	private static final int TOPPADDING=20; // 20 pixel gap min above top of box
	private static final int THICKNESS=7; // 7% is the vertical height of the cylinder
	private static final double ASPECT = 0.5; // the cylinder is always shorter than it's wide (45 degree projection)
	
	// where which pie slice goes
	private static final int USED = 0;
	private static final int SNAP = 1;
	private static final int UNALLOC = 2;
	private static final int REDUN = 3;
	private static final int SPARE = 4;
	private static final int UNINCL = 5;
	private static final int WEDGES = 6; // the number of slices

	/**
	 * Indexed by the slice constants above, so this order must match them.
	 */
	private static final Color[] wedgeColors = new Color[] {
		usedColor,
		snapShotColor,
		unallocatedColor,
		redundantColor,
		spareColor,
		unincludedColor
	};
	
	private int[] wedgeWidths = new int [WEDGES]; // the angle of each slice
	private int[] wedgeStarts; // the starting angle of each slice
	private Shape wedges[]; // the actual slices
	private Shape eFaces[]; // the extended faces on the side of the pie

	/**
	 * Arguments are fractions of the whole. Each becomes a whole-degree angle, truncated.
	 */
	public Pie(double used, double snap, double spare, double unallocated, double redundant, double unincluded)
	{
		wedgeWidths[USED]  = (int)(used * 360);
		wedgeWidths[SNAP]  = (int)(snap * 360);
		wedgeWidths[UNALLOC]  = (int)(unallocated * 360);
		wedgeWidths[SPARE]  = (int)(spare * 360);
		wedgeWidths[UNINCL]  = (int)(unincluded * 360);
		wedgeWidths[REDUN]  = (int)(redundant * 360);

		// now look for fudge on each end. hopefully we will find it in the first if- statment
		int fudge = 360;
		// Truncation usually leaves the sum below 360. For example, 0.501 and 0.499 give 180 and
		// 179, and the missing degree goes to the first nonzero wedge, making it 181. If every
		// width is zero, nothing is added.
		for(int i = 0; i < WEDGES; i++)
			fudge -= wedgeWidths[i];
		if(fudge > 0) // a little short; find the first non-zero entry and add the fudge to that
		{
			for(int i = 0; i < WEDGES; i++)
			{
				if(wedgeWidths[i] > 0)
				{
					wedgeWidths[i] += fudge;
					break;
				}
			}
		}
		if(fudge < 0) // a little too much; take it off the first big enough
		{
			fudge = -fudge; // make a positive number
			for(int i = 0; i < WEDGES; i++)
			{
				// Strictly greater, so the chosen wedge keeps at least one degree.
				if(wedgeWidths[i] > fudge)
				{
					wedgeWidths[i] -= fudge;
					break;
				}
			}
		}

		// Now we have to find the starts of each wedge knowing that they are adjacent
		wedgeStarts = new int[WEDGES];
		int i, initialWidth = 0;
		for(i = 0; i < WEDGES; i++)
		{
			if(wedgeWidths[i] > 0)
			{
				initialWidth = wedgeWidths[i];
				break;
			}
		}
		// initialWidth is the first nonzero wedge, and zero-width wedges before it share its
		// start. A 90-degree first wedge starts at 315 and ends at 45.
		wedgeStarts[USED] = 360 - initialWidth/2; // center the first wedge on the 0-degree position
		// Make everything else one after the previous
		for(i = 1; i < WEDGES; i++)
		{
			// One subtraction keeps each start below 360, since a width adds at most 360.
			wedgeStarts[i] = wedgeStarts[i-1] + wedgeWidths[i-1];
			if(wedgeStarts[i] >= 360)
				wedgeStarts[i] -= 360;
		}

		// set initial size
		calculateSize();
		// The size is zero at construction, so calculateSize clears the shapes and nothing is
		// drawn until the first resize event rebuilds them.
		addComponentListener(new CL(this));
	    }

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		if(wedges == null) return; // too small

		Graphics2D g2 = (Graphics2D)g;

		// paint the outer faces
		for(int i = 0; i < WEDGES; i++)
		{
			if(eFaces[i] != null)
			{
				g2.setPaint(wedgeColors[i]);
				g2.fill(eFaces[i]);
			}
		}

		// draw the outlines after filling so that the colors don't cover them
		g2.setPaint(Color.black);
		for(int i = 0; i < WEDGES; i++)
			if(eFaces[i] != null)
				g2.draw(eFaces[i]);

		// paint the upper surface
		for(int i = 0; i < WEDGES; i++)
		{
			if(wedgeWidths[i] > 0) // skip if there are none
			{
				g2.setPaint(wedgeColors[i]);
				g2.fill(wedges[i]);
			}
		}

		// draw the outlines after filling so that the colors don't cover them
		g2.setPaint(Color.black);
		for(int i = 0; i < WEDGES; i++)
			g2.draw(wedges[i]);
	}

	// fill in size and wedge-shape variables
	private void calculateSize()
	{
		Insets insets = getInsets();
		int cx = insets.left + INSET; // the x starting point
		int cy = insets.top + INSET + TOPPADDING; // the y starting point
		// Example: a 300 by 200 panel with no border insets gives cy 25, y 170 and x 290.
		// Thickness is then 170*7/100 = 11, leaving y at 159.
		int y = getHeight() - cy - INSET; // the y size; space for padding
		int x = getWidth() - cx - INSET; // the x size; space for padding

		int thickness = y * THICKNESS/100; // the thickness of the cylinder
		y -= thickness; // now the real y size

		if(x < 0 || y < 0 || thickness < 0) // too small to draw
		{
			wedges = null;
			eFaces = null;
			return;
		}

		int rx, ry; // the radius in each direction
		// rx and ry are the full width and height of the top ellipse, not radii. With the numbers
		// above, ry is 145, which fits, and cy moves down by (159-145)/2 = 7.
		rx = x; // X radius is longest
		ry = (int)(rx * ASPECT); // Y radius shorter to make 45-degree look
		cy += (y-ry)/2; // center vertically in space available

		// check that we fit vertically  -- this isn't elegant but it is faster than the alternatives
		if(ry > y) // too high, scale to fit vertially
		{
			// Undo the vertical centering, fit the height instead, and center horizontally.
			cy -= (y-ry)/2;
			ry = y;
			rx = (int)(ry / ASPECT);
			cx += (x-rx)/2;
		}

		int radiusx = rx/2; // the X radius
		int radiusy = ry/2; // the Y radius
		int centerx = cx + rx/2;
		int centery = cy + ry/2; // the Y center point

		// construct the top pieces (wedges)
		wedges = new Shape[WEDGES];
		for(int i = 0; i < WEDGES; i++)
		{
			wedges[i] = new Arc2D.Float(cx, cy, rx, ry,
						    wedgeStarts[i], wedgeWidths[i],
						    Arc2D.PIE);
		}

		// construct bottom ellipse for the cut-off
		Area bellipse = new Area(new Ellipse2D.Float(cx, cy + thickness, rx, ry)); 
		// The lowered ellipse plus a band between the two centers, cut to everything below the top
		// center, forms the visible side of the cylinder.
		Area bshim = new Area(new Rectangle2D.Float(cx, centery, rx, thickness)); // cuts through the energed axis
		bellipse.add(bshim);
		bshim = new Area(new Rectangle2D.Float(cx, centery, rx, ry + thickness)); // bottom half
		bellipse.intersect(bshim);

		// now construct the "extended" faces between each segment
		int centeryt = centery+thickness; // move the center down by the thickness
		
		// find endpoints
		int xs[] = new int[WEDGES];
		int ys[] = new int[WEDGES];
		for(int i = 0; i < WEDGES; i++)
		{
			// Boundary points are taken on the lowered ellipse. y is subtracted because screen y
			// grows downward, while Arc2D angles run counterclockwise from the right-hand side.
			int dx = (int) (radiusx * Math.cos(wedgeStarts[i]*Math.PI/180)); // find position
			int dy = (int) (radiusy * Math.sin(wedgeStarts[i]*Math.PI/180));
			xs[i] = centerx + dx;
			ys[i] = centeryt - dy;
		}

		// each face keys off it's clockwise wedge (ie. the one with the beginning of the width)
		eFaces = new Shape[WEDGES];
		for(int i = 0; i < WEDGES; i++)
		{
			if(wedgeWidths[i] == 0) continue; // nothing here

			// The next start is this wedge's end; the last wedge wraps to the first start.
			int j = i + 1;
			if(j >= WEDGES) j-=WEDGES; // wrap around

			int y0 = ys[i]; // upper-left y
			int y1 = ys[j]; // upper-right y
		    
			// Only a wedge with an end on the lower half shows on the front side. A wedge with
			// both ends on the upper half gets no face.
			if(y0 > centeryt || y1 > centeryt) // part of the face is below the diameter
			{
				int x0 = xs[i]; // upper-left x
				int x1 = xs[j]; // upper-right x

				Area e = null;
				if(y0 >= centeryt && y1 >= centeryt) // below
				{
					e = new Area(new Rectangle2D.Float(x0, centery, x1 - x0, ry));
				}
				// Starting below and ending above means the wedge passes the right-hand side, so
				// the face runs to the right edge. The next case mirrors this on the left.
				if(y0 >= centeryt && y1 <= centeryt) // above - right
				{
					e = new Area(new Rectangle2D.Float(x0, centery, cx + rx - x0, ry));
				}
				if(y0 <= centeryt && y1 >= centeryt) // above - left
				{
					e = new Area(new Rectangle2D.Float(cx, centery, x1 - cx, ry));
				}

				e.intersect(bellipse);
				eFaces[i] = e;
			}
		}
	}

 private static class CL extends ComponentAdapter 
	{
		private final Pie pie;
		private CL(Pie pie) {this.pie = pie;}

		/**
		 * The shapes depend on the size, so they are rebuilt on every resize.
		 */
		public void componentResized(ComponentEvent e) {
			pie.calculateSize();
			pie.revalidate();
			pie.repaint();
		}

		public void componentShown(ComponentEvent e) {
			// revalidate
			pie.revalidate();
			pie.repaint();
		}
	}

    
    }
