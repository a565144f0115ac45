/*
 * Plays back a recorded class on one screen, keeping the chat list, interaction markers, the
 * screen-share layout and the shared playback timer in step with the player's position. initData
 * runs the setup in a fixed order: playback manager, playback timer, signalling, main player,
 * interaction points, then screen-share ranges. After that it registers plugins, the IM handler
 * and a broadcast receiver, and starts preparing the player. The player setter routes every player
 * callback back into this activity. Seeks move the timer and rebuild the chat list. When seeking
 * is not allowed, correctPlayTime pulls playback toward a time worked out from the course start on
 * the server-corrected clock.
 */
package com.callerex.gsl.saas.playback

import android.annotation.SuppressLint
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
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.callerex.gsl.manager.live.GslLiveSignalMessageType
import com.easefun.polyvsdk.video.PolyvVideoView
import com.callerex.gaosil.player.view.GslVideoView
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.GslRole
import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.utils.json
import com.callerex.gsl.common.utils.parse
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.bean.PluginParams
import com.callerex.gsl.gsl_saas.im.GSLIMDataBinding
import com.callerex.gsl.gsl_saas.im.model.GSLIMMessage
import com.callerex.gsl.gsl_saas.im.view.GSLIMView
import com.callerex.gsl.gsl_saas.live.listener.IWhiteBoardViewCallBack
import com.callerex.gsl.gsl_saas.live.view.GSCloudEnjoyWebGroup
import com.callerex.gsl.gsl_saas.plugin.PluginManager
import com.callerex.gsl.gsl_saas.plugin.signin.SignInPlugin
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.gsl_saas.utils.GslTimeUtil
import com.callerex.gsl.gsl_saas.utils.convertMessage
import com.callerex.gsl.gsl_saas_common.utils.asGslCallback
import com.callerex.gsl.manager.im.IGslImMessageHandler
import com.callerex.gsl.manager.im.message.GslImNoticeMessage
import com.callerex.gsl.manager.im.message.GslImNoticeMessageRevoke
import com.callerex.gsl.manager.im.message.GslImTextMessage
import com.callerex.gsl.manager.playback.GslPlaybackMediaType
import com.callerex.gsl.manager.playback.GslPlaybackState
import com.callerex.gsl.manager.playback.IGslPlayback
import com.callerex.gsl.manager.playback.IGslPlaybackManager
import com.callerex.gsl.manager.playback.IGslPlaybackMedia
import com.callerex.gsl.manager.playback.beans.GslPlaybackConfiguration
import com.callerex.gsl.manager.playback.constant.PlaybackVersion
import com.callerex.gsl.manager.room.GslRoomManager
import com.callerex.gsl.manager.signal.GslSignalMessage
import com.callerex.gsl.manager.signal.IGslSignalManager
import com.callerex.gsl.saas.bean.HdtPointBean
import com.callerex.gsl.saas.bean.InteractBean
import com.callerex.gsl.saas.playback.bean.ScreenSharedData
import com.callerex.gsl.saas.view.ScaleFrameLayout
import com.callerex.gsl.utils.CheckUtil
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlin.math.abs

