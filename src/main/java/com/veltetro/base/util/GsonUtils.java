/*
 * Wraps Gson parsing around one shared Gson that is created lazily and can be replaced through
 * setGson. The object parsers never return null when the target class has an accessible
 * no-argument constructor: empty input, non-object JSON or a parse failure falls back to a fresh
 * default instance. toJson2 serializes with a new plain Gson on each call, not the shared one, so
 * a Gson passed to setGson does not affect it.
 */
package com.veltetro.base.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;

public class GsonUtils {

    private static Gson gson;

    public static void setGson(Gson g) {
        gson = g;
    }

    /**
     * Parses a JSON array into the given array type and wraps it with Arrays.asList, a fixed-size
     * list backed by that array. Any failure, including empty input, is printed and returns null.
     */
    public static <T> List<T> fromJsonToList(String json, Class<T[]> clazz) {
        List<T> list = null;
        try {
            T[] array = getGson().fromJson(json, clazz);
            list = Arrays.asList(array);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return list;
    }

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static <T> T fromJson2(String json, Class<T> t) {
        return fromJsonWithGson(json, t, getGson());
    }

    public static <T> T fromJsonElement(JsonElement jsonElement, Class<T> t) {
        return fromJsonElementWithGson(jsonElement, t, getGson());
    }

    public static <T> T fromJsonWithGson(String json, Class<T> t, Gson g) {
        T instance = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // getAsJsonObject throws for arrays, primitives and JSON null, which sends those
                // inputs to the default-instance fallback below.
                JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                instance = g.fromJson(jsonObject, t);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (instance == null) {
            try {
                instance = t.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return instance;
    }

    public static <T> T fromJsonElementWithGson(JsonElement jsonElement, Class<T> t, Gson g) {
        T instance = null;
        if (jsonElement != null && jsonElement.isJsonObject()) {
            try {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                instance = g.fromJson(jsonObject, t);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (instance == null) {
            try {
                instance = t.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return instance;
    }



    public static String toJson2(Object object) {
        Gson g = new Gson();
        return g.toJson(object);
    }

}
