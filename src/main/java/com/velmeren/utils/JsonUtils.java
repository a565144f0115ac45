/*
 * Wraps Gson for reading and writing entities. A shared default Gson serves the plain calls, while
 * the overloads taking an exclusion strategy or a deserializer build a fresh Gson through builder
 * on each call. Parse failures reported as JsonParseException are caught: single objects then come
 * back null, and arrays come back as an empty list, which is also the result on null or empty
 * input.
 */
package com.velmeren.utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;

/**
 * json 与实体互转
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /** 解析失败或输入为空时返回 null */
    public static <T> T jsonToInstance(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** map 先转成 json，再解析为实体 */
    public static <T> T jsonToInstance(Map<String, ?> map, Class<T> clazz) {
        // A null map serializes to the text null, which Gson reads back as a null result.
        return jsonToInstance(GSON.toJson(map), clazz);
    }

    /** 用给定的排除策略与类型解析器解析 */
    public static <T> T jsonToInstance(String json, Class<T> clazz, ExclusionStrategy strategy,
                                       JsonDeserializer<?> deserializer, Type deserializerType) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            // A new Gson is built for each call, so the strategy and deserializer apply to this
            // parse only.
            return builder(strategy, deserializer, deserializerType).create().fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** 解析 json 数组；失败时返回空列表 */
    public static <T> List<T> jsonToList(String json, Class<T[]> clazz) {
        return jsonToList(json, clazz, GSON);
    }

    /**
     * 解析 json 数组，数组元素里的 deserializerType 类型交给 deserializer；
     * UserEntity[] 的每个元素整体即一个用户
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> jsonToList(String json, Class<T[]> clazz, JsonDeserializer<?> deserializer, Type deserializerType) {
        Gson gson = builder(null, deserializer, deserializerType).create();
        // UserEntity arrays are read as an array of deserializerType, which must be a Class here.
        // Each element is cast to RoomUser and wrapped in a UserEntity, so with RoomUser.class a
        // two-element array yields two UserEntity objects.
        if (clazz == (Class<?>) com.velmeren.room.entity.UserEntity[].class) {
            // The zero-length array exists only for its class, turning an element type such as
            // RoomUser into RoomUser[].
            List<?> users = jsonToList(json, (Class<Object[]>) java.lang.reflect.Array.newInstance((Class<?>) deserializerType, 0).getClass(), gson);
            List<T> out = new ArrayList<>();
            for (Object u : users) {
                out.add((T) new com.velmeren.room.entity.UserEntity((com.velmeren.room.entity.RoomUser) u));
            }
            return out;
        }
        return jsonToList(json, clazz, gson);
    }

    private static <T> List<T> jsonToList(String json, Class<T[]> clazz, Gson gson) {
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            T[] arr = gson.fromJson(json, clazz);
            // The text null parses to a null array, which maps to an empty list; otherwise the
            // result is a resizable ArrayList copy.
            return arr == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(arr));
        } catch (JsonParseException e) {
            return new ArrayList<>();
        }
    }

    /**
     * Each option is applied only when non-null, so passing null for both gives a plain default
     * GsonBuilder.
     */
    private static GsonBuilder builder(ExclusionStrategy strategy, JsonDeserializer<?> deserializer, Type type) {
        GsonBuilder b = new GsonBuilder();
        if (strategy != null) {
            b.setExclusionStrategies(strategy);
        }
        if (deserializer != null) {
            b.registerTypeAdapter(type, deserializer);
        }
        return b;
    }
}
