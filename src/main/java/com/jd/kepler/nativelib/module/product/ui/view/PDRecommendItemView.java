/*
 * One tile in the recommendation pager: bindItem stores the item as the view's tag and fills the
 * image, title and price, and onClick reads that tag back to open the product detail screen for
 * the item's sku. onFinishInflate looks up the three child views and makes the view its own click
 * listener, so bindItem can only run once inflation has finished.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdyoulikeEntity;
import com.jd.kepler.nativelib.module.product.ui.ProductDetailActivity;
import com.jd.kepler.nativelib.utils.images.ImageLoaderWrapper;
import com.jd.kepler.nativelib.utils.ProductNavigator;

/**
 * 相关推荐View
 */
public class PDRecommendItemView extends RelativeLayout implements
		View.OnClickListener {
	private final static String simpleClassName = ProductDetailActivity.class
			.getSimpleName();
	private final static String className = ProductDetailActivity.class
			.getName();

	/**
	 * Only the two-argument constructor assigns this, and both bindItem and onClick read it.
	 */
	private Context context;
	private ImageView image;
	private TextView titleView;
	private TextView priceView;

	// 绑定数据
	public void bindItem(
			final KeplerPdyoulikeEntity.KeplerYouLikeItem youlikeProductModel) {
		// The tag carries the bound item to onClick; binding again replaces it, so a click opens
		// the item bound last.
		this.setTag(youlikeProductModel);
		String url = "http://img14.cdn.example/n2/"
				+ youlikeProductModel.getImg();
		ImageLoaderWrapper.getInstance().display(image, url);
		titleView.setText(youlikeProductModel.getT());
		// A null or empty price clears the text, so a tile that is bound again does not keep an
		// earlier price; otherwise the localized label is put in front of the value, e.g. label +
		// "59.90".
		String jp = youlikeProductModel.getJp();
		if (!TextUtils.isEmpty(jp)) {
			String jd_price = context
					.getString(R.string.product_jd_price_label);
			priceView.setText(jd_price + jp);
		} else {
			priceView.setText("");
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		image = (ImageView) findViewById(R.id.img_1);
		titleView = (TextView) findViewById(R.id.txt_1);
		priceView = (TextView) findViewById(R.id.txt_2);
		this.setOnClickListener(this);
	}

	public PDRecommendItemView(Context context) {
		super(context);
	}

	public PDRecommendItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		KeplerPdyoulikeEntity.KeplerYouLikeItem itemPdyoulike = (KeplerPdyoulikeEntity.KeplerYouLikeItem) v
				.getTag();
		if (itemPdyoulike != null) {
			Bundle bundle = new Bundle();
			// getSku is parsed with Long.valueOf, so a non-numeric sku throws
			// NumberFormatException; the cast on the next line requires the context to be a
			// BaseKeplerActivity.
			bundle.putLong("id", Long.valueOf(itemPdyoulike.getSku()));
			ProductNavigator.openProductDetail((BaseKeplerActivity) context,
					bundle, null);
		}
	}
}
