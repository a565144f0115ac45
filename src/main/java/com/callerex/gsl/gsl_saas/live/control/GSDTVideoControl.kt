/*
 * Keeps a video player's position in step with a position worked out from server-corrected time
 * minus the room start time, and holds playback at timed interaction events. openLoop starts a
 * Timer that ticks every 100 ms and posts to a background HandlerThread, whose listener reads the
 * player position and calls correntEventTime. That method maps elapsed time to a target player
 * time by taking out the waits of events already passed. It then calls corrent to change speed or
 * seek, correntEventDeal to pause at an event and set the resume deadline in
 * mEventAndStartPlayerTime, and checkEventEndAndPlayerContinuePlay to resume once that deadline
 * passes. setEventList loads the events and interactInfoChange updates them in place, and
 * setMediaPlayer must supply the player before the loop has any effect.
 */
package com.callerex.gsl.gsl_saas.live.control

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.easefun.polyvsdk.video.IPolyvVideoView
import com.easefun.polyvsdk.video.PolyvBaseMediaController
import com.easefun.polyvsdk.video.PolyvVideoView
import com.callerex.gsl.common.utils.json
import com.callerex.gsl.common.utils.parse
import com.callerex.gsl.gsl_saas.live.view.GSCloudEnjoyWebGroup
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.gsl_saas.utils.ToastUtil
import com.callerex.gsl.manager.live.bypass.bean.Event
import com.callerex.gsl.manager.live.bypass.bean.GslInteractInfoChangeBean
import com.callerex.gsl.manager.room.GslRoomManager
import com.callerex.gsl.manager.signal.GslSignalMessage
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.math.BigDecimal
import java.util.Timer
import java.util.TimerTask

class GSDTVideoControl @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PolyvBaseMediaController(context, attrs, defStyleAttr) {
    /**
     * Set only through setMediaPlayer, which casts the interface to PolyvVideoView.
     */
    private var mVideoView: PolyvVideoView? = null
    /**
     * Set to true on every timer tick, and to false by destroy or when the target time runs past
     * the video's duration.
     */
    var isLoop = false
    private var mTimer: Timer? = null
    private var mHander: LoopCorrentHandler? = null

    //事件完成之后播放器继续播放的时间
    private var mEventAndStartPlayerTime = 0L
    /**
     * Sorted by position, with waitTime in milliseconds; setEventList replaces the list and
     * interactInfoChange mutates its entries.
     */
    private var mEventList: List<Event>? = null
    private var mWebContainer: GSCloudEnjoyWebGroup? = null

    /**
     * Units: INTREACT_ADD_TIME is in seconds and is added inside getActiveDuration; EVENT_INTERVAL
     * and OFFSET_TIME are in milliseconds.
     */
    companion object {
        //交互信息变更--补加多少秒到时间轴播放器（2s）
        const val INTREACT_ADD_TIME = 2

        //事件时间点的容差（毫秒）
        const val EVENT_INTERVAL = 150

        //直接seek时播放器超前的毫秒数
        const val OFFSET_TIME = 3000
    }

    fun setWebContainer(webContainer: GSCloudEnjoyWebGroup) {
        this.mWebContainer = webContainer
    }

    /**
     * 设置互动列表
     */
    fun setEventList(listJs: String?, listBean: List<GslInteractInfoChangeBean>?) {
        // A null or empty string leaves any earlier list untouched, and the server updates in
        // listBean are then not applied.
        if (listJs.isNullOrEmpty()) {
            return
        }

        mEventList = GsonUtils.fromJson(listJs, object : TypeToken<List<Event>>() {}.type);

        mEventList?.run {
            // Ascending order is required, because correntEventTime adds up waits in list order
            // and stops at the first matching event.
            val tempEvents = this.sortedBy { it.position }
            mEventList = tempEvents
            tempEvents.forEach {
                //定义的时间 转换为毫秒
                it.waitTime = (getActiveDuration(it) * 1000).toLong()
                // Every event starts as finished; only a newer server update with a nonzero
                // stopState marks it unfinished.
                it.isFinish = true
            }

            //说明后台更新互动状态了（结束或者延长结束时间）
            listBean?.forEach { bean ->
                tempEvents.find {
                    // Events are matched by position written without trailing zeros, so position
                    // 12.50 matches interactId "12.5" and 30.0 matches "30".
                    bean.interactId == double2Str(it.position)
                }?.let { event ->
                    if ((bean.updateTime > (event.updateTime))) {
                        event.isFinish = bean.stopState == 0
                        // The server duration is in seconds and is stored as milliseconds.
                        event.waitTime = bean.duration * 1000.toLong()
                        event.updateTime = bean.updateTime
                    }
                }
            }

            GslSaasLog.d("排序后：${json(tempEvents)}")
        }
    }

