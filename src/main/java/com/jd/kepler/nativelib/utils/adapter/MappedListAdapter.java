/*
 * Adapts a list of arbitrary objects to rows of one layout: for each index i, the value read from
 * the item by getter keys[i] is shown in the sub-view with id toIds[i]. getView and
 * getDropDownView both go through getBoundView, which inflates a row when no view is passed in,
 * caches its sub-views in a ViewCache keyed by row view, and then hands each value to the
 * ViewBinder. Filtering replaces data with the matching subset but keeps the first full list in
 * filteredData, so later queries always search the full list.
 */
package com.jd.kepler.nativelib.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.jd.kepler.nativelib.utils.LayoutUtils;
import com.jd.kepler.nativelib.utils.ReflectUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MappedListAdapter extends BaseAdapter implements Filterable {
	private int dropDownResource;
	private boolean enabled;
	private ListFilter filter;
	/**
	 * Full list captured on the first filter run; every query filters this list, not the data
	 * currently shown.
	 */
	private List<?> filteredData;
	private LayoutInflater inflater;
	/**
	 * keys and toIds are parallel arrays, and toIds.length sets how many pairs are bound or
	 * searched, so keys must be at least as long as toIds.
	 */
	private String[] keys;
	private int resource;
	private ViewBinder binder;
	private boolean sorted;
	private boolean filtering;
	private int[] toIds;
	/**
	 * List currently shown; publishResults replaces it with each filter result.
	 */
	private List<?> data;
	private Vector recycledViews;
	private ViewCache subViewCache;

	private class ListFilter extends Filter {
		protected FilterResults performFiltering(CharSequence s) {
			android.widget.Filter.FilterResults result = new android.widget.Filter.FilterResults();
			if (filteredData == null) {
				filteredData = data;
			}
			if (s == null || s.length() == 0) {
				List<?> l = filteredData;
				result.values = l;
				result.count = l.size();
			} else {
				// Matching is a case-insensitive prefix test on the whitespace-separated words of
				// any mapped field: the query "ap" keeps an item whose field is "Green Apple",
				// because "apple" starts with "ap", while "pl" does not. The getter result is cast
				// to String, so each mapped value must be a non-null String here.
				String s1 = s.toString().toLowerCase();
				List<?> l = filteredData;
				int n = l.size();
				List<Object> lst = new LinkedList<Object>();
				for (int i = 0; i < n; i++) {
					Object obj = l.get(i);
					if (obj != null) {
						int len = toIds.length;
						// The labelled break leaves both loops after the first match, so an item
						// is added once even when several words or fields match.
						keyLoop: for (int j = 0; j < len; j++) {
							String[] s2 = ((String) ReflectUtils.invokeGetter(obj, keys[j])).split(" ");
							for (String filterWord : s2) {
								if (filterWord.toLowerCase().startsWith(s1)) {
									lst.add(obj);
									break keyLoop;
								}
							}
						}
					}
				}
				result.values = lst;
				result.count = lst.size();
			}
			return result;
		}

		protected void publishResults(CharSequence charsequence, android.widget.Filter.FilterResults results) {
			data = (List<?>) results.values;
			// An empty result invalidates the data set instead of only signalling a change.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

		ListFilter() {
		}
	}

	/**
	 * Record passed to ViewBinder.bind for one binding: the sub-view and its value, plus the row
	 * view, item, position, sub-view id and owning adapter.
	 */
	public static class SubViewHolder {

		public View getSubView() {
			return subView;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public void setItemView(View itemView) {
			this.itemView = itemView;
		}

		public void setAdapter(MappedListAdapter adapter) {
			this.adapter = adapter;
		}

		public void setItemData(Object itemData) {
			this.itemData = itemData;
		}

		public Object getSubData() {
			return subData;
		}

		public void setSubViewId(int subViewId) {
			this.subViewId = subViewId;
		}

		public void setSubView(View subView) {
			this.subView = subView;
		}

		public void setSubData(Object subData) {
			this.subData = subData;
		}

		private MappedListAdapter adapter;
		private Object itemData;
		private View itemView;
		private int position = 0;
		private Object subData;
		private View subView;
		private int subViewId = 0;

		@Override
		public String toString() {
			return "SubViewHolder [adapter=" + adapter + ", itemData=" + itemData + ", itemView=" + itemView + ", position=" + position + ", subData=" + subData + ", subView=" + subView + ", subViewId=" + subViewId + "]";
		}
	}

	/**
	 * For each mapped pair, reads the value from the item and passes a fresh SubViewHolder to the
	 * binder. Pairs whose sub-view is absent from the layout are skipped, and nothing happens for
	 * an out-of-range position because getItem then returns null.
	 */
	private void bindData(int position, View v) {
		Object itemData = getItem(position);
		if (itemData == null || v == null) {
			return;
		}
		ViewBinder viewbinder = getBinder();
		String[] keys = this.keys;
		int[] ids = toIds;
		int count = ids.length;
		for (int i = 0; i < count; i++) {
			// Uses the cached sub-view instead of calling findViewById on every bind; v must
			// already have been registered by createView.
			View vv = subViewCache.getSubView(v, ids[i]);
			if (vv == null) {
				continue;
			}
			Object subData = ReflectUtils.invokeGetter(itemData, keys[i]);
			String subStr = subData == null ? "" : subData.toString();
			if (viewbinder != null) {
				SubViewHolder holder = new SubViewHolder();
				holder.setAdapter(this);
				holder.setItemData(itemData);

				holder.setSubData(subData);
				holder.setItemView(v);
				holder.setSubView(vv);
				holder.setPosition(position);
				holder.setSubViewId(ids[i]);
				// The binder's boolean result is not checked, so a value the binder cannot handle
				// leaves the sub-view unchanged.
				viewbinder.bind(holder);
			}
		}
	}

	/**
	 * Inflates the row and looks up each mapped id once; a null from findViewById is stored as
	 * well and is later skipped by bindData.
	 */
	private View createView(ViewGroup parent, int resource) {
		View view = inflateView(parent, resource);
		int count = toIds.length;
		int[] ids = toIds;
		Map<Integer, View> map = new HashMap<Integer, View>();
		for (int i = 0; i < count; i++) {
			map.put(ids[i], view.findViewById(ids[i]));
		}
		subViewCache.putSubViews(view, map);
		return view;
	}

	private View getBoundView(int position, View convertView, ViewGroup parent, int resource) {
		View v = convertView;
		if (v == null) {
			v = createView(parent, resource);
		}
		// Any exception during binding is swallowed, so the row view is still returned, possibly
		// with partial or earlier content.
		try {
			bindData(position, v);
		} catch (Exception e) {
		}
		return v;
	}

	/**
	 * Overridable so a subclass can supply its own row inflation.
	 */
	protected View inflateView(ViewGroup parent, int resource) {
		return LayoutUtils.inflateView(resource, parent, false);
	}

	/**
	 * Creates a DefaultViewBinder when none is set, so bindData always has a binder.
	 */
	public ViewBinder getBinder() {
		if (binder == null) {
			binder = new DefaultViewBinder();
		}
		return binder;
	}

	public int getCount() {
		return data != null ? data.size() : 0;
	}

	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getBoundView(position, convertView, parent, dropDownResource);
	}

	public Filter getFilter() {
		if (filter == null) {
			filter = new ListFilter();
		}
		return filter;
	}

	public Object getItem(int position) {
		return data != null && position >= 0 && position < data.size() ? data.get(position) : null;
	}

	/**
	 * The position serves as the id, so ids move when filtering changes the list.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent is recorded in the cache only when it is an AdapterView.
		if (parent instanceof AdapterView) {
			subViewCache.setAdapterView((AdapterView<Adapter>) parent);// 初始化AdapterView
		}
		return getBoundView(position, convertView, parent, resource);
	}

	public MappedListAdapter(Context context, List<?> data, int resource, String[] keys, int[] toIds) {
		this.subViewCache = new ViewCache();
		enabled = true;
		sorted = false;
		filtering = false;
		recycledViews = new Vector();
		this.data = data;
		// Drop-down rows use the same layout as normal rows.
		dropDownResource = resource;
		this.resource = resource;
		this.keys = keys;
		this.toIds = toIds;
		inflater = (LayoutInflater) context.getSystemService("layout_inflater");
	}
}
