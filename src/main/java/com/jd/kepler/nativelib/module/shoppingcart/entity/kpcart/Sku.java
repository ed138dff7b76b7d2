/*
 * Serializable data holder for one cart item, with quantities, prices and flags all kept as
 * Strings, so any caller needing numbers must parse them and handle null or malformed text itself.
 * The only nested data is a list of CartMessage objects, held by reference as passed to the
 * setter.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart;

import java.io.Serializable;
import java.util.List;

public class Sku implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cid;
	private String id;
	private String name;
	private String price;
	private String num;
	private String maxNum;
	private String type;
	private String image;

	private String freeShipping;

	// 促销价
	private String promoPrice = "0";

	/**
	 * Null until setCartMessageList is called, so code iterating it must check first.
	 */
	private List<CartMessage> cartMessageList;

	public List<CartMessage> getCartMessageList() {
		return cartMessageList;
	}

	public String getCid() {
		return cid;
	}

	public String getFreeShipping() {
		return freeShipping;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getMaxNum() {
		return maxNum;
	}

	public String getName() {
		return name;
	}

	public String getNum() {
		return num;
	}

	public String getPrice() {
		return price;
	}

	public String getPromoPrice() {
		return promoPrice;
	}

	public String getType() {
		return type;
	}

	public void setCartMessageList(List<CartMessage> cartMessageList) {
		this.cartMessageList = cartMessageList;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setFreeShipping(String freeShipping) {
		this.freeShipping = freeShipping;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setMaxNum(String maxNum) {
		this.maxNum = maxNum;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPromoPrice(String promoPrice) {
		this.promoPrice = promoPrice;
	}

	public void setType(String type) {
		this.type = type;
	}
}
