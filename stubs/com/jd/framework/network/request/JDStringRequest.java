// Stand-in for a class of the JD network library (com.jd.framework.network) that the tree lacks:
// written from its callers, it hands the work on to volley and okhttp.
package com.jd.framework.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * 结果为字符串的请求。method 为 0 (GET) 或 1 (POST)，body 不为空时作为 POST 的请求体。
 */
public class JDStringRequest extends JDRequest<String> {

    private final String body;

    public JDStringRequest(int method, String url, String body) {
        super(method, url);
        this.body = body;
    }

    @Override
    protected String parseData(NetworkResponse response) throws Exception {
        keepResponseInfo(response);
        return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
    }

    @Override
    public byte[] getBody() throws com.android.volley.AuthFailureError {
        if (body != null) {
            try {
                return body.getBytes("UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                return body.getBytes();
            }
        }
        return super.getBody();
    }
}
