package com.jd.kepler.nativelib.module.shoppingcart;

import com.jd.kepler.nativelib.common.utils.HttpGroup;

/**
 * Builds the stock query for the skus of the cart. The reply is a JSON object keyed by sku id,
 * each value holding "StockState" (34 means out of stock) and "rn" (remaining count, -1 unknown).
 */
public class SkuQueryRequestFactory {

    /**
     * skuIds is a comma-separated id list; the area ids come from CartUtils. Values are put into
     * the URL as they are.
     */
    public static HttpGroup.RequestConfig createSkuQueryRequest(String skuIds, String provinceId, String cityId,
                                                               String areaId, HttpGroup.Listener listener) {

        final HttpGroup.RequestConfig request = new HttpGroup.RequestConfig();
        request.setUrl(String.format("%s/stocks?callback=android&type=getstocks&skuIds=%s&provinceId=%s&cityId=%s&area=%s",
                "https://stock.example", skuIds, provinceId, cityId, areaId));
        request.setEncrypted(false);
        request.setListener(listener);
        return request;
    }
}
