/*
 * Plays a list of recorded segments as one continuous timeline, and lets other playback players
 * follow it. The ExoPlayer-backed implementation sorts the segments by start time and precomputes
 * their cumulative durations. With those it converts a timeline offset into a segment index plus
 * an offset inside that segment, and it maps each segment onto an absolute scale given by its
 * start time. Playback runs only while three flags all hold: the user asked for it, the player is
 * ready, and a segment exists at the current time. Every change to these flags starts or pauses
 * the child players together with the parent. On each processed frame the parent sends its
 * absolute time to its children, and they seek or adjust their speed to stay aligned. A second
 * implementation wraps a Polyv video view and plays only the first segment.
 */
package com.callerex.gsl.saas.playback

import android.net.Uri
import android.os.Looper
import android.text.format.DateFormat
import android.widget.TextView
import androidx.annotation.MainThread
import com.renvitix.keys.GetSdkKeyCallback
import com.renvitix.keys.SDKKeys
import com.alibaba.fastjson.JSONObject
import com.easefun.polyvsdk.PolyvSDKClient
import com.easefun.polyvsdk.video.PolyvVideoView
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2
import com.callerex.gaosil.listener.IExoOriListener
import com.callerex.gaosil.player.view.GslVideoView
import com.callerex.gsl.common.utils.mainHandler
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.manager.playback.IGslPlaybackMedia
import com.callerex.gsl.manager.playback.constant.PlaybackVersion
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs

/**
 * Common contract for the players returned by create and createPolyv. Times are in milliseconds:
 * position is measured on the concatenated timeline, and absolute on the segments' own start-time
 * scale.
 */
interface IGslSaasPlaybackPlayer {

    /**
     * Derived from the underlying player on every read. In the ExoPlayer implementation, an idle
     * child also makes this IDLE.
     */
    val state: State

    val media: IGslPlaybackMedia?

    val mediaCount: Int

    /**
     * Index of the current segment. The ExoPlayer implementation returns -1 while the current
     * absolute time falls outside every segment.
     */
    val mediaIndex: Int

    /**
     * Offset on the concatenated timeline: the summed durations of all earlier segments plus the
     * offset inside the current one.
     */
    val position: Int

    val mediaPosition: Int

    /**
     * The current segment's startTime plus mediaPosition. A parent hands this value to its
     * children through absoluteSync.
     */
    val absolute: Long

    /**
     * End of the buffered range, on the same scale as position.
     */
    val buffered: Int

    val duration: Int

    val mediaDuration: Int

    var volume: Float

    /**
     * User playback rate. The ExoPlayer implementation multiplies it by an internal correction
     * factor before applying it.
     */
    var speed: Float

    /**
     * 异步准备
     * [setOnPreparedListener] 用于接收准备完成的回调
     * [setOnStateChangeListener] 用于接收播放状态变更回调
     */
    @MainThread
    fun prepare()

    /**
     * 同步开始
     */
    fun start()

    /**
     * Re-prepares the underlying player and asks every child to do the same.
     */
    fun retry()


    /**
     * 相对跳转到哪一个练习以及练习内哪个位置
     * 该方法会进行 绝对时间转换 ,参考 [IGslSaasPlaybackPlayer.absoluteSeek]
     */
    @MainThread
    fun relativeSeek(time: Int)

    /**
     * 绝对跳转,根据传入的绝度时间查找对应的课程,并进行跳转
     */
    @MainThread
    fun absoluteSeek(time: Long)

    /**
     * Aligns this player to a parent's absolute time by seeking or by temporarily changing speed.
     * A parent calls it on each processed frame.
     */
    fun absoluteSync(time: Long)

    /**
     * 同步暂停
     */
    fun pause()

    /**
     * 同步回收
     */
    fun recycle()

    // 设置播放器状态回调
    fun setOnStateChangeListener(listener: ((State) -> Unit)?)

    // 设置媒体切换回调
    fun setOnMediaChangeListener(listener: ((Int, IGslPlaybackMedia) -> Unit)?)

    // 设置媒体准备完成回调 准备完成后 resume pause start
    fun setOnPreparedListener(listener: (() -> Unit)?)

