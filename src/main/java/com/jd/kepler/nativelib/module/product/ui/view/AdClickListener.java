/*
 * Handles a tap on the product detail advertisement: it records a custom analytics event against
 * the information view's context, then opens the stored ad address through the shared web view
 * service.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.view.View;

import com.jd.kepler.mta.KpMtaService;
import com.jd.kepler.nativelib.auth.login.KeplerApiManager;

class AdClickListener implements View.OnClickListener {
    final PDInformationView informationView;
    final String adUrl;

    AdClickListener(PDInformationView informationView, String adUrl) {
        this.informationView = informationView;
        this.adUrl = adUrl;
    }

    @Override
    public void onClick(View v) {
        KpMtaService.trackCustomEvent(informationView.getContext(), "MKProductDetail_Advertisement", null);
        KeplerApiManager.getWebViewService().openWebViewPageByType4(adUrl);
    }
}
