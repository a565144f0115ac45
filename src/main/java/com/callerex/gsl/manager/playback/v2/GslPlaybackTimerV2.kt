/*
 * Keeps a playback clock for the main media stream, pushes it to a listener on a fixed-rate timer,
 * and loads playback resources for GslPlayback. start() seeds the positions through an
 * initialising correct(), sets per-stream upper bounds, then ticks every 500 ms. Each tick calls
 * the eventer, which re-reads and clamps the main media position and flags completion near the
 * end. The eventer is only assigned when a TimelineIntervalEventProcessor is constructed, so one
 * must exist before start(). PlaybackRes fetches playback info, fills in missing play URLs and
 * blocks until that lookup finishes.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.api.API
import com.callerex.gsl.common.AGslModule
import com.callerex.gsl.common.asGslException
import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.util.GslSDKLog
import com.callerex.gsl.manager.playback.GslPlayback
import com.callerex.gsl.manager.playback.GslPlaybackMedia
import com.callerex.gsl.manager.playback.IGslPlayback
import com.callerex.gsl.manager.playback.IGslPlaybackAPI
import com.callerex.gsl.manager.playback.IGslPlaybackMedia
import com.callerex.gsl.manager.playback.beans.GslBackReqUrlBean
import com.callerex.gsl.manager.playback.beans.GslPlaybackInfoBean
import com.callerex.gsl.manager.playback.beans.GslPlaybackUrlBean
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.util.Timer
import kotlin.concurrent.timerTask

/**
 * 配合GslPlayback的定时器组件
 */
internal object GslPlaybackTimerV2 : AGslModule() {

    /** 定时器事件处理对象  */
    private lateinit var eventer: PlaybackTimerEventer

    /** 当前计时  */
    var mainMediaAbsolutePosition = 0L //当前时间
        private set
    var mainMediaRelativePosition = 0L //当前时间相对值
        private set

    /** 最大计时  */
    var maxAbsoluteTime = 0L //最大时间
        private set

    /**
     * Set from the first source's relativeEndTime during an initialising correct(), and checked
     * against the relative position on each tick to detect the end.
     */
    var maxRelativeTime = 0L //最大时间相对值

    /**
     * Clamp bounds for the corrective pass; start() sets them to Long.MAX_VALUE when the main
     * media duration is negative.
     */
    private var maxMainMediaAbsolutePosition = 0L //主流最大时间
    private var maxMainMediaRelativePosition = 0L //主流最大时间相对值

    /** 定时器计划  */
    private var liveTimer: Timer? = null

    /** 定时任务：将当前时间传给外部  */
    private val playbackTimerTask get() = timerTask {
        // Each access of this getter builds a new TimerTask, because a TimerTask can be scheduled
        // only once and start() needs a fresh one every time.
        eventer.onTimer(mainMediaRelativePosition, mainMediaAbsolutePosition)
    }

    /** 是否执行一次校正动作  */
    var enableOnceCorrect = true

    /** 主流媒资对象  */
    private val mainMedia: PlaybackMedia?
        get() {
            // Rescans the media list on every access and returns the first entry whose info marks
            // it as main. Returns null when the list is null or has no main entry; an entry with
            // null info or null isMain throws here.
            var rst: PlaybackMedia? = null
            if (null != GslPlayback.getMediaList()) {
                for (i in GslPlayback.getMediaList()!!.indices) {
                    val media = GslPlayback.getMediaList()!![i]
                    if (media.info!!.isMain!!) {
                        rst = media
                        break
                    }
                }
            }
            return rst
        }

