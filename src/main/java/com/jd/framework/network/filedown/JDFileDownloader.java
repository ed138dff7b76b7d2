/*
 * Downloads a file described by a JDFileRequest on one background thread and writes it to a path
 * chosen by the request's JDFileGuider, reporting through the request's JDFileResponseListener.
 * down opens the connection through either OkHttpStack or HttpURLConnection. The HttpURLConnection
 * path goes through getUrlConnection, which follows redirects itself. down then hands the body
 * stream to saveFile. saveFile picks the target file and copies the stream with one of two
 * readAsFile variants: a seek-and-append one for resumed (Range) downloads and a plain overwrite
 * one. The request doubles as the stop controller, polled between chunks, and each copy that
 * saveFile completes ends with onEnd or, when stopped, onPause.
 */
package com.jd.framework.network.filedown;

import android.content.Context;
import android.util.Log;

import com.jd.framework.network.JDResponse;
import com.jd.framework.network.error.JDError;
import com.jd.framework.network.error.JDHttpsError;
import com.jd.framework.network.file.JDFileGuider;
import com.jd.framework.network.file.JDFileResponseListener;
import com.jd.framework.network.file.JDStopController;
import com.jd.framework.network.request.JDFileRequest;
import com.jd.framework.network.toolbox.JDVolley;
import com.jd.volley.VolleyLog;
import com.jd.volley.toolbox.OkHttpStack;
import com.jd.volley.utils.UrlUtil;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载工具类。
 */
public class JDFileDownloader {
    static final String TAG = JDFileDownloader.class.getSimpleName();
    //下载的buffer大小，16K
    private static final int BUFFER_SIZE = 16 * 1024;
    //http重定向最大次数
    private static final int MAX_REDIRECT_COUNT = 5;
    /**
     * One worker thread, so queued downloads run one after another in submission order rather than
     * in parallel.
     */
    private static final int THREAD_NUM = 1;
    private static final String CHARSET = "UTF-8";
    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully built object
     * to other threads.
     */
    private static volatile JDFileDownloader instance;
    /**
     * Only created when JDVolley.isUseOkHttp is true at construction time, otherwise null; this is
     * the stack down hands to getResponseByOkHttp.
     */
    OkHttpStack okHttpStack;

    private JDFileDownloader() {
        if (JDVolley.isUseOkHttp) {
            okHttpStack = new OkHttpStack();
        }

    }

