/*
 * Serializable data holder for one selected promotion; each of its five values is a String that is
 * stored and returned as-is through a plain getter and setter, with no parsing or checks.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart;

import java.io.Serializable;

/**
 * 被选的优惠
 */
public class SelectPromotion implements Serializable {
	/**
	 * Fixed at 1 so serialized instances stay readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String multipromo;
	private String pid;
	private String pnote;
	private String ptype;
	private String sstate;

	public String getMultipromo() {
		return multipromo;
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

	public String getSstate() {
		return sstate;
	}

	public void setMultipromo(String multipromo) {
		this.multipromo = multipromo;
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

	public void setSstate(String sstate) {
		this.sstate = sstate;
	}
}
