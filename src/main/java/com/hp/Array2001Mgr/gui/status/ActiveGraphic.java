package com.hp.Array2001Mgr.gui.status;

import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.common.NoEnterRadioButton;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;
import com.hp.HpPanDev.Array2001Obj.ArrayComponent;
import com.hp.HpPanDev.Array2001Obj.ArrayEnclosure;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * An active graphic represents a set of components that can be graphically represented in 
 * the status frame. It has a background image label put together from one or more of the icons,
 * and a number of buttons that are layered above it corresponding to each of the 
 * graphically representable components of the enclosure (disks, power supplies, ports and
 * controllers).
 */
public class ActiveGraphic {
 
  // Variable definitions...
  public static final int MAX_COMPONENTS_PER_GRAPHIC = 16;

  /**
   * Side codes accepted by setDeviceParams; any other value leaves which at 0.
   */
  public static final int AG_FRONT=7;
  public static final int AG_BACK=23;

  public static final int CASSINI_FRONT=1;
  public static final int CASSINI_BACK=2;

  public static final int SUNDANCE_FRONT=3;
  public static final int SUNDANCE_BACK=4;

  private Message rb;
  private ComponentStatusPane pane;
  private int which;

  private ImageIcon backGroundImage = null;

  private int numButtons = 0;

  private ArrayEnclosure	enclosure;
  private String enclName;
  private LayeredLabel backGroundLabel = null;
  private Dimension backGroundSize = new Dimension(2, 2);
  private Point backGroundLocation = new Point(0, 0);
  private ButtonGroup bGroup;
  private String enclosureName;
  private String initialSelection;

  private Point[] locations;
  private String[] names;
  private String[] toolTips;
  private int[] images;
	
	/**
	 * Constructor
	 * @param ipane Parent status pane.
	 * @param irb Resource bundle.
	 */
  public ActiveGraphic(ComponentStatusPane ipane, Message irb) {
    rb = irb;
    pane = ipane;
  }

	/**
	 * Initializaion
	 * @param enclType Array array type.
	 * @param frontBack Which side of the enclosure.
	 * @param eName Enclosure name.
	 */
  public void setDeviceParams(int enclType, int frontBack, String eName) {
    // Starts at 0 so an unrecognised enclosure type or side makes layoutButtons return without
    // building anything.
    which = 0;
    enclName = eName;
    // Cassini enclosure types
    if ((enclType==4) ||
        (enclType==8)) {
      if (frontBack == AG_FRONT) which = CASSINI_FRONT;
      if (frontBack == AG_BACK) which = CASSINI_BACK;
    }
    // Sundance enclosure types
    if ((enclType==7) ||
        (enclType==9) ||
        (enclType==10) ||
        (enclType==5)) {
      if (frontBack == AG_FRONT) which = SUNDANCE_FRONT;
      if (frontBack == AG_BACK) which = SUNDANCE_BACK;
    }
  }
  
