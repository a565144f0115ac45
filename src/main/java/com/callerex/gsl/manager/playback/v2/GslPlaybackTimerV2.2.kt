/*
 * Drives a playback timeline as one singleton. It loads playback info, message records and scene
 * records over HTTP for a playback resource and any merged resources, builds timeline processors
 * from them, and then advances a relative position on the main thread. setPlayback recycles the
 * old state, stores a PlaybackRes and initializes it. initialize preloads the lazy data on an io
 * thread, then runs the fill, processor and IM registration steps on the main thread. Once a main
 * media is set, start launches a timer whose ticks call correct, which moves media positions and
 * walks the message and scene processors up to current. All controls pass through operable, which
 * needs initialization and a main media.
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
import com.callerex.gsl.common.utils.getMainHandler
import com.callerex.gsl.common.utils.runOnMain
import com.callerex.gsl.manager.im.IGslImMessageHandler
import com.callerex.gsl.manager.im.message.GslImTextMessage
import com.callerex.gsl.manager.playback.GslPlaybackMerge
import com.callerex.gsl.manager.playback.IGslPlayback
import com.callerex.gsl.manager.playback.IGslPlaybackAPI
import com.callerex.gsl.manager.playback.IGslPlaybackMedia
import com.callerex.gsl.manager.playback.IGslPlaybackTimer
import com.callerex.gsl.manager.playback.IGslPlaybackTimerEventHandler
import com.callerex.gsl.manager.playback.beans.GslPlaybackMessageBean
import com.callerex.gsl.manager.playback.constant.PlaybackVersion
import com.callerex.gsl.manager.signal.GslSignalMessage
import com.callerex.gsl.manager.signal.IGslSignalMessageHandler
import com.callerex.gsl.utils.flagHas
import com.callerex.gsl.utils.orderListMerge
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList
import java.util.Timer
import java.util.TimerTask
import okhttp3.HttpUrl

/**
 * 回放时间轴管理器V2
 * 负责管理回放的信令推送、课件推送、媒体(直播/回放)播放等
 * 版本为 V2
 *
 * 使用说明
 * 1. 设置回放资源
 * GslManager.get<IGslPlaybackTimer>().setPlayback(IGslPlayback)
 * 2. 初始化
 * GslManager.get<IGslPlaybackTimer>().initialize()
 * 3. 设置主媒体
 * GslManager.get<IGslPlaybackTimer>().setMainMedia(IGslPlaybackMedia)
 * 4. API相关
 * start\stop...
 *
 * To start the playback process, complete step 1, 2, 3, 4
 * 要开始回放流程，依次完成步骤 1，2，3，4
 */