class GslSaasPlaybackActByCloudEnjoy : GslSaasPlaybackActivity(R.layout.gsl_saas_playback_cloud_enjoy_activity) {
    companion object {
        /**
         * Module tag used on the buried-point posts for player errors and seeks.
         */
        const val MOD = "playbackCloudEnjoy"
        /**
         * Starts the screen with no extras; everything it shows comes from GslGlobalConfigurator
         * and the playback managers.
         */
        fun  start(context: Context){
            var intent = Intent(context,GslSaasPlaybackActByCloudEnjoy::class.java);
            context.startActivity(intent)
        }
        //纠正播放时间的允许偏差
         const val CORRECT_OFFSET_TIME = 10*1000
    }
    /**
     * Set in initGslPlaybackTimer to the first READY playback of version V2_1; most steps below do
     * nothing while it is null, and onDestroy clears it.
     */
    var playback: IGslPlayback? = null
    /**
     * The setter clears every listener on the old player before attaching this activity's handlers
     * to the new one, so a replaced player can no longer call back here.
     */
    private var player: IGslSaasPlaybackPlayer? = null
        set(value) {
            field?.setOnPreparedListener(null)
            field?.setOnStateChangeListener(null)
            field?.setOnBufferedChangeListener(null)
            field?.setOnPositionChangeListener(null)
            field?.setOnMediaChangeListener(null)
            field?.setOnErrorListener(null)

            field = value

            value?.setOnPreparedListener(this::onPlayerPrepared)
            value?.setOnStateChangeListener(this::onPlayerStateChanged)
            value?.setOnBufferedChangeListener(this::onPlayerBufferedChanged)
            value?.setOnPositionChangeListener(this::onPlayerPositionChanged)
            value?.setOnMediaChangeListener(this::onMediaChanged)
            value?.setOnErrorListener(this::onPlayerError)
        }
    /**
     * Saved in onPause and restored in onResume; because it starts false, the first onResume sets
     * the controller to paused, and playback begins only when onPlayerPrepared turns playing on.
     */
    private var playingOnPause: Boolean = false
    private var currentVideoIndex: Int = 0
    /**
     * The toolbar's finish button simply closes the activity.
     */
    internal val toolbar: GslSaasPlaybackToolbar by lazy {
        GslSaasPlaybackToolbar(findViewById(R.id.layout_widget_top)).apply {
            setOnFinishClickListener(this@GslSaasPlaybackActByCloudEnjoy::onControlFinishClicked)
        }
    }
    /**
     * The bottom bar is hidden when isSeekOperation is false, that is when playbackProgressType is
     * not 0; that is the same case in which correctPlayTime is allowed to run.
     */
    internal val controller: GslSaasPlaybackController by lazy {
        GslSaasPlaybackController(findViewById(R.id.layout_widget)).apply {
            setOnPlayingChangeListener(this@GslSaasPlaybackActByCloudEnjoy::onPlayingChanged)
            setOnSoundClickListener(this@GslSaasPlaybackActByCloudEnjoy::onControlSoundClicked)
            setOnSpeedClickListener(this@GslSaasPlaybackActByCloudEnjoy::onControlSpeedClicked)
            setOnSeekListener(this@GslSaasPlaybackActByCloudEnjoy::onControlSeek)
            hideBottomBar = !isSeekOperation()
        }
    }
    /**
     * The speed panel reads and writes the speed only through getSpeed and setSpeed, so the toast,
     * the label and the player stay in agreement.
     */
    private val speedController: GslSaasPlaybackSpeedController by lazy {
        GslSaasPlaybackSpeedController(findViewById(R.id.layout_widget)).apply {
            speedGetter(this@GslSaasPlaybackActByCloudEnjoy::getSpeed)
            speedSetter(this@GslSaasPlaybackActByCloudEnjoy::setSpeed)
        }
    }
    private val loadingIndicator: GslSaasPlaybackLoadingIndicator by lazy {
        GslSaasPlaybackLoadingIndicator(findViewById(R.id.layout_widget))
    }
    /**
     * Each show call passes its own retry action, so the same indicator can retry the whole load
     * or only the player.
     */
    private val errorIndicator: GslSaasPlaybackErrorIndicator by lazy {
        GslSaasPlaybackErrorIndicator(findViewById(R.id.layout_widget))
    }
    /**
     * Set in initImDataBinding during onCreate, before initData can register the IM handler or
     * rebuild the chat list.
     */
    private lateinit var imDataBinding: GSLIMDataBinding
    /**
     * Drives both the correctPlayTime loop and pointRunnable; onDestroy removes everything posted
     * to it.
     */
    private val handler = Handler()
    /**
     * Created on first access; it is added to the video layout in initViewEvent and bound to
     * plugins in onComplete only when the room is a web-interact room.
     */
    private val webContainer by lazy {
        GSCloudEnjoyWebGroup(this).apply {
            classType = 0
            playType = 2
            setWhiteBoardCallBack(WhiteBoardCallBack(this@GslSaasPlaybackActByCloudEnjoy))
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 开始时显示顶部栏
        toolbar.show()
        //插件注册
        PluginManager.instance.registerPlugin(SignInPlugin())
        // The IM binding must exist before initData, because the IM handler and reloadImView both
        // write to it.
        initImDataBinding()
        initViewEvent()
        initData()
    }

    private fun initDebug() {
    }

    /**
     * Milliseconds since courseStartTime on the server-corrected clock. Example: corrected now
     * 1,000,600,000 and courseStartTime 1,000,000,000 give 600,000, ten minutes in. The result is
     * negative before the course starts.
     */
    private fun getStandardTime():Long{
        var globalInfo = GslGlobalConfigurator.getInstance().globalInfo
        return getOffsetTime() - globalInfo.courseStartTime

    }

    /**
     * Local wall-clock time shifted by the room's remoteTimeOffset, so every client computes the
     * same standard time.
     */
    private fun getOffsetTime():Long{
        return System.currentTimeMillis() + GslRoomManager.getInstance().remoteTimeOffset
    }

    /**
     * Repeating sync check: the first run happens after loopTime and every later run after 5000
     * ms. When seeking is allowed or there is no course start time, it returns before scheduling,
     * so the loop never starts.
     */
    private fun correctPlayTime(loopTime:Long){
        if(isSeekOperation() || GslGlobalConfigurator.getInstance().globalInfo.courseStartTime == 0L) return
        // The next run is scheduled before the checks below, so an early return (negative time,
        // paused, short video) only skips this run and the loop keeps going.
        handler.postDelayed({
            correctPlayTime(5000)
        },loopTime)
        // Example: standard time 600,000, position 585,000, difference 15,000 ≥ 10,000; with
        // duration 3,600,000 the remaining time is well over 10,000, so playback seeks to 600,000.
        var standardTime = getStandardTime()
        if(standardTime<0){
            return
        }
        if(!controller.playing){
            //播放暂停时，不执行
            return
        }
        if((player?.duration?:0)<1000){
            //视频时长很小时，不处理
            return
        }

        // position is on the player's overall timeline, the same scale onControlSeek takes and the
        // duration uses.
        if(abs(standardTime - (player?.position?:0)) < CORRECT_OFFSET_TIME){
            //相差不大时 不需要同步
            return
        }
        if((player?.duration?:0) - (player?.position?:0) < CORRECT_OFFSET_TIME){
            //临近结尾时不同步
            return
        }
        // When the standard time has passed the end, playback jumps to the end and pauses instead
        // of seeking out of range.
        if(standardTime>=(player?.duration?:0)){
            //如果更正后的时间已经超过 最大时长
            onControlSeek((player?.duration?:0))
            controller.playing = false
            return
        }
        GslSaasLog.d("云享回放进度同步：目标进度：${standardTime}|当前视频进度：${player?.position}")
        onControlSeek(standardTime.toInt())
    }
    /**
     * Restores the play state that onPause saved.
     */
    override fun onResume() {
        super.onResume()
        controller.playing = playingOnPause
    }

    override fun onPause() {
        // The state is saved before playback is paused; reversing these two lines would always
        // save false.
        playingOnPause = controller.playing
        // 页面暂停时，播放暂停（仅暂停）
        controller.playing = false
        super.onPause()
    }

    private fun initImDataBinding() {
        findViewById<GSLIMView>(R.id.v_im).layoutStyle = GSLIMView.styleNormal
        // The room id line is built from a localized format string and the room id in the global
        // info.
        imDataBinding = GSLIMDataBinding(this, findViewById(R.id.v_im))
        imDataBinding.imViewModel?.setRoomId(String.format(getString(R.string.gsl_saas_room_id_info), GslGlobalConfigurator.getInstance().globalInfo.roomId.toString()))
    }
    /**
     * True when playbackProgressType is 0: the bottom seek bar is shown and the wall-clock sync in
     * correctPlayTime is skipped.
     */
    internal fun isSeekOperation():Boolean{
        return GslGlobalConfigurator.getInstance().globalInfo.playbackProgressType == 0
    }

    private fun initViewEvent() {
        // One listener instance, with its own GestureDetector, is shared by both video views and
        // the IM focus view, so a tap on any of them toggles the bars in the same way.
        val touchListener = object: View.OnTouchListener {
            val gestureDetector = GestureDetector(this@GslSaasPlaybackActByCloudEnjoy, GestureListener(this@GslSaasPlaybackActByCloudEnjoy))
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // The detector's answer for a down event comes from GestureListener.onDown; a
                // false result lets the touch continue to the view.
                return gestureDetector.onTouchEvent(event!!)
            }
        }

        findViewById<GslVideoView<*>>(R.id.vice_texture).setOnTouchListener(touchListener)
        findViewById<PolyvVideoView>(R.id.polyv_video).setOnTouchListener(touchListener)
        findViewById<View>(R.id.v_im_focus).setOnTouchListener(touchListener)
        // The dialog's play action seeks to the given position and then makes sure playback is
        // running.
        controller.setDialogPlayListener { onClickDialogPlay(it) }

       if(GslRoomManager.getInstance().roomInfo.isWebInteract){
           //interact web
           findViewById<ScaleFrameLayout>(R.id.layout_vice_texture).addView(webContainer)
        }

    }

