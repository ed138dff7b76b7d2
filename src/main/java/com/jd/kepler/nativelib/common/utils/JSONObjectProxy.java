/*
 * Copies each key of a given JSONObject into itself one level deep, so nested values are the same
 * objects as in the source. The overridden getters wrap nested objects and arrays in new proxies
 * on every call, and the OrNull helpers return null instead of throwing when a key is missing or
 * holds another type.
 */
package com.jd.kepler.nativelib.common.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * JSONObject 的代理：复制原对象的内容，取嵌套对象和数组时返回代理，并提供取不到时返回 null 的方法。
 */
public class JSONObjectProxy extends JSONObject {

    public JSONObjectProxy(JSONObject object) {
        super();
        // A null source gives an empty proxy.
        if (object == null) {
            return;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // opt returns JSONObject.NULL for a JSON null, so those entries are copied too and
                // isNull still sees them.
                putOpt(key, object.opt(key));
            } catch (JSONException e) {
                // 原对象里的值都是合法的，这里不会出错
            }
        }
    }

    @Override
    public JSONObjectProxy getJSONObject(String name) throws JSONException {
        // Each call builds a fresh proxy copy, so keys put on the returned object do not reach the
        // nested object stored here.
        return new JSONObjectProxy(super.getJSONObject(name));
    }

    @Override
    public JSONArrayProxy getJSONArray(String name) throws JSONException {
        return new JSONArrayProxy(super.getJSONArray(name));
    }

    @Override
    public JSONObjectProxy optJSONObject(String name) {
        JSONObject o = super.optJSONObject(name);
        // Unlike getJSONObject, a missing key or a value that is not an object gives null rather
        // than an exception.
        return o == null ? null : new JSONObjectProxy(o);
    }

    @Override
    public JSONArrayProxy optJSONArray(String name) {
        JSONArray a = super.optJSONArray(name);
        return a == null ? null : new JSONArrayProxy(a);
    }

    /**
     * 取字符串，没有或为 JSON null 时返回 null
     */
    public String getStringOrNull(String name) {
        // isNull is true for both a missing key and JSON null, so {"a":null} gives null rather
        // than the text "null" that optString would return; a number such as 12 still comes back
        // as "12".
        if (isNull(name)) {
            return null;
        }
        return optString(name, null);
    }

    public JSONObjectProxy getJSONObjectOrNull(String name) {
        // Behaves the same as optJSONObject.
        JSONObject o = super.optJSONObject(name);
        return o == null ? null : new JSONObjectProxy(o);
    }

    public JSONArrayProxy getJSONArrayOrNull(String name) {
        JSONArray a = super.optJSONArray(name);
        return a == null ? null : new JSONArrayProxy(a);
    }
}
