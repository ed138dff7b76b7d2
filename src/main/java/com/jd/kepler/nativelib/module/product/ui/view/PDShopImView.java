/*
 * Shop entry row on the product detail page. refresh reads the inherited pdInfo's item and sets
 * the label's visibility from the vendor id and sku length. It hides the whole view when there is
 * no shop info. Otherwise it hands the shop info to bindShopInfo, which shows the name, attaches
 * ShopImClickListener with the sku and vendor ids, and loads the logo. initViews must find the
 * child views first, and markBound clears shopInfoLayout, which bindShopInfo needs.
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
import com.jd.kepler.nativelib.module.product.controller.EventHub;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdInfoEntity;
import com.jd.kepler.nativelib.utils.images.ImageLoaderWrapper;

/**
 * 商品详情展示页面-店铺信息入口
 */
public class PDShopImView extends PDBaseLinearView implements
		EventHub.Listener {

	private TextView shopNameView;
	private TextView ziyingView;
	private ImageView shopIcon;
	private RelativeLayout shopInfoLayout;

	@Override
	public void onEvent(String eventId, Bundle bundle) {
	}

	@Override
	protected void initViews() {
		shopInfoLayout = (RelativeLayout) findViewById(R.id.pd_shop_info_layout);
		shopIcon = (ImageView) findViewById(R.id.pd_shop_icon);
		shopNameView = (TextView) findViewById(R.id.pd_shop_name);
		ziyingView = (TextView) findViewById(R.id.pd_shop_ziying);
	}

	/*
	 * 绑定店铺信息
	 */
	private void bindShopInfo(KeplerPdInfoEntity.ShopInfo shopInfo) {
		KeplerPdInfoEntity.ItemInfo itemInfo = pdInfo.getItem();
		// The sku and vendor ids read here are passed to the click listener, so it keeps the
		// values from this bind.
		final String productId = itemInfo.getSkuId();
		final String venderId = itemInfo.getVenderID();
		// A null or empty shop name hides the row and leaves any earlier click listener attached;
		// the logo is loaded in every case.
		if (TextUtils.isEmpty(shopInfo.getName())) {
			shopInfoLayout.setVisibility(View.GONE);
		} else if (TextUtils.isEmpty(shopInfo.getName())) {
			shopInfoLayout.setVisibility(View.GONE);
		} else {
			shopNameView.setText(shopInfo.getName());
			shopInfoLayout.setVisibility(View.VISIBLE);
			shopInfoLayout.setOnClickListener(new ShopImClickListener(this, productId, venderId,
							shopInfo));
		}
		loadLogo(shopInfo.getLogo());
	}

	public void refresh() {
		// getItem and getShopInfo are read without checks, so pdInfo and its item must be set
		// before refresh.
		KeplerPdInfoEntity.ShopInfo shopInfo = pdInfo.getItem().getShopInfo();
		String specialId = pdInfo.getItem().getVenderID();
		// The null check runs before parseInt; a non-numeric venderId throws
		// NumberFormatException. The label is visible when venderId is below 1 or the sku is
		// under 10 characters, and hidden otherwise.
		if (specialId == null || Integer.parseInt(specialId) < 1
				|| pdInfo.getItem().getSkuId().length() < 10) {
			ziyingView.setVisibility(View.VISIBLE);
		} else {
			ziyingView.setVisibility(View.GONE);
		}
		// The label's visibility is set before this check, so it is updated even when the whole
		// view ends up hidden.
		if (null == shopInfo) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
			bindShopInfo(shopInfo);
		}
	}

	public PDShopImView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PDShopImView(Context context) {
		super(context);
	}

	@Override
	public void markBound() {
		super.markBound();
		shopInfoLayout = null;
	}

	@Override
	public Object getValue(String key) {
		return null;
	}

	private void loadLogo(String url) {
		if (!TextUtils.isEmpty(url)) {
			ImageLoaderWrapper.getInstance().display(shopIcon, url);
			shopIcon.setVisibility(View.VISIBLE);
		} else {
			// An empty url hides the icon until a later non-empty url shows it again.
			shopIcon.setVisibility(View.GONE);
		}
	}

	@Override
	protected String getActionName() {
		return "pd_PDShopImView";
	}
}
