/*
 * Plays back a recorded one-to-one class, showing the teacher's camera and screen capture, student
 * video that joins or leaves over time, and the chat history up to the current position. onCreate
 * builds the chat view and touch handling, then initData runs a chain of Completables in a fixed
 * order: it starts the playback manager, picks a playback and loads its timer into mPlayback,
 * connects the signal service, creates the main player, attaches the screen-capture child player
 * and builds the interaction-question markers. Each later step reads mPlayback, so the order
 * cannot change. Only after the chain completes are timer events registered and the main player
 * prepared. From then on, player callbacks drive the controller and toolbar, and position and seek
 * changes are pushed back to the playback timer.
 */
package com.callerex.gsl.saas.playback

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.callerex.gaosil.player.view.GslVideoView
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.GslRole
import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.im.GSLIMDataBinding
import com.callerex.gsl.gsl_saas.im.model.GSLIMMessage
import com.callerex.gsl.gsl_saas.im.view.GSLIMView
import com.callerex.gsl.gsl_saas.plugin.PluginManager
import com.callerex.gsl.gsl_saas.utils.convertMessage
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.gsl_saas_common.utils.asGslCallback
import com.callerex.gsl.manager.im.IGslImMessageHandler
import com.callerex.gsl.manager.im.message.GslImNoticeMessage
import com.callerex.gsl.manager.im.message.GslImNoticeMessageRevoke
import com.callerex.gsl.manager.im.message.GslImTextMessage
import com.callerex.gsl.manager.live.GslLiveSignalMessageType
import com.callerex.gsl.manager.playback.GslPlaybackMediaType
import com.callerex.gsl.manager.playback.GslPlaybackState
import com.callerex.gsl.manager.playback.IGslPlayback
import com.callerex.gsl.manager.playback.IGslPlaybackManager
import com.callerex.gsl.manager.playback.IGslPlaybackMedia
import com.callerex.gsl.manager.playback.IGslPlaybackTimerEventHandler
import com.callerex.gsl.manager.playback.constant.PlaybackVersion
import com.callerex.gsl.manager.signal.GslSignalMessage
import com.callerex.gsl.manager.signal.IGslSignalManager
import com.callerex.gsl.saas.bean.HdtPointBean
import com.callerex.gsl.saas.bean.InteractBean
import com.callerex.gsl.saas.playback.bean.ImTextBean
import com.callerex.gsl.utils.daemon
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Inherits its layout from the base activity; every view lookup here uses ids from
 * gsl_saas_playback_1v1_activity.
 */
class GslSaasPlayback1V1Activity : GslSaasPlaybackActivity(R.layout.gsl_saas_playback_1v1_activity) {

    /**
     * Null until initGslPlaybackTimer picks a ready, complete playback; most timer calls below are
     * skipped while it is null.
     */
    var mPlayback: IGslPlayback? = null

    /**
     * Created on first access; its finish button closes the activity.
     */
    internal val toolbar: GslSaasPlaybackToolbar by lazy {
        GslSaasPlaybackToolbar(findViewById<FrameLayout>(R.id.layout_widget_top)).apply {
            setOnFinishClickListener(::onControlFinishClicked)
        }
    }

    /**
     * Forwards pause, sound, speed and seek actions from the overlay into the handlers in this
     * activity.
     */
    internal val controller: GslSaasPlaybackController by lazy { // 播放控制器
        GslSaasPlaybackController(findViewById<FrameLayout>(R.id.layout_widget)).apply { // 控制器浮层
            setOnPlayingChangeListener(::onPlayingChanged) // 监听暂停状态
            setOnSoundClickListener(::onControlSoundClicked) // 监听音频点击
            setOnSpeedClickListener(::onControlSpeedClicked) // 监听倍速点击
            setOnSeekListener(::onControlSeek) // 监听进度跳转
        }
    }