    /**
     * Registered only after a successful load, so text messages the timer reaches during playback
     * go into the chat list.
     */
    private fun initEvent(){
        playback?.let {
            IGslPlaybackManager.getPlaybackTimer(it).registerImMessageHandler(gslPlaybackImMessageHandler)
        }
    }


    /**
     * Each andThen step starts only after the previous one completes; any error skips the
     * remaining steps and goes to onError, whose retry runs the whole chain again, manager
     * initialization included.
     */
    @SuppressLint("CheckResult")
    internal fun initData() {
        Completable.complete()
            .observeOn(AndroidSchedulers.mainThread())
            .andThen(initGslPlaybackManager())
            .andThen(initGslPlaybackTimer())
            .andThen(initGslSignalManager())
            .andThen(createMainPlayer())
            .andThen(setHdtListData())
            .andThen(setSharedMedia())
             .subscribe(object :CompletableObserver{
                override fun onSubscribe(d: Disposable) {
                    // The loading text appears as soon as the chain is subscribed and stays until
                    // a player state or onError hides it.
                    loadingIndicator.show("正在加载...")
                }

                override fun onComplete() {
                    // Every registered plugin, including the sign-in plugin added in onCreate,
                    // gets PluginParams(2) and its containers; when the toolbar has no gold-coin
                    // view, a new empty FrameLayout is passed instead.
                    PluginManager.instance.plugins.forEach { plugin ->
                        plugin.pluginParentViewIdentifier(
                            this@GslSaasPlaybackActByCloudEnjoy, PluginParams(2), findViewById<FrameLayout>(R.id.plugincontainer),findViewById<FrameLayout>(R.id.plugincontainer_vote_select),toolbar.llGoldCoinView?:FrameLayout(this@GslSaasPlaybackActByCloudEnjoy),findViewById<FrameLayout>(R.id.plugincontainer_sign_in))
                        if (GslRoomManager.getInstance().roomInfo.isWebInteract) {
                            plugin.bindWebContainer(webContainer)
                        }
                    }
                    //注册广播
                    var  filter = IntentFilter("com.aixuexi.saas.plugin.toolbar.hide");
                    // The receiver is registered only after a successful load. onDestroy guards
                    // the unregister with a try, since a failed load leaves it unregistered.
                    // sent only by this app (WebviewPlugin); API 33+ requires the export flag
                    if (android.os.Build.VERSION.SDK_INT >= 33) registerReceiver(pluginReciver, filter, Context.RECEIVER_NOT_EXPORTED) else registerReceiver(pluginReciver,filter);
                    // The IM handler goes onto the timer chosen by this load.
                    initEvent();
                    // Fades out the mask and starts preparing the player.
                    onInitDataComplete()

                    // The first sync check runs one second after loading finishes.
                    correctPlayTime(1000)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    // A missing READY playback shows the uploading image; any other failure shows
                    // the network-error image. Both retry by calling initData again.
                    if (e is GslPlaybackNotReady) {
                        errorIndicator.show(R.mipmap.gsl_saas_img_playback_uploading, e.message) { initData() }
                    } else {
                        errorIndicator.show(R.mipmap.gsl_saas_img_net_error, e.message) { initData() }
                    }
                    loadingIndicator.hide()
                }

            })
        // The progress report starts at once, whether or not loading succeeds, and repeats every 5
        // minutes until onDestroy clears the handler. A retry replaces any pending loop.
        handler.removeCallbacks(pointRunnable)
        // Posting the runnable reports progress right away; the runnable then schedules its own
        // later runs.
        handler.post(pointRunnable)
    }

