/*
 * Runnable that fills a PlaybackRes's playback from its source. It builds the media list, then
 * parses the raw messages twice: once into signal messages and once into wrapped message beans.
 * Each raw content is split at its first "|" into an integer command and a JSON body. Any entry
 * that fails a step is dropped from both lists.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.utils.parse
import com.callerex.gsl.manager.playback.GslPlayback
import com.callerex.gsl.manager.playback.GslPlaybackMedia
import com.callerex.gsl.manager.playback.v2.bean.GslPlaybackMessageBeanV2
import com.callerex.gsl.manager.signal.IGslSignalMessageHandler

/**
 * 填充Playback数据
 */
internal class GslPlaybackTimerV2InitFillPlayback1(private val res: GslPlaybackTimerV2.PlaybackRes) : Runnable {
    override fun run() {
        // Posts the buried point, then numbers medias by their list position; a null mediaList
        // gives an empty list. The cast throws if res.playback is not a GslPlayback.
        GslBuriedPointExpress.post("playbackTimer2","initFillPlayback")
        (res.playback as GslPlayback).medias =
            res.src.mediaList?.mapIndexed { index, bean ->
                GslPlaybackMedia(index, res.playback.roomId, bean)
            } ?: emptyList()
        // Replaces messages with the parsed signal messages, keeping the order of res.messages.
        res.playback.messages =
                res.messages.mapNotNull {
                    var message: GslPlaybackTimerV2.JsonBodySignalMessage? = null
                    IGslSignalMessageHandler.run {
                        val content = it.content
                        if (content != null) {
                            // Example: "12|{...}" gives command 12 and body "{...}". Null content,
                            // no "|", or a non-integer prefix leave message null, so mapNotNull
                            // skips the entry.
                            val index = content.indexOf("|")
                            if (index != -1) {
                                val command = content.substring(0, index).toIntOrNull()
                                if (command != null) {
                                    val substring = content.substring(index + 1)
                                    // A JSON parse failure is swallowed, which also drops the
                                    // entry.
                                    try {
                                        val jsonBodyMessage =
                                                substring.parse(GslPlaybackTimerV2.JsonBodySignalMessage::class).apply {
                                                    this.type = command
                                                    // Zero send or receive times fall back to the raw
                                                    // message's relativeTime.
                                                    if (this.sendTime == 0L) {
                                                        this.sendTime = it.relativeTime
                                                    }
                                                    if (this.receiveTime == 0L) {
                                                        this.receiveTime = it.relativeTime
                                                    }
                                                }
                                        message = jsonBodyMessage

                                    } catch (ignore: Exception) {

                                    }
                                }
                            }
                        }

                    }
                    message
                }
        //转换消息格式
        res?.playback?.playbackMessage =
                res.messages.mapNotNull {
                    var message: GslPlaybackMessageBeanV2? = null
                    IGslSignalMessageHandler.run {
                        val content = it.content
                        if (content != null) {
                            val index = content.indexOf("|")
                            if (index != -1) {
                                val command = content.substring(0, index).toIntOrNull()
                                if (command != null) {
                                    val substring = content.substring(index + 1)
                                    try {
                                        val jsonBodyMessage =
                                                GslPlaybackMessageBeanV2().apply {
                                                    this.relativeTime = it.relativeTime
                                                    this.time = it.time
                                                    this.content = substring.parse(GslPlaybackTimerV2.JsonBodySignalMessage::class)
                                                    this.content?.type = command
                                                }
                                        message = jsonBodyMessage

                                    } catch (ignore: Exception) {

                                    }
                                }
                            }
                        }

                    }
                    message
                }
    }
}
