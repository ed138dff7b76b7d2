/*
 * Routes a detail-tab click to the fragment's selectTab.
 */
package com.jd.kepler.nativelib.module.product.ui.fragment;

import android.view.View;

class InfoTabClickListener implements View.OnClickListener {
    final PDdetailInfoFragment fragment;

    InfoTabClickListener(PDdetailInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Tab label ids are 2000 plus the index, so id 2001 selects tab 1.
        int i = v.getId() - 2000;
        fragment.selectTab(i);
    }
}
