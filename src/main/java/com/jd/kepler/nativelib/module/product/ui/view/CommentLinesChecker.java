/*
 * Decides from a comment text's line count whether to clip it to two lines and show the expand
 * arrow; TextView only reports a real line count after layout.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.view.View;

class CommentLinesChecker implements Runnable {
    final PDCommentItemView commentItemView;

    CommentLinesChecker(PDCommentItemView commentItemView) {
        this.commentItemView = commentItemView;
    }

    @Override
    public void run() {
        if (commentItemView.contentView.getLineCount() > 2) {
            commentItemView.contentView.setMaxLines(2);
            commentItemView.arrowView.setVisibility(View.VISIBLE);
        } else {
            // Short text still gets the arrow when the item position is above 1 and the item has
            // images: position 2 with images shows it, and position 1 hides it.
            if (commentItemView.position > 1 && commentItemView.hasImages()) {
                commentItemView.arrowView.setVisibility(View.VISIBLE);
            } else
                commentItemView.arrowView.setVisibility(View.GONE);
        }
    }
}
