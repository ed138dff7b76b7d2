/*
 * Downloads a URL to a file on a new thread per call. downloadSync does the blocking HTTP request
 * and copy, and download then posts the outcome to a main-looper Handler so the callback runs on
 * the UI thread. Calls share nothing except the NetworkMonitor timeout.
 */
package jd.cdyjy.mommywant.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到本地。
 */
public class DownloadUtil {

    public interface ValueCallback<T> {
        /**
         * Called on the main thread; null means the download failed.
         */
        void onReceiveValue(T value);
    }

    /**
     * Downloads url into target on a background thread and reports target's path, or null on
     * failure (a partial file is removed).
     */
    public static void download(final String url, final File target, final ValueCallback<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result is computed on the worker thread; with a null callback the file is
                // still downloaded but nothing is reported.
                final String result = downloadSync(url, target) ? target.getAbsolutePath() : null;
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onReceiveValue(result);
                        }
                    });
                }
            }
        }).start();
    }

    private static boolean downloadSync(String url, File target) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(NetworkMonitor.timeout);
            conn.setReadTimeout(NetworkMonitor.timeout);
            // Integer division keeps only the hundreds digit, so codes 200 to 299 pass. A 404
            // returns false before the file is opened, leaving target untouched.
            if (conn.getResponseCode() / 100 != 2) {
                return false;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            // An exception after the file was opened leaves a partial file, so it is deleted.
            target.delete();
            return false;
        } finally {
            // Close errors are swallowed so they cannot change the returned result; the connection
            // is released afterwards.
            try {
                if (out != null) out.close();
                if (in != null) in.close();
            } catch (Exception e) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
