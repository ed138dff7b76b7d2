/*
 * Handles the address select page's result unless input is locked: it hides the loading indicator,
 * refreshes according to the recall code, and then posts CloseViewTask to close the menu.
 */
package com.jd.kepler.nativelib.module.product.ui;

import com.jd.kepler.nativelib.module.product.ui.page.AddressSelectPage;
import com.jd.kepler.nativelib.utils.LoadingUtils;

class ProductDetailResultCallback implements AddressSelectPage.AddressSelectListener {

    final ProductDetailActivity activity;

    ProductDetailResultCallback(ProductDetailActivity detail) {
        this.activity = detail;
    }

    @Override
    public void onAddressSelected(int recall, String addressName) {
        if (this.activity.inputLocked) {
            return;
        }
        LoadingUtils.hideLoading();
        // Codes 21 and 11 refresh the fragment's info in place, code 20 posts a full refresh, and
        // any other code only closes the menu.
        if (21 == recall || 11 == recall) {
            this.activity.baseInfoFragment.refreshInfo(false);
        } else if (20 == recall) {
            this.activity.postSafely(new ProductDetailRefreshTask(this));
        }
        this.activity.postSafely(new CloseViewTask(this));
    }

}