    //[定时器控制方法 begin]--------------------------------------------------------------------------------
    /**
     * 开始定时
     */
    fun start() {
        if (mainMedia == null) {
            GslSDKLog.e { "没有主流 不能开始计时" }
            return
        }
        // Cancels any running timer first, so repeated start() calls never leave two timers
        // ticking.
        stop()
        // Initialising pass: seeds positions and overall maxima from the first source and skips
        // the corrective read of the main media.
        correct(true, false)
        // These reads then replace the positions seeded by the initialising pass.
        mainMediaAbsolutePosition = GslPlayback.getCurrentPosition()
        mainMediaRelativePosition = GslPlayback.getCurrentAbsoluteTime()

        // A negative duration leaves the bound unlimited; otherwise the value is multiplied by
        // 1000, so a duration of 90 gives 90000.
        maxMainMediaAbsolutePosition =
            if (mainMedia!!.info!!.duration!! < 0) Long.MAX_VALUE else mainMedia!!.info!!.duration!! * 1000L
        maxMainMediaRelativePosition =
            if (mainMedia!!.info!!.duration!! < 0) Long.MAX_VALUE else mainMedia!!.info!!.relativeEndTime * 1000L
        if (liveTimer != null) {
            liveTimer!!.cancel()
        }

        // A cancelled Timer cannot be reused, so a new one is created; the task fires at once and
        // then every 500 ms on the timer's own thread.
        liveTimer = Timer()
        liveTimer!!.scheduleAtFixedRate(playbackTimerTask, 0, 500)
    }

    /**
     * 停止定时
     */
    fun stop() {
        if (liveTimer != null) liveTimer!!.cancel()
        liveTimer = null
    }
    //[定时器控制方法 end]--------------------------------------------------------------------------------

    //[业务数据方法 begin]------------------------------------------------------------------------------

    /**
     * 进入回放一次性硬性校正数据方法
     */
    fun correct() {
        // Entry used on each tick: skips the initialising branch and re-reads the main media
        // position.
        correct(false, true)
    }

    /**
     * 对时间进行硬性校正
     *
     * @param isInit 是否为初始化调用方式
     */
    private fun correct(isInit: Boolean, corrective: Boolean) {
        // Any exception, such as a null current or null source info, is logged and swallowed. This
        // can leave the absolute position updated while the relative one is not.
        try {
            //如果当前没有开始则不必执行
            if (!isStarted && !isInit) return

            //主流
            val serverTimeNow = System.currentTimeMillis()
            // Only the first source is read, and only on an initialising call; a null or empty
            // source list leaves every value unchanged.
            if (isInit && GslPlayback.getSrcList() != null && GslPlayback.getSrcList()!!.size > 0) {
                // A start time later than the wall clock yields a negative position (negated start
                // time minus now); otherwise the start time is used as is.
                val src = GslPlayback.getSrcList()!![0]

                //初始化默认时间
                mainMediaAbsolutePosition = if (src.info!!.startTime > serverTimeNow)
                    (-src.info!!.startTime - serverTimeNow)
                else
                    src.info!!.startTime

                mainMediaRelativePosition = mainMediaAbsolutePosition
                maxAbsoluteTime = src.info!!.endTime * 1000
                maxRelativeTime = src.info!!.relativeEndTime * 1000
            }

            // Both positions come from the same cached current value, so they stay in step.
            if (corrective && mainMedia != null) {
                val cache = mainMedia!!.current
                // Sets both positions to the main media's current position.
                mainMediaAbsolutePosition = cache!!
                mainMediaRelativePosition = GslTimeUtil.parseToRelativeTime(cache!!.toDouble())

                // Clamps to the bounds set in start(): with a main duration of 90, a current of
                // 95000 becomes 90000.
                mainMediaAbsolutePosition = Math.min(mainMediaAbsolutePosition, maxMainMediaAbsolutePosition)
                // Compared as doubles, then truncated back to Long.
                mainMediaRelativePosition = Math.min(mainMediaRelativePosition.toDouble(), maxMainMediaRelativePosition.toDouble()).toLong()
            }
        } catch (e: Exception) {
            GslSDKLog.e { "GslPlaybackTimerV2:${e.message}" }
        }

    }

    /** 说明：播放器资源数据模块  */
    internal class PlaybackRes(val playback: IGslPlayback?) {

        /** 需要在获取资源时一并等待的异步数据  */
        val merges = mutableListOf<MergePlaybackRes>()

