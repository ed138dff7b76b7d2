/*
 * Copies six string fields from one SecondPlatform without parsing or checking them, so the count
 * and price stay in the server's text form. A null SecondPlatform yields an object whose getters
 * all return null.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.cart.yanbao;

import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.SecondPlatform;

/**
 * 一项延保服务：服务id、名称、数量与价格，以及所属商品与套装
 */
public class CartResponseNewYBDetail {

    private String platformId;
    private String platformName;
    /**
     * Kept as a string; callers that need a number must parse it themselves.
     */
    private String platformNum;
    private String price;
    private String skuId;
    private String rSuitId;

    public CartResponseNewYBDetail(SecondPlatform platform) {
        if (platform != null) {
            this.platformId = platform.getPlatformId();
            this.platformName = platform.getPlatformName();
            this.platformNum = platform.getPlatformNum();
            this.price = platform.getPrice();
            this.skuId = platform.getSkuId();
            this.rSuitId = platform.getrSuitId();
        }
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getPlatformNum() {
        return platformNum;
    }

    public String getPrice() {
        return price;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getrSuitId() {
        return rSuitId;
    }
}
