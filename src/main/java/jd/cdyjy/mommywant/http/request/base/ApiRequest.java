/*
 * Sends a form-encoded POST-style body and turns the reply into an EntityBase. getBody builds the
 * body from the path that setPath supplies. parseNetworkResponse unzips the bytes with decodeBody,
 * then lets the weakly held ResponseParser either pick a Gson type or parse by hand. It reports
 * the entity through onParsed and hands it back to Volley. MultipartRequest reuses decodeBody.
 */
package jd.cdyjy.mommywant.http.request.base;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.util.JsonUtil;
import jd.cdyjy.mommywant.util.Logger;
import jd.cdyjy.mommywant.util.TextHelper;

public class ApiRequest extends JsonRequest<EntityBase> {

    private String url;
    private String path;
    /**
     * Held weakly, so the request does not keep its handler alive; once the handler is collected
     * no entity is produced and the reply ends as a ParseError.
     */
    private WeakReference<ResponseParser> responseHandler;

    public ApiRequest(int method, String cacheKey, String url, Response.Listener<EntityBase> listener,
                      Response.ErrorListener errorListener) {
        super(method, cacheKey, url, listener, errorListener);
        // path starts as the url argument and is replaced through setPath before each send.
        this.path = url;
    }

    public void setResponseHandler(ResponseParser responseHandler) {
        this.responseHandler = new WeakReference<ResponseParser>(responseHandler);
    }

    @Override
    public String getPostBodyContentType() {
        // Returns the same value as getBodyContentType().
        return getBodyContentType();
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    @Override
    protected Response<EntityBase> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = decodeBody(response.data);
            JsonObject rawResponse = JsonUtil.parseJsonObject(json);

            EntityBase entity = null;

            // Runs on Volley's network thread. A non-null type from resolveType makes Gson map the
            // JSON into it; a null type hands the raw object and string to parse.
            ResponseParser provider = responseHandler != null ? responseHandler.get() : null;
            if (provider != null) {
                Type type = provider.resolveType(rawResponse);
                if (type == null) {
                    entity = provider.parse(rawResponse, json);
                } else {
                    entity = JsonUtil.fromJson(json, type);
                }
            }
            // Null here means no handler was reachable or parse returned null; throwing routes it
            // to the catch below, so the error listener gets a ParseError.
            if (entity == null) {
                throw new JsonParseException("no call!!!!!!!!!!");
            }

            // The weak reference is read again since the handler may have been collected
            // meanwhile; onParsed runs before parseVho and before Volley delivers the entity.
            provider = responseHandler != null ? responseHandler.get() : null;
            if (provider != null) {
                provider.onParsed(this, entity);
            }
            entity.parseVho();
            return Response.success(entity,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonParseException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Any exception while reading is logged and leaves the result as the empty string, so callers
     * see empty text rather than an error.
     */
    static String decodeBody(byte[] rawBytes) {
        String result = "";
        InputStream is = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(rawBytes);
            // mark and reset let the decoder read the two sniffed bytes again, so the gzip header
            // is not lost.
            bis.mark(2);
            // 取前两个字节
            byte[] header = new byte[2];
            // readCount is the byte count. For a one-byte body header[1] stays 0, so it cannot
            // match the gzip magic.
            int readCount = bis.read(header);
            // reset输入流到开始位置
            bis.reset();
            // 判断是否是GZIP格式
            int headerData = getShort(header);
            // Gzip 流 的前两个字节是 0x1f8b
            if (readCount != -1 && headerData == 0x1f8b) {
                is = new GZIPInputStream(bis);
            } else {
                is = bis;
            }
            InputStreamReader reader = new InputStreamReader(is, "utf-8");
            char[] data = new char[100];
            int readSize;
            StringBuffer sb = new StringBuffer();
            while ((readSize = reader.read(data)) > 0) {
                sb.append(data, 0, readSize);
            }
            result = sb.toString();
            bis.close();
            reader.close();
        } catch (Exception e) {
            Logger.logError(e.toString());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception closeError) {
                    Logger.logError(closeError.toString());
                }
            }
        }
        return result;
    }

    private static int getShort(byte[] data) {
        // & binds tighter than |, so only the second byte is masked to 0..255: bytes 0x1f, 0x8b
        // give 0x1f00 | 0x8b = 0x1f8b, while a negative first byte gives a negative result that
        // never matches.
        return (data[0] << 8) | data[1] & 0xff;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return defaultHeaders();
    }

    private Map<String, String> headers;

    /**
     * Built on first call and the same map returned afterwards, so a change to it lasts for later
     * calls.
     */
    private Map<String, String> defaultHeaders() {
        if (headers == null) {
            headers = new HashMap<String, String>();
            headers.put("Charset", "UTF-8");
            headers.put("Accept-Encoding", "gzip,deflate");
        }
        return headers;
    }

    @Override
    public byte[] getBody() {
        byte[] body = null;
        // The common query string is combined with path by TextHelper.appendQueryParam; a null
        // result or an encoding failure sends no body.
        String queryString = TextHelper.appendQueryParam(TextHelper.getCommonQueryString(), path);
        if (queryString != null) {
            try {
                body = queryString.getBytes("utf-8");
            } catch (UnsupportedEncodingException uee) {
                VolleyLog.d("Unsupported Encoding while trying to get the bytes of %s using %s",
                        queryString, "utf-8");
            }
        }
        return body;
    }


    @Override
    public String getCacheKey() {
        return url;
    }

    /**
     * BaseRequest sends this same request again for later pages and refreshes, so its listeners
     * stay (volley 1.0.19 drops them when a request finishes).
     */
    @Override
    protected void onFinish() {
    }

    /**
     * BaseRequest calls this on every send after prepare, so the body carries the url current at
     * that moment.
     */
    public void setPath(String path) {
        this.path = path;
    }
}
