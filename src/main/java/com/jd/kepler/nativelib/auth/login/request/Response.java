/*
 * Immutable result: the constructor fixes the body, header map and status code, and the getters
 * only return them; the map reference is stored as passed in.
 */
package com.jd.kepler.nativelib.auth.login.request;

import java.util.Map;

/**
 * HttpTask 的结果：正文、响应头与状态。状态 1000 为成功，2002 为非 200 的返回，2000 为地址错误，
 * 404 为其他异常。
 */
public class Response {

    /**
     * Keys for the header map; only the content type and the content encoding are told apart.
     */
    public enum HeaderType {
        MIME, ENCODING
    }

    private final String data;
    private final Map<HeaderType, String> headers;
    private final int status;

    public Response(String data, Map<HeaderType, String> headers, int status) {
        this.data = data;
        this.headers = headers;
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public Map<HeaderType, String> getHeaders() {
        return headers;
    }

    public int getStatus() {
        return status;
    }
}