    /**
     * The mask is removed from its parent once the fade ends; the player is prepared at once,
     * without waiting for the fade.
     */
    private fun onInitDataComplete() {
        //移除遮罩层
        findViewById<View>(R.id.v_loading_mask).animate().alpha(0f)
            .withEndAction {
                // The parent check stops the removal from failing if the mask has already been
                // detached.
                if(findViewById<View>(R.id.v_loading_mask).parent !=null) {
                   var view = findViewById<View>(R.id.v_loading_mask).parent as ViewGroup
                    view.removeView(findViewById<View>(R.id.v_loading_mask))
                }

            }
            .start()
        player?.prepare()
    }


    /**
     * Only text messages reach the chat list; notice and revoke messages are received and ignored.
     */
    private val gslPlaybackImMessageHandler = object : IGslImMessageHandler{
        override fun onImTextMessage(message: GslImTextMessage) {
            imDataBinding.imViewModel?.add(message.convertMessage())
        }
        override fun onImNoticeMessage(message: GslImNoticeMessage) {

        }
        override fun onImNoticeMessageRevoke(message: GslImNoticeMessageRevoke) {

        }

    }

    /**
     * Pairs SCREEN_SHARED_STATUS signals into begin and end ranges by sendTime. Status "1" opens a
     * range only while none is open, and "0" closes it only while one is open. Example: 1 at 1000,
     * 1 at 2000, 0 at 5000 give a single range 1000..5000. A failure here, such as a status that
     * is not a String, fails the chain and goes to onError.
     */
    private fun setSharedMedia()= Completable.fromRunnable {
        playback?.let {
           val messages =  IGslPlaybackManager.getPlaybackTimer(it).playback?.messages
            messages?.let{
                // Cleared first so a retried load does not add the same ranges twice.
                sharedMediaList.clear()
                var data : ScreenSharedData? = null
                messages.forEachIndexed{index,msg->
                    if(msg.type == GslLiveSignalMessageType.SCREEN_SHARED_STATUS){
                        val bodyMap = msg.body.toString().parse(HashMap::class)
                        //1开启 0关闭
                        var state = bodyMap["sharingStatus"] as String
                        if(data==null && state == "1"){
                            //共享屏幕 开始
                            data =  ScreenSharedData(msg.sendTime)
                        }else if(data!= null && state == "0"){
                            //共享屏幕 结束
                            data!!.endTime = msg.sendTime
                            sharedMediaList.add(data!!)
                            data = null
                        }
                    }
                    // This check runs after the message is handled, so a range opened by the very
                    // last signal is still closed.
                    if(index==messages.lastIndex &&data!=null){
                        //最后一个信令 处于打开状态  所以endTime 需要重新赋值
                        data!!.endTime = player?.duration?.toLong()?:Long.MAX_VALUE
                        sharedMediaList.add(data!!)
                        data = null
                    }
                }
                GslSaasLog.d("setSharedMedia:${sharedMediaList.json()}")
            }
        }
    }

