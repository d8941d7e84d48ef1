package com.hp.Array2001Mgr.gui.status;

import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.ArrayModelListener;
import com.hp.Array2001Mgr.gui.common.AnimationModelListener;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.common.NoEnterRadioButton;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayComponent;
import com.hp.HpPanDev.Array2001Obj.ArrayController;
import com.hp.HpPanDev.Array2001Obj.ArrayEnclosure;
import com.hp.HpPanDev.Array2001Obj.ArrayFruLocation;
import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.PanUtils.GTrace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * Status panel with three parts: enclosure toggle buttons at top left, a front/back graphic of the
 * selected enclosure below them, and a text details panel on the right. The whole display is
 * rebuilt from ArrayDM each time the model reports data ready.
 */
public class ComponentStatusPane extends JPanel {
    private static Message rb           = new Message("com.hp.Array2001Mgr.gui.status.status");
    private              Array                         gdo; // reference to all status info

    private JPanel           outerPanel;     // the whole enchilada
    private JPanel           textPanel;      // detailed text information panel
    private JPanel           buttonPanel;    // enclosure toggle buttons
    private JPanel           graphicPanel;   // active graphics panel
    private ButtonGroup      enclosureGroup; // enclosure selection buttons
    private ButtonGroup      componentGroup; // selecting compoments
    private ActiveGraphic    frontGraphic;   // graphics with buttons for front components
    private ActiveGraphic    backGraphic;    // graphics with buttons for back components
    private EnclosureButtons enclButtons;    // Array's enclosure buttons
    private TextDetails      textDetails;    // Text detail panel

    private String selectedEnclosure;        // the currently selected enclosure name
    private String selectedComponent;        // the currently selected component name
    private String selectedText;             // the full name of the current selection
    private Hashtable compMap;               // mapping of all names to objects
    private Hashtable tempMap;               // temporary mapping of all names to objects
    private String[]  enclosures;            // an array of enclosure names
    private String[]  tempEnclosures;        // temporary array of enclosure names
    private String    mfgProductCode;        // Mfg product code
    private String    firmwareRev;           // Firmware Revision

    // Lists
    private Vector buttonList = new Vector(40, 5);

    public ComponentStatusPane() {
        super(new BorderLayout());


        jbInit();
    }

    //==
    // Listeners for handling animation events
    //==
    class EnclosureListener implements ActionListener {
        public void actionPerformed(ActionEvent ex) {
            // need to regenerate the graphic based on the encl
            selectedEnclosure = enclosureGroup.getSelection().getActionCommand();
            // "?" means no component is selected. updateFields then shows the enclosure's details
            // instead of a component's.
            selectedComponent = "?";

            // recreate the active graphic using the selected enclosure
            createActiveGraphic(selectedEnclosure, selectedComponent);

            // Change the information panel
            selectedText = selectedEnclosure;
            createTextDetails(selectedText);
        }
    }

    class ComponentListener implements ActionListener {
        public void actionPerformed(ActionEvent ex) {
            // need to change the text on the basis of the new component selection
            selectedComponent = componentGroup.getSelection().getActionCommand();

            // Change the information panel
            selectedText = selectedComponent;
            createTextDetails(selectedText);
        }
    }


