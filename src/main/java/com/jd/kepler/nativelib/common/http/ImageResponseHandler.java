/*
 * Completes mode 5000 image requests by storing the returned bytes as the response body and, for
 * silent requests, pointing the response at a cached image file. A reply served from the network
 * cache reuses the task's existing cache file when there is one. Otherwise, and for every fresh
 * silent reply, cacheImage writes the bytes to cache directory 1. onEnd checks the JD-Code header
 * before any of this.
 */
package com.jd.kepler.nativelib.common.http;

import com.jd.framework.network.JDResponse;
import com.jd.framework.network.request.JDRequest;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.common.utils.ImageCacheUtil;

import java.io.File;

/**
 * 图片加载的回调
 */
class ImageResponseHandler extends NetworkHttpGroup.ResponseHandler<byte[]> {
    final RequestRunnable runnable;

    ImageResponseHandler(RequestRunnable runnable, HttpGroup.RequestConfig params, HttpGroup.RequestTask holder, JDRequest request) {
        // ResponseHandler is an inner class of NetworkHttpGroup, so its constructor is called on
        // the owning group taken from runnable.
        runnable.owner.super(params, holder, request);
        this.runnable = runnable;
    }

    @Override
    public void handleResponse(HttpGroup.HttpResponse response, JDResponse<byte[]> json) throws Exception {
        response.setBody(json.getData());

        if (json.isCache()) {
            if (params.isShowLoading()) {
                String encoding = ImageCacheUtil.getEncoding(json.getData());    // 获取图片编码格式
                response.setEncoding(encoding);
            }
            if (params.isSilent()) {
                File file = holder.getCacheFile();
                if (file != null) {
                    response.setFile(file);
                    response.setTimestamp(file.length());
                } else {
                    cacheImage(response);
                }
            }
        } else {
            if (params.isSilent()) {
                cacheImage(response);
            }
        }
    }

    private void cacheImage(HttpGroup.HttpResponse response) {
        // When cache directory 1 is unavailable nothing is saved and the response keeps no file.
        ImageCacheUtil.CacheDirectory cd = ImageCacheUtil.getCacheDirectory(1);
        if (cd != null) {
            String name = params.getCachePath() + ".image";

            // 存储到本地缓存
            if (response != null && ImageCacheUtil.saveToCache(cd, name, response.takeBody(), 1)) {
                // Reached only when saving succeeds; as on the cached-reply path, the timestamp is
                // set to the file's length in bytes.
                File file = new File(cd.getPath(), name);
                if (params.isShowLoading()) {
                    String encoding = ImageCacheUtil.getFileEncoding(file);     // 获取图片编码格式
                    response.setEncoding(encoding);
                }
                response.setFile(file);
                response.setTimestamp(file.length());
            }
        }
    }

    @Override
    public void onEnd(JDResponse<byte[]> json) {
        //判断jd-code
        try {
            // A JD-Code of 480, 481 or 482 is reported through fireError and ends handling here,
            // so it is never retried and handleResponse does not run.
            runnable.owner.checkJdCode(json.getHeaders());
        } catch (HttpGroup.HttpError e) {
            params.fireError(e);
            return;
        }

        super.onEnd(json);
    }

}
