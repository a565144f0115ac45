/*
 * Runs a student's live classroom screen: it binds the layout, embeds a web whiteboard group and a
 * floating chat view, and wires plugins, room, signal, live-engine and IM managers in a fixed
 * order during onCreate, then checks camera and microphone permission. Manager callbacks push
 * state into the shared GslHomeDataObs model and the toolbar. The presenter mPresent reads the
 * video, sub-video and audio state maps and the views back through the ICloudEnjoyActView getters.
 * Layout-mode and full-screen changes move the student video strip between a front and a back
 * container and tell the web page the new mode. onDestroy clears the maps and tears down the
 * managers registered here.
 */
package com.callerex.gsl.gsl_saas.live

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.GslRole
import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.utils.json
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.bean.PluginParams
import com.callerex.gsl.gsl_saas.databinding.GslSaasActivityLive1v6NewBinding
import com.callerex.gsl.gsl_saas.im.GSLIMDataBinding
import com.callerex.gsl.gsl_saas.im.model.GSLIMMessage
import com.callerex.gsl.gsl_saas.im.model.GslNoticeBean
import com.callerex.gsl.gsl_saas.im.view.GSLIMView
import com.callerex.gsl.gsl_saas.im.view.GSLNoticeView
import com.callerex.gsl.gsl_saas.live.bean.GslHomeDataObs
import com.callerex.gsl.gsl_saas.live.bean.GslStreamConfig
import com.callerex.gsl.gsl_saas.live.bean.UserControlSignal
import com.callerex.gsl.gsl_saas.live.control.IActByCloudEnjoyListener
import com.callerex.gsl.gsl_saas.live.control.ILiveToolBarNewListener
import com.callerex.gsl.gsl_saas.live.control.StuLinkManagerNew
import com.callerex.gsl.gsl_saas.live.control.UIController
import com.callerex.gsl.gsl_saas.live.listener.ICloudEnjoyActView
import com.callerex.gsl.gsl_saas.live.listener.IWhiteBoardViewCallBack
import com.callerex.gsl.gsl_saas.live.present.GSLCloudEnjoyActPresent
import com.callerex.gsl.gsl_saas.live.view.GSCloudEnjoyWebGroup
import com.callerex.gsl.gsl_saas.live.view.GSLLiveToolBarNew
import com.callerex.gsl.gsl_saas.live.view.GslFloatIMView
import com.callerex.gsl.gsl_saas.plugin.PluginManager
import com.callerex.gsl.gsl_saas.plugin.countdown.CountDownPlugin
import com.callerex.gsl.gsl_saas.plugin.signin.SignInPlugin
import com.callerex.gsl.gsl_saas.utils.animateWidth
import com.callerex.gsl.gsl_saas.utils.convert
import com.callerex.gsl.gsl_saas.utils.convertMessage
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.gsl_saas.view.GSLInputSoftWindow
import com.callerex.gsl.gsl_saas.view.GslToastHelper
import com.callerex.gsl.manager.im.IGslImEventHandler
import com.callerex.gsl.manager.im.IGslImManager
import com.callerex.gsl.manager.im.IGslImMessageHandler
import com.callerex.gsl.manager.im.IGslImMuteState
import com.callerex.gsl.manager.im.message.GslImNoticeMessage
import com.callerex.gsl.manager.im.message.GslImNoticeMessageRevoke
import com.callerex.gsl.manager.im.message.GslImTextMessage
import com.callerex.gsl.manager.live.GslLiveManager
import com.callerex.gsl.manager.live.IGsLiveMessageHandler
import com.callerex.gsl.manager.live.IGslLiveEventHandler
import com.callerex.gsl.manager.live.entity.GslStreamState
import com.callerex.gsl.manager.live.enums.GslStreamStateChangeReasonType
import com.callerex.gsl.manager.room.GslRoomManager
import com.callerex.gsl.manager.room.IGslRoomEventHandler
import com.callerex.gsl.manager.room.beans.GslLiveStateCache
import com.callerex.gsl.manager.room.beans.GslSceneBean
import com.callerex.gsl.manager.room.beans.GslTrophyData
import com.callerex.gsl.manager.room.constant.GslRoomState
import com.callerex.gsl.manager.room.entity.GslUser
import com.callerex.gsl.manager.signal.GslSignalMessage
import com.callerex.gsl.manager.signal.GslSignalMessageScope
import com.callerex.gsl.manager.signal.IGslSignalEventHandler
import com.callerex.gsl.manager.signal.IGslSignalManager
import com.callerex.gsl.manager.signal.bean.GsSignalConfigParam
import com.callerex.gsl.service.live.entity.GslAudioEncoderConfiguration
import com.callerex.gsl.service.live.entity.GslLiveNetworkConfiguration
import com.callerex.gsl.service.live.entity.GslVideoEncoderConfiguration
import com.callerex.gsl.service.live.enums.GslLiveAudioMode
import com.callerex.gsl.service.live.enums.GslLiveRoleType
import com.callerex.gsl.service.live.enums.GslLiveStreamType
import com.callerex.gsl.service.live.enums.GslNetworkQosMode
import com.callerex.gsl.service.signal.GslSignalTransceiverState
import com.callerex.gsl.utils.PermissionTest
import com.callerex.gsl.utils.StreamStuckListener
import com.callerex.gsl.utils.StuckReportUtil

import org.json.JSONObject

/**
 * Serves as the click listener of the bound live layout (set in onCreate) and as the view
 * interface that mPresent calls back into, so the state maps and views below are shared with it.
 */
class GSLLiveActivityByCloudEnjoy : GSLLiveBaseActivity(), IActByCloudEnjoyListener, ICloudEnjoyActView {

    companion object {
        /**
         * Module tag passed as the first argument of the buried-point posts from this activity;
         * the permission posts in checkDevice use "system" instead.
         */
        const val MOD = "ui"

    }

