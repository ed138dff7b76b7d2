/*
 * String helpers for URL parsing, text cleanup and error logging. Most helpers catch their own
 * exceptions and return a fallback, such as an empty map, an empty string or the input unchanged.
 * Most of them also pass the failure to logThrowable, which forwards its stack-trace text to
 * ErrorReporter.
 */
package com.jd.kepler.nativelib.auth.sdk.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class StringUtil {

    public static Map<String, String> parseQuery(final String iurl) {
        Map<String, String> parammap = new HashMap<String, String>();
        try {
            String query = extractQuery(iurl);
            if (query != null) {
                // Example: "a.com/x?k=1&flag&z=" gives {k=1, flag="", z=""}. Empty segments are
                // skipped, extra '=' parts after the value are dropped, a later duplicate key
                // overwrites an earlier one, and values are not URL-decoded.
                String[] pairs = query.split("[&]");
                for (final String param : pairs) {
                    String[] keyValue = param.split("[=]");
                    if (keyValue.length > 1) {
                        parammap.put(keyValue[0], keyValue[1]);
                    } else if (!"".equals(keyValue[0])) {
                        parammap.put(keyValue[0], "");
                    }

                }
            }
        } catch (Exception e) {
            logThrowable(e.fillInStackTrace());
        }
        return parammap;
    }

    private static String extractQuery(final String url) {
        String query = null;
        try {
            // Only the text between the first and second '?' counts as the query, and a
            // '#fragment' stays attached to the last value. A null url throws here and gives null.
            String[] urlparts = url.trim().split("[?]");
            if (url.trim().length() > 1 && urlparts.length > 1 && urlparts[1] != null) {
                query = urlparts[1];
            }
        } catch (Exception e) {
            logThrowable(e.fillInStackTrace());
        }
        return query;
    }

    /**
     * Exceptions raised while reporting are swallowed, so a logging call does not throw back into
     * its caller.
     */
    public static void logThrowable(final Throwable t1) {
        try {
            ErrorReporter.report(stackTraceToString(t1));
        } catch (final Exception e2) {
        }
    }

    public static String getSkuId(final String iurl) {
        String skuId = "";
        try {
            // The argument is parsed as JSON object text; a missing skuId or invalid JSON gives
            // "".
            JSONObject json = new JSONObject(iurl);
            skuId = json.optString("skuId", "");
        } catch (Exception e) {

            logThrowable(e.fillInStackTrace());

        }

        return skuId;
    }


    public static String stackTraceToString(final Throwable thr) {
        String stackTrace = "";
        try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            thr.printStackTrace(printWriter);
            printWriter.close();
            stackTrace = writer.toString();
        } catch (final Exception ignored) {

        }
        return stackTrace;
    }

    public static String getHost(final String iurl) {
        String host = "";
        try {
            // Uri.parse does not validate its input; a string with no scheme and authority has a
            // null host, which is returned as "".
            Uri uri = Uri.parse(iurl);
            host = uri.getHost();
            if (host == null) {
                host = "";
            }

        } catch (Exception ignored) {
            host = "";
            logThrowable(ignored.fillInStackTrace());
        }
        return host;
    }


    public static String normalizeBrackets(final String iText) {
        String normalizedList = iText;
        try {
            // replaceAll takes regexes, but these full-width brackets and the exclamation mark are
            // not regex metacharacters, so each one is matched literally; the result is trimmed at
            // the end.
            String list = iText.replaceAll("【", "[");
            list = list.replaceAll("】", "]");
            list = list.replaceAll("！", "!");
            // 把书名号去了
            Pattern p = Pattern.compile("[『』]");
            Matcher m = p.matcher(list);
            list = m.replaceAll("");

            normalizedList = list.trim();
        } catch (Exception e) {
            logThrowable(e.fillInStackTrace());
        }

        return normalizedList;
    }

    public static String urlDecode(final String iUrl) {
        return Uri.decode(iUrl);
    }

    /**
     * 把全角字符串转换为半角字符串
     */
    public static String toHalfWidth(final String QJstr) {
        char[] c = QJstr.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uff00' && c[i] < '\uff5f') {
                c[i] = (char) (c[i] - 65248);

            }
        }

        return new String(c);
    }

    /**
     * URLEncode
     */
    public static String urlEncode(final String url) {
        String rst = "";
        // Null and empty input both give "" without calling the encoder; URLEncoder turns spaces
        // into '+', not %20.
        if (TextUtils.isEmpty(url)) {
            rst = "";
        } else {
            try {
                rst = URLEncoder.encode(url, "utf-8");
            } catch (Exception e) {
                logThrowable(e.fillInStackTrace());
                rst = "";
            }
        }
        return rst;
    }
}
