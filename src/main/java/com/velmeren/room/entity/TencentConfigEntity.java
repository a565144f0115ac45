/*
 * Gson model of four strings for the IM-based room mode: app id, group id, login account and user
 * signature. Each is read from the JSON key of the same name and stays null if that key is
 * missing.
 */
package com.velmeren.room.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 大直播（腾讯 IM）配置
 */
public class TencentConfigEntity {
    @SerializedName("appId")
    private String appId;
    @SerializedName("groupId")
    private String groupId;
    @SerializedName("loginAccount")
    private String loginAccount;
    @SerializedName("userSign")
    private String userSign;

    public String getAppId() { return appId; }
    public String getGroupId() { return groupId; }
    public String getLoginAccount() { return loginAccount; }
    public String getUserSign() { return userSign; }
}
