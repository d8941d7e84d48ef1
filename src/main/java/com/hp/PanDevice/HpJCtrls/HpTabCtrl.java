/*
 * Keeps three parallel lists, labels, panels and buttons, where index i in each is the same tab.
 * Each panel is added to a CardLayout under its index as a string. A strip above or below the
 * cards holds one HpButton per label, and the strip is torn down and rebuilt from the labels
 * whenever a tab is added or relabelled. setSelectedIndex is the one place that moves the
 * selection: it updates selected, presses only the chosen button and shows that button's card.
 * selected stays -1 until the first addTab, and until then the zero-argument accessors do nothing
 * or return null or false.
 */
package com.hp.PanDevice.HpJCtrls;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A set of tabs built from HpButtons, each showing its own panel. Type 1 paints the buttons as
 * tabs, type 2 as plain buttons. The zero-argument tab accessors act on the selected tab.
 */
public class HpTabCtrl extends JPanel {
    private int tabType;
    /**
     * Only HpButton.TAB_ORIENTATION_SOUTH puts the strip below the cards; any other value puts it
     * above.
     */
    private int orientation;
    private List labels = new ArrayList();
    private List panels = new ArrayList();
    private List buttons = new ArrayList();
    private int selected = -1;
    private JPanel strip = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    private CardLayout cards = new CardLayout();
    private JPanel cardPanel = new JPanel(cards);
    private Color foregroundColor = Color.white;
    private Color selectedColor = new Color(0, 102, 153);
    private Color shadowColor = new Color(56, 56, 56);
    private Color unselectedColor = new Color(120, 120, 120);

    public HpTabCtrl(int tabType, int orientation) {
        super(new BorderLayout());
        this.tabType = tabType;
        this.orientation = orientation;
        strip.setBackground(new Color(0, 51, 102));
        add(strip, orientation == HpButton.TAB_ORIENTATION_SOUTH ? BorderLayout.SOUTH : BorderLayout.NORTH);
        add(cardPanel, BorderLayout.CENTER);
    }

    /**
     * Duplicate labels are accepted, and getTabIndex then finds only the first of them.
     */
    public void addTab(String label, JComponent panel) {
        labels.add(label);
        panels.add(panel);
        cardPanel.add(panel, String.valueOf(panels.size() - 1));
        // Only the first tab added is selected automatically; later tabs leave the selection where
        // it is.
        rebuildButtons();
        if (selected < 0) setSelectedIndex(0);
    }

    /** One button per tab; the first and last tabs draw their outer edges. */
    private void rebuildButtons() {
        // New buttons replace the old ones, so enabled and visible states set through
        // setTabEnabled or setTabVisible are not carried over. Visibility is reset from tabType.
        strip.removeAll();
        buttons.clear();
        for (int i = 0; i < labels.size(); i++) {
            String label = (String)labels.get(i);
            HpButton b = new HpButton(label, label, i == 0, i == labels.size() - 1);
            b.m_nTabType = tabType;
            b.m_useTabs = (tabType == HpButton.TAB_TYPE_TABS);
            b.m_nTabOrientation = orientation;
            b.getExtentWidth();
            b.setVisible(tabType != HpButton.TAB_TYPE_HIDDEN);
            b.pressed(i == selected);
            final int index = i;
            // Added after the button's own listener, so the selection is pressed again after the
            // button clears it on release.
            b.addMouseListener(new MouseAdapter() {
                public void mouseReleased(MouseEvent e) {
                    // A release inside the button selects its tab; a release outside reselects the
                    // current tab so its pressed look comes back. For example, with tab 0
                    // selected, pressing tab 2 and dragging off before release calls
                    // setSelectedIndex(0), which leaves only tab 0 pressed.
                    if (((HpButton)e.getSource()).contains(e.getPoint())) setSelectedIndex(index);
                    else setSelectedIndex(selected);
                }
            });
            buttons.add(b);
            strip.add(b);
        }
        strip.revalidate();
        strip.repaint();
    }

    public int getTabCount() {
        return labels.size();
    }

    public String getTabName(int index) {
        return (index >= 0 && index < labels.size()) ? (String)labels.get(index) : null;
    }

    public JComponent getTabPanel(int index) {
        return (index >= 0 && index < panels.size()) ? (JComponent)panels.get(index) : null;
    }

    public int getTabSelected() {
        return selected;
    }

    public int getTabIndex(String label) {
        return labels.indexOf(label);
    }

    public void setSelectedIndex(int index) {
        // Out-of-range indexes, including -1, are ignored and leave the selection unchanged.
        if (index < 0 || index >= panels.size()) return;
        selected = index;
        for (int i = 0; i < buttons.size(); i++) ((HpButton)buttons.get(i)).pressed(i == index);
        cards.show(cardPanel, String.valueOf(index));
    }

    public void setTabSelected(int index) {
        setSelectedIndex(index);
    }

    public String getTabName() {
        return getTabName(selected);
    }

    public void setTabName(String name) {
        if (selected < 0) return;
        labels.set(selected, name);
        rebuildButtons();
    }

    public JComponent getTabPanel() {
        return getTabPanel(selected);
    }

    public void setTabPanel(JComponent panel) {
        if (selected < 0) return;
        // The new panel takes the old panel's card name. The show call is needed because removing
        // the visible card makes CardLayout show a different one.
        cardPanel.remove((JComponent)panels.get(selected));
        panels.set(selected, panel);
        cardPanel.add(panel, String.valueOf(selected));
        cards.show(cardPanel, String.valueOf(selected));
    }

    public boolean isTabEnabled() {
        return selected >= 0 && ((HpButton)buttons.get(selected)).isEnabled();
    }

    public void setTabEnabled(boolean enabled) {
        if (selected >= 0) ((HpButton)buttons.get(selected)).setEnabled(enabled);
    }

    public boolean isTabVisible() {
        return selected >= 0 && ((HpButton)buttons.get(selected)).isVisible();
    }

    public void setTabVisible(boolean visible) {
        if (selected >= 0) ((HpButton)buttons.get(selected)).setVisible(visible);
    }

    /** The tab labels, separated by commas. */
    public String getLabels() {
        // Labels that contain commas do not survive a round trip through setLabels: a tab named
        // "A,B" comes back as two names.
        return String.join(",", getLabelsArray());
    }

    public void setLabels(String text) {
        // String.split drops trailing empty strings, so "A,B," gives two names while "A,,B" gives
        // three.
        setLabelsArray(text.split(","));
    }

    public String[] getLabelsArray() {
        return (String[])labels.toArray(new String[labels.size()]);
    }

    /** Relabels the existing tabs in order. */
    public void setLabelsArray(String[] names) {
        // Extra names are ignored, and if there are too few names the later labels stay as they
        // were; tabs are never added or removed here.
        for (int i = 0; i < names.length && i < labels.size(); i++) labels.set(i, names[i]);
        rebuildButtons();
    }

    public Color getBackgroundColor() {
        return strip.getBackground();
    }

    public void setBackgroundColor(Color c) {
        strip.setBackground(c);
    }

    public Color getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(Color c) {
        foregroundColor = c;
    }

    public Color getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(Color c) {
        selectedColor = c;
    }

    public Color getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(Color c) {
        shadowColor = c;
    }

    public Color getUnselectedColor() {
        return unselectedColor;
    }

    public void setUnselectedColor(Color c) {
        unselectedColor = c;
    }
}
