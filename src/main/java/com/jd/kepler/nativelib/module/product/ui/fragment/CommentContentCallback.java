/*
 * Writes count strings onto the comment tab titles, with tab i taking entry i. The list must hold
 * at least as many entries as the indicator has children, or get throws.
 */
package com.jd.kepler.nativelib.module.product.ui.fragment;

import java.util.ArrayList;

class CommentContentCallback implements CommentListContentFragment.CommentImageCallback {

    final CommentListFragment fragment;

    CommentContentCallback(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImageUrlsReady(ArrayList<String> imageUrls) {
        //更新tab title of 全部/好评/...
        for (int i = 0; i < fragment.tabIndicator.getChildCount(); i++) {
            fragment.tabIndicator.setTabTitle(i, imageUrls.get(i));
        }
    }

}
