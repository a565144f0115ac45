/*
 * Gson model of the sendMessage chat signal. The sender's fromID lands in peerId, and message
 * keeps Gson's generic parse, so it can hold either text or a structure.
 */
package com.velmeren.signaling.entity;

import com.velmeren.utils.JsonUtils;

import com.google.gson.annotations.SerializedName;

/**
 * sendMessage（聊天）信令
 */
public class SendMessageEntity {
    @SerializedName("fromID")
    private String peerId;
    @SerializedName("toID")
    private String toID;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("role")
    private int role;
    @SerializedName("ts")
    private long ts;
    @SerializedName("message")
    private Object message;

    public String getPeerId() { return peerId; }
    public String getToID() { return toID; }
    public String getNickname() { return nickname; }
    public int getRole() { return role; }
    public long getTs() { return ts; }
    /** 消息体 json 文本（消息可为字符串或对象） */
    public String getMessage() {
        // Text comes back unchanged. Anything else is re-serialized, and because Gson reads
        // untyped numbers as doubles, {"n":1} returns as {"n":1.0}.
        if (message == null || message instanceof String) {
            return (String) message;
        }
        return JsonUtils.toJson(message);
    }
}
