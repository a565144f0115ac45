/*
 * Gson model of one room member from checkroom. The role is read from the userroleid key and
 * defaults to 0 when absent.
 */
package com.velmeren.room.entity;

import com.google.gson.annotations.SerializedName;

/**
 * checkroom 返回的房间成员
 */
public class RoomUserEntity {
    @SerializedName("userid")
    private String userId;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("userroleid")
    private int role;

    public String getUserId() { return userId; }
    public String getNickname() { return nickname; }
    public int getRole() { return role; }
}
