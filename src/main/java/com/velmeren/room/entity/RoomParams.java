/*
 * Join-room parameters that double as the checkroom request body. toUrl reflects over this class's
 * own fields and keeps those that have a SerializedName and are neither static nor transient. It
 * emits name=value pairs only for set values, treating null, "", false and -1 as unset, which is
 * why several numeric fields start at -1. host and port are transient and never sent.
 * getPathByDecode undoes URL encoding on the stored path.
 */
package com.velmeren.room.entity;

import android.text.TextUtils;

import com.velmeren.base.data.BaseEntity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.net.URLEncoder;

import com.google.gson.annotations.SerializedName;

/**
 * 加入房间参数；toUrl() 生成 checkroom 请求体（key=value&amp;...）
 */
public class RoomParams extends BaseEntity {
    /** 房间服务器地址，不上送 */
    private transient String host;
    /** 房间服务器端口，不上送 */
    private transient int port;
    @SerializedName("serial")
    private String roomId;
    @SerializedName("thirdroomid")
    private String thirdRoomId;
    @SerializedName("password")
    private String password;
    /**
     * -1 marks the role as unset and toUrl omits it, so userrole is only sent after setUserRole.
     */
    @SerializedName("userrole")
    private int userRole = -1;
    @SerializedName("userid")
    private String userId;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("key")
    private String key;
    /**
     * instFlag starts at 0, not -1, so toUrl always sends it, as instflag=0 when never set.
     */
    @SerializedName("instflag")
    private int instFlag;
    @SerializedName("roomtype")
    private int roomType = -1;
    @SerializedName("type")
    private int type = -1;
    @SerializedName("domain")
    private String domain;
    @SerializedName("tk_token")
    private String tkToken;
    /**
     * A long -1 is also unset, because the check compares longValue against -1.
     */
    @SerializedName("tk_privilege_expired_ts")
    private long tkPrivilegeExpiredTs = -1;
    @SerializedName("tkversion")
    private String tkVersion;
    @SerializedName("tk_ui_uniform_version")
    private int tkUiUniformVersion = -1;
    @SerializedName("tk_sdk_uniform_version")
    private int tkSdkUniformVersion = -1;
    /**
     * Like instFlag, localTime starts at 0 and is sent even when never assigned.
     */
    @SerializedName("localtime")
    private long localTime;
    @SerializedName("servername")
    private String serverName;
    @SerializedName("devicetype")
    private String deviceType;
    @SerializedName("volume")
    private String volume;
    @SerializedName("tk_lowConsume")
    private String tkLowConsume;
    /**
     * A false value counts as unset, so only tk_disablevideo=true ever appears in the output; the
     * same holds for the other boolean fields.
     */
    @SerializedName("tk_disablevideo")
    private boolean disableVideo;
    @SerializedName("tk_disableaudio")
    private boolean disableAudio;
    @SerializedName("reentry")
    private boolean reentry;
    @SerializedName("path")
    private String path;
    @SerializedName("recordtitle")
    private String recordTitle;

    /**
     * 把已设置的参数拼成 key=value&amp;key=value（值经 URL 编码）；空串、-1 与 false 不上送
     */
    public String toUrl() {
        StringBuilder sb = new StringBuilder();
        // getDeclaredFields returns only this class's fields, not BaseEntity's, and in no
        // guaranteed order, so the pair order in the output may differ from declaration order.
        for (Field f : RoomParams.class.getDeclaredFields()) {
            int mod = f.getModifiers();
            SerializedName name = f.getAnnotation(SerializedName.class);
            // The transient check drops host and port; the annotation check drops any field added
            // without a SerializedName.
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || name == null) {
                continue;
            }
            Object value;
            try {
                // Private fields can be read without setAccessible because the caller is the
                // declaring class; a field that still refuses access is skipped.
                value = f.get(this);
            } catch (IllegalAccessException e) {
                continue;
            }
            // Example: userRole -1 is skipped but userRole 0 is sent, and roomId "" is skipped. A
            // real value of -1 in any numeric field cannot be sent at all.
            if (value == null || Boolean.FALSE.equals(value) || (value instanceof String && TextUtils.isEmpty((String) value))
                    || (value instanceof Number && ((Number) value).longValue() == -1)) {
                continue;
            }
            // The '&' goes in only after an emitted pair, so skipped fields leave no gaps.
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                // Example: with roomId "123", nickname "Tom Li" and everything else left default,
                // the output holds serial=123, nickname=Tom+Li, instflag=0 and localtime=0, joined
                // by '&'.
                sb.append(name.value()).append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // If encoding throws, the raw value is appended instead.
                sb.append(name.value()).append('=').append(value);
            }
        }
        return sb.toString();
    }

    /** 回放文件路径（URL 解码后） */
    public String getPathByDecode() {
        // null and "" are returned unchanged.
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        try {
            // Example: "a%2Fb+c.mp4" decodes to "a/b c.mp4", because '+' becomes a space.
            return URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape such as "%zz" raises IllegalArgumentException, and the stored
            // path is then returned as-is.
            return path;
        }
    }

    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getThirdRoomId() { return thirdRoomId; }
    public void setThirdRoomId(String thirdRoomId) { this.thirdRoomId = thirdRoomId; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public int getUserRole() { return userRole; }
    public void setUserRole(int userRole) { this.userRole = userRole; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public int getInstFlag() { return instFlag; }
    public void setInstFlag(int instFlag) { this.instFlag = instFlag; }
    public int getRoomType() { return roomType; }
    public void setRoomType(int roomType) { this.roomType = roomType; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getDomain() { return domain; }
    public void setDomain(String domain) { this.domain = domain; }
    public String getTkToken() { return tkToken; }
    public void setTkToken(String tkToken) { this.tkToken = tkToken; }
    public long getTkPrivilegeExpiredTs() { return tkPrivilegeExpiredTs; }
    public void setTkPrivilegeExpiredTs(long ts) { this.tkPrivilegeExpiredTs = ts; }
    public String getTkVersion() { return tkVersion; }
    public void setTkVersion(String tkVersion) { this.tkVersion = tkVersion; }
    public int getTkUiUniformVersion() { return tkUiUniformVersion; }
    public void setTkUiUniformVersion(int v) { this.tkUiUniformVersion = v; }
    public int getTkSdkUniformVersion() { return tkSdkUniformVersion; }
    public void setTkSdkUniformVersion(int v) { this.tkSdkUniformVersion = v; }
    public long getLocalTime() { return localTime; }
    public void setLocalTime(long localTime) { this.localTime = localTime; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public String getVolume() { return volume; }
    public void setVolume(String volume) { this.volume = volume; }
    public String getTkLowConsume() { return tkLowConsume; }
    public void setTkLowConsume(String tkLowConsume) { this.tkLowConsume = tkLowConsume; }
    public boolean isDisableVideo() { return disableVideo; }
    public void setDisableVideo(boolean disableVideo) { this.disableVideo = disableVideo; }
    public boolean isDisableAudio() { return disableAudio; }
    public void setDisableAudio(boolean disableAudio) { this.disableAudio = disableAudio; }
    public boolean isReentry() { return reentry; }
    public void setReentry(boolean reentry) { this.reentry = reentry; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getRecordTitle() { return recordTitle; }
    public void setRecordTitle(String recordTitle) { this.recordTitle = recordTitle; }
}