    /**
     * 创建HttpURLConnection 连接
     */
    private HttpURLConnection createConnection(JDFileRequest request, boolean isBreakpointTransmission) throws Exception {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(UrlUtil.route(request.getUrl())).openConnection();
            urlConnection.setConnectTimeout(request.getTimeoutMs());
            urlConnection.setReadTimeout(request.getTimeoutMs());
            urlConnection.setRequestProperty("Charset", CHARSET);
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            // Redirects are turned off so getUrlConnection can follow them itself, counting hops
            // and updating the request's URL.
            urlConnection.setInstanceFollowRedirects(false);
            //设置断点续传
            if (isBreakpointTransmission) {
                // "bytes=N-" asks for everything from offset N to the end, e.g. offset 1048576
                // gives "bytes=1048576-"; a server honoring it answers 206, which getUrlConnection
                // accepts alongside 200.
                urlConnection.setRequestProperty("Range", "bytes=" + request.getStartPosBreakpointTransmission() + "-");
                urlConnection.setRequestProperty("Accept-Encoding", "");
            } else {
                // identity asks the server not to compress the body, so the bytes read are the
                // file's bytes and match its Content-Length.
                urlConnection.setRequestProperty("Accept-Encoding", "identity");
            }
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
        } catch (Exception e) {
            if (VolleyLog.DEBUG) {
                e.printStackTrace();
            }
            // Rethrown after optional logging so the retry loop in down sees the failure.
            throw e;
        }
        return urlConnection;
    }

    /**
     * Double-checked locking: the lock is only taken while instance is still null.
     */
    public static JDFileDownloader getInstance() {
        if (instance == null) {
            synchronized (JDFileDownloader.class) {
                if (instance == null) {
                    instance = new JDFileDownloader();
                }
            }
        }
        return instance;
    }

    final Response getResponseByOkHttp(final JDFileRequest request, OkHttpStack okHttpStack) throws Exception {
        // Same headers as createConnection, so OkHttp and HttpURLConnection downloads send
        // equivalent requests, including the Range offset for resumed downloads.
        Map<String, String> additionalHeaders = new HashMap();
        additionalHeaders.put("Charset", CHARSET);
        additionalHeaders.put("Connection", "Keep-Alive");
        if (request.isBreakpointTransmission()) {
            additionalHeaders.put("Range", "bytes=" + request.getStartPosBreakpointTransmission() + "-");
            additionalHeaders.put("Accept-Encoding", "");
        } else {

            additionalHeaders.put("Accept-Encoding", "identity");
        }
        return okHttpStack.performFileRequest(request, additionalHeaders);

    }

    /**
     * 创建UrlConnection 并对301,302等跳转链接做处理
     */
    final HttpURLConnection getUrlConnection(JDFileRequest request) throws Exception {
        HttpURLConnection urlConnection = createConnection(request, request.isBreakpointTransmission());

        if (VolleyLog.DEBUG) {
            Log.d(TAG, "ResponseCode:" + urlConnection.getResponseCode());
        }
        int redirectCount = 0;
        // normally, 3xx is redirect
        while (urlConnection.getResponseCode() / 100 == 3 && redirectCount < MAX_REDIRECT_COUNT) {
            // Location is resolved against the request's current URL, so a relative target such as
            // "/files/a.zip" keeps the scheme and host of the previous hop.
            String redirectUrl = new URL(new URL(request.getUrl()), urlConnection.getHeaderField("Location")).toString();
            if (VolleyLog.DEBUG) {
                Log.d(TAG, "redirectUrl:" + redirectUrl);
            }
            // The request itself is updated, so later hops, retries and the https check in down
            // all see the latest redirect target.
            request.setUrl(redirectUrl);
            // 校验跳转地址，非法时抛出MalformedURLException
            new URL(redirectUrl);
            // The old connection is dropped before the next hop opens; each hop reuses the same
            // Range and encoding settings.
            urlConnection.disconnect();
            urlConnection = createConnection(request, request.isBreakpointTransmission());
            redirectCount++;
        }

        // Only 200 and 206 count as success; any other code closes the connection and throws,
        // which down reports through onError.
        if (!(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK || urlConnection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL)) {
            if (VolleyLog.DEBUG) {
                Log.d(TAG, "requestID:" + request.getSequence() + ",下载失败，ResponseCode:" + urlConnection.getResponseCode());
            }
            JDError e;
            if (urlConnection.getResponseCode() / 100 == 3) {
                e = new JDError("Too many redirects!");
            } else {
                e = new JDError("error ResponseCode：" + urlConnection.getResponseCode());
            }
            urlConnection.disconnect();
            throw e;
        }
        return urlConnection;
    }

    private void readAsFile(InputStream input, File output, long currentLength, JDFileResponseListener<File> listener,
                            long availableSize, JDStopController stopController) throws IOException {
        // Opened read-write so bytes from an earlier partial download are kept and new data lands
        // after them.
        RandomAccessFile tmpFile = new RandomAccessFile(output, "rw");
        try {
            tmpFile.seek(currentLength);
            int len = 0;
            // Starts at the resume offset so progress shows the total bytes on disk, not just
            // bytes from this session.
            int currentSize = (int) currentLength;
            // Starting at 0 makes the first chunk always report; after that progress goes out at
            // most once every 500 ms, so the final count may not be reported before the loop ends.
            long progressDealTime = 0;
            byte[] buffer = new byte[BUFFER_SIZE];

            while ((len = input.read(buffer)) != -1) {
                // Checked after a read, so the chunk just read when a stop is requested is not
                // written and the file ends at the last written chunk.
                if (stopController.isStop()) {
                    break;
                }
                tmpFile.write(buffer, 0, len);
                currentSize += len;
                if (listener != null) {
                    long curTime = System.currentTimeMillis();
                    if (curTime - progressDealTime > 500) {
                        listener.onProgress(Long.valueOf(availableSize).intValue(), currentSize);
                        progressDealTime = curTime;
                    }
                }
            }
        } finally {
            tmpFile.close();
        }
    }

    /**
     * Overwriting variant: counts from zero and reports progress after every chunk, with no time
     * throttle; it neither closes the input nor the output, leaving that to callers.
     */
    private void readAsFile(InputStream input, FileOutputStream output, JDFileResponseListener<File> listener,
                            long availableSize, JDStopController stopController) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int len = 0;
        int currentSize = 0;
        while ((len = input.read(buffer)) != -1) {

            if (stopController.isStop()) {
                break;
            }
            output.write(buffer, 0, len);
            currentSize += len;
            if (listener != null) {
                listener.onProgress(Long.valueOf(availableSize).intValue(), currentSize);
            }
        }
    }

    final void saveFile(JDFileRequest request, Context context, boolean isBreakpointTransmission,
                        JDFileResponseListener<File> listener, long availableSize, InputStream input) throws IOException {
        // The save path is a strategy object, not a file; it gets the expected size before
        // resetSaveFileParam and getFileSavePath choose where the file goes.
        JDFileGuider saveDirStrategy = request.getSavePath();
        saveDirStrategy.setAvailableSize(availableSize);
        JDFileService.resetSaveFileParam(request, context, saveDirStrategy, saveDirStrategy.isImmutable(),
                saveDirStrategy.getSpace());
        //获取文件保存的路径
        File availableSaveDir = JDFileService.getFileSavePath(saveDirStrategy, context);

        // A null path is treated as lack of storage space: onError is sent and neither onEnd nor
        // onPause follows. The input stream is left for down to close.
        if (availableSaveDir == null) {
            listener.onError(new JDError("Not enough storage space！"));
            if (VolleyLog.DEBUG) {
                Log.d(TAG, "requestID:" + request.getSequence() + ",下载失败，存储空间不足！");
            }
            return;
        }
        if (isBreakpointTransmission) {
            //带断点传输的下载
            readAsFile(input, availableSaveDir, request.getStartPosBreakpointTransmission(), listener, saveDirStrategy.getAvailableSize(), request);
        } else {
            FileOutputStream outputStream = new FileOutputStream(availableSaveDir);
            try {
                readAsFile(input, outputStream, listener, saveDirStrategy.getAvailableSize(), request);
            } finally {
                outputStream.close();
            }
            //如果是不带断点下载的情况下，且中途停止下载了，要删除本地文件
            if (request.isStop()) {
                availableSaveDir.delete();
            }
        }
        //如果没有提前停止下载，就成功了
        if (!request.isStop()) {
            JDResponse<File> networkResponse = new JDResponse<File>();
            networkResponse.setData(availableSaveDir);
            listener.onEnd(networkResponse);
        } else {
            listener.onPause();
        }
    }

    public void down(final JDFileRequest request, final Context context, final boolean isOpenHttps) {
        // Work runs on the single-thread executor, so this returns at once and all listener
        // callbacks arrive on that worker thread.
        executorService.execute(new Runnable() {

            @Override
            public void run() {
                //设置下载优先级较低
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
                Response okHttpResponse = null;
                HttpURLConnection urlConnection = null;
                //是否断点传输的下载
                boolean isBreakpointTransmission = request.isBreakpointTransmission();
                JDFileResponseListener<File> listener = request.getResponseListener();
                listener.onStart();
                // Attempts are capped at three: getMaxNumRetries of 0 gives 1 attempt, 1 gives 2,
                // and 5 is capped to 2, giving 3.
                int maxRetries = Math.min(2, request.getMaxNumRetries()) + 1;
                for (int i = 0; i < maxRetries; i++) {
                    try {
                        if (VolleyLog.DEBUG) {
                            Log.d(TAG, "retry:" + i + ",RequestUrl:" + request.getUrl());
                        }
                        if (isOpenHttps) { //okhttp支持
                            okHttpResponse = getResponseByOkHttp(request, okHttpStack);
                        } else {
                            urlConnection = getUrlConnection(request);
                        }

                        // The first successful connection ends the loop; only connection setup is
                        // retried, never the transfer.
                        break;
                    } catch (Exception e) {
                        if (VolleyLog.DEBUG) {
                            e.printStackTrace();
                        }
                        //检查下载链接是不是https，如果是，要重试https连接
                        if (UrlUtil.isHttps(request.getUrl())) {
                            if (VolleyLog.DEBUG) {
                                Log.e(TAG, "errorInfo:" + e.toString());
                            }
                            listener.onError(new JDHttpsError(e));
                            continue;
                        } else {
                            if (e instanceof JDError) {
                                listener.onError((JDError) e);
                            } else {
                                listener.onError(new JDError(e));
                            }
                        }
                        return;
                    }

                }
                //重试次数用完仍未建立连接，错误已回调
                if (okHttpResponse == null && urlConnection == null) {
                    return;
                }
                InputStream input;
                try {
                    long contenLength;
                    if (isOpenHttps) {
                        input = okHttpResponse.body().byteStream();
                        contenLength = okHttpResponse.body().contentLength();
                    } else {
                        input = urlConnection.getInputStream();
                        // Both length calls give -1 when the server sends no length; the value is
                        // passed on unchanged as the progress total.
                        contenLength = urlConnection.getContentLength();
                    }

                    try {
                        saveFile(request, context, isBreakpointTransmission, listener, contenLength, input);
                        if (VolleyLog.DEBUG) {
                            Log.d(TAG, "downsuccess:" + request.getUrl());
                        }
                    } finally {
                        // Runs whether saveFile finished, stopped or threw, so the stream and
                        // connection are released on every path.
                        input.close();
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                } catch (IOException e) {
                    if (VolleyLog.DEBUG) {
                        e.printStackTrace();
                    }
                    // Read or write failures during the transfer end the download with a single
                    // onError; nothing is retried at this stage.
                    listener.onError(new JDError(e));
                }
            }
        });
    }

    /**
     * Instance field initializers run before the constructor body regardless of position, so the
     * pool exists as soon as getInstance returns.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(THREAD_NUM);

}
