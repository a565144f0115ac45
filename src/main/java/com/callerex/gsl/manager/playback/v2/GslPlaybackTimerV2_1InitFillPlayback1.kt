/*
 * Fills a GslPlayback from a loaded resource. It wraps each source media bean in a
 * GslPlaybackMedia along with its list index and the room id. It turns each raw record into a
 * JsonBodySignalMessage, keeping only records that parse.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.utils.parse
import com.callerex.gsl.manager.playback.GslPlayback
import com.callerex.gsl.manager.playback.GslPlaybackMedia

internal class GslPlaybackTimerV2_1InitFillPlayback1(private val res: GslPlaybackTimerV2_1.PlaybackRes) : Runnable {

    override fun run() {
        // The cast throws ClassCastException if res.playback is not a GslPlayback.
        val playback = res.playback as GslPlayback
        val mediaList1 = res.src.mediaList
        // A null media list yields an empty list, never null.
        playback.medias = mediaList1?.mapIndexed { index, gslMediaBean ->
            GslPlaybackMedia(index, playback.roomId, gslMediaBean)
        }.orEmpty()
        // content is "<type>|<json body>"; entries that cannot be parsed are skipped
        playback.messages = res.messages.mapNotNull {
            val content = it.content ?: return@mapNotNull null
            val index = content.indexOf("|")
            if (index == -1) return@mapNotNull null
            // For example, "3|{...}" gives type 3, while a prefix that is not numeric drops the
            // record.
            val type = content.substring(0, index).toIntOrNull() ?: return@mapNotNull null
            try {
                content.substring(index + 1).parse(GslPlaybackTimerV2_1.JsonBodySignalMessage::class).also { message ->
                    message.originalMessage = it.content
                    message.type = type
                    // Both times take the record's relativeTime, so the sent and received times
                    // are equal during replay.
                    message.sendTime = it.relativeTime
                    message.receiveTime = it.relativeTime
                }
            } catch (e: Exception) {
                // A parse failure drops only this record instead of failing the whole fill.
                null
            }
        }
    }
}
