package com.callerex.gsl.service.live.enums;

/**
 * Which remote stream of a user: the main stream or the sub stream.
 */
public enum GslLiveStreamType {
    LIVE_STREAM_TYPE_COMMON,
    /**
     * Adding a value changes values() and makes callers' exhaustive when-expressions fail to
     * compile.
     */
    LIVE_STREAM_TYPE_SUB
}
