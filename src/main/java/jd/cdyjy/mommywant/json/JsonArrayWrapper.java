/*
 * Wraps an org.json JSONArray by delegation: every read, write and formatting call is forwarded to
 * the held array. getJSONArray, getJSONObject, getArray and getObject return JsonArrayWrapper and
 * JsonBuilder, so navigating nested values keeps producing wrappers. State lives only in delegate,
 * and the part inherited from JSONArray stays empty. It pairs with JsonBuilder, which does the
 * same for objects and hands back these wrappers from its own array accessors.
 */
package jd.cdyjy.mommywant.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArrayWrapper extends JSONArray {
    /**
     * The array every method operates on. The JSONArray constructor stores the caller's array
     * without copying, so changes made through either reference are visible to both.
     */
    private JSONArray delegate;

    /**
     * Returns a JsonArrayWrapper so nested reads stay wrapped; optJSONArray and optJSONObject below
     * return the plain org.json types.
     */
    @Override
    public JSONArray getJSONArray(int index) throws JSONException {
        return getArray(index);
    }

    @Override
    public JSONObject getJSONObject(int index) throws JSONException {
        // Routes to getObject, so callers typed against JSONArray still receive a JsonBuilder.
        return getObject(index);
    }

    public JsonArrayWrapper(JSONArray jsonArray){
        delegate = jsonArray;
    }

    public JsonArrayWrapper(){
        delegate = new JSONArray();
    }

    public JsonArrayWrapper(String json) throws Exception {
        delegate = new JSONArray(json);
    }

    @Override
    public boolean equals(Object o) {
        // Unwraps another wrapper first, so two wrappers over equal arrays compare by their
        // delegates; the comparison itself is the delegate's equals.
        if (o instanceof JsonArrayWrapper) o = ((JsonArrayWrapper) o).delegate;
        return delegate.equals(o);
    }

    @Override
    public Object get(int index) throws JSONException {
        return delegate.get(index);
    }

    @Override
    public boolean getBoolean(int index) throws JSONException {
        return delegate.getBoolean(index);
    }

    @Override
    public double getDouble(int index) throws JSONException {
        return delegate.getDouble(index);
    }

    @Override
    public int getInt(int index) throws JSONException {
        return delegate.getInt(index);
    }

    public JsonArrayWrapper getArray(int index) throws JSONException {

        // Each call allocates a new wrapper around the same nested array, so repeated calls give
        // distinct wrapper objects that share one delegate.
        return new JsonArrayWrapper(delegate.getJSONArray(index));

    }

    /**
     * Returns null when the entry is missing or not an object, where getObject would throw.
     */
    public JsonBuilder optObject(int index) {
        JSONObject object = delegate.optJSONObject(index);
        return object == null ? null : new JsonBuilder(object);
    }

    public JsonBuilder getObject(int index) throws JSONException{
        // Wraps twice: the outer JsonBuilder delegates to an inner JsonBuilder, which delegates to
        // the JSONObject, so every read passes through two layers before reaching the data.
        return new JsonBuilder(new JsonBuilder(delegate.getJSONObject(index)));

    }

    @Override
    public long getLong(int index) throws JSONException {
        return delegate.getLong(index);
    }

    @Override
    public String getString(int index) throws JSONException {
        return delegate.getString(index);
    }

    @Override
    public int hashCode() {
        // The hash follows the delegate, consistent with equals.
        return delegate.hashCode();
    }

    @Override
    public boolean isNull(int index) {
        return delegate.isNull(index);
    }

    @Override
    public String join(String separator) throws JSONException {
        return delegate.join(separator);
    }

    @Override
    public int length() {
        return delegate.length();
    }

    @Override
    public Object opt(int index) {
        return delegate.opt(index);
    }

    @Override
    public boolean optBoolean(int index, boolean fallback) {
        return delegate.optBoolean(index, fallback);
    }

    @Override
    public boolean optBoolean(int index) {
        return delegate.optBoolean(index);
    }

    @Override
    public double optDouble(int index, double fallback) {
        return delegate.optDouble(index, fallback);
    }

    @Override
    public double optDouble(int index) {
        return delegate.optDouble(index);
    }

    @Override
    public int optInt(int index, int fallback) {
        return delegate.optInt(index, fallback);
    }

    @Override
    public int optInt(int index) {
        return delegate.optInt(index);
    }

    @Override
    public JSONArray optJSONArray(int index) {
        return delegate.optJSONArray(index);
    }

    @Override
    public JSONObject optJSONObject(int index) {
        return delegate.optJSONObject(index);
    }

    @Override
    public long optLong(int index, long fallback) {
        return delegate.optLong(index, fallback);
    }

    @Override
    public long optLong(int index) {
        return delegate.optLong(index);
    }

    @Override
    public String optString(int index, String fallback) {
        return delegate.optString(index, fallback);
    }

    @Override
    public String optString(int index) {
        return delegate.optString(index);
    }

    @Override
    public JSONArray put(boolean value) {
        // Every put returns delegate, not this wrapper, so a chained call after put continues on
        // the plain JSONArray and no longer gets wrapped results from getJSONArray or
        // getJSONObject.
        return delegate.put(value);
    }

    @Override
    public JSONArray put(double value) throws JSONException {
        return delegate.put(value);
    }

    @Override
    public JSONArray put(int index, boolean value) throws JSONException {
        return delegate.put(index, value);
    }

    @Override
    public JSONArray put(int index, double value) throws JSONException {
        return delegate.put(index, value);
    }

    @Override
    public JSONArray put(int index, int value) throws JSONException {
        return delegate.put(index, value);
    }

    @Override
    public JSONArray put(int index, long value) throws JSONException {
        return delegate.put(index, value);
    }

    @Override
    public JSONArray put(int index, Object value) throws JSONException {
        // Values are stored as given; a JsonArrayWrapper or JsonBuilder passed here is not
        // unwrapped, unlike JsonBuilder.put(String, Object).
        return delegate.put(index, value);
    }

    @Override
    public JSONArray put(int value) {
        return delegate.put(value);
    }

    @Override
    public JSONArray put(long value) {
        return delegate.put(value);
    }

    @Override
    public JSONArray put(Object value) {
        return delegate.put(value);
    }

    @Override
    public JSONObject toJSONObject(JSONArray names) throws JSONException {
        return delegate.toJSONObject(names);
    }

    @Override
    public String toString() {
        // Serialization comes from the delegate, so the text reflects the wrapped array's
        // contents.
        return delegate.toString();
    }

    @Override
    public String toString(int indentSpaces) throws JSONException {
        return delegate.toString(indentSpaces);
    }
}
