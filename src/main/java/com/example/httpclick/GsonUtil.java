package com.example.httpclick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 用来解析json的小工具
 * jsonToArrayList(json,class) 将json字符串转换成指定class的list
 */
public class GsonUtil {
    /**
     * json转换指定ArrayList
     * @param json
     * @param clazz 要转换成的类
     * @param <T>  要转换成的类型泛型
     * @return 返回指定ArrayList
     */
    static public <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        //生成泛型数组类的类型
        Type type = new TypeToken<ArrayList<JsonObject>>()
        {}.getType();
        //将json转换成泛形list数组
        ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, type);
        //遍历泛型数组将值放入返回数组
        ArrayList<T> arrayList = new ArrayList<>();
        // Each element must be a JSON object. The array is parsed into JsonObject first, then each
        // one is converted to clazz on its own.
        for (JsonObject jsonObject : jsonObjects) {
            arrayList.add(new Gson().fromJson(jsonObject, clazz));
        }
        return arrayList;
    }

/**
* json转换成JsonObject
* @param json
* @param clazz 未使用
* @param <T>  类型泛型
* @return 返回JsonObject
*/
    static public <T> Object jsonToObject(String json, Class<T> clazz) {
        //生成JsonObject的类型
        Type type = new TypeToken<JsonObject>()
        {}.getType();
        //将json转换成JsonObject
        JsonObject jsonObjects = new Gson().fromJson(json, type);
        // clazz is ignored here. The result is always a JsonObject, or null when Gson gets null or
        // empty input.
        return jsonObjects;
    }


}
