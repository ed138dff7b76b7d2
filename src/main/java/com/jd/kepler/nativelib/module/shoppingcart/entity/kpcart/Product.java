/*
 * Represents one cart product on top of BaseSet: its gifts, main SKU, promotion selections and a
 * list of YanBaoSet entries. Cart's counting walks read this object's num and checkType together
 * with getMainSku. They use the main SKU's num and oversea values to size and filter each product.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart;

import java.io.Serializable;
import java.util.List;

/**
 * 非组合购类的产品
 */
public class Product extends BaseSet implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * ProductGift derives its count from the size of its skus list, not from a stored value.
	 */
	private ProductGift gifts;
	/**
	 * May be null. Cart.skuCount then counts 0 for the product, and Cart.globalMainSkuCount skips
	 * it.
	 */
	private MainSku mainSku;
	private String mgiftFlag;
	private List<SelectPromotion> selectPromotion;
	/**
	 * Stays null unless set; Cart.getYanBaoCount treats null and empty alike as zero.
	 */
	private List<YanBaoSet> ybList;
	
	public ProductGift getGifts() {
		return gifts;
	}

	public MainSku getMainSku() {
		return mainSku;
	}

	public String getMgiftFlag() {
		return mgiftFlag;
	}

	public List<SelectPromotion> getSelectPromotion() {
		return selectPromotion;
	}

	public List<YanBaoSet> getYbList() {
		return ybList;
	}

	public void setGifts(ProductGift gifts) {
		this.gifts = gifts;
	}

	public void setMainSku(MainSku mainSku) {
		this.mainSku = mainSku;
	}

	public void setMgiftFlag(String mgiftFlag) {
		this.mgiftFlag = mgiftFlag;
	}

	public void setSelectPromotion(List<SelectPromotion> selectPromotion) {
		this.selectPromotion = selectPromotion;
	}

	public void setYbList(List<YanBaoSet> ybList) {
		this.ybList = ybList;
	}

}
