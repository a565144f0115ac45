package com.callerex.gsl.service.live.enums;

/**
 * 远端流类型：主流 / 辅流（小流）
 */
public enum GslLiveStreamType {
    LIVE_STREAM_TYPE_COMMON,
    LIVE_STREAM_TYPE_SUB
}
