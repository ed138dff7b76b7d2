/*
 * Click listener that forwards each click to the fragment's action listener, reading that field at
 * click time; a click does nothing while the field is null.
 */
package com.jd.kepler.nativelib.module.product.ui;

import android.view.View;

class ImageFragmentActionListener implements View.OnClickListener {

    final ImageActivity.ImageFragment fragment;

    ImageFragmentActionListener(ImageActivity.ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.actionListener != null) {
            this.fragment.actionListener.onAction();
        }
    }

}
