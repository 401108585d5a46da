/*
 * Gson deserializer that flattens a JSON object into an Android Bundle, one entry per key.
 * Strings, numbers and booleans map to matching Bundle types, arrays become string lists, nested
 * objects are stored as their JSON text, and JSON nulls add no key.
 */
package com.talnemex.libmediaplayercommon.base.player.utils;

import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class BundleDeserializer implements JsonDeserializer<Bundle> {
    @Override
    public Bundle deserialize(final JsonElement json, final Type typeOfT,
                                   final JsonDeserializationContext context) {
        Bundle res = new Bundle();
        // The input must be a JSON object; getAsJsonObject throws for an array or primitive at the
        // top level.
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            final String key = entry.getKey();
            final JsonElement item = entry.getValue();
            if (item.isJsonNull()) {
                continue;
            }
            if (item.isJsonPrimitive()) {
                final JsonPrimitive value = item.getAsJsonPrimitive();
                if (value.isString()) {
                    res.putString(key, value.getAsString());
                } else if (value.isNumber()) {
                    // Every number is stored through getAsLong, so readers must use getLong, and a
                    // fractional value loses its fraction.
                    res.putLong(key, value.getAsLong());
                } else if (value.isBoolean()) {
                    res.putBoolean(key, value.getAsBoolean());
                }
            } else if (item.isJsonArray()) {
                res.putStringArrayList(key, toStringList(item.getAsJsonArray()));
            } else {
                // Nested objects are kept as their serialized JSON text under the same key.
                res.putString(entry.getKey(), entry.getValue().toString());
            }
        }
        return res;
    }

    /**
     * Each primitive element goes through getAsString, so a number 5 is stored as "5".
     */
    private static final ArrayList<String> toStringList(final JsonArray array) {
        ArrayList<String> res;
        final int size = array.size();
        res = new ArrayList<>(array.size());
        for (int i = 0; i < size; i++) {
            final JsonElement element = array.get(i);
            // JSON nulls are skipped, as at the top level.
            if (element.isJsonNull()) {
                continue;
            }
            // Nested arrays or objects inside the array are added as their JSON text.
            res.add(element.isJsonPrimitive() ? element.getAsString() : element.toString());
        }
        return res;
    }
}
