/*
 * Holds a sku id and count plus one promotion id; setPromotionId and setJBeanPromotionId write the
 * same field, so whichever runs last wins.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.cart;

/**
 * 带促销（赠品、京豆）选择的单品概要
 */
public class CartSkuGiftSummary extends CartSkuSummary {

    private long promotionId;

    public CartSkuGiftSummary(String skuId, int num) {
        super(skuId, num);
    }

    public long getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(long promotionId) {
        this.promotionId = promotionId;
    }

    /**
     * 京豆促销也按促销id提交，-1表示取消京豆促销
     */
    public void setJBeanPromotionId(long promotionId) {
        this.promotionId = promotionId;
    }
}
