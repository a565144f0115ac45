/*
 * Drives playback timing: PlaybackRes lazily loads a playback's info over the API, builds its
 * media list and fills in missing play URLs, while the GslPlaybackTimer object tracks the position
 * on the main media and reports it through a GslInnerPlaybackEventer. Setting current clamps the
 * position to the main media's duration and posts a progress event to the main thread, and
 * PlaybackTimerTask reports positions on each tick. correct sets the position, moves the media,
 * message and scene processors to the matching absolute position, and ends a looping run once it
 * reaches the duration.
 */
package com.callerex.gsl.manager.playback

import android.text.TextUtils
import com.callerex.gsl.api.API
import com.callerex.gsl.common.AGslModule
import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.asGslException
import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.util.GslSDKLog
import com.callerex.gsl.manager.playback.beans.GslBackReqUrlBean
import com.callerex.gsl.manager.playback.beans.GslPlaybackInfoBean
import com.callerex.gsl.manager.playback.beans.GslPlaybackMessageBean
import com.callerex.gsl.manager.playback.beans.GslPlaybackUrlBean
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.TimerTask

internal object GslPlaybackTimer : AGslModule() {

    /**
     * Holds one playback and the resources merged with it; playback may be null, which initialized
     * reports.
     */
    class PlaybackRes(var playback: IGslPlayback?) {

        /**
         * Used by the lazy src property, so it runs once, on the first thread that reads src, and
         * blocks that thread until its network calls answer.
         */
        class SrcLoader(val res: PlaybackRes): () -> GslPlaybackInfoBean? {
            override fun invoke(): GslPlaybackInfoBean? =
            try {
                var flagReqUrlById = false
                var videoIdsFlag = false
                var curSrc: GslPlaybackInfoBean? = null
                // Blocking fetch; on success the media list is rebuilt with each entry's index and
                // the playback's room id, or emptied when the response has no list.
                curSrc = API.create(IGslPlaybackAPI::class).getPlaybackInfo(res.playback!!.info.url)
                    .doOnSuccess { infoBean ->
                        (res.playback as GslPlayback).medias =
                            infoBean.mediaList?.mapIndexed { index, mediaBean ->
                                GslPlaybackMedia(
                                    index,
                                    (res.playback as GslPlayback).roomId,
                                    mediaBean
                                )
                            }?: emptyList()

                    }
                    .doOnError {
                        // blockingGet rethrows after this report, so the outer catch also wraps
                        // the error with code -1060201.
                        notifyException(asGslException(it, -1060204, "getPlaybackInfo接口获取失败"))
                    }
                    .blockingGet()


                // A null playback or media list throws here and ends up as a GslException from the
                // outer catch.
                val isEmpty = res.playback?.medias?.isEmpty() ?: throw NullPointerException()
                if (!isEmpty) {
                    val stringBuilder = StringBuilder()
                    // Collects the ids of medias whose playUrl is empty, joined with commas; id 0
                    // is left out.
                    for (i in 0 until (res.playback?.medias?.size
                        ?: throw NullPointerException())) {
                        if (TextUtils.isEmpty(
                                (res.playback?.medias
                                    ?: throw NullPointerException())[i]?.playUrl
                            )
                        ) {

                            val mediaObjId = (res.playback?.medias
                                ?: throw NullPointerException())[i]

                            if (mediaObjId == null || mediaObjId.id != 0L) {
                                stringBuilder.append((res.playback?.medias
                                    ?: throw NullPointerException())[i]!!.id).append(",")
                            }
                        }
                    }
                    if (stringBuilder.isNotEmpty()) {
                        var reqUrlBean = GslBackReqUrlBean()
                        // Drops the trailing comma, e.g. ids 11 and 12 give "11,12," and then
                        // "11,12".
                        reqUrlBean.videoIds = stringBuilder.toString().substring(0, stringBuilder.length - 1)
                            reqUrlBean.apply {
                                // appId and roomId must be present in the global config or the
                                // load aborts; requestId and token may be null.
                                val globalInfo = GslGlobalConfigurator.getInstance().globalInfo
                                appId = globalInfo?.appId
                                    ?: throw NullPointerException()
                                requestId = globalInfo?.requestId
                                roomId = globalInfo?.roomId
                                    ?: throw NullPointerException()
                                token = globalInfo?.token
                            }

                        // Subscribed asynchronously, so its callbacks set flagReqUrlById and the
                        // loader polls that flag instead of blocking on the Single.
                        API.create(IGslPlaybackAPI::class).getVideoPath(
                            reqUrlBean.appId,
                            reqUrlBean!!.requestId,
                            reqUrlBean.roomId,
                            reqUrlBean.videoIds,
                            reqUrlBean.token
                        )
                            .subscribe(object : SingleObserver<GslPlaybackUrlBean> {
                                // Each returned url goes into both the fetched info bean's media
                                // list and the playback's medias with the same id; a null url
                                // becomes an empty string.
                                override fun onSuccess(bean: GslPlaybackUrlBean) {
                                    bean.videos?.forEach { videoBean ->
                                        var infoBean = GslPlaybackUrlBean.VideoBean()
                                        curSrc?.mediaList?.forEach { data ->
                                            if (data?.id == (videoBean?.id ?: throw NullPointerException())) {
                                                data?.url = videoBean?.url ?: ""
                                            }
                                        }
                                        res.playback?.medias?.forEach { obj ->
                                            if (obj?.id == (videoBean?.id ?: throw NullPointerException())) {
                                                obj?.playUrl = videoBean?.url ?: ""
                                            }
                                        }
                                    }
                                    flagReqUrlById = true
                                }

                                override fun onSubscribe(d: Disposable) {
                                }

                                // Also sets the flag, so the polling loop ends and the load
                                // returns the info without the missing URLs.
                                override fun onError(e: Throwable) {
                                    flagReqUrlById = true
                                    notifyException(asGslException(e, -1060204, "通过回放编号换取播放地址失败"))
                                }
                            })
                        // Marks a sent request; the loop below sleeps in 20 ms steps until it
                        // answers, and is skipped when no media lacked a URL.
                        videoIdsFlag = true
                    }
                }
                // Reading src of each merged resource forces their lazy loads now, on this thread.
                res.merges.forEach {
                    it.src
                }
                // Block until the play url request has answered
                while (flagReqUrlById.not() && videoIdsFlag) {
                    try {
                        Thread.sleep(20)
                    } catch (e: java.lang.Exception) {
                        GslSDKLog.e { "Thread.sleep(20): ${e.message}" }
                        e.printStackTrace()
                    }

                }
                curSrc
            }catch (e : Exception) {
                throw asGslException(e, -1060201, "获取回放数据失败")
            }
        }


