/*
 * Builds a grid of five labelled combo boxes for a graph line's color, width, style, symbol and
 * symbol size, filled from String arrays in the given ResourceBundle. The panel listens to every
 * box, so each selection reaches actionPerformed and is stored as a plain index, whether it comes
 * from the user, a setter or resetPanel. Getters return those indexes, except getColor, which maps
 * its index through a fixed Color array ordered like the bundle's colorList. The arrays must be
 * loaded before setUp creates the boxes, and the boxes must exist before they are added to the
 * layout.
 */
package com.hp.Array2001Mgr.gui.performance;

import com.hp.Array2001Mgr.gui.icons.RemoraIcons;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

//********* StylePanel *****************
//
//This is the panel to choose the line size, color,
//symbol choice, etc.
public class StylePanel extends JPanel implements ActionListener,KeyListener
{
    private ResourceBundle res;
    private Locale currentLocale;
    /**
     * Color names from colorList. Their count sets the default index colors.length-1, which is
     * White in the default bundle.
     */
    private String[] colors;

    public StylePanel(ResourceBundle myRes)
    {
        super();
	currentLocale = Locale.getDefault();
        res = myRes;

        colors = (String []) res.getObject("colorList");
        lineStyles = (String [])res.getObject("patternList");
        symbols = (String [])res.getObject("symbolList");
        widths = (String []) res.getObject("widthList");
        symbolSizes = (String []) res.getObject("symbolSizeList");

        // Must follow the getObject calls above, because setUp passes these arrays to the
        // JComboBox constructors.
        setUp();

	// Labels  
        colorL = new JLabel(res.getString("colorl"));
        lineWL = new JLabel(res.getString("linewl"));
        lineSL = new JLabel(res.getString("linesl"));
        symbolL = new JLabel(res.getString("symboll"));
        symbolSL = new JLabel(res.getString("symbolsl"));
        
	colorL.setFont(RemoraIcons.boldTitle);
	lineWL.setFont(RemoraIcons.boldTitle);
	lineSL.setFont(RemoraIcons.boldTitle);
	symbolL.setFont(RemoraIcons.boldTitle);
	symbolSL.setFont(RemoraIcons.boldTitle);
        
	// Zero rows lets the grid grow one row per label/box pair in two columns, with 10-pixel
	// horizontal and 12-pixel vertical gaps, so the five pairs below make five rows.
	setLayout( new GridLayout(0,2, 10, 12));
        
	add(colorL);
        add(lineColorComboBox); 
        
	add(lineWL);
        add(lineWidthComboBox);
        
	add(lineSL);
        add(lineStyleComboBox);
        
        add(symbolL);
        add(symbolComboBox);
               
        add(symbolSL);
        add(symbolSizeComboBox);
    }

    // --------------------------------------------------------------------
    // METHOD: actionPerformed
    // Called on combo box selection. 
    // Behavior: Sets variables from user choices.
    // --------------------------------------------------------------------
    public void  actionPerformed(ActionEvent e) 
    {
        // The cast holds because the panel is registered only on its five combo boxes. The
        // selected index is the position in the bundle array, so choosing Blue gives 2.
        JComboBox cb = (JComboBox)e.getSource();
        int choiceIndex = cb.getSelectedIndex();

        if (e.getSource().equals(lineColorComboBox))  
	    colorIndex = choiceIndex;
        else if (e.getSource().equals(lineWidthComboBox))
	    widthIndex = choiceIndex;
        else if (e.getSource().equals(symbolComboBox))
            symbolIndex = choiceIndex;
	else if (e.getSource().equals(symbolSizeComboBox))
	    symbolSizeIndex = choiceIndex;
        else if (e.getSource().equals(lineStyleComboBox))
	    lineStyleIndex= choiceIndex;
        else return;
    }

    // ---------------------------------------------------------
    // METHOD: Key Listeners 
    // empty method required by interface
    // ---------------------------------------------------------
    public void keyPressed(KeyEvent evt) 
    {
    }
    public void keyReleased(KeyEvent evt) 
    {
    }
    public void keyTyped(KeyEvent evt) 
    {
    }

	/**
	 * Returns true so keyboard focus traversal can stop on the panel itself.
	 */
	public boolean isFocusTraversable() { return true; }

