/*
 * Fills a playback object from a loaded resource. Each media bean is wrapped in a GslPlaybackMedia
 * carrying its list index and the room id, and each raw message becomes a typed signal message.
 * Messages are dropped when they have no content, have no numeric type before the first '|', or
 * have a body that fails to parse.
 */
package com.callerex.gsl.manager.playback

import com.callerex.gsl.common.utils.parse

/**
 * 内部任务：初始化会话数据
 */
internal class GslPlaybackTimerInitFillPlayback(private val res: GslPlaybackTimer.PlaybackRes) : Runnable {
    override fun run() {
        // 准备课程回放
        (res.playback as GslPlayback).medias = res.src.mediaList?.mapIndexed { index, gslPlaybackMediaBean ->
            GslPlaybackMedia(
                index,
                res.playback.roomId,
                gslPlaybackMediaBean
            )
        } ?: emptyList()
        // 准备信令消息
        res.playback.messages = res.messages.mapNotNull { bean ->
            bean.content?.let { content ->
                // 消息格式为 "类型|JSON内容"，无法解析的消息忽略
                val index = content.indexOf("|")
                // Example: "12|{...}" gives type 12 and body "{...}", while "abc|{}" or a string
                // with no '|' yields null and is skipped.
                val messageType = if (index != -1) content.substring(0, index).toIntOrNull() else null
                if (messageType == null) {
                    null
                } else {
                    try {
                        content.substring(index + 1).parse(GslPlaybackTimer.JsonBodySignalMessage::class).apply {
                            type = messageType
                            // Times missing from the body, read as 0, fall back to the record's
                            // own time.
                            if (sendTime == 0L) sendTime = bean.time
                            if (receiveTime == 0L) receiveTime = bean.time
                        }
                    } catch (e: Exception) {
                        null
                    }
                }
            }
        }
    }
}
