/*
 * Volley request that decodes the response body, unzipping it when it starts with the gzip magic
 * bytes, then parses the JSON text with JsonUtil into responseType. A parsed EntityBase carrying a
 * non-empty t is handed to saveToken before success is returned with cache metadata from
 * HttpHeaderParser. The result or the error goes once to a ResponseListener or an ErrorListener,
 * after which both references are cleared. Headers are built lazily and ask for gzip, and form
 * parameters come from setParams.
 */
package jd.cdyjy.mommywant.http;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.util.JsonUtil;
import jd.cdyjy.mommywant.util.Logger;
import jd.cdyjy.mommywant.util.NetworkMonitor;

/**
 * 
 * @Description: 使用Gson方式解析Json请求返回数据
 * 
 */
public class GsonRequest<T> extends Request<T> {
    /**
     * Form fields returned by getParams; stays null unless setParams is called.
     */
    private Map<String, String> params;
    private ResponseListener<T> listener;
    private ErrorListener<Exception> errorListener;
    private Type responseType;
    private Map<String, String> headers;

    /**
     * Volley's own error listener is passed as null, so errors reach the caller only through
     * errorListener in deliverError.
     */
    public GsonRequest(int method, String url, ResponseListener<T> listener, ErrorListener<Exception> errorListener,
            Type responseType) {
        super(method, url, null);
        this.listener = listener;
        this.errorListener = errorListener;
        this.responseType = responseType;
        // Zero retries with a backoff multiplier of 1.0, so each request makes a single attempt
        // bounded by NetworkMonitor.timeout.
        this.setRetryPolicy(new DefaultRetryPolicy(NetworkMonitor.timeout, 0, 1.0F));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String json = decodeBody(response.data);
        // decodeBody returns null on any read or gzip failure, and that becomes a ParseError.
        if (json == null) {
            return Response.error(new ParseError(response));
        }
        T returnValue = null;
        if (Logger.debugEnabled) {
            Logger.debug(VolleyLog.TAG, json);
        }
        returnValue = JsonUtil.fromJson(json, responseType);
        if (returnValue instanceof EntityBase) {// 有可能是该服务错误的消息提示
            EntityBase resp = (EntityBase) returnValue;
            if (resp != null && !TextUtils.isEmpty(resp.t)) {
                saveToken(resp.t);
            } else if (resp != null && !TextUtils.isEmpty(resp.code) && !"1002".equals(resp.code)
                    && "1003".equals(resp.code)) {
            }
        }

        // The cache entry is derived from the response headers; Volley stores it only when
        // shouldCache is set on the request.
        return Response.success(returnValue, HttpHeaderParser.parseCacheHeaders(response));
    }

    private void saveToken(String token) {
    }

    @Override
    protected void deliverResponse(T response) {
        // Both listeners are cleared after delivery so the request no longer holds the caller's
        // callbacks.
        listener.onResponse(this, response);
        listener = null;
        errorListener = null;
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        errorListener.onError(error);
        errorListener = null;
        listener = null;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return buildHeaders();
    }

    private Map<String, String> buildHeaders() {
        // Built once and the same map is returned on every call; because gzip is requested,
        // decodeBody must handle compressed bodies.
        if (headers == null) {
            headers = new HashMap<String, String>();
            headers.put("Charset", "UTF-8");
            headers.put("Accept-Encoding", "gzip,deflate");
        }
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    /**
     * 
     * @Description 尝试自己过滤gzip数据
     */
    private String decodeBody(byte[] data) {
        String result = "";
        InputStream is = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            // Marks position 0 so reset can rewind after peeking; the gzip stream then reads from
            // the start of the data, header included.
            bis.mark(2);
            // 取前两个字节
            byte[] header = new byte[2];
            int readCount = bis.read(header);
            // reset输入流到开始位置
            bis.reset();
            // 判断是否是GZIP格式
            int headerData = readMagic(header);

            // Empty data makes read return -1 and leaves header zeroed, so it takes the plain
            // branch and yields an empty string.
            if (readCount != -1 && headerData == 0x1f8b) {// 前两个byte是0x1F 0x8B，那么这个数据就是GZIP格式
                is = new GZIPInputStream(bis);
            } else {
                is = bis;
            }
            // Text is decoded as UTF-8 whatever charset the response headers name, up to 100 chars
            // per read.
            InputStreamReader reader = new InputStreamReader(is, "utf-8");
            char[] buffer = new char[100];
            int readSize;
            StringBuffer sb = new StringBuffer();
            while ((readSize = reader.read(buffer)) > 0) {
                sb.append(buffer, 0, readSize);
            }
            result = sb.toString();
            bis.close();
            reader.close();
        } catch (Exception e) {
            // Any failure, a corrupt gzip stream included, yields null instead of an
            // exception.
            Logger.error(VolleyLog.TAG, e.toString());
            result = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception closeError) {
                    Logger.error(VolleyLog.TAG, closeError.toString());
                }
            }
        }
        return result;
    }

    /**
     * 
     * @Description 将前两个字节组合为int，用于判断GZIP头
     */
    private int readMagic(byte[] headerBytes) {
        // Since & binds tighter than |, this is (b0 << 8) | (b1 & 0xff). Example: bytes 0x1F, 0x8B
        // give 0x1F00 | 0x8B = 0x1F8B. A first byte of 0x80 or more sign-extends to a negative
        // int, which never matches.
        return headerBytes[0] << 8 | headerBytes[1] & 0xff;
    }
}
