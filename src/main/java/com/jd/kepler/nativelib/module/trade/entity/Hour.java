/*
 * Holds two promise strings, send-pay and time range, and a flag telling whether the entry can be
 * selected, all set and read through plain accessors.
 */
package com.jd.kepler.nativelib.module.trade.entity;

public class Hour {

	private String promiseSendPay;
	
	private String promiseTimeRange;
	
	private boolean isCanSelected;

	public String getPromiseSendPay() {
		return promiseSendPay;
	}

	public void setPromiseSendPay(String promiseSendPay) {
		this.promiseSendPay = promiseSendPay;
	}

	public String getPromiseTimeRange() {
		return promiseTimeRange;
	}

	public void setPromiseTimeRange(String promiseTimeRange) {
		this.promiseTimeRange = promiseTimeRange;
	}

	public boolean isCanSelected() {
		return isCanSelected;
	}

	/**
	 * setIsCanSelected and setCanSelected write the same field, so either name works; the flag
	 * defaults to false.
	 */
	public void setIsCanSelected(boolean isCanSelected) {
		this.isCanSelected = isCanSelected;
	}

	public void setCanSelected(boolean isCanSelected) {
		this.isCanSelected = isCanSelected;
	}
	
}
