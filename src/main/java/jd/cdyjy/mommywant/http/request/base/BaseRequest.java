/*
 * Holds one API call's settings and drives its life. Fluent setters configure it, and send builds
 * or reuses an ApiRequest and queues it through RequestManager. This object serves as that
 * request's listener, error listener and ResponseParser. While parsing, resolveType or parse
 * produces the entity and onParsed runs onResult and the RequestCallback; on delivery, the outcome
 * goes to the weakly held ResponseListener. requesting blocks a second send until a reply, error
 * or cancel. cacheable is set true by a successful reply and false by send, cancel or an error;
 * PagedRequest reads it.
 */
package jd.cdyjy.mommywant.http.request.base;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

import jd.cdyjy.mommywant.http.RequestManager;
import jd.cdyjy.mommywant.http.config.HttpConfig;
import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.http.request.base.parser.EntityParser;
import jd.cdyjy.mommywant.util.Logger;

public class BaseRequest implements Response.ErrorListener, Response.Listener<EntityBase>, ResponseParser {

    protected String tag;
    protected int requestId;
    public String url;

    private int method = Request.Method.POST;
    private Type responseType;
    private EntityParser parser;
    private RequestCallback callback;
    private ApiRequest volleyRequest;
    private String cacheKey;
    private boolean requesting = false;
    /**
     * Weak, so once the listener is collected, outcomes are dropped without notice.
     */
    private WeakReference<ResponseListener> listener;
    protected boolean cacheable = true;

    public BaseRequest(ResponseListener listener) {
        this.listener = new WeakReference<ResponseListener>(listener);
    }

    /**
     * Hook run by send before url is copied into the request; subclasses rebuild url here.
     */
    protected void prepare() {
    }

    protected void onResult(EntityBase entity) {

    }

    public boolean cancel() {
        boolean success = false;
        // Clearing requesting lets send run again, and send then replaces the canceled ApiRequest.
        // The result is true only when a request had been built.
        requesting = false;
        cacheable = false;
        if (volleyRequest != null) {
            volleyRequest.cancel();
            success = true;
        }
        return success;
    }

    /**
     * Returns false while an earlier send is still pending. Only a response, an error or cancel
     * clears requesting. The ApiRequest is built on the first send and again after cancel, so
     * method, cacheKey, tag and retry policy are fixed until then.
     */
    public boolean send() {
        if (requesting) {
            return false;
        }

        cacheable = false;
        requesting = true;
        if (volleyRequest == null || volleyRequest.isCanceled()) {
            volleyRequest = new ApiRequest(method, cacheKey, url, this, this);
            if (TextUtils.isEmpty(tag)) {
                // With no tag the Volley tag is the Integer requestId; tag "12" with id 3 gives
                // "12:3".
                volleyRequest.setTag(Integer.valueOf(requestId));
            } else {
                volleyRequest.setTag(tag + ":" + requestId);
            }
            volleyRequest.setResponseHandler(this);
            // Zero retries and backoff 0, so each send is a single attempt bounded by
            // HttpConfig.timeout.
            volleyRequest.setRetryPolicy(new DefaultRetryPolicy(HttpConfig.timeout, 0,
                    0.0F));
        }
        // prepare must precede setPath so a url rebuilt by a subclass reaches the body.
        prepare();
        volleyRequest.setPath(url);
        volleyRequest.setShouldCache(false);
        RequestManager.getInstance().addRequest(volleyRequest);
        return true;
    }

    @Override
    public void onParsed(ApiRequest request, EntityBase parsedResponse) {
        onResult(parsedResponse);
        if (callback != null) {
            callback.onRequestResult(this, parsedResponse);
        }
    }

    @Override
    public Type resolveType(JsonObject rawResponse) {
        // A non-null type makes ApiRequest use Gson and skip parse.
        return responseType;
    }

    @Override
    public EntityBase parse(JsonObject rawResponse, String rawString) {
        // Without a parser this returns null, which ApiRequest reports as a ParseError.
        return parser == null ? null : parser
                .parseJsonObject(this, rawResponse, rawString);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.debug("myTag", " onErrorResponse -->:\n" + error);
        requesting = false;
        cacheable = false;
        ResponseListener listener = this.listener.get();
        if (listener != null) {
            listener.onFailure(requestId, null, error);
        }
    }

    @Override
    public void onResponse(EntityBase response) {
        requesting = false;
        cacheable = true;
        ResponseListener listener = this.listener.get();
        if (listener != null) {
            // An entity failing isValide is reported through onFailure with a null exception.
            if (response.isValide()) {
                listener.onSuccess(requestId, response);
            } else {
                listener.onFailure(requestId, response, null);
            }
        }

    }

    public BaseRequest setCacheKey(String key) {
        // An empty key keeps the previous one.
        if (!TextUtils.isEmpty(key)) {
            this.cacheKey = key;
        }
        return this;
    }

    public BaseRequest setResponseType(Type type) {
        this.responseType = type;
        return this;
    }

    public BaseRequest setParser(EntityParser parser) {
        this.parser = parser;
        return this;
    }

    public BaseRequest setCallback(RequestCallback callback) {
        this.callback = callback;
        return this;
    }

    public BaseRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public BaseRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public BaseRequest setRequestId(int requestId) {
        this.requestId = requestId;
        return this;
    }
}
