/*
 * Any item tap in the suit product list records the same analytics event and opens the packs list.
 * The tapped position and id are not read, so every row acts the same.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.jd.kepler.mta.KpMtaService;

class SuitProductItemClickListener implements AdapterView.OnItemClickListener {
    final PDPromotionItemView suitItemView;

    SuitProductItemClickListener(PDPromotionItemView suitItemView) {
        this.suitItemView = suitItemView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KpMtaService.trackCustomEvent(suitItemView.getContext(), "MKProductDetail_SuitProduct", null);
        suitItemView.openPacksList();
    }
}
