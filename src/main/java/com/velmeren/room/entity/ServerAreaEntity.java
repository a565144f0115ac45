/*
 * Gson model of one server area: its name, read from serverareaname, plus Chinese and English
 * descriptions. ServiceInfo copies these three values.
 */
package com.velmeren.room.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 服务区域
 */
public class ServerAreaEntity {
    @SerializedName("serverareaname")
    private String serverName;
    @SerializedName("chinesedesc")
    private String chineseDesc;
    @SerializedName("englishdesc")
    private String englishDesc;

    public String getServerName() { return serverName; }
    public String getChineseDesc() { return chineseDesc; }
    public String getEnglishDesc() { return englishDesc; }
}
