package com.callerex.gsl.manager.room.event

import com.callerex.gsl.manager.signal.GslSignalMessage

/**
 *  主房间/子房间 变更事件
 */
class SubGroupChangeEvent : GslSignalMessage<SubGroupChangeEvent.Body>() {

    /**
     * Wire payload. enableAudio and enableVideo are nullable, so null means no change was sent, as
     * opposed to 0.
     */
    class Body {
        /**发此消息的房间id*/
        var roomId: Int = 0

        /**用户id*/
        var userId: String? = null

        /**分组id 如果不加入分组则为null*/
        var subGroupId: String? = null

        /**打开/关闭 音频 1/0*/
        var enableAudio: Int? = null

        /**打开/关闭 视频 1/0*/
        var enableVideo: Int? = null
    }

}
