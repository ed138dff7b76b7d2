/*
 * Handles the reply for CommentTask: stores the response's parsed result as the model's comment
 * and reports progress code 17 as successful.
 */
package com.jd.kepler.nativelib.module.product.controller;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdCommentEntity;

class CommentCallback extends NetworkErrorHandler {
    final ProductDetailModel.LoadTask.CommentTask commentTask;

    CommentCallback(ProductDetailModel.LoadTask.CommentTask commentTask) {
        this.commentTask = commentTask;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        if (commentTask.loadTask.model.comment == null)
            commentTask.loadTask.model.comment = new KeplerPdCommentEntity();
        // Whatever getResult() holds replaces the field, null included, so the object created just
        // above does not survive.
        commentTask.loadTask.model.comment = (KeplerPdCommentEntity) response.getResult();
        commentTask.loadTask.notifyProgress(17, true);
    }
}