    /**
     * Assigned in onCreate by the data-binding inflate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mHomeBind: GslSaasActivityLive1v6NewBinding
    /**
     * Last non-zero measured width of inputLayout, kept so the input panel can be animated back
     * open after it has been collapsed to width 0.
     */
    var inputLayoutWidth = 0
    /**
     * Stays null when the layout has no im_view; every use goes through a safe call, so incoming
     * text messages are then dropped.
     */
    private var imDataBinding: GSLIMDataBinding? = null
    /**
     * Filled from additionalLiveContentType in initView; 1 and 2 pick the loading animation and 1
     * also makes refresh correct the player progress.
     */
    private var mLiveType = 0
    /**
     * Single model shared by the bound layout, the toolbar and the presenter; mute, full-screen,
     * layout mode, tab and input flags all live here.
     */
    internal val mHomeDataObs = GslHomeDataObs()

    /**
     * Per-stream state caches keyed by string id, handed to mPresent through the getters;
     * closeAllStream and onDestroy clear them.
     */
    internal val mVideoStateMap = HashMap<String, GslLiveStateCache>()
    internal val mAudioStateMap = HashMap<String, GslLiveStateCache>()
    internal val mSubVideoStateMap = HashMap<String, GslLiveStateCache>()
    internal var audioCount = 0

    /**
     * Created on first access, which is initPlugin when the room is web-interactive and initView
     * otherwise, so the load-finished callback is attached before the view is used anywhere.
     */
    private val whiteBoardView: GSCloudEnjoyWebGroup by lazy {
        GSCloudEnjoyWebGroup(this).also {
            it.setOnWebLoadFinishedCallBack(
                WebBeforeLoadAction(
                    this
                )
            )
        }
    }
    /**
     * Floating chat view shown in layout modes 1 and 2; initView sizes it to 27% of screen width
     * and 38% of screen height.
     */
    private val floatImView by lazy {
        GslFloatIMView(this)
    }
    /**
     * Null until requestForStuckReportConfig answers, so anything reading it must allow for the
     * config not having arrived yet.
     */
    internal var stuckUtil: StuckReportUtil? = null