    /**
     * Teacher screen-capture media, filled in by createMainPlayer before setHdtListData runs, so
     * the marker times can be mapped onto them.
     */
    var teacherMediaList: List<IGslPlaybackMedia> = emptyList()

    /**
     * 获取互动题 数据
     */
    private fun setHdtListData() = Completable.fromRunnable {


        // Builds one marker per HUDONGTI_INFO or VOTE_INFO signal, in message order. Interaction
        // bodies are parsed with Gson; votes get an empty InteractBean.
        playback?.let{
            val listOri = IGslPlaybackManager.getPlaybackTimer(it).playback?.messages
           val size = listOri?.size?:0
            val listHdt = arrayListOf<HdtPointBean>()
            if(size > 0){
                for (i in 0 until size){

                    if(listOri!=null&&listOri[i]!=null&&listOri[i].type== GslLiveSignalMessageType.HUDONGTI_INFO){
                        var  info = GsonUtils.fromJson<InteractBean>(listOri[i].body, InteractBean::class.java)

                        setHdt(info,listOri,i,listHdt,GslLiveSignalMessageType.HUDONGTI_INFO)

                    }else if(listOri!=null&&listOri[i]!=null&&listOri[i].type== GslLiveSignalMessageType.VOTE_INFO){
                        var  info = InteractBean()
                        setHdt(info,listOri,i,listHdt,GslLiveSignalMessageType.VOTE_INFO)
                    }
                }
                // The controller receives the markers before the logging below, so a failure while
                // logging cannot stop them from being shown.
                controller.hdtList = listHdt
                try {
                    listHdt.forEach{
                        var  type= ""
                        if(it.type == GslLiveSignalMessageType.HUDONGTI_INFO){
                            // The type text is used only in the log line below.
                            type = it.interactBean?.interactType.let {
                                when (it) {
                                    1L ->{
                                        "互动投票"
                                    }
                                    2L ->{
                                        "互动题"
                                    }
                                    3L->{
                                        "红包"

                                    }
                                    else -> ""
                                }
                            }
                        }else{
                            type = "互动投票"
                        }
                        GslSaasLog.d("playbackCloudEnjoy|发生时间:"+(GslTimeUtil.generateTime(it.sendTime))+"|类型："+it.type+"|"+type)

                    }
                }catch (e:Exception){}
            }


        }
    }


    /**
     * Maps a signal's sendTime onto the player's timeline with the gaps between teacher media
     * removed, then moves it one second earlier, or to 0 when that would fall within the first
     * second. Example: media A 10,000..70,000 and B 100,000..160,000, startTimeForBack 10,000,
     * signal at 120,000: the gap is 30,000, so 120,000 − 10,000 − 30,000 − 1,000 = 79,000. A
     * signal outside every media keeps the bean's default sendTime but is still added.
     */
    private fun  setHdt(info:InteractBean,listOri:List<GslSignalMessage<String>>,t:Int,listHdt:ArrayList<HdtPointBean>,type:Int){
        var  pointBean = HdtPointBean()
            pointBean.interactBean = info
        pointBean.type = type
        if(!teacherMediaList.isNullOrEmpty()) {
            val teacherMediaListSize = teacherMediaList.size


            if (teacherMediaListSize > 0) {
                // 累计各段老师媒体之间的间隔时长
                var tempStartTime: Long = 0L

                for (i in 0 until teacherMediaListSize) {
                    val pointaaaa = listOri[t]?.sendTime ?: 0

                    val medias = teacherMediaList[i]
                    val mediasStartTime = medias.relativeStartTime
                    val mediasEndTime = medias.relativeEndTime
                    if (i >= 1 && i < teacherMediaListSize) {
                        // The gap before media i is added before the range test, so a signal
                        // inside media i is shifted by every gap up to and including that one.
                        tempStartTime += (medias.relativeStartTime - teacherMediaList[i - 1].relativeEndTime)
                    }
                    if (i < teacherMediaListSize && pointaaaa >= mediasStartTime && pointaaaa <= mediasEndTime) {
                        //取前一秒的值
                        if (((listOri[t]?.sendTime ?: 0) - startTimeForBack - tempStartTime) <= 1 * 1000) {
                            pointBean.sendTime = 0L
                            break
                        }
                        pointBean.sendTime =
                            ((listOri[t]?.sendTime
                                ?: 0) - startTimeForBack - tempStartTime) - (1 * 1000)
                        break
                    }
                }
            }
        }
        listHdt!!.add(pointBean)
    }

    /**
     * relativeStartTime of the first teacher media; it is the origin used when converting signal
     * times in setHdt, and stays 0 when there is no teacher media.
     */
    var startTimeForBack:Long = 0

