/*
 * Icon that draws a raised bar whose width is the commit percentage of width w and, when feature
 * 17 is supported, a second bar one pixel inside it for the alloc percentage; the icon's reported
 * width is the commit length.
 */
package com.hp.Array2001Mgr.gui.lunmgmt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class ColorBar implements Icon 
	{
	private final Color cAlloc;
	private final Color cCommit;
	private final int h;
	private final int alloc;
	private final int commit;

	
	public ColorBar(Color c1, Color c2, int w, long a, long c, int h)
		{
		this.cAlloc = c1;
		this.cCommit = c2;
		this.h = h;
		// Percent of w in pixels, e.g. w 200 and a 30 gives 6000 / 100 = 60.
		this.alloc = ((int)(a * w) / 100);
		this.commit = ((int)(c * w) / 100);
		}

	public void paintIcon(Component c, Graphics g, int x, int y)
		{			
		g.setColor(cCommit);
		g.fill3DRect(x, y, commit, h, true);
		if (LunMgmtPanel.isSupported(17) )
			{
			g.setColor(cAlloc);
			g.fill3DRect(x+1, y+1, alloc-2, h-2, true);
			}
		}
		
	public int getIconWidth()
		{
		return commit;
		}
	
	public int getIconHeight()
		{
		return h;
		}					
	}
