/*
 * Opens ProductDetailActivity, either with a caller-built extras bundle or with one built from a
 * ware id and optional title.
 */
package com.jd.kepler.nativelib.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jd.kepler.nativelib.module.product.entity.SourceEntity;
import com.jd.kepler.nativelib.module.product.ui.ProductDetailActivity;

public class ProductNavigator {

	public static void openProductDetail(Context context, Bundle b,SourceEntity source) {
		if (context != null && b != null) {
			Intent intent = new Intent(context, ProductDetailActivity.class);
			intent.putExtras(b);
			context.startActivity(intent);
		}
	}

	public static void openProductDetail(Context context, Long wareId,
			String title,SourceEntity source) {

		// A null context or wareId starts nothing; the id is stored unboxed under "id", and a null
		// or empty title is left out entirely.
		if (context != null && wareId != null) {
			Bundle b = new Bundle();
			b.putLong("id", wareId);
			if (!TextUtils.isEmpty(title)) {
				b.putString("title", title);
			}

			openProductDetail(context, b,source);
		}

	}

}
