/*
 * Wraps HeaderViewListAdapter.getView so that any Throwable thrown while building a row is printed
 * and replaced by an empty View created on the application context, and the list does not crash.
 */
package com.jd.kepler.nativelib.utils.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;

import com.jd.kepler.nativelib.common.base.ApplicationProxy;

/**
 * getView 抛出异常时返回一个空 View
 */

class SafeHeaderViewListAdapter extends HeaderViewListAdapter {
	protected SafeHeaderViewListAdapter() {
		super( null, null, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		try {
			view = super.getView(position, convertView, parent);
		} catch (Throwable t) {
			t.printStackTrace();
			view = new View(ApplicationProxy.getApplication());
		}
		return view;
	}
}