	/**
	 * Layout the buttons and background.
	 * @param graphicLocation Location of graphic.
	 * @param bg Button group to which buttons should be added.
	 * @param selection The name of a component that should be initially selected
	 * when the radio buttons are created.
	 */
  public void layoutButtons(Point graphicLocation,
														ButtonGroup bg,
														String selection) {
		final int leftRightDelta = 140;

    initialSelection = selection;
    bGroup = bg;
    // Reset before the early returns so a failed layout reports no enclosure, no buttons and no
    // label rather than the previous layout.
    enclosure = null;
    numButtons = 0;
    backGroundLabel = null;

    boolean leftCtrlMod;
    boolean rightCtrlMod;
    boolean leftPwrMod;
    boolean rightPwrMod;

    // which is 0 for unknown types; there is no background image for it, so nothing below may run.
    if (which == 0) return;

    CompTypeAssoc cta = pane.getComponentReference(enclName);
    if (cta == null) return;
    enclosure = (ArrayEnclosure)cta.comp;
    if (enclosure == null) return;
    
    switch (which) {
			case CASSINI_FRONT:
	    	backGroundImage = RemoraIcons.getIcon(3);
				break;
			case CASSINI_BACK:
	    	backGroundImage = RemoraIcons.getIcon(4);
				break;
			case SUNDANCE_FRONT:
	    	backGroundImage = RemoraIcons.getIcon(7);
				break;
      case SUNDANCE_BACK:
	    	backGroundImage = RemoraIcons.getIcon(8);
				break;
    }
 
    backGroundSize = new Dimension(backGroundImage.getIconWidth(),
                                   backGroundImage.getIconHeight());
    backGroundLocation = graphicLocation;
    backGroundLabel = new LayeredLabel(backGroundImage);
    backGroundLabel.setSize(backGroundSize);
    backGroundLabel.setLocation(backGroundLocation);

    // Reallocated on every layout. setupAGcomponent writes at numButtons without a bound check, so
    // one layout may add at most MAX_COMPONENTS_PER_GRAPHIC (16) components; the front adds 15 and
    // the backs at most 6.
    locations = new Point[MAX_COMPONENTS_PER_GRAPHIC];
    names = new String[MAX_COMPONENTS_PER_GRAPHIC];
    toolTips = new String[MAX_COMPONENTS_PER_GRAPHIC];
    images = new int[MAX_COMPONENTS_PER_GRAPHIC];

    Point iconLoc = new Point(backGroundLocation);
    int i;
    switch (which) {
      case CASSINI_FRONT:
      case SUNDANCE_FRONT:
        iconLoc = new Point(backGroundLocation);
        iconLoc.x += 15; iconLoc.y += 11;
        // Disks D1 to D15 are placed 18 pixels apart, e.g. D1 at x+15 and D15 at x+15+14*18 =
        // x+267.
        for(i=0; i<15; i++) {
          setupAGcomponent("D"+Integer.toString(i+1),
                           2, iconLoc, "tt_disk");
          iconLoc.x += 18;
        }
        break;
      case CASSINI_BACK:
        leftCtrlMod = false;
        rightCtrlMod = false;
        leftPwrMod = false;
        rightPwrMod = false;
        // The three offsets add up to x+50, y+9 from the background origin for the left host port.
        iconLoc.x += 12; iconLoc.y += 4;
        iconLoc.x += 6; iconLoc.y += 5;
        iconLoc.x += 32;
        if (setupAGcomponent("C1.H1", 6, iconLoc, "tt_host_port")) {
          leftCtrlMod = true;
        }
        // The right controller module mirrors the left one leftRightDelta (140) pixels further
        // right.
        if (setupAGcomponent("C2.H1", 6,
                             new Point(iconLoc.x+leftRightDelta, iconLoc.y), "tt_host_port")) {
          rightCtrlMod = true;
        }
        iconLoc.x += 36;
        iconLoc.y--;
        // A module counts as present if either its host port or its controller exists.
        if (setupAGcomponent("C1", 3, iconLoc, "tt_ctrlr")) {
 	         leftCtrlMod = true;
	      }
        if (setupAGcomponent("C2", 3,
                             new Point(iconLoc.x+leftRightDelta, iconLoc.y), "tt_ctrlr")) {
          rightCtrlMod = true;
        }

        iconLoc = new Point(backGroundLocation);
        iconLoc.x += 7; iconLoc.y += 40;
        if (setupAGcomponent("P1", 9, iconLoc, "tt_pwr")) {
          leftPwrMod = true;
			  }
        if (setupAGcomponent("P2", 9, new Point(iconLoc.x+leftRightDelta, iconLoc.y), "tt_pwr")) {
          rightPwrMod = true;
        }
          iconLoc.x += 101;
                   
        // Overlay points are relative to the label, not to graphicLocation; 152 is 12 plus the 140
        // pixel leftRightDelta used for the buttons.
        if (leftCtrlMod) {
          backGroundLabel.addLayer(RemoraIcons.getIcon(6),
                                   new Point(12,4));
        }
          
        if (leftPwrMod) {
          backGroundLabel.addLayer(RemoraIcons.getIcon(5),
                                 new Point(12,28));
        }

        if (rightCtrlMod) {
          backGroundLabel.addLayer(RemoraIcons.getIcon(6),
                                 new Point(152,4));
        }
          
        if (rightPwrMod) {
          backGroundLabel.addLayer(RemoraIcons.getIcon(5),
                                 new Point(152,28));
        }
        break;
      case SUNDANCE_BACK:
        iconLoc.x += 17;
        iconLoc.y += 10;
        setupAGcomponent("C1.H1", 5, iconLoc, "tt_port");
        setupAGcomponent("C2.H1", 5,
                         new Point(iconLoc.x+leftRightDelta, iconLoc.y), "tt_port");
        iconLoc.x += 30;
        setupAGcomponent("C1", 4, iconLoc, "tt_ctrlr");
        setupAGcomponent("C2", 4,
                         new Point(iconLoc.x+leftRightDelta, iconLoc.y), "tt_ctrlr");
        iconLoc.x += 39;
        setupAGcomponent("C1.J1", 5, iconLoc, "tt_port");
        setupAGcomponent("C2.J1", 5,
                         new Point(iconLoc.x+leftRightDelta, iconLoc.y), "tt_port");

        iconLoc = new Point(backGroundLocation);
        iconLoc.x += 7; iconLoc.y += 40;
        setupAGcomponent("P1", 9, iconLoc, "tt_pwr");
        setupAGcomponent("P2", 9, new Point(iconLoc.x+leftRightDelta, iconLoc.y), "tt_pwr");
        iconLoc.x += 101;
        break;
    }
  }