    /**
     * Receives the timeline position on each processed video frame (ExoPlayer) or once per second
     * (Polyv).
     */
    fun setOnPositionChangeListener(listener: ((Int) -> Unit)?)

    fun setOnBufferedChangeListener(listener: ((Int) -> Unit)?)

    fun setOnErrorListener(listener: ((Exception) -> Unit)?)

    /**
     * Attaches a player that follows this one's transport and absolute time. The child's state
     * changes and errors are routed back to this player.
     */
    fun addChildPlayer(player:IGslSaasPlaybackPlayer)

    fun removeChildPlayer(player:IGslSaasPlaybackPlayer)

    /**
     * Coarse state shared by both implementations; each one maps its own player codes onto these
     * four values.
     */
    enum class State {
        IDLE, BUFFERING, READY, ENDED
    }

    companion object {
        /**
         * Builds the ExoPlayer-backed player. playbackVersion decides whether the segment list
         * goes to the view directly or is wrapped as a concatenated media source.
         */
        fun create(
            medias: List<IGslPlaybackMedia>,
            display: GslVideoView<*>,
            debug: TextView? = null,
            playbackVersion:String
        ): IGslSaasPlaybackPlayer = GslSaasPlaybackPlayerImpl(medias, display, debug,playbackVersion)

        /**
         * Builds the Polyv-backed player, which plays only the first segment after sorting.
         */
        fun createPolyv(medias: List<IGslPlaybackMedia>, display: PolyvVideoView): IGslSaasPlaybackPlayer =
            GslSaasPlaybackPolyvPlayerImpl(medias, display)
    }

