/*
 * Holds a response carrying an error id and message, a next URL and a BeanOrder; the fields are
 * only stored and returned, never checked.
 */
package com.jd.kepler.nativelib.module.trade.entity;

/**
 * function: 京豆
 */
public class BeanInfo {
	String errId;

	String errMsg;

	String nextUrl;

	BeanOrder order;

	public String getErrId() {
		return errId;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public String getNextUrl() {
		return nextUrl;
	}

	public BeanOrder getOrder() {
		return order;
	}

	public void setErrId(String errId) {
		this.errId = errId;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
	}

	public void setOrder(BeanOrder order) {
		this.order = order;
	}

	/**
	 * Pairs a NewCurrentOrder.Jdbean with a NewCurrentOrder.OrderPrice; unlike CouponOrder and
	 * GiftCardOrder it is not Serializable, and its price accessors are spelled
	 * getOrderPrice/setOrderPrice while the field is orderprice.
	 */
	public static class BeanOrder {
		NewCurrentOrder.Jdbean jdbean;

		NewCurrentOrder.OrderPrice orderprice;

		public NewCurrentOrder.Jdbean getJdbean() {
			return jdbean;
		}

		public NewCurrentOrder.OrderPrice getOrderPrice() {
			return orderprice;
		}

		public void setJdbean(NewCurrentOrder.Jdbean jdbean) {
			this.jdbean = jdbean;
		}

		public void setOrderPrice(NewCurrentOrder.OrderPrice orderprice) {
			this.orderprice = orderprice;
		}

	}
}
