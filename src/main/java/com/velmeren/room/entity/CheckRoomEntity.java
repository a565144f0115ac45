/*
 * Holds the room-check response. Gson fills it by matching each private field to the JSON key in
 * its @SerializedName annotation rather than to the field name. Nested objects map to RoomEntity,
 * RoomUserEntity, TencentConfigEntity, DocServerAddress and FormBean, and the remaining fields are
 * plain strings and numbers. The getters and setters only read and write fields with no
 * validation, so values stay exactly as the server sent them, and consumers must handle nulls and
 * zeros themselves.
 */
package com.velmeren.room.entity;

import com.velmeren.base.data.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * 房间检查返回的JSON
 */
public class CheckRoomEntity extends BaseEntity {

    /**
     * The annotation strings, not the Java names, are the contract with the JSON. Renaming a field
     * is harmless, but editing a string stops that key from being read. Keys absent from a
     * response leave the field at its Java default, so room and roomUserList can be null.
     */
    @SerializedName("room")
    private RoomEntity room;
    /**
     * Lower-case key "roomuser" fills a list named roomUserList.
     */
    @SerializedName("roomuser")
    private List<RoomUserEntity> roomUserList;
    /**
     * An int, so a missing "result" key reads as 0 and cannot be told apart from an explicit 0.
     */
    @SerializedName("result")
    private int result;
    @SerializedName("roomrole")
    private int roomRole;
    /**
     * The explicit null is the same value a reference field gets by default.
     */
    @SerializedName("thirdid")
    private String thirdId = null;
    @SerializedName("helpcallbackurl")
    private String helpCallbackUrl;
    @SerializedName("realpoint")
    private String realPoint;
    @SerializedName("realsilentpoint")
    private String realSilentPoint;
    /**
     * Video types here and for students further down are kept as raw strings, with no parsing.
     */
    @SerializedName("videotype")
    private String videoType;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("companyname")
    private String companyName;//企业名称
    @SerializedName("classoverdefaulturl")
    private String classOverDefaultUrl;
    @SerializedName("classoverurl")
    private String classOverUrl;
    @SerializedName("studentvideotype")
    private String studentVideoType;
    @SerializedName("classendbg")
    private String classEndBg;
    /**
     * Key "bigLiveInfo" fills the field named tencentConfig, so searching the JSON for the Java
     * name finds nothing.
     */
    @SerializedName("bigLiveInfo")
    private TencentConfigEntity tencentConfig;
    /**
     * Server time is kept as the server's string, with no parsing or time-zone conversion here.
     */
    @SerializedName("serverTime")
    private String serverTime;
    /**
     * Key "localTime" fills requestLocalTime.
     */
    @SerializedName("localTime")
    private String requestLocalTime;
    /**
     * Unlike the two time strings above, this one is a long, so a missing key reads as 0.
     */
    @SerializedName("can_enter_time")
    private long can_enter_time;
    @SerializedName("docServerAddr")
    private DocServerAddress docServerAddress;
    /**
     * Raw ArrayList with no element type, so Gson fills it with its generic forms: JSON objects
     * become maps and numbers become doubles, and callers must cast each element.
     */
    @SerializedName("roomFileData")
    private ArrayList roomFileData;
    @SerializedName("form")
    private FormBean form;
    @SerializedName("adminfunctionitem")
    private String adminFunctionItem;
    @SerializedName("selfip")
    private String selfIp;
    /**
     * Plain int; an absent "file_display" key reads as 0.
     */
    @SerializedName("file_display")
    private int file_display;
    /**
     * @return room
     */
    public RoomEntity getRoom() {
        return room;
    }

    /**
     * @param room room
     */
    public void setRoom(RoomEntity room) {
        this.room = room;
    }

    /**
     * @return roomUserList
     */
    public List<RoomUserEntity> getRoomUserList() {
        return roomUserList;
    }

    /**
     * @param roomUserList roomUserList
     */
    public void setRoomUserList(List<RoomUserEntity> roomUserList) {
        this.roomUserList = roomUserList;
    }

    /**
     * @return result
     */
    public int getResult() {
        return result;
    }

