/*
 * Carries thirteen string values in private fields, each exposed by a getter and setter pair that
 * stores or returns it unchanged. No field is derived from another, and no method runs any check,
 * so the object holds exactly what callers last set. Unset fields stay null.
 */
package com.example.gsstuone.bean;

public class ClassZbData {

    private String appId;
    /**
     * expire and tokenExpire are kept as text; any numeric or time comparison requires the caller
     * to parse them first and handle a null or non-numeric value.
     */
    private String expire;
    /**
     * isApp is a String rather than a boolean, so callers compare its text instead of testing a
     * flag.
     */
    private String isApp;
    private String liveId;
    /**
     * random and requestId are only stored here; nothing in this class generates or checks them.
     */
    private String random;
    private String requestId;
    private String role;
    private String roomId;
    /**
     * sign is never computed or verified here; whatever value is set is returned as is.
     */
    private String sign;
    private String tokenExpire;
    private String userFlag;
    private String userGroup;
    private String userName;

    /**
     * No setter validates or trims its argument; null and empty strings are accepted.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getExpire() {
        return expire;
    }

    public void setIsApp(String isApp) {
        this.isApp = isApp;
    }

    public String getIsApp() {
        return isApp;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public String getRandom() {
        return random;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRole() {
        return role;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    public void setTokenExpire(String tokenExpire) {
        this.tokenExpire = tokenExpire;
    }

    public String getTokenExpire() {
        return tokenExpire;
    }

    public void setUserFlag(String userFlag) {
        this.userFlag = userFlag;
    }

    public String getUserFlag() {
        return userFlag;
    }

    public void setUserGroup(String userGroup) {
        this.userGroup = userGroup;
    }

    public String getUserGroup() {
        return userGroup;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
