/*
 * Single-method callback that puts one mapped value onto one sub-view and returns whether it did
 * so.
 */
package com.jd.kepler.nativelib.utils.adapter;

public interface ViewBinder {
	public abstract boolean bind(MappedListAdapter.SubViewHolder holder);

}
