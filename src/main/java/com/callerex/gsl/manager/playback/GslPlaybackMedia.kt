/*
 * Wraps one media entry of a playback info bean as an IGslPlaybackMedia. Values are read from the
 * bean once, at construction. A missing user name, user id or URL becomes an empty string, and
 * missing relative times become 0. Only playUrl and current can be changed after construction.
 */
package com.callerex.gsl.manager.playback

import com.callerex.gsl.common.GslRole
import com.callerex.gsl.manager.playback.beans.GslPlaybackInfoBean

class GslPlaybackMedia(
    private val index: Int,
    override val roomId: Int,
    bean: GslPlaybackInfoBean.MediaListBean
) : IGslPlaybackMedia {

    override fun toString(): String {
        return "GslPlaybackMedia(index=$index, roomId=$roomId, startTime=$startTime, duration=$duration, id=$id, endTime=$endTime, userName='$userName', userId='$userId', userRole=$userRole, playUrl='$playUrl', mediaType=$mediaType, mimeType='$mimeType', current=$current, relativeStartTime=$relativeStartTime, relativeEndTime=$relativeEndTime, vid=$vid)"
    }

    override val startTime = bean.startTime
    override val duration = bean.milliDuration
    override val id = bean.id
    /**
     * Derived once from the bean values; for example, a startTime of 1000 with a milliDuration of
     * 500 gives an endTime of 1500.
     */
    override val endTime = startTime + duration
    override val userName = bean.userName.orEmpty()
    override val userId = bean.userId.orEmpty()
    override val userRole = GslRole.parse(bean.role)
    override var playUrl = bean.url.orEmpty()
    /**
     * Any streamType other than "main" or "aux" falls to UNKNOWN.
     */
    override val mediaType = when (bean.streamType) {
        "main" -> GslPlaybackMediaType.VIDEO_CAMERA                 // 摄像头
        "aux" -> GslPlaybackMediaType.VIDEO_SCREEN_CAPTURE          // 屏幕共享
        else -> GslPlaybackMediaType.UNKNOWN
    }
    /**
     * Construction throws a NullPointerException when the bean has no mimeType.
     */
    override val mimeType = bean.mimeType!!
    override var current: Long = 0

    override val relativeStartTime = bean.relativeStartTime ?: 0L
    override val relativeEndTime = bean.relativeEndTime ?: 0L
    override val vid = bean.vid
}
