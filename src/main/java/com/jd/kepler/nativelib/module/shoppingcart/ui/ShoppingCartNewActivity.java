/*
 * Activity whose layout declares the cart fragment; onCreate finds it by id and keeps it, and
 * later activity results and key presses are passed to it only when it is a
 * JDShoppingCartFragment. Each resume reports a Show_CartPages custom event.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.jd.kepler.mta.KpMtaService;
import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;

/*
 * Shopping cart activity hosting JDShoppingCartFragment.
 */
public class ShoppingCartNewActivity extends BaseKeplerActivity {
	private Fragment fragment;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (fragment != null && fragment instanceof JDShoppingCartFragment) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_jd_shopping_fragment);
		FragmentManager manager = getSupportFragmentManager();
		// Null if the layout holds no fragment with this id; both forwarding methods check before
		// use.
		fragment = manager.findFragmentById(R.id.jd_fragment);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (fragment != null && fragment instanceof JDShoppingCartFragment) {
			((JDShoppingCartFragment) fragment).handleKeyDown(keyCode, event);
		}
		// The super result is returned whatever the fragment did, so default key handling still
		// runs after the fragment sees the key.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		/** 上报购物车页面展示事件 */
		KpMtaService.trackCustomEvent(this, "Show_CartPages", null);
	}
}
