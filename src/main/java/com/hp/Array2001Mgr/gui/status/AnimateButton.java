package com.hp.Array2001Mgr.gui.status;

import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.common.AnimationModelListener;
import com.hp.Array2001Mgr.gui.common.NoEnterRadioButton;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;

import javax.swing.ImageIcon;

/**
 * An animate button is a component that displays one of two or 
 * three (or more) images depending on the state of the button. 
 * If there are more than two images, the other images are used
 * for animation.
 */
public class AnimateButton extends NoEnterRadioButton {
	private ImageIcon[] frames;
	private int frame;
	private static final java.awt.Cursor handCursor =
			new java.awt.Cursor(Cursor.HAND_CURSOR);
	private AnimationModelListener aml = null;
	private final int numFrames;
	
	/**
	 * Creates a new AnimateButton.
	 * @param frames Array of images which show the various frames for the state of the button.
	 * @param initialState Button's initial state; <tt>true</tt> if <tt>SELECTED</tt>,
	 * otherwise <tt>false</tt>.
	 */
	public AnimateButton(final ImageIcon[] frames, boolean initialState) {
		// frames needs at least one entry; frames[0] is the plain unselected image.
		super(frames[0], initialState);
		setCursor(handCursor);

		numFrames = frames.length;

		// Frames 0 and 1 are the static images, so only a third or later frame gives anything to
		// animate.
		if (frames.length > 2) {
			aml = new AnimationModelListener() {
				public void animate() {
					++frame;
					if (frame >= numFrames) {
						// Wraps back to 2, not 0; with 5 frames the order is 2, 3, 4, 2, 3...
						frame = 2;
					}
				}
			};
		}

		this.frames = frames;
		// Starts on the last frame so the first animate tick wraps to frame 2.
		frame = numFrames - 1;
	}
	
	/**
	 * Dispose of leftover objects that cannot be garbage collected.
	 */
	public void dispose() {
		// Clearing the field makes a second dispose do nothing.
		if (aml != null) {
			ArrayDM.instance().removeAnimationModelListener(aml);
			aml = null;
		}
	}

	/**
	 * Override of parent {@link #paintComponent(Graphics)} method.
	 * Display a various frame.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (frames.length > 2) {
			// Drawn over the icon painted by the superclass.
			g.drawImage(frames[frame].getImage(), 0, 0, null);
		}

		if (hasFocus()) {
			drawFocusRect(g);
		}
	}

	/**
	 * Override of parent {@link #setEnabled(boolean)} method.
	 * Cursor displayed depends on the state of the button.
	 */
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		if (b) {
			setCursor(handCursor);
		} else {
			setCursor(java.awt.Cursor.getDefaultCursor());
		}
	}

	/**
	 * Registers the animation listener, if the button is animated.
	 */
	public void addAnimation() {
		if (aml != null) {
			ArrayDM.instance().addAnimationModelListener(aml);
		}
	}

	/**
	 * Display a dotted line border to show that button has focus.
	 * @param g Graphics object to draw to.
	 */
	private void drawFocusRect(Graphics g) {
		int width = getWidth();
		int height = getHeight();

		g.setColor(Color.black);

		// The four edges run clockwise, inset 2 pixels at the top left and 4 at the bottom right.
		drawDottedLine(2, 2,
									 width - 4, 2, g);

		drawDottedLine(width - 4, 2,
									 width - 4, height - 4, g);

		drawDottedLine(width - 4, height - 4,
									 2, height - 4, g);

		drawDottedLine(2, height - 4,
									 2, 2, g);
	}

	/**
	 * Draw a straight dotted line (horizontal or vertical).
	 * @param x0 From x coordinate.
	 * @param y0 From y coordinate.
	 * @param x1 To x coordinate.
	 * @param y1 To y coordinate.
	 * @param g Graphics object to draw to.
	 */
	private void drawDottedLine(int x0, int y0, int x1, int y1, Graphics g) {
		// Only horizontal or vertical lines; anything else is drawn as vertical at x0. Dots fall
		// every 2 pixels and the end point itself is never drawn.
		boolean horizontal = (y0 == y1);

		if (horizontal) {
			if (x0 < x1) {
				for (int i = x0; i < x1; i += 2) {
					g.drawLine(i, y0, i, y0);
				}
			} else {
				for (int i = x0; i > x1; i -= 2) {
					g.drawLine(i, y0, i, y0);
				}
			}
		} else {
			if (y0 < y1) {
				for (int i = y0; i < y1; i += 2) {
					g.drawLine(x0, i, x0, i);
				}
			} else {
				for (int i = y0; i > y1; i -= 2) {
					g.drawLine(x0, i, x0, i);
				}
			}
		}
	}
}