        /**
         * Default lazy synchronization makes concurrent readers wait for the single load.
         */
        val src: GslPlaybackInfoBean? by lazy(SrcLoader(this))

        val merges = mutableListOf<MergePlaybackRes>()

        val initialized: Boolean
            get() = null != playback

        /**
         * A null media entry is matched as id 0.
         */
        operator fun get(id: Long): IGslPlaybackMedia? {
            return playback?.medias?.find { it?.id ?: 0L == id }
        }

        object MessageTimeComparator : Comparator<GslPlaybackMessageBean> {
            override fun compare(o1: GslPlaybackMessageBean, o2: GslPlaybackMessageBean): Int {
                return when {
                    o1.time < o2.time -> -1
                    o1.time == o2.time -> 0
                    else -> 1
                }
            }
        }

    }

    /**
     * Each tick reports the main media's relative and absolute positions to the eventer.
     */
    class PlaybackTimerTask : TimerTask() {
        override fun run() {
            eventer.onTimer(mainMediaRelativePosition, mainMediaAbsolutePosition)
        }
    }

    private val eventer: GslInnerPlaybackEventer by lazy {
        GslInnerPlaybackEventer()
    }

    /**
     * The eventer is told only when the value changes, before the new value is stored.
     */
    private var totalTime: Long = 0L
        set(value) {
            if (value != field) {
                eventer.onTotalChanged(value, getRelativePosition(value), getStringRelativePosition(value))
            }
            field = value;
        }

    var current: Long = 0L
        set(value) {
            // Clamps into 0..duration of the main media, e.g. duration 5000 and value 6000 give
            // 5000, value -10 gives 0; without a main media the result is 0.
            totalTime = when {
                value < 0 -> 0L
                value > currentTotalTime -> currentTotalTime
                else -> value
            }
            val context = Dispatchers.Main
            // Dispatched to the main thread with the raw and the clamped value, so the event may
            // arrive after this setter returns.
            GlobalScope.launch(context) {
                eventer.onProgress(
                    value,
                    totalTime,
                    getRelative(value),
                    getRelative(totalTime),
                    getString(value),
                    getString(totalTime)
                )
            }

            field = value
        }

    /**
     * Main media start plus current, e.g. start 1000 and current 2500 give 3500; 0 without a main
     * media.
     */
    val mainMediaAbsolutePosition: Long
        get() = playbackMainMedia?.let { it.start + current } ?: 0L

    private var videoIdToMediaInfo = mutableMapOf<Long,GslPlaybackMediaInfo>()

    val mainMediaRelativePosition: Long
        get() = playbackMainMedia?.let { getRelativePosition(mainMediaAbsolutePosition) } ?: 0L

    private val currentTotalTime: Long
        get() = playbackMainMedia?.duration ?: 0L

    private val relativeTotalTime: Long
        get() = getRelative(currentTotalTime)

    fun correct(position: Long, callback: GslCallback?) {
        operable(callback) {
            if (null == playbackMainMedia) {
                callback?.onFailure(GslException("未设置主媒体资源"))
            } else {
                current = position
                // A failure here is only logged, so the seek and the message and scene walks still
                // run.
                try {
                    playbackMediaProcessor?.updateMediaCurrent(mainMediaAbsolutePosition)
                } catch (e: Exception) {
                    GslSDKLog.e { "GslPlaybackTimerV1:${e.message}" }
                    e.printStackTrace()
                }

                playbackMediaProcessor?.seek(mainMediaAbsolutePosition)

                // Seeking to 0 rewinds the message processor's index before walking; the scene
                // processor gets the same below.
                if (0L == position) {
                    playbackMessageProcessor?.index = 0
                }

                playbackMessageProcessor?.walk(mainMediaAbsolutePosition)

                if (0L == position) {
                    playbackSceneProcessor?.index = 0
                }

                playbackSceneProcessor?.walk(mainMediaAbsolutePosition)

                // Reaching the duration while looping stops the timer, records an end point and
                // fires onEnd; clearing looping first keeps later calls from repeating this.
                if (looping && position >= playbackMainMedia?.duration ?: 0L) {
                    looping = false

                    stopTimer()

                    GslBuriedPointExpress.post("playbackTimer", "onEnd")

                    eventer.onEnd()
                }
            }
        }
    }
}
