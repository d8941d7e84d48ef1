package com.hp.Array2001Mgr.gui.download;

import com.hp.HpPanDev.Array2001Obj.ArrayDownloadableFru;

/**
 * Shows the product ID of a downloadable FRU.
 */
public class ProductIDRenderer extends FruNameRenderer
{
    protected String fruText(ArrayDownloadableFru adf) throws Exception
    {
	return adf.getFruIdentifier().getProductId();
    }
}