    /**
     * Translates the stored index through colorColors, so index 0 gives Color.red.
     */
    public Color getColor()
    { return colorColors[colorIndex]; }

    /**
     * Goes through the combo box, whose selection event reaches actionPerformed and updates
     * colorIndex. The other setters work the same way.
     */
    public void setColor(int index)
    { lineColorComboBox.setSelectedIndex(index); }

    /**
     * Compares with Color.equals, which checks RGB and alpha, so Color.blue selects index 2. A
     * color not in the array leaves the selection and colorIndex as they were.
     */
    public void setColor(Color newColor)
    { 
	for (int i = 0; i < colorColors.length; i++) {
	    if (colorColors[i].equals(newColor))
		lineColorComboBox.setSelectedIndex(i); } }

    /**
     * Returns an index, not a pixel width. Because index 0 is N/A, index 3 is the entry "3".
     * getSymbolSize works the same way.
     */
    public int getLineWidth()
    { return widthIndex; }

    public void setLineWidth(int index)
    { lineWidthComboBox.setSelectedIndex(index); }

    public int getLinePattern()
    { return lineStyleIndex; }

    public void setLineStyle(int index)
    { lineStyleComboBox.setSelectedIndex(index); }

    public int getSymbolSize()
    { return symbolSizeIndex; }

    public void setSymbolSize(int size)
    { symbolSizeComboBox.setSelectedIndex(size); }

    public int getSymbol()
    { return symbolIndex; }

    public void setSymbol(int index)
    { symbolComboBox.setSelectedIndex(index); }

    // Resets the combo boxes to the default values.
    public void resetPanel()
    {
	// Each setSelectedIndex here fires actionPerformed, so the stored indexes are reset along with
	// the boxes.
	lineColorComboBox.setSelectedIndex(colors.length-1); // white
	lineWidthComboBox.setSelectedIndex(0); // N/A
	lineStyleComboBox.setSelectedIndex(0); // N/A
	symbolComboBox.setSelectedIndex(0); // N/A
	symbolSizeComboBox.setSelectedIndex(0); } // N/A

    private void setUp()
    {
	lineColorComboBox = new JComboBox(colors);
        lineWidthComboBox = new JComboBox(widths);
        lineStyleComboBox = new JComboBox(lineStyles);
        symbolComboBox = new JComboBox(symbols);
        symbolSizeComboBox = new JComboBox(symbolSizes);
    
 	// These selections happen before the listeners are added, so actionPerformed does not run.
 	// colorIndex is therefore set by hand, while the other indexes keep Java's default 0, which
 	// matches their first entries.
 	lineColorComboBox.setSelectedIndex(colors.length-1); // white
	colorIndex = colors.length-1;
        lineWidthComboBox.setSelectedIndex(0);
        lineStyleComboBox.setSelectedIndex(0);
        symbolComboBox.setSelectedIndex(0);
        symbolSizeComboBox.setSelectedIndex(0);

        lineColorComboBox.addActionListener(this);
        lineWidthComboBox.addActionListener(this);
        lineStyleComboBox.addActionListener(this);
        symbolComboBox.addActionListener(this); 
        symbolSizeComboBox.addActionListener(this); 
    }

    /* -------------------- Colors ---------------------- */
    private Color[] colorColors= { // same order as colorList names
	Color.red,Color.orange,Color.blue, Color.lightGray, Color.magenta, Color.yellow,
	Color.gray, Color.green, Color.darkGray, Color.cyan, Color.black, 
	Color.pink, Color.white };

    /**
     * Item arrays for the other four boxes, read from patternList, symbolList, widthList and
     * symbolSizeList.
     */
    private String[] lineStyles,
        symbols,
        widths,
        symbolSizes;

    // The various labels. 
    private JLabel colorL,
                   lineWL,
                   lineSL,
                   symbolL,
                   symbolSL;

    // Combo boxes for line style, etc 
    private JComboBox lineWidthComboBox,
		      symbolSizeComboBox,
		      symbolComboBox,
                      lineStyleComboBox,
		      lineColorComboBox; 

    /**
     * Each index starts at its combo box's first selection (0, or White for the color) and then
     * follows the box through actionPerformed.
     */
    private int colorIndex;
    private int widthIndex;
    private int symbolIndex;
    private int symbolSizeIndex;
    private int lineStyleIndex;
}/// END of style Panel
