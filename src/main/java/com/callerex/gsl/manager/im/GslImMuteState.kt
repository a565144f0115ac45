/*
 * Read-only holder of three mute flags, exposed through IGslImMuteState; the internal constructor
 * limits creation to this module.
 */
package com.callerex.gsl.manager.im

class GslImMuteState internal constructor(
    private val isParentRoomMute: Boolean,
    private val isRoomMute: Boolean,
    private val isSelfMute: Boolean
) : IGslImMuteState {
    override fun isParentRoomMute(): Boolean = isParentRoomMute

    override fun isRoomMute(): Boolean = isRoomMute

    override fun isSelfMute(): Boolean = isSelfMute
}
