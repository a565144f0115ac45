/*
 * Converts org.json objects into Java maps in two ways. jsonToMap copies only the top level.
 * jsonToMap1 and convert recurse, so nested objects become HashMaps and arrays become Lists. A
 * null input gives an empty map in both.
 */
package com.velmeren.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * json 转 map 工具
 */
public class AppRtcUtils {

    /** 只转第一层：嵌套的对象和数组保持为 JSONObject / JSONArray */
    public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt keeps JSONObject.NULL as a value, so a JSON null survives here as that sentinel
            // rather than as Java null.
            map.put(key, json.opt(key));
        }
        return map;
    }

    /** 递归转换：嵌套对象转为 Map，数组转为 List；值为 null 的键不放入（ConcurrentHashMap 不收 null） */
    public static ConcurrentHashMap<String, Object> jsonToMap1(JSONObject json) throws JSONException {
        ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // convert turns JSONObject.NULL into Java null, and the check below then drops that
            // key.
            Object value = convert(json.get(key));
            if (value != null) {
                map.put(key, value);
            }
        }
        return map;
    }

    private static Object convert(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            // The nested ConcurrentHashMap is copied into a HashMap, so only the top-level map is
            // concurrent.
            return new HashMap<>(jsonToMap1((JSONObject) value));
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Elements also go through convert, and a null element stays as a null list entry:
                // {"a":null,"b":[1,null]} gives {b=[1, null]}.
                list.add(convert(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
