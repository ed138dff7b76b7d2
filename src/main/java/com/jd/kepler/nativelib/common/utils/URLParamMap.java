package com.jd.kepler.nativelib.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 请求参数表，放入的值按给定字符集做 URL 编码
 */
public class URLParamMap extends HashMap<String, String> {

    private static final long serialVersionUID = 1L;

    private final String charsetName;

    public URLParamMap(String charsetName) {
        this.charsetName = charsetName;
    }

    @Override
    public String put(String key, String value) {
        String encoded = value;
        if (value != null) {
            try {
                encoded = URLEncoder.encode(value, charsetName);
            } catch (UnsupportedEncodingException e) {
                encoded = value;
            }
        }
        return super.put(key, encoded);
    }
}
