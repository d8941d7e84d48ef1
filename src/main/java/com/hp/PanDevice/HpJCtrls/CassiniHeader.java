package com.hp.PanDevice.HpJCtrls;

/**
 * The banner of the array family's management window.
 */
public class CassiniHeader extends HpHeader {

    public CassiniHeader() {
        super();
    }
}