    /**
     * Treats all segments as consecutive windows of one ExoPlayer timeline, and drives any child
     * players from its own gates and frame callbacks.
     */
    class GslSaasPlaybackPlayerImpl(
        cMedias: List<IGslPlaybackMedia>,
        private val display: GslVideoView<*>,
        val debug: TextView?,
        private val playbackVersion: String
    ) : IGslSaasPlaybackPlayer {
        // 回放媒体列表
        private val medias: List<IGslPlaybackMedia> = cMedias.sortedBy { it.startTime }

        // 播放器实例
        val player: GslVideoView<*>

        /**
         * Countdown of players that have not yet reported their first rendered frame since the
         * last prepare: this player plus each child. The prepared listener fires when it reaches
         * zero.
         */
        private var unprepared: Int = 0

        // 合成的时间线上从这个媒体结束开始计算总时长
        private val mediaPreDurations: LongArray

        // 合成时间线上的总长度
        override val duration: Int

        // 当前播放位置 可以是 绝对位置 可以是 相对位置
        override val position: Int
            get() = (mediaPreDurations.getOrElse(player.getCurrentWindowIndexForExo().toInt()) { 0L } + player.getCurrentPosition()).toInt()

        // 当前的绝对时间
        override val absolute: Long
            get() = medias.getOrNull(mediaIndex)?.startTime.let { it ?: 0L } + mediaPosition

        // 缓冲到哪个位置 可以是 绝对位置 可以是 相对位置
        override val buffered: Int
            get() = position + player.getTotalBufferedDurationForExo().toInt()

        // 音量
        override var volume: Float
            get() = player.getVolumeForExo()
            set(value) {
                // Applies the same level to both channels.
                player.setVolume(value, value)
            }

        // 速度
        override var speed = 1f
            set(value) {
                // The applied rate is this value times syncSpeed, so a user change keeps any drift
                // correction in progress. Example: speed 1.5 with syncSpeed 1.2 plays at 1.8.
                if (field != value) {
                    player.setSpeed(syncSpeed * value)
                    // Children receive the plain user speed; each child's own absoluteSync sets
                    // its syncSpeed.
                    children?.forEach {
                        it.speed = value
                    }
                    field = value
                }
            }
        /**
         * Changes only the correction factor, keeping the user speed. absoluteSync calls it with
         * 1, 1.2 or 0.8.
         */
        private fun setSyncSpeed(value: Float) {
            if (syncSpeed != value) {
                player.setSpeed(speed * value)
                syncSpeed = value
            }
        }

        // 同步状态
        var syncState: String = "无"
        /**
         * Drift correction factor chosen by absoluteSync and multiplied into the applied rate.
         */
        private var syncSpeed = 1f

        /**
         * Read from the ExoPlayer timeline, not from the segment list.
         */
        override val mediaCount: Int
            get() = player.getWindowCountForExo().toInt()

        override val media: IGslPlaybackMedia?
            get() = medias.getOrNull(mediaIndex)

        /**
         * While MEDIA_EXIST is false the current time lies in a gap, so -1 is reported instead of
         * the window ExoPlayer still holds.
         */
        override val mediaIndex: Int
            get() = if (playFlags.get(PlayFlags.MEDIA_EXIST)) player.getCurrentWindowIndexForExo().toInt() else -1

        override val mediaDuration: Int
            get() = if (playFlags.get(PlayFlags.MEDIA_EXIST)) player.getDuration().toInt() else 0

        override val mediaPosition: Int
            get() = if (playFlags.get(PlayFlags.MEDIA_EXIST)) player.getCurrentPosition().toInt() else 0

        /**
         * Three gates that must all be true for playWhenReady; see PlayFlags.
         */
        private val playFlags = PlayFlags()
        /**
         * Last state sent to the listener, kept so an unchanged state is not reported again.
         */
        private var callbackState = State.IDLE
        /**
         * Created by the first addChildPlayer call. While it is null, every loop over children is
         * skipped.
         */
        private var children: MutableList<IGslSaasPlaybackPlayer>? = null

        /**
         * Fires the state listener only when the state actually changes.
         */
        private fun setCallbackState(value: State) {
            if (value != callbackState) {
                callbackState = value
                onStateChangeListener?.invoke(value)
            }
        }

        private var onStateChangeListener: ((State) -> Unit)? = null
        private var onMediaChangeListener: ((Int, IGslPlaybackMedia) -> Unit)? = null
        private var onPreparedListener: (() -> Unit)? = null
        private var onPositionListener: ((Int) -> Unit)? = null
        private var onBufferedListener: ((Int) -> Unit)? = null
        private var onErrorListener: ((Exception) -> Unit)? = null

        private var timer: Timer? = null
        private lateinit var exoDataSourceFactory: DefaultDataSourceFactory

        init {
            display.initPlayer()

            // Bridges the view's player events to this class's listeners and to the sync logic.
            display.setExoOriListener(object : IExoOriListener {
                // Sizes the view to the reported video width and height in pixels.
                override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
                    with(display) {
                        val layoutParams = this.layoutParams
                        layoutParams.width = width
                        layoutParams.height = height
                        requestLayout()
                    }
                }

                override fun onPlayerStateChanged() {
                    notifyOnPlayerStateChanged()
                }

                override fun onPlayerError(error: Exception) {

                    notifyOnError(error)
                }

                // A track change is treated as a segment switch: the current window index selects
                // the segment from the sorted list.
                override fun onTracksChanged() {

                    onMediaChangeListener?.invoke(
                        display.getCurrentWindowIndexForExo().toInt(),
                        medias[display.getCurrentWindowIndexForExo().toInt()]
                    )
                }

                // Runs for each processed video frame. It is the heartbeat that reports position
                // and buffer and drives every child's absoluteSync, so children are realigned only
                // while frames arrive. When the call comes from another thread, the work is posted
                // to the main thread.
                override fun onVideoFrameMetadataListener() {
                    if (Looper.getMainLooper() != Looper.myLooper()) {
                        mainHandler.post {
                            onPositionListener?.invoke(position)
                            onBufferedListener?.invoke(buffered)
                            children?.forEach {
                                it.absoluteSync(absolute)
                            }
                        }
                    } else {
                        onPositionListener?.invoke(position)
                        onBufferedListener?.invoke(buffered)
                        children?.forEach {
                            it.absoluteSync(absolute)
                        }
                    }

                }

                // The first rendered frame counts as this player's own report in the
                // notifyOnPrepared countdown.
                override fun onRenderedFirstFrame() {
                    notifyOnPrepared()
                }

            })

            player = display

            // 媒体长度预计算
            duration = medias.sumOf { it.duration }.toInt()
            // Cumulative start offset of each segment on the concatenated timeline, plus one extra
            // slot holding the total. Example: durations 3000 and 5000 give [0, 3000, 8000].
            mediaPreDurations = LongArray(medias.size + 1).also {
                for (index in 1..medias.size) {
                    it[index] = it[index - 1] + medias[index - 1].duration
                }
            }
            if (debug != null) {
                // Refreshes the debug overlay every 100 ms from a timer thread and posts the
                // TextView update to the main thread. recycle cancels this timer.
                timer = Timer().apply {
                    schedule(object : TimerTask() {
                        override fun run() {

                            if (Looper.getMainLooper() != Looper.myLooper()) {
                                mainHandler.post {
                                    debug?.apply {
                                        text = """
                                        媒体编号:${mediaIndex + 1}/${mediaCount}
                                        媒体进度:${mediaPosition}/${mediaDuration}
                                        绝对时间:${DateFormat.format("HH:mm:ss", absolute)}
                                        缓冲长度:${player.getTotalBufferedDurationForExo()}
                                        数据状态:${player.getPlaybackStateForExo()}
                                        播放状态:${player.playWhenReadyForExo()}
                                        同步状态:${syncState}
                                        """.trimIndent()
                                    }
                                }
                            } else {

                                debug.apply {
                                    text = """
                                        媒体编号:${mediaIndex + 1}/${mediaCount}
                                        媒体进度:${mediaPosition}/${mediaDuration}
                                        绝对时间:${DateFormat.format("HH:mm:ss", absolute)}
                                        缓冲长度:${player.getTotalBufferedDurationForExo()}
                                        数据状态:${player.getPlaybackStateForExo()}
                                        播放状态:${player.playWhenReadyForExo()}
                                        同步状态:${syncState}
                                        """.trimIndent()
                                }
                            }


                        }
                    }, 0L, 100L)
                }
            }

            // Network data source with 8000 ms connect and read timeouts and cross-protocol
            // redirects allowed. The HLS and extractor sources built in prepare share it.
            exoDataSourceFactory = DefaultDataSourceFactory(
                display.context,
                DefaultHttpDataSourceFactory(
                    Util.getUserAgent(
                        display.context,
                        display.context.packageName
                    ), null, 8000, 8000, true
                )
            )
        }

