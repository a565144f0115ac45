/*
 * Serializable bundle of login and entry data that the router reads from its "LiveParams" extra,
 * fills with /room/entry and live status results, and passes on to the live activities.
 */
package com.callerex.gsl.gslsaascore.router;

import java.io.Serializable;

public class LiveParams implements Serializable {
    /**
     * Ids are kept as strings; the router parses them and treats empty or non-numeric text as 0.
     */
    public String appId = "";
    public String roomId = "";
    public String requestId = "";
    public String userGroup = "";
    public String userId = "";
    public String role = "";
    public String tokenExpire = "";
    public String random = "";
    public String sign = "";
    /**
     * 过期时间
     */
    public long expire;
    /**
     * 直播间号
     */
    public String liveId = "";

    /**
     * token
     * 由 entry 接口返回
     */
    public String token = "";

    public String userName = "";

    /**
     * live/get# 返回的直播状态
     */
    public int status;

    public String liveTitle = "";
    /**
     * 视频分辨率
     */
    public int videoResolution = 0;
    /**
     * 视频码率
     */
    public int videoBitrate = 0;
    /**
     * 视频帧率
     */
    public int videoFps = 0;

    /**
     * Set from the /room/entry response and used as the record player's signal URL when no other
     * is configured.
     */
    public String playbackUrl = "";
    /**
     * 是否使用本地资源，由 cwNative 决定
     */
    public boolean isUseLocalResource = false;

    // ============ 护照用户相关字段 ============
    public String passportToken = "";
    public String passportUserId = "";
    // ============     end     ============

    // ============ 回放相关字段 ============
    // 回放进度类型
    public int playbackProgressType = 0;

    // 开课时间
    public long courseStartTime = 0;
    // ============ end ============
}
