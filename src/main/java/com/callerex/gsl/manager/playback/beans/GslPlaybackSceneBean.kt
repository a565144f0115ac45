/*
 * Same shape as the message record; thumbnailUrl returns an empty string when content is null.
 */
package com.callerex.gsl.manager.playback.beans

/**
 * 回放场景记录中的一条：时间、相对课程开始的时间与场景内容（缩略图地址）
 */
class GslPlaybackSceneBean {
    var time: Long = 0
    var relativeTime: Long = 0
    var content: String? = null

    /** V2.1 定时器读取的场景缩略图 */
    val thumbnailUrl: String get() = content.orEmpty()
}
