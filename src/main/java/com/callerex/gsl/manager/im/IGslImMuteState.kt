/*
 * Read-only view of the three mute flags for room, parent room and self; GslImMuteState implements
 * it.
 */
package com.callerex.gsl.manager.im

interface IGslImMuteState {
    /**
     * 是否直播间禁言
     */
    fun isRoomMute(): Boolean

    /**
     * 是否大群禁言
     */
    fun isParentRoomMute(): Boolean

    /**
     * 是否自身禁言
     */
    fun isSelfMute(): Boolean
}
