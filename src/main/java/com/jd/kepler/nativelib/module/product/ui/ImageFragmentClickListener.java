/*
 * Click listener that passes the fragment's image info to its onImageClick, reading the field at
 * click time rather than at construction.
 */
package com.jd.kepler.nativelib.module.product.ui;

import android.view.View;

class ImageFragmentClickListener implements View.OnClickListener {

    final ImageActivity.ImageFragment fragment;

    ImageFragmentClickListener(ImageActivity.ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onImageClick(this.fragment.imageInfo);
    }

}
