/*
 * Plays back a recorded session against a timeline. setPlayback checks the data version and then,
 * on the main thread, recycles the old state, builds a PlaybackRes with its message merges and
 * initializes it. initialize loads messages and scenes on an IO thread, then on the main thread
 * fills the playback, builds the media, message and scene processors and registers the IM handler,
 * in that order. While playing, a 100 ms Timer posts ticks to the main looper that call correct.
 * correct feeds the main media's absolute position into the three processors and ends playback
 * once the position reaches the main media's duration. seek, correct, start, suspend and stop all
 * go through operable, so they run on the main thread only after initialization and after a main
 * media has been set.
 */
package com.callerex.gsl.manager.playback.v2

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
import com.callerex.gsl.manager.playback.GslPlaybackMerge
import com.callerex.gsl.manager.playback.IGslPlayback
import com.callerex.gsl.manager.playback.IGslPlaybackAPI
import com.callerex.gsl.manager.playback.IGslPlaybackMedia
import com.callerex.gsl.manager.playback.IGslPlaybackTimer
import com.callerex.gsl.manager.playback.IGslPlaybackTimerEventHandler
import com.callerex.gsl.manager.playback.beans.GslPlaybackInfoBean
import com.callerex.gsl.manager.playback.beans.GslPlaybackMessageBean
import com.callerex.gsl.manager.playback.beans.GslPlaybackSceneBean
import com.callerex.gsl.manager.playback.constant.PlaybackVersion
import com.callerex.gsl.manager.signal.GslSignalMessage
import com.callerex.gsl.manager.signal.IGslSignalMessageHandler
import com.callerex.gsl.utils.flagHas
import com.callerex.gsl.utils.orderListMerge

import com.google.gson.Gson

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Comparator
import java.util.HashSet
import java.util.LinkedList
import java.util.Timer

import kotlin.concurrent.timerTask
import kotlin.math.abs

import okhttp3.HttpUrl

