package com.hp.Array2001Mgr.gui.capacity;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/** Legend swatch: a small square in a wedge color with a black outline,
 * as Pie outlines its wedges.
 */
public class ColorIcon implements Icon
{
	private static final int SIZE = 11;
	private final Color color;

	public ColorIcon(Color c)
	{
		this.color = c;
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		g.setColor(color);
		g.fillRect(x, y, SIZE, SIZE);
		g.setColor(Color.black);
		g.drawRect(x, y, SIZE - 1, SIZE - 1);
	}

	public int getIconWidth()
	{
		return SIZE;
	}

	public int getIconHeight()
	{
		return SIZE;
	}
}
