package com.hp.Array2001Mgr.gui.download;

import com.hp.HpPanDev.Array2001Obj.ArrayDownloadableFru;

/**
 * Shows the current revision of a downloadable FRU: the firmware
 * revision for controllers (1) and batteries (10), the product
 * revision for the others.
 */
public class FirmwareRevisionRenderer extends FruNameRenderer
{
    protected String fruText(ArrayDownloadableFru adf) throws Exception
    {
	switch (adf.getFruLocation().getComponentType()) {
	case 1:
	case 10:
	    return adf.getFruIdentifier().getFirmwareRevision();
	default:
	    return adf.getFruIdentifier().getProductRevision();
	}
    }
}
