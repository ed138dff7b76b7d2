package jd.cdyjy.mommywant.http;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jd.cdyjy.mommywant.http.protocal.HttpConstant;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * The request API of the protocol classes (http/protocal/T*), run by HttpTask: addUrlSubJoin
 * fills the query, addBodies the form body, parse reads the response, getHeader sees the response
 * headers. The listener gets what 1, arg1 the status (0 success) and obj this request.
 */
public class BaseRequest extends HttpTask {

    /**
     * Root of the request callbacks; the other callback types extend it.
     */
    public interface OnEventListener extends MessageListener {
    }

    public String mMethod = "GET";
    public String mRequestUrl;
    public String mRealRequestUrl;
    public int mOpCode = HttpConstant.NETWORK_ACCESS_DEFAULT;
    public boolean mWannaCache = false;

    /**
     * Clears the results of an earlier run; called before each execute.
     */
    public void reset() {
        mOpCode = HttpConstant.NETWORK_ACCESS_DEFAULT;
    }

    /**
     * 子类重载，调用addUrlSubJoin(key, value)添加URL参数
     */
    public void addUrlSubJoin() {
    }

    public void addUrlSubJoin(String key, String value) {
        addParam(key, value);
    }

    public void addUrlSubJoin(String key, int value) {
        addParam(key, value);
    }

    /**
     * 子类重载，调用addBodies(key, value)添加body参数
     */
    public void addBodies() {
    }

    public void addBodies(String key, String value) {
        // Same rules as addParam: empty keys and null values are dropped.
        if (key == null || key.length() == 0 || value == null) {
            return;
        }
        if (bodyParams == null) {
            bodyParams = new ArrayList<BasicNameValuePair>();
        }
        bodyParams.add(new BasicNameValuePair(key, value));
    }

    public void addBodies(String key, int value) {
        addBodies(key, String.valueOf(value));
    }

    public void clearBody() {
        if (bodyParams != null) {
            bodyParams.clear();
        }
    }

    public void setRequestProperty(String key, String value) {
        addHeader(key, value);
    }

    /**
     * Response headers of a 2xx or redirect response.
     */
    public void getHeader(Map<String, List<String>> headers) {
    }

    public void parse(String response) throws JSONException {
    }

    public void setOnEventListener(final OnEventListener listener) {
        if (listener == null) {
            setListener(null);
            return;
        }
        setListener(new MessageListener() {
            @Override
            public void onMessage(Message msg) {
                mOpCode = msg.arg1;
                listener.onMessage(msg);
            }
        });
    }

    public void execute() {
        execute(false);
    }

    /**
     * @param wannaCache true reads a cached response first and stores a successful one
     */
    public void execute(boolean wannaCache) {
        reset();
        mWannaCache = wannaCache;
        fromCache = wannaCache;
        method = mMethod;
        url = mRequestUrl;
        start();
        mRealRequestUrl = fullUrl;
    }

    @Override
    public void onBeforeEncode() {
        addUrlSubJoin();
    }

    @Override
    public void onBeforeBody() {
        addBodies();
    }

    @Override
    public void onHeaders(Map<String, List<String>> headers) {
        getHeader(headers);
    }

    @Override
    public void handleResponse(String str) throws JSONException {
        // A response read from the cache comes with fromCache cleared, so it is not stored again.
        mWannaCache = fromCache;
        mRealRequestUrl = fullUrl;
        mOpCode = HttpConstant.NETWORK_ACCESS_SUCCESS;
        parse(str);
    }
}
