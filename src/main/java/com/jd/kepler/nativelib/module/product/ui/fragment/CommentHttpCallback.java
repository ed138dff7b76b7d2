/*
 * Turns a finished comment request into UI work. On success it extracts the comment items and five
 * summary counts and posts a CommentUpdateTask. On an error or any exception while reading the
 * result, it posts a LoadMoreFailedTask instead. The refreshing flag is fixed at construction, and
 * both tasks read it through this callback.
 */
package com.jd.kepler.nativelib.module.product.ui.fragment;

import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdCommentEntity;

import java.util.ArrayList;

class CommentHttpCallback implements HttpGroup.AllListener {

    final CommentListContentFragment fragment;
    final boolean refreshing;

    CommentHttpCallback(CommentListContentFragment fragment, boolean refreshing) {
        this.fragment = fragment;
        this.refreshing = refreshing;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse hResponse) {
        KeplerPdCommentEntity ret = (KeplerPdCommentEntity) hResponse
                .getResult();
        try {
            final ArrayList<KeplerPdCommentEntity.KeplerCommentItem> items = ret.getComments();
            // Order matters here: total, good, general, poor, show. CommentContentCallback gives
            // tab i the title entry i, matching the five comment tabs.
            final ArrayList<String> numbers = new ArrayList<String>();
            numbers.add(String.valueOf(ret.getProductCommentSummary()
                    .getCommentCount()));
            numbers.add(String.valueOf(ret.getProductCommentSummary()
                    .getGoodCount()));
            numbers.add(String.valueOf(ret.getProductCommentSummary()
                    .getGeneralCount()));
            numbers.add(String.valueOf(ret.getProductCommentSummary()
                    .getPoorCount()));
            numbers.add(String.valueOf(ret.getProductCommentSummary()
                    .getShowCount()));

            // List updates are posted through the activity. A null result or summary throws above;
            // the exception is printed and the request is handled as a failed load.
            fragment.activity.postSafely(new CommentUpdateTask(this, items, numbers));
        } catch (Exception e) {
            e.printStackTrace();
            fragment.activity.postSafely(new LoadMoreFailedTask(this));
        }
    }

    @Override
    public void onError(HttpGroup.HttpError error) {
        // Network errors take the same path as a failed parse, so the list is rolled back in the
        // same way.
        fragment.activity.postSafely(new LoadMoreFailedTask(this));
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onProgress(int max, int current) {
    }
}
