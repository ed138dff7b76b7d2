/*
 * Binds one row field value onto one sub-view by matching the view's widget type with the value's
 * runtime type. MappedListAdapter calls bind once for each mapped sub-view and passes a
 * SubViewHolder. A subclass can claim a holder first through isHandled.
 */
package com.jd.kepler.nativelib.utils.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.kepler.nativelib.utils.images.ImageLoaderWrapper;

public class DefaultViewBinder implements ViewBinder {


	/**
	 * 是否能被 该 ViewBinder 处理
	 */
	protected boolean isHandled(MappedListAdapter.SubViewHolder holder) {
		return false;
	}

	public boolean bind(MappedListAdapter.SubViewHolder holder) {
		boolean bound = true;
		if (isHandled(holder)) {
			return true;
		}
		View view = holder.getSubView();
		Object data = holder.getSubData();
		// Checkable is tested before TextView, so a view that is both, such as a CheckBox, takes a
		// Boolean as its checked state and a CharSequence as its text; a pair that matches no
		// branch returns false.
		if (view instanceof Checkable && data instanceof Boolean) {
			((Checkable) view).setChecked((Boolean) data);
			bound = true;
		} else if (view instanceof TextView && data instanceof CharSequence) {
			((TextView) view).setText((CharSequence) data);
			bound = true;
		} else if (view instanceof ImageView) {
			if (data instanceof Integer) {
				((ImageView) view).setImageResource((Integer) data);
				return true;
			} else if (data instanceof String) {
				// A String is first tried as a numeric resource id, so "123" gives
				// setImageResource(123); any other string is treated as a URI.
				try {
					((ImageView) view).setImageResource(Integer.parseInt((String) data));
					return true;
				} catch (NumberFormatException nfe) {
					// shall be uri
					String url = (String) data;
					// Any value starting with "http", including "https", goes to the network image
					// loader; other values, such as a content URI, are set on the view directly.
					if (!url.startsWith("http")) {
						((ImageView) view).setImageURI(Uri.parse(url));
					} else { // 真实的网络地址
						ImageLoaderWrapper.getInstance().display((ImageView) view, url);
					}
					return true;
				}
			} else {
				bound = false;
			}
		} else {
			bound = false;
		}
		return bound;
	}

}