    private void jbInit() {
        outerPanel = this;
        // Start with an empty map and an empty enclosure array so the lookups and EnclosureButtons
        // work before the first data update.
        compMap = new Hashtable(300);
        enclosures = new String[0];

        textPanel = new JPanel(new GridBagLayout());
        buttonPanel = new JPanel(new GridBagLayout());
        graphicPanel = new JPanel();

        frontGraphic = new ActiveGraphic(this, rb);
        backGraphic = new ActiveGraphic(this, rb);

        enclButtons = new EnclosureButtons(this, EnclosureButtons.CASSINI_ARRAY);
        textDetails = new TextDetails(this, textPanel);

        mfgProductCode = rb.getStr("exceptionstring");
        firmwareRev = rb.getStr("exceptionstring");

        //--
        // Lay out the components
        //--
        // Configure the different panels
        // set the border on the right panel
        textPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        textPanel.setBackground(Color.white);

        // setup border for buttons
        buttonPanel.setBorder(BorderFactory.createTitledBorder(rb.getStr("buttontitle")));

        // Connect the focus traversal
        buttonPanel.setNextFocusableComponent(graphicPanel);

        // Graphic panel is explicitly set
        graphicPanel.setLayout(null); // explicit layout
        graphicPanel.setBorder(BorderFactory.createTitledBorder(rb.getStr("graphictitle")));
        // The graphic panel uses a null layout, so its size is fixed here: the front width plus
        // 12, and the front and back heights stacked plus 12. For example, a 300x100 front and a
        // 300x120 back give 312x232.
        Dimension graphicSize = new Dimension(frontGraphic.getMaxSize().width + 12,
                frontGraphic.getMaxSize().height + backGraphic.getMaxSize().height +
                        12);
        graphicPanel.setPreferredSize(graphicSize);
        graphicPanel.setMinimumSize(graphicSize);
        graphicPanel.setMaximumSize(graphicSize);

        // create the next panel which is divided into a 2 x 1 vertical grid
        // one side is used for the graphic panel
        // the other is used for the text information which we need to start with
        outerPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        // add the buttons
        c.gridwidth = 1;
        c.gridheight = 1;
        c.ipadx = 0;
        c.ipady = 0;
        c.insets = new Insets(2, 2, 2, 2);

        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0.0;
        c.weighty = 0.5;
        c.fill = GridBagConstraints.BOTH;
        outerPanel.add(buttonPanel, c);

        // add the graphics panel which is below the buttons
        c.gridy = 1;
        c.anchor = GridBagConstraints.SOUTHWEST;
        c.weightx = 0.0;
        c.weighty = 0.5;
        c.fill = GridBagConstraints.BOTH;
        outerPanel.add(graphicPanel, c);

        c.gridx = 1;
        c.gridy = 0;
        c.gridheight = 2;
        c.anchor = GridBagConstraints.NORTHEAST;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.BOTH;
        c.ipadx = 4; // move away from the active graphic
        outerPanel.add(textPanel, c);

        // Initialize the selection settings
        selectedEnclosure = "M"; // this selects the main enclosure by default
        selectedComponent = "?";
        selectedText = null;

        //--
        // Set up the data notifier
        //--
        ArrayDM.instance().addArrayModelListener(new GML());

        // Called on every animation tick. It repaints only the two panels that hold animated
        // buttons.
        ArrayDM.instance().addAnimationModelListener(
                new AnimationModelListener() {
                    public void animate() {
                        buttonPanel.revalidate();
                        graphicPanel.revalidate();
                        buttonPanel.repaint();
                        graphicPanel.repaint();
                    }
                }
        );
    }

    // refresh from the array model and rebuild the display
    public void updateFields() {
        // get fresh copy of status information
        gdo = ArrayDM.instance().getArray();

        // fill the component name mapping
        // save information to local variables
        fillComponentMap();

        // Need to mark the selected enclosure and component
        // create the buttons on the left side and highlight correct enclosure
        createEnclosureButtons(selectedEnclosure);

        // create the properly highlighted graphic window
        createActiveGraphic(selectedEnclosure, selectedComponent);

        // update the text information based on what was highlighted
        if (selectedComponent.equals("?")) {
            selectedText = selectedEnclosure;
        } else {
            selectedText = selectedComponent;
        }
        createTextDetails(selectedText);

        // repaint
        revalidate();
        repaint();
    }