        /**
         * 获取点播视频资源信息
         */
        val src: GslPlaybackInfoBean? by lazy {
            // Kotlin's lazy runs this once on first access; if it throws, no value is stored and
            // the next access runs it again.
            try {

                //获取最新的回放视频
                GslBuriedPointExpress.post("playbackTimer2", "getPlaybackInfo")
                // Written by the getVideoPath callbacks, possibly on another thread, and polled by
                // the wait loop below.
                var flagReqUrlById = false
                // Blocks until playback info arrives. On success, medias is replaced with one
                // GslPlaybackMedia per entry, built from its index and roomId, or with an empty
                // list when mediaList is null.
                var curSrc: GslPlaybackInfoBean? = API.create(IGslPlaybackAPI::class).getPlaybackInfo(playback!!.info.url)
                        .doOnSuccess {
                            //赋值到全局
                            (playback as GslPlayback).medias = it.mediaList?.mapIndexed(transform = { idx, media ->
                                GslPlaybackMedia(idx, (playback as GslPlayback).roomId, media)
                            }) ?: emptyList()
                        }
                        .doOnError {
                            // After notifyException, blockingGet rethrows the error and the outer
                            // catch wraps it again as -1060201.
                            notifyException(asGslException(it, -1060201, "getPlaybackInfo接口获取失败"))
                        }
                        .blockingGet()
                // True only when a getVideoPath request was issued, so the wait loop is skipped
                // otherwise.
                var flag = false
                if (playback!!.medias!!.isNotEmpty()) {
                    //预先判断是否有空白播放地址,如果有就去填补这些视频信息
                    val ids = StringBuilder()
                    for (i in 0 until playback!!.medias!!.size) {
                        // Collects each media with a null or empty playUrl and a nonzero id, each
                        // followed by a comma.
                        if (playback!!.medias!![i]!!.playUrl.isNullOrEmpty() && playback!!.medias!![i]!!.id != 0L) {
                            ids.append(playback!!.medias!![i]!!.id).append(",")
                        }
                    }
                    if (ids.isNotEmpty()) {
                        //存在需要更新的情况
                        val reqUrlBean = GslBackReqUrlBean()
                        // Drops the trailing comma: ids 12 and 34 give "12,34," and then "12,34".
                        reqUrlBean.videoIds = ids.toString().substring(0, ids.toString().length - 1)
                        // A null global info or null appId or roomId throws, and the whole load
                        // fails as -1060201.
                        reqUrlBean.appId = GslGlobalConfigurator.getInstance().globalInfo?.appId!!
                        reqUrlBean.requestId = GslGlobalConfigurator.getInstance().globalInfo?.requestId
                        reqUrlBean.roomId = GslGlobalConfigurator.getInstance().globalInfo?.roomId!!
                        reqUrlBean.token = GslGlobalConfigurator.getInstance().globalInfo?.token

                        //调用借口换取视频地址信息
                        GslBuriedPointExpress.post("playbackTimer2", "getVideoPath")
                        // Subscribes without blocking; results arrive through the observer below.
                        API.create(IGslPlaybackAPI::class)
                                .getVideoPath(reqUrlBean.appId, reqUrlBean.requestId, reqUrlBean.roomId, reqUrlBean.videoIds, reqUrlBean.token)
                                .subscribe(object : SingleObserver<GslPlaybackUrlBean> {
                                    override fun onSubscribe(d: Disposable) {

                                    }

                                    // Writes each returned URL onto both the source entries and
                                    // the playback medias with the same id; a null URL becomes an
                                    // empty string.
                                    override fun onSuccess(it: GslPlaybackUrlBean) {
                                        if (null != it.videos) {
                                            for (v in it.videos!!) {
                                                val comVideo = GslPlaybackUrlBean.VideoBean()

                                                if (null != curSrc?.mediaList) {
                                                    //重新获取src 地址
                                                    for (src in curSrc!!.mediaList!!) {
                                                        if (src != null && src.id == v?.id) src.url = v?.url ?: ""
                                                    }
                                                }

                                                //重新获取 PlaybackMedia 地址
                                                if (null != playback && null != playback!!.medias) {
                                                    for (m in playback!!.medias!!) {
                                                        //重新获取 media 地址
                                                        if (m != null && m.id == v?.id) m.playUrl = v?.url ?: ""
                                                    }
                                                }
                                            }
                                        }
                                        // Set only after both lists are patched, so the wait loop
                                        // resumes with complete URLs.
                                        flagReqUrlById = true//请求成功
                                    }

                                    override fun onError(e: Throwable) {
                                        // Failure also releases the wait, and the affected medias
                                        // keep their empty playUrl.
                                        flagReqUrlById = true//请求失败
                                        notifyException(asGslException(e, -1060204, "通过回放编号换取播放地址失败"))
                                    }
                                })
                        flag = true
                    }
                }
                //如果还有其他的异步处理,在这里根据需要做对应阻塞处理
                for (merge in merges) {
                    // Reading src forces each merge's value; the results are discarded.
                    merge.src
                }

                //等待换取播放地址的请求结束
                while (!flagReqUrlById && flag) {
                    // Polls every 20 ms until one of the getVideoPath callbacks has set the flag.
                    try {
                        //防止暴力循环 让出时间片
                        Thread.sleep(20L)
                    } catch (e: Exception) {
                        GslSDKLog.e { "Thread.sleep(20): ${e.message}" }
                        e.printStackTrace()
                    }
                }
                curSrc
            } catch (e: Exception) {
                throw asGslException(e, -1060201, "获取回放数据失败")
            }
        }
    }