    /**
     * Takes only the teacher's VIDEO_SCREEN_CAPTURE media. When the first one has the
     * "video/polyv" mime type, the Polyv view plays them; otherwise the GslVideoView is shown, the
     * Polyv view is hidden, and a player is built only if a playback exists. Assigning player
     * wires its callbacks through the setter.
     */
    private fun createMainPlayer() = Completable.fromRunnable {
        val medias = playback?.let { IGslPlaybackManager.getPlaybackTimer(it)?.playback?.medias?.filter {
            it?.userRole == GslRole.TEACHER && it?.mediaType == GslPlaybackMediaType.VIDEO_SCREEN_CAPTURE
        } }


        val isPolyvPlayer = if (medias != null && medias.isNotEmpty()) {
            startTimeForBack = medias[0].relativeStartTime
            teacherMediaList = medias
            medias[0].mimeType == "video/polyv"
        } else false
        if (isPolyvPlayer) {
            player = IGslSaasPlaybackPlayer.createPolyv(medias ?: emptyList(), findViewById(R.id.polyv_video))
        } else {
            findViewById<GslVideoView<*>>(R.id.vice_texture).visibility = View.VISIBLE
            findViewById<PolyvVideoView>(R.id.polyv_video).visibility = View.GONE
            player = playback?.let { it.playbackVersion }?.let { version ->
                IGslSaasPlaybackPlayer.create(medias
                        ?: emptyList(), findViewById(R.id.vice_texture), null, version)
            }
        }
    }

    /**
     * The Completable finishes when the manager's callback reports back through asGslCallback; the
     * configuration asks for all playback versions.
     */
    private fun initGslPlaybackManager() = Completable.create {
        val config = GslPlaybackConfiguration().apply {
            playbackVersion = PlaybackVersion.playbackVersion_ALL
        }
        IGslPlaybackManager.initialize(it.asGslCallback(), config)
    }

    /**
     * The first READY V2_1 playback is chosen. When none exists, the chain fails with
     * GslPlaybackNotReady; otherwise it completes when the timer's setPlayback callback reports
     * back.
     */
    private fun initGslPlaybackTimer() = Completable.create {
        playback = IGslPlaybackManager.playbackList.firstOrNull { p ->
            PlaybackVersion.playbackVersion_V2_1 == p?.playbackVersion && p?.state == GslPlaybackState.READY }
        val data = playback
        if (data == null) {
            it.onError(GslPlaybackNotReady())
            return@create
        }
        val timer = IGslPlaybackManager.getPlaybackTimer(data)
        timer?.setPlayback(data, it.asGslCallback())
    }

    /**
     * Three stages in order: initialize the signal manager, initialize its transceiver, then
     * connect it. A missing transceiver at either later stage fails the chain with its own
     * message.
     */
    private fun initGslSignalManager() =
            Completable.create {
                IGslSignalManager.initialize(it.asGslCallback())
            }.andThen(Completable.create {
                val transceiver = IGslSignalManager.transceiver
                if (transceiver == null) {
                    it.onError(Throwable("无法初始化信令传输服务"))
                } else {
                    transceiver.initialize(it.asGslCallback())
                }
            }).andThen(Completable.create {
                val transceiver = IGslSignalManager.transceiver
                if (transceiver == null) {
                    it.onError(Throwable("无法连接信令传输服务"))
                } else {
                    transceiver.connect(it.asGslCallback())
                }

            })

    internal fun onControlFinishClicked() {
        finish()
    }

    /**
     * Player errors are reported with errCode 0. The retry here only asks the player to retry; it
     * does not rerun initData.
     */
    internal fun onPlayerError(ex: Exception) {
        ex.printStackTrace()
        GslBuriedPointExpress.post(MOD, "error", "errMsg" to "onPlayerError:${ex.message}", "errCode" to 0)
        errorIndicator.show(R.mipmap.gsl_saas_img_net_error, ex.message
                ?: "网络异常,点击重试") { player?.retry() }
    }

    /**
     * The controller learns the total duration before playing is switched on, and the chat list is
     * rebuilt for the starting position.
     */
    internal fun onPlayerPrepared() {
        controller.duration = player?.duration ?: 0
        controller.playing = true
        reloadImView()
    }