        /**
         * Recomputes state, including the children's, and keeps the SYNC_STATE gate open only
         * while READY. So buffering in this player, or an idle child, holds playback back.
         */
        private fun notifyOnPlayerStateChanged() {
            set(playFlags, PlayFlags.SYNC_STATE, state == State.READY)
            setCallbackState(state)
            GslSaasLog.e("ISaasPlayer  notifyOnPlayerStateChanged:${callbackState}")
        }

        override val state: State
            get() {
                // Order matters: ENDED wins over an idle child, and an idle child wins over this
                // player's own buffering or ready state.
                return when {
                    player.getPlaybackStateForExo() == Player.STATE_ENDED -> State.ENDED
                    player.getPlaybackStateForExo() == Player.STATE_IDLE || children?.find { lhs -> lhs.state == State.IDLE } != null -> State.IDLE
                    player.getPlaybackStateForExo() == Player.STATE_BUFFERING -> State.BUFFERING
                    else -> State.READY
                }
            }


        /**
         * Gate flags indexed by USER, SYNC_STATE and MEDIA_EXIST. They start as not requested but
         * ready and with media, so start alone opens the gate until a state change or a seek
         * updates the other two.
         */
        private class PlayFlags {

            companion object {
                const val USER = 0
                const val SYNC_STATE = 1
                const val MEDIA_EXIST = 2
            }

            val flags = booleanArrayOf(false, true, true)

            /**
             * An index outside the array reads as false.
             */
            fun get(flag: Int) = flags.getOrElse(flag) { false }

            /**
             * True only when every flag is true.
             */
            fun getPlay(): Boolean {
                flags.forEach {
                    if (!it) return false
                }
                return true
            }
        }


