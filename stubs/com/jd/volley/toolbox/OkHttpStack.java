// Stand-in for JD's volley fork (com.jd.volley, not served): a volley HttpStack that sends requests with okhttp 2.7.5.
package com.jd.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.jd.framework.network.request.JDFileRequest;
import com.jd.volley.utils.UrlUtil;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OkHttpStack implements HttpStack {

    private final OkHttpClient client;

    public OkHttpStack() {
        client = new OkHttpClient();
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        OkHttpClient call = client.clone();
        int timeoutMs = request.getTimeoutMs();
        call.setConnectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        call.setReadTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        call.setWriteTimeout(timeoutMs, TimeUnit.MILLISECONDS);

        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(UrlUtil.route(request.getUrl()));
        for (Map.Entry<String, String> e : request.getHeaders().entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : additionalHeaders.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        byte[] body = request.getBody();
        switch (request.getMethod()) {
            case Request.Method.DEPRECATED_GET_OR_POST:
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), postBody));
                } else {
                    builder.get();
                }
                break;
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            case Request.Method.POST:
                builder.post(createBody(request, body));
                break;
            case Request.Method.PUT:
                builder.put(createBody(request, body));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.PATCH:
                builder.patch(createBody(request, body));
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
        return toHttpResponse(call.newCall(builder.build()).execute());
    }

    private static RequestBody createBody(Request<?> request, byte[] body) {
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body == null ? new byte[0] : body);
    }

    private static HttpResponse toHttpResponse(Response response) throws IOException {
        BasicHttpResponse result = new BasicHttpResponse(new BasicStatusLine(
                new ProtocolVersion("HTTP", 1, 1), response.code(), response.message()));
        ResponseBody body = response.body();
        BasicHttpEntity entity = new BasicHttpEntity();
        entity.setContent(body.byteStream());
        entity.setContentLength(body.contentLength());
        if (body.contentType() != null) {
            entity.setContentType(body.contentType().toString());
        }
        result.setEntity(entity);
        Headers headers = response.headers();
        for (int i = 0; i < headers.size(); i++) {
            result.addHeader(headers.name(i), headers.value(i));
        }
        return result;
    }

    /** Sends a file download request (GET) and returns the okhttp response; the caller reads and closes its body. */
    public Response performFileRequest(JDFileRequest request, Map<String, String> additionalHeaders) throws IOException {
        OkHttpClient call = client.clone();
        int timeoutMs = request.getTimeoutMs();
        call.setConnectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        call.setReadTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(UrlUtil.route(request.getUrl())).get();
        for (Map.Entry<String, String> e : additionalHeaders.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        Response response = call.newCall(builder.build()).execute();
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("error ResponseCode：" + response.code());
        }
        return response;
    }
}
