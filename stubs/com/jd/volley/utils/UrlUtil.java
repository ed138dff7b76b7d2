// Stand-in for JD's volley fork (com.jd.volley, not served): URL helpers.
package com.jd.volley.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtil {

    /** The hosts the SDK's services are named under, and m.jd.com, the wish detail's product page. */
    private static final Pattern SERVICE_URL = Pattern.compile("https?://([^/?#]+\\.example|m\\.jd\\.com)(.*)");

    public static boolean isHttps(String url) {
        return url != null && url.regionMatches(true, 0, "https:", 0, 6);
    }

    /**
     * Where the system property mommywant.server names a server (http://127.0.0.1:PORT), a request
     * to one of the service hosts goes there, with its host and path kept after the server's
     * address (http and https alike); characters a strict server refuses in a URI ({, }, |, ^,
     * `, \) are escaped there. Otherwise the url stays as it is.
     */
    public static String route(String url) {
        String server = System.getProperty("mommywant.server");
        Matcher m = url == null || server == null ? null : SERVICE_URL.matcher(url);
        if (m == null || !m.matches()) {
            return url;
        }
        StringBuilder routed = new StringBuilder(server).append('/').append(m.group(1));
        for (char c : m.group(2).toCharArray()) {
            if ("{}|^`\\".indexOf(c) >= 0) {
                routed.append('%').append(String.format("%02X", (int) c));
            } else {
                routed.append(c);
            }
        }
        return routed.toString();
    }
}