        /**
         * Writes one flag, then pushes the combined result to playWhenReady and starts or pauses
         * every child to match. Children therefore follow any gate change, not only user calls.
         */
        private fun set(target: PlayFlags, flag: Int, value: Boolean) {
            target.flags[flag] = value
            player.setPlayWhenReadyForExo(target.getPlay())

            children?.forEach {
                if (target.getPlay()) {
                    it.start()
                } else {
                    it.pause()
                }
            }
        }

        // 准备一个设备资源
        override fun prepare() {
            GslSaasLog.e("ISaasPlayer  #prepare vid:${media?.vid}")
            // Counts this player plus the children present at this moment. Children added after
            // prepare are neither counted nor wired to the countdown.
            unprepared = (children?.size ?: 0) + 1   //自己
            // For V1_1 the segment list goes to the view as is. Otherwise each segment becomes its
            // own source inside a ConcatenatingMediaSource, giving one window per segment in
            // sorted order. That is the index layout mediaPreDurations and absoluteSeek expect.
            if (playbackVersion == PlaybackVersion.playbackVersion_V1_1) {
                player.prepareWithSourceForExo(medias)
            } else {
                player.prepareWithSourceForExo(ConcatenatingMediaSource(*medias.map {
                    asMediaSource(it)
                }.toTypedArray()))
            }

            children?.forEach {
                // Each child's prepared callback removes itself first, so it counts down the
                // parent exactly once.
                it.setOnPreparedListener {
                    //子回放播放器
                    it.setOnPreparedListener(null)
                    notifyOnPrepared()
                }
                it.prepare()
            }
        }

        // 开始播放
        override fun start() {
            set(playFlags, PlayFlags.USER, true)
            // Children are started here even when the parent's other gates are closed. set has
            // already started them, but only if every gate was open.
            children?.forEach {
                it.start()
            }
        }

        override fun retry() {
            player.prepareForExo()
            children?.forEach {
                it.retry()
            }
        }

        // 相对跳转,参数为在整个合成界面开课程的时间偏移
        override fun relativeSeek(time: Int) {
            // Finds the first nonzero cumulative boundary at or after time; the segment just
            // before it contains time. Example with [0, 3000, 8000]: time 4200 hits 8000 at index
            // 2, giving index 1, and the absolute time becomes segment 1's startTime + 1200. A
            // time past the total finds no boundary, giving -2.
            val index =
                mediaPreDurations.indexOfFirst { it != 0L && time.toLong() <= it } - 1
            val maxIndex = medias.size - 1

            if (index in 0..maxIndex) {
                absoluteSeek(time + medias[index].startTime - mediaPreDurations[index])
            } else {
                // An out-of-range time becomes a value that no segment contains. This clears
                // MEDIA_EXIST and so stops playback.
                absoluteSeek(Long.MIN_VALUE)
            }
        }

        override fun absoluteSeek(time: Long) {
            // Both ends are inclusive. If segments overlap, the earliest in start order wins; a
            // time in a gap gives -1.
            val index = medias.indexOfFirst {
                time in it.startTime..it.endTime
            }

            val playFlags = this.playFlags
            val maxIndex = medias.size - 1
            val media = if (index in 0..maxIndex) {
                // The offset inside the segment is the absolute time minus the segment's start
                // time.
                player.seekForExoWithIndex(index, time - medias[index].startTime)

                true
            } else {

                false
            }
            set(playFlags, PlayFlags.MEDIA_EXIST, media)
            // Children receive the same absolute time and resolve it against their own segments.
            children?.forEach {
                it.absoluteSeek(time)
            }
        }

