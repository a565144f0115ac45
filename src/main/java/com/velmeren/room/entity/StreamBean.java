/*
 * Gson model of one stream entry: the extensionId key, read through getExtenSionid, and its stream
 * id.
 */
package com.velmeren.room.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 推流列表中的一路流
 */
public class StreamBean {
    @SerializedName("extensionId")
    private String extenSionid;
    @SerializedName("streamId")
    private String streamId;

    public String getExtenSionid() { return extenSionid; }
    public String getStreamId() { return streamId; }
}
