package com.hp.PanDevice.HpJCtrls;

import java.util.EventListener;

/**
 * Receives the events of an HpHeader.
 */
public interface HpHeaderListener extends EventListener {
    void hpheaderEventReceiver(HpHeaderEvent evt);
}
