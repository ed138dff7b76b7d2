// Stand-in for JD's volley fork (com.jd.volley, not served): URL helpers.
package com.jd.volley.utils;

public class UrlUtil {

    public static boolean isHttps(String url) {
        return url != null && url.regionMatches(true, 0, "https:", 0, 6);
    }
}
