/*
 * Lists what caused a stream state change: parent room, room, group, subgroup or the user.
 */
package com.callerex.gsl.manager.live.enums;

/**
 * 直播状态变更原因
 */
public enum  GslStreamStateChangeReasonType {
    STREAM_STATE_CHANGED_BY_PARENT_ROOM,
    STREAM_STATE_CHANGED_BY_ROOM,
    STREAM_STATE_CHANGED_BY_GROUP,
    STREAM_STATE_CHANGED_BY_SUBGROUP,
    STREAM_STATE_CHANGED_BY_USER
}
