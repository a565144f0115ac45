/*
 * Runs a student's live classroom screen. On creation it wires the room, signal, live-video and
 * chat managers to callbacks that drive the toolbar, the teacher and presenter views, a row of
 * student tiles and the chat panel, then hands container views to the registered plugins. Room
 * state changes are stored in currentLiveStatus and shown through the placeholder, and that state
 * gates link(). link() makes the student a broadcaster when the teacher agrees or invites, and
 * unLink() undoes it on a stop message, a break, class end or onStop. Teacher and student ids are
 * told apart by the prefix test in isAnchor, which also records the teacher id, and onDestroy
 * tears down the room, live, signal, IM, plugin and student-video managers.
 */
package com.callerex.gsl.gsl_saas.live

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.callerex.gsl.common.GslErrorCode
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.common.config.GslGlobalInfo
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.utils.GslCommonUtils
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.bean.PluginParams
import com.callerex.gsl.gsl_saas.im.GSLIMDataBinding
import com.callerex.gsl.gsl_saas.im.model.GSLIMMessage
import com.callerex.gsl.gsl_saas.im.view.GSLIMView
import com.callerex.gsl.gsl_saas.live.control.StuVideoManager
import com.callerex.gsl.gsl_saas.live.listener.IWhiteBoardViewCallBack
import com.callerex.gsl.gsl_saas.live.view.GSCloudEnjoyWebGroup
import com.callerex.gsl.gsl_saas.live.view.GSLLiveToolBar
import com.callerex.gsl.gsl_saas.plugin.PluginManager
import com.callerex.gsl.gsl_saas.plugin.signin.SignInPlugin
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.gsl_saas.utils.ToastUtil
import com.callerex.gsl.gsl_saas.utils.Tools
import com.callerex.gsl.gsl_saas.utils.convertMessage
import com.callerex.gsl.gsl_saas.view.GslToastHelper
import com.callerex.gsl.manager.im.IGslImEventHandler
import com.callerex.gsl.manager.im.IGslImManager
import com.callerex.gsl.manager.im.IGslImMessageHandler
import com.callerex.gsl.manager.im.IGslImMuteState
import com.callerex.gsl.manager.im.message.GslImNoticeMessage
import com.callerex.gsl.manager.im.message.GslImNoticeMessageRevoke
import com.callerex.gsl.manager.im.message.GslImTextMessage
import com.callerex.gsl.manager.live.GslLiveManager
import com.callerex.gsl.manager.live.GslLiveNetQuality
import com.callerex.gsl.manager.live.IGsLiveMessageHandler
import com.callerex.gsl.manager.live.IGslLiveEventHandler
import com.callerex.gsl.manager.live.entity.GslStreamState
import com.callerex.gsl.manager.live.entity.GslVolumeInfo
import com.callerex.gsl.manager.live.enums.GslStreamStateChangeReasonType
import com.callerex.gsl.manager.room.GslRoomManager
import com.callerex.gsl.manager.room.IGslRoomEventHandler
import com.callerex.gsl.manager.room.constant.GslRoomState
import com.callerex.gsl.manager.room.constant.GslRoomStreamType
import com.callerex.gsl.manager.room.entity.GslRoomInfo
import com.callerex.gsl.manager.room.entity.GslUser
import com.callerex.gsl.manager.signal.IGslSignalEventHandler
import com.callerex.gsl.manager.signal.IGslSignalManager
import com.callerex.gsl.manager.signal.bean.GsSignalConfigParam
import com.callerex.gsl.service.live.entity.GslStatistics
import com.callerex.gsl.service.live.entity.GslVideoEncoderConfiguration
import com.callerex.gsl.service.live.enums.GslLiveConnectionStateType
import com.callerex.gsl.service.live.enums.GslLiveRoleType
import com.callerex.gsl.service.live.enums.GslLiveViewMode
import com.callerex.gsl.service.live.interfaces.IGslLiveEngine
import com.callerex.gsl.service.live.interfaces.IGslLiveEngineEventHandler
import com.callerex.gsl.service.signal.GslSignalTransceiverState
import com.callerex.gsl.service.signal.IGslSignalTransceiverEventHandler
import com.callerex.gsl.utils.PermissionTest

class GSLLiveActivity : GSLLiveBaseActivity() {
    /**
     * Created in initImView and fed by onImTextMessage; while it is still null, the safe call
     * there drops incoming text messages.
     */
    private var imDataBinding: GSLIMDataBinding? = null
    private var imView: GSLIMView? = null
    /**
     * Number of student tiles inflated into ll_video_stu, and the divisor used to size each tile
     * from the row's measured width.
     */
    private val MAX_USER = 6
    /**
     * Set when an agree or invite message triggers link(); onStopMessage subtracts it from the
     * current time to report how long the student stayed on the mic.
     */
    private var startLinkTime: Long = 0

