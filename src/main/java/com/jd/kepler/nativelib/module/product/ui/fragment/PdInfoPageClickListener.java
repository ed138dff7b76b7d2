/*
 * Click handler that asks the product page to switch to its info page. It does this by dispatching
 * an event on the EventHub instance keyed by the fragment's pdInfo.mManageKey.
 */
package com.jd.kepler.nativelib.module.product.ui.fragment;

import android.view.View;

import com.jd.kepler.nativelib.module.product.controller.EventHub;

class PdInfoPageClickListener implements View.OnClickListener {
    final PDbaseInfoFragment.PullUpHolder holder;
    final PDbaseInfoFragment fragment;

    PdInfoPageClickListener(PDbaseInfoFragment.PullUpHolder holder, PDbaseInfoFragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventHub.getInstance(fragment.pdInfo.mManageKey).dispatch("pd_ProductDetailActivity", "pd_ProductDetailActivity_toInfoPage");
    }
}
