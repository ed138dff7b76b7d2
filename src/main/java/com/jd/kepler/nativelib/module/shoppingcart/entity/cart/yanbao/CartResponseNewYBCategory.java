/*
 * Copies the brand, sku and suit ids from one PlatformInfo and turns each of its SecondPlatform
 * entries, in order, into a CartResponseNewYBDetail. The detail list is never null: it starts
 * empty and stays empty for a null PlatformInfo or a null config list. getYbDetails returns the
 * live list, so callers see and share later changes.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.cart.yanbao;

import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.PlatformInfo;
import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.SecondPlatform;

import java.util.ArrayList;

/**
 * 一个品牌的延保服务列表
 */
public class CartResponseNewYBCategory {

    private String brandId;
    private String brandName;
    private String skuId;
    private String rSuitId;
    private ArrayList<CartResponseNewYBDetail> ybDetails = new ArrayList<CartResponseNewYBDetail>();

    public CartResponseNewYBCategory(PlatformInfo platformInfo) {
        if (platformInfo != null) {
            this.brandId = platformInfo.getBrandId();
            this.brandName = platformInfo.getBrandName();
            this.skuId = platformInfo.getSkuId();
            this.rSuitId = platformInfo.getrSuitId();
            if (platformInfo.getPlatformConfigVOs() != null) {
                // Null entries inside the list are still wrapped, giving a detail whose fields are
                // all null.
                for (SecondPlatform platform : platformInfo.getPlatformConfigVOs()) {
                    ybDetails.add(new CartResponseNewYBDetail(platform));
                }
            }
        }
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getrSuitId() {
        return rSuitId;
    }

    public ArrayList<CartResponseNewYBDetail> getYbDetails() {
        return ybDetails;
    }
}
