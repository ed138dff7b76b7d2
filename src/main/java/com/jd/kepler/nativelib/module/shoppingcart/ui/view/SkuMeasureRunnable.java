/*
 * Reads the measured widths of a row's layout and three icons, and stores them in static SkuView
 * fields that every row shares. It then computes where the icons start and hands the icons to the
 * owner's updateSpecialIcons.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSku;

class SkuMeasureRunnable implements Runnable {
	final SkuView owner;
	final LinearLayout layout;
	final ImageView firstIcon;
	final ImageView secondIcon;
	final ImageView thirdIcon;
	final CartResponseSku sku;

	SkuMeasureRunnable(SkuView owner, LinearLayout layout,
			ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon,
			CartResponseSku sku) {
		this.owner = owner;
		this.layout = layout;
		this.firstIcon = firstIcon;
		this.secondIcon = secondIcon;
		this.thirdIcon = thirdIcon;
		this.sku = sku;
	}

	public void run() {
		// Measured widths are 0 before a measure pass, so this must run after these views are
		// measured.
		SkuView.contentWidth = layout.getMeasuredWidth();
		SkuView.secondIconThreshold = firstIcon.getMeasuredWidth();
		SkuView.firstIconThreshold = secondIcon.getMeasuredWidth();
		SkuView.thirdIconThreshold = thirdIcon.getMeasuredWidth();

		// With no cut price, the icons start at the full layout width. With one, for example a
		// width of 600, a cutPriceWidth of 100 and 7.5dp becoming 15 px at density 2, they start
		// at 485.
		if (owner.cutPriceWidth == 0) {
			owner.iconStartX = SkuView.contentWidth;
		} else {
			owner.iconStartX = SkuView.contentWidth - owner.cutPriceWidth
					- DensityUtils.dpToPx(7.5F);
		}

		owner.updateSpecialIcons(this.sku, this.secondIcon,
				this.firstIcon, this.thirdIcon, owner.iconStartX);
	}
}
