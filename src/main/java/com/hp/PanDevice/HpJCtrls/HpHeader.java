/*
 * Builds a banner panel with a BorderLayout: the logo label on the west, a two-row text block
 * (description above status text) in the centre, and a right-aligned row on the east holding the
 * status indicator and the help button. Each button has its own Fire listener, which turns a click
 * into an HpHeaderEvent with a fixed id and hands it to every registered HpHeaderListener. The
 * built flag splits the panel's life in two: while the constructor runs, add places children in
 * the BorderLayout, and afterwards addImpl sends every add to the east row.
 */
package com.hp.PanDevice.HpJCtrls;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * The banner of a management window: logo, description, status text, status indicator and help
 * control. Clicking the help control sends HpHeaderEvent.HELP_REQUESTED, clicking the status
 * indicator HpHeaderEvent.STATUS_CLICKED. Components added to the header go to a row beside the
 * status indicator.
 */
public class HpHeader extends JPanel {
    private JLabel logo = new JLabel();
    /**
     * Starts as a single space rather than empty, so the label keeps the height of one text line
     * before any text is set.
     */
    private JLabel description = new JLabel(" ");
    private JLabel statusText = new JLabel(" ");
    private HpImageButton statusIndicator = new HpImageButton();
    private HpImageButton help = new HpImageButton();
    private JPanel extras = new JPanel(new FlowLayout(FlowLayout.RIGHT, 8, 4));
    /**
     * The image and icon fields keep exactly what was last set so that the getters can return it;
     * the labels and buttons hold ImageIcon wrappers instead.
     */
    private Image logoImage;
    private Image helpImage;
    private ImageIcon statusIcon;
    private EventListenerList listeners = new EventListenerList();
    /**
     * Stays false until the end of the constructor, so the constructor's own add calls reach the
     * BorderLayout instead of the extras row.
     */
    private boolean built = false;

    public HpHeader() {
        super(new BorderLayout(10, 0));
        Color bg = new Color(0, 41, 102);
        setBackground(bg);
        setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
        description.setForeground(Color.white);
        description.setFont(new Font("SansSerif", Font.BOLD, 16));
        statusText.setForeground(Color.white);
        statusText.setFont(new Font("SansSerif", Font.PLAIN, 12));
        JPanel texts = new JPanel(new GridLayout(2, 1));
        texts.setOpaque(false);
        texts.add(description);
        texts.add(statusText);
        extras.setOpaque(false);
        extras.add(statusIndicator);
        extras.add(help);
        // The default help image is loaded from a resource beside this class, so construction
        // depends on getResource finding that resource.
        setHelpImage(new ImageIcon(HpHeader.class.getResource("Res/HpHeaderHelp.png")).getImage());
        statusIndicator.addActionListener(new Fire(HpHeaderEvent.STATUS_CLICKED));
        help.addActionListener(new Fire(HpHeaderEvent.HELP_REQUESTED));
        add(logo, BorderLayout.WEST);
        add(texts, BorderLayout.CENTER);
        add(extras, BorderLayout.EAST);
        built = true;
    }

    /** After construction, added components join the row beside the status indicator. */
    protected void addImpl(Component comp, Object constraints, int index) {
        // Constraints and index are dropped here. For example, add(c, BorderLayout.NORTH) after
        // construction still appends c to the east row, after the help button.
        if (built) extras.add(comp);
        else super.addImpl(comp, constraints, index);
    }

    private class Fire implements ActionListener {
        private int id;

        Fire(int id) {
            this.id = id;
        }

        public void actionPerformed(ActionEvent e) {
            HpHeaderEvent evt = new HpHeaderEvent(HpHeader.this, id);
            // getListeners returns a fresh array, so a listener added while this loop runs is
            // first called on the next click. With no listeners registered, the click does
            // nothing.
            HpHeaderListener[] ls = listeners.getListeners(HpHeaderListener.class);
            for (int i = 0; i < ls.length; i++) ls[i].hpheaderEventReceiver(evt);
        }
    }

    public void addHpHeaderListener(HpHeaderListener l) {
        listeners.add(HpHeaderListener.class, l);
    }

    public String getStatusText() {
        return statusText.getText();
    }

    public void setStatusText(String text) {
        statusText.setText(text);
    }

    public ImageIcon getStatusIndicator() {
        return statusIcon;
    }

    public void setStatusIndicator(ImageIcon icon) {
        statusIcon = icon;
        statusIndicator.setIcon(icon);
    }

    public String getDescription() {
        return description.getText();
    }

    public void setDescription(String text) {
        description.setText(text);
    }

    public Image getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(Image image) {
        logoImage = image;
        logo.setIcon(image == null ? null : new ImageIcon(image));
    }

    public Image getHelpImage() {
        return helpImage;
    }

    public void setHelpImage(Image image) {
        helpImage = image;
        help.setIcon(image == null ? null : new ImageIcon(image));
    }

    public void setStatusToolTip(String text) {
        statusIndicator.setToolTipText(text);
    }

    public void setHelpToolTip(String text) {
        help.setToolTipText(text);
    }
}
