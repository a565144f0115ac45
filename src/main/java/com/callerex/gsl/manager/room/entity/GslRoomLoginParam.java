/*
 * Carries the credentials and user details needed to log into a room, plus playback, course-time
 * and video settings that default to 0, and passport fields that default to empty strings.
 */
package com.callerex.gsl.manager.room.entity;

import com.callerex.gsl.common.GslRole;

/**
 * 房间的登录参数实体，包含了凭证与用户信息
 */
public class GslRoomLoginParam {

    public int appId;

    public int roomId;

    public String userId;

    public String sign;

    public String userGroup;

    public String groupId;

    public String subGroupId;

    /**
     * 角色
     */
    public GslRole type;

    public long expire;

    /**
     * 凭证过期时间
     **/
    public long tokenExpire;

    public String userName;

    public String requestId;

    /** 随机数 **/
    public String random;

    // passport账号相关信息
    public String passportToken = "";
    /**
     * The passport fields start as empty strings rather than null, so toString prints '' for them
     * when unset, while unset fields such as userId print null.
     */
    public String passportUserId = "";

    /**
     * 上报进度的方式，默认0
     */
    public int playbackProgressType = 0;

    // 课程开始时间
    public long courseStartTime = 0;

    /**
     * 视频参数配置
     */
    //  视频帧大小，默认值为 0
    public int videoResolution  = 0;
    //  视频的编码码率，单位kbps（千比特每秒），默认值为 0
    public int videoBitrate = 0;
    //  视频的帧率，单位fps（帧每秒），默认值为 0
    public int videoFps     = 0;


    /**
     * Lists the fields from appId through passportUserId in declaration order, with sign and
     * passportToken printed as stored. It leaves out playbackProgressType, courseStartTime,
     * videoResolution, videoBitrate and videoFps.
     */
    @Override
    public String toString() {
        return "GslRoomLoginParam{" +
                "appId=" + appId +
                ", roomId=" + roomId +
                ", userId='" + userId + '\'' +
                ", sign='" + sign + '\'' +
                ", userGroup='" + userGroup + '\'' +
                ", groupId='" + groupId + '\'' +
                ", subGroupId='" + subGroupId + '\'' +
                ", type=" + type +
                ", expire=" + expire +
                ", tokenExpire=" + tokenExpire +
                ", userName='" + userName + '\'' +
                ", requestId='" + requestId + '\'' +
                ", random='" + random + '\'' +
                ", passportToken='" + passportToken + '\'' +
                ", passportUserId='" + passportUserId + '\'' +
                '}';
    }




}
