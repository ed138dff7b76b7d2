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

/**
 * 上传一个本地文件到预签名地址 (HTTP PUT)。
 * 第三个参数是存储的 key 或 Content-Type (含 "/" 时): 成功时 key 作为结果交给回调。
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

    public IconUploader(String url, String path, String key) {
        this.url = url;
        this.path = path;
        this.key = key;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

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
                        if (callback != null) {
                            callback.onResult(success, success ? key : "upload failed");
                        }
                        if (resultCallback != null) {
                            resultCallback.onEvent(success ? 1 : 0, Uri.fromFile(new File(path)), 0, success ? key : null);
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
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(NetworkMonitor.timeout);
            conn.setReadTimeout(NetworkMonitor.timeout);
            conn.setDoOutput(true);
            conn.setRequestMethod("PUT");
            conn.setRequestProperty("Content-Type", key != null && key.contains("/") ? key : "application/octet-stream");
            conn.setFixedLengthStreamingMode((int) file.length());
            in = new FileInputStream(file);
            OutputStream out = conn.getOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            return conn.getResponseCode() / 100 == 2;
        } catch (Exception e) {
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
