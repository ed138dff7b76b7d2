/*
 * Reacts to flips of the content page. Direction 1 passes the global notice to the detail
 * fragment, makes sure the fragment is loaded, records a tab event and shows the snap-to-top view.
 * Direction -1 hides that view, and any other direction does nothing.
 */
package com.jd.kepler.nativelib.module.product.ui;

import android.view.View;

import com.jd.kepler.mta.KpMtaService;
import com.jd.kepler.nativelib.widgets.JDFlipPageLayout;

class TabSwitchListener implements JDFlipPageLayout.PageChangeListener {

    final ProductDetailActivity.ContentPage handler;
    final ProductDetailActivity activity;

    TabSwitchListener(ProductDetailActivity.ContentPage handler, ProductDetailActivity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public void onPageChanged(int direction) {
        if (direction == 1) {
            this.activity.detailFragment.setGlobalNotice(this.activity.productController.getGlobalNotice());
            this.activity.detailFragment.ensureLoaded();
            KpMtaService.trackCustomEvent(this.activity, "MKProductDetail_Tab", null);
            this.activity.snapToTopView.setVisibility(View.VISIBLE);
            // Both branches dispatch the same module and key with opposite values, false when
            // going to direction 1 and true when going back, so the info fragment's pull-detail
            // flag follows the page that is shown.
            this.activity.moduleController.dispatchBoolean("pd_PDInfoFragment", "pd_pdinfofragment_refresh_pull_detail", false);
        } else if (direction == -1) {
            this.activity.snapToTopView.setVisibility(View.GONE);
            this.activity.moduleController.dispatchBoolean("pd_PDInfoFragment", "pd_pdinfofragment_refresh_pull_detail", true);
        }
    }

}
