/*
 * Stores cart summary values as strings with plain accessors: cash back, checked and total main
 * SKU counts, fact price, total discount and total price. Cart's count setters ignore their
 * argument and recompute. Every setter here instead stores exactly what it is given, so these
 * counts can differ from the ones Cart derives from its vendor lists.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart;

import java.io.Serializable;

/**
 * 	信息总表
 */
public class Global implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 可返金额
	 */
	private String cashBack;
	/**
	 * Kept as received; nothing here checks it against Cart.skuCount.
	 */
	private String chkMainSkuNum;
	private String factPrice;
	private String mainSkuCount;
	private String mainSkuNum;
	private String totalDiscount;
	private String totalPrice;
	
	public String getCashBack() {
		return cashBack;
	}
	public String getChkMainSkuNum() {
		return chkMainSkuNum;
	}
	public String getFactPrice() {
		return factPrice;
	}
	public String getMainSkuCount() {
		return mainSkuCount;
	}
	public String getMainSkuNum() {
		return mainSkuNum;
	}
	
	public String getTotalDiscount() {
		return totalDiscount;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setCashBack(String cashBack) {
		this.cashBack = cashBack;
	}
	public void setChkMainSkuNum(String chkMainSkuNum) {
		this.chkMainSkuNum = chkMainSkuNum;
	}
	public void setFactPrice(String factPrice) {
		this.factPrice = factPrice;
	}
	public void setMainSkuCount(String mainSkuCount) {
		this.mainSkuCount = mainSkuCount;
	}
	public void setMainSkuNum(String mainSkuNum) {
		this.mainSkuNum = mainSkuNum;
	}
	public void setTotalDiscount(String totalDiscount) {
		this.totalDiscount = totalDiscount;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	
}
