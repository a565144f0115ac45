/*
 * Runs the playback screen for a recorded class. onCreate starts one RxJava chain that initializes
 * the playback manager, picks a ready playback, and initializes and connects the signal
 * transceiver. The chain then builds a player for the teacher camera, attaches a child player for
 * the teacher screen capture, and turns interaction messages into seek-bar markers. When the chain
 * completes, plugins get their containers, the timer and IM handlers are registered, and the
 * player is prepared. After that, player callbacks keep the controller and the playback timer in
 * step, and timer media events add or remove student child players.
 */
package com.callerex.gsl.saas.playback

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.GslRole
import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.bean.PluginParams
import com.callerex.gsl.gsl_saas.im.GSLIMDataBinding
import com.callerex.gsl.gsl_saas.im.model.GSLIMMessage
import com.callerex.gsl.gsl_saas.im.view.GSLIMView
import com.callerex.gsl.gsl_saas.plugin.PluginManager
import com.callerex.gsl.gsl_saas.plugin.signin.SignInPlugin
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.gsl_saas.utils.convertMessage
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
import com.callerex.gsl.manager.playback.beans.GslPlaybackConfiguration
import com.callerex.gsl.manager.playback.constant.PlaybackVersion
import com.callerex.gsl.manager.signal.GslSignalMessage
import com.callerex.gsl.manager.signal.IGslSignalManager
import com.callerex.gsl.saas.bean.HdtPointBean
import com.callerex.gsl.saas.bean.InteractBean
import com.callerex.gsl.saas.playback.bean.ImTextBean
import com.callerex.gsl.utils.CheckUtil
import com.callerex.gsl.utils.daemon

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.gsl_saas_playback_1v6_activity.*

/**
 * 回放1V6场景
 */
class GslSaasPlayback1V6Activity : GslSaasPlaybackActivity(R.layout.gsl_saas_playback_1v6_activity) {

    companion object {
        /**
         * Module key sent with every GslBuriedPointExpress.post call in this activity: progress,
         * error and seek.
         */
        const val MOD = "playback1v6"
        /**
         * 启动回放1V6
         */
        fun start(context: Context) {
            val intent = Intent(context, GslSaasPlayback1V6Activity::class.java)
            context.startActivity(intent)
        }
    }

    // Chosen in initGslPlaybackTimer and cleared in onDestroy. Most handlers wrap their work in
    // playback?.let, so they do nothing while this is null.
    var playback: IGslPlayback? = null

    // Built on first access, which is toolbar.show() in onCreate. findViewById needs the layout
    // already inflated, so the first use must come after super.onCreate.
    internal val toolbar: GslSaasPlaybackToolbar by lazy {
        GslSaasPlaybackToolbar(findViewById(R.id.layout_widget_top)).apply {
            setOnFinishClickListener { this@GslSaasPlayback1V6Activity.onControlFinishClicked() }
        }
    }

    // Each callback on the control bar (play/pause, sound, speed, seek) is routed to the matching
    // handler in this activity.
    internal val controller: GslSaasPlaybackController by lazy {
        GslSaasPlaybackController(findViewById(R.id.layout_widget)).apply {
            setOnPlayingChangeListener { this@GslSaasPlayback1V6Activity.onPlayingChanged(it) }
            setOnSoundClickListener { this@GslSaasPlayback1V6Activity.onControlSoundClicked() }
            setOnSpeedClickListener { this@GslSaasPlayback1V6Activity.onControlSpeedClicked() }
            setOnSeekListener { this@GslSaasPlayback1V6Activity.onControlSeek(it) }
        }
    }

    // Reads and writes speed through getSpeed and setSpeed, so it always acts on the current
    // player.
    private val speedController: GslSaasPlaybackSpeedController by lazy {
        GslSaasPlaybackSpeedController(findViewById(R.id.layout_widget)).apply {
            speedGetter { this@GslSaasPlayback1V6Activity.getSpeed() }
            speedSetter { this@GslSaasPlayback1V6Activity.setSpeed(it) }
        }
    }