    private fun reloadImView() {
        imDataBinding.imViewModel?.clear()
        // Chat is rebuilt from the last 20 text messages sent up to the current time on the
        // recording's clock (the timer's: main media's relativeStartTime plus the media position),
        // so after a seek it matches the new point in time.
        playback?.let { IGslPlaybackManager.getPlaybackTimer(it).playback }?.
                messages?.filter { it.type == 2020201 && it.sendTime <= (player?.mediaPosition?:0) + (player?.media?.relativeStartTime?:0) }
                ?.takeLast(20)
                ?.forEach {
                    // A message whose body cannot be parsed is skipped by the empty catch and does
                    // not stop the rest.
                    try {
                        val body = it.body?.let { text -> text.parse(GslImTextMessage.Body::class) }
                        // A message without a user counts as role 0, and any code that is not
                        // teacher, assistant or student gets an empty role title.
                        val role = it.user?.role ?: 0
                        val roleTitle = when (role) {
                            GslRole.TEACHER.code -> GSLIMMessage.teacherRoleTitle
                            GslRole.ASSISTANT.code -> GSLIMMessage.assistRoleTitle
                            GslRole.STUDENT.code -> GSLIMMessage.studentRoleTitle
                            else -> ""
                        }
                        val message = GSLIMMessage(it.code, body?.text, it.user?.id, it.user?.name, roleTitle)
                        imDataBinding.imViewModel?.add(message)
                    } catch (ex: Exception) {
                    }
                }
    }

    /**
     * position is on the overall timeline and drives the controller, mediaPosition is within the
     * current media and corrects the timer, and their sum with relativeStartTime is compared with
     * the screen-share ranges, which use the same clock as sendTime.
     */
    internal fun onPlayerPositionChanged(position: Int) {
        playback?.let {
            IGslPlaybackManager.getPlaybackTimer(it).correct((player?.mediaPosition ?: 0).toLong())
            controller.position = position
            checkSharedMediaStart((player?.mediaPosition?:0).toLong() + (player?.media?.relativeStartTime?:0L))
        }
    }
    /**
     * Filled in by setSharedMedia and read on every position change.
     */
    var sharedMediaList : ArrayList<ScreenSharedData> = ArrayList();
    /**
     * Narrows the video area to 75% width while the position is inside a sharing range and
     * restores 100% otherwise. Each value is written only when it differs, so layoutParams are not
     * set again on every position tick. With no ranges the layout stays as it is.
     */
    private fun checkSharedMediaStart(mediaPosition: Long) {
        if (sharedMediaList.isNotEmpty()){

            val shareData = sharedMediaList.find {
                mediaPosition >= it.beginTime && mediaPosition<=it.endTime
            }
            //横向比例 调整视频大小
            val params = findViewById<ScaleFrameLayout>(R.id.layout_vice_texture).layoutParams as
                    ConstraintLayout.LayoutParams
            if(shareData!=null){
                if (params.matchConstraintPercentWidth!=0.75F) {
                    params.matchConstraintPercentWidth = 0.75F
                    findViewById<ScaleFrameLayout>(R.id.layout_vice_texture).layoutParams = params
                }
            }else{
                //恢复原始尺寸
                if (params.matchConstraintPercentWidth!=1F) {
                    params.matchConstraintPercentWidth = 1F
                    findViewById<ScaleFrameLayout>(R.id.layout_vice_texture).layoutParams = params
                }
            }
        }

    }
    /**
     * Buffered progress is passed straight through to the controller's bar.
     */
    internal fun onPlayerBufferedChanged(buffered: Int) {
        controller.buffered = buffered
    }
    /**
     * While buffering, the bars are held visible; READY starts their auto-hide; ENDED pauses,
     * rewinds the controller to 0 and shows both bars. Other states change nothing.
     */
    internal fun onPlayerStateChanged(state: IGslSaasPlaybackPlayer.State) {
        when (state) {
            IGslSaasPlaybackPlayer.State.IDLE -> {
                loadingIndicator.hide()
            }
            IGslSaasPlaybackPlayer.State.BUFFERING -> {
                loadingIndicator.show("正在缓冲...")
                controller.hold()
                toolbar.hold()
            }
            IGslSaasPlaybackPlayer.State.READY -> {
                loadingIndicator.hide()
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
            else -> {
            }
        }
    }
    internal fun onControlSoundClicked() {
        // ADJUST_SAME with FLAG_SHOW_UI only opens the system volume panel and leaves the volume
        // unchanged.
        val am = getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        am?.adjustVolume(AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI)
    }
    internal fun onControlSpeedClicked() {
        speedController.show()
        GslBuriedPointExpress.post("ui", "showSpeedSelectAction")
    }
    /**
     * When the player moves to another media, the timer's main media follows, so the media
     * positions later passed to correct refer to the right one.
     */
    internal fun onMediaChanged(oldIndex: Int, newMedia: IGslPlaybackMedia) {
        playback?.let { IGslPlaybackManager.getPlaybackTimer(it).setMainMedia(newMedia) }
    }
    /**
     * position is on the player's overall timeline. After relativeSeek, the timer is pointed at
     * the player's current media and seeks to its in-media position. The chat is then rebuilt for
     * the new time, and both bars are briefly shown.
     */
    internal fun onControlSeek(position: Int) {
        GslSaasLog.d("playbackCloudEnjoy|onControlSeek:$position")
        player?.run {
            relativeSeek(position)
            player?.media?.let { media ->
                playback?.let {
                    IGslPlaybackManager.getPlaybackTimer(it).setMainMedia(media)
                    IGslPlaybackManager.getPlaybackTimer(it).seek(this.mediaPosition.toLong())
                }
            }
        }
        reloadImView()
        controller.flash()
        toolbar.flash()
        GslBuriedPointExpress.post(MOD, "seek", "seekTime" to position, "totalTime" to controller.duration)
        GslSaasLog.d("playbackCloudEnjoy|mediaIndex:"+player?.mediaIndex)
        GslSaasLog.d("playbackCloudEnjoy|position:"+player?.position)
        GslSaasLog.d("playbackCloudEnjoy|mediaPosition:"+player?.mediaPosition)
        GslSaasLog.d("playbackCloudEnjoy|mediaDuration:"+player?.mediaDuration)
    }
    private fun onClickDialogPlay(seekPos:Int){
        onControlSeek((seekPos))
        // Playing is switched on only when it is off, so a dialog play during playback does not
        // fire the play handler again.
        if(!controller.playing){
            controller.playing = true
        }
    }
    /**
     * An ended player is prepared again before start, so pressing play after the end restarts
     * playback.
     */
    internal fun onPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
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
        GslBuriedPointExpress.post("ui", if (isPlaying) "playbackPlayAction" else "playbackPauseAction")
    }

