/*
 * Listener for incoming IM text messages, room notices and notice revocations. All three methods
 * are abstract, so an implementer must handle every kind.
 */
package com.callerex.gsl.manager.im

import com.callerex.gsl.manager.im.message.GslImNoticeMessage
import com.callerex.gsl.manager.im.message.GslImNoticeMessageRevoke
import com.callerex.gsl.manager.im.message.GslImTextMessage

interface IGslImMessageHandler {

    /**
     * IM文本消息
     */
    fun onImTextMessage(message: GslImTextMessage)

    /**
     * 直播间公告消息
     */
    fun onImNoticeMessage(message: GslImNoticeMessage)

    /**
     * 直播间公告消息撤回
     */
    fun onImNoticeMessageRevoke(message: GslImNoticeMessageRevoke)
}