    // save copy of all objects.
    // Create mapping including names and references
    private void fillComponentMap() {
        String dumpTest = PanConfigParams.getKeyValue("COMP_DUMP", "OFF");

        // Reset first so a failing getter leaves the "exceptionstring" text rather than the
        // previous array's values.
        mfgProductCode = rb.getStr("exceptionstring");
        firmwareRev = rb.getStr("exceptionstring");

        // now we need to copy the parameters into the inner component classes
        int numEncls;
        String ename = null;
        int status = 0;
        int type = 0;
        int ety = 0;

        // ok now work with generic stuff
        try {
            mfgProductCode = gdo.getMfgProductCode();
            firmwareRev = gdo.getFirmwareVersion();
        } catch (Exception e) {
        }
        try {
            numEncls = gdo.getArrayEnclosureCount();
        } catch (Exception e) {
            numEncls = 0;
        }

        // The array length always equals the reported count. An enclosure whose read throws leaves
        // a null entry in its slot.
        tempEnclosures = new String[numEncls];
        tempMap = new Hashtable(300);
        CompTypeAssoc cta;

        ArrayFruLocation loc;
        ArrayEnclosure en;
        for (int i = 0; i < numEncls; i++) {
            try {
                en = gdo.getArrayEnclosure(i);
                loc = en.getSlot();
                ename = loc.getString();
                type = loc.getComponentType();
                status = en.getStatus();
                ety = en.getEnclosureType();
            } catch (Exception e) {
                en = null;
            }
            if (en != null) {
                tempEnclosures[i] = ename;
                cta = new CompTypeAssoc(en, type, status);
                cta.encl = ety;
                tempMap.put(ename, cta);

                // drill into the details of that particular enclosure
                getEnclosureComponent(en);
            }
        }

        // Update the member variables
        compMap = tempMap;
        enclosures = tempEnclosures;
        tempMap = null;
        tempEnclosures = null;

        // COMP_DUMP must be exactly "ON". Any other value, including the default "OFF", skips the
        // dump.
        if (dumpTest.equals("ON")) {
            // Get a list of all the components that we have (debug only)
            dumpAllComponents();
        }
    }

    public CompTypeAssoc getComponentReference(String componentName) {
        return (CompTypeAssoc) compMap.get(componentName);
    }

    /**
     * Only "firmwareRev" and "mfgProductCode" are recognised. Any other key returns the
     * "exceptionstring" text.
     */
    public String getArrayGlobalInfo(String key) {
        if (key.equals("firmwareRev")) {
            return firmwareRev;
        } else if (key.equals("mfgProductCode")) {
            return mfgProductCode;
        } else {
            return rb.getStr("exceptionstring");
        }
    }

    /**
     * Returns the live array, not a copy, and it may contain null entries.
     */
    public String[] getAllEnclosures() {
        return enclosures;
    }

    /**
     * Returns every map key starting with the given prefix, in Hashtable order, not sorted. An
     * empty prefix matches all keys. The first pass counts matches to size the result, and the
     * second pass fills it.
     */
    public String[] getMatchingComponents(String name) {
        int numMatch = 0;
        Enumeration keys = null;
        String cName;
        String rslt[];
        int index;

        keys = compMap.keys();
        while (keys.hasMoreElements()) {
            cName = (String) keys.nextElement();
            if (cName.startsWith(name)) {
                numMatch++;
            }
        }
        rslt = new String[numMatch];
        keys = compMap.keys();
        index = 0;
        while (keys.hasMoreElements()) {
            cName = (String) keys.nextElement();
            if (cName.startsWith(name)) {
                // Guards the array bound in case the second pass finds more matches than the
                // first.
                if (index < numMatch) {
                    rslt[index] = cName;
                }
                index++;
            }
        }
        return rslt;
    }