@Deprecated("内部实现", replaceWith = ReplaceWith("IGslPlaybackTimer"))
internal object GslPlaybackTimerV2 : AGslModule<IGslPlaybackTimerEventHandler>(
    "回放时间轴管理器v2",
    IGslPlaybackTimerEventHandler::class,
), IGslPlaybackTimer {

    /**
     * Module tag sent with every buried-point post here, so all events of this timeline are
     * grouped under one key.
     */
    private const val MOD = "playbackTimer2"

    //job间隔，毫秒
    private const val TIMER_PERIOD = 100L

    /**
     * 回放资源和数据
     */
    internal open class PlaybackRes(
        val playback: IGslPlayback,
        val merges: List<MergePlaybackRes>
    ) {
        /**
         * Fetched once on first access by a blocking call, so the first reader's thread blocks;
         * initialize touches it on the io scheduler for that reason. If the call throws, nothing
         * is cached and the next access tries again.
         */
        val src by lazy {
            API.create(IGslPlaybackAPI::class)
                .getPlaybackInfo(
                    playback.info.url
                ).blockingGet()
        }

        /**
         * The message file path is resolved against the playback url and the list is downloaded.
         * Each merge whose mergeType has flag 1 is folded in, and the result is deduplicated by
         * relativeTime. A missing message or filePath yields an empty list. Any failure, including
         * one from src, is rethrown as GS_ERR_PLAYBACK_GET_MESSAGE_FAIL.
         */
        val messages: List<GslPlaybackMessageBean> by lazy {
            try {
                GslBuriedPointExpress.post(MOD, "getPlaybackMessage")
                src.message?.filePath?.let {
                    val path = getAbsolutePath(it, playback.info.url)
                    path?.let {
                        var header: List<GslPlaybackMessageBean> =
                            LinkedList(API.create(IGslPlaybackAPI::class).getPlaybackMessage(it).blockingGet())

                        // Reading merge.messages triggers that merge's own lazy src and message
                        // download; merges hold an empty merge list, so this does not recurse
                        // further.
                        merges
                            .filter { merge ->
                                flagHas(
                                    merge.mergeType,
                                    1
                                )
                            }
                            .forEach { merge ->
                                header = orderListMerge(
                                    header,
                                    merge.messages,
                                    Comparator<GslPlaybackMessageBean> { first, second ->
                                        first.relativeTime.compareTo(second.relativeTime)
                                    }
                                )
                            }

                        // set.add returns false for a time already seen, so only the first message
                        // at each relativeTime survives. For example, times 100, 100, 250 keep the
                        // first 100 and 250, even if the second 100 carries different content.
                        val set = HashSet<Long>()
                        header.filter { msg ->
                            set.add(msg.relativeTime)
                        }
                    } ?: listOf()
                } ?: listOf()
            } catch (e: Exception) {
                throw asGslException(e, GslErrorCode.GS_ERR_PLAYBACK_GET_MESSAGE_FAIL, "获取回放消息失败")
            }
        }

        /**
         * Downloaded like messages, but with no merging and no deduplication. A missing
         * sceneRecord or filePath gives an empty list, and failures become
         * GS_ERR_PLAYBACK_GET_SCENE_FAIL.
         */
        val scenes by lazy {
            try {
                GslBuriedPointExpress.post(MOD, "getPlaybackScene")

                src.sceneRecord?.filePath?.let {
                    val path = getAbsolutePath(it, playback.info.url)
                    path?.let {
                        API.create(IGslPlaybackAPI::class).getPlaybackScene(it).blockingGet()
                    }
                } ?: listOf()
            } catch (e: Exception) {
                throw asGslException(e, GslErrorCode.GS_ERR_PLAYBACK_GET_SCENE_FAIL, "获取场景信息失败")
            }
        }

        private fun getAbsolutePath(path: String, baseUrl: String): String {
            val url = HttpUrl.get(baseUrl)
            return "${url.scheme()}://${url.host()}:${url.port()}/$path"
        }
    }

    /**
     * 合并回放资源
     */
    internal class MergePlaybackRes(
        val mergeType: Int,
        playback: IGslPlayback
    ) : PlaybackRes(playback, listOf())

    //回放资源&数据
    internal var res by NullableRes<PlaybackRes>()

    //主媒体
    internal var playbackMainMedia by NullableRes<IGslPlaybackMedia>()

    /**
     * The three processors are replaced only through the init functions below, so outside code
     * cannot swap them while the timeline runs.
     */
    internal var playbackMediaProcessor by NullableRes<TimelineIntervalEventProcessor<IGslPlaybackMedia>>()
        private set

    internal var playbackMessageProcessor by NullableRes<TimelineEventProcessor<String>>()
        private set

    internal var playbackSceneProcessor by NullableRes<TimelineEventProcessor<String>>()
        private set

    //获取当前相对时间
    override var current by NonNullRes { 0L }

    /**
     * Returns null until initialization has finished, even if res is already assigned, so callers
     * never see a resource that is still loading.
     */
    override val playback: IGslPlayback? get() {
        if (initialized) {
            res?.let {
                return it.playback
            }
        }
        return null
    }

    //获取主媒体相对当前时间
    internal val mainMediaRelativePosition get() = current

    //获取主媒体绝对时间
    internal val mainMediaAbsolutePosition get() = mainMediaRelativePosition + (playbackMainMedia?.relativeStartTime
        ?: 0)

    //业务信令消息处理器
    internal val signalMessageHandlers by NonNullRes<MutableMap<Int, MutableList<IGslSignalMessageHandler<*>>>> { mutableMapOf() }

    /**
     * Handlers are kept per type in insertion order. Registering the same handler twice stores it
     * twice, and mockSignalMessage then calls it twice. Unregistering removes one occurrence and
     * leaves empty lists in the map.
     */
    override fun registerSignalMessageHandler(type: Int, handler: IGslSignalMessageHandler<*>) {
        signalMessageHandlers.getOrPut(type) { mutableListOf() }.add(handler)
    }

    override fun unregisterSignalMessageHandler(type: Int, handler: IGslSignalMessageHandler<*>) {
        signalMessageHandlers[type]?.remove(handler)
    }

    //im消息处理器
    private val imMessageHandlers by NonNullRes { ProxyInterfaces(IGslImMessageHandler::class) }

    override fun registerImMessageHandler(handler: IGslImMessageHandler) {
        imMessageHandlers.registerInterface(handler)
    }

    override fun unregisterImMessageHandler(handler: IGslImMessageHandler) {
        imMessageHandlers.unregisterInterface(handler)
    }

    internal fun onReceiveSignalTextMessage(message: GslImTextMessage) {
        imMessageHandlers.caller.onImTextMessage(message)
    }

    /**
     * Same as the merging overload with no merged resources.
     */
    override fun setPlayback(playback: IGslPlayback, callback: GslCallback?) {
        setPlayback(
            playback,
            listOf(),
            callback
        )
    }

    /**
     * The version check throws on the caller's thread before anything is posted, so a rejected
     * playback leaves the current resource and timeline untouched.
     */
    override fun setPlayback(playback: IGslPlayback, merge: List<GslPlaybackMerge>, callback: GslCallback?) {
        GslBuriedPointExpress.post(MOD, "setPlayback")
        GslSDKLog.d { "setPlayback 设置回放: $playback" }

        if (playback.playbackVersion != PlaybackVersion.playbackVersion_V2) {
            // 版本不同抛出异常
            GslSDKLog.d { "setPlayback, the playback version check failed, exception intercepted" }
            throw GslException(GslErrorCode.GS_ERR_PLAYBACK_VERSION_VALIDATE_FAIL, "回放数据版本验证失败")
        }
        runOnMain {
            /**
             * 在开始时先销毁
             */
            recycle(
                GslCallback.onFinally {
                    // res is assigned only inside the callback handed to recycle, so the new
                    // resource is stored after recycling has called back rather than before it.
                    res = PlaybackRes(
                        playback,
                        merge.map {
                            MergePlaybackRes(it.mergeType, it.playback)
                        }
                    )
                    initialize(callback)
                }
            )
        }
    }

    /**
     * Returns a cold Completable: nothing loads until it is subscribed, and with no res it fails
     * at once. subscribeOn puts the lazy loads on an io thread, and observeOn moves the later
     * steps to the main thread. A load failure skips those steps and reaches onError, which
     * reports onInitializeError.
     */
    override fun initialize(): Completable {
        GslBuriedPointExpress.post(MOD, "init")

        return res?.let {
            Completable.complete()
                .doOnComplete {
                    //在io线程中预先加载回放数据
                    it.src
                    // Reading messages forces src first, and scenes then reuses the cached src.
                    it.messages
                    it.scenes
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(initFillPlayback(it))
                .andThen(initProcessor(it))
                .andThen(initRegisterIMHandler())
                .doOnLifecycle(
                    onSubscribe = {
                        GslBuriedPointExpress.post(MOD, "initializing")
                        eventer.onInitializing()
                    },
                    onComplete = {
                        GslBuriedPointExpress.post(MOD, "initialize")
                        eventer.onInitialized()
                    },
                    onError = {
                        GslBuriedPointExpress.post(MOD, "initializeError")
                        eventer.onInitializeError(asGslException(it, "初始化回放时间轴"))
                    }
                )
        } ?: Completable.error(GslException("未设置回放资源"))
    }

    /**
     * 创建文件数据
     */
    private fun initFillPlayback(res: PlaybackRes): CompletableSource {
        // fromRunnable runs the step only when subscribed, after the preload, on the main thread
        // chosen upstream in initialize.
        return Completable.fromRunnable(GslPlaybackTimerV2InitFillPlayback1(res))
    }

    /**
     * 初始化基础处理器
     */
    private fun initProcessor(res: PlaybackRes): CompletableSource {
        return Completable.fromRunnable(GslPlaybackTimerV2InitProcessor1(res))
    }

    /**
     * 初始化注册IM处理器
     */
    private fun initRegisterIMHandler(): CompletableSource {
        return Completable.fromRunnable(GslPlaybackTimerV2InitRegisterIMHandler1)
    }

    /**
     * True between start and suspend, stop or the end of playback. seek restarts the timer only
     * while it is set, and correct fires onEnd only while it is set.
     */
    internal var looping by NonNullRes { false }

    //回收时取消计时器
    private var timer by NullableRes<Timer>(recycler = { it.cancel() })

    /**
     * Builds a fresh processor each time; every Data starts with enter false, so the first seek
     * enters every interval that contains the position.
     */
    internal fun initMediaProcessor(data: List<TimelineIntervalEventProcessor.Data<IGslPlaybackMedia>>) {
        playbackMediaProcessor = TimelineIntervalEventProcessor(data, GslPlaybackTimerV2MediaAddHandler, GslPlaybackTimerV2MediaRemoveHandler)
    }

    internal fun initMessageProcessor(data: List<TimelineEventProcessor.Data<String>>) {
        playbackMessageProcessor = TimelineEventProcessor(data, GslPlaybackTimerV2InitMessageProcessor1())
    }

    /**
     * Each Data is an inclusive interval from relativeStartTime to relativeEndTime. Its enter flag
     * records whether enter was last called for it, so seek calls enter or exit only on
     * transitions.
     */
    internal open class TimelineIntervalEventProcessor<T>(
        private val data: List<Data<T>>,
        private val enter: (T) -> Unit,
        private val exit: (T) -> Unit
    ) {
        class Data<T>(
            val relativeStartTime: Long,
            val relativeEndTime: Long,
            val data: T,
            var enter: Boolean = false
        )

        /**
         * For an interval from 1000 to 5000: seek(3000) calls enter, seek(5000) does nothing
         * because the end is inclusive, and seek(6000) calls exit. On exit the flag is cleared
         * before the callback; on enter it is set after.
         */
        fun seek(time: Long) {
            data.forEach {
                if (it.enter) {
                    if (time < it.relativeStartTime || time > it.relativeEndTime) {
                        it.enter = false
                        exit(it.data)
                    }
                } else if (time >= it.relativeStartTime && time <= it.relativeEndTime) {
                    enter(it.data)
                    it.enter = true
                }
            }
        }

        /**
         * Only IGslPlaybackMedia data is touched. Its current becomes the offset into its
         * interval, or 0 outside it. For example, start 1000 and time 3500 give 2500; abs changes
         * nothing because time is at least the start here.
         */
        fun updateMediaCurrent(time: Long) {
            data.forEach {
                if (time >= it.relativeStartTime && time <= it.relativeEndTime) {
                    it.data.apply {
                        if (this is IGslPlaybackMedia) {
                            this.current = Math.abs(time - it.relativeStartTime)
                            GslSDKLog.d { "处理回放媒体位置，相对时间：${it.relativeStartTime} - ${it.relativeEndTime}" }
                        }
                    }
                } else {
                    it.data.apply {
                        if (this is IGslPlaybackMedia) {
                            this.current = 0
                        }
                    }
                }
            }
        }
    }

    internal fun initSceneProcessor(data: List<TimelineEventProcessor.Data<String>>) {
        playbackSceneProcessor = TimelineEventProcessor(data, GslPlaybackTimerV2InitSceneProcessor1())
    }

    /**
     * Called off the main thread, it re-posts itself there. When not initialized, it reports
     * through notifyException. When there is no main media, it only calls callback.onFailure, so
     * with the null callback every caller here passes, the request is dropped silently.
     */
    private fun operable(
        callback: GslCallback? = null,
        run: () -> Unit
    ) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            getMainHandler().post {
                operable(callback) {
                    run()
                }
            }
        } else {
            initialized.let {
                if (it) {
                    if (playbackMainMedia == null) {
                        callback?.onFailure(GslException("未设置主媒体资源"))
                    } else {
                        run()
                    }
                } else {
                    notifyException(
                        GslException(name + "未初始化"),
                        callback
                    )
                }
            }
        }
    }

    internal fun startTimer() {
        // Cancelling first keeps at most one timer running; the identity check in each tick
        // depends on the timer field being replaced here.
        stopTimer()

        val newTimer = Timer()
        // A delay of 0 makes the first tick immediate, so start advances current by 100 ms right
        // away.
        newTimer.schedule(
            object : TimerTask() {
                // This runs on the Timer thread and posts the tick to the main thread, which
                // advances the position by one period from the current one; a tick of a timer
                // that has since been stopped is dropped. As a result, the timeline advances
                // 100 ms per tick whatever the real elapsed time is.
                override fun run() {
                    // Here mainMediaRelativePosition is simply current, so the main media's
                    // relativeStartTime offset is not added.
                    getMainHandler().post { if (timer === newTimer) correct(mainMediaRelativePosition + TIMER_PERIOD) }
                }
            }, 0, TIMER_PERIOD
        )
        timer = newTimer
    }

    internal fun stopTimer() {
        // cancel stops future runs, but a tick already posted to the main handler can still
        // arrive; clearing the field makes the timer === newTimer check drop it.
        timer?.cancel()
        timer = null
    }

    /**
     * 设置主媒体
     */
    override fun setMainMedia(media: IGslPlaybackMedia) {
        GslBuriedPointExpress.post(MOD, "setMainMedia")

        // Posted to the main thread; before initialization it only reports the error, because
        // there is no callback to fail.
        runOnMain {
            initialized.let {
                if (it) {
                    playbackMainMedia = media
                } else {
                    notifyException(
                        GslException(name + "未初始化"),
                        null
                    )
                }
            }
        }
    }

    /**
     * 校正回放时间轴
     */
    override fun correct(position: Long) {
        // Order matters here. The media offsets are updated first, then current changes, then the
        // media intervals are entered or exited, and only then are the message and scene events
        // delivered for the new position.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            getMainHandler().post {
                correct(position)
            }
        } else {
            operable(null) {
                try {
                    //更新 media（视频相对回放时间）
                    playbackMediaProcessor?.updateMediaCurrent(position)
                } catch (e: Exception) {
                    // A failure while updating media offsets is only logged, so the timeline still
                    // advances and events are still delivered.
                    GslSDKLog.e { "校正回放时间轴, updateMediaCurrent, 发生异常 ${e.message}" }
                    e.printStackTrace()
                }

                current = position

                //先更新主媒体
                playbackMediaProcessor?.seek(mainMediaRelativePosition)

                //重新遍历时重置index
                if (position == 0L) {
                    // Only position 0 rewinds the index. Any other backward move leaves index
                    // ahead, so walk delivers nothing until time passes it again; backward jumps
                    // need seek.
                    playbackMessageProcessor?.index = 0
                }

                //遍历到当前位置
                playbackMessageProcessor?.walk(mainMediaRelativePosition)

                //重新遍历时重置index
                if (position == 0L) {
                    playbackSceneProcessor?.index = 0
                }

                //遍历到当前位置
                playbackSceneProcessor?.walk(mainMediaRelativePosition)

                //TODO 处理罗盘自动切换同屏

                //TODO 处理罗盘播放
                if (looping && position >= (playbackMainMedia?.duration ?: 0)) {
                    // Ends when position reaches the main media duration; a null duration counts
                    // as 0, so the first tick would end playback. For duration 60000, the tick at
                    // 60000 stops the timer and fires onEnd once, because looping is cleared.
                    looping = false

                    stopTimer()

                    GslBuriedPointExpress.post(MOD, "onEnd")
                    eventer.onEnd()
                }
            }
        }
    }

    override fun seek(position: Long) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            getMainHandler().post {
                seek(position)
            }
        } else {
            operable(null) {
                // The timer is stopped first so no tick can walk the processors while they are
                // being repositioned.
                stopTimer()

                GslBuriedPointExpress.post(MOD, "onSeeking")
                eventer.onSeeking()

                current = position

                //seek时所有数据直接进行一次定位
                playbackMessageProcessor?.seek(mainMediaRelativePosition)
                playbackSceneProcessor?.seek(mainMediaRelativePosition)

                //update media toggle mount and unmount
                playbackMediaProcessor?.seek(mainMediaRelativePosition)

                GslBuriedPointExpress.post(MOD, "onSeeked")
                eventer.onSeeked()

                // Playback keeps running after a seek only if it was running before.
                if (looping) {
                    startTimer()
                }
            }
        }
    }

    override fun start() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            getMainHandler().post {
                start()
            }
        } else {
            operable(null) {
                // looping is set before the timer starts so the first tick's correct can detect
                // the end.
                looping = true
                startTimer()

                GslBuriedPointExpress.post(MOD, "onStart")
                eventer.onStart()
            }
        }
    }

    override fun suspend() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            getMainHandler().post {
                suspend()
            }
        } else {
            operable(null) {
                looping = false
                stopTimer()

                GslBuriedPointExpress.post(MOD, "onSuspend")
                // Reports the position where playback paused; current is kept, so start resumes
                // from there.
                eventer.onSuspend(current)
            }
        }
    }

    override fun stop() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            getMainHandler().post {
                stop()
            }
        } else {
            // Same as suspend but reports no position; current is not reset to 0.
            operable(null) {
                looping = false
                stopTimer()

                GslBuriedPointExpress.post(MOD, "onStop")
                eventer.onStop()
            }
        }
    }

    /*
     * mock消息
     */
    internal class JsonBodySignalMessage : GslSignalMessage<String>()

    @Suppress("UNCHECKED_CAST")
    override fun mockSignalMessage(messages: List<GslSignalMessage<*>>) {
        /**
         * Runs on the caller's thread with no initialization check. A parse or dispatch error in
         * one handler is reported through notifyException and does not stop the other handlers or
         * messages.
         */
        messages.forEach {
            signalMessageHandlers[it.type]?.forEach { handler ->
                try {
                    (handler as IGslSignalMessageHandler<GslSignalMessage<Any>>).onMessage(
                        handler.parseMessage(it.data())
                    )
                } catch (e: Exception) {
                    notifyException(asGslException(e, "模拟信令消息时发生异常"))
                }
            }
        }
    }

    override fun notifyException(e: GslException, callback: GslCallback?) {
        super.notifyException(e, callback)

        // After the base handling, the error is also posted as a buried point with its code,
        // message (empty when null) and stack trace text.
        GslBuriedPointExpress.post(MOD, "error", "errCode" to e.code, "errMsg" to (e.message
            ?: ""), "errStack" to e.stackTrace.contentToString())
    }

    /**
     * index counts the entries already delivered or skipped; both seek and walk assume data is
     * sorted ascending by relativeTime.
     */
    internal open class TimelineEventProcessor<T>(
        private val data: List<Data<T>>,
        private val processor: (T, ended: Boolean) -> Unit
    ) {
        class Data<T>(
            val relativeTime: Long,
            val data: T
        )

        var index = 0

        /*
         * 只处理从头播放到seek位置时以及拖动进度导致的定位，需要直接页面同步
         */
        fun seek(time: Long) {
            // Scans every entry and leaves index one past the last entry at or before time. For
            // example, times 100, 200, 300 with seek(250) give index 2.
            index = 0
            data.forEachIndexed { i, it ->
                if (time >= it.relativeTime) {
                    GslSDKLog.d { "seek data to index: $index" }
                    index = i + 1
                } else {
                    GslSDKLog.d { "pass data by index: $index,$time,${it.relativeTime}" }
                }
            }
        }

        /*
         * 播放的时候只处理当前给定时间后面的数据
         */
        fun walk(time: Long) {
            // Delivers every entry from index whose relativeTime is at or before time. All but the
            // last are delivered with ended false and the last with ended true. For example, index
            // 0 and times 100, 200, 300 with walk(250) call the processor for 100 (false) and 200
            // (true), leaving index at 2; with nothing due, no call is made.
            GslSDKLog.d { "invoke data by indexV2: $index,,,,data.size:${data.size},,,time:$time" }
            // temp holds the entry before the one being read, so that the final entry can be
            // delivered with ended true.
            var temp: T? = null

            while (index < data.size && time >= data[index].relativeTime) {
                temp?.let {
                    processor(it, false)
                }

                GslSDKLog.d { ("invoke data by indexV2: $index") }
                temp = data[index].data
                index++
            }

            temp?.let {
                processor(it, true)
            }
        }
    }
}