    internal fun setSpeed(speed: Float) {
        ToastUtils.showShort("已调整为${speed}倍速播放")
        controller.speedInfo = "${speed}X"
        player?.speed = speed
        GslBuriedPointExpress.post("ui", "selectSpeedAction", "speed" to speed)
    }
    internal fun getSpeed(): Float {
        // Returns 0 when no player exists yet.
        return player?.speed?:0f
    }
    /**
     * Releases the player, the playback manager, its timer and the signal manager, then destroys
     * all plugins.
     */
    override fun onDestroy() {
        super.onDestroy()
        player?.recycle()
        IGslPlaybackManager.recycle()
        IGslPlaybackManager.playbackTimer?.recycle()
        IGslSignalManager.recycle()
        //关闭掉全部插件
        PluginManager.instance.destroy()

        playback = null

        // The try covers the case where loading never completed and the receiver was never
        // registered.
        if (!CheckUtil.isEmpty(pluginReciver)) {
            try {
                unregisterReceiver(pluginReciver)
            }catch (e:Exception){
                GslSaasLog.e("unregisterReceiver(pluginReciver)  e!")
                e.printStackTrace()
            }

        }
        GslBuriedPointExpress.post("ui", "closeRoomAction")
        //销毁白板数据
        webContainer?.release()

        // Removing all callbacks stops both the sync loop and the progress report.
        handler.removeCallbacksAndMessages(null)

    }

     /**
      * Any broadcast with the plugin toolbar-hide action hides the top toolbar.
      */
     val pluginReciver = object :BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            toolbar.hide()
        }
    }

    /**
     * Its own type lets onError show the uploading image instead of the network-error one.
     */
    private class GslPlaybackNotReady : GslException("回放生成中")

    /**
     * On a down event while the controller is visible: the controller hides only during playback,
     * the toolbar always hides, and the event is consumed. Otherwise any hidden bar is shown and
     * the event is passed on. Example: when paused with the bars visible, a tap hides only the
     * toolbar.
     */
    private class GestureListener(private val act: GslSaasPlaybackActByCloudEnjoy) : GestureDetector.SimpleOnGestureListener() {
        // 对View的点击进行拦截  对所有的TouchEvent进行拦截
        override fun onDown(e: MotionEvent?): Boolean {
            if (e != null && act.controller.visible) {

                // 当播放时点击时只隐藏控制栏与头部状态栏
                // 当暂停时,只要不点击播放直接点击别的地方显示控制栏
                if (act.controller.playing) {
                    act.controller.hide()
                }
                act.toolbar.hide()

                // 拦截事件传递，不再继续传递事件
                return true
            }
            // 如果控制栏未显示，点击控制栏显示
            if (act.controller!=null&&!act.controller.visible) {
                act.controller.show()
            }
            if(act.toolbar!=null&&!act.toolbar.visible){
                // 显示标题栏
                act.toolbar.show()
            }

            return false
        }
    }

    /**
     * Surface changes of the web view are received and ignored.
     */
    private class WhiteBoardCallBack(private val act: GslSaasPlaybackActByCloudEnjoy) : IWhiteBoardViewCallBack {
        override fun onWebViewSurfaceChange(left: Int, top: Int, right: Int, bottom: Int) {
        }
    }


    /**
     * Posts the controller's position and duration, then schedules itself again five minutes
     * later.
     */
    var pointRunnable: Runnable = object : Runnable {
        override fun run() {
            if (controller == null) return
            // 记录埋点
            GslBuriedPointExpress.post("playback",  "currentProgress", "currentTime" to controller.position, "totalTime" to controller.duration)
            handler.postDelayed(this, 5 * 60 * 1000L)
        }
    }


}
