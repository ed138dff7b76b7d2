// Stand-in for the JD request signer com.jingdong.app.Sign (not served): signs the named fields with a timestamp.
package com.jingdong.app;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Sign {
    /** Signature version sent as "sv". */
    public static final String VERSION = "100";

    /**
     * Returns st (milliseconds), sv and sign: the MD5 hex of the listed fields joined as
     * key=value with '&', followed by st and sv.
     */
    public static Map<String, String> getSignMap(Map<String, String> params, List<String> keys) {
        String st = String.valueOf(System.currentTimeMillis());
        StringBuilder sb = new StringBuilder();
        if (keys != null) {
            for (String key : keys) {
                String value = params == null ? null : params.get(key);
                sb.append(key).append('=').append(value == null ? "" : value).append('&');
            }
        }
        sb.append("st=").append(st).append("&sv=").append(VERSION);
        Map<String, String> result = new HashMap<String, String>();
        result.put("st", st);
        result.put("sv", VERSION);
        result.put("sign", md5(sb.toString()));
        return result;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
