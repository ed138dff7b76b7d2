/*
 * Base list adapter that inflates one fixed item layout per row over a raw List, leaving
 * subclasses such as SkuFilterAdapter to bind data in getView after calling this version.
 */
package com.jd.kepler.nativelib.module.shoppingcart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 基础规格筛选适配器
 * 
 */
public class CartItemAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	
	private List items;
	
	private int layoutResId;
	
	/**
	 * 
	 * @param context
	 * @param items
	 * @param layoutResId，适配item的布局文件
	 */
	public CartItemAdapter(Context context, List items, int layoutResId) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.layoutResId = layoutResId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled row is offered; a recycled row is returned as is for
			// the caller to rebind.
			convertView = inflater.inflate(layoutResId, null);
		}
		
		return convertView;
	}

}