    /**
     * 开启定时器播放
     */
    fun openLoop() {
        // The old timer and thread are torn down first, so a repeat call does not leave two loops
        // running.
        mTimer?.cancel()
        mHander?.quit()
        mHander?.release()
        mTimer = Timer()
        mHander = LoopCorrentHandler()
        mHander?.setSyncEventListener {
            val currentPosition = mVideoView?.currentPosition?.toLong() ?: 0

            // A position of 0 is taken to mean playback has not begun, so that tick is skipped.
            if (currentPosition == 0L) {
                return@setSyncEventListener
            }

            //开始同步
            startLoopCorrent(currentPosition)
        }
        // The timer starts at once and repeats every 100 ms on the Timer thread; the handler moves
        // the sync work onto the "loopCorrent" thread.
        mTimer?.schedule(object : TimerTask() {
            override fun run() {
                isLoop = true
                mHander?.sendEmptyMessage(100)
            }
        }, 0, 100)
    }

    /**
     * 播放器播放暂停切换
     */
    private fun playOrPause() {
        mVideoView?.run {
            if (isPlaying) {
                pause()
            } else {
                start()
            }
        }
    }

    /**
     * Returns true when the expected position is within the last 2 s of the duration or past it.
     * For d=60000 and s=58500, e-s=500 gives true; for s=57000, e-s=2000 gives false.
     */
    fun isPlayEnd(): Boolean {
        val s = getShouldBePlayPosition()
        val d = mVideoView?.duration ?: 0
        return if (s < d) {
            val e = d - 1000
            e - s <= 1000L
        } else {
            true
        }
    }

    /**
     * Expected playback position in milliseconds: standard time minus the room's start time.
     */
    private fun getShouldBePlayPosition() =
        getStandardTime() - GslRoomManager.getInstance().roomInfo.startTime

    /**
     * 获取标准时间
     */
    private fun getStandardTime() =
        System.currentTimeMillis() + GslRoomManager.getInstance().remoteTimeOffset

    private fun startLoopCorrent(playerPosition: Long) {
        correntEventTime(playerPosition)
    }

    /**
     * 校正时间
     */
    private fun corrent(playerPosition: Long, realNeedTime: Long) {
        // Makes no change unless the player is playing and knows its duration.
        mVideoView?.apply {

            if (!isPlaying) {
                return
            }

            if (duration < 1) {
                return
            }

            //判断直接是否结束了
            if (realNeedTime > duration) {
                // Past the end, the timer is cancelled and the player is parked at its last frame.
                ToastUtil.toastCenter(this@GSDTVideoControl.context, "直播已结束")
                mTimer?.cancel()
                this@GSDTVideoControl.isLoop = false
                seekTo(duration)
                return
            }

            // A positive difference means the player is behind the target; a negative one means it
            // is ahead.
            val diffTime = realNeedTime - playerPosition

            // Bands: 1200 ms ahead (-1200) plays at 0.2x, within ±500 at 1.0x, and 501–5000 ms
            // behind at 2.0x. Beyond ±5000 the player seeks to target+3000, so it lands 3 s ahead
            // and the later ticks ease it back at 0.2x.
            when (diffTime) {
                in -5000.toLong()..-500.toLong() -> {
                    setSpeed(0.2f)
                    GslSaasLog.d("误差：$diffTime|倍速调整为：0.2")
                }
                in -499.toLong()..500.toLong() -> {
                    setSpeed(1.0f)
                    GslSaasLog.d("误差：$diffTime|倍速调整为：1.0")
                }
                in 501.toLong()..5000.toLong() -> {
                    setSpeed(2.0f)
                    GslSaasLog.d("误差：$diffTime|倍速调整为：2.0")
                }
                else -> {
                    //直接seekTo | 播放器时间开始往前差3秒，使之后方便通过-5s～～-500ms的范围来调整播放器
                    seekTo(realNeedTime + OFFSET_TIME)
                    GslSaasLog.d("误差：$diffTime|直接seek")
                }
            }

        }
    }

