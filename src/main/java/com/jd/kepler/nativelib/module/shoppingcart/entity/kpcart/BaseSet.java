/*
 * Serves as the serializable root of cart entries, holding quantity, selection state, prices and
 * an attached Promotion. getPromotionID derives a string id from that promotion.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart;

import java.io.Serializable;

public abstract class BaseSet implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Quantity starts at "1" and checkType at "1" (selected), while ts, promotion, price, cashback
     * and groupBuying start null.
     */
    private String num = "1";// 商品数量
    private String ts;
    private String checkType = "1";/* 0:未选中 1:选中 */
    private Promotion promotion;
    private String price;
    private String cashback;
    private String groupBuying;

    public String getCashback() {
        return cashback;
    }

    public String getCheckType() {
        return checkType;
    }

    public String getGroupBuying() {
        return groupBuying;
    }

    public String getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    /**
     * Returns "0" when no Promotion is attached; otherwise it passes promotion.getPid() through
     * String.valueOf, so a pid of 42 yields "42". The "0" fallback lets callers use the id without
     * a null check.
     */
    public String getPromotionID() {
        String promotionID = promotion == null ? "0" : String.valueOf(promotion.getPid());
        return promotionID;
    }

    public String getTs() {
        return ts;
    }

    public void setCashback(String cashback) {
        this.cashback = cashback;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public void setGroupBuying(String groupBuying) {
        this.groupBuying = groupBuying;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }
}
