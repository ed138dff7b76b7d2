/*
 * Handles a tap on a shop group's cart check. Past the owner's rapid-tap guard, it hides the
 * holder's red point if it is shown. It then shows the combine tip for the shop when the native
 * login is active, or opens the login page in a web view otherwise.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

import com.jd.kepler.nativelib.auth.login.KeplerApiManager;
import com.jd.kepler.nativelib.auth.login.LoginConfig;
import com.jd.kepler.nativelib.auth.sdk.util.AuthPreferences;
import com.jd.kepler.nativelib.module.shoppingcart.util.ShoppingCartManager;

class CartCheckClick implements View.OnClickListener {
	final ShopGroupView owner;
	final ShopGroupView.ShopGroupHolder holder;

	CartCheckClick(ShopGroupView owner, ShopGroupView.ShopGroupHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	public void onClick(View view) {
		if (!owner.isRapidTap()) {
			if (this.holder.redPointView.getVisibility() == View.VISIBLE) {
				this.holder.redPointView.setVisibility(View.GONE);
			}
			if(AuthPreferences.getInstance().isNativeLoggedIn()){
				ShoppingCartManager.showCombineTip(owner.activity, owner.shop);
			}else{

				// A logged-out user is sent to LoginConfig's URL instead of seeing the tip.
				KeplerApiManager.getWebViewService().openWebViewPageByType4(LoginConfig.getInstance().getUrl());
			}
		}
	}
}
