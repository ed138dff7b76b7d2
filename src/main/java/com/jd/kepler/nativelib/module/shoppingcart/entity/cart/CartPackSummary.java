/*
 * Holds a pack's id, count and type, plus sku and gift lists that start empty and grow through
 * addSku and addGift. Skus are looked up and removed by sku id, and the constructor tags the
 * summary with the inherited pack sku type.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.cart;

import java.util.ArrayList;

/**
 * 购物车套装（满返、满赠、组合）概要信息
 */
public class CartPackSummary extends CartSummary {

    protected String packId;
    protected int num;
    protected String sType;
    /**
     * setSkus can replace this with any list, including null; getSku then returns null instead of
     * iterating.
     */
    protected ArrayList<CartSkuSummary> skus = new ArrayList<CartSkuSummary>();
    protected ArrayList<CartSkuSummary> gifts = new ArrayList<CartSkuSummary>();

    public CartPackSummary(String packId, int num, String sType) {
        this.packId = packId;
        this.num = num;
        this.sType = sType;
        // Sets the skuType field inherited from CartSummary so callers can tell a pack from a
        // single sku.
        this.skuType = SKU_TYPE_PACK;
    }

    public String getPackId() {
        return packId;
    }

    public int getNum() {
        return num;
    }

    public String getsType() {
        return sType;
    }

    public ArrayList<CartSkuSummary> getSkus() {
        return skus;
    }

    public void setSkus(ArrayList<CartSkuSummary> skus) {
        this.skus = skus;
    }

    /**
     * The wildcard type lets callers read gifts as CartSkuSummary but not add through the returned
     * list; additions go through addGift.
     */
    public ArrayList<? extends CartSkuSummary> getGifts() {
        return gifts;
    }

    public void addSku(CartSkuSummary sku) {
        skus.add(sku);
    }

    public void addGift(CartSkuSummary gift) {
        gifts.add(gift);
    }

    /**
     * 按skuId移除套装内的商品，返回是否有移除
     */
    public boolean removeSku(String skuId) {
        // Removal goes through getSku, so only the first sku with a matching id is removed; a null
        // id or an id not found returns false and leaves the list unchanged.
        CartSkuSummary sku = getSku(skuId);
        return sku != null && skus.remove(sku);
    }

    public CartSkuSummary getSku(String skuId) {
        if (skuId == null || skus == null) {
            return null;
        }
        for (CartSkuSummary sku : skus) {
            // Null entries are skipped, and the first entry whose skuId equals the argument wins.
            if (sku != null && skuId.equals(sku.getSkuId())) {
                return sku;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Gifts are not included in this text.
        return "CartPackSummary [packId=" + packId + ", num=" + num + ", sType=" + sType + ", skus=" + skus + "]";
    }
}
