/*
 * Gson model of the getserverarea reply: a code from the result key and the list of areas, which
 * stays null if serverarealist is missing.
 */
package com.velmeren.room.entity;

import com.velmeren.base.data.BaseEntity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * getserverarea 返回
 */
public class ServerAreaRespose extends BaseEntity {
    @SerializedName("result")
    private int code;
    @SerializedName("serverarealist")
    private List<ServerAreaEntity> serverAreaList;

    public int getCode() { return code; }
    public List<ServerAreaEntity> getServerAreaList() { return serverAreaList; }
}
