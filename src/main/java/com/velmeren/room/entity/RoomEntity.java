/*
 * Gson model of the room record returned by checkroom. It holds identity and type, company,
 * schedule strings, chairman control, video limits and codec, audio settings, IP type, server name
 * and two callback URLs. Most fields are read-only. Room id, end time, IP type, server name and
 * the two URLs have setters so callers can override the parsed values.
 */
package com.velmeren.room.entity;

import com.velmeren.base.data.BaseEntity;

import com.google.gson.annotations.SerializedName;

/**
 * checkroom 返回的房间信息
 */
public class RoomEntity extends BaseEntity {
    /**
     * The JSON key is serial, the same key RoomParams uses for its room id.
     */
    @SerializedName("serial")
    private String roomId;
    @SerializedName("roomname")
    private String roomName;
    @SerializedName("roomtype")
    private int roomType;
    @SerializedName("type")
    private int type;
    @SerializedName("companyid")
    private String companyId;
    /**
     * Start and end times stay raw strings; nothing here parses them or handles time zones.
     */
    @SerializedName("starttime")
    private String startTime;
    @SerializedName("endtime")
    private String endTime;
    @SerializedName("chairmancontrol")
    private String chairmanControl;
    /**
     * Every int field reads 0 when its key is missing.
     */
    @SerializedName("maxvideo")
    private int maxVideo;
    @SerializedName("videotype")
    private int videoType;
    @SerializedName("videowidth")
    private int videoWidth;
    @SerializedName("videoheight")
    private int videoHeight;
    @SerializedName("videoframerate")
    private int videoFrameRate;
    /**
     * The getter for this field is spelled getvCodec.
     */
    @SerializedName("vcodec")
    private int vCodec;
    @SerializedName("audiobitrate")
    private int audioBitrate;
    @SerializedName("audioprofile")
    private int audioProfile;
    @SerializedName("iptype")
    private int ipType;
    @SerializedName("servername")
    private String serverName;
    @SerializedName("helpcallbackurl")
    private String helpCallbackUrl;
    @SerializedName("classoverurl")
    private String classOverUrl;

    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getRoomName() { return roomName; }
    public int getRoomType() { return roomType; }
    public int getType() { return type; }
    public String getCompanyId() { return companyId; }
    public String getStartTime() { return startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getChairmanControl() { return chairmanControl; }
    public int getMaxVideo() { return maxVideo; }
    public int getVideoType() { return videoType; }
    public int getVideoWidth() { return videoWidth; }
    public int getVideoHeight() { return videoHeight; }
    public int getVideoFrameRate() { return videoFrameRate; }
    public int getvCodec() { return vCodec; }
    public int getAudioBitrate() { return audioBitrate; }
    public int getAudioProfile() { return audioProfile; }
    public int getIpType() { return ipType; }
    public void setIpType(int ipType) { this.ipType = ipType; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getHelpCallbackUrl() { return helpCallbackUrl; }
    public void setHelpCallbackUrl(String url) { this.helpCallbackUrl = url; }
    public String getClassOverUrl() { return classOverUrl; }
    public void setClassOverUrl(String url) { this.classOverUrl = url; }
}
