/*
 * Base screen for a live class. It reads LiveParams from the intent, loads the courseware and
 * signal web page into webContainer, and creates the audio-video room client. It enters that room
 * only after the signal connection reports success. Signal and room callbacks update shared fields
 * (classStatus, teacherId, mStuLinks, isHandUp, isLinked) and the views, and many of them post
 * their work with runOnUiThread. Raising a hand arms a 60 second timeout on mHandler, which an
 * accept, a refusal, a cancel or an invite clears. startLink and stopLink switch the own camera
 * view and the link state. Open functions let a subclass react to loading, error, ban, chat and
 * link changes.
 */
package com.callerex.gsl.gslsaascore.live.base

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.callerex.gaosil.live.GslLiveImp
import com.callerex.gaosil.live.GslVideoView
import com.callerex.gaosil.live.entity.GslDef
import com.callerex.gaosil.live.entity.User
import com.callerex.gaosil.live.interfaces.GslLive
import com.callerex.gaosil.live.interfaces.IRtcVideoView
import com.callerex.gaosil.live.interfaces.InterfaceRoomListener
import com.callerex.gaosil.signal.GslSignalCenter
import com.callerex.gaosil.signaling.IGslSignalCallBack
import com.callerex.gaosil.signaling.entity.GslWebConfig
import com.callerex.gaosil.signaling.entity.Signal
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.gslsaascore.R
import com.callerex.gsl.gslsaascore.live.GSLLiveActivity
import com.callerex.gsl.gslsaascore.live.skin.RoomVariable
import com.callerex.gsl.gslsaascore.router.LiveParams
import com.tencent.trtc.TRTCStatistics
import org.json.JSONObject

/**
 * 1vN 直播页基类：信令（课件页）与音视频进房、老师/连麦学生视频、聊天、举手连麦、上课状态。
 * 子类（GslLiveSkinActivity）通过 onXxx 回调更新自己的工具栏与消息列表。
 */
abstract class GslLiveBaseActivity : GSLLiveActivity(), IGslSignalCallBack, InterfaceRoomListener {

    /**
     * Set in onCreate from the KEY_PARAMS extra, or to a default LiveParams when that extra is
     * missing or of another type.
     */
    lateinit var params: LiveParams

    var mGslLive: GslLive? = null

    var mGslSignalCenter: GslSignalCenter? = null

    /**
     * 正在连麦（上麦）的学生 userId
     */
    val mStuLinks: MutableList<String> = ArrayList()

    /**
     * 纯音频模式（不拉远端视频）
     */
    var mIsAudioMode: Boolean = false

    /**
     * 信令是否连接成功
     */
    var isSignalSuccess: Boolean = false

    /**
     * 摄像头/麦克风状态，见 PermissionTest.isDevicePermission：1 可用，-1 无权限，-2 不可用
     */
    var deviceState: Int = 0

    /**
     * 老师画面全屏时的容器
     */
    var flFullScreen: FrameLayout? = null

