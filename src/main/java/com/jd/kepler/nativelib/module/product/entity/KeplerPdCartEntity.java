package com.jd.kepler.nativelib.module.product.entity;

/**
 * Reply of an add-to-cart request: errId "0" is success ("1"/"8969" cart full, "13" needs
 * authorisation); cart.mainSkuCount is the new number of main skus in the cart.
 */
public class KeplerPdCartEntity {
	public String errId;
	public String errMsg;
	public Cart cart;

	public static class Cart {
		public String mainSkuCount;
	}
}