        /**
         * Checks the cases in order against the same segment: reload if media was missing, seek if
         * the window differs, go back to 1x if drift is under 100 ms, seek if drift is over 2000
         * ms, otherwise play at 1.2x when behind or 0.8x when ahead. Example: target 5000 against
         * mediaPosition 4500 is 500 ms behind, so 1.2x. A drift of exactly 100 or 2000 ms falls
         * into the speed branches.
         */
        override fun absoluteSync(time: Long) {
            val index = medias.indexOfFirst {
                time in it.startTime..it.endTime
            }
            val maxIndex = medias.size - 1
            var position = 0L
            if (index in 0..maxIndex) {
                position = time - medias[index].startTime

                // Checked first because mediaIndex reports -1 while this flag is false. After the
                // ladder the flag is set back to true, which reopens the playback gate.
                if (!playFlags.get(PlayFlags.MEDIA_EXIST)) {
                    player.seekForExoWithIndex(index, position)
                    syncState = "重载数据"
                    setSyncSpeed(1f)
                } else if (mediaIndex != index) {
                    player.seekForExoWithIndex(index, position)
                    syncState = "跳转同步窗口"
                    setSyncSpeed(1f)
                } else if (
                    (abs(position - mediaPosition) < SYNC_THRESHOLD_IGNORE)
                ) {
                    syncState = "恢复正常"
                    setSyncSpeed(1f)
                } else if (abs(position - mediaPosition) > SYNC_THRESHOLD_SEEK) {
                    player.seekForExoWithIndex(index, position)
                    syncState = "跳转同步时间"
                    setSyncSpeed(1f)
                } else if (mediaPosition < position) {
                    syncState = "加速追帧"
                    setSyncSpeed(1.2f)
                } else if (mediaPosition > position) {
                    syncState = "减速追帧"
                    setSyncSpeed(0.8f)
                }
                set(playFlags, PlayFlags.MEDIA_EXIST, true)

            } else {

                set(playFlags, PlayFlags.MEDIA_EXIST, false)
                // With no segment at the parent's time, the child stops through the MEDIA_EXIST
                // gate and waits at normal speed for the next call.
                syncState = "等待数据"
                setSyncSpeed(1f)
            }

        }


        // 同步停止播放
        override fun pause() {
            set(playFlags, PlayFlags.USER, false)
            children?.forEach {
                it.pause()
            }

        }

        // 同步回收
        override fun recycle() {
            // Order: the debug timer stops first, then the view's player is released, then each
            // child is recycled. The children stay in the list.
            timer?.cancel()
            player.release()
            children?.forEach {
                it.recycle()
            }
        }

        // 设置就绪回调
        override fun setOnPreparedListener(listener: (() -> Unit)?) {
            onPreparedListener = listener
        }

        // 通知已就绪
        internal fun notifyOnPrepared() {
            // Decrements once per report and fires the listener only at exactly zero. Later
            // first-frame callbacks take the count below zero without firing again, until the next
            // prepare resets it.
            unprepared--
            if (unprepared == 0) {
                onPreparedListener?.invoke()
            }
        }

        // 设置状态回调
        override fun setOnStateChangeListener(listener: ((State) -> Unit)?) {
            onStateChangeListener = listener
        }

        // 设置媒体变更回调
        override fun setOnMediaChangeListener(listener: ((Int, IGslPlaybackMedia) -> Unit)?) {
            onMediaChangeListener = listener
        }


        // 设置时间变更回调
        override fun setOnPositionChangeListener(listener: ((Int) -> Unit)?) {
            onPositionListener = listener
        }

        // 设置缓冲变更回调
        override fun setOnBufferedChangeListener(listener: ((Int) -> Unit)?) {
            onBufferedListener = listener
        }


        // 设置错误回调
        override fun setOnErrorListener(listener: ((Exception) -> Unit)?) {
            onErrorListener = listener
        }

        private fun notifyOnError(error: Exception) {
            onErrorListener?.invoke(error)
        }


        override fun addChildPlayer(player: IGslSaasPlaybackPlayer) {
            // Creates the list on first use.
            this.children = this.children ?: mutableListOf()
            player.apply {
                // Any child state change triggers a full recompute of this player's state. That
                // can pause everything if the child went idle.
                setOnStateChangeListener {
                    notifyOnPlayerStateChanged()
                }
                setOnErrorListener {
                    notifyOnError(it)
                }
            }
            this.children?.add(player)
        }

        override fun removeChildPlayer(player: IGslSaasPlaybackPlayer) {
            // Listeners are detached before recycle, so any callback the child raises while
            // recycling no longer reaches this player.
            player.apply {
                setOnPreparedListener(null)
                setOnStateChangeListener(null)
                setOnErrorListener(null)
                recycle()
            }

            this.children?.remove(player)
        }

