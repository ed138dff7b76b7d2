/*
 * Holds stock information for one cart SKU, read from a JSON object through JSONObjectProxy, and
 * builds lists of such records from a JSON array. The constructor copies five string fields, and
 * toList runs it on each array element, keeping only records that carry a SKU id. Instances are
 * Serializable, so they can be passed wherever Java serialization is used.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.cart;

import android.text.TextUtils;

import com.jd.kepler.nativelib.common.utils.JSONArrayProxy;
import com.jd.kepler.nativelib.common.utils.JSONObjectProxy;

import java.io.Serializable;
import java.util.ArrayList;

public class CartStock implements Serializable {

    private static final long serialVersionUID = 5086268078593334920L;

    private String skuId;

    private String stockState;

    private String remainNum;

    private String isSupport;

    private String storeId;

    /**
     * All five values stay strings exactly as read, with no parsing of the state, count or support
     * flag, so callers must interpret them.
     */
    public CartStock(JSONObjectProxy cartStock) {

        this.setSkuId(cartStock.getStringOrNull("skuId"));
        this.setStockState(cartStock.getStringOrNull("stockState"));
        this.setRemainNum(cartStock.getStringOrNull("remainNum"));
        this.setIsSupport(cartStock.getStringOrNull("isSupport"));
        this.setStoreId(cartStock.getStringOrNull("storeId"));
    }

    /**
     * Returns null, not an empty list, when the array is null or has no elements. A non-empty
     * array whose entries are all skipped gives an empty list instead: for example, [] gives null,
     * while [{"skuId":""}] gives an empty list.
     */
    public static ArrayList<CartStock> toList(JSONArrayProxy jsonArr) {
        ArrayList<CartStock> cartStockList = null;

        if (jsonArr != null && jsonArr.length() != 0) {

            cartStockList = new ArrayList<CartStock>();

            for (int i = 0, len = jsonArr.length(); i < len; i++) {
                JSONObjectProxy skuObj = jsonArr.getObjectProxyOrNull(i);

                if (skuObj != null) {

                    CartStock cartStock = new CartStock(skuObj);
                    // Entries whose skuId is null or empty are dropped here, so every record in
                    // the result has a SKU id.
                    if (!TextUtils.isEmpty(cartStock.getSkuId())) {
                        cartStockList.add(cartStock);
                    }
                }
            }
        }

        return cartStockList;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getStockState() {
        return stockState;
    }

    public void setStockState(String stockState) {
        this.stockState = stockState;
    }

    public String getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(String remainNum) {
        this.remainNum = remainNum;
    }

    public String getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(String isSupport) {
        this.isSupport = isSupport;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

}
