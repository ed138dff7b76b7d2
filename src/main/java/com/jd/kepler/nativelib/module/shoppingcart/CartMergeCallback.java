/*
 * Handles the reply to the cart merge request started by ShoppingController.loadCart. A reply with
 * a non-empty redirect_url is only logged. Otherwise a non-zero errCode shows a two-button dialog
 * whose listeners read this object's activity and reloadCart, and a zero or missing errCode opens
 * the cart page directly.
 */
package com.jd.kepler.nativelib.module.shoppingcart;

import android.text.TextUtils;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.common.utils.JSONObjectProxy;
import com.jd.kepler.nativelib.utils.LogUtils;
import com.jd.kepler.nativelib.widgets.DialogFactory;
import com.jd.kepler.nativelib.widgets.JDDialog;

import org.json.JSONException;

/**
 * 合并购物车回调，处理合并后数据
 */
final class CartMergeCallback implements HttpGroup.HttpEndListener {
	/**
	 * Hosts the failure dialog and is the context passed to openCartPage; CartMergeConfirmListener
	 * also reads it.
	 */
	final BaseKeplerActivity activity;
	final boolean reloadCart;
	
	CartMergeCallback(BaseKeplerActivity activity, boolean reloadCart) {
		this.activity = activity;
		this.reloadCart = reloadCart;
	}

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
    	// 解析返回结果
		JSONObjectProxy json = response.getJson();
		if (json != null) {
			// 是否返回了跳转地址
			String redirectUrl = null;
			// A missing key throws and is only logged, which leaves redirectUrl null so the
			// errCode branch runs.
			try {
				redirectUrl = json.getString("redirect_url");
			} catch (JSONException e) {
				LogUtils.logError("ShoppingController", e.getMessage());
			}
			
			if (!TextUtils.isEmpty(redirectUrl)) {
				LogUtils.logDebug("ShoppingController", redirectUrl);
			} else {
				// This stays 0 when errCode is absent, so such a reply counts as a successful
				// merge.
				int errCode = 0;
				try {
					// 获得errCode
					errCode = json.getInt("errCode");
				} catch (JSONException e) {
					LogUtils.logError("ShoppingController", e.getMessage());
				}
				if (errCode != 0) {
					// 合并失败，询问用户是否继续
					DialogFactory factory = DialogFactory.getInstance();
					final JDDialog twoButtonDialog = factory.createTwoButtonDialog(
							activity, "购物车合并失败，是否继续？", 
							activity.getString(R.string.cancel), activity.getString(R.string.ok));
					
					twoButtonDialog.setLeftButtonListener(new CartMergeCancelListener(this, twoButtonDialog));
					twoButtonDialog.setRightButtonListener(new CartMergeConfirmListener(this, twoButtonDialog));
					twoButtonDialog.show();
					
				} else {
					// 合并成功，打开购物车
					ShoppingController.openCartPage(activity, reloadCart, true);
				}
			}
		}
    }
}
