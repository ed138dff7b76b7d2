/*
 * Wraps Gson for JSON text. One shared JsonParser and one shared Gson handle strict and lenient
 * tree parsing, binding to a given Type, and serialisation. The field readers return "" or 0
 * instead of throwing when the object, the name or the value is unusable.
 */
package jd.cdyjy.mommywant.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.reflect.Type;

public class JsonUtil {

    private static JsonParser jsonParser = new JsonParser();
    private static Gson gson = new Gson();

    public static JsonObject parseJsonObject(String jsonStr) {
        // This throws on malformed text, and getAsJsonObject throws when the root is not an
        // object, for example for "[1,2]".
        JsonElement jsonRoot = jsonParser.parse(jsonStr);
        return jsonRoot.getAsJsonObject();
    }
    public static JsonElement parseLenientJson(String text){
        JsonElement element = null;
        try {
            // The lenient reader accepts relaxed syntax such as unquoted names. A syntax error is
            // printed, and null is returned instead of an element.
            JsonReader reader = new JsonReader(new StringReader(text));
            reader.setLenient(true);
            element = jsonParser.parse(reader);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return element;
    }


    public static <T> T fromJson(String jsonStr, Type type) {
        // For generic targets such as a List of some class, pass a TypeToken's getType() so the
        // element type is kept.
        return gson.fromJson(jsonStr, type);
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static String getStringField(JsonObject jsonObject, String name) {
        String result = "";
        if (jsonObject == null || TextUtils.isEmpty(name)) {
            return result;
        }

        JsonElement jsonElement = jsonObject.get(name);
        if (jsonElement != null) {
            try {
                // A number is returned as its text. A nested object, an array or a JSON null
                // throws here, and the caught exception leaves the result at "".
                result = jsonElement.getAsString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static int getIntField(JsonObject jsonObject, String name) {
        int result = 0;
        if (jsonObject == null || TextUtils.isEmpty(name)) {
            return result;
        }

        JsonElement jsonElement = jsonObject.get(name);
        if (jsonElement != null) {
            try {
                // A numeric string such as "12" gives 12, while "abc" or a non-primitive value is
                // caught and gives 0, so 0 can also mean failure.
                result = jsonElement.getAsInt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
