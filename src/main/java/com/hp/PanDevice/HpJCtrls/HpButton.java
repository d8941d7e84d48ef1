/*
 * A label that paints itself either as a rounded tab or as a bevelled button, and tracks the left
 * mouse button to show a pressed look. Its size comes from the label's text width in m_font via
 * getExtentWidth, which the constructors and both setters call. paintComponent chooses the tab or
 * button painter from m_useTabs; both painters shorten the label with truncateLabel and read
 * m_isPressed and m_isLit. Press, drag and release handlers update m_isPressed, using the state
 * saved at mouse down to decide what to restore.
 */
package com.hp.PanDevice.HpJCtrls;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.JLabel;

public class HpButton extends JLabel implements
    MouseListener,
    MouseMotionListener,
    KeyListener
{
private int m_columns = 4;


private Hashtable m_NameToButton = new Hashtable(8);

/**
 * true paints the component as a tab, false as a plain button.
 */
public boolean m_useTabs = false;
int m_nTabType = TAB_TYPE_BUTTONS;

static final public int TAB_TYPE_TABS = 1;
static final public int TAB_TYPE_BUTTONS = 2;
static final public int TAB_TYPE_HIDDEN = 3;
/**
 * Selects pressed colours, the selected font and the sunken bevel; changed through pressed() and
 * the mouse handlers.
 */
protected boolean m_isPressed = false;
/**
 * True while the pointer is over the component; the label face turns white.
 */
protected boolean m_isLit = false;
/**
 * Pressed state saved at the last left-button press; decides what dragging outside and releasing
 * restore.
 */
protected boolean m_buttonPressedOnLastMouseDown = false;

public static final int TAB_ORIENTATION_NORTH = 1;		// Text <0> is at top
public static final int TAB_ORIENTATION_SOUTH = 2;		// Text <0> is at bottom
public static final int TAB_ORIENTATION_EAST = 3;		// Text <0> at right
public static final int TAB_ORIENTATION_WEST = 4;		// Text <0> at left

/**
 * SOUTH draws rounded lower corners with the strip above the tab; NORTH, EAST and WEST draw
 * rounded upper corners with the strip below.
 */
int m_nTabOrientation = TAB_ORIENTATION_NORTH;
int m_nTabCount = 0;

boolean isStandalone = false;

    private String m_name;
    private String m_label;
    private boolean m_isFirst;
    private boolean m_isLast;

/**
 * paintComponent reassigns m_bgColor, m_normalColor and m_pressedColor on every paint, so only
 * m_tsColor, m_bsColor and the fonts keep values a caller sets.
 */
public Color m_bgColor = new Color (0, 51, 102);
public Color m_normalColor = new Color (120, 120, 120);
public Color m_pressedColor = new Color (0, 102, 153);
public Color m_tsColor = new Color (200, 200, 200);
public Color m_bsColor = new Color (56, 56, 56);
public Font m_font = new Font("Helvetica", Font.BOLD, 12);
public Font m_selectedFont = new Font("Helvetica", Font.BOLD, 12);

    public HpButton()
    {
        // This constructor does not call getExtentWidth, so no size is set here and m_isFirst and
        // m_isLast keep their default false.
        m_name = "Label";
        m_label = "Label";
	init();
    }

    public HpButton(String name)
    {

        m_name = name;
        m_label = name;
        this.m_isFirst = false;
        this.m_isLast = false;
	// m_useTabs is still false here, so construction always sizes the control as a button.
	getExtentWidth ();
	init();
    }

    public HpButton(String name, String label, boolean isFirst, boolean isLast)
    {

        m_name = name;
        m_label = label;
        this.m_isFirst = isFirst;
        this.m_isLast = isLast;
	getExtentWidth ();
	init();
    }

protected void init()
{
    addMouseListener(this);
    addMouseMotionListener(this);
    addKeyListener(this);
    setOpaque(true);
}
/*
 * Sizes the component from the label width and returns that width
 * (the fixed default when painting as a tab).
 */
public int getExtentWidth () {
    // Example: a 60 px label sets 120x22 and returns 60; a 150 px label sets 190x22 and returns
    // 150; in tab mode the size is 100x36 and 100 is returned.
    int iWidth = 100;	// Default Extent Width

    if (m_useTabs) {
	setSize (iWidth, 36);
	setPreferredSize(new Dimension(iWidth, 36));
    }
    else {
	FontMetrics fm = getFontMetrics (m_font);
    	iWidth = fm.stringWidth (m_label);
	if (iWidth < 100) {
	    /*
	     * Revise Size If String Length is short 
	     */
    	    setSize (120, 22);
    	    setPreferredSize(new Dimension(120, 22));
	}
	else {
    	    setSize (iWidth+40, 22);
    	    setPreferredSize(new Dimension(iWidth+40, 22));
	}
    }

    return iWidth;
}

public String name() {
    return m_name;
}

    public String getName()
        {
        return m_name;
        }

    public void setName(String name)
        {
        // Name and label are always set together, so after either setter the label mirrors the
        // name and the size is recomputed.
        this.m_name = new String(name);
        this.m_label = new String(name);
        getExtentWidth ();
        }

    public String getLabel()
        {
        return m_label;
        }

    public void setLabel(String name)
        {
        this.m_name = new String(name);
        this.m_label = new String(name);
        getExtentWidth ();
        }

public void paintComponent (Graphics g) {
    // Neither branch calls the superclass painter; each painter fills the whole area itself, as
    // the opaque flag set in init requires.
    if (m_useTabs) {
	m_bgColor = new Color (0, 51, 102);
	m_normalColor = new Color (120, 120, 120);
	m_pressedColor = new Color (0, 102, 153);
	m_tsColor = new Color (200, 200, 200);
	m_bsColor = new Color (56, 56, 56);

	m_useTabs = true;
	this.paintTab(g);
    }
    else {
	m_bgColor = Color.lightGray;
	m_normalColor = Color.lightGray;
	m_pressedColor = new Color (0, 102, 153);

	this.paintButton(g);
    }

}


private String truncateLabel(FontMetrics fm) {
	String result = m_label;
	int length = result.length();
	// The 20 px margin leaves room for the label's offsets; e.g. a width of 120 allows 100 px of
	// text.
	int maxWidth = getSize().width - 20;

	// Drops one trailing character at a time until the text fits or one character is left. An
	// empty label skips the loop and comes back empty.
	while (result.length() > 1 && fm.stringWidth(result) > maxWidth) {
		length--;
		result = result.substring(0, length);
	}

	// The ellipsis is added after the fit test, so its width is not counted against maxWidth.
	if (result.length() < m_label.length()) {
		result = result + "...";
	}

	return result;
}

public void paintTab(Graphics g) {
    Dimension size = getSize();
    Rectangle r = new Rectangle(0, 0, size.width, size.height);

   g.setFont(m_isPressed ? m_selectedFont : m_font);
    FontMetrics fm = g.getFontMetrics();

    /* paint background */
        g.setColor(m_bgColor);
        g.fillRect(r.x, r.y, r.width, r.height);

    /* determine tab height */
	r.height = (int)(fm.getHeight()*1.5);
	// Leaves a 2 px band of background colour above the tab.
	r.y += 2;
	int arcWidth = 15;
	int arcHeight = 15;
    int perfSize = 8;

	int i = 0;
    switch (m_nTabOrientation) {
    case TAB_ORIENTATION_NORTH:
    case TAB_ORIENTATION_EAST:
    case TAB_ORIENTATION_WEST:
	/* paint tab with round corner at top */
        g.setColor(m_isPressed ? m_pressedColor : m_normalColor);
        g.fillRoundRect(r.x, r.y, r.width - 1, r.height, arcWidth, arcHeight);
	// Squares off the rounded rectangle's lower corners; when pressed it reaches an extra tab
	// height down so the tab merges with the area below.
	g.fillRect(r.x, r.y + arcHeight, r.width, r.height - arcHeight + (m_isPressed ? r.height : 1));

	/* paint tab without round corner at bottom */
	if (!m_isPressed) {
	    // An unpressed tab gets a strip in the pressed colour below it, edged by a two-line
	    // highlight.
	    g.setColor(m_pressedColor);
	    g.fillRect(r.x, r.y + r.height + 3, r.width, r.height);
	    g.setColor(m_tsColor);
	    for (i = 1; i <= 2; i++) {
	        g.drawLine(r.x, r.y + r.height + i, r.x + r.width, r.y + r.height + i);
	    }
	}

	/* paint edges */
	for (i = 0; i < 2; i++) {
	    g.setColor(m_tsColor);
	    g.drawArc(r.x - i, r.y - i, arcWidth, arcHeight, 90, 90);
	    g.drawArc(r.x, r.y - i, arcWidth, arcHeight, 90, 90);
	    // The first tab's left edge and the last tab's right edge run to the bottom of the
	    // component.
	    g.drawLine(r.x, r.y + arcHeight/2 - 1, r.x, m_isFirst ? size.height : r.y + r.height + 2);
	    g.drawLine(r.x + arcWidth/2 - 1, r.y, r.x + r.width -arcWidth/2 - 1, r.y);
	    g.setColor(m_bsColor);
	    g.drawArc(r.x + r.width - arcWidth - 1 + i, r.y - i, arcWidth, arcHeight, 0, 90);
	    g.drawArc(r.x + r.width - arcWidth - 1, r.y - i, arcWidth, arcHeight, 0, 90);
	    g.drawLine(r.x + r.width - 1, r.y + arcHeight/2 - 1, r.x + r.width - 1, m_isLast ? size.height : r.y + r.height);
	    r.grow(-1, -1);
	}
		break;
    case TAB_ORIENTATION_SOUTH:
	/* paint tab body */
        g.setColor(m_isPressed ? m_pressedColor : m_normalColor);
        // Bottom-rounded body: the arcs use 180-270 and 270-360 degrees instead of the upper
        // quadrants.
        g.fillRoundRect(r.x, r.y, r.width - 1, r.height+(arcHeight/2), arcWidth, arcHeight);
	g.fillRect(r.x, r.y - (m_isPressed ? r.y : 0), r.width, r.height - arcHeight + (m_isPressed ? r.height : 1));

	/* paint strip above the tab */
	if (!m_isPressed) {
	    g.setColor(m_pressedColor);
	    g.fillRect(r.x, r.y - r.height + 3, r.width, r.height);
	    g.setColor(m_tsColor);
	    for (i = 1; i <= 2; i++) {
	        g.drawLine(r.x, r.y - r.height + i, r.x + r.width, r.y - r.height + i);
	    }
	}

	/* paint edges */
	for (i = 0; i < 2; i++) {
	    g.setColor(m_tsColor);
	    g.drawArc(r.x - i, r.y - i + arcHeight, arcWidth, arcHeight, 180, 90);
	    g.drawArc(r.x, r.y - i + arcHeight, arcWidth, arcHeight, 180, 90);
	    g.drawLine(r.x, r.y + arcHeight/2 - 1, r.x, m_isFirst ? size.height : r.y + r.height + 2);

	    g.setColor((m_isPressed ? m_pressedColor : m_bgColor));
	    g.drawLine(r.x - 1, r.y + perfSize/2 - 1, r.x + r.width - 1, r.y + perfSize/2 - 1);
	    g.setColor(m_bsColor);
	    g.drawArc(r.x + r.width - arcWidth - 1 + i, r.y - i + arcHeight, arcWidth, arcHeight, 270, 90);
	    g.drawArc(r.x + r.width - arcWidth - 1, r.y - i + arcHeight, arcWidth, arcHeight, 270, 90);
	    g.drawLine(r.x + r.width - 1, r.y + arcHeight/2 - 1, r.x + r.width - 1, m_isLast ? size.height : r.y + r.height);
	    r.grow(-1, -1);
	}
	
        default:
		break;
    }	// case

	/* paint label */
    String label = truncateLabel(fm);
	// Baseline is one font height below the shrunken r.y; e.g. after two passes r.y is 4, so a 16
	// px font gives 20. The text is left-aligned at x 10.
	int y = r.y + fm.getHeight();

    // Enabled text gets two shadow copies down and to the right, then its face. Disabled text is
    // drawn engraved in the normal colour.
    if (isEnabled()) {
	    g.setColor(m_bsColor);
		g.drawString(label, 11, y +1);
		g.drawString(label, 12, y +2);
	    g.setColor(m_isLit ? Color.white : m_tsColor);
		g.drawString(label, 10, y);
	} else {
	    g.setColor(Color.darkGray);
		g.drawString(label, 9, y);
	    g.setColor(Color.lightGray);
		g.drawString(label, 11, y +1);
	    g.setColor(m_normalColor);
		g.drawString(label, 10, y);
    }
}

public void paintButton(Graphics g) 
{
    Dimension size = getSize();
    Rectangle r = new Rectangle(0, 0, size.width, size.height);

   g.setFont(m_isPressed ? m_selectedFont : m_font);
    FontMetrics fm = g.getFontMetrics();

    /* paint background */
        g.setColor(m_isPressed ? m_pressedColor : m_normalColor);
        g.fillRect(r.x, r.y, r.width, r.height);

    /* paint sides */
    Color c = m_normalColor.darker();
    // First pass draws in the fill colour set above, second in a darker shade of the normal
    // colour; raised when unpressed, sunken when pressed.
    for (int i = 0; i < 2; i++) {
	    g.draw3DRect(r.x, r.y, r.width, r.height, !m_isPressed);
	    g.setColor(c);
	    c = c.brighter();
	    r.grow(-1, -1);
	}

	/* paint label */
    String label = truncateLabel(fm);
	// Centres the text; e.g. height 22 and font height 15 give baseline 16, and width 120 with 60
	// px text gives x 30.
	int y = (size.height + fm.getHeight())/2 - 2;
	int x = (size.width - fm.stringWidth(label))/2;

    if (isEnabled()) {
	    g.setColor(Color.black);
		g.drawString(label, x+1, y+1);
		// A second shadow copy makes pressed text look pushed in.
		if (m_isPressed) {
		    g.drawString(label, x+2, y+2);
		}
	    g.setColor(m_isLit ? Color.white : Color.lightGray);
		g.drawString(label, x, y);
	} else {
	    g.setColor(Color.white);
		g.drawString(label, x+1, y+1);
	    g.setColor(Color.gray);
		g.drawString(label, x, y);
    }
}


public void pressed(boolean on) {
	// Repaints only on an actual change.
	if (m_isPressed != on) {
	    m_isPressed = on;
	    repaint();
    }
}

private boolean isInside(int x, int y) {
	Dimension size = getSize();
	// Coordinates are relative to the component, as mouse event points are.
	return x >= 0 && x < size.width && y >= 0 && y < size.height;
}

    public static void main(String[] args)
    {
    HpButton but = new HpButton();
    but.isStandalone = true;
        Frame frame = new Frame();
    frame.addWindowListener(new WindowAdapter() {

        public void windowClosing(WindowEvent we) {
            // Closing the demo window ends the whole VM.
            System.exit(0);
        }
    });

        frame.setTitle("Applet Frame");
        frame.add(but, BorderLayout.CENTER);
        frame.setSize(400,320);

        // Center the frame
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 400x320 frame on the screen.
        frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
        frame.setVisible(true);
    }

public void mouseClicked(MouseEvent e) {
}

public void mouseEntered(MouseEvent e) {
	m_isLit = true;
	repaint();
}

public void mouseExited(MouseEvent e) {
	m_isLit = false;
	repaint();
}

public void mouseMoved(MouseEvent e) {
    // Drags come here too. Acts only while button 1 is held. Inside, the button shows pressed.
    // Outside, it returns to the state it had at mouse down.
    int m = e.getModifiers() & MouseEvent.BUTTON1_MASK;
    Point pt = e.getPoint();
    if (m != 0) {
	    if (isInside(pt.x, pt.y)) {
		    if (!m_isPressed) {
		        m_isPressed = true;
		        repaint();
		    }
		} else if (m_buttonPressedOnLastMouseDown && !m_isPressed) {
		    m_isPressed = true;
		    repaint();
		} else if (!m_buttonPressedOnLastMouseDown && m_isPressed) {
		    m_isPressed = false;
		    repaint();
		}
	}
}

public void actionPerformed(ActionEvent e)
	{
	}	// actionPerformed

public void mousePressed(MouseEvent e) {
    int m = e.getModifiers() & MouseEvent.BUTTON1_MASK;
    if (m != 0) {
		// The prior state must be saved before pressed(true) overwrites it, since drag and release
		// compare against it.
		m_buttonPressedOnLastMouseDown = m_isPressed;
		pressed (true);
    }
}

public void mouseReleased(MouseEvent e) {
    int m = e.getModifiers() & MouseEvent.BUTTON1_MASK;
    Point pt = e.getPoint();
    if (m != 0) {
	// Release clears the pressed look when inside, or when the button was already pressed at mouse
	// down. Releasing outside after a fresh press leaves whatever the last drag set.
	if (isInside (pt.x, pt.y) || m_buttonPressedOnLastMouseDown) {

	    name ();
	    pressed(false);
	    }
	}

}

public void mouseDragged(MouseEvent e){
    mouseMoved(e);
}

public void keyPressed(KeyEvent e) {
}
public void keyReleased (KeyEvent e) {
}
public void keyTyped (KeyEvent e) {
}

}	// class
