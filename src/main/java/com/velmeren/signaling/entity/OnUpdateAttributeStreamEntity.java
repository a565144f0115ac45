/*
 * Gson model of the onUpdateAttributeStream signal. attrs keeps Gson's generic parse and is
 * re-serialized on every getAttrs call, so an absent attrs gives "{}" and {"v":1} comes back as
 * {"v":1.0}.
 */
package com.velmeren.signaling.entity;

import com.velmeren.utils.JsonUtils;

import com.google.gson.annotations.SerializedName;

/**
 * onUpdateAttributeStream 信令：{id, attrs}
 */
public class OnUpdateAttributeStreamEntity {
    @SerializedName("id")
    private String id;
    @SerializedName("attrs")
    private Object attrs;

    public String getId() { return id; }

    /** attrs 的 json 文本 */
    public String getAttrs() { return attrs == null ? "{}" : JsonUtils.toJson(attrs); }
}
