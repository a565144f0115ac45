/*
 * Subclasses inherit toJsonStr, which hands this object to JsonUtils.toJson.
 */
package com.velmeren.base.data;

import com.velmeren.utils.JsonUtils;

/**
 * 实体基类，可转为json字符串
 */
public class BaseEntity {

    public String toJsonStr() {
        return JsonUtils.toJson(this);
    }
}
