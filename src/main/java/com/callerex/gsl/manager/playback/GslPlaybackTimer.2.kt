/*
 * Runs a playback clock on the main thread and fans its position out to media, IM message and
 * scene timelines. setPlayback stores a PlaybackRes and initializes. initialize fetches the info,
 * message and scene lists on an io thread, then builds the three processors on the main thread.
 * start runs a java.util.Timer that posts correct(current + 100) to the main handler every 100 ms.
 * correct updates media positions, fires interval enter/exit and delivers reached messages and
 * scenes, while seek repositions them without delivering skipped entries. The public operations
 * re-post themselves to the main thread and do nothing until the module is initialized and a main
 * media is set.
 */
package com.callerex.gsl.manager.playback

import android.os.Looper
import com.callerex.gsl.api.API
import com.callerex.gsl.common.AGslModule
import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslErrorCode
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.asGslException
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.util.GslSDKLog
import com.callerex.gsl.common.util.doOnLifecycle
import com.callerex.gsl.common.utils.mainHandler
import com.callerex.gsl.manager.im.IGslImMessageHandler
import com.callerex.gsl.manager.im.message.GslImTextMessage
import com.callerex.gsl.manager.playback.beans.GslPlaybackInfoBean
import com.callerex.gsl.manager.playback.beans.GslPlaybackMessageBean
import com.callerex.gsl.manager.playback.beans.GslPlaybackSceneBean
import com.callerex.gsl.manager.playback.constant.PlaybackVersion
import com.callerex.gsl.manager.signal.GslSignalMessage
import com.callerex.gsl.manager.signal.IGslSignalMessageHandler
import com.callerex.gsl.utils.flagHas
import com.callerex.gsl.utils.orderListMerge
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl
import java.util.Arrays
import java.util.Collections
import java.util.LinkedList
import java.util.Timer
import kotlin.concurrent.timerTask
import kotlin.math.abs

@Deprecated(message = "内部实现", replaceWith = ReplaceWith("IGslPlaybackTimer"))
object GslPlaybackTimer : AGslModule<IGslPlaybackTimerEventHandler>("回放时间轴管理器V1", IGslPlaybackTimerEventHandler::class), IGslPlaybackTimer {

    private const val MOD = "playbackTimer"

    /**
     * Tick length in ms. The clock counts ticks rather than reading wall time, so ten ticks move
     * current by exactly 1000 ms.
     */
    private const val TIMER_PERIOD = 100L

    internal var res: PlaybackRes? by NullableRes()

    /**
     * Stays null until the module reports initialized, even when res has already been assigned.
     */
    override val playback: IGslPlayback? get() = if (initialized) res?.playback else null

    internal var playbackMainMedia: IGslPlaybackMedia? by NullableRes()

    internal var playbackMediaProcessor: TimelineIntervalEventProcessor<IGslPlaybackMedia>? by NullableRes()
        private set

    internal var playbackMessageProcessor: TimelineEventProcessor<String>? by NullableRes()
        private set

    internal var playbackSceneProcessor: TimelineEventProcessor<String>? by NullableRes()
        private set

    /**
     * Position relative to the main media's start. Only correct and seek write it; start, suspend
     * and stop leave it unchanged.
     */
    override var current: Long by NonNullRes(initializer = { 0L })
        internal set

    /**
     * Handlers grouped by signal type, kept in registration order; mockSignalMessage is the only
     * caller shown that reads them.
     */
    internal val signalMessageHandlers: MutableMap<Int, MutableList<IGslSignalMessageHandler<*>>> by NonNullRes(
            initializer = { mutableMapOf() }
    )

    private val imMessageHandlers: ProxyInterfaces<IGslImMessageHandler> by NonNullRes(
            initializer = { ProxyInterfaces(IGslImMessageHandler::class) }
    )

    // a released timer is cancelled
    private var timer: Timer? by NullableRes(recycler = { it.cancel() })

    /**
     * True from start until suspend, stop or the end is reached. The tick lambda checks it, so
     * ticks already queued on the main handler after a stop do nothing.
     */
    internal var looping: Boolean by NonNullRes(initializer = { false })

    internal val mainMediaRelativePosition: Long get() {
        return current
    }

    /**
     * All processors are fed this absolute time. For example, with a main media startTime of 5000
     * and current at 1200, the processors see 6200.
     */
    internal val mainMediaAbsolutePosition: Long get() {
        return mainMediaRelativePosition + (playbackMainMedia?.startTime ?: 0L)
    }