    /**
     * 矫正事件时间点
     */
    private fun correntEventTime(playerPosition: Long) {
        // Example with events at 10 s (wait 5000) and 30 s (wait 4000), both finished. s=12000
        // falls inside [10000,15000], so the target stays at 10000. s=20000 is past the first
        // wait, so tempTime becomes 5000 and the target 15000; the second event then starts at
        // 35000 on the clock, so the loop stops with 15000. An unfinished event reached by the
        // loop pins the target to its position.
        var s = getShouldBePlayPosition()
        var realNeedTime = s

        mEventList?.run {
            if (isEmpty()) {
                return@run
            }
            var tempTime = 0L
            for (i in 0..size - 1) {
                val event = get(i)
                val position = (event.position * 1_000).toLong()
                val startTime = position + tempTime
                //未结束的互动或正处于互动时间内，停在互动发生的时间点
                if (!event.isFinish || (s >= startTime && s <= startTime + event.waitTime)) {
                    realNeedTime = position
                    break
                } else {
                    if (s > startTime + event.waitTime) {
                        tempTime += event.waitTime
                        realNeedTime = s - tempTime
                    } else if (s < startTime) {
                        realNeedTime = s - tempTime
                        break
                    }
                }
            }
        }

        // Speed is corrected first, then event handling may pause the player, and the resume check
        // runs last on the same target.
        corrent(playerPosition, realNeedTime)
        correntEventDeal(realNeedTime)
        checkEventEndAndPlayerContinuePlay(realNeedTime)
    }

    /**
     * 处理校正时间结果
     */
    private fun correntEventDeal(realNeedTime: Long) {
        // Only the first event whose start lies within EVENT_INTERVAL of the target is handled,
        // and the web page is told about it.
        mEventList?.run {
            if (isEmpty()) {
                return@run
            }

            for (i in 0..size - 1) {
                val event = get(i)
                val startTime = (event.position * 1_000).toLong()
                //互动开始结束时，更新网页
                if (Math.abs(startTime - realNeedTime) <= EVENT_INTERVAL) {
                    syncPlayerInfoToWeb(startTime)
                    // needWaitTime takes out the part of the wait already used up. For example
                    // a=12000, b=10000, c=0 gives 2000 ms elapsed, so a 5000 ms wait leaves 3000
                    // ms and the deadline becomes now+3000.
                    if (event.waitTime > 0) {
                        mVideoView?.apply {
                            if (isPlaying) {
                                GslSaasLog.d("互动发生时间：${event.position}|互动类型：${event.type}|时长：${event.waitTime}")
                                this.pause()
                                val a = getShouldBePlayPosition()
                                val b = realNeedTime
                                //已经累计结束过的互动总等待时间
                                val c = alreadyPassEventTotalWaitTime(b)
                                val needWaitTime = event.waitTime - (a - b - c)
                                mEventAndStartPlayerTime = getStandardTime() + needWaitTime
                            }
                        }
                    }

                    // Long.MAX_VALUE as the deadline means the player stays paused until a signal
                    // marks the event finished.
                    if (!event.isFinish) {
                        mVideoView?.apply {
                            if (isPlaying) {
                                pause()
                            }
                        }
                        mEventAndStartPlayerTime = Long.MAX_VALUE
                    } else if (event.isFinish && mEventAndStartPlayerTime == Long.MAX_VALUE) {
                        // When a held event becomes finished, the real deadline is worked out
                        // again from the elapsed time.
                        val a = getShouldBePlayPosition()
                        val b = realNeedTime
                        //已经累计结束过的互动总等待时间
                        val c = alreadyPassEventTotalWaitTime(b)
                        val needWaitTime = event.waitTime - (a - b - c)
                        mEventAndStartPlayerTime = getStandardTime() + needWaitTime
                    }

                    return@run
                }
            }
        }
    }

