package com.jd.kepler.nativelib.auth.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CookieUtil {
    public CookieManager cookieManager;
    public DeviceUtil deviceUtil;

    public Context context;

    public CookieUtil(Context context) {
        try {
            cookieManager = CookieManager.getInstance();
            deviceUtil = new DeviceUtil();
            this.context = context;
        } catch (Exception ex) {
            StringUtil.logThrowable(ex.fillInStackTrace());
        }
    }

    /**
     * Joins entries as "k=v;" and drops the final ';', so {a=1, b=2} gives "a=1;b=2" in HashMap
     * iteration order; a null or empty map gives "".
     */
    public static String mapToCookieString(HashMap<String, String> cookieMap) {
        String result = "";
        if (cookieMap != null && !cookieMap.isEmpty()) {
            Iterator<Map.Entry<String, String>> iter = cookieMap.entrySet().iterator();
            StringBuilder sb = new StringBuilder();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                sb.append(entry.getKey());
                sb.append('=');
                sb.append(entry.getValue());
                sb.append(';');
            }
            result = sb.substring(0, sb.length() - 1);
        }
        return result;
    }

    /**
     * Cookie values go in first and putParam is called with priority false, so each stored or
     * device value replaces a cookie entry with the same key. If one step throws, the keys added
     * before it are kept.
     */
    private ArrayList<String> collectParams(String cookie, String token, String appkey, String keysecret) {
        HashMap<String, String> paramsMap = parseCookie(cookie);
        try {
            paramsMap = putParam(paramsMap, token, "token", false);
            paramsMap = putParam(paramsMap, appkey, "appkey", false);
            paramsMap = putParam(paramsMap, keysecret, "keysecret", false);

            // Token, appkey and keysecret are passed raw, while every device field is URL-encoded.
            // Device data is read through LoginUrlBuilder's context, not this object's context
            // field.
            paramsMap = putParam(paramsMap, StringUtil.urlEncode(deviceUtil.getBrand(LoginUrlBuilder.getContext()) + "_" + deviceUtil.getModel(LoginUrlBuilder.getContext())), "devicemodel", false);
            paramsMap = putParam(paramsMap, StringUtil.urlEncode("android"), "os", false);
            paramsMap = putParam(paramsMap, StringUtil.urlEncode(deviceUtil.getOsVersion(LoginUrlBuilder.getContext())), "osversion", false);
            paramsMap = putParam(paramsMap, StringUtil.urlEncode(deviceUtil.getVersionName(LoginUrlBuilder.getContext()) + "_" + deviceUtil.getVersionCode(LoginUrlBuilder.getContext())), "appversion", false);
            paramsMap = putParam(paramsMap, StringUtil.urlEncode("1.0.0"), "version", false);
            paramsMap = putParam(paramsMap, StringUtil.urlEncode(deviceUtil.getImei(LoginUrlBuilder.getContext())), "imei", false);
            paramsMap = putParam(paramsMap, StringUtil.urlEncode(deviceUtil.getMacAddress(LoginUrlBuilder.getContext())), "mac", false);
        } catch (Exception ex) {
            StringUtil.logThrowable(ex.fillInStackTrace());
        }
        return mapToList(paramsMap);
    }

    /**
     * 获取cookie
     */
    private ArrayList<String> getCookieParams(String url, boolean access) {
        ArrayList<String> result = new ArrayList<>();
        try {
            String cookie = cookieManager.getCookie(url);
            String token = AuthPreferences.getInstance().getString(context, "token");
            String appkey = AuthPreferences.getInstance().getString(context, "appkey");
            String keysecret = AuthPreferences.getInstance().getString(context, "keysecret");
            result = collectParams(cookie, token, appkey, keysecret);
        } catch (Exception ex) {
            StringUtil.logThrowable(ex.fillInStackTrace());
        }
        return result;
    }

    /**
     * 将第二个cookie参合到第一个cookie里
     */
    public static HashMap<String, String> mergeCookieMap(HashMap<String, String> paramsMap, String yahooCookie) {
        if (paramsMap == null) {
            return null;
        }
        if (TextUtils.isEmpty(yahooCookie)) {
            return paramsMap;
        } else {
            String[] keyValues = yahooCookie.split(";");
            for (String keyVal : keyValues) {
                if (!TextUtils.isEmpty(keyVal)) {
                    String[] item = keyVal.split("=");
                    if (2 == item.length && !TextUtils.isEmpty(item[0]) && !TextUtils.isEmpty(item[1])) {
                        paramsMap.put(item[0], item[1]);
                    }
                }
            }
            return paramsMap;
        }
    }

    /**
     * map 插入或替换数据
     */
    private HashMap<String, String> putParam(HashMap<String, String> paramsMap, String param, String key, boolean priority) {
        try {
            if (paramsMap.containsKey(key)) {
                String oriParams = paramsMap.get(key);
                if (!param.equals(oriParams)) {
                    if (paramsMap.containsKey(key)) {
                        paramsMap.remove(key);
                    }
                    paramsMap.put(key, priority ? oriParams : param);
                }
            } else {
                paramsMap.put(key, param);
            }
        } catch (Exception ex) {
            StringUtil.logThrowable(ex.fillInStackTrace());
        }
        return paramsMap;
    }

    /**
     * 读取cookie,始终返回true
     */
    private boolean readCookie(String pageUrl) {
        try {
            String oriCookie = cookieManager.getCookie(pageUrl);
            AuthPreferences.getInstance().getString(context, "token");
            AuthPreferences.getInstance().getString(context, "appkey");
            parseCookie(oriCookie);
        } catch (Exception ex) {
            StringUtil.logThrowable(ex.fillInStackTrace());
        }
        return true;
    }

    /**
     * Produces "key=value" strings in HashMap iteration order; a null map or a null value ends the
     * loop and returns what was built so far.
     */
    private ArrayList<String> mapToList(HashMap<String, String> paramsMap) {
        ArrayList<String> result = new ArrayList<>();
        try {
            Iterator<?> iter = paramsMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                result.add(entry.getKey().toString() + "=" + entry.getValue().toString());
            }
        } catch (Exception ex) {
            StringUtil.logThrowable(ex.fillInStackTrace());
        }
        return result;
    }

    /**
     * Splits on ';' and then at the first '='. Keys are trimmed and values are not, so "a=1;
     * b=x=y" gives {a=1, b=x=y}. Pieces without '=' are dropped, and null or "" input gives an
     * empty map.
     */
    private HashMap<String, String> parseCookie(String oriCookie) {
        HashMap<String, String> result = new HashMap<>();
        if (oriCookie != null && !"".equals(oriCookie)) {
            try {
                String[] cookieArr = oriCookie.split(";");
                if (cookieArr != null)
                    for (int i = 0; i < cookieArr.length; ++i) {
                        if (cookieArr[i] != null && cookieArr[i].indexOf("=") >= 0) {
                            String key = cookieArr[i].substring(0, cookieArr[i].indexOf("="));
                            String value = cookieArr[i].substring(cookieArr[i].indexOf("=") + 1);
                            if (key != null)
                                result.put(key.trim(), value);
                        }
                    }
            } catch (Exception ex) {
                StringUtil.logThrowable(ex.fillInStackTrace());
            }
        }
        return result;
    }

    public boolean setCookies(Context context, String pageUrl, boolean access) {
        try {
            if (!readCookie(pageUrl) || pageUrl == null) {
                return true;
            }
            // Pages on the joauth host are left with their cookies untouched.
            if (!(pageUrl.startsWith("http://joauth.jd.com")
                    || pageUrl.startsWith("https://joauth.jd.com"))) {
                String host = StringUtil.getHost(pageUrl);
                String res;
                res = pageUrl.startsWith("http://") ? "http://" + host : pageUrl;
                res = pageUrl.startsWith("https://") ? "http://" + host : res;
                res = pageUrl.startsWith("file:/") ? "http://kepler.jd.com" : res;
                ArrayList<String> params = getCookieParams(res, access);
                // Both reads must happen before removeAllCookie below, which empties the whole
                // WebView cookie store.
                String oriCookie = cookieManager.getCookie("www.jd.com");
                if (params != null) {
                    CookieSyncManager syncManager = CookieSyncManager.createInstance(context);
                    syncManager.startSync();
                    syncManager.sync();
                    cookieManager.setAcceptCookie(true);
                    cookieManager.removeAllCookie();
                    ArrayList<String> oriParamsMaps = mapToList(parseCookie(oriCookie));
                    for (int i = 0; i < params.size(); i++) {
                        // The match is on the whole "key=value" string, so a param whose key
                        // exists with a different value is still written.
                        if (!oriParamsMaps.contains(params.get(i))) {
                            cookieManager.setCookie(res, params.get(i));
                        }
                    }
                    for (int i = 0; i < oriParamsMaps.size(); i++) {
                        cookieManager.setCookie(res, oriParamsMaps.get(i) + ";Domain=jd.com;Path=/");
                    }
                    syncManager.sync();
                    syncManager.stopSync();
                }
            }
        } catch (Exception ex) {
            StringUtil.logThrowable(ex.fillInStackTrace());
        }
        return true;
    }
}
