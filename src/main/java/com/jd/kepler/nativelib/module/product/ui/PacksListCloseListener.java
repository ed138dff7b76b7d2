/*
 * Click listener that finishes the packs list activity it holds, whichever view was clicked.
 */
package com.jd.kepler.nativelib.module.product.ui;

import android.view.View;

class PacksListCloseListener implements View.OnClickListener {

    final ProductPacksListActivity activity;

    PacksListCloseListener(ProductPacksListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