    //是否在前台
    private var isForeground = true
    /**
     * Resolved through GslLiveManager on first access and then cached by lazy, so every later read
     * returns that same engine reference.
     */
    val liveEngine: IGslLiveEngine by lazy { GslLiveManager.getInstance().liveEngine }
    /**
     * Module tag sent with every buried-point event posted from this screen.
     */
    private val MOD = "GSLLiveActivity"
    /**
     * Read once when the activity is constructed; userId, roomId and teaUserId are read from it,
     * and isAnchor writes teaUserId back into it.
     */
    private val mGlobalInfo: GslGlobalInfo = GslGlobalConfigurator.getInstance().globalInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gsl_saas_activity_live)
        // finish() only schedules the activity's end, so onCreate returns right after it. None of
        // the init calls below run when room info is not ready.
        if (!GslRoomManager.getInstance().isRoomInfoNetReady) {
            finish()
            return
        }
        // initView runs first, so StuVideoManager is bound to ll_video_stu and the toolbar
        // listener is set before the managers below start initializing and calling back.
        initView()
        registerRoomCallback()
        initSignal()
        initLive()
        initIM()
        checkDevice()

        // Registered before the loop, so the sign-in plugin receives the containers too; every
        // plugin currently held by the manager gets PluginParams(1) and the same five container
        // views.
        PluginManager.instance.registerPlugin(SignInPlugin())
        PluginManager.instance.plugins.forEach {
            it.pluginParentViewIdentifier(
                this,
                PluginParams(1),
                findViewById(R.id.plugincontainer),
                findViewById(R.id.plugincontainer_vote_select),
                findViewById(R.id.ll_gold_coin),
                findViewById(R.id.plugincontainer_sign_in),
                findViewById(R.id.plugincontainer_diagnose_plugin)
            )
        }
    }

    /**
     * Result of PermissionTest.isDevicePermission. 1 is the only value treated as success, -1 and
     * -2 each open their own dialog, and the value is also copied onto the toolbar.
     */
    var deviceState = 1
    private fun checkDevice() {
        deviceState = PermissionTest.isDevicePermission(this)
        if (deviceState == 1) {
            // Only 1 reports success; any other value reports false together with the raw state in
            // the message.
            GslBuriedPointExpress.post(MOD, "onFinished", Pair("result", true))
        } else {
            GslBuriedPointExpress.post(MOD, "onFinished", Pair("result", false), Pair("message", "deviceState：$deviceState"))
        }
        findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).deviceState = deviceState
        GslRoomManager.getInstance().addDeviceInfo(this, null)
        // For -1 the dialog button opens this app's system details settings page, built from the
        // package URI, and then finishes the screen so it must be reopened afterwards.
        if (deviceState == -1) {
            AlertDialog.Builder(this)
                    .setTitle("没有权限")
                    .setMessage("打开摄像头/麦克风权限参与直播学习互动")
                    .setPositiveButton("去开启") { dialog, which ->
                        val localIntent = Intent()
                        localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        localIntent.setData(Uri.fromParts("package", packageName, null))
                        startActivity(localIntent)
                        finish()
                    }
                    .show()
        } else if (deviceState == -2) {
            AlertDialog.Builder(this)
                    .setTitle("设备不可用")
                    .setMessage("您的摄像头/麦克风不可用，无法参与连麦，请检查设备是否未获取权限或被占用！")
                    .setPositiveButton("确定") { dialog, which ->
                        finish()
                    }
                    .show()
        }
    }

    /**
     * Two-stage start. IGslSignalManager.initialize at the end leads to onInitialized, which
     * registers a transceiver handler and initializes the transceiver. connect is called only from
     * that transceiver's own onInitialized, so it waits until both layers report ready.
     */
    private fun initSignal() {
        IGslSignalManager.registerEventHandler(object : IGslSignalEventHandler {
            override fun onInitialized() {
                IGslSignalManager.transceiver?.registerEventHandler(object : IGslSignalTransceiverEventHandler {
                    override fun onConnectStateChanged(state: GslSignalTransceiverState) {
                    }

                    override fun onInitialized() {
                        IGslSignalManager.transceiver?.connect()
                    }

                    override fun onError(e: GslException) {
                        // Only the reconnect-limit error triggers another reconnect; every other
                        // transceiver error is ignored here.
                        if (e.code == GslErrorCode.GS_ERR_SIGANL_LIMITE_OF_RECONNECT_TIMES) {
                            IGslSignalManager.transceiver?.reconnect()
                        }
                    }
                })
                IGslSignalManager.transceiver?.initialize()
            }

            override fun onError(e: GslException) {}
            // Closes all plugins, stops the teacher's main and sub-stream views and every student
            // view, then shows a dialog that cannot be cancelled and whose only button finishes
            // the screen.
            override fun onKickOff() {
                PluginManager.instance.sendCloseAllPluginMsg()
                // no teacher id yet when the teacher has not joined: nothing to stop then
                mGlobalInfo.teaUserId?.let {
                    liveEngine?.stopRemoteView(it)
                    liveEngine?.stopRemoteSubStreamView(it)
                }
                StuVideoManager.getInstance().stopAllStuRemoteView()
                AlertDialog.Builder(this@GSLLiveActivity)
                        .setMessage("账号已在其他设备或终端登录")
                        .setPositiveButton("知道了，关闭此页面") { _, _ ->
                            finish()
                        }
                        .setCancelable(false)
                        .show()
            }

            override fun onSendMessageFailure(e: GslException) {}
        })
        // Starts the chain handled above. Kick-off handling is switched on through the config
        // builder, and the first argument is passed as null.
        IGslSignalManager.initialize(
            null, GsSignalConfigParam.Builder().enableClientKicked(true).build()
        )
    }

    //region 直播启动流程相关
    private fun registerRoomCallback() {
        GslRoomManager.getInstance().registerRoomEventHandler (object : IGslRoomEventHandler {
            override fun onInitialized() {

            }

            override fun onLogin() {
            }

            override fun onLogout() {
            }

            override fun onUserLogin(user: GslUser) {
            }

            override fun onUserLogout(user: GslUser) {
            }

            override fun onError(error: GslException) {
            }

            /**
             * 直播状态变化的时候回调 ,直播中/等待上课/已下课
             */
            override fun onRoomStateChanged(state: GslRoomState?) {
                // The toolbar and currentLiveStatus change only for a non-null state. The unLink
                // check, setPlaceHolder and the buried point still run for null: setPlaceHolder
                // does nothing then, and the event records "null".
                state?.let {
                    findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).setClassStatus(it)
                }
                GslSaasLog.d(" onRoomStateChanged:$state")
                state?.let { currentLiveStatus = it }
                // Both break and end take the student off the mic whether or not link() ran
                // earlier.
                if (state == GslRoomState.ROOM_STATE_END || state == GslRoomState.ROOM_STATE_SUSPEND) {
                    GslSaasLog.d(" 课间休息或课程结束，主动下麦")
                    unLink()
                }
                setPlaceHolder(state)
                val params = HashMap<String, String>()
                params["stateValue"] = "$state"
                GslBuriedPointExpress.post(MOD, "changeRoomState", params)
            }

            override fun onParentRoomStateChanged(state: GslRoomState) {}
            override fun onRoomSceneChanged(
                oldScene: String,
                newScene: String
            ) {
            }

            override fun onSubGroupChanged(subGroupId: String) {
            }
        })
    }

    /**
     * Maps each room state to whether the placeholder or the video area is visible. On suspend and
     * end it also asks the white-board page to leave full screen, but only in white-board mode, so
     * the lazy board is never created in media mode. Waiting and unknown show the placeholder
     * without setting its tip, so the layout's text or the text from an earlier state stays.
     */
    private fun setPlaceHolder(state: GslRoomState?) {
        GslSaasLog.d(",,，，当前上课状态setPlaceHolder# state:${state}")
        when (state) {
            GslRoomState.ROOM_STATE_SUSPEND -> {
                findViewById<FrameLayout>(R.id.fl_place_holder).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_place_holder_tip).text = "课间休息中"
                findViewById<FrameLayout>(R.id.fl_video_area).visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_video_area).visibility = View.GONE
                if (!isMediaStreamType()) {
                    whiteBoardView.nativeCallJs("FULL_SCREEN", "isFull", false)
                }
            }
            GslRoomState.ROOM_STATE_LIVING -> {
                findViewById<FrameLayout>(R.id.fl_place_holder).visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_video_area).visibility = View.VISIBLE
            }
            GslRoomState.ROOM_STATE_END -> {
                findViewById<FrameLayout>(R.id.fl_place_holder).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_place_holder_tip).text = "本次课程已经结束"
                findViewById<FrameLayout>(R.id.fl_video_area).visibility = View.GONE
                if (!isMediaStreamType()) {
                    whiteBoardView.nativeCallJs("FULL_SCREEN", "isFull", false)
                }
            }
            GslRoomState.ROOM_STATE_WAITING, GslRoomState.ROOM_STATE_UNKONW -> {
                findViewById<FrameLayout>(R.id.fl_place_holder).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fl_video_area).visibility = View.GONE
            }
            else -> { }
        }

    }

    /**
     * 初始化View
     */
    private fun initView() {
        // Posted so that measuredWidth is known after the first layout pass. The height is set to
        // 3/4 of the width, using integer math: 401 px wide gives 1203/4 = 300 px high. The cast
        // requires the parent to be a LinearLayout.
        findViewById<FrameLayout>(R.id.teacherRightLayout).post {
            val teacherWidth = findViewById<FrameLayout>(R.id.teacherRightLayout).measuredWidth
            val teacherHeight = teacherWidth * 3 / 4
            val params = findViewById<FrameLayout>(R.id.teacherRightLayout).layoutParams as LinearLayout.LayoutParams
            params.height = teacherHeight
            params.width = teacherWidth
            findViewById<FrameLayout>(R.id.teacherRightLayout).layoutParams = params
        }

        //H5白板展示
        if (!isMediaStreamType()) {
            findViewById<TextView>(R.id.tvFullScreen).visibility = View.GONE
            whiteBoardView.setWhiteBoardCallBack(object : IWhiteBoardViewCallBack {
                override fun onFullScreenStatusChange(isFullScreen: Boolean) {
                    // Views are touched only on the UI thread, so the switch is posted there.
                    this@GSLLiveActivity.runOnUiThread { switchFullScreen(isFullScreen) }
                }

                override fun onClick() {
                    findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).post {
                        // A tap on the board reaches the toolbar as a synthetic ACTION_UP at
                        // (0,0), the same way onTouchEvent forwards taps outside the bars.
                        findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0F, 0F, 0))
                    }
                }
            })
            findViewById<FrameLayout>(R.id.sitLeftLiveContainer).addView(whiteBoardView, ViewGroup.LayoutParams(-1, -1))
        } else {
            // In media mode, tvFullScreen's selected flag holds the current full-screen state.
            // Each click flips it, switches the layout and then swaps the label to match.
            findViewById<TextView>(R.id.tvFullScreen).isSelected = false
            findViewById<FrameLayout>(R.id.switchFullScreen).setOnClickListener {
                findViewById<TextView>(R.id.tvFullScreen).isSelected = !findViewById<TextView>(R.id.tvFullScreen).isSelected
                switchFullScreen(findViewById<TextView>(R.id.tvFullScreen).isSelected)
                if (findViewById<TextView>(R.id.tvFullScreen).isSelected) {
                    findViewById<TextView>(R.id.tvFullScreen).text = "展\n开"
                } else {
                    findViewById<TextView>(R.id.tvFullScreen).text = "收\n起"
                }
            }
        }

        //直播的标题名字
        findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).setTitle(GslRoomManager.getInstance().roomInfo.name)
        findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).setOnItemClickListener(object : GSLLiveToolBar.OnItemClickListener {
            override fun onBack() {
                finish()
            }

            override fun onSend(msg: String) {
                sendIMMessage(msg)
            }
        })

        GslSaasLog.d("init  roomState:" + GslRoomManager.getInstance().roomState)

        //设置状态
        findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).setClassStatus(GslRoomManager.getInstance().roomState)
        currentLiveStatus = GslRoomManager.getInstance().roomState

        findViewById<LinearLayout>(R.id.ll_video_stu).post {
            val margin = GslCommonUtils.dp2px(this@GSLLiveActivity, 4)
            val measuredWidth = findViewById<LinearLayout>(R.id.ll_video_stu).measuredWidth
            GslSaasLog.d("ll_video_stu ## width:${measuredWidth}")
            // 计算每个学生画面的宽高
            val childWidth = (measuredWidth - margin * (MAX_USER - 1)) / MAX_USER
            val childHeight = childWidth * 3 / 4
            // Icon sizes scale against a tile height of 55. For a 110 px tile, rate is 2.0, which
            // gives 40 px icons with a 10 px right margin and top margins of 8 px and 60 px.
            val rate = childHeight.toFloat() / 55F  //以55为基准
            for (index in 0 until MAX_USER) {
                val stuVideoView = LayoutInflater.from(this@GSLLiveActivity)
                        .inflate(R.layout.gsl_saas_layout_stu_liveview, null) as LinearLayout
                //设置学生视频画面的宽高
                stuVideoView.findViewById<CardView>(R.id.card_stu_live_view).let {
                    val layoutParams = it.layoutParams as LinearLayout.LayoutParams
                    layoutParams.height = childHeight
                    layoutParams.width = childWidth
                    layoutParams.topMargin = GslCommonUtils.dp2px(this@GSLLiveActivity, 8).toInt()
                    layoutParams.bottomMargin = GslCommonUtils.dp2px(this@GSLLiveActivity, 8).toInt()
                    it.layoutParams = layoutParams
                }
                // These params are changed in place and not set back; the tile is not yet
                // attached, so the same object is used when it is added below.
                stuVideoView.findViewById<ImageView>(R.id.iv_stu_operate).let {
                    val params = it.layoutParams as RelativeLayout.LayoutParams
                    val width = (rate * 20).toInt()
                    params.width = width
                    params.height = width
                    params.rightMargin = (rate * 5).toInt()
                    params.topMargin = (rate * 4).toInt()
                }
                stuVideoView.findViewById<ImageView>(R.id.iv_stu_sound).let {
                    val params = it.layoutParams as RelativeLayout.LayoutParams
                    val width = (rate * 20).toInt()
                    params.width = width
                    params.height = width
                    params.rightMargin = (rate * 5).toInt()
                    params.topMargin = (rate * 30).toInt()
                }

                // Tiles start GONE. Each slot is childWidth plus one margin wide and childHeight
                // plus 16 dp high, which covers the card's 8 dp top and bottom margins.
                stuVideoView.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_video_stu).addView(stuVideoView, childWidth + margin, GslCommonUtils.dp2px(this@GSLLiveActivity, 16) + childHeight)
            }

            // Applied again here because this block runs after layout; onRoomStateChanged may have
            // updated currentLiveStatus by then, so the latest value is used.
            setPlaceHolder(currentLiveStatus)
        }
        // Runs immediately, before the posted block above has added any tile, so StuVideoManager
        // receives the row while it is still empty.
        StuVideoManager.getInstance().init(findViewById(R.id.ll_video_stu), this)
    }

    /**
     * Chooses the layout mode. When true, the left container holds a live view for the teacher's
     * sub-stream; when false, it holds the H5 white board. roomInfo is cached lazily, so the mode
     * stays fixed for the activity's lifetime.
     */
    private fun isMediaStreamType(): Boolean {
        return roomInfo.defaultStreamType == GslRoomStreamType.ROOM_STREAM_TYPE_MEDIA
    }

    /**
     * H5白板
     */
    private val whiteBoardView: GSCloudEnjoyWebGroup by lazy { GSCloudEnjoyWebGroup(this) }
    /**
     * Read from the room manager on first access and kept; isMediaStreamType reads
     * defaultStreamType from it.
     */
    private val roomInfo: GslRoomInfo by lazy { GslRoomManager.getInstance().roomInfo }

    private fun initLive() {
        GslLiveManager.getInstance().registerLiveEventHandler(object : IGslLiveEventHandler {
            // Creates the engine's view instances, registers the engine handler, and only then
            // calls join, so the views and the handler are in place before joining.
            override fun onInitialized() {
                // Stays null in white-board mode; onUserSubStreamAvailable reads it only in media
                // mode.
                var leftLiveView: View? = null
                if (isMediaStreamType()) {
                    leftLiveView = liveEngine.newLiveviewInstance(this@GSLLiveActivity)
                    findViewById<FrameLayout>(R.id.sitLeftLiveContainer).removeAllViews()
                    findViewById<FrameLayout>(R.id.sitLeftLiveContainer).addView(leftLiveView)
                }

                val rightLiveView = liveEngine.newLiveviewInstance(this@GSLLiveActivity)
                findViewById<FrameLayout>(R.id.sitRightLiveContainer).removeAllViews()
                findViewById<FrameLayout>(R.id.sitRightLiveContainer).addView(rightLiveView)

                //注册直播引擎事件回调
                liveEngine.registerEventHandler(object : IGslLiveEngineEventHandler {
                    override fun onClientRoleChanged(code: Int, msg: String?) {}

                    override fun onStatistics(statistics: GslStatistics) {}

                    override fun onWaring(errorCode: Int, msg: String?) {}

                    override fun onError(errorCode: Int, msg: String?) {}

                    override fun onConnectionStateChanged(connectionStateType: GslLiveConnectionStateType) {}

                    override fun onJoin(isSuccess: Boolean, errCode: Long) {
                    }

                    override fun onLeave() {
                    }

                    // For a teacher id, the main stream fills rightLiveView. For any other id,
                    // StuVideoManager hands out a tile, the tile's first child receives the
                    // stream, and video is marked off until onUserVideoAvailable reports it. If no
                    // tile is returned, stream setup is skipped.
                    override fun onUserJoined(userId: String?) {
                        runOnUiThread {
                            GslSaasLog.e("newVersion live 用户 进入 userId=$userId：isTeacher:${userId?.isAnchor()}")
                            userId?.let {
                                //老师
                                if (it.isAnchor()) {
                                    liveEngine?.setRemoteViewFillMode(it, GslLiveViewMode.GSL_LIVE_VIEW_MODE_FILL)
                                    liveEngine?.setupRemoteView(it, rightLiveView)
                                } else {
                                    val stu = StuVideoManager.getInstance().onMemberEnter(it)
                                    if (stu != null) {
                                        liveEngine?.setupRemoteView(it, stu.getChildAt(0))
                                    }
                                    StuVideoManager.getInstance().notifyVideoStatusChanged(it, false)
                                }
                            }
                        }

                    }

                    // The main view is stopped for anyone who leaves. For the teacher, the mute
                    // overlay is shown; for a student, the tile is released.
                    override fun onUserOffline(userId: String?) {
                        runOnUiThread {
                            GslSaasLog.e("用户 离开 userId=$userId ,,isTeacher?${userId?.isAnchor()}")
                            userId?.let {
                                liveEngine.stopRemoteView(it)
                                if (it.isAnchor()) {
                                    findViewById<LinearLayout>(R.id.teacherMute).visibility = View.VISIBLE
                                } else {
                                    StuVideoManager.getInstance().onMemberLeave(it)
                                }
                            }
                        }
                    }

                    override fun onFirstVideoFrame(userId: String?, streamType: Int, width: Int, height: Int) {}

                    // Only the teacher's entry counts: the first remote whose id passes isAnchor.
                    // (userId + "") turns a null id into "null", which fails the prefix test.
                    // Quality 1 maps to GOOD, 2–3 to POOR, 4–6 to BAD, and anything else, or no
                    // teacher entry, to NONE; for example, quality 5 shows BAD.
                    override fun onNetworkQuality(localQuality: GslLiveNetQuality?, remoteQuality: MutableList<GslLiveNetQuality>?) = runOnUiThread {
                        val teacherNetInfo = remoteQuality?.firstOrNull {
                            (it.userId + "").isAnchor()
                        }
                        if (teacherNetInfo != null) {
                            when (teacherNetInfo.quality) {
                                1 -> findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).setNetworkQuality(GSLLiveToolBar.NetworkQuality.GOOD)
                                2, 3 -> findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).setNetworkQuality(GSLLiveToolBar.NetworkQuality.POOR)
                                4, 5, 6 -> findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).setNetworkQuality(GSLLiveToolBar.NetworkQuality.BAD)
                                0 -> findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).setNetworkQuality(GSLLiveToolBar.NetworkQuality.NONE)
                                else -> findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).setNetworkQuality(GSLLiveToolBar.NetworkQuality.NONE)
                            }
                        } else {
                            findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).setNetworkQuality(GSLLiveToolBar.NetworkQuality.NONE)
                        }
                    }

                    override fun onUserVoiceVolume(userVolumes: MutableList<GslVolumeInfo>?) {

                    }

                    // Used only in media mode. The teacher's sub-stream is fitted into
                    // leftLiveView when it becomes available and stopped when it does not; student
                    // sub-streams are ignored.
                    override fun onUserSubStreamAvailable(userId: String?, available: Boolean) {
                        if (isMediaStreamType()) {
                            if ((userId + "").isAnchor()) {
                                if (available) {
                                    liveEngine?.setRemoteSubStreamViewFillMode(userId, GslLiveViewMode.GSL_LIVE_VIEW_MODE_FIT)
                                    liveEngine?.setupRemoteSubStreamView(userId!!, leftLiveView)
                                } else {
                                    liveEngine?.stopRemoteSubStreamView(userId!!)
                                }
                            }
                        }
                    }

                    // For the teacher, this toggles the mute overlay and attaches or stops the
                    // main view. For a student, becoming available claims a tile exactly as
                    // onUserJoined does, and the tile's video state is updated in both cases.
                    override fun onUserVideoAvailable(userId: String?, available: Boolean) {
                        GslSaasLog.e("onUserVideoAvailable userId=$userId;isSelf=;available=$available")
                        this@GSLLiveActivity.runOnUiThread {
                            userId?.let {
                                //老师
                                if (it.isAnchor()) {
                                    if (available) {
                                        findViewById<LinearLayout>(R.id.teacherMute).visibility = View.GONE
                                        liveEngine?.setRemoteViewFillMode(it, GslLiveViewMode.GSL_LIVE_VIEW_MODE_FILL)
                                        liveEngine?.setupRemoteView(it, rightLiveView)
                                    } else {
                                        findViewById<LinearLayout>(R.id.teacherMute).visibility = View.VISIBLE
                                        liveEngine?.stopRemoteView(it)
                                    }
                                }
                            }
                            userId?.let {
                                //学生
                                if (!it.isAnchor()) {
                                    if (available) {
                                        val stu = StuVideoManager.getInstance().onMemberEnter(it)
                                        if (stu != null) {
                                            liveEngine?.setupRemoteView(it, stu.getChildAt(0))
                                        }
                                    }
                                    StuVideoManager.getInstance().notifyVideoStatusChanged(it, available)
                                }
                            }
                        }
                    }

                    // Audio state is passed to StuVideoManager for every non-null user id, the
                    // teacher included.
                    override fun onUserAudioAvailable(userId: String?, available: Boolean) {
                        runOnUiThread {
                            GslSaasLog.e("（new）音 频流变化 userId=${userId};是否可用=$available")
                            userId?.let {
                                StuVideoManager.getInstance().notifyAudioStatusChanged(it, available)
                            }
                        }
                    }
                })
                liveEngine?.join(GslLiveManager.getInstance().joinParam)
            }

            override fun onError(error: GslException) {}

            override fun onLiveStartChangeLivePlatform() {

            }

            override fun onLiveFinishChangeLivePlatform(roomId: Int, userId: String) {
            }

            // Changes caused by the parent room are ignored. Otherwise the teacher's switches for
            // this student are applied to the local streams and to the student's own tile. For
            // example, enableAudio=true with enableVideo=false keeps the mic live, stops sending
            // video and shows the own tile with video off.
            override fun onStreamStateChanged(streamState: GslStreamState, reasonType: GslStreamStateChangeReasonType) {
                if (reasonType == GslStreamStateChangeReasonType.STREAM_STATE_CHANGED_BY_PARENT_ROOM) {
                    return
                }
                GslSaasLog.d(" 老师通知学生-->onStreamStateChanged：${streamState?.enableAudio}")
                streamState?.let {
                    val enableAudio: Boolean = it.enableAudio
                    GslSaasLog.d(" 老师通知学生-->enableVideo：${it.enableAudio}")
                    liveEngine?.muteLocalAudioStream(!enableAudio)
                }

                streamState?.let {
                    val enableVideo: Boolean = it.enableVideo
                    GslSaasLog.d(" 老师通知学生-->enableVideo：${it.enableVideo}")
                    liveEngine?.muteLocalVideoStream(!enableVideo)
                }
                StuVideoManager.getInstance().updateSwitchStatus(streamState, mGlobalInfo.userId)
                streamState?.let {
                    StuVideoManager.getInstance().notifyVideoStatusChanged(mGlobalInfo.userId, it.enableVideo)
                    StuVideoManager.getInstance().notifyAudioStatusChanged(mGlobalInfo.userId, it.enableAudio)
                }
            }

            override fun onLiveSubGroupResourceChanged() {
            }

        })
        // The handler above is registered first and init is called afterwards, so onInitialized
        // has a receiver when init reports ready.
        GslLiveManager.getInstance().init(this)
        GslLiveManager.getInstance().registerMessageHandler(object : IGsLiveMessageHandler {
            // Ignored while the app is in the background. Otherwise the student links, and the
            // time since the toolbar's sendApplyMessageTime is reported as the wait from raising a
            // hand to being agreed.
            override fun onAgreeMessage() {
                GslSaasLog.e("new 老师同意上麦回调：appIsForegroud：" + Tools.appIsForegroud(this@GSLLiveActivity))
                if (!Tools.appIsForegroud(this@GSLLiveActivity)) {
                    return
                }
                link()

                val duration = System.currentTimeMillis() - findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).sendApplyMessageTime
                // 埋点：学生收到老师同意上麦指令耗时，从点举手到被老师同意
                GslBuriedPointExpress.post(MOD, "onApplyAgreeMessage", Pair("duration", duration))

                startLinkTime = System.currentTimeMillis()
            }

            override fun onStopMessage() {
                GslSaasLog.e("new 老师 把我下麦（T下去）回调")
                unLink()
                //埋点(学生下麦）
                val duration = System.currentTimeMillis() - startLinkTime
                GslBuriedPointExpress.post(MOD, "onStopMessage", Pair("duration", duration))
            }

            // The event is posted before the foreground check, so invites are counted even when
            // they are ignored.
            override fun onInviteMessage() {
                GslBuriedPointExpress.post(MOD, "onInviteMessage")
                GslSaasLog.e("new  收到老师连麦邀请，开始连麦 appIsForegroud：" + Tools.appIsForegroud(this@GSLLiveActivity))
                if (!Tools.appIsForegroud(this@GSLLiveActivity)) {
                    return
                }
                link()
                startLinkTime = System.currentTimeMillis()

            }
        })
    }

    /**
     * Resets the toolbar's hand status, stops publishing and drops to the audience role; the own
     * tile is released only when userId is known. Called from the stop message, from break or end,
     * and from onStop while the room is living.
     */
    private fun unLink() {
        onLineStatus(false)
        liveEngine?.unPublish()
        liveEngine?.setRole(GslLiveRoleType.LIVE_ROLE_AUDIENCE)
        GslSaasLog.d("unLink #uid:" + mGlobalInfo.userId)
        if (mGlobalInfo.userId == null) {
            return
        }
        StuVideoManager.getInstance().onMemberLeave(mGlobalInfo.userId)
    }

    /**
     * 开启视频
     * 开启音频
     * 推流
     */
    private fun link() {
        if (!isForeground) {
            return
        }
        GslSaasLog.d("link  ---->currentLiveStatus:" + currentLiveStatus)
        if (currentLiveStatus != GslRoomState.ROOM_STATE_LIVING) {
            return
        }
        val stu = StuVideoManager.getInstance().onMemberEnter(mGlobalInfo.userId)
        val localView = stu?.getChildAt(0)
        //设置分辨率 帧率
        liveEngine?.setVideoEncoderConfiguration(GslVideoEncoderConfiguration())
        //设置角色
        liveEngine?.setRole(GslLiveRoleType.LIVE_ROLE_BROADCASTER)

        liveEngine?.startPreview(true, localView)
        liveEngine.enableLocalAudio(true)
        liveEngine.muteLocalAudioStream(false)
        liveEngine.muteLocalVideoStream(false)
        if (localView != null) {
            StuVideoManager.getInstance().notifyVideoStatusChanged(mGlobalInfo.userId, true)
            StuVideoManager.getInstance().notifyAudioStatusChanged(mGlobalInfo.userId, true)
            onLineStatus(true)
        }
    }
    //endregion 直播启动流程相关

    //region 聊天流程相关
    private fun initIM() {
        initImManager()
        initImView()
    }

    private fun initImManager() {
        IGslImManager.registerEventHandler(object : IGslImEventHandler {
            override fun onInitialized() {
                // The toolbar takes the manager's mute flag once, at initialization; onMute keeps
                // it in sync afterwards.
                findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).isMute = IGslImManager.isMute
            }

            override fun onError(e: GslException) {
                GslSaasLog.e("GSLLiveActivity IM收到错误回调:" + e.toString() + "\n")
            }

            // Each change updates the toolbar, shows a centered toast with the matching closed or
            // opened text, and posts the new value.
            override fun onMute(mute: Boolean, state: IGslImMuteState) {
                findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).isMute = mute
                if (mute) {
                    val tips = getString(R.string.gsl_saas_teacher_close_im)
                    ToastUtil.toastCenter(this@GSLLiveActivity, tips)
                } else {
                    val tips = getString(R.string.gsl_saas_teacher_open_im)
                    ToastUtil.toastCenter(this@GSLLiveActivity, tips)
                }
                val params = HashMap<String, String>()
                params["muteValue"] = mute.toString()
                GslBuriedPointExpress.post(MOD, "muteRoom", params)
            }

            override fun onUserMute(userId: String, mute: Boolean) {

            }
        })
        IGslImManager.registerMessageHandler(object : IGslImMessageHandler {
            override fun onImNoticeMessage(message: GslImNoticeMessage) {

            }

            override fun onImNoticeMessageRevoke(message: GslImNoticeMessageRevoke) {

            }

            // Any exception from converting or adding the message is caught and the message is
            // dropped. The failure is posted with its text, or a fixed fallback when the exception
            // has no message.
            override fun onImTextMessage(message: GslImTextMessage) {
                try {
                    imDataBinding?.imViewModel?.add(message.convertMessage())
                } catch (e: Exception) {
                    e.printStackTrace()
                    var tempParams = HashMap<String, String>()
                    tempParams["msg"] = e.message ?: "exception is null"
                    GslBuriedPointExpress.post(MOD, "imDataBindingException", tempParams)
                }
            }
        })
        // Called after both handlers are registered, so callbacks raised during initialization
        // have receivers.
        IGslImManager.initialize()
    }

    /**
     * The view fills imContainer. currentUserId is set through the class name, so it is a
     * class-level value and not stored per view. The room id is formatted into a string resource
     * for display.
     */
    private fun initImView() {
        imView = GSLIMView(this)
        if (imView != null) {
            imView!!.layoutStyle = GSLIMView.styleNormal
            imView!!.layoutParams = LinearLayout.LayoutParams(-1, -1)
            val imContainer = findViewById<LinearLayout>(R.id.imContainer)
            imContainer.addView(imView)
            imDataBinding = GSLIMDataBinding(this, imView!!)
            GSLIMMessage.currentUserId = mGlobalInfo.userId
            imDataBinding?.imViewModel?.setRoomId(String.format(getString(R.string.gsl_saas_room_id_info), mGlobalInfo.roomId.toString()))
        }
    }

    /**
     * Checked in order: the transceiver must be CONNECTED, and a null transceiver fails this check
     * too; then the text must not be blank, so "   " gets the empty-text toast. The untrimmed text
     * is what gets sent.
     */
    private fun sendIMMessage(msg: String) {
        if (IGslSignalManager.transceiver?.state != GslSignalTransceiverState.CONNECTED) {
            ToastUtil.toastCenter(this, getString(R.string.gsl_saas_signal_disconnect_error))
            return
        }

        if (msg.trim().isEmpty()) {
            ToastUtil.toastCenter(this, getString(R.string.gsl_saas_im_text_null))
            return
        }

        val message = GslImTextMessage(msg)
        IGslImManager.sendImMessage(message)
    }
    //endregion 聊天流程相关

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Touches outside the top bar, bottom bar and full-screen switch are forwarded to the
        // toolbar, and the result of super is returned in every case.
        if (!Tools.isInView(ev, findViewById(R.id.topBar))
                && !Tools.isInView(ev, findViewById(R.id.bottomBar))
                && !Tools.isInView(ev, findViewById(R.id.switchFullScreen))) {
            findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).onTouchEvent(ev)
        }
        return super.onTouchEvent(ev)
    }

    //region 设置全屏
    private fun switchFullScreen(isFullScreen: Boolean) {
        findViewById<LinearLayout>(R.id.rightLayout).visibility = if (isFullScreen) View.GONE else View.VISIBLE
        findViewById<View>(R.id.view_divider).visibility = if (isFullScreen) View.GONE else View.VISIBLE
        if (currentLiveStatus == GslRoomState.ROOM_STATE_LIVING) {
            findViewById<FrameLayout>(R.id.fl_video_area)?.visibility = if (isFullScreen) View.GONE else View.VISIBLE
        }
        findViewById<FrameLayout>(R.id.fl_network_placeholder)?.visibility = if (isFullScreen) View.GONE else View.VISIBLE
        findViewById<FrameLayout>(R.id.fl_coin_placeholder)?.visibility = if (isFullScreen) View.GONE else View.VISIBLE

        // fullScreenOpenTime is set on open and subtracted on close to report how long full screen
        // lasted.
        if (isFullScreen) {
            GslBuriedPointExpress.post(MOD, "onFullScreenOpen")
            fullScreenOpenTime = System.currentTimeMillis()
        } else {
            val duration = System.currentTimeMillis() - fullScreenOpenTime
            GslBuriedPointExpress.post(MOD, "onFullScreenClose", Pair("duration", duration))
        }
    }

    /**
     * Written only when full screen opens, and read when it closes.
     */
    var fullScreenOpenTime: Long = 0
    //endregion


    private fun String.isAnchor(): Boolean {
        if (this.startsWith("11")) {
            mGlobalInfo.teaUserId = this
        }
        return this.startsWith("11")
    }

    /**
     * This also runs after the early finish() in onCreate, so every teardown call below has to
     * cope with managers that were never initialized. Clearing StuVideoManager's handler is
     * wrapped in try/catch so that a failure there does not stop the rest of the teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            StuVideoManager.getInstance().getHandler()?.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        imDataBinding?.destroy()
        GslRoomManager.getInstance().logout()
        GslRoomManager.getInstance().destroy()
        GslLiveManager.getInstance().liveEngine?.leave()
        GslLiveManager.getInstance().destroy()
        IGslSignalManager.recycle()
        IGslImManager.recycle()
        GslGlobalConfigurator.getInstance().release()
        findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar)?.unregisterSoftInputChangedListener(this)
        findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar)?.releaseCountDown()
        PluginManager.instance.destroy()
        StuVideoManager.destroyStuVideoManager()
        GslToastHelper.instance.release()
    }


    /**
     * The toolbar hand status is 2 while linked and 0 otherwise.
     */
    fun onLineStatus(isLined: Boolean) {
        findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).setHandStatus(if (isLined) 2 else 0)
    }

    override fun onStart() {
        super.onStart()
        isForeground = true
    }

    /**
     * Going to the background while living takes the student off the mic, and isForeground blocks
     * link() until onStart runs again.
     */
    override fun onStop() {
        super.onStop()
        isForeground = false
        GslSaasLog.d("----->onStop ,,currentLiveStatus" + currentLiveStatus)
        if (currentLiveStatus == GslRoomState.ROOM_STATE_LIVING) {
            unLink()
        }
    }

    /**
     * Set from the room manager in initView and then by onRoomStateChanged; read by link,
     * switchFullScreen, onStop and the posted setPlaceHolder call.
     */
    private var currentLiveStatus: GslRoomState = GslRoomState.ROOM_STATE_UNKONW

    data class DeviceTestMsg(
        var result: Int,
        var message: String
    )

    data class GetDeviceTestMsg(
        var checkAll: Int,
        var userIds: String
    )
}
