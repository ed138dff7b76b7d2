/*
 * Extends the pack summary with a list of the pack's skus whose gift must be changed. The
 * constructor keeps the caller's list itself rather than a copy, so later edits to that list show
 * through getSkusMustGifts.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.cart;

import java.util.ArrayList;

/**
 * 带促销选择的套装概要：套装内需要修改促销的商品
 */
public class CartPackGiftSummary extends CartPackSummary {

    private ArrayList<CartSkuGiftSummary> skusMustGifts;

    public CartPackGiftSummary(String packId, int num, ArrayList<CartSkuGiftSummary> skusMustGifts, String sType) {
        super(packId, num, sType);
        this.skusMustGifts = skusMustGifts;
    }

    public ArrayList<CartSkuGiftSummary> getSkusMustGifts() {
        return skusMustGifts;
    }
}
