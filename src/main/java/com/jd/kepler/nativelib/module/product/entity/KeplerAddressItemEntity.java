package com.jd.kepler.nativelib.module.product.entity;

/**
 * One area of the four-level area list (province, city, district, town): the reply body of the
 * area request is a JSON array of {id, name}.
 */
public class KeplerAddressItemEntity {
	String id;
	String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
