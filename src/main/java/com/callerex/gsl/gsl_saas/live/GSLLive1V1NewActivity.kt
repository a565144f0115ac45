/*
 * Runs a one-to-one live class screen for a student. It shows the teacher's and student's video, a
 * whiteboard web view, a chat panel and a toolbar, and keeps them in step with room, live, signal
 * and IM callbacks. onCreate refuses entry when another online student is already in the room;
 * otherwise, inside checkPermiss, it registers the room handler, builds the views and starts the
 * IM, signal and live managers in that order. The live path goes liveManager.init, then the
 * manager's onInitialized creates both video views, registers the engine handler and joins; onJoin
 * and later room state changes decide whether the student previews, publishes or sees a state
 * mask. startPublish and stopPublish serve both paths and read the audio and video flags from
 * liveManager.streamState.
 */
package com.callerex.gsl.gsl_saas.live

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.callerex.gsl.common.GslErrorCode
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.GslRole
import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.im.GSLIMDataBinding
import com.callerex.gsl.gsl_saas.im.model.GSLIMMessage
import com.callerex.gsl.gsl_saas.im.view.GSLIMView
import com.callerex.gsl.gsl_saas.live.listener.IWhiteBoardViewCallBack
import com.callerex.gsl.gsl_saas.live.view.GSCloudEnjoyWebGroup
import com.callerex.gsl.gsl_saas.live.view.GSLLiveToolBar
import com.callerex.gsl.gsl_saas.utils.ToastUtil
import com.callerex.gsl.gsl_saas.utils.convertMessage
import com.callerex.gsl.manager.im.IGslImEventHandler
import com.callerex.gsl.manager.im.IGslImManager
import com.callerex.gsl.manager.im.IGslImMessageHandler
import com.callerex.gsl.manager.im.IGslImMuteState
import com.callerex.gsl.manager.im.message.GslImNoticeMessage
import com.callerex.gsl.manager.im.message.GslImNoticeMessageRevoke
import com.callerex.gsl.manager.im.message.GslImTextMessage
import com.callerex.gsl.manager.live.GslLiveManager
import com.callerex.gsl.manager.live.GslLiveNetQuality
import com.callerex.gsl.manager.live.IGslLiveEventHandler
import com.callerex.gsl.manager.live.entity.GslStreamState
import com.callerex.gsl.manager.live.entity.GslVolumeInfo
import com.callerex.gsl.manager.live.enums.GslStreamStateChangeReasonType
import com.callerex.gsl.manager.room.GslRoomManager
import com.callerex.gsl.manager.room.IGslRoomEventHandler
import com.callerex.gsl.manager.room.constant.GslRoomState
import com.callerex.gsl.manager.room.constant.GslUserState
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

class GSLLive1V1NewActivity : GSLLiveBaseActivity() {

    /**
     * Module tag passed to GslBuriedPointExpress.post when an incoming text message cannot be
     * converted or added to the chat list.
     */
    private val MOD = "GSLLive1V1NewActivity"

    /**
     * Resolved on first access, so the engine is only fetched from the live manager when a
     * callback or method here first needs it.
     */
    internal val liveEngine: IGslLiveEngine by lazy { GslLiveManager.getInstance().liveEngine }

    private val liveManager by lazy { GslLiveManager.getInstance() }

    internal val roomManager by lazy { GslRoomManager.getInstance() }

    private val globalConfigurator by lazy { GslGlobalConfigurator.getInstance() }

    private lateinit var imView: GSLIMView

    /**
     * Built on first access with classType 0 and shared by the room state callback, initView and
     * onDestroy.
     */
    private val whiteBoardView by lazy { GSCloudEnjoyWebGroup(this).also { it.classType = 0 } }

