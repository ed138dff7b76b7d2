/*
 * Plain serializable holder of a vendor id, shop id and shop name, with getters and setters that
 * store values as given and do no checks.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart;

import java.io.Serializable;

/**
 * 商家信息：商家id、店铺id与店铺名称
 */
public class PopInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String vid;
	private String shopId;
	private String vname;
	
	public String getVid() {
		return vid;
	}
	public String getShopId() {
		return shopId;
	}
	public String getVname() {
		return vname;
	}
	public void setVid(String vid) {
		this.vid = vid;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public void setVname(String vname) {
		this.vname = vname;
	}
}