    /**
     * 已经经过的互动类总等待时间（不包含当前类型）
     */
    private fun alreadyPassEventTotalWaitTime(playerTime: Long): Long {
        // Adds up the waits of events whose start, plus EVENT_INTERVAL, lies before playerTime,
        // and stops at the first event that does not. With events at 10 s (5000) and 30 s (4000),
        // playerTime 30000 returns 5000.
        var total = 0L
        mEventList?.run {
            if (isEmpty()) {
                return@run
            }

            for (i in 0..size - 1) {
                val event = get(i)
                if (playerTime <= (event.position * 1_000).toLong() + EVENT_INTERVAL) {
                    return total
                }
                total += event.waitTime
            }
        }

        return total
    }

    /**
     * 检查事件周期结束后，是否可以继续播放了
     */
    private fun checkEventEndAndPlayerContinuePlay(realNeedTime: Long) {
        //本地控制影响
        if (mEventAndStartPlayerTime <= 1L || getStandardTime() < mEventAndStartPlayerTime) {
            (mVideoView ?: return).run {
                // While no deadline is set (0) or it has not yet passed, a playing player is left
                // as it is. A paused one is restarted only when the target is more than 1 s ahead
                // of it and before the end. Long.MAX_VALUE never passes.
                if (!isPlaying) {
                    if (realNeedTime <= currentPosition + 1_000) {
                        return
                    }
                    if (realNeedTime >= duration) {
                        return
                    }
                } else {
                    return
                }
            }
        }

        // This value is used only for the log line below.
        val currentPosition = (mVideoView?.currentPosition ?: 0) + 1_000
        GslSaasLog.d(
            "realNeedTime=$realNeedTime|currentPosition=$currentPosition|duration=${
                mVideoView?.duration?.toLong() ?: 0L
            }"
        )
        mVideoView?.start()
        // Clearing the deadline to 0 lets later ticks treat the player as free of any event hold.
        mEventAndStartPlayerTime = 0L

    }

    /**
     * Any player that is not a PolyvVideoView makes this cast throw.
     */
    override fun setMediaPlayer(player: IPolyvVideoView?) {
        mVideoView = player as PolyvVideoView?
    }

    /**
     * This controller has no visible UI, so show, hide and anchor do nothing and isShowing always
     * returns false.
     */
    override fun show(timeout: Int) {
    }

    override fun show() {
    }

    override fun hide() {
    }

    override fun isShowing(): Boolean {
        return false
    }

    override fun setAnchorView(view: View?) {
    }

    /**
     * Stops the timer, quits and clears the sync thread, and drops the web container; openLoop
     * must be called again to resume syncing.
     */
    override fun destroy() {
        mTimer?.cancel()
        mTimer = null
        mHander?.quit()
        mHander?.release()
        mHander = null
        isLoop = false
        mWebContainer = null
    }

    override fun release() {
    }

    /**
     * 交互事件变更
     */
    fun interactInfoChange(message: GslSignalMessage<*>) {
        // A malformed signal body is logged and ignored.
        try {
            var json = message.body.toString()
            val bean = json.parse(GslInteractInfoChangeBean::class)

            //更新网页
            mWebContainer?.nativeCallJs(
                "TO_WEB_ACTION_PASS_SIGNAL",
                JSONObject().put("signal", message.originalMessage)
            )

            // The signal is forwarded to the page before the local list is updated, and regardless
            // of whether any event matches.
            GslSaasLog.d("收到互动信息变更信令："+json(bean))

            // Same rule as in setEventList: only an update with a newer updateTime is applied, so
            // stale or repeated signals change nothing.
            mEventList
                ?.find { bean.interactId == double2Str(it.position) }
                ?.let { event ->
                    if (bean.updateTime > event.updateTime) {
                        event.updateTime = bean.updateTime
                        event.waitTime = bean.duration * 1000.toLong()
                        event.isFinish = bean.stopState == 0
                    }
                }
        } catch (e: Exception) {
            GslSaasLog.e(e)
        }
    }

    /**
     * Example: 12.50 gives "12.5" and 30.0 gives "30".
     */
    private fun double2Str(dou: Double) = BigDecimal(dou.toString()).stripTrailingZeros().toPlainString()

    /**
     * Returns seconds. Type 100 uses interactTime, or duration if interactTime is 0. Type 101 adds
     * 2, so duration 20 gives 22. Type 102 with a nonzero topicType adds 3 when source is 3,
     * otherwise calculateTime+5, so 30 with calculateTime 10 gives 45. Any other type gives 0.
     */
    private fun getActiveDuration(event: Event): Int {
        return when (event.type) {
            //视频发布 duration = 0，interactTime = 0
            100 -> {
                if (event.params?.interactTime == 0) {
                    return (event.params?.duration ?: 0)
                }
                event.params?.interactTime ?: 0
            }
            //白板 duration = 0，interactTime = 0 补加INTREACT_ADD_TIME（离开白板时间）
            101 -> {
                ((if (event.params?.interactTime == 0) event.params?.duration else event.params?.interactTime)
                    ?: 0) + INTREACT_ADD_TIME
            }
            //选择题、问卷、文章(老师主动接收放入答题列表) 补加INTREACT_ADD_TIME（提交答案时间）
            102 -> {
                var time = (if (event.params?.interactTime == 0) event.params?.duration else event.params?.interactTime)
                    ?: 0
                //选择题 || 问卷
                if (event.params?.topicType != 0) {
                    //老师主动接收互动
                    if (event.params?.source == 3) {
                        time = time + INTREACT_ADD_TIME + 1
                    } else {
                        //互动满分时间
                        val scorePendingTime = event.params?.calculateTime ?: 0
                        time = time + scorePendingTime + 5
                    }
                }
                time
            }
            else -> 0
        }
    }

    /**
     * The thread is started in init so that its looper exists before the Handler is built; every
     * message runs the listener whatever its what code.
     */
    class LoopCorrentHandler : HandlerThread("loopCorrent") {
        private var mHandler: Handler? = null
        private var mEventListener: (() -> Unit)? = null

        init {
            start()
            mHandler = object : Handler(looper) {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    mEventListener?.invoke()
                }
            }
        }

        fun setSyncEventListener(eventListener: () -> Unit) {
            this.mEventListener = eventListener
        }

        /**
         * Does nothing after release, because the handler is then null.
         */
        fun sendEmptyMessage(what: Int) {
            mHandler?.sendEmptyMessage(what)
        }

        /**
         * Clears pending ticks and the listener; quitting the thread is left to the caller, which
         * calls quit first.
         */
        fun release() {
            mHandler?.removeCallbacksAndMessages(null)
            mHandler = null
            mEventListener = null
        }
    }

    /**
     * 同步视频时间等信息到网页
     */
    private fun syncPlayerInfoToWeb(position: Long) {
        // ct is the event's start time, not the player's current position.
        val totalTime = mVideoView?.duration?.toLong() ?: 0L
        val jsonObject = JSONObject()
        jsonObject.put("ct", position)
        jsonObject.put("dt", totalTime)
        jsonObject.put("st", GslRoomManager.getInstance().roomInfo.startTime)
        jsonObject.put("rs", GslRoomManager.getInstance().roomState.code)
        jsonObject.put("ws", GslRoomManager.getInstance().roomInfo.whiteBoardStatus)
        mWebContainer?.nativeCallJs("PLAYER_STATUS", jsonObject)
    }

}
