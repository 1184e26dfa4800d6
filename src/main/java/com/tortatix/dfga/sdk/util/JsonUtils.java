/*
 * Converts between JSON and Java objects with one shared Gson instance that handles only fields
 * marked @Expose. Parse and serialize errors are printed and turned into a null result.
 * mapToJsonString goes through org.json instead and so ignores that rule.
 */
package com.tortatix.dfga.sdk.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON处理类
 */
public final class JsonUtils {

    private static Gson gson = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .create();

    /**
     * 将Map<String,String>转换成JSONObject
     *
     * @param stringMap String类型的Map
     * @return JsonObject
     */
    public static JsonObject toJsonObject(Map<String, String> stringMap) {
        JsonObject jsonObject = new JsonObject();
        // A null or empty map yields an empty object {}, never null.
        if (stringMap != null && stringMap.size() > 0) {
            for (String key : stringMap.keySet()) {
                jsonObject.addProperty(key, stringMap.get(key));
            }
        }
        return jsonObject;
    }

    /**
     * 将Json解析成Object
     *
     * @param content String Json格式的字符串
     * @param token   TypeToken
     * @param <T>     T
     * @return T
     */
    public static <T> T fromJson(String content, TypeToken<T> token) {
        T ret = null;
        // Null or empty content returns null without parsing; malformed JSON also returns null via
        // the catch.
        if (TextUtils.isEmpty(content)) {
            return ret;
        }
        try {
            ret = gson.fromJson(content, token.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }


    /**
     * Serializes with an explicit Type so generic containers keep their element type; a null
     * object gives null.
     */
    public static <T> String toJson(T objectContainer, Type type) {
        String ret = null;
        if (objectContainer != null) {
            try {
                ret = gson.toJson(objectContainer, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
    public static String mapToJsonString(HashMap hashMap) {
        JSONObject json = new JSONObject(hashMap);
        return json.toString();
    }

    /**
     * A null list gives an empty string rather than null, while an empty list gives "[]".
     */
    public static <T> String listToJson(List<T> list) {
        String json = "";

        if (list != null) {
            json = gson.toJson(list);
        }

        return json;
    }

}
