/*
 * Callbacks for room and user mute changes; each has an empty default body, so implementers
 * override only the ones they need.
 */
package com.callerex.gsl.manager.im

import com.callerex.gsl.common.IGslEventHandler

interface IGslImEventHandler: IGslEventHandler {

    /**
     * 直播间禁言状态变化
     */
    fun onMute(mute: Boolean, state: IGslImMuteState) {}

    /**
     * 用户禁言状态发生变化
     *
     * @param mute      当前是否被禁言
     */
    fun onUserMute(userId: String, mute: Boolean) {}

}
