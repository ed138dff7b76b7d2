/*
 * Handles a tap on a shop group's brand info. Unless the owning ShopGroupView reports a rapid tap,
 * it writes the shop's vender id, shop id and vender name into a JSON object and stores the JSON
 * text in a new Bundle under brand.json.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.os.Bundle;
import android.view.View;

import com.jd.kepler.nativelib.utils.LogUtils;

import org.json.JSONObject;

class BrandInfoClick implements View.OnClickListener {
	final ShopGroupView owner;

	BrandInfoClick(ShopGroupView owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		if (!owner.isRapidTap()) {
			Bundle bundle = new Bundle();
			JSONObject object = new JSONObject();
			try {
				object.put("venderId", owner.shop.getVenderId());
				object.put("shopId", owner.shop.getShopId());
				object.put("shopname", owner.shop.getVenderName());
				bundle.putString("brand.json", object.toString());
			} catch (Exception e) {
				LogUtils.logError(ShopGroupView.TAG, " -->> " + e.getMessage());
			}
		}
	}
}
