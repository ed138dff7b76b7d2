/*
 * Describes one alternative-platform offer for a SKU: platform id, name and number, price, a
 * selection flag, and the same brand, SKU, sort and suit identifiers as PlatformInfo. Every value
 * is a string that is set and read unchanged, so price and selected are neither parsed nor checked
 * here.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart;

import java.io.Serializable;

/**
 * 另外平台信息
 */
public class SecondPlatform implements Serializable{
	private static final long serialVersionUID = 1L;
	private String brandId;
	private String platformId;
	private String platformName;
	private String platformNum;
	/**
	 * Kept as text; any arithmetic on it has to parse it first.
	 */
	private String price;
	private String selected;//是否被选中
	private String skuId;
	private String sortId;
	/**
	 * Its accessors use the getrSuitId and setrSuitId spelling, as PlatformInfo does.
	 */
	private String rSuitId;
	
	public String getBrandId() {
		return brandId;
	}
	public String getPlatformId() {
		return platformId;
	}
	public String getPlatformName() {
		return platformName;
	}
	public String getPlatformNum() {
		return platformNum;
	}
	public String getPrice() {
		return price;
	}
	public String getSelected() {
		return selected;
	}
	public String getSkuId() {
		return skuId;
	}
	public String getSortId() {
		return sortId;
	}
	public String getrSuitId() {
		return rSuitId;
	}
	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}
	
	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}
	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}
	public void setPlatformNum(String platformNum) {
		this.platformNum = platformNum;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setSelected(String selected) {
		this.selected = selected;
	}
	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}
	public void setSortId(String sortId) {
		this.sortId = sortId;
	}
	public void setrSuitId(String rSuitId) {
		this.rSuitId = rSuitId;
	}

}
