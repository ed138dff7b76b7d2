/*
 * Describes a promotion as strings: cash back, discount, full-return amount, id, note, type and
 * score. Only getManfanDouble converts a value, parsing manfan when it is non-empty and
 * digits-only and returning 0 otherwise.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 促销活动描述
 */
public class Promotion implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cashback;
	private String discount;
	private String manfan;
	private String pid;
	private String pnote;
	private String ptype;
	private String score;
	
	public String getCashback() {
		return cashback;
	}
	public String getDiscount() {
		return discount;
	}
	public String getManfan() {
		return manfan;
	}
	/**
	 * Example: "100" gives 100.0, while "99.5", "-3", "" and null give 0. The empty check must run
	 * first, because isDigitsOnly accepts an empty string and parseDouble would then throw.
	 */
	public Double getManfanDouble() {
		return !TextUtils.isEmpty(manfan) && TextUtils.isDigitsOnly(manfan)
				? Double.parseDouble(manfan) : 0;
	}
	
	public String getPid() {
		return pid;
	}
	public String getPnote() {
		return pnote;
	}
	public String getPtype() {
		return ptype;
	}
	public String getScore() {
		return score;
	}
	public void setCashback(String cashback) {
		this.cashback = cashback;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public void setManfan(String manfan) {
		this.manfan = manfan;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public void setPnote(String pnote) {
		this.pnote = pnote;
	}
	public void setPtype(String ptype) {
		this.ptype = ptype;
	}
	public void setScore(String score) {
		this.score = score;
	}
	
}
