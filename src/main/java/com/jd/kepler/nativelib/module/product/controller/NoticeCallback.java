/*
 * Handles the global-notice reply for OverseasTask by storing the parsed result on the model.
 * Unlike the other callbacks it reports no progress code.
 */
package com.jd.kepler.nativelib.module.product.controller;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdGlobalNoticeEntity;

class NoticeCallback extends NetworkErrorHandler {
    final ProductDetailModel.LoadTask.OverseasTask noticeTask;

    NoticeCallback(ProductDetailModel.LoadTask.OverseasTask noticeTask) {
        this.noticeTask = noticeTask;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        // The result replaces the model's globalNotice as is, including null.
        KeplerPdGlobalNoticeEntity result = (KeplerPdGlobalNoticeEntity) response.getResult();
        noticeTask.loadTask.model.globalNotice = result;
    }
}