    private val loadingIndicator: GslSaasPlaybackLoadingIndicator by lazy {
        GslSaasPlaybackLoadingIndicator(findViewById(R.id.layout_widget))
    }

    private val errorIndicator: GslSaasPlaybackErrorIndicator by lazy {
        GslSaasPlaybackErrorIndicator(findViewById(R.id.layout_widget))
    }

    // Records whether playback was running when the activity was paused, so onResume can restore
    // it. Starts false, so the first onResume leaves the controller stopped until onPlayerPrepared
    // starts it.
    private var playingOnPause = false

    private var player: IGslSaasPlaybackPlayer? = null
        set(value) {
            // All six listeners are detached from the old player before the swap, so a replaced
            // player can no longer call into this activity. Assigning null only detaches.
            field?.apply {
                setOnPreparedListener(null)
                setOnStateChangeListener(null)
                setOnBufferedChangeListener(null)
                setOnPositionChangeListener(null)
                setOnMediaChangeListener(null)
                setOnErrorListener(null)
            }
            field = value
            value?.apply {
                setOnPreparedListener { this@GslSaasPlayback1V6Activity.onPlayerPrepared() }
                setOnStateChangeListener { this@GslSaasPlayback1V6Activity.onPlayerStateChanged(it) }
                setOnBufferedChangeListener { this@GslSaasPlayback1V6Activity.onPlayerBufferedChanged(it) }
                setOnPositionChangeListener { this@GslSaasPlayback1V6Activity.onPlayerPositionChanged(it) }
                setOnMediaChangeListener { index, media -> this@GslSaasPlayback1V6Activity.onMediaChanged(index, media) }
                setOnErrorListener { this@GslSaasPlayback1V6Activity.onPlayerError(it) }
            }
        }

    // Set in initImDataBinding during onCreate. reloadImView, the IM message handler and onDestroy
    // all rely on it being initialized.
    private lateinit var imDataBinding: GSLIMDataBinding

    // Maps each student media to the child player created for it in onMediaAdd. onMediaRemove
    // looks the player up here to detach it from the main player.
    private val playerMap: MutableMap<IGslPlaybackMedia, IGslSaasPlaybackPlayer?> = mutableMapOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar.show()
        // Registered before initData so that the sign-in plugin is already in
        // PluginManager.plugins when onComplete hands containers to every plugin.
        PluginManager.instance.registerPlugin(SignInPlugin.instance)

