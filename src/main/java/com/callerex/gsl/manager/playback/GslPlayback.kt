/*
 * Turns one record-mapping bean from a playback list into a playback object that also serves as
 * its own info view. Scalar fields are copied from the bean once, at construction: the status code
 * is mapped to a GslPlaybackState and the creation time is converted with asTimestamp. Media,
 * messages and playback messages start empty and stay writable, so they can be filled in after
 * construction.
 */
package com.callerex.gsl.manager.playback

import com.callerex.gsl.common.util.asTimestamp
import com.callerex.gsl.manager.playback.beans.GslPlaybacksBean
import com.callerex.gsl.manager.playback.v2.bean.GslPlaybackMessageBeanV2
import com.callerex.gsl.manager.signal.GslSignalMessage

class GslPlayback(bean: GslPlaybacksBean.RecordMappingsBean) : IGslPlayback, IGslPlaybackInfo {

    override val id = bean.id
    override val roomId = bean.roomId
    override val complete = bean.complete
    override val createTime = bean.createTime.asTimestamp()
    override val startTime = bean.startTime
    override val endTime = bean.endTime
    override val url = bean.filePath.toString()
    /**
     * The object is its own info, so info and playback always share the same state.
     */
    override val info = this
    /**
     * Status codes that match no state become UNKNOWN instead of failing.
     */
    override val state = GslPlaybackState.parse(bean.status)
    override val playbackVersion = bean.playbackVersion
    override var medias: List<IGslPlaybackMedia> = emptyList()
    override var messages: List<GslSignalMessage<String>> = emptyList()
    override val scene = ""
    override var playbackMessage = emptyList<GslPlaybackMessageBeanV2>()

    override fun toString(): String {
        return (if (complete) "(完整)" else "(局部)") + id
    }
}
