/*
 * A JSONArray subclass that forwards its overridden reads, writes and formatting calls to a
 * wrapped JSONArray held in array, instead of using the storage it inherits. getJSONArray and
 * getJSONObject return nested values wrapped again as JSONArrayProxy or JSONObjectProxy, so
 * callers keep the proxy type as they walk down the tree. The opt variants and the put methods
 * hand back the wrapped array's own results unwrapped. getObjectProxyOrNull offers the object
 * lookup without an exception.
 */
package com.jd.kepler.nativelib.common.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONArrayProxy extends JSONArray {
    /**
     * Holds the real elements; the list created by super() stays empty, so any JSONArray method
     * not overridden here acts on that empty list and never sees this data.
     */
    private JSONArray array;

    /**
     * Starts with a fresh, empty delegate.
     */
    public JSONArrayProxy() {
        super();
        array = new JSONArray();
    }

    /**
     * Keeps the given reference rather than copying it, so writes through the proxy change the
     * caller's array and the other way round; a null argument makes later calls throw
     * NullPointerException.
     */
    public JSONArrayProxy(JSONArray array) {
        super();
        this.array = array;
    }

    /**
     * Throws JSONException when the index is out of range or the element there is not an array.
     */
    public JSONArrayProxy getNestedArray(int location) throws JSONException {
        return new JSONArrayProxy(array.getJSONArray(location));
    }


    public JSONObjectProxy getObjectProxy(int location) throws JSONException {
        // Throws JSONException when the index is out of range or the element there is not an
        // object.
        return new JSONObjectProxy(new JSONObjectProxy(array.getJSONObject(location)));
    }

    /**
     * Same lookup as getObjectProxy, but the JSONException is swallowed, so an out-of-range index
     * or a non-object element yields null and callers must check for it.
     */
    public JSONObjectProxy getObjectProxyOrNull(int location) {
        JSONObjectProxy o = null;
        try {
            o = new JSONObjectProxy(new JSONObjectProxy(array.getJSONObject(location)));
        } catch (JSONException e) {
            //ignore
        }
        return o;
    }


    @Override
    public boolean equals(Object o) {
        // Unwraps a proxy argument, so two proxies compare by their delegates; the answer is
        // whatever the delegate's equals returns for the unwrapped value.
        if (o instanceof JSONArrayProxy) {
            o = ((JSONArrayProxy) o).array;
        }
        return array.equals(o);
    }

    @Override
    public Object get(int location) throws JSONException {
        return array.get(location);
    }

    @Override
    public boolean getBoolean(int location) throws JSONException {
        return array.getBoolean(location);
    }

    @Override
    public double getDouble(int location) throws JSONException {
        return array.getDouble(location);
    }

    @Override
    public int getInt(int location) throws JSONException {
        return array.getInt(location);
    }

    @Override
    public JSONArray getJSONArray(int location) throws JSONException {
        // Goes through getNestedArray so the caller receives a proxy rather than the raw nested
        // array.
        return getNestedArray(location);
    }

    @Override
    public JSONObject getJSONObject(int location) throws JSONException {
        // Goes through getObjectProxy so the caller receives a JSONObjectProxy.
        return getObjectProxy(location);
    }

    @Override
    public long getLong(int location) throws JSONException {
        return array.getLong(location);
    }

    @Override
    public String getString(int location) throws JSONException {
        return array.getString(location);
    }

    @Override
    public int hashCode() {
        // Hashes the delegate, which keeps it consistent with equals, since equals also compares
        // delegates.
        return array.hashCode();
    }

    @Override
    public boolean isNull(int location) {
        return array.isNull(location);
    }

    @Override
    public String join(String string) throws JSONException {
        return array.join(string);
    }

    @Override
    public int length() {
        return array.length();
    }

    @Override
    public Object opt(int location) {
        return array.opt(location);
    }

    @Override
    public boolean optBoolean(int location) {
        return array.optBoolean(location);
    }

    @Override
    public boolean optBoolean(int location, boolean fallback) {
        return array.optBoolean(location, fallback);
    }

    @Override
    public double optDouble(int location) {
        return array.optDouble(location);
    }

    @Override
    public double optDouble(int location, double fallback) {
        return array.optDouble(location, fallback);
    }

    @Override
    public int optInt(int location) {
        return array.optInt(location);
    }

    @Override
    public int optInt(int location, int fallback) {
        return array.optInt(location, fallback);
    }

    @Override
    public JSONArray optJSONArray(int location) {
        // Unlike getJSONArray, returns the delegate's nested array unwrapped, or null.
        return array.optJSONArray(location);
    }

    @Override
    public JSONObject optJSONObject(int location) {
        // Unlike getJSONObject, returns the delegate's nested object unwrapped, or null.
        return array.optJSONObject(location);
    }

    @Override
    public long optLong(int location) {
        return array.optLong(location);
    }

    @Override
    public long optLong(int location, long fallback) {
        return array.optLong(location, fallback);
    }

    @Override
    public String optString(int location) {
        return array.optString(location);
    }

    @Override
    public String optString(int location, String fallback) {
        return array.optString(location, fallback);
    }

    @Override
    public JSONArray put(double value) throws JSONException {
        // Returns the delegate, not this proxy, so chained puts continue directly on the wrapped
        // array.
        return array.put(value);
    }

    @Override
    public JSONArray put(int value) {
        return array.put(value);
    }

    @Override
    public JSONArray put(int location, double value) throws JSONException {
        return array.put(location, value);
    }

    @Override
    public JSONArray put(int location, int value) throws JSONException {
        return array.put(location, value);
    }

    @Override
    public JSONArray put(int location, long value) throws JSONException {
        return array.put(location, value);
    }

    @Override
    public JSONArray put(int location, Object value) throws JSONException {
        return array.put(location, value);
    }

    @Override
    public JSONArray put(int location, boolean value) throws JSONException {
        return array.put(location, value);
    }

    @Override
    public JSONArray put(long value) {
        return array.put(value);
    }

    @Override
    public JSONArray put(Object value) {
        return array.put(value);
    }

    @Override
    public JSONArray put(boolean value) {
        return array.put(value);
    }

    @Override
    public JSONObject toJSONObject(JSONArray names) throws JSONException {
        return array.toJSONObject(names);
    }

    @Override
    public String toString() {
        // Serializes the delegate, so the empty inherited list never shows up in the output.
        return array.toString();
    }

    @Override
    public String toString(int indentSpaces) throws JSONException {
        return array.toString(indentSpaces);
    }
}
