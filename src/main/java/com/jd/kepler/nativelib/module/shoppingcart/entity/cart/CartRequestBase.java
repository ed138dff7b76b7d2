/*
 * Carries the singles and packs that one cart operation acts on, built from a single item or from
 * ready lists.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.cart;

import java.util.ArrayList;

/**
 * 购物车操作请求的商品：单品列表与套装列表
 */
public class CartRequestBase {

    protected ArrayList<CartSkuSummary> skus;
    protected ArrayList<CartPackSummary> packs;

    /**
     * Leaves both lists null.
     */
    public CartRequestBase() {
    }

    /**
     * 单个商品或单个套装，为null的一方列表为空
     */
    public CartRequestBase(CartSkuSummary skuSummary, CartPackSummary packSummary) {
        // Both lists are always created here, so with a null argument that side is an empty list
        // rather than null.
        this.skus = new ArrayList<CartSkuSummary>();
        this.packs = new ArrayList<CartPackSummary>();
        if (skuSummary != null) {
            this.skus.add(skuSummary);
        }
        if (packSummary != null) {
            this.packs.add(packSummary);
        }
    }

    /**
     * Stores the caller's lists as given, without copying and without null checks.
     */
    public CartRequestBase(ArrayList<CartSkuSummary> skus, ArrayList<CartPackSummary> packs) {
        this.skus = skus;
        this.packs = packs;
    }
}
