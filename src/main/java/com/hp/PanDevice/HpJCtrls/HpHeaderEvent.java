package com.hp.PanDevice.HpJCtrls;

import java.util.EventObject;

/**
 * An event of an HpHeader: HELP_REQUESTED when its help control is clicked, STATUS_CLICKED when
 * its status indicator is.
 */
public class HpHeaderEvent extends EventObject {
    public static final int HELP_REQUESTED = 2203;
    public static final int STATUS_CLICKED = 2206;
    private int id;

    public HpHeaderEvent(Object source, int id) {
        super(source);
        this.id = id;
    }

    public int getEventID() {
        return id;
    }
}
