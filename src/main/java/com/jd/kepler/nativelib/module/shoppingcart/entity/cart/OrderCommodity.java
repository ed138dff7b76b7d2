/*
 * Plain data holder for one ordered item: its id, its promotion id, whether it is the main SKU,
 * whether it is out of stock, and its attached gifts. It has no parsing or logic, and callers fill
 * it through the setters.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.cart;

import java.util.List;

public class OrderCommodity {

    private boolean noStock;

    private boolean mainSku;

    private String id;

    private String promoId;

    /**
     * Null until setGifts is called; the setter keeps the list reference it is given.
     */
    private List<OrderCommodityGift> gifts;

    public List<OrderCommodityGift> getGifts() {
        return gifts;
    }

    public String getId() {
        return id;
    }

    public String getPromoId() {
        return promoId;
    }

    public boolean isMainSku() {
        return mainSku;
    }

    public boolean isNoStock() {
        return noStock;
    }

    public void setGifts(List<OrderCommodityGift> gifts) {
        this.gifts = gifts;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMainSku(boolean mainSku) {
        this.mainSku = mainSku;
    }

    public void setNoStock(boolean noStock) {
        this.noStock = noStock;
    }

    public void setPromoId(String promoId) {
        this.promoId = promoId;
    }

}