@Deprecated(
        message = "内部实现",
        replaceWith = ReplaceWith("IGslPlaybackTimer")
)
internal object GslPlaybackTimerV2_1 :
        AGslModule<IGslPlaybackTimerEventHandler>("回放时间轴管理器V2.1", IGslPlaybackTimerEventHandler::class),
        IGslPlaybackTimer {
    internal class JsonBodySignalMessage : GslSignalMessage<String>()

    private const val MOD = "playbackTimer2_1"

    /**
     * Holds one playback and the playbacks merged into it. src, messages and scenes are lazy, and
     * messages and scenes make blocking network calls on first access, which is why initialize
     * touches them on an IO thread first.
     */
    internal open class PlaybackRes(
            val playback: IGslPlayback,
            val merges: List<MergePlaybackRes>,
    ) {
        val src: GslPlaybackInfoBean by lazy {
            // The PlaybackSrc result is asserted non-null, so a null result throws on first access
            // of src, and also from messages and scenes, which read it.
            PlaybackSrc(this)()!!
        }

        val messages: List<GslPlaybackMessageBean> by lazy {
            try {
                // The message file path is resolved against the scheme, host and port of the
                // playback URL; no path, or a blank one, yields an empty list without a request.
                val path = src.message?.filePath?.let { getAbsolutePath(it, playback.info.url) }
                if (path.isNullOrBlank()) {
                    return@lazy emptyList()
                }
                // blockingGet blocks the calling thread until the request finishes or fails.
                val messages = API.create(IGslPlaybackAPI::class).getPlaybackMessage(path).blockingGet()
                var allMessages = LinkedList(messages)

                // 合并
                merges.filter { it.mergeType.flagHas(1) }
                        .forEach {
                            allMessages = orderListMerge(
                                    allMessages,
                                    it.messages,
                                    Comparator { a, b -> a.time.compareTo(b.time) }
                            )
                        }

                // 去重
                HashSet<Long>().run {
                    allMessages.filter { add(it.time) }
                }
            } catch (e: Exception) {
                // Any failure, including one from src or the URL parse, is rethrown as a
                // GslException with the message-fetch error code.
                throw e.asGslException(GslErrorCode.GS_ERR_PLAYBACK_GET_MESSAGE_FAIL, "获取回放消息失败")
            }
        }

        val scenes: List<GslPlaybackSceneBean> by lazy {
            try {
                val path = src.sceneRecord?.filePath?.let { getAbsolutePath(it, playback.info.url) }
                // An empty or missing scene path yields an empty list without a request.
                if (path.isNullOrEmpty()) {
                    return@lazy emptyList()
                }
                API.create(IGslPlaybackAPI::class).getPlaybackScene(path).blockingGet()
            } catch (e: Exception) {
                throw e.asGslException(GslErrorCode.GS_ERR_PLAYBACK_GET_SCENE_FAIL, "获取场景信息失败")
            }
        }

        /**
         * Keeps only the scheme, host and port of pre and appends absolutePath after a slash, so
         * pre's own path and query are dropped; port() reports the scheme default when none is
         * written, so the result always carries an explicit port.
         */
        private fun getAbsolutePath(absolutePath: String, pre: String): String? {
            val url = HttpUrl.get(pre)
            return "${url.scheme()}://${url.host()}:${url.port()}/$absolutePath"
        }

    }

    /**
     * Passes no merges to the base class, so a merged playback's messages never pull in further
     * merges.
     */
    internal class MergePlaybackRes(
            val mergeType: Int,
            playback: IGslPlayback,
    ) : PlaybackRes(playback, emptyList())

    /**
     * Tracks items that occupy an inclusive time interval and fires enter or exit only when the
     * given time crosses an interval edge; Data.enter records whether enter has been fired and not
     * yet matched by exit.
     */
    internal class TimelineIntervalEventProcessor<T>(
            private val data: List<Data<T>>,
            private val enter: (T) -> Unit,
            private val exit: (T) -> Unit,
    ) {
        class Data<T>(val start: Long, val end: Long, val data: T, var enter: Boolean = false)


        /**
         * Items whose state does not change stay silent. With start 1000 and end 5000: seek(3000)
         * fires enter, seek(4000) fires nothing, seek(6000) fires exit, and seek(3000) fires enter
         * again.
         */
        fun seek(time: Long) {
            data.forEach {
                if (it.enter) {
                    if (time < it.start || time > it.end) {
                        it.enter = false
                        exit.invoke(it.data)
                    }
                } else {
                    if (time in it.start..it.end) {
                        enter.invoke(it.data)
                        it.enter = true
                    }
                }
            }
        }

        /**
         * Sets each media's current to its offset inside its interval, or 0 outside it; start 1000
         * and time 3500 give current 2500. Items that are not IGslPlaybackMedia are left
         * untouched.
         */
        fun updateMediaCurrent(time: Long) {
            this.data.forEach {
                if (time in it.start..it.end) {
                    if (time in it.start..it.end && it.data is IGslPlaybackMedia) {
                        (it.data as IGslPlaybackMedia).current = abs(time - it.start)
                    }
                } else {
                    (it.data as? IGslPlaybackMedia)?.current = 0
                }
            }

        }
    }

    /**
     * Delivers point events in list order; index counts the items already consumed, and walk
     * relies on the list being sorted by ascending time because it stops at the first later item.
     */
    internal class TimelineEventProcessor<T>(
            private val data: List<Data<T>>,
            private val processor: (T, Boolean) -> Unit,
    ) {
        class Data<T>(val time: Long, val data: T)

        internal var index = 0

        fun setIndex(value: Int) {
            index = value
        }

        /**
         * Consumes every item from index whose time is at or before the given time; all but the
         * last go to processor with false and the last with true. With times 100, 200, 300 and
         * index 0, walk(250) calls (100, false), (200, true) and leaves index at 2; when nothing
         * is due, nothing is called.
         */
        fun walk(time: Long) {
            var last: T? = null
            while (index < data.size) {
                if (time < data[index].time) {
                    break
                }
                if (last != null) {
                    GslSDKLog.d { "walk:$time pass data" }
                    processor(last, false)
                }
                last = data[index].data
                index++
            }

            if (last != null) {
                processor(last, true)
            }
        }

        /**
         * Moves index to one past the last item at or before the given time without calling
         * processor, so the next walk only delivers later items; with times 100, 200, 300,
         * seek(250) sets index to 2 and seek(50) sets it to 0.
         */
        fun seek(time: Long) {
            index = 0
            data.forEachIndexed { i, d ->
                if (time >= d.time) {
                    GslSDKLog.d { "seek data to index: $index" }
                    index = i + 1
                } else {
                    GslSDKLog.d { "pass data by index: $index,$time,${d.time}" }
                }
            }
        }
    }

    /**
     * 定时器循环间隔, 单位毫秒;
     */
    private const val TIMER_PERIOD: Long = 100

    /**
     * Receives tracking events, each tagged with MOD and an event name.
     */
    internal val behavior by NonNullRes<GslBuriedPointExpress> { GslBuriedPointExpress }

    internal var res by NullableRes<PlaybackRes>()

    override val playback: IGslPlayback?
        get() = res?.playback

    /**
     * 主回放媒体的相对时间;
     */
    internal val mainMediaRelativePosition: Long
        get() = current

    /**
     * 主回放媒体的绝对时间;
     */
    internal val mainMediaAbsolutePosition: Long
        get() = mainMediaRelativePosition.plus(playbackMainMedia?.relativeStartTime ?: 0)

    internal var playbackMainMedia by NullableRes<IGslPlaybackMedia>()

    internal var playbackMediaProcessor by NullableRes<TimelineIntervalEventProcessor<IGslPlaybackMedia>>()

    internal var playbackMessageProcessor by NullableRes<TimelineEventProcessor<String>>()

    internal var playbackSceneProcessor by NullableRes<TimelineEventProcessor<String>>()

    override var current: Long by NonNullRes<Long> { 0L }

    internal val signalMessageHandlers: MutableMap<Int, MutableList<IGslSignalMessageHandler<*>>>
            by NonNullRes<MutableMap<Int, MutableList<IGslSignalMessageHandler<*>>>> { mutableMapOf() }

    override fun registerSignalMessageHandler(type: Int, handler: IGslSignalMessageHandler<*>) {
        // The same handler can be added twice under one type and is then called twice per message;
        // an emptied list stays in the map.
        signalMessageHandlers.getOrPut(type) { mutableListOf() }.add(handler)
    }

    override fun unregisterSignalMessageHandler(type: Int, handler: IGslSignalMessageHandler<*>) {
        signalMessageHandlers[type]?.remove(handler)
    }

    private val imMessageHandlers: ProxyInterfaces<IGslImMessageHandler> by NonNullRes<ProxyInterfaces<IGslImMessageHandler>> {
        ProxyInterfaces(IGslImMessageHandler::class)
    }

    override fun registerImMessageHandler(handler: IGslImMessageHandler) {
        imMessageHandlers.registerInterface(handler)
    }

    override fun unregisterImMessageHandler(handler: IGslImMessageHandler) {
        imMessageHandlers.unregisterInterface(handler)
    }

    private fun initFillPlayback(res: PlaybackRes): CompletableSource {
        // Runs the fill step once, when the Completable is subscribed.
        return Completable.fromRunnable(GslPlaybackTimerV2_1InitFillPlayback1(res))
    }

    override fun setPlayback(playback: IGslPlayback, callback: GslCallback?) {
        setPlayback(playback, emptyList(), callback)
    }

    override fun setPlayback(playback: IGslPlayback, merge: List<GslPlaybackMerge>, callback: GslCallback?) {
        //验证数据版本
        GslSDKLog.d { "setPlayback:$playback" }
        // Only V1 and V2.1 data pass; any other version throws on the caller's thread before
        // anything is posted or recycled.
        if (PlaybackVersion.playbackVersion_V1 != playback.playbackVersion &&
                PlaybackVersion.playbackVersion_V2_1 != playback.playbackVersion) {
            GslSDKLog.d { "setPlayback:回放数据版本验证失败" }
            //版本验证失败

            throw GslException(GslErrorCode.GS_ERR_PLAYBACK_VERSION_VALIDATE_FAIL, "回放数据版本验证失败")
        }

        behavior.post(MOD, "setPlayback")
        // recycle runs before the new res is assigned, and initialization starts from the callback
        // passed to recycle. Merge entries of MERGE_TYPE_MESSAGE are kept, and any other type is
        // logged and dropped.
        val apply = Runnable {
            recycle(GslCallback.onFinally {
                res = PlaybackRes(
                        playback = playback,
                        merges = merge.mapNotNull {
                            when (it.mergeType) {
                                GslPlaybackMerge.MERGE_TYPE_MESSAGE -> MergePlaybackRes(
                                        mergeType = it.mergeType,
                                        playback = it.playback,
                                )
                                else -> {
                                    GslSDKLog.d { "setPlayback:${it.mergeType}:不支持的合并类型" }
                                    null
                                }
                            }
                        }
                )
                initialize(callback)
            })
        }
        // The same step runs inline on the main thread and is posted to the main looper from any
        // other thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mainHandler.post(apply)
        } else {
            apply.run()
        }
    }

    override fun initialize(): Completable {
        GslSDKLog.d { "初始化" }
        behavior.post(MOD, "init")

        // The lazy loads run on an IO thread, so their blocking calls stay off the main thread.
        // Completion then moves to the main thread, where fill, processor setup and IM
        // registration run in order. Without a res the result is an immediate error.
        return res?.let { res ->
            Completable.complete()
                    .doOnComplete {
                        // 在IO线程预加载回放消息与场景数据
                        res.messages
                        res.scenes
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .andThen(initFillPlayback(res))
                    .andThen(initProcessor(res))
                    .andThen(initRegisterIMHandler())
                    .doOnLifecycle(
                            onSubscribe = {
                                behavior.post(MOD, "onInitializing")
                                eventer.onInitializing()
                            },
                            onError = {
                                behavior.post(MOD, "onInitializeError")
                                eventer.onInitializeError()
                            },
                    )
        } ?: Completable.error(GslException("未设置回放资源"))
    }

    private fun initProcessor(res: PlaybackRes): CompletableSource {
        return Completable.fromRunnable {
            // 回放媒体数据初始化
            val data = mutableListOf<TimelineIntervalEventProcessor.Data<IGslPlaybackMedia>>()
            // Medias with zero duration are skipped, so they never receive enter, exit or current
            // updates.
            for (instance in res.playback.medias) {
                if (instance.duration == 0L) {
                    continue
                }
                data += TimelineIntervalEventProcessor.Data(
                        start = instance.relativeStartTime,
                        end = instance.relativeEndTime,
                        data = instance,
                )
            }
            initMediaProcessor(data)

            // 上课消息数据初始化
            initMessageProcessor(res.messages.map {
                TimelineEventProcessor.Data(
                        time = it.time,
                        data = it.msg,
                )
            })
            // 场景数据初始化
            initSceneProcessor(res.scenes.map {
                TimelineEventProcessor.Data(
                        time = it.time,
                        data = it.thumbnailUrl,
                )
            })
        }
    }

    internal fun initMediaProcessor(data: List<TimelineIntervalEventProcessor.Data<IGslPlaybackMedia>>) {
        playbackMediaProcessor = TimelineIntervalEventProcessor(
                data = data,
                enter = GslPlaybackTimerV2_1InitMediaProcessor1,
                exit = GslPlaybackTimerV2_1InitMediaProcessor2,
        )
    }

    internal fun initMessageProcessor(data: List<TimelineEventProcessor.Data<String>>) {
        playbackMessageProcessor = TimelineEventProcessor(
                data,
                processor = GslPlaybackTimerV2_1InitMessageProcessor1(),
        )
    }

    internal fun initSceneProcessor(data: List<TimelineEventProcessor.Data<String>>) {
        // Scene events are only logged; true marks the newest scene reached by a walk and false
        // marks one passed over.
        playbackSceneProcessor = TimelineEventProcessor(
                data,
                processor = { scene, trigger ->
                    if (trigger) {
                        GslSDKLog.d { "playbackSceneProcessor:to:$scene" }
                    } else {
                        GslSDKLog.d { "playbackSceneProcessor:out:$scene" }
                    }
                },
        )
    }

    private fun initRegisterIMHandler(): CompletableSource {
        return Completable.fromRunnable {
            GslSDKLog.d { "init:register" }
            RegisterIMHandlerTask.run()
        }
    }

    fun onReceiveSignalTextMessage(message: GslImTextMessage) {
        // Hands the message to the registered IM handlers through the proxy's caller.
        imMessageHandlers.caller.onImTextMessage(message)
    }

    /**
     * 设置回放播放器;
     */
    override fun setMainMedia(media: IGslPlaybackMedia) {
        behavior.post(MOD, "setMainMedia")
        // Without initialization the media is rejected through notifyException with no callback;
        // otherwise it replaces any earlier main media.
        val apply = Runnable {
            if (initialized.not()) {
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
     * Calls made off the main thread re-post themselves, so every check and block runs on the main
     * looper. A missing initialization is reported through notifyException, while a missing main
     * media only reaches the callback, and is silent when the callback is null.
     */
    private fun operable(
            callback: GslCallback? = null,
            block: () -> Unit,
    ) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mainHandler.post {
                operable(callback, block)
            }
            return
        }
        if (initialized.not()) {
            notifyException(GslException("${name}未初始化"), callback)
            return
        }
        if (playbackMainMedia == null) {
            callback?.onFailure(GslException("未设置主媒体资源"))
            return
        }
        block.invoke()
    }

    /**
     * 定时器, 定时驱动应该发生回调的逻辑;
     * - 激活时时间会准时响应;
     * - 未激活时的偏移量会自动校准;
     */
    private var timer: Timer? by NullableRes<Timer> { it?.cancel() }

    /**
     * 启动定时器;
     */
    internal fun startTimer() {
        // Stopping first ensures at most one Timer drives the timeline at a time.
        stopTimer()
        timer = Timer().also {
            // The first run has delay 0, so start() moves the timeline forward by 100 ms at once.
            // Ticks run on the Timer thread and are posted to the main looper, where current is
            // read; a tick of a timer that has since been stopped is dropped.
            it.schedule(timerTask {
                mainHandler.post { if (timer === it) correct(current + TIMER_PERIOD) }
            }, 0, TIMER_PERIOD)
        }
    }

    /**
     * 停止定时器;
     */
    internal fun stopTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * 校准进度, 一般内部使用;
     *
     * - 会主动\静默的触发缓冲区域间的数据集;
     */
    override fun correct(position: Long) {
        // The order matters: current is set first, so the absolute position reflects it; then
        // media offsets are updated and media intervals are entered or exited. A position of 0
        // rewinds the message and scene indexes, so a restart replays them from the start.
        operable {
            this.current = position
            try {
                // A failure while updating media offsets is logged and swallowed, so the interval,
                // message and scene steps still run.
                playbackMediaProcessor?.updateMediaCurrent(mainMediaAbsolutePosition)
            } catch (e: Exception) {
                GslSDKLog.e { "correct:error:${e.message}" }
                e.printStackTrace()
            }
            playbackMediaProcessor?.seek(mainMediaAbsolutePosition)

            if (position == 0L) {
                playbackMessageProcessor?.setIndex(0)
            }
            playbackMessageProcessor?.walk(mainMediaAbsolutePosition)

            if (position == 0L) {
                playbackSceneProcessor?.setIndex(0)
            }
            playbackSceneProcessor?.walk(mainMediaAbsolutePosition)

            // The end check compares the relative position with the main media's duration and runs
            // only while looping, so correct calls made while paused never fire onEnd; with
            // duration 60000, a tick from 59950 to 60050 ends playback.
            if (looping && position >= (playbackMainMedia?.duration ?: 0)) {
                looping = false
                stopTimer()

                behavior.post(MOD, "onEnd")
                eventer.onEnd()
            }
        }
    }

    /**
     * 设置进度;
     */
    override fun seek(position: Long) {
        operable {
            // The timer is stopped so that no tick can move current while the processors are
            // repositioned.
            stopTimer()
            behavior.post(MOD, "onSeeking")
            eventer.onSeeking()
            this.current = position

            // The message and scene seeks only move their indexes and deliver nothing, while the
            // media seek fires enter and exit for the new position.
            playbackMessageProcessor?.seek(mainMediaAbsolutePosition)
            playbackSceneProcessor?.seek(mainMediaAbsolutePosition)
            playbackMediaProcessor?.seek(mainMediaAbsolutePosition)

            behavior.post(MOD, "onSeeked")
            eventer.onSeeked()

            // While playing, the timer restarts from the new position, and its first tick advances
            // it by 100 ms at once.
            if (looping) {
                startTimer()
            }

        }
    }

    /**
     * 是否在播放;
     */
    internal var looping: Boolean by NonNullRes<Boolean> { false }

    /**
     * 开始回放;
     *
     */
    override fun start() {
        operable {
            // looping is set before the timer starts, so the end check in correct is active from
            // the first tick.
            looping = true
            startTimer()

            behavior.post(MOD, "onStart")
            eventer.onStart()
        }
    }

    /**
     * 暂停回放;
     */
    override fun `suspend`() {
        operable {
            looping = false
            stopTimer()

            behavior.post(MOD, "onSuspend")
            // Listeners receive the relative position at which playback paused.
            eventer.onSuspend(current)
        }
    }

    /**
     * 停止回放;
     */
    override fun stop() {
        operable {
            // Does the same as suspend, but fires onStop; current is not reset, so a later start
            // resumes from the same position.
            looping = false
            stopTimer()

            behavior.post(MOD, "onStop")
            eventer.onStop()
        }
    }

    /**
     * 模拟信令消息;
     */
    override fun mockSignalMessage(messages: List<GslSignalMessage<*>>) {
        // Each message goes to the handlers registered for its type, in registration order; types
        // without handlers are skipped.
        messages.forEach { message ->
            signalMessageHandlers[message.type]?.forEach {
                try {
                    @Suppress("UNCHECKED_CAST")
                    (it as IGslSignalMessageHandler<GslSignalMessage<*>>).onMessage(message)
                } catch (e: Exception) {
                    // A throwing handler is reported here, and the remaining handlers and messages
                    // are still delivered.
                    notifyException(e.asGslException("模拟信令消息时发生异常"))
                }
            }
        }
    }

    override fun notifyException(e: GslException, callback: GslCallback?) {
        super.notifyException(e, callback)
        // After the base handling, the error code, the message (empty when absent) and the stack
        // trace as a string are posted as an "error" tracking event.
        behavior.post(
                MOD,
                "error",
                "errCode" to e.code,
                "errMsg" to (e.message ?: ""),
                "errStack" to e.stackTrace.contentToString()
        )

    }

}
