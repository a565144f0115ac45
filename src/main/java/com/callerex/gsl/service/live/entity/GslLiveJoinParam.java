/*
 * Carries the credentials and room details used when joining a live room, with fields for
 * different engine types side by side. Every field is public and set by direct assignment.
 * toString prints only the eight fields from userId through expire.
 */
package com.callerex.gsl.service.live.entity;

public class GslLiveJoinParam {
    public String userId;
    /** ARTC  UID */
    public String uid;
    /** TRTC UserSig 或者 ARTC Token */
    public String token;
    /** TRTC UserSig */
    public String userSig;
    public String roomId;
    public String appId;
    public String sdkServerAdd;
    public long expire;


    // -----------------------------补充------------------------------------

    /** 声网用户Token */
    public String userToken;

    public String serial;
    public String nickname;
    public String password;

    public String server;
    public int userRole;
    public String entryUrl;
    public String clientEntryUrl;

    public String talkDomain;
    public int port;

    @Override
    public String toString() {
        return "GslLiveJoinParam{" +
                "userId='" + userId + '\'' +
                ", uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                ", userSig='" + userSig + '\'' +
                ", roomId='" + roomId + '\'' +
                ", appId='" + appId + '\'' +
                ", sdkServerAdd='" + sdkServerAdd + '\'' +
                ", expire=" + expire +
                '}';
    }
}
