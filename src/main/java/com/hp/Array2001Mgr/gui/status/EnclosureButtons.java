/*
 * Builds the enclosure selection buttons for the status pane: one animated toggle button for each
 * enclosure name the pane reports that also has an entry in the pane's component map. Each
 * button's action command is the enclosure's short name, so the pane's listener can read the
 * selection from the button group. The name, button and enclosure type are kept in parallel arrays
 * at the same index, which lets getEnclosureType map a name back to its type. layoutButtons must
 * run before getButton, getButtonName or getEnclosureType give useful results; before that,
 * numButtons is 0 and getEnclosureType returns 0.
 */
package com.hp.Array2001Mgr.gui.status;

import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class EnclosureButtons {
    private static Message rb = new Message("com.hp.Array2001Mgr.gui.status.status");

    private ComponentStatusPane pane;

    public static final int MAX_ENCLOSURES = 12;
    public static final int CASSINI_ARRAY  = 0;
    public static final int GALILEO_ARRAY  = 1;

    /**
     * Chosen once in the constructor; only CASSINI_ARRAY produces any buttons.
     */
    private int         which;        // array kind selecting the button layout
    private int         numButtons;   // number of buttons seen on this grouping
    private ButtonGroup bGroup;       // connected button group
    private JPanel      bPanel;       // panel in which the buttons should be placed
    private String[]    names;        // array containing full names of each enclosure
    private JToggleButton[] buttons;
    private int[]       enclTypes;
    private Insets      margins;      // spacing inside the buttons

    public EnclosureButtons(ComponentStatusPane ipane,
                            int selection) {
        // Save a handle to the pane reference
        pane = ipane;
        which = selection;
        numButtons = 0;
    }

    public void layoutButtons(JPanel iPanel,
                              ButtonGroup iGroup,
                              String selected) {

        // Save the parameters from the surrounding panel
        bGroup = iGroup;
        bPanel = iPanel;

        // generate the buttons for this particular selection
        switch (which) {
            case CASSINI_ARRAY:
                int image;
                ImageIcon[] icons;
                String lbl;
                boolean initialState;
                int enclIconWidth;
                int enclIconHeight;
                int buttonWidth;
                int buttonHeight;
                AnimateButton b;

                image = 0;
                // The size of the first icon in this set is used for every button, whatever image
                // or color the button later gets.
                icons = RemoraIcons.getAnimateButton(image, 1);
                enclIconWidth = icons[0].getIconWidth();
                enclIconHeight = icons[0].getIconHeight();
                buttonWidth = enclIconWidth;
                buttonHeight = enclIconHeight;
                numButtons = 0;
                names = new String[MAX_ENCLOSURES];
                buttons = new JToggleButton[MAX_ENCLOSURES];
                // Fresh arrays on each layout drop the buttons from the previous call; the caller
                // supplies an emptied panel and a new ButtonGroup.
                enclTypes = new int[MAX_ENCLOSURES];

                // Set the constraints for the constant components
                GridBagConstraints c = new GridBagConstraints();
                c.gridx = 0; // set this later
                c.gridy = 0;
                c.gridwidth = 1;
                c.gridheight = 1;
                c.weightx = 0.0;
                c.weighty = 0.0;
                c.anchor = GridBagConstraints.CENTER;
                c.fill = GridBagConstraints.NONE;
                c.insets = new Insets(0, 0, 0, 0);
                c.ipadx = 0;
                c.ipady = 0;
                margins = new Insets(0, 0, 0, 0);

                String[] encls = pane.getAllEnclosures();
                int numEncls = encls.length;
                CompTypeAssoc cta;

                for (int i = 0; i < numEncls; i++) {
                    lbl = encls[i]; // short name
                    cta = pane.getComponentReference(lbl);
                    // Enclosures with no map entry are skipped and numButtons does not advance, so
                    // the parallel arrays stay packed with no gaps.
                    if (cta != null) {
                        int eType = cta.encl;
                        initialState = false;
                        // Only the button whose name equals the selected name starts pressed, for
                        // example "M" when the pane has its default selection.
                        if (selected.equals(lbl)) {
                            initialState = true;
                        }
                        // Enclosure types 4 and 8 use image set 0; every other type uses set 1.
                        if ((eType == 4) ||
                                (eType == 8)) {
                            image = 0;
                        } else {
                            image = 1;
                        }
                        // The status is mapped to a color index through getEnclosureColor, so the
                        // button's color reflects the enclosure's status.
                        int color = getEnclosureColor(cta.status);
                        icons = RemoraIcons.getAnimateButton(image, color);
                        b = new AnimateButton(icons, initialState);
                        buttons[numButtons] = b;
                        names[numButtons] = lbl;
                        enclTypes[numButtons] = eType;
                        b.setSelectedIcon(icons[1]);
                        b.setPressedIcon(icons[1]);
                        b.setMargin(margins);
                        b.setSize(new Dimension(buttonWidth, buttonHeight));

                        // the action command identifies the enclosure
                        b.setActionCommand(lbl);

                        // These tooltip checks are independent; a type outside all three lists
                        // gets no tooltip.
                        if ((eType == 4) ||
                                (eType == 8)) {
                            b.setToolTipText(rb.getStr("tt_encl_main"));
                        }
                        if ((eType == 7) ||
                                (eType == 9) ||
                                (eType == 10) ||
                                (eType == 5)) {
                            b.setToolTipText(rb.getStr("tt_encl_jbod"));
                        }
                        if ((eType == 6)) {
                            b.setToolTipText(rb.getStr("tt_encl_phantom"));
                        }

                        // set the placement of that button
                        c.gridx = i % 3;
                        // Placement uses the enclosure index i rather than numButtons, in rows of
                        // three: i = 4 lands at column 1, row 1. A skipped enclosure leaves its
                        // grid cell empty.
                        c.gridy = i / 3;
                        bPanel.add(b, c);
                        bGroup.add(b);

                        // increment the enclosure button counter
                        numButtons++;
                    }
                }
                break;
            // Any other kind lays out nothing and leaves the arrays and count from the last call
            // unchanged.
            default:
        }
    }

    public JToggleButton getButton(int i) {
        return buttons[i];
    }

    public String getButtonName(int i) {
        return names[i];
    }

    public int getNumButtons() {
        return numButtons;
    }

    /**
     * Linear scan over the laid-out buttons only; a name not found returns 0, which callers get as
     * the type.
     */
    public int getEnclosureType(String iname) {
        for (int i = 0; i < numButtons; i++) {
            if (iname.equals(names[i])) {
                return enclTypes[i];
            }
        }
        return 0; // not found
    }

    /**
     * Maps a status to an icon color index: 1 gives 1; 2, 4 and 10 give 0; 3 gives 2; any other
     * status, such as 7, gives 3.
     */
    private int getEnclosureColor(int stat) {
        int color;
        switch (stat) {
            case 1:
                color = 1;
                break;
            case 2:
            case 4:
            case 10:
                color = 0;
                break;
            case 3:
                color = 2;
                break;
            default:
                color = 3;
                break;
        }
        return color;
    }
}
