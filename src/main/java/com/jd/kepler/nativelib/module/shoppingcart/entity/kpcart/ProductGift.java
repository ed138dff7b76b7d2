/*
 * Lists the gift SKUs attached to a product, with their promotion and a delete flag that starts as
 * "0".
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品赠品列表
 */
public class ProductGift implements Serializable{
	private static final long serialVersionUID = 1L;
	private String count;
	private Promotion promotion;
	private List<Sku> skus = new ArrayList<Sku>();
	private String delFlag = "0";
	
	/**
	 * Ignores the count field and returns the skus size as text: two skus give "2", and a null
	 * skus list gives "0". So setCount has no effect on this getter.
	 */
	public String getCount() {
		return skus == null ? "0" : String.valueOf(skus.size());
	}
	public String getDelFlag() {
		return delFlag;
	}
	public Promotion getPromotion() {
		return promotion;
	}
	public List<Sku> getSkus() {
		return skus;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}
	public void setPromotion(Promotion promotion) {
		this.promotion = promotion;
	}
	public void setSkus(List<Sku> skus) {
		this.skus = skus;
	}
	
}
