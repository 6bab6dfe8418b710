/*
 * Gson deserializer for Map<String, Object> that walks the JSON tree itself. Objects become
 * LinkedHashMaps in key order, arrays become ArrayLists, and toValue converts every value
 * recursively. Numbers with no fractional part become Integer, or Long when they fall outside int
 * range; all other numbers stay Double. It takes effect only once it is registered with a
 * GsonBuilder for that Map type.
 */
package com.dravitro.fl.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gson 默认把 Map&lt;String, Object&gt; 里的数字都解析成 Double（1 变成 1.0），
 * 这里整数解析成 Integer（超出范围用 Long），小数仍为 Double。
 */
public class FixGsonDoubleAsIntUtil implements JsonDeserializer<Map<String, Object>> {

    @Override
    public Map<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // getAsJsonObject throws IllegalStateException when the top level is not a JSON object,
        // e.g. an array.
        return toMap(json.getAsJsonObject());
    }

    private Map<String, Object> toMap(JsonObject jsonObject) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            map.put(entry.getKey(), toValue(entry.getValue()));
        }
        return map;
    }

    private Object toValue(JsonElement element) {
        if (element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            return toMap(element.getAsJsonObject());
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            JsonArray array = element.getAsJsonArray();
            for (JsonElement item : array) {
                list.add(toValue(item));
            }
            return list;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            double value = primitive.getAsDouble();
            // Equality with rint detects whole numbers, so 3.0 becomes Integer 3 and 3.5 stays a
            // Double; infinity is excluded because rint leaves it unchanged.
            if (value == Math.rint(value) && !Double.isInfinite(value)) {
                // The long is read from the primitive itself, not by casting the double; e.g.
                // 3000000000 exceeds Integer.MAX_VALUE and is returned as a Long.
                long longValue = primitive.getAsLong();
                if (longValue >= Integer.MIN_VALUE && longValue <= Integer.MAX_VALUE) {
                    return (int) longValue;
                }
                return longValue;
            }
            return value;
        }
        // The only primitives left here are strings.
        return primitive.getAsString();
    }
}
