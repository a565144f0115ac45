// Stand-in for the HRTC SDK's HRTCJoinParam: the join settings the engines fill in.
package com.huawei.rtc.models;

public class HRTCJoinParam {
    public enum HRTCRoleType { HRTC_ROLE_TYPE_JOINER, HRTC_ROLE_TYPE_PLAYER }

    private String userId;
    private String userName;
    private String roomId;
    private long ctime;
    private String authorization;
    private HRTCRoleType role = HRTCRoleType.HRTC_ROLE_TYPE_PLAYER;
    private int scenario;
    private boolean autoSubscribeAudio;
    private boolean autoSubscribeVideo;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public void setCtime(long ctime) { this.ctime = ctime; }
    public void setAuthorization(String authorization) { this.authorization = authorization; }
    public HRTCRoleType getRole() { return role; }
    public void setRole(HRTCRoleType role) { this.role = role; }
    public void setScenario(int scenario) { this.scenario = scenario; }
    public void setAutoSubscribeAudio(boolean autoSubscribeAudio) { this.autoSubscribeAudio = autoSubscribeAudio; }
    public void setAutoSubscribeVideo(boolean autoSubscribeVideo) { this.autoSubscribeVideo = autoSubscribeVideo; }
}
