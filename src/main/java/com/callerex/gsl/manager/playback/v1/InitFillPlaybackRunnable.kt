/*
 * Fills the GslPlayback of a PlaybackRes from its raw data. Each media is wrapped with its list
 * index and the room id, and stored message records are parsed into signal messages.
 */
package com.callerex.gsl.manager.playback.v1

import com.callerex.gsl.common.utils.parse
import com.callerex.gsl.manager.playback.GslPlayback
import com.callerex.gsl.manager.playback.GslPlaybackMedia

internal class InitFillPlaybackRunnable(private val res: GslPlaybackTimerV1_1.PlaybackRes) : Runnable {
    override fun run() {
        (res.playback as GslPlayback).let { playback ->
            playback.medias = res.src.mediaList.orEmpty().mapIndexed { i, bean -> GslPlaybackMedia(i, playback.roomId, bean) }
            // Records with null content, no bar, a non-integer type or unparsable JSON are dropped
            // rather than failing the whole list.
            playback.messages = res.messages.mapNotNull { bean ->
                // content is "<type>|<json body>"
                val content = bean.content ?: return@mapNotNull null
                // The content is split at the first bar only, so the JSON body may itself contain
                // bars; for example, "5|{...}" gives type 5 and body "{...}".
                val index = content.indexOf("|")
                if (index == -1) return@mapNotNull null
                val type = content.substring(0, index).toIntOrNull() ?: return@mapNotNull null
                try {
                    content.substring(index + 1).parse(GslPlaybackTimerV1_1.JsonBodySignalMessage::class).also {
                        it.type = type
                        // A zero time is treated as unset and replaced with the record's own time.
                        if (it.sendTime == 0L) {
                            it.sendTime = bean.time
                        }
                        if (it.receiveTime == 0L) {
                            it.receiveTime = bean.time
                        }
                    }
                } catch (e: Exception) {
                    null
                }
            }
        }
    }
}
