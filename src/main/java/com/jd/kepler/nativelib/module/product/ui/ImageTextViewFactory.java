/*
 * ViewSwitcher factory that builds single-line TextViews, aligned to the top and centered
 * horizontally, in the image page text color; unlike the sized factory it leaves the text size at
 * the TextView default.
 */
package com.jd.kepler.nativelib.module.product.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.jd.kepler.nativelib.R;

class ImageTextViewFactory implements ViewSwitcher.ViewFactory {

    final ImageActivity activity;

    ImageTextViewFactory(ImageActivity image) {
        this.activity = image;
    }

    @Override
    public View makeView() {
        // The activity is the view's Context, so each view is styled with that activity's theme.
        TextView t = new TextView(this.activity);
        t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        t.setTextColor(this.activity.getResources().getColor(R.color.product_detail_image_page_textcolor));
        t.setSingleLine(true);
        return t;
    }

}
