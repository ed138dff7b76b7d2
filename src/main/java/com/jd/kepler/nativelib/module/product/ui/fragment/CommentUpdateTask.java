/*
 * Runnable posted by CommentHttpCallback that applies a successful comment load. It first passes
 * the refreshing flag and items to the fragment's onCommentsLoaded. Then it passes the count
 * strings to the fragment's listener, if one is set.
 */
package com.jd.kepler.nativelib.module.product.ui.fragment;

import com.jd.kepler.nativelib.module.product.entity.KeplerPdCommentEntity;

import java.util.ArrayList;

class CommentUpdateTask implements Runnable {

    final ArrayList<KeplerPdCommentEntity.KeplerCommentItem> comments;
    final ArrayList<String> counts;
    final CommentHttpCallback parent;

    CommentUpdateTask(CommentHttpCallback parent, ArrayList<KeplerPdCommentEntity.KeplerCommentItem> comments, ArrayList<String> counts) {
        this.parent = parent;
        this.comments = comments;
        this.counts = counts;
    }

    @Override
    public void run() {
        parent.fragment.onCommentsLoaded(parent.refreshing, comments);
        if (parent.fragment.listener != null) {
            parent.fragment.listener.onImageUrlsReady(counts);
        }
    }
}
