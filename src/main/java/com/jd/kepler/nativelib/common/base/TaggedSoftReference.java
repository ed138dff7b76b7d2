/*
 * Soft reference with one mutable tag; ActivityStackManager reads the tag as the activity's class
 * name to group references.
 */
package com.jd.kepler.nativelib.common.base;

import java.lang.ref.SoftReference;

public class TaggedSoftReference<T> extends SoftReference<T> {
	private final String className = getClass().getSimpleName();

	private Object tag;

	public TaggedSoftReference(T activity) {
		super(activity);
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
