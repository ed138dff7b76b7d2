/*
 * Plain holder for a gift attached to an ordered item: its id and whether it is out of stock.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.cart;

public class OrderCommodityGift {

    private String id;

    private boolean noStock;

    public String getId() {
        return id;
    }

    public boolean isNoStock() {
        return noStock;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNoStock(boolean noStock) {
        this.noStock = noStock;
    }

}
