/*
 * Wraps an org.json JSONObject by delegation, forwarding each read, write and serialization call
 * to the held object. getJSONArray, getJSONObject, getArray and getObject hand back
 * JsonArrayWrapper and JsonBuilder, so nested navigation stays wrapped. It adds lenient helpers: a
 * string constructor that falls back to an empty object, opt variants that return null instead of
 * throwing, and getStringOrNull. All data lives in delegate, while the inherited JSONObject part
 * stays empty.
 */
package jd.cdyjy.mommywant.json;

import android.util.Log;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder extends JSONObject{
    private static final String TAG = JSONObject.class.getSimpleName();
    /**
     * The object every method operates on. The JSONObject constructor keeps the caller's instance
     * without copying, so edits through the builder appear in the caller's object and the reverse.
     */
    private JSONObject delegate;

    @Override
    public JSONArray getJSONArray(String name) throws JSONException {
        // Returns a JsonArrayWrapper via getArray, so code typed against JSONObject still gets a
        // wrapped array.
        return getArray(name);
    }

    @Override
    public JSONObject getJSONObject(String name) throws JSONException {
        // Returns a JsonBuilder via getObject, so nested objects stay wrapped even through the
        // JSONObject signature.
        return getObject(name);
    }

    public JsonBuilder(JSONObject jsonObject){
        this.delegate = jsonObject;
    }

    public JsonBuilder() {
        this.delegate = new JSONObject();
    }

    /**
     * Malformed text yields an empty object instead of throwing, unlike JsonArrayWrapper(String).
     */
    public JsonBuilder(String json){
        try {
            delegate = new JSONObject(json);
        }
        catch (JSONException e){
            // After a parse failure the builder is an empty object that accepts puts as usual, and
            // length() is 0, just as for the input "{}".
            delegate = new JSONObject();
        }
    }

    @Override
    public JSONObject accumulate(String name, Object value) throws JSONException {
        return delegate.accumulate(name,value);
    }

    @Override
    public boolean equals(Object o) {
        // Unwraps one layer from another builder, so equality is decided by the delegates.
        if (o instanceof JsonBuilder) {
            o = ((JsonBuilder) o).delegate;
        }
        return delegate.equals(o);
    }

    @Override
    public Object get(String name) throws JSONException {
        return delegate.get(name);
    }

    @Override
    public boolean getBoolean(String name) throws JSONException {
        return delegate.getBoolean(name);
    }

    @Override
    public double getDouble(String name) throws JSONException {
        return delegate.getDouble(name);
    }

    @Override
    public int getInt(String name) throws JSONException {
        return delegate.getInt(name);
    }

    public JsonArrayWrapper getArray(String name) throws JSONException{
        return new JsonArrayWrapper(delegate.getJSONArray(name));
    }

    /**
     * Wraps once, unlike JsonArrayWrapper.getObject, which nests two builders.
     */
    public JsonBuilder getObject(String name) throws JSONException{
        return new JsonBuilder(delegate.getJSONObject(name));
    }

    public JsonBuilder optObject(String name){
        try {
            // A missing key and a non-object value both raise JSONException from getJSONObject,
            // which becomes null here. JsonArrayWrapper.optObject reaches the same outcome through
            // optJSONObject, without an exception.
            return new JsonBuilder(delegate.getJSONObject(name));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns null when the key is missing or its value is not an array, where getArray would
     * throw.
     */
    public JsonArrayWrapper optArray(String name) {
        JSONArray array = delegate.optJSONArray(name);
        return array == null ? null : new JsonArrayWrapper(array);
    }

    @Override
    public long getLong(String name) throws JSONException {
        return delegate.getLong(name);
    }

    @Override
    public String getString(String name) throws JSONException {
        return delegate.getString(name);
    }

    /**
     * Returns null when the key is missing or getString throws. It also returns null when the text
     * is exactly "null", so a stored string "null" is reported as absent too.
     */
    public String getStringOrNull(String name) {
        String ret;
        try {
            ret = delegate.getString(name);
            if ("null".equals(ret)) {
                ret = null;
            }
        } catch (JSONException e) {
            // Failures are logged at verbose level, tagged with the full class name, and then
            // swallowed.
            Log.v(JsonBuilder.class.getName(), e.getMessage());
            ret = null;
        }
        return ret;
    }

    @Override
    public boolean has(String name) {
        return delegate.has(name);
    }

    @Override
    public int hashCode() {
        // The hash follows the delegate, consistent with equals.
        return delegate.hashCode();
    }

    @Override
    public boolean isNull(String name) {
        return delegate.isNull(name);
    }

    @Override
    public Iterator keys() {
        return delegate.keys();
    }

    @Override
    public int length() {
        return delegate.length();
    }

    @Override
    public JSONArray names() {
        return delegate.names();
    }

    @Override
    public Object opt(String name) {
        return delegate.opt(name);
    }

    @Override
    public boolean optBoolean(String name, boolean fallback) {
        return delegate.optBoolean(name, fallback);
    }

    @Override
    public boolean optBoolean(String name) {
        return delegate.optBoolean(name);
    }

    @Override
    public double optDouble(String name, double fallback) {
        return delegate.optDouble(name, fallback);
    }

    @Override
    public double optDouble(String name) {
        return delegate.optDouble(name);
    }

    @Override
    public int optInt(String name, int fallback) {
        return delegate.optInt(name, fallback);
    }

    @Override
    public int optInt(String name) {
        return delegate.optInt(name);
    }

    @Override
    public JSONArray optJSONArray(String name) {
        return delegate.optJSONArray(name);
    }

    @Override
    public JSONObject optJSONObject(String name) {
        return delegate.optJSONObject(name);
    }

    @Override
    public long optLong(String name, long fallback) {
        return delegate.optLong(name, fallback);
    }

    @Override
    public long optLong(String name) {
        return delegate.optLong(name);
    }

    @Override
    public String optString(String name, String fallback) {
        return delegate.optString(name, fallback);
    }

    @Override
    public String optString(String name) {
        return delegate.optString(name);
    }

    @Override
    public JSONObject put(String name, boolean value) throws JSONException {
        // Like every put and putOpt here, this returns the delegate rather than this builder, so
        // chained calls continue on the plain JSONObject.
        return delegate.put(name, value);
    }

    @Override
    public JSONObject put(String name, double value) throws JSONException {
        return delegate.put(name, value);
    }

    @Override
    public JSONObject put(String name, int value) throws JSONException {
        return delegate.put(name, value);
    }

    @Override
    public JSONObject put(String name, long value) throws JSONException {
        return delegate.put(name, value);
    }

    /**
     * Stores the wrapped object rather than the wrapper, whose inherited JSONObject state is
     * empty. Only one layer is removed, so a value from JsonArrayWrapper.getObject is stored as its
     * inner wrapper.
     */
    @Override
    public JSONObject put(String name, Object value) throws JSONException {
        if(value instanceof JsonBuilder) {
            return delegate.put(name,((JsonBuilder) value).delegate);
        }
        else{
            return delegate.put(name,value);
        }
    }

    @Override
    public JSONObject putOpt(String name, Object value) throws JSONException {
        // Forwards the value unchanged, without the JsonBuilder unwrapping that put(String,
        // Object) applies.
        return delegate.putOpt(name, value);
    }

    @Override
    public Object remove(String name) {
        return delegate.remove(name);
    }

    @Override
    public JSONArray toJSONArray(JSONArray names) throws JSONException {
        return delegate.toJSONArray(names);
    }

    @Override
    public String toString() {
        // Serialization is taken from the delegate, so a builder prints as the wrapped object's
        // JSON.
        return delegate.toString();
    }

    @Override
    public String toString(int indentSpaces) throws JSONException {
        return delegate.toString(indentSpaces);
    }
}
