/*
 * Holds one SKU's brand, sort and suit identifiers, together with a list of SecondPlatform entries
 * describing the same item on other platforms. CartView keeps a list of these, and every value is
 * set and read unchanged.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart;

import java.io.Serializable;
import java.util.List;

/**
 * 返回另外平台的skuid和price
 */
public class PlatformInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String brandId;
	private String brandName;
	private List<SecondPlatform> platformConfigVOs;
	private String skuId;
	private String sortId;
	private String rSuitId;

	public String getBrandId() {
		return brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public List<SecondPlatform> getPlatformConfigVOs() {
		return platformConfigVOs;
	}

	public String getSkuId() {
		return skuId;
	}

	public String getSortId() {
		return sortId;
	}

	/**
	 * The accessor keeps the field's lowercase r prefix as getrSuitId, the same spelling
	 * SecondPlatform uses.
	 */
	public String getrSuitId() {
		return rSuitId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setPlatformConfigVOs(List<SecondPlatform> platformConfigVOs) {
		this.platformConfigVOs = platformConfigVOs;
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