    /**
     * Kept within the UNSTART..END range on every write; refreshClassStatus hides the status text
     * only for LIVING.
     */
    private var classStatus: Int = RoomVariable.LIVESTATUS_UNSTART
    private var liveConnected = false// 是否已进入音视频房间
    /**
     * Set once onEnterRoom succeeds; onError uses it to tell a failed entry apart from later
     * errors.
     */
    private var isRoomEntered = false
    /**
     * Hand-up request pending; startLink, a refusal, the timeout and cancelHandup clear it.
     */
    private var isHandUp = false
    /**
     * Own camera and mic are linked; ban commands and onBreakLine act on oneself only while this
     * is set.
     */
    private var isLinked = false
    private var isBanMsg = false
    /**
     * Limits the audio-mode suggestion to one showing per page instance.
     */
    private var switchTipShown = false
    /**
     * Teacher's user id, taken from onUserEnter, the teacher video or the user list; the audio and
     * video mode switches mute and unmute by it.
     */
    private var teacherId: String? = null

    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * 举手 60 秒内老师未处理，自动取消
     */
    private val handUpTimeout = Runnable {
        // Acts only if the request is still pending and has not been accepted.
        if (isHandUp && !isLinked) {
            cancelHandup()
            onLineStatus(false)
            Toast.makeText(this, "老师暂未处理你的举手，请稍后再试", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 缺少参数时以空参数建好页面后关闭，子类 init 仍可正常查找控件
        params = intent.getSerializableExtra(KEY_PARAMS) as? LiveParams ?: LiveParams().also {
            Toast.makeText(this, "页面启动参数为null", Toast.LENGTH_LONG).show()
            finish()
        }
        // A status outside the UNSTART..END range falls back to UNSTART.
        classStatus = if (params.status in RoomVariable.LIVESTATUS_UNSTART..RoomVariable.LIVESTATUS_END) params.status else RoomVariable.LIVESTATUS_UNSTART
        setContentView(R.layout.gsl_sass_core_activity_live_skin)
        flFullScreen = findViewById(R.id.flFullScreen)
        findViewById<TextView>(R.id.tv_class_status).text = "正在进入直播间…"
        // Returns after the layout exists when the parameters were missing, so no signal or room
        // client is created for a page that is closing.
        if (isFinishing) return

        // The signal center is created before the room client, because enterRoom passes it to that
        // client.
        mGslSignalCenter = GslSignalCenter().also {
            it.init(
                this,
                params.appId,
                params.token,
                params.userId,
                params.roomId,
                params.liveId,
                mapOf(
                    "userName" to params.userName,
                    "version" to "2.4.0",
                    "isApp" to "1"
                ),
                this,
                GslWebConfig().apply { this.useLocalResource = params.isUseLocalResource }
            )
            // 课件（信令）页背景透明，放入 webContainer
            it.getWebview()?.setBackgroundColor(Color.TRANSPARENT)
            it.attachContainer(findViewById<FrameLayout>(R.id.webContainer))
        }
        mGslLive = GslLiveImp.newInstance(this).also { it.setListener(this) }
    }

    override fun onDestroy() {
        // Removes the pending hand-up timeout so it cannot run after destroy; the room is left
        // before its client is destroyed.
        mHandler.removeCallbacksAndMessages(null)
        mGslLive?.exitRoom()
        mGslLive?.destroy()
        mGslLive = null
        mGslSignalCenter?.exit()
        mGslSignalCenter = null
        super.onDestroy()
    }

    private fun enterRoom() {
        // Without a signal center nothing happens, and liveConnected stays false.
        val signal = mGslSignalCenter ?: return
        // 先置位，信令重连时不重复进房
        liveConnected = true
        mGslLive?.enterRoom(signal, params.appId, params.userId, params.token, params.liveId)
    }

    /////////////////////////// 子类使用 / 覆写 ///////////////////////////

    open fun getClassStatus(): Int = classStatus

    open fun getLiveTitle(): String = params.liveTitle

    open fun getRoomid(): String = params.roomId

    open fun onLoadingShow(isShow: Boolean) {}

    open fun onErrorShow(isShow: Boolean) {}

    open fun onBanMsg(isBan: Boolean) {
        // sendMsg drops messages while this flag is set, so an override that skips super leaves
        // sending enabled.
        isBanMsg = isBan
    }

    open fun onRecieveMsg(userId: String?, nickName: String?, userRole: String?, content: String?) {}

    /**
     * 连麦状态：true 已上麦，false 未上麦（举手被拒绝、超时、下麦）
     */
    open fun onLineStatus(isLined: Boolean) {}

    open fun goBack() {
        finish()
    }

    /**
     * 举手：向老师申请连麦，60 秒无响应自动取消
     */
    open fun handUp() {
        // deviceState must be exactly 1; the initial 0 blocks as well.
        if (deviceState != 1) {
            Toast.makeText(this, "摄像头/麦克风不可用，无法举手连麦", Toast.LENGTH_SHORT).show()
            onLineStatus(false)
            return
        }
        isHandUp = true
        mGslLive?.applyLink()
        // Any earlier timeout is removed, so a repeated hand-up restarts the 60 second count.
        mHandler.removeCallbacks(handUpTimeout)
        mHandler.postDelayed(handUpTimeout, HAND_UP_TIMEOUT)
    }

    open fun cancelHandup() {
        // The timeout is removed even when no request is pending; the cancel is sent only for a
        // pending request.
        mHandler.removeCallbacks(handUpTimeout)
        if (!isHandUp) return
        isHandUp = false
        mGslLive?.cancelApplyLink()
    }

    open fun switchFullScreen(isFullScreen: Boolean) {
        // Does nothing if the teacher view, the full-screen container or the view's parent is
        // missing.
        val teacher = findViewById<View>(R.id.fl_teacher) ?: return
        val container = flFullScreen ?: return
        val parent = teacher.parent as? ViewGroup ?: return
        if (isFullScreen && parent !== container) {
            // Remembers the original parent and child index, so leaving full screen puts the view
            // back in the same slot.
            teacherHolder = parent to parent.indexOfChild(teacher)
            parent.removeView(teacher)
            container.addView(teacher, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            container.visibility = View.VISIBLE
        } else if (!isFullScreen && parent === container) {
            // Without a remembered slot, the view stays in full screen.
            val (holder, index) = teacherHolder ?: return
            container.removeView(teacher)
            holder.addView(teacher, index)
            container.visibility = View.GONE
        }
    }

    private var teacherHolder: Pair<ViewGroup, Int>? = null

    /**
     * 刷新：重建页面，重新进入信令与音视频房间
     */
    open fun reload() {
        // recreate runs onDestroy, which leaves the room and the signal, and then onCreate, which
        // builds both again.
        recreate()
    }

    /**
     * 发送聊天消息（信令 parentType 1 / TEXT）
     */
    open fun sendMsg(msg: String?) {
        // Empty messages, and any message during a chat ban, are dropped without notice.
        if (msg.isNullOrEmpty() || isBanMsg) return
        try {
            val contentJson = JSONObject()
            contentJson.put("userName", params.userName)
            // Setting userFlag to the own id lets onSignalReceived skip this message when it comes
            // back.
            contentJson.put("userFlag", params.userId)
            contentJson.put("userRole", "student")
            contentJson.put("message", msg)
            // Parent type 1 with sub type TEXT is what onSignalReceived treats as chat.
            mGslSignalCenter?.sendCommonSignal(Signal(1, "TEXT", "", "", contentJson))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun isInStuArea(event: MotionEvent): Boolean {
        // Compares raw screen coordinates with the area's visible rectangle on screen; the result
        // is false when the area is missing or not visible.
        val rect = Rect()
        return findViewById<View>(R.id.ll_stu_area)?.getGlobalVisibleRect(rect) == true &&
            rect.contains(event.rawX.toInt(), event.rawY.toInt())
    }

    /**
     * 纯音频：停止接收老师与连麦学生的远端视频
     */
    fun switchToAudioMode() {
        // Hides the suggestion and mutes the remote video of the teacher and of each linked
        // student except oneself; mIsAudioMode is not changed here.
        findViewById<View>(R.id.ll_switch_mode)?.visibility = View.GONE
        teacherId?.let { mGslLive?.muteRemoteVideoStream(it, true) }
        mStuLinks.filter { mGslLive?.isSelf(it) != true }.forEach { mGslLive?.muteRemoteVideoStream(it, true) }
        findViewById<View>(R.id.ll_audio_mode).visibility = View.VISIBLE
    }

    fun switchToVideoMode() {
        teacherId?.let { mGslLive?.muteRemoteVideoStream(it, false) }
        // Unmutes the same set of users that switchToAudioMode muted.
        mStuLinks.filter { mGslLive?.isSelf(it) != true }.forEach { mGslLive?.muteRemoteVideoStream(it, false) }
        findViewById<View>(R.id.ll_audio_mode).visibility = View.GONE
    }

    private fun refreshClassStatus() {
        val tv = findViewById<TextView>(R.id.tv_class_status)
        // LIVING keeps the last text but hides the view.
        when (classStatus) {
            RoomVariable.LIVESTATUS_UNSTART -> tv.text = "老师还没有开始上课，请耐心等待"
            RoomVariable.LIVESTATUS_SUSPEND -> tv.text = "课间休息一下哦，马上回来"
            RoomVariable.LIVESTATUS_END -> tv.text = "本次课程已结束"
        }
        tv.visibility = if (classStatus == RoomVariable.LIVESTATUS_LIVING) View.GONE else View.VISIBLE
    }

    private fun startLink() {
        // Linking clears the pending request and its timeout.
        isHandUp = false
        isLinked = true
        mHandler.removeCallbacks(handUpTimeout)
        // Oneself is added only once, so the list has no duplicates.
        if (!mStuLinks.contains(params.userId)) mStuLinks.add(params.userId)
        val self = findViewById<GslVideoView>(R.id.glv_self)
        self.visibility = View.VISIBLE
        // The self view is made visible before it is passed to connectAnchor.
        mGslLive?.connectAnchor(self)
        onLineStatus(true)
    }

    private fun stopLink() {
        isLinked = false
        mStuLinks.remove(params.userId)
        findViewById<GslVideoView>(R.id.glv_self).visibility = View.GONE
        mGslLive?.disLink()
        onLineStatus(false)
    }

    /////////////////////////// 信令回调 ///////////////////////////

    override fun onSignalConnected(connect: Boolean) {
        // Each successful connect asks again for the own chat-ban status and the user list.
        isSignalSuccess = connect
        if (connect) {
            mGslSignalCenter?.getMuteChatStatus(params.userId, GslDef.Role.student)
            mGslSignalCenter?.getUserList()
        }
        runOnUiThread {
            // liveConnected is read and set on the UI thread, so reconnects after a successful
            // entry do not enter the room again.
            if (connect && !liveConnected) enterRoom()
        }
    }

    override fun onSignalError(code: Int, message: String) {
        GslSaasLog.e("GslLiveBaseActivity onSignalError:$code,$message")
    }

    override fun onSignalReceived(entity: Signal) {
        try {
            // The content is parsed as JSON text; parse errors end in the catch below.
            val content = entity.content.toString()
            when (entity.parentType) {
                1 -> if (entity.subType == "TEXT") {
                    val body = JSONObject(content)
                    val userFlag = body.optString("userFlag")
                    // 自己发的消息已在发送时显示
                    if (userFlag == params.userId) return
                    runOnUiThread {
                        onRecieveMsg(userFlag, body.optString("userName"), body.optString("userRole"), body.optString("message"))
                    }
                }
                // Entry from another device shows a dialog that cannot be cancelled, and whose
                // only button closes the page.
                4 -> if (entity.subType == "CROWDOUT") runOnUiThread {
                    AlertDialog.Builder(this)
                        .setMessage("您在其他设备进入了直播间")
                        .setPositiveButton("知道了,关闭此页面") { _, _ -> finish() }
                        .setCancelable(false)
                        .show()
                }
                // Commands that show or hide the loading overlay.
                9999 -> when (entity.subType) {
                    "SHOW_LOADING" -> runOnUiThread { onLoadingShow(true) }
                    "HIDDEN_LOADING" -> runOnUiThread { onLoadingShow(false) }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSignalUserJoin(userFlag: String, groupFlag: String, role: String, bodyMessage: String) {
    }

    override fun onSignalUserLeave(userId: String, groupFlag: String, role: String, bodyMessage: String) {
    }

    /////////////////////////// 房间回调 ///////////////////////////

    override fun onEnterRoom(elapsed: Long) {
        runOnUiThread {
            // A positive elapsed value counts as success. Otherwise liveConnected is cleared, so
            // the next signal connection or a reload can enter again.
            if (elapsed > 0) {
                isRoomEntered = true
                onErrorShow(false)
                refreshClassStatus()
            } else {
                liveConnected = false
                onErrorShow(true)
            }
        }
    }

    override fun onExitRoom(reason: Int) {
    }

    override fun onConnectionLost() {
        runOnUiThread { onErrorShow(true) }
    }

    override fun onConnectionRecovery() {
        runOnUiThread { onErrorShow(false) }
    }

    override fun onNetworkQuality(localQuality: GslDef.TRTCQuality, remoteQuality: ArrayList<GslDef.TRTCQuality>) {
    }

    override fun onError(errCode: Int, errMsg: String) {
        GslSaasLog.e("GslLiveBaseActivity onError:$errCode,$errMsg")
        runOnUiThread {
            // 进房失败时允许刷新后重新进房
            if (!isRoomEntered) liveConnected = false
            onErrorShow(true)
        }
    }

    override fun onUserExit(userId: String, reason: Int, isAnchor: Boolean) {
        runOnUiThread { removeVideo(userId, isAnchor) }
    }

    override fun onGetUserList(users: MutableList<User>?) {
        // Linked students are those whose status starts with USING_; the list is computed here and
        // applied on the UI thread.
        val linked = users.orEmpty()
            .filter { it.role == GslDef.Role.student && it.status.startsWith("USING_") }
            .map { it.userFlag }
        runOnUiThread {
            // A teacher id that is already known is kept.
            users?.firstOrNull { it.role == GslDef.Role.teacher }?.let { teacherId = teacherId ?: it.userFlag }
            mStuLinks.clear()
            mStuLinks.addAll(linked)
            // A local link stays in the list even when the server list leaves oneself out.
            if (isLinked && !mStuLinks.contains(params.userId)) mStuLinks.add(params.userId)
        }
    }

    /**
     * 网络差（有下行丢包）时提示一次切换为纯音频
     */
    override fun onStatistics(info: TRTCStatistics) {
        // Any downlink loss counts; the tip shows at most once, and not in audio mode.
        if (info.downLoss > 0 && !mIsAudioMode && !switchTipShown) {
            switchTipShown = true
            runOnUiThread { findViewById<View>(R.id.ll_switch_mode)?.visibility = View.VISIBLE }
        }
    }

    override fun onUserVideoAvailable(userId: String, available: Boolean, isAnchor: Boolean) {
        runOnUiThread {
            if (!available) {
                removeVideo(userId, isAnchor)
                return@runOnUiThread
            }
            // Teacher video goes to the fixed teacher view and hides the mute cover. Each student
            // gets a view tagged with their user id, created on first use.
            val view: IRtcVideoView = if (isAnchor) {
                teacherId = userId
                findViewById<View>(R.id.ll_teacher_mute).visibility = View.GONE
                findViewById<GslVideoView>(R.id.glv_teacher)
            } else {
                val area = findViewById<LinearLayout>(R.id.ll_stu_area)
                area.findViewWithTag<GslVideoView>(userId) ?: GslVideoView(this).also {
                    it.tag = userId
                    // Width 0 with weight 1 shares the area's width equally among the student
                    // views.
                    area.addView(it, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
                }
            }
            mGslLive?.startRemoteView(userId, view)
            // In audio mode, a new stream is muted at once.
            if (mIsAudioMode) mGslLive?.muteRemoteVideoStream(userId, true)
        }
    }

    private fun removeVideo(userId: String, isAnchor: Boolean) {
        if (isAnchor) {
            findViewById<View>(R.id.ll_teacher_mute).visibility = View.VISIBLE
        } else {
            val area = findViewById<LinearLayout>(R.id.ll_stu_area)
            // For a student without a view, this returns without stopping the remote view.
            area.findViewWithTag<View>(userId)?.let { area.removeView(it) } ?: return
        }
        mGslLive?.stopRemoteView(userId)
    }

    override fun onUserSubStreamAvailable(userId: String, available: Boolean, isAnchor: Boolean) {
    }

    override fun onFirstVideoFrame(userId: String?, streamType: Int, width: Int, height: Int) {
    }

    override fun onFirstAudioFrame(userId: String) {
    }

    override fun onBanAudio(userId: String?, isMute: Boolean) {
        // Ban commands apply only to oneself, and only while linked.
        if (isLinked && mGslLive?.isSelf(userId) == true) mGslLive?.muteLocalAudio(isMute)
    }

    override fun onBanVideo(userId: String?, isMute: Boolean) {
        if (isLinked && mGslLive?.isSelf(userId) == true) mGslLive?.muteLocalVideo(isMute, false)
    }

    override fun onBreakLine(userId: String) {
        runOnUiThread {
            // Being removed from the mic ends the own link; another user's removal only updates
            // the list.
            if (mGslLive?.isSelf(userId) == true) {
                if (isLinked) stopLink()
            } else {
                mStuLinks.remove(userId)
            }
        }
    }

    override fun onUserVoiceVolume(userVolumes: ArrayList<GslDef.TRTCVolumeInfo>, totalVolume: Int) {
    }

    override fun onWarning(errCode: Int, errMsg: String) {
    }

    /**
     * 老师邀请上麦：直接上麦
     */
    override fun onInviteLink() {
        // An invite links at once, even without a raised hand.
        runOnUiThread { if (!isLinked) startLink() }
    }

    /**
     * 老师处理举手：false 同意（上麦），true 拒绝
     */
    override fun onRefuseApply(isRefuse: Boolean) {
        runOnUiThread {
            // Replies that arrive after the hand-up was cancelled or timed out are ignored.
            if (!isHandUp) return@runOnUiThread
            if (isRefuse) {
                isHandUp = false
                mHandler.removeCallbacks(handUpTimeout)
                Toast.makeText(this, "老师拒绝了你的举手", Toast.LENGTH_SHORT).show()
                onLineStatus(false)
            } else {
                startLink()
            }
        }
    }

    override fun onUserEnter(userId: String, isAnchor: Boolean) {
        if (isAnchor) teacherId = userId
    }

    override fun onSwitchRole(errorCode: Int, errorMsg: String) {
    }

    override fun onClassStatus(status: Int) {
        runOnUiThread {
            // Values outside the UNSTART..END range are ignored.
            if (status !in RoomVariable.LIVESTATUS_UNSTART..RoomVariable.LIVESTATUS_END) return@runOnUiThread
            classStatus = status
            // Any status other than LIVING withdraws a hand-up and ends an active link.
            if (status != RoomVariable.LIVESTATUS_LIVING) {
                cancelHandup()
                if (isLinked) stopLink()
            }
            refreshClassStatus()
        }
    }

    override fun onGetMuteChatStatus(isMute: Boolean) {
        runOnUiThread { onBanMsg(isMute) }
    }

    override fun onUserAudioAvailable(userId: String, available: Boolean) {
    }

    companion object {
        /**
         * 与 GslRouterActivity.LIVING_PARAMS 相同
         */
        const val KEY_PARAMS = "LivingParams"
        /**
         * 60 seconds in milliseconds; handUp schedules handUpTimeout with this delay.
         */
        const val HAND_UP_TIMEOUT = 60_000L
    }
}
