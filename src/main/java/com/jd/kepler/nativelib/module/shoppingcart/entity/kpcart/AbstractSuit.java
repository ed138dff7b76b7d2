/*
 * Adds suit-level price fields and the list of products in the suit to the shared cart fields of
 * BaseSet. The price fields are strings that default to "0".
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSuit extends BaseSet {

    private static final long serialVersionUID = 1L;

    private String factPrice = "0";// 套装凑单差价
    private String discountedPrice = "0";
    private String discount = "0";// 套装省
    /**
     * Starts as an empty list, so getProducts returns a non-null list by default. getProducts
     * hands out this same list and setProducts stores the caller's list as is, so changes made
     * through either reference affect the suit.
     */
    private List<Product> products = new ArrayList<Product>();// 套装内的商品

    public String getDiscount() {
        return discount;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public String getFactPrice() {
        return factPrice;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscountedPrice(String discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public void setFactPrice(String factPrice) {
        this.factPrice = factPrice;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
