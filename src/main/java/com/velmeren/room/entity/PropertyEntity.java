/*
 * Maps one user's property JSON into typed fields through Gson, using the keys in @SerializedName.
 * It covers identity (id, nickname, role), audio and video availability and disabling, publish and
 * UDP state, drawing permission, a background flag, UI version, an IP string and a target id. The
 * accessors only read and write fields, and absent keys leave booleans false, ints 0 and strings
 * null.
 */
package com.velmeren.room.entity;

import com.velmeren.base.data.BaseEntity;

import com.google.gson.annotations.SerializedName;

public class PropertyEntity extends BaseEntity {
    @SerializedName("id")
    private String id;
    @SerializedName("hasaudio")
    private boolean hasAudio;
    @SerializedName("hasvideo")
    private boolean hasVideo;
    @SerializedName("nickname")
    private String nickName;
    @SerializedName("role")
    private int role;
    /**
     * Mixed-case key "toID", unlike the lower-case keys around it; Gson key matching is
     * case-sensitive, so the JSON must use exactly this spelling.
     */
    @SerializedName("toID")
    private String toID;
    /**
     * Plain int whose values are set by the server; 0 also stands for a missing key.
     */
    @SerializedName("publishstate")
    private int publishState;
    @SerializedName("disableaudio")
    private boolean disableAudio;
    @SerializedName("disablevideo")
    private boolean disableVideo;
    /**
     * The key is spelled like the field, while the accessor pair is named isInBackGround and
     * setInBackGround.
     */
    @SerializedName("isInBackGround")
    private boolean isInBackGround;
    @SerializedName("uiversion")
    private String uiVersion;
    @SerializedName("candraw")
    private boolean canDraw;
    /**
     * Key "tk_ip" fills tkIp, kept as an unparsed string.
     */
    @SerializedName("tk_ip")
    private String tkIp;
    @SerializedName("udpstate")
    private int udpState;

    public String getToID() {
        return toID;
    }

    public void setToID(String toID) {
        this.toID = toID;
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getPublishState() {
        return publishState;
    }

    public void setPublishState(int publishState) {
        this.publishState = publishState;
    }

    public boolean isDisableVideo() {
        return disableVideo;
    }

    public void setDisableVideo(boolean disableVideo) {
        this.disableVideo = disableVideo;
    }

    public boolean isDisableAudio() {
        return disableAudio;
    }

    public void setDisableAudio(boolean disableAudio) {
        this.disableAudio = disableAudio;
    }

    public boolean isInBackGround() {
        return isInBackGround;
    }

    /**
     * The parameter drops the "is" prefix, so the bare assignment targets the field without
     * needing this.
     */
    public void setInBackGround(boolean inBackGround) {
        isInBackGround = inBackGround;
    }

    public String getUiVersion() {
        return uiVersion;
    }

    public void setUiVersion(String uiVersion) {
        this.uiVersion = uiVersion;
    }

    public boolean isCanDraw() {
        return canDraw;
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    public String getTkIp() {
        return tkIp;
    }

    public void setTkIp(String tkIp) {
        this.tkIp = tkIp;
    }

    public int getUdpState() {
        return udpState;
    }

    public void setUdpState(int udpState) {
        this.udpState = udpState;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
