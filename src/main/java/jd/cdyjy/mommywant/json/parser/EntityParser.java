/*
 * Creates the entity through its no-arg constructor, then walks the class and its superclasses.
 * For each field, keyOf picks the JSON key from the field's annotation, and convert turns the JSON
 * value into the field's type. convert calls itself for list items and calls parse for nested
 * objects, so nested entities are filled the same way, and a field is set only when convert
 * returns a non-null value.
 */
package jd.cdyjy.mommywant.json.parser;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.json.JsonArrayWrapper;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.annotation.JsonField;
import jd.cdyjy.mommywant.json.lowjson.JSONField;
import jd.cdyjy.mommywant.json.mapping.JsonKey;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills an entity from a JSON object. Only fields carrying one of the field annotations are read:
 * lowjson.JSONField (the key is the field name), annotation.JsonField(name),
 * binding.JsonField(value) and mapping.JsonKey(name). A key that is missing or null leaves the
 * field's initial value; a value that does not fit the field type is skipped.
 */
public class EntityParser {

    /**
     * Returns null when json is null or the class cannot be instantiated.
     */
    public static <T> T parse(JSONObject json, Class<T> clazz) {
        if (json == null || clazz == null) {
            return null;
        }
        T entity;
        try {
            // getDeclaredConstructor plus setAccessible also reaches a private no-arg constructor.
            // A class that has none throws here, and parse returns null.
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            entity = constructor.newInstance();
        } catch (Exception e) {
            return null;
        }
        // Subclass fields are filled first, then inherited ones up to, but not including, Object.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static and final fields are skipped even when annotated.
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                String key = keyOf(field);
                if (key == null || !json.has(key) || json.isNull(key)) {
                    continue;
                }
                try {
                    Object value = convert(json.get(key), field.getType(), field.getGenericType());
                    // A null from convert keeps the field's initial value. For example, an object
                    // given for a List field leaves the field as it was.
                    if (value != null) {
                        field.setAccessible(true);
                        field.set(entity, value);
                    }
                } catch (Exception e) {
                    // 类型不符的字段保留原值
                }
            }
        }
        return entity;
    }

    private static String keyOf(Field field) {
        // The annotations are checked in this order, and the first match wins. Only
        // lowjson.JSONField takes the key from the field name.
        if (field.isAnnotationPresent(JSONField.class)) {
            return field.getName();
        }
        JsonField jsonField = field.getAnnotation(JsonField.class);
        if (jsonField != null) {
            return jsonField.name();
        }
        jd.cdyjy.mommywant.json.binding.JsonField bindingField =
                field.getAnnotation(jd.cdyjy.mommywant.json.binding.JsonField.class);
        if (bindingField != null) {
            return bindingField.value();
        }
        JsonKey jsonKey = field.getAnnotation(JsonKey.class);
        if (jsonKey != null) {
            return jsonKey.name();
        }
        return null;
    }

    private static Object convert(Object value, Class<?> type, Type genericType) throws Exception {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return value.toString();
        }
        if (type == int.class || type == Integer.class) {
            // Strings are parsed as double and then truncated, so "3.9" gives 3. "abc" throws
            // NumberFormatException, which parse catches, and the field keeps its value.
            return value instanceof Number ? ((Number) value).intValue() : (int) Double.parseDouble(value.toString().trim());
        }
        if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : (long) Double.parseDouble(value.toString().trim());
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim());
        }
        if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString().trim());
        }
        if (type == boolean.class || type == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            if (value instanceof Number) {
                return ((Number) value).intValue() != 0;
            }
            String s = value.toString().trim();
            // Any other string, such as "yes", gives false and is still set.
            return "true".equalsIgnoreCase(s) || "1".equals(s);
        }
        // Both field types receive a JsonBuilder wrapper around the parsed object.
        if (type == JsonBuilder.class || type == JSONObject.class) {
            return value instanceof JSONObject ? new JsonBuilder((JSONObject) value) : null;
        }
        if (type == JsonArrayWrapper.class || type == JSONArray.class) {
            return value instanceof JSONArray ? new JsonArrayWrapper((JSONArray) value) : null;
        }
        if (List.class.isAssignableFrom(type)) {
            if (!(value instanceof JSONArray)) {
                return null;
            }
            // A raw List has no type argument, so its items stay as the plain org.json values.
            Type itemType = Object.class;
            if (genericType instanceof ParameterizedType) {
                itemType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            }
            // For List<List<String>>, the item class is List and each item is converted
            // recursively with the full generic type.
            Class<?> itemClass = itemType instanceof Class ? (Class<?>) itemType
                    : itemType instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) itemType).getRawType()
                    : Object.class;
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                Object item = array.opt(i);
                // Null entries are dropped, so the list can be shorter than the array. A failing
                // item throws out of convert, so the whole field is skipped.
                if (item == null || item == JSONObject.NULL) {
                    continue;
                }
                Object converted = itemClass == Object.class ? item : convert(item, itemClass, itemType);
                if (converted != null) {
                    list.add(converted);
                }
            }
            return list;
        }
        if (type == Object.class) {
            return value;
        }
        // A nested entity is parsed recursively and is null when it cannot be instantiated.
        if (value instanceof JSONObject) {
            return parse((JSONObject) value, type);
        }
        // Any other type paired with a non-object value returns null, which leaves the field
        // unchanged.
        return null;
    }
}
