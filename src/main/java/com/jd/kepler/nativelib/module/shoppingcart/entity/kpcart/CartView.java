/*
 * Wraps a cart response: the Cart tree with its derived counts, the area, user pins, scene and
 * uuid, and other-platform data per SKU as PlatformInfo entries. These sit on top of whatever
 * BaseResultMesg adds. Every member is a plain field with matching accessors, and nothing is
 * checked or derived here, so item counts come through getCart().
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart;

import java.io.Serializable;
import java.util.List;

public class CartView extends BaseResultMesg implements Serializable{
	private static final long serialVersionUID = 1L;
	private String areaId;
	/**
	 * Counts read from this cart come from Cart's own walks, so they are only meaningful once its
	 * venderCart is filled.
	 */
	private Cart cart;
	private String commlist;
	private String dealRecord;
	private String debugswitch;// 调试开关
	private String defaultPin;
	private String pin;
	/**
	 * One entry per SKU with its other-platform options; it stays null unless set.
	 */
	private List<PlatformInfo> platformInfos;
	private String scene;
	private String uuid;

	public String getAreaId() {
		return areaId;
	}

	public Cart getCart() {
		return cart;
	}

	public String getCommlist() {
		return commlist;
	}

	public String getDealRecord() {
		return dealRecord;
	}

	public String getDebugswitch() {
		return debugswitch;
	}

	public String getDefaultPin() {
		return defaultPin;
	}

	public String getPin() {
		return pin;
	}

	public List<PlatformInfo> getPlatformInfos() {
		return platformInfos;
	}

	public String getScene() {
		return scene;
	}

	public String getUuid() {
		return uuid;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setCart(Cart cart) {
		this.cart = cart;
	}

	public void setCommlist(String commlist) {
		this.commlist = commlist;
	}

	public void setDealRecord(String dealRecord) {
		this.dealRecord = dealRecord;
	}

	public void setDebugswitch(String debugswitch) {
		this.debugswitch = debugswitch;
	}

	public void setDefaultPin(String defaultPin) {
		this.defaultPin = defaultPin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void setPlatformInfos(List<PlatformInfo> platformInfos) {
		this.platformInfos = platformInfos;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
