/*
 * Wraps one shared Gson that writes whole-number Doubles as integers, keeps null fields and leaves
 * HTML characters unescaped. Null-tolerant parse helpers and write helpers are built around it.
 */
package com.calrenor.handlecar.basf_android.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JsonUtil {


    private final static Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Double.class, new JsonSerializer<Double>() {

                @Override
                public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {

                    // Rounds and then compares, so 3.0 is written as 3 while 2.5 stays 2.5.
                    Integer intVal = (int) Math.round(src);

                    if (intVal.doubleValue() == src) {
                        return new JsonPrimitive(intVal);
                    } else {
                        return new JsonPrimitive(src);
                    }
                }
            })
            .disableHtmlEscaping()
            .serializeNulls()
            .create();

    private JsonUtil() {}


    public static <T> T fromJson(String json, Class<T> cls) {
        // 解析出来的结果可能是null，请注意需要判空处理
        T result = null;

        // Empty input, the literal text null, and malformed JSON all yield null instead of
        // throwing.
        if (!TextUtils.isEmpty(json) && !TextUtils.equals("null", json)) {
            try {

                result = GSON.fromJson(json, cls);

            } catch (JsonSyntaxException e) {
                // 解析失败时返回null
            }

        }

        return result;
    }

    public static <T> T fromJson(String json, Type type) {
        // 解析出来的结果可能是null，请注意需要判空处理
        T result = null;
        if (!TextUtils.isEmpty(json) && !TextUtils.equals("null", json)) {
            // Unlike the Class overload, this one does not catch a JsonSyntaxException, so it
            // reaches the caller.
            result = GSON.fromJson(json, type);
        }
        return result;
    }

    public static <T> String toJson(T t) {
        return GSON.toJson(t);
    }

    //把对象转成jsonString, 会判断是否是String的情况
    public static String paramValue2String(Object paramValue) {

        // Strings pass through unquoted, so "abc" stays abc. Other values go through the shared
        // Gson, which turns an Integer 5 into 5.
        if (paramValue instanceof String) return (String) paramValue;
        else return toJson(paramValue);

    }


}
