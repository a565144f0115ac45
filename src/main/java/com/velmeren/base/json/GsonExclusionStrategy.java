/*
 * Tells Gson to skip only fields whose names start with "this$", the synthetic outer-instance
 * references of inner classes; no class is skipped.
 */
package com.velmeren.base.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * 解析时跳过不需要序列化的字段（静态常量与内部引用）
 */
public class GsonExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getName().startsWith("this$");
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
