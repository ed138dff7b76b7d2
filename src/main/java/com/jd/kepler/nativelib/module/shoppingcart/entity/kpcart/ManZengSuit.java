/*
 * Models a full-gift suit: on top of AbstractManSuit it holds the selectable gift SKUs, the amount
 * still to add and how many gifts may be chosen. The Double getters parse only non-empty,
 * digits-only strings.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车满赠套装
 */
public class ManZengSuit extends AbstractManSuit implements Serializable{
	private static final long serialVersionUID = 9203991573975660408L;
	/**
	 * 满赠可选赠品
	 */
	private List<ManFanGiftSku> manGiftSkus = new ArrayList<ManFanGiftSku>();
	private String addMoney = "0";
	private String canSelectedGiftNum;
	public boolean canSelectMZGift= false;

	public String getAddMoney() {
		return addMoney;
	}
	
	/**
	 * Example: "30" gives 30.0, while "12.5" and "-5" give 0 because isDigitsOnly rejects '.' and
	 * '-'. Null or empty gives 0 because the empty check runs first.
	 */
	public Double getAddMoneyDouble() {
		return !TextUtils.isEmpty(addMoney) && TextUtils.isDigitsOnly(addMoney)
				? Double.parseDouble(addMoney) : 0;
	}
	
	public String getCanSelectedGiftNum() {
		return canSelectedGiftNum;
	}
	/**
	 * Same rule as getAddMoneyDouble: "2" gives 2.0, and "1.5" or null give 0.
	 */
	public Double getCanSelectedGiftNumDouble() {
		return !TextUtils.isEmpty(canSelectedGiftNum) && TextUtils.isDigitsOnly(canSelectedGiftNum)
				? Double.parseDouble(canSelectedGiftNum) : 0;
	}
	public List<ManFanGiftSku> getManGiftSkus() {
		return manGiftSkus;
	}
	public void setAddMoney(String fanMoney) {
		this.addMoney = fanMoney;
	}
	
	public void setCanSelectedGiftNum(String canSelectedGiftNum) {
		this.canSelectedGiftNum = canSelectedGiftNum;
	}
	public void setManGiftSkus(List<ManFanGiftSku> manGiftSkus) {
		this.manGiftSkus = manGiftSkus;
	}
	
}
