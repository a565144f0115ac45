/*
 * Gson model of the getconfig response. It holds primary and backup lists of course servers, main
 * and backup document server addresses, and the client's own IP with its type and location. Fields
 * are filled only by deserialization; the class exposes getters and no setters.
 */
package com.velmeren.room.entity;

import com.velmeren.base.data.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * getconfig 返回的房间服务配置：课程（信令）服务器、文档服务器与本机 IP 信息
 */
public class RoomConfig extends BaseEntity {
    /**
     * Both server lists stay null when their key is missing from the JSON, so callers must check
     * for null before iterating.
     */
    @SerializedName("newcourseaddr")
    private List<CourseAddress> newCourseAddressList;
    @SerializedName("backcourseaddr")
    private List<CourseAddress> backCourseAddressList;
    @SerializedName("classdocserveraddr")
    private String classDocServerAddr;
    @SerializedName("classdocserveraddrbackup")
    private String classDocServerAddrBackup;
    @SerializedName("selfip")
    private String selfIp;
    /**
     * ipType is 0 when the iptype key is absent.
     */
    @SerializedName("iptype")
    private int ipType;
    @SerializedName("ipinfo")
    private IpInfo ipInfo;

    public List<CourseAddress> getNewCourseAddressList() { return newCourseAddressList; }
    public List<CourseAddress> getBackCourseAddressList() { return backCourseAddressList; }
    public String getClassDocServerAddr() { return classDocServerAddr; }
    public String getClassDocServerAddrBackup() { return classDocServerAddrBackup; }
    public String getSelfIp() { return selfIp; }
    public int getIpType() { return ipType; }
    public IpInfo getIpInfo() { return ipInfo; }

    /**
     * 一个课程服务器：信令地址与端口、web 地址、线路名、切换 IP、文档地址
     */
    public static class CourseAddress {
        /**
         * When Gson builds this through its implicit no-arg constructor and a key is absent, name
         * and change keep "" and docAddr keeps an empty list, while signalAddr and webAddr stay
         * null and signalPort stays 0.
         */
        @SerializedName("name")
        private String name = "";
        @SerializedName("signaladdr")
        private String signalAddr;
        @SerializedName("signalport")
        private int signalPort;
        @SerializedName("webaddr")
        private String webAddr;
        @SerializedName("change")
        private String change = "";
        @SerializedName("docaddr")
        private List<String> docAddr = new ArrayList<>();

        public String getName() { return name; }
        public String getSignalAddr() { return signalAddr; }
        public int getSignalPort() { return signalPort; }
        public String getWebAddr() { return webAddr; }
        public String getChange() { return change; }
        public List<String> getDocAddr() { return docAddr; }
    }

    /**
     * 本机 IP 归属
     */
    public static class IpInfo {
        @SerializedName("country")
        private String country;
        @SerializedName("area")
        private String area;
        @SerializedName("city")
        private String city;
        /**
         * The operators key is exposed through getPerators.
         */
        @SerializedName("operators")
        private String perators;

        public String getCountry() { return country; }
        public String getArea() { return area; }
        public String getCity() { return city; }
        public String getPerators() { return perators; }
    }
}
