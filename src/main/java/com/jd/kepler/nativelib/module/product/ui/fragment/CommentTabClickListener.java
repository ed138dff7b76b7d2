/*
 * Click handler that opens the comment adapter's image viewer at the stored index over the stored
 * image list. Both values are fixed when the handler is created.
 */
package com.jd.kepler.nativelib.module.product.ui.fragment;

import android.view.View;

import java.util.ArrayList;

class CommentTabClickListener implements View.OnClickListener {
    final int tabIndex;
    final ArrayList imageUrls;
    final CommentListContentFragment.CommentAdapter listener;

    CommentTabClickListener(CommentListContentFragment.CommentAdapter listener, int tabIndex, ArrayList imageUrls) {
        this.listener = listener;
        this.tabIndex = tabIndex;
        this.imageUrls = imageUrls;
    }

    @Override
    public void onClick(View v) {
        listener.showImageViewer(this.tabIndex, imageUrls);
    }
}
