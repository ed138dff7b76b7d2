/*
 * ViewSwitcher factory that builds each child as a single-line TextView, aligned to the top and
 * centered horizontally, in the image page text color and at the size given to the constructor.
 */
package com.jd.kepler.nativelib.module.product.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.jd.kepler.nativelib.R;

class ImageSizedTextViewFactory implements ViewSwitcher.ViewFactory {

    final ImageActivity activity;
    final float textSize;

    ImageSizedTextViewFactory(ImageActivity image, float textSize) {
        this.activity = image;
        this.textSize = textSize;
    }

    @Override
    public View makeView() {
        TextView t = new TextView(this.activity);
        t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // setTextSize(float) takes scaled pixels, so a textSize of 14 gives 14sp text.
        t.setTextSize(textSize);
        t.setTextColor(this.activity.getResources().getColor(R.color.product_detail_image_page_textcolor));
        t.setSingleLine(true);
        return t;
    }

}