    /**
     * @param result result
     */
    public void setResult(int result) {
        this.result = result;
    }

    /**
     * @return roomRole
     */
    public int getRoomRole() {
        return roomRole;
    }

    /**
     * @param roomRole roomRole
     */
    public void setRoomRole(int roomRole) {
        this.roomRole = roomRole;
    }

    /**
     * @return thirdId
     */
    public String getThirdId() {
        return thirdId;
    }

    /**
     * @param thirdId thirdId
     */
    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    /**
     * @return helpCallbackUrl
     */
    public String getHelpCallbackUrl() {
        return helpCallbackUrl;
    }

    /**
     * @param helpCallbackUrl helpCallbackUrl
     */
    public void setHelpCallbackUrl(String helpCallbackUrl) {
        this.helpCallbackUrl = helpCallbackUrl;
    }

    /**
     * @return realPoint
     */
    public String getRealPoint() {
        return realPoint;
    }

    /**
     * @param realPoint realPoint
     */
    public void setRealPoint(String realPoint) {
        this.realPoint = realPoint;
    }

    /**
     * @return realSilentPoint
     */
    public String getRealSilentPoint() {
        return realSilentPoint;
    }

    /**
     * @param realSilentPoint realSilentPoint
     */
    public void setRealSilentPoint(String realSilentPoint) {
        this.realSilentPoint = realSilentPoint;
    }

    /**
     * @return videoType
     */
    public String getVideoType() {
        return videoType;
    }

    /**
     * @param videoType videoType
     */
    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getStudentVideoType() {
        return studentVideoType;
    }

    public void setStudentVideoType(String studentVideoType) {
        this.studentVideoType = studentVideoType;
    }

    /**
     * @return nickname
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * @param nickname nickname
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getClassEndBg() {
        return classEndBg;
    }

    public void setClassEndBg(String classEndBg) {
        this.classEndBg = classEndBg;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getClassOverDefaultUrl() {
        return classOverDefaultUrl;
    }

    public void setClassOverDefaultUrl(String classOverDefaultUrl) {
        this.classOverDefaultUrl = classOverDefaultUrl;
    }

    public String getClassOverUrl() {
        return classOverUrl;
    }

    public void setClassOverUrl(String classOverUrl) {
        this.classOverUrl = classOverUrl;
    }

    /**
     * @return tencentConfig
     */
    public TencentConfigEntity getTencentConfig() {
        return tencentConfig;
    }

    /**
     * @param tencentConfig tencentConfig
     */
    public void setTencentConfig(TencentConfigEntity tencentConfig) {
        this.tencentConfig = tencentConfig;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getRequestLocalTime() {
        return requestLocalTime;
    }

    public void setRequestLocalTime(String requestLocalTime) {
        this.requestLocalTime = requestLocalTime;
    }

    /**
     * Accessors keep the snake_case spelling of the JSON key in their names.
     */
    public long getCan_enter_time() {
        return can_enter_time;
    }

    public void setCan_enter_time(long can_enter_time) {
        this.can_enter_time = can_enter_time;
    }

    public DocServerAddress getDocServerAddress() {
        return docServerAddress;
    }

    public void setDocServerAddress(DocServerAddress docServerAddress) {
        this.docServerAddress = docServerAddress;
    }

    public ArrayList getRoomFileData() {
        return roomFileData;
    }

    public void setRoomFileData(ArrayList roomFileData) {
        this.roomFileData = roomFileData;
    }

    public FormBean getForm() {
        return form;
    }

    public void setForm(FormBean form) {
        this.form = form;
    }

    public String getAdminFunctionItem() {
        return adminFunctionItem;
    }

    public void setAdminFunctionItem(String adminFunctionItem) {
        this.adminFunctionItem = adminFunctionItem;
    }

    public String getSelfIp() {
        return selfIp;
    }

    public void setSelfIp(String selfIp) {
        this.selfIp = selfIp;
    }

    public int getFile_display() {
        return file_display;
    }

    public void setFile_display(int file_display) {
        this.file_display = file_display;
    }
}
