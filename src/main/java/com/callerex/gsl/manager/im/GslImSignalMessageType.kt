/*
 * Defines IM signal message type codes as offsets from one module base, grouped by hundreds: 1xx
 * for mute changes, 2xx for chat messages and 3xx for room notices.
 */
package com.callerex.gsl.manager.im

object GslImSignalMessageType {
    /**
     * The base is 2020000, so ROOM_MUTE is 2020101 and NOTICE_MESSAGE_REVOKE is 2020302.
     */
    private const val MODULE = 2020000

    /**
     *  禁言状态修改
     *  [com.callerex.gsl.manager.im.message.GslImRoomMuteMessage]
     *  [com.callerex.gsl.manager.im.message.GslImUserMuteMessage]
     */
    const val ROOM_MUTE = MODULE + 101
    /**
     * User-level mute, as opposed to the room-wide ROOM_MUTE above.
     */
    const val USER_MUTE = MODULE + 102

    /**
     *  IM消息
     *  [com.callerex.gsl.manager.im.message.GslImTextMessage]
     *  [com.callerex.gsl.manager.im.message.GslImImageMessage]
     */
    const val TEXT_MESSAGE = MODULE + 201
    const val IMAGE_MESSAGE = MODULE + 202

    /**
     *  直播间公告
     *  [com.callerex.gsl.manager.im.message.GslImNoticeMessage]
     *  [com.callerex.gsl.manager.im.message.GslImNoticeMessageRevoke]
     */
    const val NOTICE_MESSAGE = MODULE + 301
    const val NOTICE_MESSAGE_REVOKE = MODULE + 302
}