    /**
     * Built during field initialization with this activity passed as both constructor arguments.
     */
    internal val mPresent = GSLCloudEnjoyActPresent(this, this)
    /**
     * Set when the whiteboard enters full screen; the exit handler subtracts it to report how long
     * full screen lasted.
     */
    private var fullScreenStartTime = 0L
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the init calls below, because every one of them looks views up with
        // findViewById on this content view.
        mHomeBind = DataBindingUtil.setContentView(this, R.layout.gsl_saas_activity_live_1v6_new)
        mHomeBind.liveSit.setModel(mHomeDataObs)
        mHomeBind.liveSit.setListener(this)
        //初始化插件
        initPlugin()
        //初始化View
        initView()
        //注册房间监听
        registerRoomCallback()
        //初始化信令服务
        initSignal()
        //初始化直播相关
        initLive()
        //初始化IM相关
        initIM()
        //设备检测
        checkDevice()
        //初始化卡顿上报配置
        initStuckConfig()
        // Posted only after all init calls have been made; the asynchronous results arrive later
        // through the registered handlers.
        GslBuriedPointExpress.post(MOD, "entryRoomAction")
    }

    /**
     * Requests the stuck-report settings asynchronously and, on reply, builds the report helper
     * with the returned config and a listener that gets both this activity and the full reply.
     */
    private fun initStuckConfig() {
        GslLiveManager.getInstance().requestForStuckReportConfig {
            stuckUtil = StuckReportUtil().also { st ->
                st.config = it.reportConfig
                st.setOnStreamStuckListener(StuckListener(this, it))
            }
        }
    }


    /**
     * Registers the two plugins and then hands every registered plugin its parent containers; the
     * web container is bound only when the room is web-interactive, which also forces the lazy
     * whiteboard to be created here.
     */
    private fun initPlugin() {
        PluginManager.instance.registerPlugin(SignInPlugin())
        PluginManager.instance.registerPlugin(CountDownPlugin())
        PluginManager.instance.plugins.forEach {
            // Room info is read inside the loop, so each plugin sees the same flag and all or none
            // get the whiteboard bound.
            if (GslRoomManager.getInstance().getRoomInfo().isWebInteract) {
                it.bindWebContainer(whiteBoardView)
            }
            it.pluginParentViewIdentifier(
                this,
                PluginParams(1),
                findViewById(R.id.plugincontainer),
                findViewById(R.id.plugincontainer_vote_select),
                findViewById(R.id.ll_gold_coin),
                findViewById<FrameLayout>(R.id.plugincontainer_sign_in),
                findViewById<FrameLayout>(R.id.plugincontainer_diagnose_plugin)
            )
        }


        // Reports the names of all plugins now registered, including any registered before this
        // activity ran.
        GslBuriedPointExpress.post(MOD, "registerPlugin",
            "plugins" to PluginManager.instance.getAllPluginName())
    }

    /**
     * 检查设备权限
     */
    private fun checkDevice() {
        // Records device info before the permission test.
        GslRoomManager.getInstance().addDeviceInfo(this, null)
        // The result picks one of three dialogs or none; any value other than -2 and -1 is treated
        // as usable and only reported.
        var result = PermissionTest.isDevicePermission(this)
        when (result) {
            -2 -> {
                // This dialog's only button finishes the activity, so the student cannot stay in
                // the room from this branch.
                AlertDialog.Builder(this).setTitle("设备不可用")
                    .setMessage("您的摄像头/麦克风不可用，无法参与连麦，请检查设备是否未获取权限或被占用！").setPositiveButton("确定", {_, _->
                        finish()
                    }).show()
                GslBuriedPointExpress.post("system", "cameraAuthority", "authority" to 1)
            }
            -1 -> {
                // The button opens this app's system settings page and then finishes the activity,
                // so the student re-enters after granting permission.
                AlertDialog.Builder(this).setTitle("没有权限").setMessage("打开摄像头/麦克风权限参与直播学习互动")
                    .setPositiveButton("去开启", { _, _->
                        val intent = Intent()
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        // A "package" URI built from this app's package name is what selects this
                        // app on the details settings screen.
                        val uri = Uri.fromParts("package", packageName, null)
                        intent.data = uri
                        startActivity(intent)
                        finish()
                    }).show()
                GslBuriedPointExpress.post("system", "cameraAuthority", "authority" to 0)
            }
            else -> {
                // Reported with a different authority value from the two dialog branches so the
                // three outcomes can be told apart.
                GslBuriedPointExpress.post("system", "cameraAuthority", "authority" to 3)
            }
        }
    }

    /**
     * Registers a manager-level handler and then initializes the signal manager with client
     * kick-off enabled; the transceiver is only set up once the manager reports it is initialized.
     */
    private fun initSignal() {
        IGslSignalManager.registerEventHandler(object : IGslSignalEventHandler {
            override fun onInitialized() {
                // The transceiver handler is registered before the transceiver is initialized, so
                // events raised during its initialization are delivered.
                IGslSignalManager.transceiver?.registerEventHandler(
                    SignalTransceiverEventHandler()
                )
                //初始化信令服务
                IGslSignalManager.transceiver?.initialize()
            }

            override fun onKickOff() {
                // Local media is shut down before the dialog appears; the dialog cannot be
                // cancelled, so the only way out is its button, which finishes the activity.
                closeAllStream()
                AlertDialog.Builder(this@GSLLiveActivityByCloudEnjoy)
                    .setMessage("账号已在其他设备或终端登录")
                    .setPositiveButton("知道了，关闭此页面") { _, _ ->
                        finish()
                    }.setCancelable(false).show()
            }

            override fun onError(e: GslException) {
            }

            override fun onSendMessageFailure(e: GslException) {
            }
        })
        //信令服务初始化
        IGslSignalManager.initialize(null, GsSignalConfigParam.Builder().enableClientKicked(true).build())
    }

    /**
     * Stops every remote view whose cache entry is marked available, then drops this client to
     * audience and silences local capture; the audio map is left as is.
     */
    private fun closeAllStream(){
        mVideoStateMap.forEach {
            if (it.value.avaiable) {
                GslLiveManager.getInstance().getLiveEngine()
                        ?.stopRemoteView(it.value.liveId)
            }
        }
        mSubVideoStateMap.forEach {
            if (it.value.avaiable) {
                GslLiveManager.getInstance().getLiveEngine()
                        ?.stopRemoteSubStreamView(it.value.liveId)
            }
        }
        // Switching role comes first, then preview, local audio and both local stream mutes are
        // turned off one by one; each call is skipped when there is no engine.
        GslLiveManager.getInstance().getLiveEngine()?.setRole(GslLiveRoleType.LIVE_ROLE_AUDIENCE)
        GslLiveManager.getInstance().getLiveEngine()?.stopPreview()
        GslLiveManager.getInstance().getLiveEngine()?.enableLocalAudio(false)
        GslLiveManager.getInstance().getLiveEngine()?.muteLocalVideoStream(true)
        GslLiveManager.getInstance().getLiveEngine()?.muteLocalAudioStream(true)
        // Clearing after the loops means entries not marked available are discarded without a stop
        // call.
        mVideoStateMap.clear()
        mSubVideoStateMap.clear()
    }
    /**
     * Registers the room event handler and also fetches the current trophy count once for the
     * toolbar.
     */
    private fun registerRoomCallback() {
        GslRoomManager.getInstance().registerRoomEventHandler(object : IGslRoomEventHandler {
            override fun onSubGroupChanged(subGroupId: String?) {
            }

            // The toolbar status is set only for a non-null state, but the model and the analytics
            // post receive the state even when it is null.
            override fun onRoomStateChanged(_new: GslRoomState?) {
                _new?.let {
                    findViewById<GSLLiveToolBarNew>(R.id.gslLiveToolBar).setClassStatus(_new)
                }
                mHomeDataObs.setRoomState(_new)
                when (_new) {
                    /*----------------------------------------房间结束或暂停-----------------------------------*/
                    GslRoomState.ROOM_STATE_END, GslRoomState.ROOM_STATE_SUSPEND -> {
                        // On end or suspend, a whiteboard in full screen is told to leave it, but
                        // only when the class is not media flow; only the end state also releases
                        // the whiteboard.
                        if (!mHomeDataObs.isMediaFlow() && mHomeDataObs.isFullScreen()) {
                            //退出白板全屏
                            whiteBoardView.nativeCallJs("FULL_SCREEN", "isFull", false)
                        }
                        //下课彻底销毁数据
                        if (_new == GslRoomState.ROOM_STATE_END) {
                            whiteBoardView.release()
                        }
                    }
                    GslRoomState.ROOM_STATE_LIVING -> {
                        // A start time of 0 is replaced by local time plus the server offset; for
                        // example a local clock of 1,000,000 and an offset of -2,000 store
                        // 998,000.
                        if (GslRoomManager.getInstance().getRoomInfo().startTime == 0L) {
                            //直播中手动修正开课时间
                            GslRoomManager.getInstance().getRoomInfo().startTime =
                                System.currentTimeMillis() + GslRoomManager.getInstance()
                                    .getRemoteTimeOffset()
                        }
                        // The whiteboard reloads on entering the living state, and a still-running
                        // loading animation from initView is cancelled.
                        whiteBoardView.retry()
                        if (findViewById<LottieAnimationView>(R.id.lottieView).isAnimating) {
                            findViewById<LottieAnimationView>(R.id.lottieView).cancelAnimation()
                        }
                    }
                    else -> {}
                }
                // Posts the state's string form, which is "null" when no state was given.
                GslBuriedPointExpress.post(MOD, "changeRoomState", "stateValue" to _new.toString())
            }

            override fun onUserLogin(user: GslUser?) {
            }

            override fun onUserLogout(user: GslUser?) {

            }

            override fun onLogin() {

            }

            override fun onParentRoomStateChanged(_new: GslRoomState?) {

            }

            override fun onError(e: GslException?) {

            }

            override fun onRoomSceneChanged(_old: String?, _new: String?) {
                // While a platform-change dialog reference exists, scene changes are ignored; that
                // reference is reset to null only in onDestroy.
                if (mChangeLivePlatformDialog != null) return
                _new?.let { mPresent.dealSceneEvent(1, it) }
            }

            override fun onInitialized() {
            }

            override fun onLogout() {
            }
        })

        //奖杯
        mPresent.getTrophyCount {
            it?.let {
                // Updates the toolbar only when the trophy list is non-empty; if none of the
                // entries matches the current user id, the count shown is 0.
                if (it.trophyInfos.isNotEmpty()) {
                    var trophy = it.trophyInfos.find { trophy ->
                        trophy.userId == GslGlobalConfigurator.getInstance().getGlobalInfo()?.userId
                    }
                    findViewById<GSLLiveToolBarNew>(R.id.gslLiveToolBar).setTrophyNum(trophy?.trophyCount ?: 0)
                }
            }
        }
    }

    /**
     * Sets up the toolbar, loading animation, whiteboard callbacks, the two views added to the
     * left container, the toolbar click handlers and the student link manager.
     */
    private fun initView() {
        findViewById<GSLLiveToolBarNew>(R.id.gslLiveToolBar).setHomeData(mHomeDataObs, this)
        mLiveType =
            GslRoomManager.getInstance().getRoomConfigInfo().additionalLiveContentType
        whiteBoardView.classType = mLiveType
        // Outside the living state the class type is stored and types 1 and 2 start a loading
        // animation; the ROOM_STATE_LIVING branch of the room handler cancels it.
        if (GslRoomManager.getInstance().getRoomState() != GslRoomState.ROOM_STATE_LIVING) {
            mHomeDataObs.setClassType(mLiveType)
            if (mLiveType == 1 || mLiveType == 2) {
                findViewById<LottieAnimationView>(R.id.lottieView).setAnimation(if (mLiveType == 1) R.raw.dt_load else R.raw.ai_load)
                findViewById<LottieAnimationView>(R.id.lottieView).playAnimation()
            }
        }
        whiteBoardView.setWhiteBoardCallBack(object : IWhiteBoardViewCallBack {
            override fun onFullScreenStatusChange(isFullScreen: Boolean) {
                // The handler changes views, so its work is posted to the UI thread.
                runOnUiThread {
                    mHomeDataObs.setFullScreen(isFullScreen)
                    whiteBoardView.isFullScreen = isFullScreen
                    // Entering full screen hides the bottom input and floating chat, moves the
                    // student strip to the back container and stamps the start time.
                    if (isFullScreen) {
                        findViewById<GSLLiveToolBarNew>(R.id.gslLiveToolBar).showBottomImInputGroup(false)
                        floatImView.hide()
                        addLinkAreaToBack()
                        fullScreenStartTime = System.currentTimeMillis()
                        GslBuriedPointExpress.post(MOD, "fullScreenOpenAction")
                    } else {
                        // Leaving full screen re-applies the stored layout mode rather than a
                        // fixed one, so the state before full screen comes back; entering at
                        // 10,000 ms and leaving at 16,500 ms posts a duration of 6,500.
                        controlLayoutMode(mHomeDataObs.getLayoutMode())
                        addLinkAreaToFront()
                        var duration = System.currentTimeMillis() - fullScreenStartTime
                        GslBuriedPointExpress.post(MOD, "fullScreenCloseAction", "duration" to duration)
                    }
                }
            }

            override fun onClick() {
                findViewById<GSLLiveToolBarNew>(R.id.gslLiveToolBar).post {
                    // Feeds the toolbar a made-up ACTION_UP at (0, 0), so a tap on the web page
                    // reaches the toolbar the same way a touch on the activity does in
                    // onTouchEvent.
                    findViewById<GSLLiveToolBarNew>(R.id.gslLiveToolBar).onTouchEvent(
                        MotionEvent.obtain(
                            0, 0, MotionEvent.ACTION_UP, 0.toFloat(),
                            0.toFloat(), 0
                        )
                    )
                }
            }
        })
        // The whiteboard's align-progress action restarts the toolbar's refresh countdown.
        whiteBoardView.setLiveToolBarListener(object : ILiveToolBarNewListener {
            override fun onClickAlignProgress() {
                findViewById<GSLLiveToolBarNew>(R.id.gslLiveToolBar).startRefeshCountDown()
            }
        })
        // The whiteboard is added first and the floating chat second, so the chat draws above it
        // in the same container.
        findViewById<FrameLayout>(R.id.sitLeftLiveContainer).addView(
            whiteBoardView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        findViewById<FrameLayout>(R.id.sitLeftLiveContainer).addView(
            floatImView,
            FrameLayout.LayoutParams((ScreenUtils.getScreenWidth() * 0.27).toInt(), (ScreenUtils.getScreenHeight() * 0.38).toInt()).apply {
                //放在右下角
                gravity = Gravity.BOTTOM or Gravity.END
            })

        // Toolbar actions: back finishes, send goes through sendIMMessage, and video or audio
        // toggles only send a room signal.
        findViewById<GSLLiveToolBarNew>(R.id.gslLiveToolBar).setOnItemClickListener(object : GSLLiveToolBarNew.OnItemClickListener {
            override fun onBack() {
                GslBuriedPointExpress.post(MOD, "closeRoomAction", "from" to "button")
                finish()
            }

            override fun onSend(msg: String) {
                sendIMMessage(msg)
            }

            override fun openVideo(open: Boolean) {
                sendMultimediaSignal(open, true)
            }

            override fun openAudio(open: Boolean) {
                sendMultimediaSignal(open, false)
            }

            override fun refesh() {
                // For class type 1 the player progress is corrected and an extra reload event is
                // posted before the page reload that every type gets.
                if (mLiveType == 1) {
                    whiteBoardView.playerView?.correntProgress()
                    GslBuriedPointExpress.post(MOD, "reloadRoomAction")
                }
                whiteBoardView.reload()
                GslBuriedPointExpress.post(MOD, "refresh_click")
            }

        })
        // The initial toolbar status comes from the current room state; later changes arrive
        // through onRoomStateChanged.
        findViewById<GSLLiveToolBarNew>(R.id.gslLiveToolBar).setClassStatus(GslRoomManager.getInstance().getRoomState())
        // The student link manager is given the ll_video_stu strip that addLinkAreaToFront and
        // addLinkAreaToBack later move between containers.
        StuLinkManagerNew.getInstance().init(findViewById(R.id.ll_video_stu), this)
    }

    /**
     * Only sends a room-scope signal; the video and audio buttons are updated later through
     * updateVideoStatus and updateAudioStatus.
     */
    private fun sendMultimediaSignal(open:Boolean,isVideo:Boolean){
        // 信令类型区分视频/音频控制，消息体 0 表示打开，1 表示关闭
        GslSignalMessage<Any>(if (isVideo) 1012111 else 1012112).apply {
            body = UserControlSignal(if (open) 0 else 1)
            scope = GslSignalMessageScope.ROOM
            IGslSignalManager.sendMessage(this)
        }
    }

    /**
     * Non-null from the first platform-change notice until onDestroy; it both prevents a second
     * dialog and makes onRoomSceneChanged ignore scene events.
     */
    internal var mChangeLivePlatformDialog: AlertDialog? = null

    /**
     * Registers the live event handler before init(this), so the initialization callback is not
     * missed; engine setup and join then happen inside that callback.
     */
    internal fun initLive() {
        GslLiveManager.getInstance().registerLiveEventHandler(object : IGslLiveEventHandler {


            override fun onInitialized() {
                // Volume evaluation is enabled and the engine handler registered before join, so
                // the handler is in place for events raised by joining.
                GslLiveManager.getInstance().getLiveEngine()
                    ?.enableAudioVolumeEvaluation(500)
                GslLiveManager.getInstance().getLiveEngine()
                    ?.registerEventHandler(
                        LiveEngineEventHandler(this@GSLLiveActivityByCloudEnjoy)
                    )
                GslLiveManager.getInstance().getLiveEngine()?.join(GslLiveManager.getInstance().getJoinParam())
            }

            override fun onError(error: GslException) {

            }

            override fun onLiveStartChangeLivePlatformByYX() {
                // Shows the dialog, sends scene event 3 with an empty scene bean to the presenter
                // and leaves the engine; a second notice does nothing while the reference is set.
                if (mChangeLivePlatformDialog == null) {
                    mChangeLivePlatformDialog = AlertDialog.Builder(this@GSLLiveActivityByCloudEnjoy)
                        .setTitle("提示")
                        .setMessage("老师正在切换线路，请耐心等待")
                        .setPositiveButton("知道了") { _, _ ->
                            mChangeLivePlatformDialog?.dismiss()
                        }
                        .create()
                    mChangeLivePlatformDialog?.show()
                    mPresent.dealSceneEvent(3, json(GslSceneBean()))
                    GslLiveManager.getInstance().getLiveEngine()?.leave()
                }
            }

            override fun onStreamStateChanged(streamState: GslStreamState, reasonType: GslStreamStateChangeReasonType) {

            }
        })
        // Registers a timeout with the value 10000 whose callback dismisses the dialog; dismissing
        // does not clear the reference.
        GslLiveManager.getInstance().setChangePlatformTimeout(10000) {
            mChangeLivePlatformDialog?.dismiss()
        }
        GslLiveManager.getInstance().init(this)
        GslLiveManager.getInstance().registerMessageHandler(object : IGsLiveMessageHandler {
            override fun onSendTrophyData(trophyData: GslTrophyData) {
                // Unlike the startup fetch, this always updates the toolbar, animating toward the
                // leftContainerFl frame, and shows 0 when the user has no entry.
                val trophyBody = trophyData.trophyInfos.find {
                    it.userId == GslGlobalConfigurator.getInstance().getGlobalInfo()?.userId
                }
                findViewById<GSLLiveToolBarNew>(R.id.gslLiveToolBar).setTrophyNumWithAnim(
                    mHomeDataObs.isFullScreen(),
                    trophyBody?.trophyCount ?: 0,
                    findViewById<FrameLayout>(R.id.leftContainerFl)
                )
            }

            override fun onStopMessage() {

            }

            override fun onAgreeMessage() {

            }

            override fun onInviteMessage() {

            }

            override fun onShowOrHideTrophyList(signal: String) {
                // Passes the signal string on to the web page inside a JSON object under the key
                // "signal".
                whiteBoardView.nativeCallJs("TO_WEB_ACTION_PASS_SIGNAL", JSONObject().put("signal", signal))

            }
        })
    }


    /**
     * Applies video, network and audio encoder settings; non-zero global values win, and the
     * student stream config fills in any global value that is 0.
     */
    internal fun setStreamConfig(dataBean: GslStreamConfig.DataBean?) {
        val bitrate = GslGlobalConfigurator.getInstance().getGlobalInfo()?.videoBitrate ?: 0
        val fps = GslGlobalConfigurator.getInstance().getGlobalInfo()?.videoFps ?: 0
        val resolution = GslGlobalConfigurator.getInstance().getGlobalInfo()?.videoResolution ?: 0
        if (dataBean?.streamConfig?.student != null) {
            val student = dataBean?.streamConfig?.student
            //主流流配置初始化
            val config = GslVideoEncoderConfiguration()
            // Example: global bitrate 0 with student br 800 gives 800, while global 1200 gives
            // 1200; fps and resolution follow the same rule.
            config.bitrate = if(bitrate == 0) student!!.br else bitrate
            config.fps = if(fps == 0) student!!.fr else fps
            config.resolution = config.transResolution(if(resolution == 0) student!!.res else resolution)
            // The minimum bitrate always comes from the student config, with no global override.
            config.miniBitrate = student!!.lbr
            GslLiveManager.getInstance().getLiveEngine()?.setVideoEncoderConfiguration(config)
            //网络配置初始化
            val networkConfiguration = GslLiveNetworkConfiguration()
            // qos 1 picks SMOOTH and 2 picks CLEAR; any other value keeps the default of a new
            // network configuration.
            when(student!!.qos) {
                1 ->
                    networkConfiguration.qosMode = GslNetworkQosMode.SMOOTH
                2 ->
                    networkConfiguration.qosMode = GslNetworkQosMode.CLEAR
                else -> {

                }
            }
            GslLiveManager.getInstance().getLiveEngine()
                ?.setNetworkConfiguration(networkConfiguration)
            // 更新音频编码配置
            val configuration = GslAudioEncoderConfiguration()
            // ap 1, 2 and 3 pick SPEECH, DEFAULT and MUSIC; other values keep the audio
            // configuration's default mode.
            when(student!!.ap) {
                1 ->
                    configuration.audioMode = GslLiveAudioMode.SPEECH
                2 ->
                    configuration.audioMode = GslLiveAudioMode.DEFAULT
                3 ->
                    configuration.audioMode = GslLiveAudioMode.MUSIC
                else -> {

                }
            }
            GslLiveManager.getInstance().getLiveEngine()
                ?.setAudioEncoderConfiguration(configuration)
        } else {
            // Without a student config, only non-zero global values are set and network and audio
            // fall back to freshly built defaults.
            val config = GslVideoEncoderConfiguration()
            if (bitrate != 0)
                config.bitrate = bitrate
            if (fps != 0)
                config.fps = fps
            if (resolution != 0)
                config.resolution = config.transResolution(resolution)

            GslLiveManager.getInstance().getLiveEngine()?.setVideoEncoderConfiguration(config)
            // 更新默认的网络配置
            GslLiveManager.getInstance().getLiveEngine()?.setNetworkConfiguration(
                GslLiveNetworkConfiguration()
            )
            // 更新默认的音频编码配置
            GslLiveManager.getInstance().getLiveEngine()?.setAudioEncoderConfiguration(
                GslAudioEncoderConfiguration()
            )
        }
    }

    /**
     * The view is built first so imDataBinding exists before the manager starts delivering
     * messages.
     */
    private fun initIM() {
        initImView()
        initImManager()
    }

    private fun initImManager() {
        IGslImManager.registerEventHandler(
            object : IGslImEventHandler {
                override fun onError(e: GslException) {
                    GslSaasLog.e("GSLLiveActivity IM收到错误回调:${e}\n")
                }

                override fun onUserMute(userId: String, mute: Boolean) {

                }

                // Stores the room mute flag, which the input, hot-word and private-send clicks
                // check before acting, and shows the matching toast.
                override fun onMute(mute: Boolean, state: IGslImMuteState) {
                    mHomeDataObs.setRoomMute(mute)
                    if (mute) {
                        showMsg(getString(R.string.gsl_saas_teacher_close_im))
                    } else {
                        showMsg(getString(R.string.gsl_saas_teacher_open_im))
                    }
                    GslBuriedPointExpress.post(MOD, "muteRoom", "muteValue" to mute)
                }

                // Copies the manager's current mute state once it is ready, since no onMute may
                // fire for a mute already in place.
                override fun onInitialized() {
                    mHomeDataObs.setRoomMute(IGslImManager.isMute)
                }
            }
        )


        IGslImManager.registerMessageHandler(object : IGslImMessageHandler {
            override fun onImTextMessage(textMessage: GslImTextMessage) {
                // Failures while converting or adding a message are caught and reported, so one
                // bad message does not break later ones.
                try {
                    imDataBinding?.imViewModel?.add(textMessage.convertMessage())
                } catch (e: Exception) {
                    e.printStackTrace()
                    GslBuriedPointExpress.post(MOD, "imDataBindingException", "msg" to e.message)
                }
            }

            // Each new notice raises a toast naming the sender and is added to the notice view.
            override fun onImNoticeMessage(noticeMessage: GslImNoticeMessage) {
                showMsg("${noticeMessage.sendUserName}老师在公告栏发布了一条新消息，请及时查看")
                findViewById<GSLNoticeView>(R.id.notice_view)?.add(noticeMessage.convert())
            }

            // A revoke with no notice id is ignored.
            override fun onImNoticeMessageRevoke(noticeMessageRevoke: GslImNoticeMessageRevoke) {
                noticeMessageRevoke.getNoticeId()
                    ?.let { findViewById<GSLNoticeView>(R.id.notice_view)?.revoke(it) }
            }
        })
        // Handlers are registered before initialize, then past notices are loaded; errors go to
        // ImErrorLogger.
        IGslImManager.initialize()
        IGslImManager.loadNoticeMessage({
            val data = ArrayList<GslNoticeBean>()
            // Copies only id, title, image URL and creation time of each notice before adding the
            // whole list at once.
            it.notices.forEach { body ->
                data.add(GslNoticeBean(body.noticeId, body.title, body.imageUrl, body.createTime))
            }
            findViewById<GSLNoticeView>(R.id.notice_view)?.add(data)
        }, ImErrorLogger)
    }

    /**
     * Creates the IM data binding only when im_view exists, sets the current user id used by
     * GSLIMMessage and fills in the room info text.
     */
    private fun initImView() {
        findViewById<GSLIMView>(R.id.im_view)?.also {
            it.layoutStyle = GSLIMView.styleNormal
            imDataBinding = GSLIMDataBinding(this, it)
            GSLIMMessage.currentUserId = GslGlobalConfigurator.getInstance().getGlobalInfo()?.userId
            it.hideRoomInfo()
        }
        // Safe call: the floating chat is bound only when the binding was created above.
        imDataBinding?.bindFloatImView(floatImView)
        //设置房间信息
        mHomeDataObs.setRoomInfo(
            String.format(
                getString(R.string.gsl_saas_room_id_info),
                GslGlobalConfigurator.getInstance().getGlobalInfo()?.roomId.toString()
            )
        )
    }






    /**
     * Sends only when the signal transceiver is connected and the text is not blank; msg must be
     * non-null, since the !! assertion throws otherwise.
     */
    private fun sendIMMessage(msg: String?) {
        if (IGslSignalManager.transceiver?.state != GslSignalTransceiverState.CONNECTED) {
            showMsg(getString(R.string.gsl_saas_signal_disconnect_error))
            return
        }
        // Trimmed emptiness is checked, so "   " is refused, while the message keeps the untrimmed
        // text.
        if (msg!!.trim().isEmpty()) {
            showMsg(getString(R.string.gsl_saas_im_text_null))
            return
        }
        val message = GslImTextMessage(msg)
        // In private mode the message is user-scoped and addressed to one teacher and to the
        // sender.
        if (mHomeDataObs.isSendPrivate()) {
            message.scope = GslSignalMessageScope.USER
            var teacherId = ""
            GslGlobalConfigurator.getInstance().getGlobalInfo()?.userList?.let {
                // Keeps the last teacher found while iterating the user list; with no teacher the
                // id stays "", giving a receiver list like ["", "u42"].
                it.forEach { entry ->
                    if (entry.value.role == GslRole.TEACHER) {
                        teacherId = entry.value.userId
                    }
                }
            }
            message.receiveUserList = arrayListOf(
                teacherId,
                GslGlobalConfigurator.getInstance().getGlobalInfo()?.userId ?: ""
            )
        }


        IGslImManager.sendImMessage(message)
        GslBuriedPointExpress.post(MOD, "sendMessageAction", "message" to message.toString())

    }

    /**
     * Every touch reaching the activity is forwarded to the toolbar first, then handled normally.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        findViewById<GSLLiveToolBarNew>(R.id.gslLiveToolBar).onTouchEvent(ev)
        return super.onTouchEvent(ev)
    }


    internal fun isAnchor(userId: String): Boolean {
        // Decides by the id's prefix alone: "1100" gives true and "2110" gives false.
        return userId.startsWith("11")
    }

    /**
     * Teacher and anchor use the same prefix test.
     */
    override fun isTeacher(userId: String): Boolean {
        return isAnchor(userId)
    }

    override fun getHomeDataObs(): GslHomeDataObs {
        return mHomeDataObs
    }

    override fun getNoticeView(): GSLNoticeView {
        return findViewById(R.id.notice_view)
    }

    /**
     * Returns the live map itself, so the presenter's changes are visible to closeAllStream and
     * onDestroy.
     */
    override fun getSubVideoStateMap(): HashMap<String, GslLiveStateCache> {
        return mSubVideoStateMap
    }

    override fun getVideoStateMap(): HashMap<String, GslLiveStateCache> {
        return mVideoStateMap
    }

    override fun getAudioStateMap(): HashMap<String, GslLiveStateCache> {
        return mAudioStateMap
    }

    override fun getSubContainer(): ViewGroup {
        return findViewById(R.id.sitLeftLiveContainer)
    }

    override fun getAnchorContainer(): ViewGroup {
        return findViewById(R.id.teaViewLL)
    }

    override fun getWbView(): GSCloudEnjoyWebGroup {
        return whiteBoardView
    }


    /**
     * Toasts go through the helper's queue; onDestroy releases the ones still waiting.
     */
    override fun showMsg(msg: String) {
        GslToastHelper.instance.addToast(this, msg)
    }

    override fun getPointExpress(): GslBuriedPointExpress = GslBuriedPointExpress

    /**
     * Mode 1 hides the IM area and shows the float chat, mode 2 goes full screen with the strip in
     * back, and 3 or any other value restores the normal layout.
     */
    override fun controlLayoutMode(mode: Int) {
        when (mode) {
            1 -> {
                //隐藏IM区域
                addLinkAreaToFront()
                mHomeDataObs.setHideIMArea(true)
                floatImView.show(1)
            }
            2 -> {
                //全屏模式
                addLinkAreaToBack()
                mHomeDataObs.setFullScreen(true)
                floatImView.show(2)
            }
            3 -> {
                addLinkAreaToFront()
                mHomeDataObs.setFullScreen(false)
                mHomeDataObs.setHideIMArea(false)
                floatImView.hide()
            }
            else -> {
                addLinkAreaToFront()
                mHomeDataObs.setFullScreen(false)
                mHomeDataObs.setHideIMArea(false)
                floatImView.hide()
            }
        }
        // The mode is stored after the branch so that leaving whiteboard full screen can re-apply
        // it.
        mHomeDataObs.setLayoutMode(mode)
        mPresent.updateAnchorView(mode)
        // The bottom input shows whenever full screen or a hidden IM area leaves no IM panel, e.g.
        // true for modes 1 and 2 and false for 3.
        findViewById<GSLLiveToolBarNew>(R.id.gslLiveToolBar).showBottomImInputGroup(mHomeDataObs.isFullScreen() || mHomeDataObs.isHideIMArea())
        // The web page is told the same mode number, and the soft keyboard is toggled off
        // afterwards.
        whiteBoardView.nativeCallJs("TO_WEB_EVENT_LAYOUT_MODE", "mode", mode)
        KeyboardUtils.hideSoftInputByToggle(this)

    }

    override fun updateVideoStatus(open: Boolean) {
         findViewById<GSLLiveToolBarNew>(R.id.gslLiveToolBar).updateVideoStatus(open)
    }

    override fun updateAudioStatus(open: Boolean) {
        findViewById<GSLLiveToolBarNew>(R.id.gslLiveToolBar).updateAudioStatus(open)
    }

    override fun displayAudioAndVideoBtn(visible: Boolean) {
        findViewById<GSLLiveToolBarNew>(R.id.gslLiveToolBar).displayAudioAndVideoBtn(visible)
    }


    /**
     * The front group is emptied before adding to the back group, because a view can only have one
     * parent; the childCount check stops a second add.
     */
    private fun addLinkAreaToBack(){
        if (findViewById<FrameLayout>(R.id.frontLinkAreaGroup).childCount > 0) {
            findViewById<FrameLayout>(R.id.frontLinkAreaGroup).removeAllViews()
        }
        if (findViewById<FrameLayout>(R.id.backLinkAreaGroup).childCount <= 0) {
            // Live views are refreshed for the back position only when the presenter has a sub
            // view.
            if (mPresent.subView != null) {
                StuLinkManagerNew.getInstance().refeshAllLiveView(false)
            }
            findViewById<FrameLayout>(R.id.backLinkAreaGroup).addView(mHomeBind.liveSit.llVideoStu)
        }
    }

    /**
     * Mirror of addLinkAreaToBack: empties the back group and adds the strip to the front group,
     * refreshing all live views for the front position each time it moves.
     */
    private fun addLinkAreaToFront(){
        if (findViewById<FrameLayout>(R.id.backLinkAreaGroup).childCount > 0) {
            findViewById<FrameLayout>(R.id.backLinkAreaGroup).removeAllViews()
        }
        if (findViewById<FrameLayout>(R.id.frontLinkAreaGroup).childCount <= 0) {
            StuLinkManagerNew.getInstance().refeshAllLiveView(true)
            findViewById<FrameLayout>(R.id.frontLinkAreaGroup).addView(mHomeBind.liveSit.llVideoStu)
        }
    }

    /**
     * Mute is checked both before opening the input window and again on send, since the teacher
     * can mute while the window is open.
     */
    override fun imInputOnClick(view: View) {
        if (mHomeDataObs.isRoomMute()) {
            showMsg(getString(R.string.gsl_saas_teacher_close_im))
        } else {
            UIController.showInputWindow(
                findViewById(R.id.im_input_tv),
                this,
                object : GSLInputSoftWindow.onClickSendListener {
                    override fun onSend(content: String) {
                        if (mHomeDataObs.isRoomMute()) {
                            showMsg(getString(R.string.gsl_saas_teacher_close_im))
                        } else {
                            sendIMMessage(content)
                            // After a send the stored input text is cleared.
                            mHomeDataObs.setInputText("")
                        }
                    }

                    // On dismiss the typed text is kept as the stored input text, so reopening can
                    // show it again.
                    override fun onSoftDiss(preInputText: String) {
                        mHomeDataObs.setInputText(preInputText)
                    }
                })
        }
    }

    /**
     * Sends the chosen hot-word through the same path as typed text, so connection and blank
     * checks still apply.
     */
    override fun hotWorldOnClick(view: View) {
        if (mHomeDataObs.isRoomMute()) {
            showMsg(getString(R.string.gsl_saas_teacher_close_im))
        } else {
            UIController.showHotWorldDialog(this) { msg ->
                sendIMMessage(msg)
            }
        }
    }

    /**
     * Toggles private mode only while chat is unmuted; sendIMMessage reads this flag when
     * addressing messages.
     */
    override fun sendPrivateOnClick(view: View) {
        if (mHomeDataObs.isRoomMute()) {
            showMsg(getString(R.string.gsl_saas_teacher_close_im))
        } else {
            mHomeDataObs.setSendPrivate(!mHomeDataObs.isSendPrivate())
        }
    }

    override fun controlInputView(view: View) {
        // Only a non-zero width is remembered, because a collapsed panel measures 0 and would
        // otherwise lose the open width.
        if (findViewById<LinearLayout>(R.id.inputLayout).width != 0) {
            inputLayoutWidth = findViewById<LinearLayout>(R.id.inputLayout).width
        }
        // When open, closing slides the floating chat right by the panel width (e.g. 320 px) while
        // the panel shrinks to 0 over 300; opening does the reverse.
        floatImView.animate()
            .translationX(if (mHomeDataObs.getInputClosed()) 0F else inputLayoutWidth.toFloat())
            .setDuration(300)
        findViewById<LinearLayout>(R.id.inputLayout).animateWidth(
            if (mHomeDataObs.getInputClosed()) inputLayoutWidth else 0,
            300
        )
        // The flag flips after both animations have started from the old value.
        mHomeDataObs.setInputClosed(!mHomeDataObs.getInputClosed())
    }

    /**
     * Only flips the model flag; the layout and whiteboard are not told here.
     */
    override fun fullScreenOnClick(view: View) {
        mHomeDataObs.setFullScreen(!mHomeDataObs.isFullScreen())
    }

    override fun imTabOnClick(view: View) {
        if (!mHomeDataObs.isImTabEnable()) {
            return
        }
        // The IM tab is selected only when the clicked view is tab_im; any other view selects the
        // notice tab and scrolls it to the bottom.
        mHomeDataObs.setSelectTabIm(findViewById<TextView>(R.id.tab_im).id == view.id)
        if (!mHomeDataObs.isSelectTabIm()) {
            findViewById<GSLNoticeView>(R.id.notice_view)?.scrollToBottom()
            GslBuriedPointExpress.post(MOD, "boardTabAction")
        } else {
            GslBuriedPointExpress.post(MOD, "imTabAction")
        }
    }

    /**
     * Stops the toolbar timer whenever the activity pauses.
     */
    override fun onPause() {
        super.onPause()
        findViewById<GSLLiveToolBarNew>(R.id.gslLiveToolBar).timerFinish()
    }

    override fun onBackPressed() {
        // The close event is posted after the default back handling.
        super.onBackPressed()
        GslBuriedPointExpress.post(MOD, "closeRoomAction", "from" to "systemBack")
    }

    /**
     * Clears shared state and releases the whiteboard, room, config, toolbar, plugins, student
     * video, IM binding, live, signal and IM managers, toasts and the UI controller.
     */
    override fun onDestroy() {
        super.onDestroy()
        mVideoStateMap.clear()
        mSubVideoStateMap.clear()
        mAudioStateMap.clear()
        whiteBoardView.release()
        // Logout runs before destroy on the room manager.
        GslRoomManager.getInstance().logout()
        GslRoomManager.getInstance().destroy()
        GslGlobalConfigurator.getInstance().release()
        findViewById<GSLLiveToolBarNew>(R.id.gslLiveToolBar)?.unregisterSoftInputChangedListener(this)
        findViewById<GSLLiveToolBarNew>(R.id.gslLiveToolBar)?.release()
        PluginManager.instance.destroy()
        StuLinkManagerNew.destroyStuVideoManager()
        imDataBinding?.destroy()
        GslLiveManager.getInstance().destroy()
        //销毁信令根服务
        IGslSignalManager.recycle()
        IGslImManager.recycle()
        //移除所有等待执行Toast
        GslToastHelper.instance.release()
        GslBuriedPointExpress.post(MOD, "closeRoomAction")
        UIController.release()
        // The dialog is dismissed and dropped last, so no window stays attached to the finished
        // activity.
        mChangeLivePlatformDialog?.dismiss()
        mChangeLivePlatformDialog = null
    }
}
