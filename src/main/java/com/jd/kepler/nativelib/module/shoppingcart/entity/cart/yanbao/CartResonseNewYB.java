/*
 * Holds the sku and suit ids of one PlatformInfo plus a list of brand categories. That list starts
 * empty and is filled by callers through getCategories, which returns the live list. A null
 * PlatformInfo leaves both ids null.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.cart.yanbao;

import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.PlatformInfo;

import java.util.ArrayList;

/**
 * 一个商品（或套装内商品）可选的延保服务，按品牌分类
 */
public class CartResonseNewYB {

    private String skuId;
    private String suitId;
    private ArrayList<CartResponseNewYBCategory> categories = new ArrayList<CartResponseNewYBCategory>();

    public CartResonseNewYB(PlatformInfo platformInfo) {
        if (platformInfo != null) {
            this.skuId = platformInfo.getSkuId();
            this.suitId = platformInfo.getrSuitId();
        }
    }

    public ArrayList<CartResponseNewYBCategory> getCategories() {
        return categories;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSuitId() {
        return suitId;
    }
}