    /**
     * Reads and writes the speed through getSpeed and setSpeed, so it always works on the current
     * main player.
     */
    private val speedController: GslSaasPlaybackSpeedController by lazy { // 倍速控制器
        GslSaasPlaybackSpeedController(findViewById<FrameLayout>(R.id.layout_widget)).apply { // 控制器浮层
            speedGetter(::getSpeed)
            speedSetter(::setSpeed)
        }
    }

    private val loadingIndicator: GslSaasPlaybackLoadingIndicator by lazy { // 载入指示器
        GslSaasPlaybackLoadingIndicator(findViewById<FrameLayout>(R.id.layout_widget))
    }

    private val errorIndicator: GslSaasPlaybackErrorIndicator by lazy { // 错误指示器
        GslSaasPlaybackErrorIndicator(findViewById<FrameLayout>(R.id.layout_widget))
    }

    /**
     * Maps each student media to the child player built for it, so onMediaRemove can find the same
     * player to detach.
     */
    private val playerMap: MutableMap<IGslPlaybackMedia, IGslSaasPlaybackPlayer> = hashMapOf()

    /**
     * The main player; change it only through setPlayer so its listeners move with it.
     */
    private var player: IGslSaasPlaybackPlayer? = null

    /**
     * Keeps the playing flag across onPause and onResume, so a paused activity resumes in the same
     * state.
     */
    private var playingOnPause = false

    /**
     * Used as the zero point when setHdt turns message send times into playback positions.
     */
    var startTimeForBack: Long = 0  //老师首段摄像头媒体的开始时间

    //老师摄像头媒体流列表
    var teacherMediaList: List<IGslPlaybackMedia> = emptyList()

    /**
     * Runs the periodic report; it is cleared in onDestroy.
     */
    private val handler = Handler()

