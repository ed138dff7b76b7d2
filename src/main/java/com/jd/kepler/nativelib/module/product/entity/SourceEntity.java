package com.jd.kepler.nativelib.module.product.entity;

import java.io.Serializable;

/**
 * Where a product page was opened from (e.g. "shoppingCart_product"), with an optional value.
 */
public class SourceEntity implements Serializable {
	String sourceType;
	String sourceValue;

	public SourceEntity(String sourceType, String sourceValue) {
		this.sourceType = sourceType;
		this.sourceValue = sourceValue;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getSourceValue() {
		return sourceValue;
	}
}
