/*
 * Holds one address-list response: status strings (retCode, errCode, msg), identifiers such as
 * pin, defaultPin and jdaddrid, a next URL, and a list of RecvAddress.AddressItem entries. Every
 * field is a plain String or list with a matching getter and setter, and no member checks or
 * converts a value.
 */
package com.jd.kepler.nativelib.module.trade.entity;

import java.util.List;

/**
 * function:地址列表
 */
public class AddressListInfo {

	String dealRecord;

	String defaultPin;

	String errCode;

	String jdaddrid;

	/**
	 * Stays null until setList is called; getList hands back this same list, so changes made
	 * through it alter this object.
	 */
	List<RecvAddress.AddressItem> list;

	String msg;

	String nextUrl;

	String pin;

	String retCode;

	String _debug_switch;

	public String getDealRecord() {
		return dealRecord;
	}

	public String getDefaultPin() {
		return defaultPin;
	}

	public String getErrCode() {
		return errCode;
	}

	public String getJdaddrid() {
		return jdaddrid;
	}

	public List<RecvAddress.AddressItem> getList() {
		return list;
	}

	public String getMsg() {
		return msg;
	}

	public String getNextUrl() {
		return nextUrl;
	}

	public String getPin() {
		return pin;
	}

	public String getRetCode() {
		return retCode;
	}

	public String get_debug_switch() {
		return _debug_switch;
	}

	public void setDealRecord(String dealRecord) {
		this.dealRecord = dealRecord;
	}

	public void setDefaultPin(String defaultPin) {
		this.defaultPin = defaultPin;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public void setJdaddrid(String jdaddrid) {
		this.jdaddrid = jdaddrid;
	}

	public void setList(List<RecvAddress.AddressItem> list) {
		this.list = list;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	public void set_debug_switch(String _debug_switch) {
		this._debug_switch = _debug_switch;
	}

}
