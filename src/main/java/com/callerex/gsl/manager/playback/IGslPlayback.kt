package com.callerex.gsl.manager.playback

import com.callerex.gsl.manager.playback.v2.bean.GslPlaybackMessageBeanV2
import com.callerex.gsl.manager.signal.GslSignalMessage

/**
 * 回放对象
 * <p>获取此对象，请通过{[IGslPlaybackManager.playbackList] / [IGslPlaybackManager.parentRoomPlaybackList]}</p>
 */
interface IGslPlayback {

    /**
     * 回放场次信息
     *
     * @return IGslPlaybackInfo
     */
    val info: IGslPlaybackInfo

    /**
     * 回放信号消息列表
     *
     * @return List<GslSignalMessage<String>>
     */
    val messages: List<GslSignalMessage<String>>

    /**
     * 回放场景
     *
     * @return String
     */
    val scene: String

    /**
     * 回放状态
     *
     * @return GslPlaybackState
     */
    val state: GslPlaybackState

    /**
     * 回放媒体信息(回放文档与回放视频列表)
     *
     * @return List<IGslPlaybackMedia>
     */
    val medias: List<IGslPlaybackMedia>

    /**
     * 是否回放信息获取成功
     *
     * @return Boolean
     */
    val complete:Boolean
    /**
     * Version of the playback data, kept as a string.
     */
    val playbackVersion: String
    /**
     * This is the only writable member of the playback, so its message list can be replaced after
     * the object is built. Readers should not assume it stays the same as messages.
     */
    var playbackMessage: List<GslPlaybackMessageBeanV2>
}