    /**
     * Assigned in initImDataBinding during onCreate; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var imDataBinding: GSLIMDataBinding

    /**
     * Hides the toolbar on any broadcast it receives, whatever the intent holds.
     */
    val pluginReciver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            toolbar.hide()   //隐藏顶部toolbar
        }
    }

    private val gslPlaybackImMessageHandler = object : IGslImMessageHandler {

        /** 接收聊天消息 */
        override fun onImTextMessage(message: GslImTextMessage) {
            // Converts live chat messages to the view model's type and appends them; notice and
            // revoke messages are ignored.
            val data = message.convertMessage()
            imDataBinding.imViewModel?.add(data)
        }

        /** 接收通知消息 */
        override fun onImNoticeMessage(message: GslImNoticeMessage) {
        }

        /** 撤回 */
        override fun onImNoticeMessageRevoke(message: GslImNoticeMessageRevoke) {
        }
    }

    /** 初始化 */
    private fun initEvent() {
        // Does nothing until mPlayback is set, which is why it is only called from the chain's
        // onComplete.
        mPlayback?.let {
            GslSaasLog.d("1v1 back 初始化注册管理器事件处理")
            // The event handler is wrapped by the daemon helper before it is registered; the chat
            // handler is registered as is.
            IGslPlaybackManager.getPlaybackTimer(it)?.registerEventHandler(gslPlaybackTimerEventManager.daemon(IGslPlaybackTimerEventHandler::class))
            IGslPlaybackManager.getPlaybackTimer(it)?.registerImMessageHandler(gslPlaybackImMessageHandler)
        }
    }

    private val gslPlaybackTimerEventManager = object : IGslPlaybackTimerEventHandler {
        // Reacts only to student media; teacher media are served by the players built in
        // createMainPlayer and createVicePlayer.
        override fun onMediaAdd(media: IGslPlaybackMedia) {
            GslSaasLog.e("onMediaAdd ${media.userId}---${media.mediaType}---${media.startTime}---${media.playUrl} ")
            if (media.userRole == GslRole.STUDENT) {
                // Hides the student placeholder and renders the new media into stu_texture as a
                // child of the main player, so it follows the main player's playback.
                findViewById<FrameLayout>(R.id.stu_mute).visibility = View.GONE
                val player =
                    mPlayback?.playbackVersion?.let { IGslSaasPlaybackPlayer.create(listOf(media), findViewById(R.id.stu_texture), null, it) }
                player?.let {
                    playerMap[media] = it
                    this@GslSaasPlayback1V1Activity.player?.addChildPlayer(it)
                    // The child is prepared at once, because it may join after the main player was
                    // prepared.
                    it.prepare()
                }
            }
        }

        override fun onMediaRemove(media: IGslPlaybackMedia) {
            GslSaasLog.e("onMediaRemove $media ")
            if (media.userRole == GslRole.STUDENT) {
                // Shows the placeholder again and detaches the child player; the map entry is
                // kept.
                findViewById<FrameLayout>(R.id.stu_mute).visibility = View.VISIBLE
                val player = playerMap[media]
                if (player != null) {
                    this@GslSaasPlayback1V1Activity.player?.removeChildPlayer(player)
                }
            }
        }
    }

    //播放时长上报 ----5分钟上报一次播放时长
    var pointRunnable: Runnable = object : Runnable {
        // Posts the controller's position and duration under MOD, then reschedules itself.
        override fun run() {
            if (controller == null) {
                return
            }
            GslBuriedPointExpress.post(MOD, "currentProgress", "currentTime" to controller.position, "totalTime" to controller.duration)
            // 5 * 60 * 1000 = 300000 ms, so one report every five minutes until onDestroy clears
            // the handler.
            handler.postDelayed(this, 5 * 60 * 1000)
        }
    }

    /**
     * Clears every listener on the old player first, so a replaced player can no longer change the
     * controller or the timer.
     */
    private fun setPlayer(value: IGslSaasPlaybackPlayer?) {
        player?.setOnPreparedListener(null)
        player?.setOnStateChangeListener(null)
        player?.setOnBufferedChangeListener(null)
        player?.setOnPositionChangeListener(null)
        player?.setOnMediaChangeListener(null)
        player?.setOnErrorListener(null)

        player = value

        // Each callback is routed to the on-Player handler of the same name below.
        value?.setOnPreparedListener(::onPlayerPrepared)
        value?.setOnStateChangeListener(::onPlayerStateChanged)
        value?.setOnBufferedChangeListener(::onPlayerBufferedChanged)
        value?.setOnPositionChangeListener(::onPlayerPositionChanged)
        value?.setOnMediaChangeListener(::onMediaChanged)
        value?.setOnErrorListener(::onPlayerError)

    }

    /**
     * The IM view must exist before initData, because onPlayerPrepared and reloadImView use
     * imDataBinding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar.show()
        // Removes any plugins left registered before this screen starts.
        PluginManager.instance.unregisterAllPlugin()
        initImDataBinding()
        initViewEvent()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Restores the state saved in onPause; on the first resume this is false, so nothing plays
        // until the player is prepared.
        controller.playing = playingOnPause
    }

    override fun onPause() {
        // Saves the current state before forcing a pause, so the pause is not what gets restored.
        playingOnPause = controller.playing
        controller.playing = false
        super.onPause()
    }

    /**
     * Adds a full-size chat view to imContainer and binds it; the binding is created inside apply
     * because it needs that view.
     */
    private fun initImDataBinding() {
        GSLIMView(this).apply {
            nameColor = resources.getColor(R.color.gsl_saas_grey_1)
            contentColor = Color.BLACK
            layoutStyle = GSLIMView.style1V1
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            val linearLayout = this@GslSaasPlayback1V1Activity.findViewById<LinearLayout>(R.id.imContainer)
            linearLayout.addView(this)
            imDataBinding = GSLIMDataBinding(this@GslSaasPlayback1V1Activity, this)
        }
        // Marks which chat messages belong to the signed-in user, using the global configuration.
        GSLIMMessage.currentUserId = GslGlobalConfigurator.getInstance().getGlobalInfo().userId
        // Shows the room id from the global configuration in the chat header.
        imDataBinding.imViewModel?.setRoomId("房间号 | ${GslGlobalConfigurator.getInstance().getGlobalInfo().roomId}")
    }

    private fun initViewEvent() {
        val touch = object : View.OnTouchListener {
            // One gesture detector is shared by the main video and the chat focus view, so a tap
            // on either toggles the overlays.
            val gestureDetector = GestureDetector(
                this@GslSaasPlayback1V1Activity,
                object : GestureDetector.SimpleOnGestureListener() {
                    // Returning true consumes ACTION_DOWN, so the view keeps receiving the gesture
                    // and onSingleTapUp can fire.
                    override fun onDown(e: MotionEvent): Boolean {
                        return true
                    }

                    // 单击时显示控制栏
                    override fun onSingleTapUp(e: MotionEvent): Boolean {
                        // flash shows the controller and toolbar for a short time.
                        controller.flash()
                        toolbar.flash()
                        return true
                    }
                }
            )

            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return gestureDetector.onTouchEvent(event)
            }
        }
        // Both views share the same listener instance.
        findViewById<GslVideoView<*>>(R.id.main_texture).setOnTouchListener(touch) // 主候画面
        findViewById<View>(R.id.v_im_focus).setOnTouchListener(touch) // IM 消息窗口

        //设置回放弹窗回调
        controller.setDialogPlayListener { onClickDialogPlay(it) }
    }

    /**
     * Can run more than once, because both error retry buttons call it again.
     */
    internal fun initData() {
        // observeOn moves what follows to the main thread, so the fromRunnable steps that look up
        // and change views run there; an exception in any step skips the remaining steps and goes
        // to onError.
        Completable.complete()
            .observeOn(AndroidSchedulers.mainThread())
            .andThen(initGslPlaybackManager()) // 初始化回放管理器
            .andThen(initGslPlaybackTimer()) // 初始化回放时间轴
            .andThen(initGslSignalManager()) // 初始化信令服务
            .andThen(createMainPlayer()) // 创建主画面播放器
            .andThen(createVicePlayer()) // 创建候画面(屏幕共享)播放器
            .andThen(setHdtListData()) //互动题列表
            .subscribe(object : CompletableObserver {

                override fun onSubscribe(d: Disposable) {
                    // Subscription happens before any step runs, so the indicator appears at once.
                    loadingIndicator.show("正在加载...") // 开始加载的时候显示加载指示器
                }

                override fun onComplete() {
                    // Timer events are registered before the player is prepared, so student media
                    // added from the start already find the main player.
                    initEvent()
                    onInitDataComplete()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    // A playback that is not ready yet shows the uploading image; any other
                    // failure shows the network image. Both retry through initData.
                    when (e) {
                        is GslPlaybackNotReady -> errorIndicator.show(
                            R.mipmap.gsl_saas_img_playback_uploading,
                            e.message
                        ) { initData() }
                        else -> errorIndicator.show(
                            R.mipmap.gsl_saas_img_net_error,
                            e.message
                        ) { initData() }
                    }
                    loadingIndicator.hide() // 自动隐藏加载指示器
                }
            })

        //开始定时上报
        handler.removeCallbacks(pointRunnable)
        // Removing the runnable first keeps a retry from starting a second reporting loop.
        handler.post(pointRunnable)
    }

    /**
     * Fades out the loading mask, then removes it from its parent when the animation ends.
     */
    private fun onInitDataComplete() {
        findViewById<View>(R.id.v_loading_mask).run {
            animate().alpha(0f).withEndAction {
                (parent as ViewGroup).removeView(findViewById<View>(R.id.v_loading_mask))
            }.start()
        }
        // Nothing plays until this call; it ends in onPlayerPrepared.
        player?.prepare()
    }

    //创建候画面(屏幕共享)播放器
    private fun createVicePlayer(): CompletableSource {
        // Looks for teacher screen-capture media; when there are any, it plays them as a child of
        // the main player in main_texture.
        return Completable.fromRunnable {
            val medias = mPlayback?.let { IGslPlaybackManager.getPlaybackTimer(it) }?.playback?.medias?.filter {
                it.userRole == GslRole.TEACHER && it.mediaType == GslPlaybackMediaType.VIDEO_SCREEN_CAPTURE
            }
            GslSaasLog.d("startTimeForBack medias:$medias")
            // Throws NullPointerException if no medias list was found, which ends in onError.
            if (medias?.isNotEmpty()!!) {
                findViewById<GslVideoView<*>?>(R.id.main_texture)?.setScreenScaleType(5)
                val player = mPlayback?.playbackVersion?.let {
                    IGslSaasPlaybackPlayer.create(medias!!, findViewById(R.id.main_texture), null, it)
                }
                player?.let {
                    // this.player is the main player set in createMainPlayer, which must run
                    // first.
                    this.player?.addChildPlayer(it)
                }
            }
        }
    }

    //互动题:设置数据
    private fun setHdtListData(): CompletableSource {
        // Builds the timeline markers for interaction questions and votes from the recorded signal
        // messages.
        return Completable.fromRunnable {
            // Without a playback this step completes with no markers.
            val playbackMain = mPlayback ?: return@fromRunnable
            val messages = IGslPlaybackManager.getPlaybackTimer(playbackMain)?.playback?.messages
            // A null message list throws here and fails the chain.
            val messageSize = messages!!.size
            // The loop only logs every message's data and body.
            if (messageSize > 0) {
                (0 until messageSize).forEach { i ->
                    GslSaasLog.d("-->messages:" + messages[i]?.data()?.toString())
                    GslSaasLog.d("-->messages body:" + messages[i]?.body?.toString())
                }
            }
            val hdtPointBeanList = ArrayList<HdtPointBean>()
            GslSaasLog.d("setHdtListData #startTimeForBack:$startTimeForBack")
            if (messageSize > 0) {
                (0 until messageSize).forEach { t ->
                    if (messages[t]?.type == GslLiveSignalMessageType.HUDONGTI_INFO) {
                        // Interaction questions carry a JSON body read into InteractBean; votes
                        // get an empty InteractBean.
                        val interactBean = GsonUtils.fromJson(messages[t]?.body, InteractBean::class.java)
                        //换算为List<Media> i 索引
                        setHdt(interactBean, messages, t, hdtPointBeanList, GslLiveSignalMessageType.HUDONGTI_INFO)
                    } else if (messages[t]?.type == GslLiveSignalMessageType.VOTE_INFO) {
                        setHdt(InteractBean(), messages, t, hdtPointBeanList, GslLiveSignalMessageType.VOTE_INFO)
                    }
                }
                // The markers are handed to the controller only when there was at least one
                // message.
                controller.hdtList = hdtPointBeanList
            }
        }
    }

    /**
     * Finds the teacher camera segment that holds the message's sendTime and converts it to a
     * playback position. For each segment it subtracts the base start time, the gaps between
     * earlier segments and a 1000 ms lead, with results of 1000 or less becoming 0. Example:
     * segments 1000–5000 and 8000–12000, with sendTime 9500. The first segment does not hold it.
     * For the second, offTime is 8000−5000 = 3000, so 9500−1000−3000−1000 gives 4500.
     */
    private fun setHdt(interactBean: InteractBean, listOri: List<GslSignalMessage<String>>?, t: Int, listHdt: ArrayList<HdtPointBean>?, type: Int) {
        val hdtBean = HdtPointBean()
        hdtBean.interactBean = interactBean
        hdtBean.type = type
        GslSaasLog.d("setHdt#teacherMediaList:$teacherMediaList,,size:" + teacherMediaList.size)
        val listSize = teacherMediaList.size
        var offTime: Long = 0
        // With no teacher media the loop is skipped and sendTime keeps HdtPointBean's default.
        if (teacherMediaList.isNotEmpty() && listSize > 0) {
            for (i in 0 until listSize) {
                if (i in 1..listSize) {
                    // Adds the gap between the end of the previous segment and the start of this
                    // one, so the gaps before the matching segment are all removed.
                    offTime += teacherMediaList[i].startTime - teacherMediaList[i - 1].endTime
                    GslSaasLog.d("setHdt#teacherMediaList #offTime  before:$offTime,,i:$i,,,,t:$t")
                }
                if (i in 0 until listSize && listOri!![t].sendTime >= teacherMediaList[i].startTime && listOri[t].sendTime <= teacherMediaList[i].endTime) {
                    //前移1000毫秒
                    GslSaasLog.d("setHdt#teacherMediaList #offTime:$offTime,,i:$i,,,,t:$t")
                    // A message at most 1000 ms after the adjusted start would land at or before
                    // zero, so it is pinned to 0.
                    if (listOri[t].sendTime - startTimeForBack - offTime - 0 <= 1000) {
                        hdtBean.sendTime = 0
                    } else {
                        hdtBean.sendTime = listOri[t].sendTime - startTimeForBack - offTime - 1000
                    }
                    break
                }
            }
        }

        // The bean is added even when no segment holds the message.
        listHdt?.add(hdtBean)
    }


    //创建主画面播放器
    private fun createMainPlayer(): CompletableSource {
        // The main player plays only the teacher camera media and renders into vice_texture.
        return Completable.fromRunnable {
            val medias = mPlayback?.let { IGslPlaybackManager.getPlaybackTimer(it) }?.playback?.medias?.filter {
                it.userRole == GslRole.TEACHER && it.mediaType == GslPlaybackMediaType.VIDEO_CAMERA
            }
            // The first camera segment is the time base; with no camera media, get(0) or the !!
            // throws and the chain fails.
            startTimeForBack = medias?.get(0)?.startTime!!
            // Stored for setHdt, which runs after this step in the chain.
            teacherMediaList = medias
            GslSaasLog.d("startTimeForBack:$startTimeForBack,,,,,,teacherMediaList:$teacherMediaList")
            val player =
                mPlayback?.playbackVersion?.let { IGslSaasPlaybackPlayer.create(medias, findViewById(R.id.vice_texture), null, it) }
            // Attaches the activity's listeners; the player is not prepared until
            // onInitDataComplete.
            setPlayer(player)
        }
    }

    //初始化回放管理器
    private fun initGslPlaybackManager(): CompletableSource {
        // The callback adapter completes or fails the Completable when initialization ends.
        return Completable.create {
            IGslPlaybackManager.initialize(it.asGslCallback())
        }
    }

    //初始化回放时间轴
    private fun initGslPlaybackTimer(): CompletableSource {
        return Completable.create {
            val playbackList = IGslPlaybackManager.playbackList
            // Prefers a V1_1 playback and falls back to V1, each only if it is complete and READY.
            mPlayback = playbackList.find { PlaybackVersion.playbackVersion_V1_1 == it?.playbackVersion && it?.complete == true && it.state == GslPlaybackState.READY }
            if (mPlayback == null) {
                mPlayback = playbackList.find { PlaybackVersion.playbackVersion_V1 == it?.playbackVersion && it?.complete == true && it.state == GslPlaybackState.READY }
            }
            val playback = mPlayback
            if (playback == null) {
                // Fails with GslPlaybackNotReady, which onError shows with the uploading image.
                it.onError(GslPlaybackNotReady())
                return@create
            }
            // The step completes when the timer has loaded the chosen playback.
            IGslPlaybackManager.getPlaybackTimer(playback)?.setPlayback(playback, it.asGslCallback())
        }
    }

    //初始化信令服务
    private fun initGslSignalManager(): CompletableSource {
        // Runs three steps in order: start the signal manager, start its transceiver, then
        // connect.
        return Completable.create {
            IGslSignalManager.initialize(it.asGslCallback())
        }.andThen(Completable.create {
            // A missing transceiver fails the step with a message instead of leaving it pending.
            IGslSignalManager.transceiver?.initialize(it.asGslCallback()) ?: it.onError(Throwable("无法初始化信令传输服务"))
        }).andThen(Completable.create {
            IGslSignalManager.transceiver?.connect(it.asGslCallback()) ?: it.onError(Throwable("无法连接信令传输服务"))
        })
    }

    internal fun onControlFinishClicked() {
        finish()
    }

    /**
     * Reports the error under MOD with code 0, then offers a retry that acts on the same player.
     */
    internal fun onPlayerError(exception: Exception) {
        exception.printStackTrace()
        GslBuriedPointExpress.post(MOD, "error", "errMsg" to "onPlayerError:${exception.message}", "errCode" to 0)
        errorIndicator.show(
            R.mipmap.gsl_saas_img_net_error,
            "网络异常,点击重试"
        ) { player?.retry() }
    }

    internal fun onPlayerPrepared() {
        // A null player gives a duration of 0; playing is then set to true.
        controller.duration = (player?.duration) ?: 0
        controller.playing = true
        reloadImView()
    }

    internal fun onPlayerPositionChanged(position: Int) {
        mPlayback?.let {
            // Corrects the timer with the position inside the current media, while the controller
            // shows the overall position.
            IGslPlaybackManager.getPlaybackTimer(it)?.correct((player?.mediaPosition ?: 0).toLong())
            controller.position = position
        }
    }

    internal fun onPlayerBufferedChanged(buffered: Int) {
        controller.buffered = buffered
    }

    /**
     * Drives the loading indicator and overlays: buffering keeps the overlays on screen, ready
     * hides them after a delay.
     */
    internal fun onPlayerStateChanged(state: IGslSaasPlaybackPlayer.State) {
        when (state) {
            IGslSaasPlaybackPlayer.State.IDLE -> loadingIndicator.hide()
            IGslSaasPlaybackPlayer.State.BUFFERING -> {
                // Buffering keeps the controller and toolbar visible so the user can still act.
                loadingIndicator.show("正在缓冲...")
                controller.hold()
                toolbar.hold()
            }
            IGslSaasPlaybackPlayer.State.READY -> {
                loadingIndicator.hide()
                GslSaasLog.d("----->State_ready")

                controller.delayHide()
                toolbar.delayHide()
            }
            // At the end, playback rewinds the controller to 0 and shows the overlays; playing
            // again re-prepares in onPlayingChanged.
            IGslSaasPlaybackPlayer.State.ENDED -> {
                loadingIndicator.hide()
                controller.playing = false
                controller.position = 0
                controller.show()
                toolbar.show()

            }
        }

    }

    internal fun onControlSoundClicked() {
        // ADJUST_SAME with FLAG_SHOW_UI opens the system volume panel without changing the volume.
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        audioManager?.adjustVolume(AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI)
    }

    internal fun onControlSpeedClicked() {
        speedController.show()
    }

    /**
     * When the player moves to another media, the timer follows so messages and events match it.
     */
    internal fun onMediaChanged(index: Int, media: IGslPlaybackMedia) {
        mPlayback?.let { IGslPlaybackManager.getPlaybackTimer(it)?.setMainMedia(media) }
    }

    internal fun onControlSeek(position: Int) {
        // After the seek, the timer is set to the player's current media and position, so
        // reloadImView reads the new position.
        player?.relativeSeek(position)
        player?.media?.let { m ->
            mPlayback?.let {
                IGslPlaybackManager.getPlaybackTimer(it)?.setMainMedia(m)
                // Uses mediaPosition, the offset inside the current media, not the controller's
                // overall position.
                IGslPlaybackManager.getPlaybackTimer(it)?.seek((player?.mediaPosition ?: 0).toLong())
            }
        }
        reloadImView()
        controller.flash()
        toolbar.flash()

        GslBuriedPointExpress.post(MOD, "seek", "seekTime" to position, "totalTime" to controller.duration)
    }

    /** 弹窗点击播放(互动题) */
    private fun onClickDialogPlay(seekPos: Int) {
        GslSaasLog.d("onClickDialogPlay seekPos:$seekPos")
        onControlSeek(seekPos)
        GslSaasLog.d("controller?.playing:${controller?.playing}")
        // Starts playback only if paused, after the seek to the question's position.
        if (!controller.playing) {
            controller.playing = true
        }
    }

    /** 重新加载当前播放位置之前的最近 20 条聊天消息 */
    private fun reloadImView() {
        // Clears the list and rebuilds it from recorded messages, so chat matches the position
        // after a seek or prepare.
        imDataBinding.imViewModel?.clear()
        mPlayback?.let {

            val playback = IGslPlaybackManager.getPlaybackTimer(it)?.playback
            playback?.messages?.filter {
                // Keeps messages of type 2020201 received at or before the player's absolute
                // position (0 with no player), then takes the last 20.
                it.type == 2020201 && it.receiveTime <= (player?.absolute ?: 0)
            }?.takeLast(20)?.let { list ->
                MutableList(list.size) { index ->
                    list[index].let { message ->
                        val user = message.user
                        // Roles other than teacher, assistant or student get an empty title.
                        val role = when (user?.role ?: 0) {
                            GslRole.TEACHER.code -> GSLIMMessage.teacherRoleTitle
                            GslRole.ASSISTANT.code -> GSLIMMessage.assistRoleTitle
                            GslRole.STUDENT.code -> GSLIMMessage.studentRoleTitle
                            else -> ""
                        }
                        // A body that does not parse as ImTextBean leaves the text empty instead
                        // of dropping the message.
                        var msg = ""
                        try {
                            val bean = GsonUtils.fromJson<ImTextBean>(message.body, ImTextBean::class.java)
                            msg = bean.text
                        } catch (e: Exception) {
                            GslSaasLog.e("opt ImTextBean e${e.message}")
                            e.printStackTrace()
                        }
                        GSLIMMessage(message.code, msg, message.sendUserId, message.sendUserName, role)
                    }
                }
            }?.let {
                imDataBinding.imViewModel?.add(it)
            }
        }
    }

    /** 暂停/开始 */
    internal fun onPlayingChanged(playing: Boolean) {
        GslSaasLog.d("onPlayingChanged #playing:$playing")
        if (playing) {
            // An ended player is prepared again before start, so playing restarts it.
            if (player?.state == IGslSaasPlaybackPlayer.State.ENDED)
                player?.prepare()

            controller.delayHide()
            toolbar.delayHide()
            player?.start()
        } else {
            player?.pause()
            controller.delayHide()
            toolbar.delayHide()
        }

    }

    internal fun setSpeed(speed: Float) {
        ToastUtils.showShort("已调整为${speed}倍速播放")
        // Updates the controller's label, then sets the player's speed.
        controller.speedInfo = "${speed}X"
        player?.speed = speed
    }

    internal fun getSpeed(): Float {
        // Returns 0f when there is no player.
        return player?.speed ?: 0f
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player, then the manager, timer, signal service and chat binding.
        player?.recycle()
        IGslPlaybackManager.recycle()
        IGslPlaybackManager.playbackTimer?.recycle()
        IGslSignalManager.recycle()
        imDataBinding.destroy()

        // A null token removes every pending callback, including pointRunnable.
        handler.removeCallbacksAndMessages(null)
    }

    private fun initDebug() {
    }

    /**
     * 异常
     *
     * 当回放尚未生成完成时
     *
     * */
    private class GslPlaybackNotReady : GslException("回放生成中")

    /** 跳转 */
    companion object {

        /**
         * Module tag used for every buried-point report in this screen.
         */
        const val MOD = "playback1v1"

        /**
         * Starts the screen with an empty intent; everything it shows comes from the managers
         * during initData.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, GslSaasPlayback1V1Activity::class.java))
        }

    }

}
