/*
 * Serializable per-vendor slice of the cart: amounts such as cashback, discount and price are
 * Strings, while the vendor's products, suits, full-return suits, full-gift suits and outSkus ids
 * are held in lists. Every list and the PopInfo start null and are kept by reference as passed to
 * their setters, so readers must null-check, and later changes to a passed list show through the
 * getter.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart;

import java.io.Serializable;
import java.util.List;

/**
 * 商家的购物车信息
 */
public class VenderCart implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cashback;
	// 已优惠
	private String discount;
	// 满返优惠
	private List<ManFanSuit> mfsuits;
	// 满赠优惠
	private List<ManZengSuit> mzsuits;
	/**
	 * Holds SKU ids as Long, unlike the String ids used by Sku, so comparing the two needs a
	 * conversion.
	 */
	private List<Long> outSkus;
	private PopInfo popInfo;
	private String price;
	// 商品
	private List<Product> products;
	private List<Suit> suits;

	public String getCashback() {
		return cashback;
	}

	public String getDiscount() {
		return discount;
	}

	public List<ManFanSuit> getMfsuits() {
		return mfsuits;
	}

	public List<ManZengSuit> getMzsuits() {
		return mzsuits;
	}

	public List<Long> getOutSkus() {
		return outSkus;
	}

	public PopInfo getPopInfo() {
		return popInfo;
	}

	public String getPrice() {
		return price;
	}

	public List<Product> getProducts() {
		return products;
	}

	public List<Suit> getSuits() {
		return suits;
	}

	public void setCashback(String cashback) {
		this.cashback = cashback;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setMfsuits(List<ManFanSuit> mfsuits) {
		this.mfsuits = mfsuits;
	}

	public void setMzsuits(List<ManZengSuit> mzsuits) {
		this.mzsuits = mzsuits;
	}

	public void setOutSkus(List<Long> outSkus) {
		this.outSkus = outSkus;
	}

	public void setPopInfo(PopInfo popInfo) {
		this.popInfo = popInfo;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProducts(List<Product> products) {
		this.products = products;
	}

	public void setSuits(List<Suit> suits) {
		this.suits = suits;
	}
}
