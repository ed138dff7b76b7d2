/*
 * Adds no fields or behaviour to AbstractManSuit; it only gives the full-reduction suit its own
 * Serializable type.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart;

import java.io.Serializable;

/**
 * 购物车满返（满减）套装
 */
public class ManFanSuit extends AbstractManSuit implements Serializable {
	private static final long serialVersionUID = 1L;
}
