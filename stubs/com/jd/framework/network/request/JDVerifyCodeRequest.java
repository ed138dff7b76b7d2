// Stand-in for a class of the JD network library (com.jd.framework.network) that the tree lacks:
// written from its callers, it hands the work on to volley and okhttp.
package com.jd.framework.network.request;

import com.android.volley.NetworkResponse;

/**
 * 结果为原始字节（图片、验证码）的请求。
 */
public class JDVerifyCodeRequest extends JDRequest<byte[]> {

    public JDVerifyCodeRequest(int method, String url) {
        super(method, url);
    }

    @Override
    protected byte[] parseData(NetworkResponse response) throws Exception {
        keepResponseInfo(response);
        return response.data;
    }
}
