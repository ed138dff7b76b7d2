/*
 * Runnable HTTP GET or POST task whose subclasses supply query parameters (onBeforeEncode), form
 * body fields (onBeforeBody) and parsing (handleResponse). start() builds fullUrl on the calling
 * thread, may answer from StringCache, and otherwise hands the task to TaskExecutor; run() then
 * fetches on a pool thread with up to four attempts, following 301/302 by rebuilding fullUrl. The
 * outcome is posted to a Handler as a message with what 1, obj this task, arg1 a status constant
 * and arg2 the HTTP code, and the Handler passes it to the MessageListener. status, running, url
 * and fullUrl are shared between the calling thread and the pool thread.
 */
package jd.cdyjy.mommywant.http;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.util.AppUtils;
import jd.cdyjy.mommywant.util.Logger;
import jd.cdyjy.mommywant.util.NetworkMonitor;
import jd.cdyjy.mommywant.util.cache.StringCache;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class HttpTask implements Runnable {
    public String url;
    protected String fullUrl;
    protected ArrayList<BasicNameValuePair> params;
    protected ArrayList<BasicNameValuePair> bodyParams;
    protected Map<String, String> headers;
    protected String requestCharset = "UTF-8";
    protected String responseCharset = "UTF-8";
    protected boolean fromCache = false;
    public String method = "GET";

    protected boolean running = false;
    protected MessageListener listener = null;

    public interface MessageListener {
        public void onMessage(Message msg);
    }

    /**
     * new Handler() binds to the Looper of the thread that constructs the task, so messages are
     * handled on that thread, which must have a Looper.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (listener != null && msg != null && msg.obj != null) {
                listener.onMessage(msg);
            }
        }
    };
    private Canceller canceller = new Canceller();
    /**
     * Status values sent in arg1: 0 for success, 1 while still initial, and negatives for failure,
     * timeout, no network and parse error.
     */
    private static final int INIT = 1;
    private static final int SUCCESS = 0;
    private static final int FAILURE = -1;
    private static final int TIMEOUT = -2;
    private static final int NET_ERROR = -3;
    private static final int PARSE_ERROR = -4;

    protected int status = INIT;

    /**
     * These headers are sent on every attempt; a later addHeader with the same key replaces the
     * value.
     */
    public HttpTask() {
        addHeader("connection", "Keep-Alive");
        addHeader("user-agent", "appmoble/" + AppUtils.getVersionName(ApplicationImpl.getContext()));
        addHeader("accept", "*/*");
    }

    public void onBeforeEncode() { // 子类重载用于添加必要的参数，调用addParam()填充params
    }

    public void clearParams() {
        if (params != null) {
            params.clear();
        }
    }

    /**
     * Params are cleared first and rebuilt by onBeforeEncode, so repeated calls, such as the
     * rebuild after a redirect, do not duplicate them. Any exception during encoding leaves null,
     * and buildUrl then appends no query.
     */
    public String encodeParams() {
        String queryString = null;

        clearParams();
        onBeforeEncode();

        try {
            queryString = readStream(new UrlEncodedFormEntity(params, requestCharset).getContent());
        } catch (Exception e) {
        }

        return queryString;
    }

    public void addParam(String key, int value) {
        addParam(key, String.valueOf(value));
    }

    /**
     * Empty keys and null values are dropped silently; the list is created on first use and keeps
     * insertion order and duplicate keys.
     */
    public void addParam(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            return;
        }
        if (params == null) {
            params = new ArrayList<BasicNameValuePair>();
        }
        params.add(new BasicNameValuePair(key, value));
    }

    public void onBeforeBody() { // 子类重载按需填充bodyParams

    }

    /**
     * Called once per POST attempt in run(), so onBeforeBody runs on each attempt; an encoding
     * exception yields null and no body is written.
     */
    private String encodeBody() {
        String bodyString = null;

        onBeforeBody();

        try {
            bodyString = readStream(new UrlEncodedFormEntity(bodyParams, requestCharset).getContent());
        } catch (Exception e) {
        }

        return bodyString;
    }

    public void addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put(key, value);
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("invalid url");
        }
        fullUrl = buildUrl();
        String cache = fromCache ? StringCache.loadString(ApplicationImpl.getContext(), fullUrl) : null;
        // The cache is read only when fromCache is set. A cached body is parsed on the calling
        // thread and posted as success with no network call. A JSONException from it falls
        // through to a network fetch.
        if (TextUtils.isEmpty(cache)) {
        } else {
            Logger.debug("TAG", "Thread Id:" + Thread.currentThread().getId() + "\r\n cache content:" + cache
                    + "\r\n url:" + fullUrl);
            try {
                // Clearing fromCache first means a later start() of this task always goes to the
                // network, even when the cached body failed to parse.
                fromCache = false;
                handleResponse(cache);
                status = SUCCESS;

                // Cache hits report HTTP code 0, since no request was made.
                postResult(1, status, 0);
                return;
            } catch (JSONException ex) {

            }
        }

        // running stays true until postResult, or until run() returns early on cancellation.
        running = true;
        TaskExecutor.getInstance().execute(this);
    }

    private void postResult(int what, int status, int code) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = what;
            msg.obj = this;
            msg.arg1 = status;
            msg.arg2 = code;
            handler.sendMessage(msg);
        }
        running = false;
    }

    private String buildUrl() {
        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append(url);
        String queryString = encodeParams();
        if (!TextUtils.isEmpty(queryString)) {
            String base = urlBuilder.toString();
            if (base.endsWith("?") || base.endsWith("&")) {
                urlBuilder.append(queryString);
            } else if (base.indexOf('?') >= 0) {
                urlBuilder.append("&").append(queryString);
            } else {
                urlBuilder.append("?").append(queryString);
            }
        }
        return urlBuilder.toString();
    }

    @Override
    public void run() {
        // Resetting status and the cancel flag lets the same task run again; code stays -1 if no
        // response code is ever read.
        status = INIT;
        canceller.reset();
        int code = -1;

        if (NetworkMonitor.isConnected(ApplicationImpl.getContext())) {
            int retryTimes = 4;
            String responseContent = null;
            // retryTimes-- > 0 allows at most four attempts. Failures, timeouts and redirects each
            // consume one; a redirect leaves status unchanged, so if all four attempts redirect,
            // INIT is what gets posted.
            while (status != SUCCESS && retryTimes-- > 0) {
                HttpURLConnection conn = NetworkMonitor.openConnection(ApplicationImpl.getContext(), fullUrl);
                Logger.log("TAG", "Thread Id:" + Thread.currentThread().getId() + "\r\n url:" + fullUrl);
                if (conn != null) {
                    InputStream is = null;
                    try {
                        responseContent = null;
                        // headers is never null here because the constructor always adds entries.
                        Iterator<Map.Entry<String, String>> iter = headers.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<String, String> entry = iter.next();
                            conn.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                        conn.setConnectTimeout(60000);
                        conn.setUseCaches(false);
                        conn.setDoInput(true);
                        conn.setReadTimeout(60000);
                        // Redirects are handled by the loop so the new Location goes through
                        // buildUrl and gets the query parameters again.
                        conn.setInstanceFollowRedirects(false);
                        // With an empty body neither doOutput nor the request method is set, so
                        // the connection keeps its default GET.
                        if (method.equals("POST")) {
                            String bodyString = encodeBody();
                            if (!TextUtils.isEmpty(bodyString)) {
                                Logger.log("TAG",
                                        "Thread Id:" + Thread.currentThread().getId() + "\r\n body:" + bodyString);
                                conn.setDoOutput(true);
                                conn.setRequestMethod(method);
                                byte[] requestBytes = bodyString.getBytes(responseCharset);
                                conn.setRequestProperty("Content-Length", Integer.toString(requestBytes.length));
                                DataOutputStream writer = new DataOutputStream(conn.getOutputStream());
                                writer.write(requestBytes);
                                writer.flush();
                                writer.close();
                            }
                        }
                        // A cancellation raises InterruptedException, caught below as FAILURE;
                        // once the cancelled flag is set, every later attempt fails the same way
                        // and run() stops before posting.
                        canceller.throwIfCancelled();
                        code = conn.getResponseCode();
                        Logger.log("TAG", "Thread Id:" + Thread.currentThread().getId() + "\r\n responseCode:" + code);
                        canceller.throwIfCancelled();
                        // 200 through 206 count as success; onHeaders sees the headers before the
                        // body is read.
                        if (code >= HttpURLConnection.HTTP_OK && code <= HttpURLConnection.HTTP_PARTIAL) {
                            onHeaders(conn.getHeaderFields());
                            is = conn.getInputStream();
                            if (is != null) {
                                responseContent = readStream(is);
                                status = SUCCESS;
                            } else {
                                status = FAILURE;
                            }
                        } else if (HttpURLConnection.HTTP_MOVED_TEMP == code
                                || HttpURLConnection.HTTP_MOVED_PERM == code) {
                            onHeaders(conn.getHeaderFields());
                            String location = conn.getHeaderField("Location");
                            if (!TextUtils.isEmpty(location)) {
                                // url itself is overwritten, so buildUrl appends the query to the
                                // new location, and later starts of this task begin from it.
                                url = location;
                                fullUrl = buildUrl();
                            }

                        } else {
                            status = FAILURE;
                        }
                    } catch (Exception e) {
                        // Both timeout kinds map to TIMEOUT; every other exception, cancellation
                        // included, maps to FAILURE, and the loop retries while attempts remain.
                        if (e instanceof ConnectTimeoutException
                                || e instanceof SocketTimeoutException) {
                            status = TIMEOUT;
                        } else {
                            status = FAILURE;
                        }
                    } finally {
                        // Runs after each attempt so every connection is disconnected before the
                        // next one opens.
                        try {
                            if (is != null) {
                                is.close();
                                is = null;
                            }
                        } catch (IOException e) {
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                } else {
                    status = FAILURE;
                }
            }

            // handleResponse runs here on the pool thread, whereas cache hits are parsed on the
            // thread calling start().
            if (status == SUCCESS) {
                if (!TextUtils.isEmpty(responseContent)) {
                    Logger.log("TAG", "Thread Id:" + Thread.currentThread().getId() + "\r\n responseContent:"
                            + responseContent);
                    try {
                        handleResponse(responseContent);
                    } catch (JSONException ex) {
                        status = PARSE_ERROR;
                    }
                } else {
                    // A 2xx response with an empty body is reported as FAILURE.
                    status = FAILURE;
                }
            }

        } else {
            // Without connectivity no attempt is made and code stays -1.
            status = NET_ERROR;
        }

        try {
            // A cancelled task posts nothing, so its listener is never called.
            canceller.throwIfCancelled();
        } catch (InterruptedException e) {
            running = false;
            return;
        }

        postResult(1, status, code);
    }

    /**
     * Joins lines with \n and drops the final line terminator; for example a\r\nb\n becomes a\nb.
     * A null stream is logged and raises NullPointerException.
     */
    private String readStream(InputStream stream) throws IOException, NullPointerException {
        String str = "";

        if (stream == null) {
            Logger.log("TAG", "Thread Id:" + Thread.currentThread().getId() + "\r\n stream; null");
            throw new NullPointerException();
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, responseCharset));
        StringBuffer strbuffer = new StringBuffer();
        String line = reader.readLine();
        while (line != null) {
            strbuffer.append(line);
            line = reader.readLine();
            if (line != null) {
                strbuffer.append("\n");
            }
        }
        str = strbuffer.toString();

        return str;
    }

    /**
     * Parsing hook: it runs on the pool thread for network results and on the calling thread for
     * cache hits; a JSONException becomes PARSE_ERROR, or for a cached body, a network fetch.
     */
    public void handleResponse(String str) throws JSONException {
    }

    /**
     * Lets another thread stop run() by setting cancelled; run() checks it before and after
     * reading the response code and before posting.
     */
    public class Canceller {
        public volatile boolean cancelled = false;

        private boolean isCancelled() {
            // Thread.interrupted() also clears the thread's interrupt status, so an interrupt is
            // seen by only one check.
            return cancelled || Thread.interrupted();
        }

        public void throwIfCancelled() throws InterruptedException {
            if (isCancelled()) {
                throw new InterruptedException("User was cancelled the thread");
            }
        }

        public void reset() {
            cancelled = false;
        }
    }

    /**
     * Hook called on the pool thread with the response headers of 2xx and 301/302 responses.
     */
    public void onHeaders(Map<String, List<String>> headers) {
    }
}
