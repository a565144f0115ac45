/*
 * Mutable session state for one user in one room: identities, room and parent-room ids, tokens,
 * mute flags, the room user map, and playback and video settings. Fields are public and are read
 * or written directly, and the copy constructor takes a snapshot of most of them.
 */
package com.callerex.gsl.common.config;

import com.callerex.gsl.common.GslRole;
import com.callerex.gsl.manager.live.entity.GslStreamState;
import com.callerex.gsl.manager.room.entity.GslUser;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局配置信息
 */

public class GslGlobalInfo {
    public int appId;
    public int roomId;
    public int parentRoomId;//父房间ID
    public String userId;
    public String mainStreamUrl;
    public String teaUserId;

    public String userName;
    /**
     * New instances start with the student role code; ids and numeric settings start at 0 and
     * strings at null.
     */
    public int    userRole = GslRole.STUDENT.getCode();
    public String groupId;
    public long   userSid;
    public String subGroupId;
    public String userGroup;
    public String token;

    /**
     * The map is keyed by String and starts empty rather than null, so callers can add entries
     * without a null check.
     */
    public Map<String, GslUser> userList = new HashMap<>(); //房间用户列表

    public boolean userMute = false;
    public boolean roomMute = false;
    public boolean parentRoomMute = false;
    public String requestId;
    public String passportToken;
    public String passportUserId;

    public int playbackProgressType = 0;    // 播放器进度类型
    public long courseStartTime = 0;        // 课程开始时间
    public int videoResolution = 0;
    public int videoBitrate = 0;
    public int videoFps = 0;
    public GslStreamState gslStreamState = new GslStreamState();      // 用户申请过连麦，再次连麦获取的主讲流信息


    public GslGlobalInfo() {

    }

    /**
     * The copy is shallow: userList and gslStreamState are assigned by reference, so changes to
     * the map or stream state through either object show in both. videoResolution, videoBitrate
     * and videoFps are not copied and stay 0 in the new object. A null argument throws
     * NullPointerException.
     */
    public GslGlobalInfo(GslGlobalInfo gslGlobalInfo) {
        this.appId = gslGlobalInfo.appId;
        this.roomId = gslGlobalInfo.roomId;
        this.parentRoomId = gslGlobalInfo.parentRoomId;
        this.userId = gslGlobalInfo.userId;
        this.mainStreamUrl = gslGlobalInfo.mainStreamUrl;
        this.teaUserId = gslGlobalInfo.teaUserId;
        this.userName = gslGlobalInfo.userName;
        this.userRole = gslGlobalInfo.userRole;
        this.groupId = gslGlobalInfo.groupId;
        this.userSid = gslGlobalInfo.userSid;
        this.subGroupId = gslGlobalInfo.subGroupId;
        this.userGroup = gslGlobalInfo.userGroup;
        this.token = gslGlobalInfo.token;
        this.userList = gslGlobalInfo.userList;
        this.userMute = gslGlobalInfo.userMute;
        this.roomMute = gslGlobalInfo.roomMute;
        this.parentRoomMute = gslGlobalInfo.parentRoomMute;
        this.gslStreamState = gslGlobalInfo.gslStreamState;
        this.requestId = gslGlobalInfo.requestId;
        this.passportToken = gslGlobalInfo.passportToken;
        this.passportUserId = gslGlobalInfo.passportUserId;
        this.playbackProgressType = gslGlobalInfo.playbackProgressType;
        this.courseStartTime = gslGlobalInfo.courseStartTime;
    }
}
