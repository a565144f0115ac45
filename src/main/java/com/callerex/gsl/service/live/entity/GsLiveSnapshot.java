/*
 * Pairs a target user ID with the video stream type to take a snapshot of. Both values are set by
 * the constructor and stay public.
 */
package com.callerex.gsl.service.live.entity;

import com.callerex.gsl.service.live.enums.GSlLiveVideoStramType;

public class GsLiveSnapshot {
    /**
     * 目标用户ID
     */
    public String userId;
    /**
     * 视频流类型
     */
    public GSlLiveVideoStramType streamType;

    public GsLiveSnapshot(String userId, GSlLiveVideoStramType streamType) {
        this.userId = userId;
        this.streamType = streamType;
    }
}
