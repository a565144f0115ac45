/*
 * Drives a recorded-session timeline on the main thread. setPlayback swaps in a new resource.
 * initialize() loads that resource's message and scene lists off the main thread, builds the
 * media, message and scene processors, and registers IM handling. start, suspend, stop, seek and
 * correct then move the shared position `current`, and each runs through operable, which hops to
 * the main thread and requires initialization and a main media first. While playing, a Timer posts
 * a tick to the main handler every 100 ms. Each tick advances `current`, updates the media
 * intervals, walks the message and scene events up to the absolute position (current plus main
 * media start time), and notifies eventer.
 */
package com.callerex.gsl.manager.playback.v1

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
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl
import java.util.Arrays
import java.util.Collections
import java.util.HashSet
import java.util.LinkedList
import java.util.Timer
import kotlin.concurrent.timerTask
import kotlin.math.abs

@Deprecated("内部实现", ReplaceWith("IGslPlaybackTimer"))
internal object GslPlaybackTimerV1_1 : AGslModule<IGslPlaybackTimerEventHandler>("回放时间轴管理器v1.1", IGslPlaybackTimerEventHandler::class), IGslPlaybackTimer {

    /**
     * Module tag passed with every buried-point post made here, including lifecycle events and
     * errors.
     */
    private const val MOD = "playbackTimer1_1"


    /* 回放时间轴计时器周期 */
    private const val TIMER_PERIOD = 100L


    /**
     * Assigned only inside the recycle callback in setPlayback; initialize() fails with an error
     * Completable while it is null.
     */
    internal var res: PlaybackRes? by NullableRes()


    /**
     * 获取当前回放资源
     */
    override val playback: IGslPlayback?
        get() = if (initialized) res?.playback else null


    /**
     * Its startTime shifts relative positions to absolute ones, its duration ends looping
     * playback, and while it is null operable refuses every control call.
     */
    internal var playbackMainMedia: IGslPlaybackMedia? by NullableRes()


    /**
     * Media are interval events that enter and exit, while messages and scenes are point events
     * dispatched once as the position passes them.
     */
    internal var playbackMediaProcessor: TimelineIntervalEventProcessor<IGslPlaybackMedia>? by NullableRes()
    internal var playbackMessageProcessor: TimelineEventProcessor<String>? by NullableRes()
    internal var playbackSceneProcessor: TimelineEventProcessor<String>? by NullableRes()


    /**
     * 获取以主媒体为基准的相对位置
     */
    internal val mainMediaRelativePosition: Long get() = current

    /**
     * 获取以主媒体为基准的绝对位置
     */
    internal val mainMediaAbsolutePosition: Long get() =
        mainMediaRelativePosition +
                (playbackMainMedia?.startTime ?: 0L)


    /**
     * Relative position in ms, reset to 0 by initialize() and moved by ticks, seek and correct.
     * For example, current 5000 with a main media startTime of 2000 gives an absolute position of
     * 7000.
     */
    override var current: Long by NonNullRes { 0L }
        internal set


    /**
     * 信令消息处理器
     */
    internal val signalMessageHandlers: MutableMap<Int, MutableList<IGslSignalMessageHandler<*>>> by NonNullRes { HashMap() }

    /**
     * The list for a type is created on first registration. Registering the same handler twice
     * adds it twice, so it receives each mocked message twice, and one unregister removes only one
     * occurrence.
     */
    override fun registerSignalMessageHandler(type: Int, handler: IGslSignalMessageHandler<*>) {
        val list = signalMessageHandlers[type] ?: ArrayList<IGslSignalMessageHandler<*>>().apply { signalMessageHandlers[type] = this }
        list.add(handler)
    }

    override fun unregisterSignalMessageHandler(type: Int, handler: IGslSignalMessageHandler<*>) {
        signalMessageHandlers[type]?.remove(handler)
    }



    /**
     * IM 消息处理器
     */
    private val imMessageHandlers: ProxyInterfaces<IGslImMessageHandler> by NonNullRes { ProxyInterfaces(IGslImMessageHandler::class) }

    override fun registerImMessageHandler(handler: IGslImMessageHandler) {
        imMessageHandlers.registerInterface(handler)
    }

    override fun unregisterImMessageHandler(handler: IGslImMessageHandler) {
        imMessageHandlers.unregisterInterface(handler)
    }