        private fun asMediaSource(media: IGslPlaybackMedia): MediaSource {
            // The choice rests only on the URL suffix; a URL with anything after .m3u8 takes the
            // extractor path.
            return if (media.playUrl.endsWith(".m3u8")) {
                asHLSMediaSource(media)
            } else {
                asDefaultMediaSource(media)
            }
        }

        private fun asHLSMediaSource(media: IGslPlaybackMedia): MediaSource {
            return HlsMediaSource.Factory(exoDataSourceFactory).createMediaSource(Uri.parse(media.playUrl))
        }

        private fun asDefaultMediaSource(media: IGslPlaybackMedia): MediaSource {
            return ExtractorMediaSource.Factory(exoDataSourceFactory).createMediaSource(Uri.parse(media.playUrl))
        }


        companion object {
            /**
             * Drift below this many milliseconds counts as in sync.
             */
            private const val SYNC_THRESHOLD_IGNORE = 100 //毫秒

            /**
             * Drift above this many milliseconds is corrected by seeking instead of by speed.
             */
            private const val SYNC_THRESHOLD_SEEK = 2000//毫秒
        }

    }


    /**
     * Wraps a Polyv video view for a single segment. Only the first sorted segment is played, and
     * several timeline members return fixed values.
     */
    class GslSaasPlaybackPolyvPlayerImpl(cMedias: List<IGslPlaybackMedia>, display: PolyvVideoView) :
        IGslSaasPlaybackPlayer {
        override val absolute: Long
            get() = 0L

        override val mediaCount: Int
            get() = 0
        override val mediaIndex: Int
            get() = 0
        private val medias: List<IGslPlaybackMedia> = cMedias.sortedBy { it.startTime }

        private val player: PolyvVideoView

        private var onPreparedListener: (() -> Unit)? = null
        private var onStateChangeListener: ((State) -> Unit)? = null
        private var onMediaChangeListener: ((Int, IGslPlaybackMedia) -> Unit)? = null
        private var onPositionListener: ((Int) -> Unit)? = null
        private var onBufferedListener: ((Int) -> Unit)? = null
        private var onErrorListener: ((Exception) -> Unit)? = null

        override val state: State
            get() {

                // Maps the view's state codes: completed to ENDED, idle to IDLE, preparing to
                // BUFFERING, and any other code to READY.
                val currentState: Int = player.getCurrentState()
                return if (currentState == player.getStatePlaybackCompletedCode()) {
                    State.ENDED
                } else if (currentState == player.getStateIdleCode()) {
                    State.IDLE
                } else if (currentState == player.getStatePreparingCode()) {
                    State.BUFFERING
                } else State.READY
            }
        override val position: Int
            get() = player.getCurrentPosition().toInt()

        /**
         * Always the earliest segment after sorting by startTime.
         */
        override val media: IGslPlaybackMedia
            get() = medias.get(0)

        override val mediaDuration: Int
            get() = player.getDuration().toInt()

        override val mediaPosition: Int
            get() = player.getCurrentPosition().toInt()
        /**
         * Set in init to the sum of all segment durations.
         */
        override val duration: Int

        /**
         * Assigned once in init from the position at construction. Later buffer progress reaches
         * callers only through the buffered listener.
         */
        override val buffered: Int

        override var volume: Float
            get() = player.volume / 100f
            set(value) {
                // Polyv takes the volume as 0..100, so the 0..1 volume is scaled to it.
                player.setVolume(Math.round(value * 100))
            }

        override var speed: Float
            get() = player.speed
            set(value) {
                player.speed = value
            }

        /**
         * A playUrl starting with http is played as a path; any other value is passed to the view
         * as a vid.
         */
        override fun prepare() {
            media?.apply {
                if (playUrl.startsWith("http")) player.setVideoPath(playUrl) else player.setVid(playUrl)
            }
        }

        override fun start() {
            // Guarded by isPlaying, so the view is only started when it is not already playing.
            if (!player.isPlaying) {
                player.start()
            }
        }

        override fun retry() {

        }

        override fun relativeSeek(time: Int) {
            // Converts the relative time to an absolute time using the first media's start time.
            media?.apply { absoluteSeek(time.toLong() + startTime) } ?: return
        }

        /**
         * Times outside the first segment are ignored. Inside it, BUFFERING is reported before the
         * seek, and the seek-complete listener later reports READY.
         */
        override fun absoluteSeek(time: Long) {
            media?.apply {
                if (time in startTime..endTime) {
                    onStateChangeListener?.invoke(State.BUFFERING)
                    player.seekTo(time - startTime)
                }
            } ?: return
        }

        override fun absoluteSync(time: Long) {

        }

        override fun pause() {
            // Guarded by isPlaying, so the view is only paused while it is playing.
            if (player.isPlaying) {
                player.pause()
            }
        }

        override fun recycle() {
            player.destroy()
        }

        override fun setOnPreparedListener(listener: (() -> Unit)?) {
            onPreparedListener = listener
        }

        override fun setOnStateChangeListener(listener: ((State) -> Unit)?) {
            onStateChangeListener = listener
        }

        override fun setOnMediaChangeListener(listener: ((Int, IGslPlaybackMedia) -> Unit)?) {
            onMediaChangeListener = listener
        }

        override fun setOnPositionChangeListener(listener: ((Int) -> Unit)?) {
            onPositionListener = listener
        }

        override fun setOnBufferedChangeListener(listener: ((Int) -> Unit)?) {
            onBufferedListener = listener
        }

        override fun setOnErrorListener(listener: ((Exception) -> Unit)?) {
            onErrorListener = listener
        }

        override fun addChildPlayer(player: IGslSaasPlaybackPlayer) {

        }

        override fun removeChildPlayer(player: IGslSaasPlaybackPlayer) {

        }


        init {
            // The SDK client is configured asynchronously from the fetched key object, and HTTP
            // DNS is turned off once the settings are applied.
            SDKKeys.getSdkKey(object : GetSdkKeyCallback {
                override fun onSuccess(sdkKey: JSONObject?) {
                    PolyvSDKClient.getInstance().settingsWithUserid(sdkKey?.getString("polyvUserid"), sdkKey?.getString("polyvSecretkey"), sdkKey?.getString("polyvReadtoken"), sdkKey?.getString("polyvWritetoken"))
                    PolyvSDKClient.getInstance().enableHttpDns(false)
                }
            });

            // Load and buffer timeouts are both 30 seconds.
            display.setLoadTimeoutSecond(true, 30); //设置视频加载超时
            display.setBufferTimeoutSecond(true, 30); //设置视频缓冲超时
            display.seekType = 1; //设置视频seek类型
            // On prepared, the prepared listener runs first, then READY is reported.
            display.setOnPreparedListener {
                onPreparedListener?.invoke()
                onStateChangeListener?.invoke(State.READY)
            }

            // The view's polling task pushes the position every 1000 ms; the task starts on the
            // next line.
            display.setOnGetCurrentPositionListener(1000) { _, currentMillSecond ->
                onPositionListener?.invoke(currentMillSecond)
            }
            display.startGetCurrentPositionTask()
            // Converts the buffered percentage to milliseconds. Example: duration 60000 at 25
            // percent gives 15000.
            display.setOnBufferingUpdateListener {
                val duration: Int = display.getDuration().toInt()
                val video_buffer_duration: Int = duration * it / 100
                onBufferedListener?.invoke(video_buffer_duration)
            }

            // Both error listeners turn the view's error into an Exception for onErrorListener.
            display.setOnVideoPlayErrorListener(IPolyvOnVideoPlayErrorListener2 {
                onErrorListener?.invoke(Exception("视频播放失败${it}"))
                true
            })

            display.setOnVideoPlayerErrorListener { tipsZhCn, tipsEn, _ ->
                onErrorListener?.invoke(Exception(tipsZhCn))
            }
            display.setOnCompletionListener {
                onStateChangeListener?.invoke(State.ENDED)
            }
            display.setOnSeekCompleteListener {
                onStateChangeListener?.invoke(State.READY)

            }
            // player must be assigned before position is read below, because position reads
            // player.
            player = display

            duration = medias.sumOf { it.duration }.toInt()
            buffered = position
        }
    }
}
