/*
 * Uploads one file on a background thread and reports back on the main thread. upload runs put,
 * which chooses the mode from key, streams the file in 8 KB chunks and, for a form upload, keeps
 * the server's trimmed reply in answer. The posted runnable then hands answer, or key when there
 * is none, to whichever of the two callback kinds is set. The callbacks are read only when the
 * result is delivered, not when the upload starts.
 */
package jd.cdyjy.mommywant.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jd.cdyjy.mommywant.http.config.HttpConfig;

/**
 * 上传一个本地文件。
 * 第三个参数是存储的 key (含 "." 时) 或 Content-Type (含 "/" 时): 文件 PUT 到预签名地址, 成功时 key
 * 作为结果交给回调; 否则它是表单字段名 (如 "pic"): 文件以 multipart 表单 POST 到上传接口, 成功时服务器
 * 的回答 (图片地址) 作为结果交给回调。
 */
public class IconUploader {

    public interface Callback {
        void onResult(boolean success, String message);
    }

    private final String url;
    private final String path;
    private final String key;
    private Callback callback;
    private CallbackUtil.ResultCallback resultCallback;
    /**
     * Written by put on the worker thread and read afterwards in the main-thread runnable; it
     * stays null for PUT uploads.
     */
    private String answer;

    public IconUploader(String url, String path, String key) {
        this.url = url;
        this.path = path;
        this.key = key;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Writes the same field as setOnUploadListener, so the later call replaces the earlier
     * listener.
     */
    public void setCallback(CallbackUtil.ResultCallback callback) {
        this.resultCallback = callback;
    }

    public void setOnUploadListener(CallbackUtil.ResultCallback listener) {
        this.resultCallback = listener;
    }

    public void start() {
        upload();
    }

    /**
     * Uploads on a background thread; the callbacks run on the main thread.
     */
    public void upload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = put();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a PUT with key "123.jpg" reports "123.jpg", and a form upload
                        // reports the address the server answered. On failure Callback gets
                        // "upload failed" and ResultCallback gets status 0 with a null response;
                        // its type is always 0.
                        String result = answer != null ? answer : key;
                        if (callback != null) {
                            callback.onResult(success, success ? result : "upload failed");
                        }
                        if (resultCallback != null) {
                            resultCallback.onEvent(success ? 1 : 0, Uri.fromFile(new File(path)), 0, success ? result : null);
                        }
                    }
                });
            }
        }).start();
    }

    private boolean put() {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            File file = new File(path);
            // Form mode applies only to a non-null key with neither "/" nor ".". "pic" posts a
            // multipart form, "123.jpg" is a PUT sent as application/octet-stream, and "image/png"
            // is a PUT with that content type.
            boolean form = key != null && !key.contains("/") && !key.contains(".");
            // A boundary made from the current time in milliseconds separates the single form
            // part.
            String boundary = "----upload" + System.currentTimeMillis();
            conn = (HttpURLConnection) new URL(HttpConfig.route(url)).openConnection();
            conn.setConnectTimeout(NetworkMonitor.timeout);
            conn.setReadTimeout(NetworkMonitor.timeout);
            conn.setDoOutput(true);
            conn.setRequestMethod(form ? "POST" : "PUT");
            conn.setRequestProperty("Content-Type", form ? "multipart/form-data; boundary=" + boundary
                    : key != null && key.contains("/") ? key : "application/octet-stream");
            if (!form) {
                // A PUT announces the file length up front so the body streams without buffering.
                // The length is cast to int.
                conn.setFixedLengthStreamingMode((int) file.length());
            }
            in = new FileInputStream(file);
            OutputStream out = conn.getOutputStream();
            if (form) {
                // The part header names the form field after key and the part after the file's own
                // name. The closing boundary written after the bytes ends the body.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"; filename=\""
                        + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            if (form) {
                out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            }
            out.close();
            // Reading the response code completes the request; a non-2xx code fails without
            // reading the reply.
            if (conn.getResponseCode() / 100 != 2) {
                return false;
            }
            if (form) {
                InputStream reply = conn.getInputStream();
                java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
                while ((n = reply.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                reply.close();
                // The whole reply body, decoded as UTF-8 and trimmed, becomes the result handed to
                // the callbacks.
                answer = body.toString("UTF-8").trim();
            }
            return true;
        } catch (Exception e) {
            // Every failure, including a missing file, only surfaces as success false; no error
            // detail is kept.
            return false;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