    private void createActiveGraphic(String enclName,
                                     String compName) {
        // create the graphic buttons that will be placed in the active graphic window
        // this depends on what enclosure we have selected and what component

        // start with the empty panel; the graphic buttons it held are disposed
        for (java.awt.Component old : graphicPanel.getComponents()) {
            if (old instanceof AnimateButton && buttonList.remove(old)) ((AnimateButton) old).dispose();
        }
        graphicPanel.removeAll();

        // make sure that the title has the correct enclosure
        TitledBorder tb = (TitledBorder) graphicPanel.getBorder();
        tb.setTitle(rb.getStr("graphictitle") + " - " + enclName);

        componentGroup = new ButtonGroup();
        ComponentListener cl = new ComponentListener();
        // Returns 0 when the name is not among the current enclosure buttons.
        int enclType = enclButtons.getEnclosureType(enclName);
        Point frontLoc = new Point(6, 20);
        frontGraphic.setDeviceParams(enclType, ActiveGraphic.AG_FRONT, enclName);
        frontGraphic.layoutButtons(frontLoc, componentGroup, compName);

        // Set up the back graphic
        Dimension frontSize = frontGraphic.getBackGroundSize();
        // The back graphic sits 2 pixels below the front background. For example, a front
        // background 150 high puts the back at y = 20 + 150 + 2 = 172.
        Point backLoc = new Point(frontLoc.x,
                frontLoc.y + frontSize.height + 2);
        backGraphic.setDeviceParams(enclType, ActiveGraphic.AG_BACK, enclName);
        backGraphic.layoutButtons(backLoc, componentGroup, compName);

        // associate the buttons with their move listeners and add to global list
        for (int i = 0; i < frontGraphic.getNumButtons(); i++) {
            NoEnterRadioButton jb = frontGraphic.getButton(i);
            jb.addActionListener(cl);
            ((AnimateButton) jb).addAnimation();
            graphicPanel.add(jb);  // add it to the font panel
            buttonList.add(jb);    // add it to list for later recreation
        }

        for (int i = 0; i < backGraphic.getNumButtons(); i++) {
            NoEnterRadioButton jb = backGraphic.getButton(i);
            jb.addActionListener(cl);
            ((AnimateButton) jb).addAnimation();
            graphicPanel.add(jb);
            buttonList.add(jb);
        }

        // add the background to the graphic panel
        JLabel bgL = frontGraphic.getBackGroundLabel();
        if (bgL != null) {
            graphicPanel.add(bgL);
        }

        bgL = backGraphic.getBackGroundLabel();
        if (bgL != null) {
            graphicPanel.add(bgL);
        }

        // ready to update the animation
        graphicPanel.revalidate();
        graphicPanel.repaint();
    }

    private void createEnclosureButtons(String enclName) {
        // look at all of the enclosures and create a button for each
        // make sure that the approriate buttons are selected
        buttonPanel.removeAll();

        // Dispose every old button, graphic ones included, before building new ones.
        while (!buttonList.isEmpty()) {
            // dispose of all previously created buttons
            AnimateButton jr = (AnimateButton) buttonList.remove(0);
            jr.dispose();
        }

        enclosureGroup = new ButtonGroup();
        EnclosureListener el = new EnclosureListener();
        enclButtons.layoutButtons(buttonPanel, enclosureGroup, enclName);

        JToggleButton b;
        for (int i = 0; i < enclButtons.getNumButtons(); i++) {
            b = enclButtons.getButton(i);
            b.addActionListener(el);
            ((AnimateButton) b).addAnimation();
            buttonList.add(b);
        }

        // update panel
        buttonPanel.revalidate();
        buttonPanel.repaint();
    }

    private void createTextDetails(String selectedText) {
        // Use selection to determine which text details are important
        textDetails.setTextDetails(selectedText);

        // update the panel
        textPanel.revalidate();
        textPanel.repaint();
    }

    /**
     * Reacts only when dataReady is true. A status-only notification is ignored.
     */
    private class GML implements ArrayModelListener {
        public void dataChanged(boolean statusReady, boolean dataReady) {

            if (dataReady) {
                // copy the data to the local structures
                updateFields();
            }
        }
    }

    //==
    // Debug Routine to print a list of all the components
    //==
    private void dumpAllComponents() {
        CompTypeAssoc cta;
        ArrayComponent c;
        int type;
        int status;

        GTrace.trace(this, 2, "*** Start dumpAllComponens ");
        Enumeration keys = compMap.keys();
        while (keys.hasMoreElements()) {
            String cname = (String) keys.nextElement();
            cta = (CompTypeAssoc) compMap.get(cname);
            c = cta.comp;
            type = cta.type;
            status = cta.status;
            GTrace.trace(this, 2,
                    "*** Component: " + cname +
                            ", Type: " + type +
                            ", Status: " + status);
        }
        GTrace.trace(this, 2, "*** End dumpAllComponens ");
    }