    /**
     * 设置回放资源
     * @param playback 回放资源
     * @param callback 执行回调
     */
    override fun setPlayback(playback: IGslPlayback, callback: GslCallback?) = setPlayback(playback, Collections.emptyList(), callback)

    /**
     * 设置合并回放资源
     * @param playback 回放资源
     * @param merge 资源合并
     * @param callback 执行回调
     */
    override fun setPlayback(playback: IGslPlayback, merge: List<GslPlaybackMerge>, callback: GslCallback?) {
        /* 日志 */
        GslSDKLog.d { "setPlayback(playback: $playback)" }


        /* 版本校验 */
        if (PlaybackVersion.playbackVersion_V1_1 != playback.playbackVersion) {
            // The version check runs on the caller's thread before any thread hop, so a mismatch
            // throws straight to the caller instead of reaching the callback.
            GslSDKLog.d { "版本校验失败" }


            /* 异常通知 */
            throw GslException(GslErrorCode.GS_ERR_PLAYBACK_VERSION_VALIDATE_FAIL, "回放数据版本验证失败")
        }



        /* 埋点 */
        GslBuriedPointExpress.post(MOD, "setPlayback")


        /* 子线程执行切换到主线程 */
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // From a background thread the whole swap is posted, so setPlayback returns before the
            // old state is recycled or the new one initialized.
            getMainHandler().post {
                /* 回收后重新设置资源并初始化 */
                recycle(GslCallback.onFinally {
                    // The new resource is built inside the recycle callback, so it is assigned
                    // only after the old state has been recycled. Each merge is wrapped as a
                    // MergePlaybackRes that has no merges of its own.
                    res = PlaybackRes(playback, merge.map { MergePlaybackRes(it.mergeType, it.playback) })
                    initialize(callback)
                })
            }

            /* 主线程执行 */
        } else {
            /* 回收后重新设置资源并初始化 */
            recycle(GslCallback.onFinally {
                res = PlaybackRes(playback, merge.map { MergePlaybackRes(it.mergeType, it.playback) })
                initialize(callback)
            })
        }
    }



    /**
     * Nothing runs until the Completable is subscribed. Loading happens on an IO thread, then
     * completion is observed on the main thread, so the fill, processor and IM steps chained after
     * it start on the main thread.
     */
    override fun initialize(): Completable {
        GslSDKLog.d { "initialize()" }


        /* 埋点 */
        GslBuriedPointExpress.post(MOD, "init")


        /* 检测正确性 */
        return this.res?.let { res ->
            Completable.complete()

                /* 重置初始值 */
                .doOnComplete {
                    /* 重置当前播放时间 */
                    current = 0L
                    /* 在IO线程预加载回放消息与场景数据 */
                    res.messages
                    // Reading the lazy properties here forces their blocking HTTP loads onto the
                    // IO scheduler. A load failure throws a GslException that errors the chain,
                    // and because the lazy value stays unset, a later read retries the load.
                    res.scenes
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                /* 填充回放资源播放信息 */
                .andThen(initFillPlayback(res))

                /* 处理器注册 */
                .andThen(initProcessor(res))

                /* 注册 im 消息 */
                .andThen(initRegisterIMHandler())

                .doOnLifecycle(
                    /* 初始化中 */
                    { GslSDKLog.d { "初始化中..." } },
                    /* 初始化成功 */
                    { GslSDKLog.d { "初始化完成" } },
                    /* 初始化异常 */
                    { GslSDKLog.d { "初始化异常: $it" } }
                )

        } ?: Completable.error(GslException("未设置回放资源"))
    }


    /**
     * 填充回放时需要的信息
     */
    private fun initFillPlayback(res: PlaybackRes): CompletableSource {
        // fromRunnable defers the work until subscription, so it runs only after the message and
        // scene loads above complete.
        return Completable.fromRunnable(InitFillPlaybackRunnable(res))
    }


    /**
     * 注册回放时间轴事件处理器
     */
    private fun initProcessor(res: PlaybackRes): CompletableSource {
        return Completable.fromRunnable(InitProcessorRunnable(res))
    }

    internal fun initMediaProcessor(data: List<TimelineIntervalEventProcessor.Data<IGslPlaybackMedia>>) {
        // Builds a fresh processor with all enter flags false, so media already in range are
        // entered on the first seek.
        playbackMediaProcessor = TimelineIntervalEventProcessor(data, MediaAddedHandler, MediaRemovedHandler)
    }

    internal fun initMessageProcessor(data: List<TimelineEventProcessor.Data<String>>) {
        // Each call creates a new MessageDispatcher along with a processor whose index starts at
        // 0.
        playbackMessageProcessor = TimelineEventProcessor(data, MessageDispatcher())
    }

    internal fun initSceneProcessor(data: List<TimelineEventProcessor.Data<String>>) {
        playbackSceneProcessor = TimelineEventProcessor(data, SceneProcessor())
    }


    /**
     * 注册 IM 处理者
     */
    private fun initRegisterIMHandler(): CompletableSource {
        return Completable.fromRunnable(RegisterIMHandlerTask)
    }

    internal fun onReceiveSignalTextMessage(message: GslImTextMessage) {
        // Hands a text message received as a signal to the registered IM message handlers.
        imMessageHandlers.caller.onImTextMessage(message)
    }




    /**
     * 设置主媒体
     */
    override fun setMainMedia(media: IGslPlaybackMedia) {
        /* 埋点 */
        GslBuriedPointExpress.post(MOD, "setMainMedia")


        /* 操作切换到主线程 */
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // When called from a background thread, the assignment happens later on the main
            // thread, and the initialized check is made at that later time.
            getMainHandler().post {
                if (initialized) {
                    this.playbackMainMedia = media
                } else {
                    notifyException(GslException("${name}未初始化"), null)
                }
            }



            /* 操作在主线程 */
        } else {
            if (initialized) {
                this.playbackMainMedia = media
            } else {
                notifyException(GslException("${name}未初始化"), null)
            }
        }
    }


    /**
     * 可操作性检测
     */
    private fun operable(callback: GslCallback? = null, run: () -> Unit) {
        /* 可操作切换到主线程 */
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // Re-posting itself means run always executes on the main thread, and the initialized
            // and main-media checks reflect state at execution time.
            getMainHandler().post {
                this.operable(callback, run)
            }



            /* 操作在主线程 */
        } else {
            /* 错误检测 */
            if (!initialized) {
                /* 通知事件 */
                notifyException(GslException("${name}未初始化"), callback)
            } else if (playbackMainMedia == null) {
                // This failure goes only to the callback. The playback controls pass no callback,
                // so for them it reaches no one.
                callback?.onFailure(GslException("未设置主媒体资源"))
            } else {
                /* 回调 */
                run()
            }
        }
    }




    /*** 回放控制 ***/
    private var timer: Timer? by NullableRes { it?.cancel() }
    /**
     * Marks that playback should keep ticking. seek restarts the timer only when it is set, and
     * the end check clears it.
     */
    internal var looping by NonNullRes { false }
    /**
     * Stops any previous timer first, so at most one Timer is active. With zero delay the first
     * tick is queued immediately and already advances current, for example from 0 to 100.
     */
    internal fun startTimer() {
        /* 先停掉定时器 */
        stopTimer()


        /* 创建定时器 */
        val timer = Timer()


        /* 设置循环 */
        timer.schedule(timerTask {
            getMainHandler().post {
            // A tick that was queued before its Timer was cancelled or replaced no longer matches
            // the field, so it is dropped instead of advancing current.
            if (GslPlaybackTimerV1_1.timer !== timer) return@post
            // The Timer's thread posts each tick to the main thread. current advances by a fixed 100
            // ms per tick, regardless of how much real time has passed.
            current += TIMER_PERIOD


            /* 媒体处理器更新媒体当前时间值 */
            try {
                // A failure while updating media times is only logged, so the seek, walk and
                // notification steps of this tick still run.
                playbackMediaProcessor?.updateMediaCurrent(mainMediaAbsolutePosition)
            } catch (e: Exception) {
                GslSDKLog.e { "playbackMediaProcessor播放更新失败: $e" }
                e.printStackTrace()
            }


            /* 媒体处理器 */
            playbackMediaProcessor?.seek(mainMediaAbsolutePosition)


            /* 消息处理器 */
            playbackMessageProcessor?.walk(mainMediaAbsolutePosition)


            /* 场景处理器 */
            playbackSceneProcessor?.walk(mainMediaAbsolutePosition)


            /* 发送通知 */
            eventer.onTimer(mainMediaRelativePosition, mainMediaAbsolutePosition)


            /* 通知结束 */
            if (looping && current >= (playbackMainMedia?.duration ?: 0L)) {
                /* 停止循环 */
                looping = false
                // This cancels the Timer, and ticks it has already posted are dropped by the check
                // above, so no further ticks run after this one.
                stopTimer()


                /* 停止通知 */
                GslBuriedPointExpress.post(MOD, "onEnd")
                // The end check fires on the first tick where current reaches the duration. With a
                // duration of 1050, the tick at 1000 continues and the tick at 1100 ends, leaving
                // current at 1100.
                eventer.onEnd()
            }
            }
        }, 0L, TIMER_PERIOD)


        /* 设置 */
        this.timer = timer
    }

    /**
     * Nulling the field, as well as cancelling, makes the identity check reject ticks that are
     * already queued on the main handler.
     */
    internal fun stopTimer() {
        timer?.cancel()
        timer = null
    }



    /**
     * 开始播放
     */
    override fun start() {
        // Everything runs inside one main-thread task and ticks are posted to the same thread, so
        // onStart is delivered before the first tick is processed.
        operable {
            /* 启动循环 */
            looping = true
            startTimer()


            /* 播放通知 */
            GslBuriedPointExpress.post(MOD, "onStart")
            eventer.onStart()
        }
    }

    /**
     * 暂停播放
     */
    override fun suspend() {
        operable {
            /* 停止循环 */
            looping = false
            // Only the timer stops; current and the processor indexes stay as they are, so a later
            // start resumes from here.
            stopTimer()


            /* 暂停通知 */
            GslBuriedPointExpress.post(MOD, "onSuspend")
            // The reported position is relative, not offset by the main media start time.
            eventer.onSuspend(current)
        }
    }

    /**
     * 停止播放
     */
    override fun stop() {
        operable {
            /* 停止循环 */
            looping = false
            // Stop keeps current and every processor index, so it differs from suspend only in the
            // event it sends.
            stopTimer()


            /* 停止通知 */
            GslBuriedPointExpress.post(MOD, "onStop")
            eventer.onStop()
        }
    }

    /**
     * 跳转到指定时间
     */
    override fun seek(position: Long) {
        // Seeking repositions the message and scene processors without dispatching, so events
        // between the old and new position are skipped. Media, in contrast, get enter and exit
        // calls for their new state.
        operable {
            /* 停止计时器循环工作 */
            stopTimer()


            /* seeking 通知 */
            GslBuriedPointExpress.post(MOD, "onSeeking")
            eventer.onSeeking()


            /* 校对时间轴时间 */
            current = position


            /* 处理器seek */
            playbackMessageProcessor?.seek(mainMediaAbsolutePosition)
            // Example: scene times 100, 200, 300 and seek to 250 set the index to 2, so the next
            // walk dispatches only the 300 event.
            playbackSceneProcessor?.seek(mainMediaAbsolutePosition)
            playbackMediaProcessor?.seek(mainMediaAbsolutePosition)


            /* seeked 通知 */
            GslBuriedPointExpress.post(MOD, "onSeeked")
            eventer.onSeeked()


            /* 恢复计时器工作 */
            if (looping) {
                // When not playing, the position moves but nothing ticks until start is called.
                startTimer()
            }
        }
    }

    /**
     * 校对时间轴事件
     */
    override fun correct(position: Long) {
        /* 操作切换到主线程 */
        if (Looper.getMainLooper() != Looper.myLooper()) {
            getMainHandler().post {
                this.correct(position)
            }



            /* 操作在主线程 */
        } else operable {
            /* 校对时间 */
            current = position


            /* 处理器walk */
            try {
                // Takes an externally supplied position, updates media offsets, then dispatches
                // the events up to it.
                playbackMediaProcessor?.updateMediaCurrent(mainMediaAbsolutePosition)
            } catch (e: Exception) {
                GslSDKLog.e { "playbackMediaProcessor播放更新失败: $e" }
                e.printStackTrace()
            }


            playbackMediaProcessor?.seek(mainMediaAbsolutePosition)
            // walk only moves forward, so a correction to 0 rewinds the index to replay from the
            // start. Any other backward correction dispatches nothing until the position passes
            // the current index again.
            if (position == 0L) playbackMessageProcessor?.setIndex(0)
            playbackMessageProcessor?.walk(mainMediaAbsolutePosition)
            if (position == 0L) playbackSceneProcessor?.setIndex(0)
            playbackSceneProcessor?.walk(mainMediaAbsolutePosition)


            /* 结束判断 */
            if (looping && position >= (playbackMainMedia?.duration ?: 0L)) {
                /* 停止循环 */
                looping = false
                // The end condition tests the supplied position against the main media duration,
                // in the same way the timer tick tests current.
                stopTimer()


                /* 结束通知 */
                GslBuriedPointExpress.post(MOD, "onEnd")
                eventer.onEnd()
            }
        }
    }

    /**
     * 直接模拟发送信令消息
     */
    @Suppress("UNCHECKED_CAST")
    override fun mockSignalMessage(messages: List<GslSignalMessage<*>>) {
        // Runs on the caller's thread without a hop. Each handler's failure is caught separately,
        // so the remaining handlers still receive the message.
        messages.forEach { message ->
            signalMessageHandlers[message.type]?.forEach { handler ->
                try {
                    (handler as IGslSignalMessageHandler<GslSignalMessage<Any>>).let {
                        // The handler is cast so it can take the raw payload, parses it with its
                        // own parseMessage, and then receives the parsed result.
                        it.onMessage(it.parseMessage(message.data()))
                    }
                } catch (e: Exception) {
                    /* 异常通知 */
                    notifyException(e.asGslException("模拟信令消息时发生异常"))
                }
            }
        }
    }


    /**
     * Adds a buried-point record to the base handling, carrying the error code, the message (empty
     * string when there is none) and the stack trace as text.
     */
    override fun notifyException(e: GslException, callback: GslCallback?) {
        super.notifyException(e, callback)

        /* 埋点 */
        GslBuriedPointExpress.post(
            MOD, "error",
            "errCode" to e.code,
            "errMsg" to (e.message ?: ""),
            "errStack" to Arrays.toString(e.stackTrace)
        )
    }



    /**
     * internal define
     */

    /* 信令消息 */
    internal class JsonBodySignalMessage : GslSignalMessage<String>()

    /* 回放资源 */
    internal open class PlaybackRes(val playback: IGslPlayback, internal val merges: List<MergePlaybackRes>) {

        val src: GslPlaybackInfoBean by lazy {
            // Loaded on first access. A null result from the loader fails the non-null assertion,
            // which throws.
            PlaybackSrcLoader(this)()!!
        }

        val messages: List<GslPlaybackMessageBean> by lazy {
            try {
                // With no message file path, the result is an empty list and no request is made.
                src.message?.filePath?.let { filePath ->
                    getAbsolutePath(filePath,
                        playback.info.url
                    )
                }?.let {
                    val list: List<GslPlaybackMessageBean> =
                        LinkedList(API.create(IGslPlaybackAPI::class).getPlaybackMessage(it).blockingGet())
                    // Only merges whose mergeType has flag 1 set contribute messages. Reading each
                    // merge's messages triggers that merge's own blocking load.
                    merges.filter { merge -> flagHas(merge.mergeType, 1) }
                        .fold(list) { acc, merge ->
                            orderListMerge(acc, merge.messages, compareBy<GslPlaybackMessageBean> { message -> message.time })
                        }
                        /* 过滤相同的时间(已兼容乱序) */
                        .run {
                            // Keeps the first message for each timestamp in the merged order. For
                            // example, times 0, 1000, 1000, 2000 become 0, 1000, 2000.
                            val set = HashSet<Long>()
                            val result = ArrayList<GslPlaybackMessageBean>()
                            forEach { message ->
                                if (set.add(message.time)) result.add(message)
                            }
                            result
                        }
                } ?: Collections.emptyList()

            } catch (e: Exception) {
                // Every failure in the load or merge is rewrapped with the message error code. The
                // lazy value stays unset, so the next read retries.
                throw e.asGslException(GslErrorCode.GS_ERR_PLAYBACK_GET_MESSAGE_FAIL, "获取回放消息失败")
            }
        }

        val scenes: List<GslPlaybackSceneBean> by lazy {
            try {
                src.sceneRecord?.filePath?.let { filePath ->
                    getAbsolutePath(filePath, playback.info.url)
                }?.let {
                    // Scenes come only from this playback. Merges add none and no timestamp
                    // filtering is applied.
                    API.create(IGslPlaybackAPI::class).getPlaybackScene(it).blockingGet()
                } ?: Collections.emptyList()
            } catch (e: Exception) {
                throw e.asGslException(GslErrorCode.GS_ERR_PLAYBACK_GET_SCENE_FAIL, "获取场景信息失败")
            }
        }

        /**
         * 获取绝对路径
         */
        private fun getAbsolutePath(path: String, pre: String): String {
            // Only the scheme, host and port of the playback url are kept; its path is dropped.
            // The relative file path is then appended after the port.
            val url = HttpUrl.get(pre)
            return "${url.scheme()}://${url.host()}:${url.port()}/$path"
        }
    }

    /**
     * Passing an empty merge list means merged resources never merge further resources of their
     * own.
     */
    internal class MergePlaybackRes(val mergeType: Int, playback: IGslPlayback) : PlaybackRes(playback, Collections.emptyList())

    /**
     * 时间轴事件处理器
     */
    internal open class TimelineEventProcessor<T : Any?>(
        private val data: List<Data<T>>,
        private val processor: (T, latest: Boolean) -> Unit
    ) {
        /**
         * walk and seek assume the entries are sorted by ascending time, because walk stops at the
         * first entry later than the position.
         */
        class Data<T>(val time: Long, val data: T)


        /**
         * The number of entries already passed, which is also the index of the next entry to
         * dispatch.
         */
        internal var index: Int = 0


        fun setIndex(value: Int) {
            index = value
        }


        /**
         * Dispatches every entry from index up to the given time, and marks only the last one as
         * latest. Example: with times 100, 200, 300 and index 0, walk(250) calls processor(a,
         * false) then processor(b, true) and leaves index at 2.
         */
        fun walk(time: Long) {
            var lastProcessData: T? = null
            while (index < data.size && time >= data[index].time) {
                /* 无效化上一个 */
                lastProcessData?.let { processor(it, false) }


                /* 指针个数步进 */
                GslSDKLog.d { "invoke data by index: $index" }
                lastProcessData = data[index].data
                index++
            }
            lastProcessData?.let { processor(it, true) }
        }


        /**
         * Sets index to one past the last entry with time less than or equal to the given time,
         * without calling the processor.
         */
        fun seek(time: Long) {
            index = 0
            for (i in data.indices) {
                if (time >= data[i].time) {
                    GslSDKLog.d { "seek data to index: $index" }
                    index = i + 1
                } else {
                    GslSDKLog.d { "pass data by index: $index,${time},${data[i].time}" }
                }
            }
        }
    }

    /**
     * 时间轴间隔事件处理器
     */
    internal open class TimelineIntervalEventProcessor<T : Any>(
        private val data: List<Data<T>>,
        private val enter: (T) -> Unit,
        private val exit: (T) -> Unit
    ) {
        /**
         * enter records that enter was called and exit has not yet followed. Both ends of the
         * start..end range count as inside.
         */
        class Data<T>(val start: Long, val end: Long, val data: T, var enter: Boolean = false)


        /**
         * enter and exit fire only on a change of state, so repeated seeks are idempotent.
         * Example: for start 1000 and end 5000, seek(1000) enters, seek(5000) stays entered, and
         * seek(5001) exits.
         */
        fun seek(time: Long) {
            for (i in data.indices) {
                /* 若在进入状态 */
                if (data[i].enter) {
                    /* 如果处于时间范围, 则跳过 */
                    if (time in data[i].start..data[i].end) {
                        continue
                    }


                    /* 设置出框 */
                    data[i].enter = false
                    exit(data[i].data)


                    /* 若位于非进入状态 */
                } else {
                    /* 如果不处于时间范围, 则跳过 */
                    if (time !in data[i].start..data[i].end) {
                        continue
                    }


                    /* 设置进入 */
                    enter(data[i].data)
                    data[i].enter = true
                }
            }
        }


        /**
         * 更新当前媒体的时间值, 使之偏移至开始时间的偏移值
         */
        fun updateMediaCurrent(time: Long) {
            // Inside a media's range its current becomes the offset from its start, so time 3500
            // with start 1000 gives 2500. Outside the range it is set to 0, and only data that is
            // an IGslPlaybackMedia is updated.
            for (i in data.indices) {
                /* 如果处于时间范围内, 则更新 */
                if (time in data[i].start..data[i].end) {
                    (data[i].data as? IGslPlaybackMedia)?.current = abs(time - data[i].start)


                    /* 否则设为 0 */
                } else (data[i].data as? IGslPlaybackMedia)?.current = 0L
            }
        }
    }
}
