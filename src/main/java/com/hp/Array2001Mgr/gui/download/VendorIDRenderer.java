package com.hp.Array2001Mgr.gui.download;

import com.hp.HpPanDev.Array2001Obj.ArrayDownloadableFru;

/**
 * Shows the vendor ID of a downloadable FRU.
 */
public class VendorIDRenderer extends FruNameRenderer
{
    protected String fruText(ArrayDownloadableFru adf) throws Exception
    {
	return adf.getFruIdentifier().getVendorId();
    }
}
