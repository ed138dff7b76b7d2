/*
 * Handles mode 1000 replies. It unwraps a JavaScript call wrapper from the reply text, keeps that
 * text as the content type and optionally runs the authorisation check. When a model class is
 * given, it parses the text with Gson into the response's result.
 */
package com.jd.kepler.nativelib.common.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.framework.network.JDResponse;
import com.jd.framework.network.request.JDRequest;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdCouponListEntity;
import com.jd.kepler.nativelib.utils.StringUtils;

/**
 * 请求返回的数据格式化时
 */
class StringResponseHandler extends NetworkHttpGroup.ResponseHandler<String> {
    final Class modelClass;
    final RequestRunnable runnable;

    StringResponseHandler(RequestRunnable runnable, HttpGroup.RequestConfig params, HttpGroup.RequestTask holder, JDRequest request, Class modelClass) {
        runnable.owner.super(params, holder, request);
        this.runnable = runnable;
        this.modelClass = modelClass;
    }

    @Override
    public void handleResponse(HttpGroup.HttpResponse response, JDResponse<String> json) throws Exception {
        // 根据SDK具体后端返回的接口，处理jsonpCallback
        String contentType = json.getData();

        // The auth check and Gson both read the unwrapped text, not the raw reply.
        contentType = StringUtils.unwrapJsCall(contentType);

        response.setContentType(contentType);

        //判断是否可重新尝试登录
        if (holder.getRequest().isRetainable() == true) {
            // Only retainable requests are checked. The result is ignored, so an auth-needed reply
            // is still parsed below.
            HttpResponseTool.checkSucceed(this, contentType, holder.getRequest().getContext());
        }
        Object o;
        if (modelClass != null) {
            Gson gson = new Gson();
            o = gson.fromJson(contentType, modelClass);
            if (o != null) {
                response.setResult(o);
            } else {
                // A null result, which Gson gives for empty input, fails with error code 3, except
                // for KeplerPdCouponListEntity, whose result is simply left unset. The thrown
                // HttpError reaches ResponseHandler.onEnd, which may resend the request.
                if (modelClass != KeplerPdCouponListEntity.class) {
                    HttpGroup.HttpError httpE = new HttpGroup.HttpError();
                    httpE.setErrorCode(3);
                    httpE.setMessage("想序列化对象但是得不到对象！o==null");
                    throw httpE;
                }
            }

        }else {
            // Without a model class no result is set; only empty text fails, with error code 3.
            if (TextUtils.isEmpty(contentType)) {
                HttpGroup.HttpError httpE = new HttpGroup.HttpError();
                httpE.setErrorCode(3);
                httpE.setMessage("没有可用的序列化json数组！");
                throw httpE;
            }
        }
    }

}
