/*
 * Static helpers for strings and request parameters, each usable on its own: null or empty
 * fallbacks, reading an intent extra through a fragment, case-insensitive keyword colouring,
 * URL-encoded query strings, base64 bitmap decoding, filling a MaInitCommonInfo and joining
 * SparseArray values. getCommonQueryString is the one composed path, feeding buildCommonParams
 * into toQueryString. No state is shared beyond the CHARSET used for encoding.
 */
package jd.cdyjy.mommywant.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.SparseArray;

import com.jingdong.jdma.minterface.MaInitCommonInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.config.HttpConfig;
import jd.wjlogin_sdk.common.WJLoginHelper;

public class TextHelper {
    /**
     * Encoding handed to URLEncoder by toQueryString.
     */
    private static String CHARSET = "UTF-8";

    /**
     * The default is kept only when the fragment is null, the key empty, or there is no activity
     * or intent; otherwise getStringExtra's result is returned, which is null when the key is
     * absent.
     */
    public static String getIntentExtra(Fragment fragment, String key, String defaultValue) {
        String result = defaultValue;
        if (fragment != null && !TextUtils.isEmpty(key)) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null && activity.getIntent() != null) {
                result = activity.getIntent().getStringExtra(key);
            }
        }
        return result;
    }

    public static String stringOrDefault(CharSequence value, String defaultValue) {
        return value != null ? value.toString() : defaultValue;
    }

    /**
     * Falls back to the resource string when value is null or has zero length.
     */
    public static String textOrResource(CharSequence value, @StringRes int resId) {
        String s = value != null ? value.toString() : null;

        if (TextUtils.isEmpty(s)) {
            s = ApplicationImpl.getResString(resId);
        }

        return s;
    }

    public static String textOrEmpty(CharSequence value) {
        return stringOrDefault(value, "");
    }

    public static SpannableStringBuilder highlightText(String content, String keyword, @ColorInt int highlightColor) {

        // Pattern.quote makes the keyword match literally, and (?i) makes the match ignore case.
        Pattern p = Pattern.compile("(?i)" + Pattern.quote(keyword)); // ignore case
        Matcher m = p.matcher(content); // get a matcher object
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        while (m.find()) {
            m.regionStart();
            int start = m.start();
            ForegroundColorSpan fcs = new ForegroundColorSpan(highlightColor);
            // Each span starts at a match and covers keyword.length() characters.
            ssb.setSpan(fcs, start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * Entries with an empty key or value are skipped, and every kept pair is followed by '&'. For
     * example {a="1", b="x y"} gives "a=1&b=x+y&", in the map's iteration order; a null or empty
     * map gives "".
     */
    public static String toQueryString(Map<String, String> formData) {
        String result = "";
        if (formData != null && !formData.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            try {
                for (Map.Entry<String, String> entry : formData.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        sb.append(URLEncoder.encode(key, CHARSET));
                        sb.append('=');
                        sb.append(URLEncoder.encode(value, CHARSET));
                        sb.append('&');
                    }
                }
                result = sb.toString();
            } catch (UnsupportedEncodingException e) {
                // Wraps the checked encoding exception so callers need not declare it.
                throw new RuntimeException("Encoding not supported: " + CHARSET, e);
            }
        }
        return result;
    }

    /**
     * Returns false whenever either side is null, including when both are.
     */
    public static boolean isSameString(String a, String b) {
        return a == null || b == null ? false : a.equals(b);
    }

    /**
     * Two nulls count as equal (false); exactly one null counts as different (true).
     */
    public static boolean isNotEqual(String a, String b) {
        boolean result = true;
        if (a == null && b == null) {
            result = false;
        } else if (a != null && b != null && a.equals(b)) {
            result = false;
        }
        return result;
    }

    /**
     * Adds '&' only when needed: "a=1&" plus "b=2" and "a=1" plus "b=2" both give "a=1&b=2". An
     * empty data returns formData unchanged, even null.
     */
    public static String appendQueryParam(String formData, String data) {
        String s = formData;
        if (!TextUtils.isEmpty(data)) {
            if (TextUtils.isEmpty(formData)) {
                s = data;
            } else if (formData.charAt(formData.length() - 1) == '&') {
                s = formData + data;
            } else {
                s = formData + "&" + data;
            }
        }
        return s;
    }

    /**
     * 构建通用的参数
     */
    public static Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("channel", "");
        params.put("clientVersion", HttpConfig.clientVersion);
        params.put("client", "mmapp");
        params.put("osVersion", Build.VERSION.SDK);
        params.put("d_brand", Build.BRAND);

        // wskey and pin are added only when a login helper exists.
        WJLoginHelper sUserApi = ApplicationImpl.getLoginHelper();
        if (sUserApi != null) {
            params.put("wskey", sUserApi.getA2());
            params.put("pin", sUserApi.getPin());
        }
        return params;
    }

    /**
     * 构建通用的参数
     */
    public static String getCommonQueryString() {
        Map<String, String> params = buildCommonParams();
        // The result ends with '&' whenever any parameter was kept, per toQueryString.
        return toQueryString(params);
    }

    /**
     * base64 转bitmap
     */
    public static Bitmap decodeBase64Bitmap(String base64Data) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(base64Data)) {
            try {
                // Malformed base64 throws and is caught, giving null; undecodable image bytes make
                // decodeByteArray return null.
                byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 初始化Mainfo
     */
    public static MaInitCommonInfo createMaInfo() {
        // Version, build and device fields come from HttpConfig at call time, so HttpConfig must
        // be filled first.
        MaInitCommonInfo maInitCommonInfo = new MaInitCommonInfo();
        maInitCommonInfo.site_id = "YOUR_SITE_ID";
        maInitCommonInfo.app_device = "android";
        maInitCommonInfo.appv = HttpConfig.clientVersion;
        maInitCommonInfo.appc = HttpConfig.appVersionCode;
        maInitCommonInfo.build = HttpConfig.buildDate;
        maInitCommonInfo.channel = "";
        maInitCommonInfo.guid = HttpConfig.deviceId;
        return maInitCommonInfo;
    }

    /**
     * Visits entries in ascending key order, skips null values and removes one trailing separator.
     * For example keys 1 to "a", 3 to "b" with "," give "a,b," then "a,b"; a null or empty array
     * gives "".
     */
    public static String  joinValues(SparseArray sparseValues,String separator) {
        StringBuilder builder = new StringBuilder();
        String result = "";
        if(sparseValues != null && sparseValues.size() != 0) {
            final int size = sparseValues.size();

            for(int i = 0;i < size;i++){
                final int index = sparseValues.keyAt(i);
                final Object value = sparseValues.get(index);
                if(value != null) {
                    builder.append(value.toString());
                    if(!TextUtils.isEmpty(separator)) {
                        builder.append(separator);
                    }
                }
            }
            // drop the trailing separator
            if(!TextUtils.isEmpty(separator) && builder.length() >= separator.length()){
                builder.setLength(builder.length() - separator.length());
            }
            result = builder.toString();
        }
        return result;

    }
}