	/**
	 * Getter method to get one of the buttons
	 * @param i The number of the button.
	 * @return The button object.
	 */
  public NoEnterRadioButton getButton(int i) {
    // Out-of-range indexes give null rather than an exception.
    if (!(i>=0 && i<numButtons)) return null;
    boolean initialState = false;

    // initialSelection must be non-null. names hold full "enclosure/component" names, so a
    // selection only matches in that form.
    if (initialSelection.equals(names[i])) {
      initialState = true;
    }

    int image = images[i];
    int color = getComponentColor(names[i]);
    
    ImageIcon[] icons = RemoraIcons.getAnimateButton(image, color);
    AnimateButton jb = new AnimateButton(icons, initialState);
    // The icon array from getAnimateButton needs at least two entries; entry 1 shows both the
    // selected and the pressed state.
    jb.setSelectedIcon(icons[1]);
    jb.setPressedIcon(icons[1]);
    
    jb.setSize(new Dimension(icons[0].getIconWidth(), icons[0].getIconHeight()));
    jb.setLocation(locations[i]);
    jb.setActionCommand(names[i]);
    jb.setToolTipText(rb.getStr(toolTips[i]));
    // Every call creates and adds a new button, so asking twice for one index puts two buttons in
    // the group.
    bGroup.add(jb);

    return jb;
  }
  
	public String getButtonName(int i) {
		// Unlike getButton there is no range check; slots at or above numButtons hold null.
		return names[i];
	}
	
	/**
	 * Getter for backGroundImage.
	 */
  public ImageIcon getBackGroundImage() {
    return backGroundImage;
  }

	/**
	 * Getter for backGroundLabel.
	 */
  public JLabel getBackGroundLabel() {
    return backGroundLabel;
  }

	/**
	 * Getter for numButtons.
	 */
  public int getNumButtons() {
    return numButtons;
  }

	/**
	 * Getter for backGroundSize.
	 */
  public Dimension getBackGroundSize() {
    return backGroundSize;
  }

	/**
	 * Getter for backGroundLocation.
	 */
  public Point getBackGroundLocation() {
    return backGroundLocation;
  }

	/**
	 * Getter for maximum size of any of the graphics.
	 */
	public Dimension getMaxSize() {
		// The Cassini front image (icon 3) is the size used as the maximum for all graphics.
		Dimension rslt = new Dimension(RemoraIcons.getIcon(3).getIconWidth(),
																	 RemoraIcons.getIcon(3).getIconHeight());
		return rslt;
	}
	
	/**
	 * Get color for which {@link RemoraIcons} to use by using the name of the
	 * component to query thru CompTypeAssoc.
	 */
  private int getComponentColor(String cname) {
		CompTypeAssoc cta = pane.getComponentReference(cname);
		// A component that cannot be found gets color 3, the same as any unlisted status.
		if (cta == null) return 3;

    int stat = cta.status;
  	switch (stat) {
    	case 1:
    		return 1;
				
    	case 2:
      case 4:
    	case 10:
      	return 0;

    	case 3:
      	return 2;
  	}
    
    return 3;
  }

	/**
	 * Add a component button by name, if the component exists in the
	 * enclosure.
	 *
	 * @param cName Name of the component object must begin with C| H| J| D| P| SP 
	 * e.g.  C1, C2, C1.J1, C2.H1 (not <enclosure name>/C1)
	 * @param image An index for which {@link RemoraIcons} to use.
	 * @param iconLoc Location of the button.
	 * @param toolTip Resource key of the tool tip for this component.
	 * @return True if successful.
	 */
  private boolean setupAGcomponent(
			String cName,
			int image,
			Point iconLoc,
			String toolTip) {
		ArrayComponent c;

		// Components are looked up by full path such as "enclosure/C1", so cName must not already
		// contain the enclosure name.
		String lName = enclName+"/"+cName;
		CompTypeAssoc cta = pane.getComponentReference(lName);
		if (cta == null) return false;

		c = cta.comp;

		// Only components that exist are recorded, so button indexes are dense and independent of
		// the slot a component would occupy.
		images[numButtons] = image;
		locations[numButtons] = new Point(iconLoc);
		names[numButtons] = lName;
	  toolTips[numButtons] = toolTip;

		numButtons++;
    return true;
  }

}