    /**
     * Assigned only in initImView; the text message handler and onDestroy both read it, so neither
     * may run before initIM has run.
     */
    private lateinit var imDataBinding: GSLIMDataBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gsl_saas_live_activity_1v1)
        // When another student is online, checkHaveOtherUser has already logged out and shown a
        // closing dialog, so none of the setup below runs.
        if (checkHaveOtherUser()) return
        // Setup runs only inside the permission callback, and initLive comes last: its
        // liveManager.init call is what leads to join and publishing, by which time the room
        // handler, toolbar, whiteboard and IM view are already in place.
        checkPermiss {
            registerRoomEventCallback()

            initView()
            initIM()
            initSignal()
            initLive()
        }
    }

    //把触摸事件转发给工具栏
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The toolbar's own return value is ignored; the activity reports whatever super returns.
        findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    /**
     * Looks for an online STUDENT in roomUsers whose userId differs from the logged-in user; our
     * own entry and offline students do not count. On a match it logs out of the room, shows a
     * non-cancelable dialog saying a student is already in the room, and returns true; the
     * dialog's only button finishes the activity.
     */
    private fun checkHaveOtherUser(): Boolean {
        val user = roomManager.roomUsers.values.firstOrNull {
            it.role == GslRole.STUDENT && it.userId != globalConfigurator.globalInfo.userId && it.state == GslUserState.USER_STATE_ONLINE
        }
        if (user != null) {
            //有其他学生
            roomManager.logout()
            AlertDialog.Builder(this)
                .setMessage("当前直播间已有学生，请稍后进入")
                .setPositiveButton("我知道了，点击关闭") { _, _ ->
                    this.finish()
                }.setCancelable(false)
                .show()
            return true
        }
        return false
    }

    //注册房间监听
    private fun registerRoomEventCallback() {
        // Only user login and room state changes act here; every other room callback is left
        // empty.
        roomManager.registerRoomEventHandler(object : IGslRoomEventHandler {
            override fun onLogin() {

            }

            override fun onLogout() {

            }

            override fun onError(error: GslException?) {
            }

            //用户加入
            override fun onUserLogin(user: GslUser?) {
                // A teacher login replaces the teacher name label; logins of other roles are
                // ignored.
                user?.let {
                    if (user.role == GslRole.TEACHER)
                        findViewById<TextView>(R.id.tv_teacher_info).text = user.userName
                }
            }

            override fun onUserLogout(user: GslUser?) {

            }

            //房间状态变化
            override fun onRoomStateChanged(state: GslRoomState?) {
                // The toolbar receives every non-null state before the state-specific handling
                // below.
                state?.let {
                    findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).setClassStatus(state)
                }
                when(state){
                    // Break and end are handled alike: the student stops publishing, the mask
                    // shows a break or lesson-ended notice, and the whiteboard is told to leave
                    // full screen.
                    GslRoomState.ROOM_STATE_SUSPEND -> {
                        stopPublish()
                        showLiveStateMask("课间休息中")
                        whiteBoardView.nativeCallJs("FULL_SCREEN", "isFull", false)
                    }
                    GslRoomState.ROOM_STATE_END -> {
                        stopPublish()
                        showLiveStateMask("本次课程已经结束")
                        whiteBoardView.nativeCallJs("FULL_SCREEN", "isFull", false)
                    }
                    GslRoomState.ROOM_STATE_LIVING -> {
                        // Publishes the first child of the student container. This is the view
                        // added in the live onInitialized callback; if it is not there yet, onJoin
                        // publishes once the engine has joined.
                        var vv = findViewById<FrameLayout>(R.id.glv_student).getChildAt(0)
                        if (vv != null) startPublish(vv)
                        // The mask is hidden even when no student view exists yet to publish.
                        hideLiveStateMask()
                    }
                    else -> {}
                }
            }

            override fun onInitialized() {
            }

            override fun onSubGroupChanged(groupId: String?) {

            }

            override fun onParentRoomStateChanged(state: GslRoomState?) {
            }

            override fun onRoomSceneChanged(old: String?, new: String?) {
            }

        })
    }

    private fun initView() {
        //初始化角色名字
        findViewById<TextView>(R.id.tv_student_info).text =
            globalConfigurator.globalInfo.userName
        // Both whiteboard callbacks reach the views through post, so the view changes run on the
        // main thread whichever thread delivers the callback.
        whiteBoardView.setWhiteBoardCallBack(object : IWhiteBoardViewCallBack {

            // Full screen sets the right column to GONE, so the layout gives its space to the
            // whiteboard; leaving full screen makes it visible again.
            override fun onFullScreenStatusChange(fullScreen: Boolean) {
                findViewById<ConstraintLayout>(R.id.layout_right).post {
                    findViewById<ConstraintLayout>(R.id.layout_right).visibility =
                        if (fullScreen) View.GONE else View.VISIBLE
                }
            }

            override fun onClick() {
                findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).post {
                    // A whiteboard tap is passed to the toolbar as a synthetic ACTION_UP at (0,0)
                    // with zero times, the same toolbar entry point onTouchEvent uses for touches
                    // on the activity.
                    findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).onTouchEvent(
                        MotionEvent.obtain(
                            0L,
                            0L,
                            MotionEvent.ACTION_UP,
                            0f,
                            0f,
                            0
                        )
                    )
                }
            }
        })

        // The whiteboard fills container_web in both directions.
        findViewById<FrameLayout>(R.id.container_web).addView(
            whiteBoardView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).setTitle(roomManager.roomInfo.name)
        // The hands-up and gold tools are both turned off on this screen.
        findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).setHandsUpToolEnable(false)
        findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).setGoldToolEnable(false)
        //初始化房间状态
        findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar)
            .setClassStatus(roomManager.roomState)


        //点击事件
        findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar)
            .setOnItemClickListener(object : GSLLiveToolBar.OnItemClickListener {
                // The chat drawer opens after every send, even when sendIMMessage rejects the text
                // and returns early.
                override fun onSend(msg: String) {
                    sendIMMessage(msg)
                    imView.open1v1Drawer()
                }

                override fun onBack() {
                    this@GSLLive1V1NewActivity.finish()
                }
            })
    }

    /**
     * Signal startup has two stages: the manager's onInitialized registers a transceiver handler
     * and initializes the transceiver, and the transceiver's own onInitialized then connects.
     */
    private fun initSignal() {

        IGslSignalManager.registerEventHandler(object : IGslSignalEventHandler {

            override fun onInitialized() {

                IGslSignalManager.transceiver?.registerEventHandler(object : IGslSignalTransceiverEventHandler {
                    override fun onInitialized() {
                        IGslSignalManager.transceiver?.connect(null)
                    }

                    override fun onError(e: GslException) {
                        // Any transceiver error except the reconnect-limit code starts another
                        // reconnect; once that code arrives, this handler makes no further
                        // attempts.
                        if (e.code != GslErrorCode.GS_ERR_SIGANL_LIMITE_OF_RECONNECT_TIMES){
                            IGslSignalManager.transceiver?.reconnect(null)
                        }
                    }
                })
                IGslSignalManager.transceiver?.initialize()
            }

            // Being logged in on another device leaves the live channel and shows a non-cancelable
            // dialog whose button finishes the activity.
            override fun onKickOff() {
                liveEngine?.leave()
                AlertDialog.Builder(this@GSLLive1V1NewActivity)
                    .setMessage("账号已在其他设备或终端登录")
                    .setPositiveButton("知道了，关闭此页面") {_, _ ->
                        this@GSLLive1V1NewActivity.finish()
                    }.setCancelable(false)
                    .show()
            }

            override fun onError(e: GslException) {
            }

        })

        // Called after the handler above is registered, so the handler is already in place when
        // initialization starts.
        IGslSignalManager.initialize(
            null,
            GsSignalConfigParam.Builder().enableClientKicked(true).build()
        )
    }

    private fun initLive() {
        // Registered before liveManager.init at the end of initLive, the call that leads to
        // onInitialized below.
        liveManager.registerLiveEventHandler(object : IGslLiveEventHandler {

            // Both video views come from the engine here, so they exist only after the manager
            // initializes; the engine callbacks below capture teacherVideoView and
            // studentVideoView from this scope.
            override fun onInitialized() {
                //teacher view
                val teacherVideoView = liveEngine.newLiveviewInstance(this@GSLLive1V1NewActivity)
                findViewById<FrameLayout>(R.id.glv_teacher).addView(teacherVideoView)

                // student view
                val studentVideoView = liveEngine.newLiveviewInstance(this@GSLLive1V1NewActivity)
                findViewById<FrameLayout>(R.id.glv_student).addView(studentVideoView)

                // The engine handler is registered before the join call that ends this block.
                liveEngine.registerEventHandler(object : IGslLiveEngineEventHandler {

                    // The teacher label takes the first TEACHER in roomUsers and is cleared when
                    // there is none. Room state then decides: LIVING publishes the student view
                    // and hides the mask, SUSPEND shows the break mask with no preview, and any
                    // other state shows the before-class tip and starts a local preview.
                    override fun onJoin(isSuccess: Boolean, errCode: Long) {
                        runOnUiThread {
                            val user = roomManager.roomUsers.values.firstOrNull {
                                it.role == GslRole.TEACHER
                            }
                            findViewById<TextView>(R.id.tv_teacher_info).text = user?.userName
                            when (roomManager.roomState) {
                                GslRoomState.ROOM_STATE_LIVING -> {
                                    startPublish(studentVideoView)
                                    hideLiveStateMask()
                                }
                                GslRoomState.ROOM_STATE_SUSPEND -> {
                                    showLiveStateMask("课间休息中")
                                }
                                else -> {
                                    val stateTip = resources.getString(R.string.gsl_saas_tip_before)
                                    showLiveStateMask(stateTip)
                                    startPreView(studentVideoView)
                                }
                            }
                        }
                    }

                    override fun onClientRoleChanged(code: Int, msg: String?) {
                    }

                    // The uid passes only through the prefix test in checkIsTeacher, and the name
                    // then comes from a role lookup in roomUsers; if no TEACHER entry exists, the
                    // label keeps its old text.
                    override fun onUserJoined(uid: String?) {
                        runOnUiThread {
                            if (uid?.let { checkIsTeacher(it) } == true) {
                                val user = roomManager.roomUsers.values.firstOrNull {
                                    it.role == GslRole.TEACHER
                                }
                                user?.let {
                                    findViewById<TextView>(R.id.tv_teacher_info).text = it.userName
                                }
                            }
                        }
                    }

                    override fun onUserOffline(uid: String?) {
                        // Runs on the UI thread, like onJoin and onUserVideoAvailable.
                        runOnUiThread {
                        uid?.let {
                            if (checkIsTeacher(it)) {
                                // When the teacher goes offline, their remote view stops and the
                                // teacher overlay is shown.
                                liveEngine.stopRemoteView(it)
                                findViewById<FrameLayout>(R.id.ll_teacher_mute)
                                    .visibility = View.VISIBLE
                            }
                        }
                        }
                    }

                    override fun onUserVoiceVolume(userVolumes: MutableList<GslVolumeInfo>?) {

                    }

                    // Rates the first entry whose userId differs from selfQuality's; when
                    // selfQuality is null, the first entry with a non-null userId is used.
                    override fun onNetworkQuality(
                        selfQuality: GslLiveNetQuality?,
                        userQualities: MutableList<GslLiveNetQuality>?
                    ) {
                        runOnUiThread {
                        var user :GslLiveNetQuality? = null
                        userQualities?.firstOrNull {
                            it.userId != selfQuality?.userId
                        }?.let {
                            user =it
                            // Quality 1 maps to GOOD, 2 and 3 to POOR, 4 to 6 to BAD, and any
                            // other value to NONE; for example, a peer quality of 5 shows BAD.
                            when(it.quality){
                                1 -> {
                                    findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar)
                                        .setNetworkQuality(GSLLiveToolBar.NetworkQuality.GOOD)
                                }
                                2,3 -> {
                                    findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar)
                                        .setNetworkQuality(GSLLiveToolBar.NetworkQuality.POOR)
                                }
                                4,5,6 -> {
                                    findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar)
                                        .setNetworkQuality(GSLLiveToolBar.NetworkQuality.BAD)
                                }
                                else -> {
                                    findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar)
                                        .setNetworkQuality(GSLLiveToolBar.NetworkQuality.NONE)
                                }
                            }
                        }
                        // A null list, or one holding no other user, leaves user unset, so the
                        // toolbar shows NONE.
                        if (user == null){
                            findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar)
                                .setNetworkQuality(GSLLiveToolBar.NetworkQuality.NONE)
                        }
                        }
                    }

                    override fun onWaring(errorCode: Int, msg: String?) {
                    }

                    override fun onError(errorCode: Int, msg: String?) {
                    }

                    override fun onLeave() {
                    }

                    override fun onStatistics(statistics: GslStatistics?) {
                    }

                    override fun onConnectionStateChanged(connectionStateType: GslLiveConnectionStateType?) {
                    }

                    // Only the teacher is handled. Available video hides the overlay, sets fill
                    // mode and then renders into teacherVideoView; unavailable video stops
                    // rendering and shows the overlay.
                    override fun onUserVideoAvailable(userId: String?, available: Boolean) {
                        runOnUiThread {
                            userId?.let {
                                if (checkIsTeacher(it)) {
                                    if (available) {
                                        findViewById<FrameLayout>(R.id.ll_teacher_mute)
                                            .visibility = View.GONE
                                        liveEngine.setRemoteViewFillMode(
                                            userId,
                                            GslLiveViewMode.GSL_LIVE_VIEW_MODE_FILL
                                        )
                                        liveEngine.setupRemoteView(it, teacherVideoView)
                                    } else {
                                        liveEngine.stopRemoteView(userId)
                                        findViewById<FrameLayout>(R.id.ll_teacher_mute)
                                            .visibility = View.VISIBLE
                                    }
                                }
                            }
                        }
                    }

                    override fun onFirstVideoFrame(
                        userId: String?,
                        streamType: Int,
                        width: Int,
                        height: Int
                    ) {

                    }

                    // The teacher's audio state toggles the sound icon beside the teacher name.
                    override fun onUserAudioAvailable(userId: String?, available: Boolean) {
                        runOnUiThread {
                        userId?.let {
                            if (checkIsTeacher(it)) {
                                findViewById<TextView>(R.id.tv_teacher_info)
                                    .setAudioEnable(available)
                            }
                        }
                        }
                    }

                    override fun onUserSubStreamAvailable(userId: String?, available: Boolean) {
                    }

                })
                //加入频道
                liveEngine.join(liveManager.joinParam)
            }

            // Mirrors the stream state onto the engine and UI. For example, enableAudio true and
            // enableVideo false leaves audio unmuted with the sound icon shown, while video is
            // muted and the student overlay is visible.
            override fun onStreamStateChanged(
                streamState: GslStreamState,
                state: GslStreamStateChangeReasonType
            ) {
                streamState?.let {
                    liveEngine.muteLocalAudioStream(!it.enableAudio)
                    findViewById<TextView>(R.id.tv_student_info)
                        .setAudioEnable(it.enableAudio)
                }
                streamState?.let {
                    liveEngine.muteLocalVideoStream(!it.enableVideo)
                    findViewById<FrameLayout>(R.id.ll_student_mute)
                        .visibility = if (!it.enableVideo) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }

            override fun onError(error: GslException) {
            }

            override fun onLiveStartChangeLivePlatform() {}

            override fun onLiveFinishChangeLivePlatform(roomId: Int, userId: String) {}

            override fun onLiveSubGroupResourceChanged() {

            }

        })

        // Starts the live manager, which leads to the onInitialized handler registered above.
        liveManager.init( this)
    }

    /**
     * Previews the local camera into studentVideoView without publishing; it always clears the
     * overlay and shows the sound icon, whatever streamState says.
     */
    internal fun startPreView(studentVideoView: View) {
        liveEngine.startPreview(true, studentVideoView)
        findViewById<FrameLayout>(R.id.ll_student_mute)
            .visibility = View.GONE
        findViewById<TextView>(R.id.tv_student_info)
            .setAudioEnable(true)

    }

    /**
     * Steps run in this order: switch to broadcaster, apply a default encoder configuration,
     * publish the view, then apply streamState's mute flags. The overlay is only ever hidden here,
     * so with video disabled it keeps whatever visibility it already had.
     */
    internal fun startPublish(studentVideoView: View) {
        //视频流
        if (liveManager.streamState.enableVideo) {
            findViewById<FrameLayout>(R.id.ll_student_mute)
                .visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_student_info)
            .setAudioEnable(liveManager.streamState.enableAudio)
        //开直播
        liveEngine.setRole(GslLiveRoleType.LIVE_ROLE_BROADCASTER)
        liveEngine.setVideoEncoderConfiguration(GslVideoEncoderConfiguration())
        liveEngine.publish(studentVideoView)
        liveEngine.muteLocalVideoStream(!liveManager.streamState.enableVideo)
        liveEngine.muteLocalAudioStream(!liveManager.streamState.enableAudio)
    }

    /**
     * Reverses startPublish: it shows the overlay and clears the icon unconditionally,
     * unpublishes, and only then returns to the audience role.
     */
    private fun stopPublish() {
        //视频流
        findViewById<FrameLayout>(R.id.ll_student_mute)
            .visibility = View.VISIBLE
        //音频流
        findViewById<TextView>(R.id.tv_student_info)
            .setAudioEnable(false)

        liveEngine.unPublish()
        //结束直播
        liveEngine.setRole(GslLiveRoleType.LIVE_ROLE_AUDIENCE)
    }

    /**
     * The view is built before the manager starts, so imDataBinding exists before any message
     * callback can use it.
     */
    private fun initIM() {
        initImView()
        // 初始化 im 管理器
        initImManager()
    }


    private fun initImView() {
        imView = GSLIMView(this)
        imView.layoutStyle = GSLIMView.style1V1
        imView.nameColor = imView.getResources().getColor(R.color.gsl_saas_grey_1)
        imView.contentColor = Color.BLACK

        imView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        findViewById<LinearLayout>(R.id.imContainer).addView(imView)
        // The binding ties imView to a view model that receives incoming messages. Right after
        // this, the current user id and a "room number | id" label are set, both before
        // IGslImManager.initialize runs.
        imDataBinding = GSLIMDataBinding(this, imView)

        //im 当前login用户
        GSLIMMessage.currentUserId = globalConfigurator.globalInfo.userId
        //im房间号
        imDataBinding.imViewModel?.setRoomId("房间号 | ${globalConfigurator.globalInfo.roomId}")
    }

    /**
     * The event and message handlers are both registered before initialize() is called at the end.
     */
    private fun initImManager() {
        //im 监听事件初始化
        IGslImManager.registerEventHandler(object :
            IGslImEventHandler {

            //初始化完成回调
            override fun onInitialized() {
                //获取 im 禁言状态
                if (IGslImManager.isMute) {
                    // Once IM is ready, the toolbar's mute flag matches IGslImManager.isMute.
                    findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).isMute = true
                } else {
                    findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).isMute = false
                }
            }

            //上课开关禁言事件
            override fun onMute(mute: Boolean, state: IGslImMuteState) {
                // The toolbar follows each mute change, and a toast says whether the teacher
                // closed or reopened chat.
                findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).isMute = mute

                if (mute) {
                    ToastUtil.toastCenter(
                        this@GSLLive1V1NewActivity,
                        getString(R.string.gsl_saas_teacher_close_im)
                    )
                } else {
                    ToastUtil.toastCenter(
                        this@GSLLive1V1NewActivity,
                        getString(R.string.gsl_saas_teacher_open_im)
                    )
                }
            }

            //sdk 错误监听回调
            override fun onError(e: GslException) {

            }

        })
        // im 消息分发回调
        IGslImManager.registerMessageHandler(object :
            IGslImMessageHandler {

            override fun onImNoticeMessage(message: GslImNoticeMessage) {
            }

            override fun onImTextMessage(message: GslImTextMessage) {
                // 消息发送与接受的 信息流转
                try {
                    // Conversion or add failures do not escape. They are printed and reported with
                    // the exception message, or with a fixed placeholder when the message is null.
                    imDataBinding.imViewModel?.add(message.convertMessage())
                } catch (e: Exception) {
                    e.printStackTrace()
                    val paramMap = mutableMapOf<String, String>()
                    paramMap["msg"] = e.message ?: "exception is null"
                    GslBuriedPointExpress.post(MOD, "imDataBindingException", paramMap)
                }
            }

            override fun onImNoticeMessageRevoke(message: GslImNoticeMessageRevoke) {

            }
        })
        IGslImManager.initialize()
    }


    /**
     * Two guards each show a toast and return. The first catches a transceiver that is not
     * CONNECTED, including a null transceiver, whose state reads as null. The second catches text
     * that is empty after trim, such as "   ". Text that passes both is sent untrimmed.
     */
    private fun sendIMMessage(msg: String) {
        //信令连接判断
        if (IGslSignalManager.transceiver?.state !== GslSignalTransceiverState.CONNECTED) {
            ToastUtil.toastCenter(this, getString(R.string.gsl_saas_signal_disconnect_error))
            return
        }
        //空文本判断
        if (msg.trim().isEmpty()) {
            ToastUtil.toastCenter(this, getString(R.string.gsl_saas_im_text_null))
            return
        }
        //文本消息体
        val textMessage = GslImTextMessage(msg)
        //发送
        IGslImManager.sendImMessage(textMessage)
    }

    /**
     * Room logout and destroy always run. The remaining teardown runs only when isHavePermission
     * is true, because imDataBinding is lateinit and is assigned only on the permission callback
     * path.
     */
    override fun onDestroy() {
        super.onDestroy()
        roomManager.logout()
        roomManager.destroy()
        if (isHavePermission) {
            imDataBinding.destroy()
            liveEngine.leave()
            liveManager.destroy()
            IGslSignalManager.recycle()
            IGslImManager.recycle()
            // Releases the toolbar's countdown along with the managers.
            findViewById<GSLLiveToolBar>(R.id.gslLiveToolBar).releaseCountDown()

            whiteBoardView.release()
        }
    }

    /**
     * Sets only the right drawable, to the sound icon when audio is enabled; passing 0 means no
     * drawable, so false leaves the text with no icon. The left, top and bottom drawables are
     * always cleared.
     */
    internal fun TextView.setAudioEnable(aduioEnable: Boolean) {
        val drawableRight =
            if (aduioEnable) {
                R.drawable.gsl_saas_1v1_ic_sound
            } else {
                0
            }
        this.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRight, 0)
    }

    /**
     * Shows the full-screen state mask with the given text; hideLiveStateMask only hides it and
     * leaves the text in place.
     */
    internal fun showLiveStateMask(tips: String) {
        findViewById<LinearLayout>(R.id.layout_live_state_mask)
            .visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_live_state_info).text = tips
    }

    internal fun hideLiveStateMask() {
        findViewById<LinearLayout>(R.id.layout_live_state_mask)
            .visibility = View.GONE
    }

    /**
     * Teacher status here depends only on the userId starting with "11", unlike the role lookups
     * in roomUsers that onJoin and onUserJoined use.
     */
    internal fun checkIsTeacher(userId: String): Boolean {
        return userId.startsWith("11")
    }
}
