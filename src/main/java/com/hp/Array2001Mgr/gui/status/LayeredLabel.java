/*
 * Shows a background icon as a label and paints up to four extra icons over it at fixed pixel
 * positions. Layers are drawn in the order they were added, so later ones cover earlier ones.
 */
package com.hp.Array2001Mgr.gui.status;

import java.awt.Graphics;
import java.awt.Point;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class LayeredLabel extends JLabel
{
    private static final int MAX_LAYERS = 4;

    private ImageIcon[] parts = new ImageIcon[MAX_LAYERS];
    private Point[]     locs  = new Point[MAX_LAYERS];
    private int numparts = 0;

    public LayeredLabel(ImageIcon background)
    {
	super(background);
    }

    public void addLayer(ImageIcon icon, Point loc)
    {
	// Layers beyond the fourth are dropped without notice.
	if (numparts >= MAX_LAYERS) {
	    return;
	}
	parts[numparts] = icon;
	locs[numparts]  = loc;
	numparts++;
    }

    public void paintComponent(Graphics g)
    {
	// The background is painted first so the layers land on top of it.
	super.paintComponent(g);
	for (int i=0; i<numparts; i++) {
	    g.drawImage(parts[i].getImage(), locs[i].x, locs[i].y, null);
	}
    }
}