    /**
     * Adds the controllers, their front, back and other ports, the disk mechs, and the enclosure's
     * other components to tempMap, keyed by slot name. Any part whose read throws is skipped. A
     * controller that fails is skipped together with all of its ports.
     */
    private void getEnclosureComponent(ArrayEnclosure enclosure) {
        ArrayController ctrl;
        ArrayComponent c;               // generic
        String cname = null;
        int status = 0;
        int type = 0;
        CompTypeAssoc cta;
        ArrayFruLocation loc;
        int numComps;
        int numPorts;

        try {
            numComps = enclosure.getControllerCount();
        } catch (Exception e) {
            numComps = 0;
        }
        for (int i = 0; i < numComps; i++) {
            try {
                c = ctrl = enclosure.getController(i);
                loc = c.getSlot();
                cname = loc.getString();
                type = loc.getComponentType();
                status = c.getStatus();
            } catch (Exception e) {
                ctrl = null;
                continue;
            }
            cta = new CompTypeAssoc(ctrl, type, status);
            tempMap.put(cname, cta);

            // Look at front ports for controller
            try {
                numPorts = ctrl.getFrontPortCount();
            } catch (Exception e) {
                numPorts = 0;
            }
            for (int j = 0; j < numPorts; j++) {
                try {
                    c = ctrl.getFrontPort(j);
                    loc = c.getSlot();
                    cname = loc.getString();
                    type = loc.getComponentType();
                    status = c.getStatus();
                } catch (Exception e) {
                    c = null;
                    continue;
                }
                cta = new CompTypeAssoc(c, type, status);
                tempMap.put(cname, cta);
            }

            // Look at back ports for controller
            try {
                numPorts = ctrl.getBackPortCount();
            } catch (Exception e) {
                numPorts = 0;
            }
            for (int j = 0; j < numPorts; j++) {
                try {
                    c = ctrl.getBackPort(j);
                    loc = c.getSlot();
                    cname = loc.getString();
                    type = loc.getComponentType();
                    status = c.getStatus();
                } catch (Exception e) {
                    c = null;
                    continue;
                }
                cta = new CompTypeAssoc(c, type, status);
                tempMap.put(cname, cta);
            }

            // Look at other components for controller
            try {
                numPorts = ctrl.getOtherComponentCount();
            } catch (Exception e) {
                numPorts = 0;
            }
            for (int j = 0; j < numPorts; j++) {
                try {
                    c = ctrl.getOtherComponent(j);
                    loc = c.getSlot();
                    cname = loc.getString();
                    type = loc.getComponentType();
                    status = c.getStatus();
                } catch (Exception e) {
                    c = null;
                    continue;
                }
                cta = new CompTypeAssoc(c, type, status);
                tempMap.put(cname, cta);
            }
        }

        // Now list all of the disk mechs on that enclosure
        try {
            numComps = enclosure.getDiskMechCount();
        } catch (Exception e) {
            numComps = 0;
        }
        for (int i = 0; i < numComps; i++) {
            try {
                c = enclosure.getDiskMech(i);
                loc = c.getSlot();
                cname = loc.getString();
                type = loc.getComponentType();
                status = c.getStatus();
            } catch (Exception e) {
                c = null;
                continue;
            }
            cta = new CompTypeAssoc(c, type, status);
            tempMap.put(cname, cta);
        }

        // finally look at other components
        try {
            numComps = enclosure.getOtherComponentCount();
        } catch (Exception e) {
            numComps = 0;
        }
        for (int i = 0; i < numComps; i++) {
            try {
                c = enclosure.getOtherComponent(i);
                loc = c.getSlot();
                cname = loc.getString();
                type = loc.getComponentType();
                status = c.getStatus();
            } catch (Exception e) {
                c = null;
                continue;
            }
            cta = new CompTypeAssoc(c, type, status);
            tempMap.put(cname, cta);

            // M/P1 and M/P2 are also registered under an alternate name
            // with ".F1" appended to it
            if (cname.equals("M/P1") || cname.equals("M/P2")) {
                cta = new CompTypeAssoc(c, type, status);
                tempMap.put(cname + ".F1", cta);
            }
        }
    }

    /**
     * Returns false when no array has been loaded yet or when the query throws.
     */
    public boolean isSupported(int feature) {
        boolean supported = false;
        try {
            supported = gdo.isSupported(feature);
        } catch (Exception e) {
            supported = false;
        }
        return supported;
    }

    public Array getArrayReference() {
        return gdo;
    }
}