    /**
     * 异步数据合并对象
     */
    internal class MergePlaybackRes {
        /**
         * 1 while data is unset, 0 once it holds a value.
         */
        val src: Int
            get() = if (null == this.data) 1 else 0

        /** 结果数据  */
        var data: IGslPlaybackTimelineEntry? = null
            private set
    }
    //[业务数据方法 end]--------------------------------------------------------------------------------


    //[同步数据处理器 begin]----------------------------------------------------------------------------
    class TimelineIntervalEventProcessor {
        /**
         * Constructing a processor installs its eventer on the enclosing object and replaces any
         * earlier one; ticks started by start() depend on this.
         */
        init {
            //同步数据控制器对象
            //定时器同步播放器时间里程碑消息到外部
            eventer = object : PlaybackTimerEventer() {
                override fun onTimer(relativeTime: Long, absolutionTime: Long) {
                    //对时间进行硬性校正
                    correct()
                    // Being within 1000 ms of either maximum counts as finished. With
                    // maxRelativeTime 60000, a position of 59500 leaves 500 and sets Completed,
                    // and this repeats every tick until the timer stops.
                    if (maxRelativeTime - mainMediaRelativePosition < 1000 || maxAbsoluteTime - mainMediaAbsolutePosition < 1000) {
                        try {
                            // Pins the main media's current to its end time times 1000, but only
                            // when it is the current media; a failure here is only logged.
                            if (mainMedia!!.isCurrent) mainMedia!!.current = mainMedia!!.info!!.endTime * 1000
                        } catch (e: Exception) {
                            GslSDKLog.e { "修正回放结束时间异常" }
                        }
                        GslPlaybackV2.state = GslPlaybackState.Completed
                    }
                }
            }
        }

        /** 时间线节点数据  */
        class Data(val data: Any?, val relativeStartTime: Long)

        /**
         * 更新媒资当前进度
         */
        fun updateMediaCurrent(datum: Data?) {
            /**
             * Only logs; the cast throws when datum or its data is null or is not an
             * IGslPlaybackMedia.
             */
            GslSDKLog.d { "backTimeV2 #current:${(datum?.data as IGslPlaybackMedia).current},,,,relStart:${datum?.relativeStartTime}" }
        }
    }
    //[同步数据处理器 end  ]----------------------------------------------------------------------------
}
