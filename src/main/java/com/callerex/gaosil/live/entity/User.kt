/*
 * Mutable record of one room member. The GET_USER_LIST signal fills it field by field, and unset
 * fields keep these defaults: empty strings, the student role, and no bans.
 */
package com.callerex.gaosil.live.entity

class User {
    /**
     * 用户ID
     */
    var userFlag: String = ""

    /**
     * 群id
     */
    var groupFlag = ""

    /**
     * 角色
     */
    var role = GslDef.Role.student

    /**
     * 用户状态[WAITING_TO_QUEUE-排队中，USING_AUDIO-音频上麦，USING_VIDEO-视频上麦，USING_CAMERA-摄像头上麦]
     */
    var status: String = ""

    /**
     * 是否被禁视频
     */
    var banVideo = false

    /**
     * 是否被禁音频
     */
    var banAudio = false

    /**
     * 昵称
     */
    var userName: String = ""
}
