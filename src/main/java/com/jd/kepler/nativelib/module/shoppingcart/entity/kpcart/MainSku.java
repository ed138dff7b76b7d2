/*
 * Adds oversea, popInfo and promotion data to a Sku. Cart.globalMainSkuCount counts a product only
 * when its mainSku's oversea equals "1". A null oversea there throws and ends that walk early,
 * with the error logged by Cart.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart;

/**
 * 商品信息
 */
public class MainSku extends Sku {
	private static final long serialVersionUID = 1L;
	private String isOverseaPurchase;
	private String oversea;
	private PopInfo popInfo;
	private Promotion promotion;
	
	public String getIsOverseaPurchase() {
		return isOverseaPurchase;
	}
	public String getOversea() {
		return oversea;
	}
	public PopInfo getPopInfo() {
		return popInfo;
	}
	public Promotion getPromotion() {
		return promotion;
	}
	public void setIsOverseaPurchase(String isOverseaPurchase) {
		this.isOverseaPurchase = isOverseaPurchase;
	}
	public void setOversea(String oversea) {
		this.oversea = oversea;
	}
	public void setPopInfo(PopInfo popInfo) {
		this.popInfo = popInfo;
	}
	public void setPromotion(Promotion promotion) {
		this.promotion = promotion;
	}

}