        initImDataBinding()
        initViewEvent()
        initData()
    }

    // Reports the controller's position and duration under MOD, then reposts itself on the same
    // handler. Repeated calls form a loop that only removeCallbacks stops.
    var pointRunnable: Runnable = object : Runnable {
        override fun run() {
            if (controller == null)
                return
            GslBuriedPointExpress.post(MOD, "currentProgress",
                    "currentTime" to controller.position,
                    "totalTime" to controller.duration)
            handler.postDelayed(this, 300000)
        }
    }

    override fun onResume() {
        super.onResume()
        controller.playing = playingOnPause
    }

    override fun onPause() {
        // The state is saved before stopping, so the forced false does not overwrite what onResume
        // will restore.
        playingOnPause = controller.playing
        controller.playing = false
        super.onPause()
    }

    // Sets the IM view style, binds the view model to v_im, and fills the room label by formatting
    // the string resource with the global room id.
    private fun initImDataBinding() {
        v_im.layoutStyle = GSLIMView.styleNormal
        imDataBinding = GSLIMDataBinding(this, v_im)
        imDataBinding.imViewModel?.setRoomId(String.format(
                getString(R.string.gsl_saas_room_id_info),
                GslGlobalConfigurator.getInstance().globalInfo.roomId.toString()))
    }

    private fun initViewEvent() {
        // One listener is shared by the two video surfaces and the IM focus view, so a tap on any
        // of them shows the controls.
        val touchListener = object : View.OnTouchListener {
            val gestureDetector = GestureDetector(this@GslSaasPlayback1V6Activity,
                    object : GestureDetector.SimpleOnGestureListener() {
                        // Returning true on the down event tells the detector the gesture is
                        // handled, which it needs before it can report onSingleTapUp.
                        override fun onDown(e: MotionEvent): Boolean {
                            return true
                        }

                        // a single tap brings the controls back
                        override fun onSingleTapUp(e: MotionEvent): Boolean {
                            controller.flash()
                            toolbar.flash()
                            return true
                        }
                    })

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return gestureDetector.onTouchEvent(event)
            }
        }
        main_texture.setOnTouchListener(touchListener)
        vice_texture.setOnTouchListener(touchListener)
        v_im_focus.setOnTouchListener(touchListener)

        // The dialog's play action seeks to the chosen position and then makes sure playback is
        // running.
        controller.setDialogPlayListener { seekPos ->
            onClickDialogPlay(seekPos)
        }
    }

    private fun initEvent() {
        // Called only from onComplete, after both players exist. This ordering lets onMediaAdd
        // attach student child players to a ready main player. Nothing is registered while
        // playback is null.
        playback?.let {
            GslSaasLog.d("1v6 back 初始化注册管理器事件处理")
            IGslPlaybackManager.getPlaybackTimer(it)
                    .registerEventHandler(gslPlaybackTimerEventManager.daemon(IGslPlaybackTimerEventHandler::class))
            IGslPlaybackManager.getPlaybackTimer(it)
                    .registerImMessageHandler(gslPlaybackImMessageHandler)
        }
    }

    /**
     * 初始化数据
     */
    internal fun initData() {
        // Steps run strictly in order, since each andThen subscribes to the next source only after
        // the previous one completes. The first error skips all remaining steps and goes to
        // onError. setHdtListData must stay after createMainPlayer, because it reads
        // startTimeForBack and teacherMediaList.
        Completable.complete()
                .observeOn(AndroidSchedulers.mainThread())
                //初始化回放管理器
                .andThen(initGslPlaybackManager())
                //设置回放任务
                .andThen(initGslPlaybackTimer())
                //初始化信令管理器
                .andThen(initGslSignalManager())
                //创建视频播放器
                .andThen(createMainPlayer())
                .andThen(createVicePlayer())
                .andThen(setHdtListData())
                //注册订阅
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                        // The loading text stays until a player state change or onError hides it.
                        loadingIndicator.show("正在加载...")
                    }

                    override fun onComplete() {
                        // Every registered plugin gets the same three containers and
                        // PluginParams(2).
                        for (lplugin in PluginManager.instance.plugins) {
                            lplugin.pluginParentViewIdentifier(this@GslSaasPlayback1V6Activity, PluginParams(2), plugincontainer, plugincontainer_vote_select, plugincontainer_sign_in)
                        }
                        // The broadcast on this action hides the toolbar through pluginReciver.
                        val filter = IntentFilter("com.aixuexi.saas.plugin.toolbar.hide")
                        // sent only by this app (WebviewPlugin); API 33+ requires the export flag
                        if (android.os.Build.VERSION.SDK_INT >= 33) registerReceiver(pluginReciver, filter, Context.RECEIVER_NOT_EXPORTED) else registerReceiver(pluginReciver, filter)
                        initEvent()
                        onInitDataComplete()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // GslPlaybackNotReady means no finished recording exists, so tapping the
                        // image closes the screen. Any other error offers a retry that reruns the
                        // whole chain.
                        if (e is GslPlaybackNotReady) {
                            errorIndicator.show(R.mipmap.gsl_saas_img_playback_uploading,
                                    e.message) { finish() }
                        } else {
                            errorIndicator.show(R.mipmap.gsl_saas_img_net_error,
                                    e.message) { initData() }
                        }
                        loadingIndicator.hide()
                    }
                }
                )
        // Progress reporting starts at once, even before the chain completes, and reposts itself
        // every 300000 ms (5 minutes) on the main thread. A retry replaces any pending loop.
        handler.removeCallbacks(pointRunnable)
        handler.post(pointRunnable)
    }

    // Does nothing when no playback was chosen. If the timer's playback has no message list, the
    // !! throws, the chain fails, and onError shows the network-error screen. The markers keep
    // message order. HUDONGTI_INFO bodies are parsed into InteractBean, while VOTE_INFO gets an
    // empty bean.
    private fun setHdtListData(): CompletableSource {
        return Completable.fromRunnable {
            if (playback == null) return@fromRunnable

            var messages = playback?.let {
                IGslPlaybackManager.getPlaybackTimer(it)
                        .playback?.messages
            }
            var size = messages!!.size
            var string: String?
            if (size > 0) {
                for (x in 0 until size) {
                    string = messages[x].data()
                    GslSaasLog.d("-->messages:" + string)
                    string = messages[x].body
                    GslSaasLog.d("-->messages body:" + string)
                }
            }

            var listHdt: ArrayList<HdtPointBean> = ArrayList<HdtPointBean>()
            GslSaasLog.d("setHdtListData #startTimeForBack:" + startTimeForBack)
            // With no messages, controller.hdtList is not assigned at all, rather than being set
            // to an empty list.
            if (size > 0) {
                for (t in 0 until size) {

                    if (messages[t].type == GslLiveSignalMessageType.HUDONGTI_INFO) {
                        setHdt(GsonUtils.fromJson(messages[t].body, InteractBean::class.java), messages, t, listHdt, GslLiveSignalMessageType.HUDONGTI_INFO)
                    } else if (messages[t].type == GslLiveSignalMessageType.VOTE_INFO) {
                        var b = InteractBean();
                        setHdt(b, messages, t, listHdt, GslLiveSignalMessageType.VOTE_INFO)
                    }
                }
                controller.hdtList = listHdt

            }
        }
    }

    // startTime of the first teacher camera media, taken in createMainPlayer. It is the zero point
    // for marker times and stays 0 when there is no camera media.
    var startTimeForBack = 0L

    // Maps a message's absolute sendTime onto the player timeline, which plays the teacher camera
    // segments back to back with the gaps removed. offTime adds up each gap between consecutive
    // segments, up to the segment that contains the message. Example: segments [1000,5000] and
    // [8000,12000], startTimeForBack 1000, message at 9000. i=0 gives no match. i=1 adds a gap of
    // 3000 and matches, so ti=8000 and ti-offTime=5000, and sendTime = 9000-1000-3000-1000 = 4000.
    private fun setHdt(interactBean: InteractBean, listOri: List<GslSignalMessage<String>>?, t: Int, listHdt: ArrayList<HdtPointBean>?, type: Int) {
        var hdt: HdtPointBean = HdtPointBean()
        hdt.interactBean = interactBean
        hdt.type = type;
        GslSaasLog.d("setHdt#teacherMediaList:" + teacherMediaList + ",,size:" + teacherMediaList.size);
        var offTime = 0L
        if (teacherMediaList.isNotEmpty()) {
            var size = teacherMediaList.size;
            if (size > 0) {
                for (i in 0..size - 1) {

                    if (i > 0 && i < size) {
                        offTime += teacherMediaList[i].startTime - teacherMediaList[i - 1].endTime;
                        GslSaasLog.d("setHdt#teacherMediaList #offTime  before:" + offTime + ",,i:" + i + ",,,,t:" + t);
                    }

                    if (i < size && listOri!![t].sendTime >= teacherMediaList[i].startTime && listOri[t].sendTime <= teacherMediaList[i].endTime) {
                        GslSaasLog.d("setHdt#teacherMediaList #offTime:" + offTime + ",,i:" + i + ",,,,t:" + t);

                        var ti = listOri[t].sendTime - startTimeForBack
                        // When ti-offTime is at most 1000, the one-second shift below would give
                        // zero or a negative time, so the marker is clamped to 0. For example, a
                        // message at 1500 with no gap gives ti=500, so the marker is placed at 0.
                        if (ti - offTime <= 1000) {//加一秒矫正
                            hdt.sendTime = 0;
                        } else {
                            hdt.sendTime = listOri[t].sendTime - startTimeForBack - offTime - 1000;//加一秒矫正
                        }


                        // The first containing segment wins, and later gaps are not added.
                        break;
                    }
                }
            }

        }

        // Added even when no segment contains the message. In that case sendTime keeps whatever
        // HdtPointBean's constructor set.
        listHdt?.add(hdt)
    }

    // Teacher camera medias in list order. setHdt computes gaps from neighbouring entries, so the
    // entries need to be in time order.
    var teacherMediaList: List<IGslPlaybackMedia> = emptyList()


    private fun onInitDataComplete() {
        // Fades the cover out and detaches it from its parent once the animation ends. The parent
        // check keeps a second call from failing.
        v_loading_mask.animate()
                .alpha(0F)
                .withEndAction {
                    if (v_loading_mask.parent != null)
                        (v_loading_mask.parent as ViewGroup).removeView(v_loading_mask)
                }
                .start()

        // Preparing triggers onPlayerPrepared, which sets the duration and starts playback.
        player?.prepare()
    }

    // Builds a player for the teacher's screen-capture medias, drawn on main_texture, and attaches
    // it as a child of the camera player. It must run after createMainPlayer has set player. A
    // null playback makes medias null, and the !! then fails the chain.
    private fun createVicePlayer(): CompletableSource = Completable.fromRunnable {
        var medias = playback?.let {
            IGslPlaybackManager.getPlaybackTimer(it)
                    .playback?.medias
        }?.filter {
            it.userRole == GslRole.TEACHER && it.mediaType == GslPlaybackMediaType.VIDEO_SCREEN_CAPTURE
        }

        GslSaasLog.d("startTimeForBack medias:" + medias)

        // With no screen-capture media, only the camera player runs.
        if (medias!!.isNotEmpty()) {

            main_texture?.setScreenScaleType(5)
            val player = playback?.playbackVersion?.let {
                IGslSaasPlaybackPlayer.create(medias, main_texture, tv_debug, it)
            }
            player?.apply {
                this@GslSaasPlayback1V6Activity.player?.addChildPlayer(player)
            }
        }
    }

    // Builds the top-level player from the teacher camera medias, drawn on vice_texture without a
    // debug view. A player is created even for an empty list. Assigning through the player setter
    // attaches all the callbacks. If playback or its version is null, player becomes null, and
    // later steps attach nothing.
    private fun createMainPlayer(): CompletableSource = Completable.fromRunnable {
        val medias = playback?.let {
            IGslPlaybackManager.getPlaybackTimer(it)
                    .playback?.medias
        }?.filter {
            it.userRole == GslRole.TEACHER && it.mediaType == GslPlaybackMediaType.VIDEO_CAMERA
        }

        // When there is no camera media, startTimeForBack and teacherMediaList keep their previous
        // values.
        if (medias != null && medias.isNotEmpty()) {
            startTimeForBack = medias[0].startTime
            teacherMediaList = medias
        }

        GslSaasLog.d("startTimeForBack:" + startTimeForBack + ",,,,,,teacherMediaList:" + teacherMediaList)
        val player = playback?.playbackVersion?.let {
            IGslSaasPlaybackPlayer.create(medias ?: listOf(), vice_texture, null, it)
        }
        this@GslSaasPlayback1V6Activity.player = player
    }

    /**
     * 初始化回放模块
     */
    private fun initGslPlaybackManager(): CompletableSource {
        // The emitter completes or fails through the callback returned by asGslCallback.
        // Requesting all versions lets initGslPlaybackTimer choose between V1_1 and V1.
        return Completable.create {
            IGslPlaybackManager.initialize(
                    it.asGslCallback(),
                    GslPlaybackConfiguration().apply {
                        playbackVersion = PlaybackVersion.playbackVersion_ALL
                    }
            )
        }
    }

    /**
     * 初始化回放定时器
     */
    private fun initGslPlaybackTimer(): CompletableSource {
        // Prefers the first complete, READY V1_1 playback and falls back to V1. If neither exists,
        // the step fails with GslPlaybackNotReady. Otherwise the playback is handed to its timer,
        // and the step completes when that callback fires.
        return Completable.create {
            val playbackList = IGslPlaybackManager.playbackList

            playback = playbackList.firstOrNull {
                PlaybackVersion.playbackVersion_V1_1 == it.playbackVersion
                        && it.complete
                        && it.state == GslPlaybackState.READY
            }

            playback = playback ?: playbackList.firstOrNull {
                PlaybackVersion.playbackVersion_V1 == it.playbackVersion
                        && it.complete
                        && it.state == GslPlaybackState.READY
            }

            if (playback == null) {
                it.onError(GslPlaybackNotReady())
                return@create
            }

            playback?.let { item ->
                IGslPlaybackManager.getPlaybackTimer(item)
                        .setPlayback(item, it.asGslCallback())
            }
        }
    }

    /**
     * 初始化信令模块
     */
    private fun initGslSignalManager(): CompletableSource {
        // Three steps run in order: initialize the manager, initialize the transceiver, then
        // connect. The transceiver is read again at each step, and a missing one fails the chain
        // with a message for onError to show.
        return Completable
                .create { IGslSignalManager.initialize(it.asGslCallback()) }
                .andThen(
                        Completable.create {
                            val transceiver = IGslSignalManager.transceiver
                            if (transceiver == null) {
                                it.onError(Throwable("无法初始化信令传输服务"))
                                return@create
                            }
                            transceiver.initialize(it.asGslCallback())
                        }
                )
                .andThen(
                        Completable.create {
                            val transceiver = IGslSignalManager.transceiver
                            if (transceiver == null) {
                                it.onError(Throwable("无法连接信令传输服务"))
                                return@create
                            }
                            transceiver.connect(it.asGslCallback())
                        }
                )
    }

    /**
     * **********************************
     * 控制器交互
     */
    internal fun onControlFinishClicked() {
        finish()
    }

    internal fun onPlayerError(e: Exception) {
        e.printStackTrace()
        // Reported with errCode 0. Retrying here only calls player.retry and does not rerun
        // initData.
        GslBuriedPointExpress.post(MOD, "error",
                "errMsg" to "onPlayerError:" + e.message,
                "errCode" to 0)
        errorIndicator.show(R.mipmap.gsl_saas_img_net_error,
                "网络异常,点击重试") { player?.retry() }
    }

    internal fun onPlayerPrepared() {
        // The duration falls back to 0 when there is no player. The IM list is rebuilt so the chat
        // matches the starting position.
        controller.duration = player?.duration ?: 0
        controller.playing = true
        reloadImView()
    }

    // The controller shows the overall position, while the timer is corrected to mediaPosition,
    // the position inside the current media. With no playback, neither is updated.
    internal fun onPlayerPositionChanged(position: Int) {
        playback?.let {
            IGslPlaybackManager
                    .getPlaybackTimer(it)
                    .correct((player?.mediaPosition ?: 0).toLong())
            controller.position = position
        }
    }

    internal fun onPlayerBufferedChanged(buffered: Int) {
        controller.buffered = buffered
    }

    internal fun onPlayerStateChanged(state: IGslSaasPlaybackPlayer.State) {
        // Buffering pins the controls on screen, READY lets them hide after a delay, and ENDED
        // rewinds the bar to 0 and shows everything.
        when (state) {
            IGslSaasPlaybackPlayer.State.IDLE -> loadingIndicator.hide()
            IGslSaasPlaybackPlayer.State.BUFFERING -> {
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
        val am = getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        am?.adjustVolume(AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI)
    }

    internal fun onControlSpeedClicked() {
        speedController.show()
    }

    internal fun onMediaChanged(index: Int, media: IGslPlaybackMedia) {
        // Keeps the timer's main media in step with the media the player has switched to.
        playback?.let { IGslPlaybackManager.getPlaybackTimer(it).setMainMedia(media) }
    }

    // Hides the toolbar when the plugin broadcast registered in onComplete arrives.
    val pluginReciver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            toolbar?.hide()
        }
    }

    internal fun onControlSeek(position: Int) {
        // The timer gets the new main media before seek, so mediaPosition is applied to the media
        // the player landed in. The IM list is then rebuilt to match the new time.
        player?.relativeSeek(position)
        player?.media?.let { media ->
            playback?.let {
                IGslPlaybackManager.getPlaybackTimer(it).setMainMedia(media)
                IGslPlaybackManager.getPlaybackTimer(it).seek((player?.mediaPosition ?: 0).toLong())
            }
        }
        reloadImView()
        controller.flash()
        toolbar.flash()
        GslBuriedPointExpress.post(MOD, "seek",
                "seekTime" to position,
                "totalTime" to controller.duration)
    }

    private fun onClickDialogPlay(seekPos: Int) {
        GslSaasLog.d("onClickDialogPlay seekPos:" + seekPos)
        onControlSeek(seekPos)
        GslSaasLog.d("controller?.playing:" + controller?.playing)
        // Playback is started only when it is not already running after the seek.
        if (controller?.playing == null || (controller != null && !controller.playing)) {
            controller.playing = true
        }
    }

    // Clears the IM list and rebuilds it from the recording. It keeps messages of the chat type
    // received at or before player.absolute, using 0 when there is no player, and takes the last
    // 20. A body that fails to parse still adds the message with empty text. A missing user or
    // unknown role gets an empty title.
    private fun reloadImView() {
        imDataBinding.imViewModel?.clear()
        playback?.let {
            IGslPlaybackManager.getPlaybackTimer(it).playback?.let {
                it.messages?.let {
                    it.filter {
                        //过滤聊天信息
                        it.type == 2020201
                    }.filter {
                        it.receiveTime <= (player?.absolute ?: 0L)
                    }.takeLast(
                            20
                    ).map {
                        var text = ""
                        try {
                            text = GsonUtils.fromJson(it.body, ImTextBean::class.java).text
                        } catch (e: Exception) {
                            GslSaasLog.e("opt ImTextBean e" + e.message)
                            e.printStackTrace();
                        }
                        GSLIMMessage(
                                it.code,
                                text,
                                it.sendUserId,
                                it.sendUserName,
                                when (it.user?.role ?: 0) {
                                    GslRole.TEACHER.code -> GSLIMMessage.teacherRoleTitle
                                    GslRole.ASSISTANT.code -> GSLIMMessage.assistRoleTitle
                                    GslRole.STUDENT.code -> GSLIMMessage.studentRoleTitle
                                    else -> ""
                                }


                        )
                    }.let { list ->
                        imDataBinding.imViewModel?.add(list.toMutableList())
                    }

                }
            }
        }
    }

    /**
     * 点击事件
     *
     */
    internal fun onPlayingChanged(playing: Boolean) {
        GslSaasLog.d("onPlayingChanged #playing:" + playing)
        if (playing) {
            GslSaasLog.d("onPlayingChanged #playing:" + playing + ",,,state:" + player?.state)
            // A finished player is prepared again before start, so pressing play after ENDED
            // restarts the media.
            if (player?.state == IGslSaasPlaybackPlayer.State.ENDED) {
                player?.prepare()
            }
            controller.delayHide()
            toolbar.delayHide()
            player?.start()
        } else {
            player?.pause()
            controller.delayHide()
            toolbar.delayHide()
        }
    }

    /**
     * 设置速度
     */
    internal fun setSpeed(speed: Float) {
        // Example: 1.5 shows the label "1.5X", and then the player speed is set.
        ToastUtils.showShort("已调整为" + speed + "倍速播放");
        controller.speedInfo = "" + speed + "X"
        player?.speed = speed
    }

    /**
     * 获取速度
     */
    internal fun getSpeed(): Float {
        // Returns 0f when no player exists.
        return player?.speed ?: 0f
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player, the managers, the IM binding and the plugins, then stops the
        // progress loop.
        player?.recycle()
        IGslPlaybackManager.recycle()
        IGslPlaybackManager.playbackTimer?.recycle()
        IGslSignalManager.recycle()
        imDataBinding.destroy()
        PluginManager.instance.destroy()
        playback = null
        handler.removeCallbacks(pointRunnable)
        if (!CheckUtil.isEmpty(pluginReciver)) {
            // The receiver is registered only when the init chain completes. unregisterReceiver
            // throws IllegalArgumentException for a receiver that was never registered, so the
            // failure is caught and logged.
            try {
                unregisterReceiver(pluginReciver)
            } catch (e: Exception) {
                GslSaasLog.e("unregisterReceiver(pluginReciver)  e!")
                e.printStackTrace()
            }
        }
    }


    private fun initDebug() {
    }

    // A separate type lets onError tell "recording not generated yet" apart from other failures.
    private class GslPlaybackNotReady : GslException("回放生成中")

    // Handler() binds to the looper of the thread that constructs the activity, so pointRunnable
    // runs on that thread.
    private val handler = Handler()

    // IM text messages from the playback timer are converted and appended to the IM list. Notice
    // messages and notice revokes are ignored.
    private val gslPlaybackImMessageHandler = object : IGslImMessageHandler {
        override fun onImTextMessage(message: GslImTextMessage) {
            GslSaasLog.d("onImTextMessage:" + message.toString())
            imDataBinding.imViewModel?.add(message.convertMessage())
        }

        override fun onImNoticeMessage(message: GslImNoticeMessage) {
        }

        override fun onImNoticeMessageRevoke(message: GslImNoticeMessageRevoke) {
        }

    }

    // Handles timer media events, acting only on student medias.
    private val gslPlaybackTimerEventManager = object : IGslPlaybackTimerEventHandler {
        override fun onMediaAdd(media: IGslPlaybackMedia) {
            GslSaasLog.e("onMediaAdd " + media.userId + "---" + media.mediaType + "---" + media.startTime + "---" + media.playUrl + " ")
            // Creates a child player for this one media in the view gslStuContainer returns. It
            // stores the player, attaches it to the main player and prepares it. No player is made
            // when there is no view or no playback version.
            if (media.userRole == GslRole.STUDENT) {
                var studentCaptureView = gslStuContainer.add(media.userId)
                //学生画面
                val childPlayer = if (studentCaptureView == null || playback?.playbackVersion == null)
                    null
                else
                    IGslSaasPlaybackPlayer.create(
                            listOf(media),
                            studentCaptureView,
                            null,
                            playback?.playbackVersion!!
                    )
                if (childPlayer != null) {
                    playerMap[media] = childPlayer
                    player?.addChildPlayer(childPlayer)
                    childPlayer.prepare()
                }
            }
        }

        override fun onMediaRemove(media: IGslPlaybackMedia) {
            GslSaasLog.e("onMediaRemove " + media + " ")
            // Removes the student's view and detaches that media's child player from the main
            // player.
            if (media.userRole == GslRole.STUDENT) {
                gslStuContainer.remove(media.userId)
                if (playerMap.containsKey(media)) {
                    var childPlayer = playerMap[media]
                    if (childPlayer != null) {
                        player?.removeChildPlayer(childPlayer)
                    }
                }
            }
        }
    }


}