    override fun registerSignalMessageHandler(type: Int, handler: IGslSignalMessageHandler<*>) {
        // The list is created on first registration and duplicates are not filtered, so a handler
        // registered twice is invoked twice.
        signalMessageHandlers.getOrPut(type) {
            mutableListOf()
        }.add(handler)
    }

    override fun unregisterSignalMessageHandler(type: Int, handler: IGslSignalMessageHandler<*>) {
        // Removes one occurrence; an emptied list stays in the map.
        signalMessageHandlers[type]?.remove(handler)
    }

    override fun registerImMessageHandler(handler: IGslImMessageHandler) {
        imMessageHandlers.registerInterface(handler)
    }

    override fun unregisterImMessageHandler(handler: IGslImMessageHandler) {
        imMessageHandlers.unregisterInterface(handler)
    }

    override fun setPlayback(playback: IGslPlayback, callback: GslCallback?) {
        setPlayback(playback, Collections.emptyList(), callback)
    }

    override fun setPlayback(playback: IGslPlayback, merge: List<GslPlaybackMerge>, callback: GslCallback?) {

        GslSDKLog.d { "设置回放资源${playback.playbackVersion}" }

        // Only V1 and V2_1 pass. The exception is thrown on the caller's thread before any state
        // changes, and the callback is not invoked.
        if (playback.playbackVersion != PlaybackVersion.playbackVersion_V1 && playback.playbackVersion != PlaybackVersion.playbackVersion_V2_1) {
            GslSDKLog.d { "回放版本验证失败" }
            throw GslException(GslErrorCode.GS_ERR_PLAYBACK_VERSION_VALIDATE_FAIL, "回放数据版本验证失败")
        }

        GslBuriedPointExpress.post(MOD, "setPlayback")

        // The new res is assigned inside the callback handed to recycle, so it is set, and
        // initialize runs, only after recycle reports back.
        val apply = Runnable {
            recycle(GslCallback.onFinally {
                res = PlaybackRes(playback, merge.map { mergePlayback ->
                    MergePlaybackRes(mergePlayback.mergeType, mergePlayback.playback)
                })
                initialize(callback)
            })
        }

        // Off the main thread the work is posted, so setPlayback returns before res changes.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mainHandler.post(apply)
        } else {
            apply.run()
        }

    }

    override fun initialize(): Completable {

        GslSDKLog.d { "初始化回放计时器" }

        GslBuriedPointExpress.post(MOD, "init")

        // The resource is captured here, so a later setPlayback cannot change what this chain
        // loads.
        val res = res ?: return Completable.error(GslException("未设置回放资源"))

        // Reading the lazy messages and scenes forces their blocking network fetches, including
        // src, on the io scheduler. observeOn then moves filling, processor setup and IM
        // registration to the main thread. A fetch failure fails the whole Completable.
        return Completable.complete()
            .doOnComplete {
                res.messages
                res.scenes
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .andThen(initFillPlayback(res))
            .andThen(initProcessor(res))
            .andThen(initRegisterIMHandler())
            .doOnLifecycle({
                GslBuriedPointExpress.post(MOD, "init")
            }, {
                GslBuriedPointExpress.post(MOD, "onInitialized")
                eventer.onInitialized()
            }, {
                GslBuriedPointExpress.post(MOD, "init", "errMsg" to (it.message ?: ""))
            })
    }

    /**
     * fromRunnable defers the work until the chain reaches this step, after the lists are loaded,
     * and runs it on the main thread.
     */
    private fun initFillPlayback(res: PlaybackRes): CompletableSource {
        return Completable.fromRunnable {
            GslPlaybackTimerInitFillPlayback(res).run()
        }
    }

    private fun initProcessor(res: PlaybackRes): CompletableSource {
        return Completable.fromRunnable {
            GslPlaybackTimerInitProcessor(res).run()
        }
    }

    /**
     * Replaces any previous processor; entries start with enter == false, so the first seek fires
     * enter for every interval covering the position.
     */
    internal fun initMediaProcessor(data: List<TimelineIntervalEventProcessor.Data<IGslPlaybackMedia>>) {
        playbackMediaProcessor = TimelineIntervalEventProcessor(data, GslPlaybackTimerMediaAdded, GslPlaybackTimerMediaRemoved)
    }

    internal fun initMessageProcessor(data: List<TimelineEventProcessor.Data<String>>) {
        playbackMessageProcessor = TimelineEventProcessor(data, GslPlaybackTimerMessageReceiver())
    }

    internal fun initSceneProcessor(data: List<TimelineEventProcessor.Data<String>>) {
        playbackSceneProcessor = TimelineEventProcessor(data, GslPlaybackTimerSceneProcessor())
    }

    private fun initRegisterIMHandler(): CompletableSource {
        return Completable.fromRunnable(GslPlaybackTimerInitRegisterIMHandler)
    }

    /**
     * Forwards the message to every registered IM handler through the proxy caller.
     */
    internal fun onReceiveSignalTextMessage(message: GslImTextMessage) {
        imMessageHandlers.caller.onImTextMessage(message)
    }

    override fun setMainMedia(media: IGslPlaybackMedia) {

        GslBuriedPointExpress.post(MOD, "setMainMedia")

        // Unlike the other operations, this one needs only initialization, not an existing main
        // media.
        val apply = Runnable {
            if (!initialized) {
                notifyException(GslException("${name}未初始化"), null)
            } else {
                playbackMainMedia = media
            }
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {
            mainHandler.post(apply)
        } else {
            apply.run()
        }
    }

    /**
     * Checks run in a fixed order: main thread, then initialization, then main media. A missing
     * main media is reported to the callback through onFailure rather than notifyException.
     */
    private fun operable(callback: GslCallback? = null, run: () -> Unit) {

        if (Looper.getMainLooper() != Looper.myLooper()) {

            mainHandler.post {
                operable(callback, run)
            }

            return
        }

        if (!initialized) {
            notifyException(GslException("${name}未初始化"), callback)
            return
        }

        if (playbackMainMedia == null) {
            callback?.onFailure(GslException("未设置主媒体资源"))
            return
        }

        run()

    }

    /**
     * The old timer is stopped first, so only one Timer ticks. The timer thread only posts to the
     * main handler, because all state is touched on the main thread. With a delay of 0 the first
     * tick is immediate, so start from 0 soon calls correct(100).
     */
    internal fun startTimer() {
        stopTimer()
        timer = Timer().also {
            it.schedule(timerTask {
                mainHandler.post {
                    if (looping) {
                        correct(current + TIMER_PERIOD)
                    }
                }
            }, 0, TIMER_PERIOD)
        }
    }

    /**
     * Cancelling stops future ticks, but posts already queued still run; the looping check in the
     * tick filters them out.
     */
    internal fun stopTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * Per-tick update. It can also be called directly to jump forward while delivering every
     * message and scene passed over.
     */
    override fun correct(position: Long) {

        if (Looper.getMainLooper() != Looper.myLooper()) {

            mainHandler.post {
                correct(position)
            }

            return
        }

        if (!initialized) {
            notifyException(GslException("${name}未初始化"), null)
            return
        }


        // Without a main media, correct returns silently and reports no error.
        if (playbackMainMedia == null) {
            return
        }

        current = position

        // A failure while setting media positions is only logged, so the interval and event
        // updates below still run.
        try {
            playbackMediaProcessor?.updateMediaCurrent(mainMediaAbsolutePosition)
        } catch (e: Exception) {
            GslSDKLog.e(msg = { "correct 发生异常${e}" })
            e.printStackTrace()
        }

        // Used incrementally here: only intervals whose inside/outside state changed fire enter or
        // exit.
        playbackMediaProcessor?.seek(mainMediaAbsolutePosition)

        // Rewinding to 0 resets the index, so messages are delivered again from the first entry.
        if (position == 0L) {
            playbackMessageProcessor?.setIndex(0)
        }

        playbackMessageProcessor?.walk(mainMediaAbsolutePosition)

        if (position == 0L) {
            playbackSceneProcessor?.setIndex(0)
        }

        playbackSceneProcessor?.walk(mainMediaAbsolutePosition)

        // End detection runs only while looping and compares the relative position with the media
        // duration. With a duration of 60000, the tick that reaches 60000 stops the timer and
        // fires onEnd once.
        if (looping && position >= (playbackMainMedia?.duration ?: 0L)) {
            looping = false
            stopTimer()
            GslBuriedPointExpress.post(MOD, "onEnd")

            eventer.onEnd()

        }
    }

    /**
     * Stops ticking so no correct interleaves, moves message and scene indexes without delivering
     * skipped entries, and then fires media enter/exit. updateMediaCurrent is not called here. The
     * timer restarts only if playback was looping.
     */
    override fun seek(position: Long) {

        if (Looper.getMainLooper() != Looper.myLooper()) {

            mainHandler.post {
                seek(position)
            }

            return
        }

        if (!initialized) {
            notifyException(GslException("${name}未初始化"), null)
            return
        }

        if (playbackMainMedia == null) {
            return
        }

        stopTimer()

        run {
            GslBuriedPointExpress.post(MOD, "onSeeking")

            eventer.onSeeking()
        }

        current = position

        playbackMessageProcessor?.seek(mainMediaAbsolutePosition)

        playbackSceneProcessor?.seek(mainMediaAbsolutePosition)

        playbackMediaProcessor?.seek(mainMediaAbsolutePosition)

        run {
            GslBuriedPointExpress.post(MOD, "onSeeked")

            eventer.onSeeked()
        }


        if (looping) {
            startTimer()
        }
    }

    /**
     * Resumes from the current position; it does not reset to 0.
     */
    override fun start() {

        if (Looper.getMainLooper() != Looper.myLooper()) {

            mainHandler.post {
                start()
            }

            return
        }

        if (!initialized) {
            notifyException(GslException("${name}未初始化"), null)
            return
        }

        if (playbackMainMedia == null) {
            return
        }

        looping = true

        startTimer()

        GslBuriedPointExpress.post(MOD, "onStart")

        eventer.onStart()

    }

    /**
     * Pauses the clock and reports the position at which it stopped.
     */
    override fun suspend() {

        if (Looper.getMainLooper() != Looper.myLooper()) {

            mainHandler.post {
                suspend()
            }

            return
        }

        if (!initialized) {
            notifyException(GslException("${name}未初始化"), null)
            return
        }

        if (playbackMainMedia == null) {
            return
        }

        looping = false

        stopTimer()
        GslBuriedPointExpress.post(MOD, "onSuspend")
        eventer.onSuspend(current)

    }

    /**
     * Halts the clock like suspend, but current is kept, so a later start continues from there.
     */
    override fun stop() {

        if (Looper.getMainLooper() != Looper.myLooper()) {

            mainHandler.post {
                stop()
            }

            return
        }

        if (!initialized) {
            notifyException(GslException("${name}未初始化"), null)
            return
        }

        if (playbackMainMedia == null) {
            return
        }

        looping = false

        stopTimer()
        GslBuriedPointExpress.post(MOD, "onStop")
        eventer.onStop()

    }

    /**
     * Runs on the caller's thread and skips the initialization check. Each handler parses the raw
     * data itself, and a failing handler is reported without stopping the rest.
     */
    override fun mockSignalMessage(messages: List<GslSignalMessage<*>>) {
        messages.forEach { message ->
            signalMessageHandlers[message.type]?.forEach { handler ->
                try {
                    @Suppress("UNCHECKED_CAST")
                    val typedHandler = handler as IGslSignalMessageHandler<GslSignalMessage<Any>>
                    typedHandler.onMessage(typedHandler.parseMessage(message.data()))
                } catch (e: Exception) {
                    notifyException(e.asGslException("模拟信令消息时发生异常"))
                }
            }
        }
    }

    /**
     * The base class handles the error first; then the code, message and stack trace are posted as
     * an error event.
     */
    override fun notifyException(e: GslException, callback: GslCallback?) {
        super.notifyException(e, callback)

        GslBuriedPointExpress.post(MOD, "error",
                "errCode" to e.code, "errMsg" to (e.message ?: ""), "errStack" to Arrays.toString(e.stackTrace))

    }

    internal class JsonBodySignalMessage : GslSignalMessage<String>()

    /**
     * Built with no merges of its own, so merging goes only one level deep. Bit 1 of mergeType
     * selects whether its messages are merged.
     */
    internal class MergePlaybackRes(val mergeType: Int,
                                    playback: IGslPlayback) : PlaybackRes(playback, Collections.emptyList())

    internal open class PlaybackRes(val playback: IGslPlayback, val merges: List<MergePlaybackRes>) {


        /**
         * The first access performs a blocking request on the accessing thread; initialize
         * triggers it on the io scheduler.
         */
        val src: GslPlaybackInfoBean by lazy {
            API.create(IGslPlaybackAPI::class).getPlaybackInfo(playback.info.url).blockingGet()
        }

        // resolves a relative file path against the scheme, host and port of the playback url
        private fun String.getAbsolutePath(pre: String): String {
            val url = HttpUrl.get(pre)
            // The port is always written out; for an https url with no explicit port, HttpUrl
            // reports 443. Path and query of the playback url are dropped.
            return "${url.scheme()}://${url.host()}:${url.port()}/$this"
        }

        val messages: List<GslPlaybackMessageBean> by lazy {
            try {
                val url = src.message?.filePath?.getAbsolutePath(playback.info.url)
                if (url != null) {
                    // Each selected merge's messages are merged into the list, ordered by time.
                    var list: List<GslPlaybackMessageBean> = LinkedList(API.create(IGslPlaybackAPI::class).getPlaybackMessage(url).blockingGet())
                    merges.filter { flagHas(it.mergeType, 1) }.forEach { merge ->
                        list = orderListMerge(list, merge.messages, compareBy<GslPlaybackMessageBean> { it.time })
                    }
                    // Keeps only the first message for each timestamp, so distinct messages
                    // sharing a time collapse to one.
                    return@lazy list.distinctBy { it.time }
                }
                // No message file means an empty list, not an error.
                Collections.emptyList<GslPlaybackMessageBean>()
            } catch (e: Exception) {
                // Any failure, including the src fetch, is rethrown with the message error code.
                // Kotlin lazy caches no result after an exception, so the next access retries.
                throw e.asGslException(GslErrorCode.GS_ERR_PLAYBACK_GET_MESSAGE_FAIL, "获取回放消息失败")
            }
        }

        /**
         * Scenes come only from this playback; merges are not applied.
         */
        val scenes: List<GslPlaybackSceneBean> by lazy {
            try {
                val url = src.sceneRecord?.filePath?.getAbsolutePath(playback.info.url)
                if (url != null) {
                    return@lazy API.create(IGslPlaybackAPI::class).getPlaybackScene(url).blockingGet()
                }
                Collections.emptyList<GslPlaybackSceneBean>()
            } catch (e: Exception) {
                throw e.asGslException(GslErrorCode.GS_ERR_PLAYBACK_GET_SCENE_FAIL, "获取场景信息失败")
            }
        }

    }

    /**
     * Tracks, per entry, whether the clock is inside the inclusive range [start, end], and fires
     * enter or exit only when that changes.
     */
    internal open class TimelineIntervalEventProcessor<T>(private val data: List<Data<T>>,
                                                          private val enter: (T) -> Unit,
                                                          private val exit: (T) -> Unit) {
        class Data<T>(val start: Long, val end: Long, val data: T, var enter: Boolean = false)

        /**
         * With start 1000 and end 5000: seek(999) does nothing, seek(1000) enters, seek(5000) does
         * nothing, and seek(5001) exits.
         */
        fun seek(time: Long) {
            data.forEach {
                if (it.enter) {
                    if (time < it.start || time > it.end) {
                        it.enter = false
                        exit(it.data)
                    }
                } else {
                    if (time >= it.start && time <= it.end) {
                        enter(it.data)
                        it.enter = true
                    }
                }
            }
        }

        /**
         * Outside the range a media's position is set to 0; inside it is the offset from start.
         * For example, time 3000 with start 1000 gives 2000.
         */
        fun updateMediaCurrent(time: Long) {
            data.forEach {
                if (time < it.start || time > it.end) {
                    if (it.data is IGslPlaybackMedia) {
                        (it.data as IGslPlaybackMedia).current = 0
                    }

                } else {
                    if (it.data is IGslPlaybackMedia) {
                        (it.data as IGslPlaybackMedia).current = abs(time - it.start)
                    }
                }
            }
        }
    }

    /**
     * Delivers point events in order. index is the next undelivered entry, and data must be sorted
     * by ascending time, since walk stops at the first later entry.
     */
    internal open class TimelineEventProcessor<T>(
            private val data: List<Data<T>>,
            private val processor: (T, Boolean) -> Unit) {


        internal var index = 0

        fun setIndex(value: Int) {
            index = value
        }

        class Data<T>(val time: Long, val data: T)

        // every reached entry is delivered; only the last one is flagged as such
        fun walk(time: Long) {
            var processData: T? = null
            /**
             * With times 100, 200 and 300, index 0 and walk(250): processor(first, false), then
             * processor(second, true), and index becomes 2.
             */
            while (index < data.size) {
                if (time >= data[index].time) {
                    if (processData != null) {
                        processor(processData, false)
                    }
                    GslSDKLog.d { "invoke data by index: $index" }
                    processData = data[index].data
                    index++
                } else {
                    break
                }
            }
            if (processData != null) {
                processor(processData, true)
            }

        }

        /**
         * Moves index past the last entry at or before time, without delivering anything. With
         * times 100, 200 and 300, seek(250) sets index to 2.
         */
        fun seek(time: Long) {
            index = 0
            data.forEachIndexed { i, item ->
                if (time >= item.time) {
                    GslSDKLog.d { "seek data to index: $index" }
                    index = i + 1
                } else {
                    GslSDKLog.d { "pass data by index: $index,$time,${item.time}" }
                }
            }
        }

    }
}
