/*
 * Runnable that redraws the cart fragment from one loaded cart: it shows the list, hides the empty
 * and pull-refresh views, fills the settle button, share area, promotion tip and price texts, then
 * refreshes list data and expands every group. It works on the fragment's view fields directly, so
 * it belongs on the UI thread.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponse;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseInfo;
import com.jd.kepler.nativelib.utils.LogUtils;

class CartUpdateTask implements Runnable {

	final JDShoppingCartFragment fragment;
	final CartResponseInfo info;
	final CartResponse response;

	CartUpdateTask(JDShoppingCartFragment fragment, CartResponseInfo info,
			CartResponse response) {
		this.fragment = fragment;
		this.info = info;
		this.response = response;
	}

	@Override
	public void run() {
		if (fragment.listView.getVisibility() == View.GONE) {
			fragment.listView.setVisibility(View.VISIBLE);
		}
		// Zero height collapses the empty-cart placeholder instead of hiding it.
		fragment.emptyList.getLayoutParams().height = 0;
		fragment.emptyList.setSwitchHeight(0);
		fragment.pullRefreshScroll.setVisibility(View.GONE);
		double price = fragment.toDouble(info.getPrice());
		double rePrice = fragment.toDouble(info.getRePrice());
		int count = info.getCheckedWareNum();
		String countStr;
		// Counts above 99 are capped as text: 150 shows "99+", 42 shows "42".
		if (count > 99) {
			countStr = "99+";
		} else {
			countStr = ""+ count;
		}
		RelativeSizeSpan shortItemInfoSpan = new RelativeSizeSpan(0.6f);
		SpannableStringBuilder settleTextContent = new SpannableStringBuilder(
				fragment.getString(R.string.settle_accounts_value,
						countStr));
		// Shrinks to 60% every character from index 2 to the end of the formatted settle label,
		// leaving the first two full size.
		settleTextContent.setSpan(shortItemInfoSpan, 2,
				settleTextContent.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		fragment.settleAccountsButton.setText(settleTextContent);
		// Only bit 0 of specialId counts: 3 shows the share layout, 2 hides it but keeps its
		// space.
		if ((info.getSpecialId() & 0x1) == 0x1) {
			fragment.editShareLayout.setVisibility(View.VISIBLE);
		} else {
			fragment.editShareLayout.setVisibility(View.INVISIBLE);
		}
		// 已经勾选了紧急促销的商品
		if (fragment.hasSpecialChecked(info)) {
			fragment.extraMsgText.setText(info.getPanicPromotion()
					.getTip());
			fragment.extraMsgText.setVisibility(View.VISIBLE);
			// The gap is 20 pixels while the tip line shows and 10 otherwise.
			fragment.recommendBottomGap
					.getLayoutParams().height = (int) (10.0f + 10.0f);
		} else {
			fragment.recommendBottomGap
					.getLayoutParams().height = (int) 10.0f;
			fragment.extraMsgText.setVisibility(View.GONE);
		}
		// A zero or negative return price picks the one-value string; otherwise both price and
		// return price are formatted.
		if (rePrice <= 0) {
			fragment.originalReturnPriceText.setText(fragment.getString(
					R.string.cart_count_price_reprice_2,
					fragment.formatPrice(price)));
		} else {
			fragment.originalReturnPriceText.setText(fragment.getString(
					R.string.cart_count_price_reprice,
					fragment.formatPrice(price),
					fragment.formatPrice(rePrice)));
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(
				fragment.getString(R.string.cart_count_price,
						response.getInfo().getPriceShow()));
		// Colors from index 3 to the end, so the label's first three characters keep the default
		// color.
		builder.setSpan(new ForegroundColorSpan(Color
				.parseColor("#ff6f72")), 3, builder.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		fragment.countPriceText.setText(builder);
		fragment.postViews(View.VISIBLE,
				new View[] { fragment.recommendLayout,
						fragment.recommendBottomGap });
		fragment.refreshListData(info, false, fragment.getString(R.string.cart_loading), 2);
		// expand all groups
		fragment.expandAllGroups();
		// Logs milliseconds elapsed since the fragment's createTime.
		LogUtils.logError("购物车",
				"所有同步信息" + (System.currentTimeMillis() - fragment.createTime));
	}
}
