/*
 * Click listener that finishes the image activity it was given, whichever view was clicked.
 */
package com.jd.kepler.nativelib.module.product.ui;

import android.view.View;

class ImageCloseListener implements View.OnClickListener {

    final ImageActivity activity;

    ImageCloseListener(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }

}
