/*
 * Carries a sku id and quantity for the cart and marks itself as a single-sku entry in the
 * constructor, which subclasses may overwrite afterwards.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.cart;

/**
 * 购物车单品概要信息：skuId和数量
 */
public class CartSkuSummary extends CartSummary {

    protected String skuId;
    protected int num;
    private String iconUrl;

    public CartSkuSummary(String skuId, int num) {
        this.skuId = skuId;
        this.num = num;
        this.skuType = SKU_TYPE_SINGLE;
    }

    public String getSkuId() {
        return skuId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {
        // Only id and count appear; the icon URL is left out.
        return "CartSkuSummary [skuId=" + skuId + ", num=" + num + "]";
    }
}
