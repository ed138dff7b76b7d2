/*
 * Runs HttpGroup requests on the shared JD network request queue. startTask numbers the request
 * and hands it to an AddThread. execute wraps the task in a RequestRunnable, which builds a
 * request for its mode and calls executeRequest or executeFileRequest to copy the RequestConfig
 * settings onto it and enqueue it. ResponseHandler subclasses receive the queue callbacks, turn
 * replies into an HttpResponse through handleResponse, and report start, end, cancel and error to
 * the RequestConfig listeners. Failed attempts share retryCount under a lock on the group: it
 * allows two resends before an error is reported, and any success resets it.
 */
package com.jd.kepler.nativelib.common.http;

import com.jd.framework.network.JDNetworkHelper;
import com.jd.framework.network.JDResponse;
import com.jd.framework.network.JDResponseListener;
import com.jd.framework.network.error.JDError;
import com.jd.framework.network.error.JDHttpsError;
import com.jd.framework.network.file.JDFileGuider;
import com.jd.framework.network.file.JDFileResponseListener;
import com.jd.framework.network.request.JDFileRequest;
import com.jd.framework.network.request.JDRequest;
import com.jd.kepler.nativelib.common.thread.TaskThread;
import com.jd.kepler.nativelib.common.utils.DownloadOptions;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.utils.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NetworkHttpGroup extends HttpGroup {
    static final String TAG = NetworkHttpGroup.class.getSimpleName();
    /**
     * This count belongs to the group, so its requests share two retries in total, not two each,
     * until one of them succeeds or finally fails.
     */
    private int retryCount = 0;

    /**
     * Mode given to requests that set none: 1000 parses the JSON reply.
     */
    int defaultRequestMode = 1000;

    public NetworkHttpGroup(LoadState loadState) {
        super(loadState);
    }

    /**
     * Listener for mode 500 downloads. The response carries the downloaded File, a pause is
     * reported through fireStart, and progress goes to fireProgress.
     */
    class FileResponseHandler extends ResponseHandler<File> implements JDFileResponseListener<File> {

        public FileResponseHandler(RequestConfig params, RequestTask holder, JDRequest<File> request) {
            super(params, holder, request);
        }

        @Override
        protected void handleResponse(HttpResponse response, JDResponse<File> json) {
            response.setFile(json.getData());
        }

        @Override
        public void onPause() {
            params.fireStart();
        }

        @Override
        public void onProgress(int downloadProgress, int totalSize) {
            params.fireProgress(downloadProgress, totalSize);
        }

    }

    /**
     * Maps the config's cache mode to the request library's cache model: 1 becomes 2, 2 becomes 3,
     * 3 becomes 4 and 4 becomes 1. Any other value, including 0, becomes 0.
     */
    private int toCacheModel(int cacheModel) {
        int mode = 0;

        switch (cacheModel) {
            case 1:
                mode = 2;
                break;
            case 2:
                mode = 3;
                break;
            case 3:
                mode = 4;
                break;
            case 4:
                mode = 1;
                break;
            default:
                break;
        }
        return mode;
    }

    /**
     * Copies the download options into a JDFileGuider. Space 1 is kept, and every other value,
     * including 2, becomes 2.
     */
    private JDFileGuider toFileGuider(DownloadOptions options) {
        JDFileGuider jdFileGuider = new JDFileGuider();

        jdFileGuider.setAvailableSize(options.getAvailableSize());
        jdFileGuider.setChildDirName(options.getChildDirName());
        jdFileGuider.setFileName(options.getFileName());
        jdFileGuider.setImmutable(options.isImmutable());
        jdFileGuider.setInternalType(options.getInternalType());
        jdFileGuider.setMode(options.getMode());

        switch (options.getSpace()) {
            case 1:
                jdFileGuider.setSpace(1);
                break;
            case 2:
                jdFileGuider.setSpace(2);
                break;
            default:
                jdFileGuider.setSpace(2);
                break;
        }
        jdFileGuider.setTotalSize(options.getTotalSize());

        return jdFileGuider;
    }

    /**
     * 默认是无需header的
     */
    final void executeFileRequest(RequestTask task, RequestConfig params, JDFileRequest request, JDResponseListener listener) {
        // The listener must implement JDFileResponseListener, as FileResponseHandler does, or this
        // cast throws ClassCastException.
        request.setResponseListener((JDFileResponseListener) listener);
        // 设置setSequence、SavePath、setBreakpointTransmission等参数
        request.setSequence(params.getSequence());
        request.setSavePath(toFileGuider(params.getDownloadOptions()));
        request.setBreakpointTransmission(params.isBreakpointTransmission());
        request.setTimeoutMs(params.getTimeout());
        request.setStartPosBreakpointTransmission(params.getStartPosBreakpointTransmission());

        task.setFileRequest(request);

        // Attempts include the first try, so attempts 3 gives 2 library retries and attempts 1
        // gives none.
        request.setMaxNumRetries(params.getAttempts() - 1);     // 设置重试次数
        request.setAttemptsTime(params.getAttemptsTime());

        if (DomainNameSwitch.disableDomainName) {
            request.setUseDomainName(false);
        } else {
            request.setUseDomainName(true);
        }

        JDNetworkHelper.getGlobalJDRequestQueue().add(request);
    }

    final <T> void executeRequest(RequestTask task, RequestConfig params, String url, JDRequest<T> request, JDResponseListener listener) {

        // 同一地址的验证码请求连续超过10次时直接报错
        if ((5000 - params.getRequestMode()) == 0) {
            if (url.equals(userAgent)) {
                requestCount++;
            } else {
                requestCount = 0;
            }
            userAgent = url;
            if (requestCount > 10) {
                HashMap<String, String> extraInfo = new HashMap<>();
                extraInfo.put("function", "duplicatePic");
                extraInfo.put("url", url);
                extraInfo.put("postData", "");
                extraInfo.put("httpResp", "0");
                extraInfo.put("errCode", "0");
                extraInfo.put("verifyCode", "");
                extraInfo.put("exception", "");
                extraInfo.put("errType", "1");
                // The failure goes to the listener's onError instead of being thrown, and the
                // request is never enqueued.
                listener.onError(new JDError(new Exception("duplicatePic : " + url)));
                return;
            }
        }
        request.setResponseListener(listener);

        // set params
        request.setUseCookies(params.isUseCookies());
        request.setParams(params.getParams());
        request.setCacheModel(toCacheModel(params.getCacheMode()));
        // A cache time of 0 or less leaves the request's own default in place.
        if (params.getCacheTime() > 0) {
            request.setCacheTime(params.getCacheTime());
        }
        request.setCacheKey(params.getCachePath());
        request.setMaxNumRetries(params.getAttempts() - 1);     // 设置重试次数
        request.setTimeoutMs(params.getTimeout());
        // Priority comes from maxRetry: 500, 1000 and 5000 map to LOW, NORMAL and HIGH, and
        // anything else maps to null.
        request.setPriority(toPriority(params.getMaxRetry()));
        request.setSequence(params.getSequence());

        if (DomainNameSwitch.disableDomainName) {
            request.setUseDomainName(false);
        } else {
            request.setUseDomainName(true);
        }
        request.setHeader(params.getHeaders());

        task.setTag(request.getTag());

        JDNetworkHelper.getGlobalJDRequestQueue().add(request);
    }

    private JDRequest.Priority toPriority(int priority) {
        JDRequest.Priority jdPriority = null;
        switch (priority) {
            case 500:
                jdPriority = JDRequest.Priority.LOW;
                break;
            case 1000:
                jdPriority = JDRequest.Priority.NORMAL;
                break;
            case 5000:
                jdPriority = JDRequest.Priority.HIGH;
                break;
            default:
                break;
        }
        return jdPriority;
    }

    // 补全默认的请求模式和优先级后执行
    void applyDefaultsAndExecute(RequestTask task) {
        // A request mode of 0 becomes defaultRequestMode. A maxRetry of 0 is then set to the mode
        // when the mode is 500, 1000 or 5000. Mode 8000 keeps 0, which toPriority maps to null and
        // execute passes to the pool.
        RequestConfig request = task.getRequest();
        if (request.getRequestMode() == 0) {
            request.setRequestMode(defaultRequestMode);
        }
        if (request.getMaxRetry() == 0) {
            switch (request.getRequestMode()) {
                case 500:
                    request.setMaxRetry(500);
                    break;
                case 1000:
                    request.setMaxRetry(1000);
                    break;
                case 5000:
                    request.setMaxRetry(5000);
                    break;
                default:
                    break;
            }
        }
        execute(task);
    }

    /**
     * Base listener for every request kind. Subclasses only fill the HttpResponse, while this
     * class handles start, cancel, errors, retries and the final callback.
     */
    public abstract class ResponseHandler<T> implements JDResponseListener<T> {

        protected RequestConfig params;
        protected RequestTask holder;
        protected JDRequest<T> request;
        /**
         * True once retryOrFail has resent this handler's request; onStart reads it.
         */
        protected boolean retried = false;

        public ResponseHandler(RequestConfig params, RequestTask holder, JDRequest<T> request) {
            this.params = params;
            this.holder = holder;
            this.request = request;
        }

        /**
         * Re-adds the same request object to the global queue without touching retryCount or
         * retried.
         */
        public void resend() {
            JDNetworkHelper.getGlobalJDRequestQueue().add(request);
        }

        /**
         * Reads and updates the shared counter under the group lock, then acts outside it.
         * Starting from 0, the first and second failures resend (count 1, then 2), and the third
         * fires the error and resets the count to 0. onRetry runs in both cases.
         */
        protected void retryOrFail(HttpError error) {
            boolean retry;
            synchronized (NetworkHttpGroup.this) {
                retry = retryCount < 2;
                if (retry) {
                    retryCount++;
                } else {
                    retryCount = 0;
                }
            }
            if (retry) {
                retried = true;
                JDNetworkHelper.getGlobalJDRequestQueue().add(request);
            } else {
                params.fireError(error);
            }
            onRetry();
        }

        @Override
        public void onCancel() {
            params.fireCancel();
        }

        @Override
        public void onStart() {
            // Only the first attempt calls params.cancel() and the start listener; retries skip them.
            if (!retried) {
                params.cancel();
                params.fireStart();
            }
        }

        @Override
        public void onError(JDError error) {
            // HTTPS errors go to onRequestFailed and skip the retry path. Every other library
            // error is wrapped in an HttpError and may be resent.
            if (error instanceof JDHttpsError) {
                onRequestFailed(params, error.getCause());
            } else {
                retryOrFail(new HttpError(error));
            }
        }

        /**
         * 处理服务器返回结果
         */
        protected abstract void handleResponse(HttpResponse response, JDResponse<T> json) throws Exception;

        @Override
        public void onEnd(JDResponse<T> json) {
            // The response type comes from the config, and fromCache records whether the library
            // served the reply from its cache.
            HttpResponse response = new HttpResponse(params.getResponseType());
            response.setFromCache(json.isCache());

            // Only an HttpError is retried. Any other exception is logged and reported through
            // fireError.
            try {
                handleResponse(response, json);
            } catch (Exception e) {
                LogUtils.logError(TAG, " handleResponse出错 请求 " + params.getUrl() + " 时，出现" + e.getMessage());
                if (e instanceof HttpError) {
                    retryOrFail((HttpError) e);
                } else {
                    params.fireError(new HttpError(new JDError(e)));
                }
                return;
            }

            // A success resets the shared count, so a later failure in any request of the group
            // gets two resends again.
            synchronized (NetworkHttpGroup.this) {
                retryCount = 0;
            }

            params.fireEnd(response);

            onRetry();
        }
    }

    //检查jd-code
    protected void checkJdCode(Map<String, String> headers) throws HttpError {
        // The header is looked up as "JD-Code" and then as "jd-code", and a missing header passes.
        // The value is wrapped in brackets, so 481 becomes "[481]". For 480, 481 and 482 an
        // HttpError with error code 2 is thrown, carrying the bracketed text; "0" and any other
        // value pass.
        String jdCode = headers.get("JD-Code");
        if (jdCode == null) {
            //兼容部分小写
            jdCode = headers.get("jd-code");
        }
        if (jdCode != null) {
            jdCode = "[" + jdCode + "]";
            if (!"[0]".equals(jdCode)) {
                if ("[481]".equals(jdCode) || "[480]".equals(jdCode) || "[482]".equals(jdCode)) {
                    HttpError httpE = new HttpError();
                    httpE.setErrorCode(2);
                    httpE.setValidDataErrorCode(jdCode);
                    throw httpE;
                }

            }
        }
    }

    private void onRequestFailed(RequestConfig request, Throwable e) {

    }

    @Override
    public RequestTask startTask(RequestConfig request) {
        // loginState is raised before each task and given to the config as its app id, so each
        // started task gets the next number.
        loginState++;
        request.setAppId(loginState);
        RequestTask requestTask = new RequestTask(request);
        final ResponseDispatcher dispatcher = request.getReadyListener();

        // The task is returned at once while the AddThread runs; the task field keeps the most
        // recent one.
        final AddThread addThread = new AddThread(this, dispatcher, request, requestTask);
        addThread.start();
        task = requestTask;
        return requestTask;
    }

    @Override
    protected void execute(RequestTask task) {
        RequestConfig request = task.getRequest();

        RequestRunnable requestRunnable = new RequestRunnable(this, task, request);

        // Preload requests get their own named thread. Others go to the shared pool with maxRetry
        // as the second argument.
        if (request.isPreload()) {
            Thread runtimeThread = new Thread(requestRunnable);
            runtimeThread.setName("HttpGroup_isTopPriority");
            runtimeThread.start();
        } else {
            TaskThread.getSharedPool().submit(requestRunnable, request.getMaxRetry());
        }
    }

}
