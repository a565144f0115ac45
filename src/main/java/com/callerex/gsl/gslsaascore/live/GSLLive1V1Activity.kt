/*
 * Runs the student side of a one-to-one live class by combining a web-based signaling channel, an
 * audio/video room and a courseware video player on one screen. onCreate reads LiveParams from the
 * intent, builds the views and forces the lazy signal center and live objects into existence. Once
 * signaling reports a connection, enterRoom joins the room, and onEnterRoom seeds liveState from
 * params.status. Incoming signals are matched against the signalHandlers table, parsed with Gson
 * and run on the UI thread, and several of them set liveState, whose guarded setter drives
 * preview, push, masks and exit through notifyLiveStateChanged. Room callbacks update the teacher
 * view, masks, audio icons and network badge.
 */
package com.callerex.gsl.gslsaascore.live

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.easefun.gspolyvsdk.GSPloyVsdkManager
import com.callerex.gaosil.extension.setVisible
import com.callerex.gaosil.live.GslLiveImp
import com.callerex.gaosil.live.VideoEncoderParam
import com.callerex.gaosil.live.entity.GslDef
import com.callerex.gaosil.live.entity.User
import com.callerex.gaosil.live.interfaces.GslLive
import com.callerex.gaosil.live.interfaces.InterfaceRoomListener
import com.callerex.gaosil.signal.GslSignalCenter
import com.callerex.gaosil.signaling.IGslSignalCallBack
import com.callerex.gaosil.signaling.entity.GslWebConfig
import com.callerex.gaosil.signaling.entity.Signal
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.utils.NetToolsUtil
import com.callerex.gsl.common.utils.NetworkUtils
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.gslsaascore.R
import com.callerex.gsl.gslsaascore.live.base.view.GsLiveView
import com.callerex.gsl.gslsaascore.live.skin.MediaToolBar
import com.callerex.gsl.gslsaascore.live.skin.MessageListView
import com.callerex.gsl.gslsaascore.router.LiveParams
import com.callerex.gsl.gslsaascore.signal.bean.BanSignalBean
import com.callerex.gsl.gslsaascore.signal.bean.BreakLinkSignalBean
import com.callerex.gsl.gslsaascore.signal.bean.ChatStatusSignalBean
import com.callerex.gsl.gslsaascore.signal.bean.CourseWareEventSignalBean
import com.callerex.gsl.gslsaascore.signal.bean.EngineChangeSignalBean
import com.callerex.gsl.gslsaascore.signal.bean.GetUserListSignalBean
import com.callerex.gsl.gslsaascore.signal.bean.InviteLinkSignalBean
import com.callerex.gsl.gslsaascore.signal.bean.LiveTrophySignalBean
import com.callerex.gsl.gslsaascore.signal.bean.OnlineSignalBean
import com.callerex.gsl.gslsaascore.signal.bean.ShowLoadingSignalBean
import com.callerex.gsl.gslsaascore.signal.bean.SyncSignalBean
import com.callerex.gsl.gslsaascore.signal.bean.TextSignalBean
import com.callerex.gsl.gslsaascore.utils.GSLObjects
import com.callerex.gsl.gslsaascore.utils.KeyBoardUtil
import com.callerex.gsl.gslsaascore.utils.SkipLog
import com.callerex.gsl.gslsaascore.utils.Sprite
import com.callerex.gsl.gslsaascore.utils.Tools
import com.callerex.gsl.gslsaascore.utils.log
import com.callerex.gsl.gslsaascore.view.ChatDrawerView
import com.callerex.gsl.gslsaascore.view.GSLChatView
import com.google.gson.Gson
import com.tencent.trtc.TRTCStatistics
import java.util.UUID
import kotlin.reflect.KClass
import org.json.JSONObject

/**
 * Implements both callback interfaces itself, so the signal center and the live object report
 * straight into this activity.
 */
class GSLLive1V1Activity : GSLLiveActivity(), IGslSignalCallBack, InterfaceRoomListener {

    /**
     * ERR is not listed in the IntDef, yet the setter and notifyLiveStateChanged both handle it;
     * the field starts at 0, which matches no constant.
     */
    @IntDef(LiveState.END, LiveState.PAUSE, LiveState.LIVING, LiveState.UN_START)
    annotation class LiveState {
        companion object {
            const val UN_START = 1
            const val LIVING = 2
            const val PAUSE = 3
            const val END = 4// 结束
            const val ERR = -1
        }
    }

    /**
     * The setter enforces the allowed transitions: ERR is always accepted, UN_START may only move
     * to LIVING, LIVING and PAUSE may move to each other or to END, and END and ERR reject
     * everything except ERR. A rejected value, or the same value set again, leaves the field
     * unchanged and does not notify. Example: from 0 the first assignment, say PAUSE, is taken as
     * is; a later UN_START is then ignored, while LIVING restarts the push.
     */
    @LiveState
    private var liveState: Int = 0
        set(value) {
            // ERR skips the transition table, so a crowd-out ends the session from any state, even
            // END; setting ERR again notifies again.
            if (value == LiveState.ERR) {
                field = value
                notifyLiveStateChanged()
                return
            }
            when (field) {
                LiveState.END -> {
                }
                LiveState.PAUSE -> {
                    if (value == LiveState.LIVING || value == LiveState.END) {
                        field = value
                        notifyLiveStateChanged()
                    }
                }
                LiveState.LIVING -> {
                    if (value == LiveState.PAUSE || value == LiveState.END) {
                        field = value
                        notifyLiveStateChanged()
                    }
                }
                LiveState.UN_START -> {
                    if (value == LiveState.LIVING) {
                        field = value
                        notifyLiveStateChanged()
                    }
                }
                LiveState.ERR -> {
                }
                else -> {
                    // 尚未设置过状态时接受任意状态
                    field = value
                    notifyLiveStateChanged()
                }
            }
        }

    /**
     * Applies the current state to media and UI, and does nothing while the activity is not
     * resumed. The resume hook registered in init calls it again, so a state that arrives in the
     * background is applied on return. UN_START shows only the local preview, LIVING pushes to the
     * anchor, PAUSE and END show a mask and stop pushing, and ERR leaves the room and destroys the
     * live object.
     */
    private fun notifyLiveStateChanged() {
        if (!resumed) return
        when (liveState) {
            LiveState.UN_START -> {
                startLivePreview()
            }
            LiveState.PAUSE -> {
                // The pause mask hides itself after 3000 ms; the end mask below has no delay and
                // stays.
                showLiveStateMask(
                    R.mipmap.gsl_sass_core_img_livestatus_rest,
                    "课间休息一下哦，马上回来", delayMs = 3000
                )
                stopLiveFlowPush()
            }
            LiveState.END -> {
                showLiveStateMask(
                    R.mipmap.gsl_sass_core_img_livestatus_end,
                    "本次课程已结束"
                )
                stopLiveFlowPush()
            }
            LiveState.LIVING -> {
                startLiveFlowPush()
            }
            LiveState.ERR -> {
                gslLive.exitRoom()
                gslLive.destroy()
            }
        }
    }

    /**
     * Last trophy total shown for this user; used as the base when a trophy signal carries no
     * explicit number.
     */
    private var trophyCount = 0


    /**
     * Created only when a courseware event first touches it; registers init with doOnCreated and
     * release with doOnPause, and courseware switches also release it directly.
     */
    private val gsPloyvSdkManager by lazy {
        GSPloyVsdkManager.getInstance().also {
            doOnCreated { it.init(applicationContext, null, null) }
            doOnPause { it.release() }
        }
    }


    /**
     * Reads appId, token, user, room and live ids from params, so it must not be touched before
     * onCreate assigns params; the extras map sends the user name, a fixed version string and an
     * app flag. getWebview() must return non-null here or the !! throws. The webview is made
     * transparent so whatever lies behind it shows through, and it is added to container_web on
     * the created hook and exited on the destroy hook.
     */
    private val gslSignalCenter by lazy {
        GslSignalCenter().also {
            it.init(
                this@GSLLive1V1Activity,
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
                this@GSLLive1V1Activity.log(IGslSignalCallBack::class),
                GslWebConfig().apply { this.useLocalResource = params.isUseLocalResource }
            )
            // web背景设为透明
            val web = it.getWebview()!!
            web.setBackgroundColor(Color.TRANSPARENT)
            web.background = ColorDrawable(Color.TRANSPARENT)
            doOnCreatedAndDestroy(
                { findViewById<FrameLayout>(R.id.container_web).addView(it.getWebview()) },
                { it.exit() }
            )
        }
    }

    /**
     * Lazy live object; its listener is set to this activity on the created hook, and it is
     * destroyed on the destroy hook.
     */
    private val gslLive by lazy {
        GslLiveImp.newInstance(this@GSLLive1V1Activity).also {
            doOnCreatedAndDestroy(
                { it.setListener(this@GSLLive1V1Activity) },
                { it.destroy() }
            )
        }
    }

    /**
     * Used for UN_START: shows the student's own camera in glv_student with the mute mask hidden
     * and the audio icon shown, without calling connectAnchor.
     */
    private fun startLivePreview() {
        findViewById<FrameLayout>(R.id.ll_student_mute).visibility =
            View.GONE
        gslLive.startLocalPreview(
            true,
            findViewById<GsLiveView>(R.id.glv_student)
        )
        setAudioEnable(findViewById(R.id.tv_student_info),true)
    }

    /**
     * Used for LIVING: sets the encoder parameters from params, with the second argument fixed at
     * 0, then hides the mask, shows the audio icon and calls connectAnchor with glv_student.
     */
    private fun startLiveFlowPush() {
        gslLive.setVideoEncoderParam(
            VideoEncoderParam(
                params.videoResolution ,
                0,
                params.videoBitrate ,
                params.videoFps
            )
        )
        setAudioEnable(findViewById<TextView>(R.id.tv_student_info),true)
        findViewById<FrameLayout>(R.id.ll_student_mute).visibility = View.GONE
        gslLive.connectAnchor(findViewById(R.id.glv_student))
    }


    /**
     * Reverse of startLiveFlowPush: shows the mask, clears the audio icon and calls disLink. It
     * runs for PAUSE, for END and on every pause hook, so it may run when nothing is being pushed.
     */
    private fun stopLiveFlowPush() {
        // 本地显示屏蔽当前视频区域
        findViewById<FrameLayout>(R.id.ll_student_mute).visibility = View.VISIBLE
        setAudioEnable(findViewById<TextView>(R.id.tv_student_info),false)
        gslLive.disLink()
    }

    /**
     * Set once in onCreate from the intent extra; gslSignalCenter and enterRoom read it, so
     * reaching them before the assignment throws the lateinit error.
     */
    internal lateinit var params: LiveParams

    /**
     * Registers the resume hook, which re-applies liveState when its flag is true, and the pause
     * hook, which stops the push; it also resets the shared mIsFirtIn so each new activity starts
     * as a first entry.
     */
    init {
        doOnResumeAndPause(
            { if (it) notifyLiveStateChanged() },
            { stopLiveFlowPush() }
        )
        mIsFirtIn = true
    }


    /**
     * Not stored: read from tv_fullscreen's selected state. Setting it also swaps the vertical
     * label and hides layout_right when true.
     */
    private var fullscreen: Boolean
        get() = findViewById<TextView>(R.id.tv_fullscreen).isSelected
        set(value) {
            findViewById<TextView>(R.id.tv_fullscreen).isSelected = value
            findViewById<TextView>(R.id.tv_fullscreen).text = if (value) "展\n开" else "收\n起"
            findViewById<ConstraintLayout>(R.id.layout_right).visibility =
                if (value) View.GONE else View.VISIBLE
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before super.onCreate and setContentView add content;
        // any exception here is swallowed, so launch continues with the default window settings.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } catch (e: Exception) {

        }
        super.onCreate(savedInstanceState)
        // A missing extra shows a toast, finishes and returns before setContentView; an extra of
        // another type throws at the cast.
        val params = intent.getSerializableExtra(KEY_PARAMS)?.let { it as LiveParams }
            ?: run {
                Toast.makeText(this, "页面启动参数为null", Toast.LENGTH_LONG).show()
                finish()
                null
            } ?: return
        // Assigned before anything reads params, including the lazy signal center below.
        this.params = params
        setContentView(R.layout.gsl_live_1v1_activity)

        // initView runs after setContentView because it looks up views in the inflated layout.
        initView()
        initElk()
        // Bare references force the lazy initializers: the signal center and its webview first,
        // then the live object.
        gslSignalCenter
        gslLive
    }

    /**
     * Fills the name, room and title texts, wires the chat drawer, fullscreen toggle and toolbar
     * callbacks, and registers a destroy action that removes the soft-keyboard listener.
     */
    private fun initView() {
        findViewById<TextView>(R.id.tv_student_info).text = params.userName
        findViewById<TextView>(R.id.tv_room_info).text = "房间号 | ${params.roomId}"
        findViewById<MediaToolBar>(R.id.mediaToolBar).setTitle(params.liveTitle)
        findViewById<GsLiveView>(R.id.glv_teacher).setOnClickListener {
            findViewById<ChatDrawerView>(R.id.view_chat_drawer).close()
        }
        findViewById<FrameLayout>(R.id.ll_teacher_mute).setOnClickListener {
            findViewById<ChatDrawerView>(R.id.view_chat_drawer).close()
        }
        fullscreen = false
        findViewById<TextView>(R.id.tv_fullscreen).setOnClickListener { fullscreen = !fullscreen }
        // The empty listener still makes container_web clickable, so taps that reach it do not
        // fall through to views behind it.
        findViewById<FrameLayout>(R.id.container_web).setOnClickListener {  }
        findViewById<MediaToolBar>(R.id.mediaToolBar).setHandUpEnable(false)//学生端隐藏举手按钮
        findViewById<MediaToolBar>(R.id.mediaToolBar).setVoiceModeBtnVisible(false)//1v1学生端没有声音模式按钮
        findViewById<MediaToolBar>(R.id.mediaToolBar).setOnClickChatListener{
            findViewById<ChatDrawerView>(R.id.view_chat_drawer).open()
        }
        findViewById<MediaToolBar>(R.id.mediaToolBar).setOnItemClickListener(object :MediaToolBar.OnItemClickListener{
            override fun onBack() {
               finish()
            }

            // Sends the text over the signal channel, then appends it locally as a right-aligned
            // message; if the channel echoes it back, the self check in onSignalReceivedText drops
            // it, so it appears once.
            override fun onSend(msg: String) {
                GslSaasLog.d("--->1V1-onSend:$msg")
                sendIMMessage(gslSignalCenter,msg)
                val message = SendChatMessage(params.userId, params.userName, msg)
                findViewById<GSLChatView>(R.id.recycler_chat).addMessage(message)
            }

            override fun onSwitch(changeToAudio: Boolean) {
            }

            override fun onFullScreen(isFull: Boolean) = Unit

            override fun onHandUp(currentStatus: Int) = Unit

            override fun onRefresh() = Unit

        })
        doOnDestroy {
            KeyBoardUtil.unregisterSoftInputChangedListener(this@GSLLive1V1Activity)
        }
    }

    /**
     * Marks liveConnected before the call so a later onSignalConnected does not start a second
     * entry; onEnterRoom clears it on failure so the next connect retries. The parameter is
     * nullable but asserted non-null.
     */
    private fun enterRoom(gslSignalCenter: GslSignalCenter?) {
        Log.e(MOD, "开始进入TRTC房间")
        liveConnected = true
        gslLive.enterRoom(
            gslSignalCenter!!,
            params.appId,
            params.userId,
            params.token,
            params.liveId
        )
        GslBuriedPointExpress.post(TAG, ELK_ENTER_ROOM)
    }


    /**
     * Read by isWebControl to decide whether touches in the webview go to the toolbar.
     */
    private var signalConnected: Boolean = false// 信令是否连接
    /**
     * True from the start of enterRoom until a failed onEnterRoom; it guards against entering the
     * room twice.
     */
    private var liveConnected: Boolean = false// 音视频信道

    /**
     * Runs the same steps whether isConnected is true or false; only signalConnected records the
     * value. It asks for the mute status and the user list, enters the room on the UI thread
     * unless already entered, and subscribes to network changes.
     */
    override fun onSignalConnected(isConnected: Boolean) {
        gslSignalCenter.getMuteChatStatus(gslLive.getSelf(), "student")
        gslSignalCenter.getUserList()
        signalConnected = isConnected
        runOnUiThread {
            if (!liveConnected) enterRoom(gslSignalCenter)
        }
        subscribeNetworkState()
    }

    /**
     * Each call hands another register/unregister pair to doOnCreatedAndDestroy; network changes
     * are forwarded as NET_STATUS_CHANGED signals through sendNetworkStatus.
     */
    private fun subscribeNetworkState() {
        doOnCreatedAndDestroy(
            {
                NetToolsUtil.getInstance().registerNetChange(this@GSLLive1V1Activity) { networkType ->
                    sendNetworkStatus(gslSignalCenter, networkType)
                }
            },
            { NetToolsUtil.getInstance().unRegisterNetChange() }
        )
    }

    override fun onSignalError(code: Int, msg: String) {
    }

    /**
     * One row of the dispatch table: the signal's parentType (null matches any), its subType, the
     * class Gson parses the content into, and the handler. Equality and hash ignore the content
     * type and handler, so a second row with the same parentType and subType counts as a duplicate
     * in the set and setOf keeps only the first.
     */
    data class SignalHandler<T : Any>(
        val parentType: Int? = null,
        val subType: String,
        val contentType: KClass<T>,
        val contentHandler: (T) -> Unit
    ) {
        override fun hashCode(): Int = GSLObjects.hash(parentType, subType)

        override fun equals(other: Any?): Boolean =
            other is SignalHandler<*> && other.parentType == parentType && other.subType == subType
    }


    /**
     * Captures T's class through reified inlining, so each row names its content type without a
     * class literal.
     */
    private inline fun <reified T : Any> signalFun(
        parentType: Int? = null,
        subType: String,
        noinline contentHandler: (T) -> Unit
    ) = SignalHandler(parentType, subType, T::class, contentHandler)


    /**
     * Iteration follows insertion order, and onSignalReceived takes the first matching row. Rows
     * with a null parentType match their subType under any parentType, and the sync row matches
     * parentType 600 with an empty subType. Handlers typed Any ignore their content.
     * MUTE_CHAT_STATUS passes status as is, while CHAT_STATUS passes its inverse to the same mute
     * setter.
     */
    private val signalHandlers: Set<SignalHandler<*>> = setOf(
        signalFun<GetUserListSignalBean>(null, "GET_USER_LIST", ::onSignalReceivedUserListChanged),
        signalFun<LiveTrophySignalBean>(2, "LIVE_TROPHY", ::onSignalReceivedLiveTrophy),
        signalFun<SyncSignalBean>(600, "", ::onSignalReceivedSync),
        signalFun<TextSignalBean>(1, "TEXT", ::onSignalReceivedText),
        signalFun<ShowLoadingSignalBean>(9999, "SHOW_LOADING", ::onSignalReceivedShowLoading),
        signalFun<Any>(9999, "HIDDEN_LOADING", ::onSignalReceivedHiddenLoading),
        signalFun<Any>(9999, "GET_NET_STATUS", ::onSignalReceivedGetNetStatus),
        signalFun<CourseWareEventSignalBean>(9999, "COURSEWARE_EVNET", ::onSignalReceivedCourseWareEvent),
        signalFun<Any>(9999, "ACTION_ONTAP", ::onSignalReceivedActionOnTap),
        signalFun<BanSignalBean>(null, "BAN_VIDEO", ::onSignalReceivedBanVideo),
        signalFun<BanSignalBean>(null, "BAN_AUDIO", ::onSignalReceivedBanAudio),
        signalFun<ChatStatusSignalBean>(9999, "MUTE_CHAT_STATUS") { onSignalReceivedChatStatues(it.status) },
        signalFun<InviteLinkSignalBean>(null, "INVITE_LINK", ::onSignalReceivedInviteLink),
        signalFun<BreakLinkSignalBean>(null, "BREAK_LINK", ::onSignalReceivedBreakLink),

        signalFun<Any>(4, "LIVE_START", ::onSignalReceivedLiveStart),
        signalFun<Any>(4, "LIVE_SUSPEND", ::onSignalReceivedLiveSuspend),
        signalFun<Any>(4, "LIVE_END", ::onSignalReceivedLiveEnd),
        signalFun<Any>(4, "CROWDOUT", ::onSignalReceivedCrowdOut),
        signalFun<OnlineSignalBean>(4, "ONLINE", ::onSignalReceivedOnline),
        signalFun<ChatStatusSignalBean>(3, "CHAT_STATUS") { onSignalReceivedChatStatues(!it.status) },
        signalFun<EngineChangeSignalBean>(4, "CHANGE_LIVE_PLATFORM") { onEngineChange(it.status) }
    )

    /**
     * Serializes courseware payloads back to JSON strings for the player manager.
     */
    private fun json(value: Any): String {
        return gson.toJson(value)
    }

    private val gson: Gson by lazy {
        Gson()
    }


    /**
     * Parsing happens on the calling thread; only the handler call is posted to the UI thread.
     * Example: Signal(4, "LIVE_START") matches the LIVE_START row and posts
     * onSignalReceivedLiveStart, and Signal(7, "BAN_VIDEO") matches the BAN_VIDEO row because that
     * row's parentType is null. Unmatched signals are logged and dropped; parse and handler errors
     * are printed, not rethrown.
     */
    override fun onSignalReceived(entity: Signal) {
        try {
            @Suppress("UNCHECKED_CAST")
            val handler = signalHandlers.find { handler ->
                (handler.parentType == null || entity.parentType == handler.parentType)
                    && entity.subType == handler.subType
            } as? SignalHandler<Any>

            if (null != handler) {
                Log.d(MOD, "onSignalReceived(√) : ${entity.parentType},${entity.subType} : ${entity.content}")
                // The content is turned into a string and parsed into the row's class; for Any
                // rows Gson yields a generic structure that the handlers ignore.
                val content = gson.fromJson(entity.content.toString(), handler.contentType.java)
                runOnUiThread {
                    try {
                        handler.contentHandler(content)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                Log.d(MOD, "onSignalReceived(×) : ${entity.parentType},${entity.subType} : ${entity.content}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Takes effect from UN_START, PAUSE or the unset state; from LIVING it does nothing, because
     * the setter ignores the same value.
     */
    internal fun onSignalReceivedLiveStart(data: Any?) {
        liveState = LiveState.LIVING
    }

    /**
     * Logs a disconnect event; PAUSE is accepted only from LIVING or the unset state, so a suspend
     * before the start is ignored.
     */
    internal fun onSignalReceivedLiveSuspend(data: Any?) {
        GslBuriedPointExpress.post(TAG, ELK_DISCONNECT)
        liveState = LiveState.PAUSE
    }

    /**
     * END is accepted from LIVING, PAUSE or the unset state and then blocks every later state but
     * ERR; from UN_START it is ignored.
     */
    internal fun onSignalReceivedLiveEnd(data: Any?) {
        GslBuriedPointExpress.post(TAG, ELK_DISCONNECT)
        liveState = LiveState.END
    }

    /**
     * Only a teacher's online signal changes the teacher label; other roles are ignored.
     */
    internal fun onSignalReceivedOnline(data: OnlineSignalBean) {
        if (data.user?.role == "teacher") findViewById<TextView>(R.id.tv_teacher_info).text =
            data.user?.userName
    }

    /**
     * 引擎切换 success（换引擎成功）, doing(换引擎中), fail(引擎切换失败)
     */
    private fun onEngineChange(status: String?) {
        // An empty status returns here; a null one throws at the !!, and the try around the
        // handler call in onSignalReceived catches it. "doing" shows the switch overlay, "fail"
        // hides it, and "success" leaves and re-enters the room, after which onEnterRoom hides the
        // overlay.
        if (!(status?.isNotEmpty()!!)) return
        GslSaasLog.d("web changeLivePlatform1v1 state:$status")
        when (status) {
            "doing" -> {
                GslBuriedPointExpress.post(TAG, "web_changeLivePlatform1v1_doing")
                runOnUiThread { findViewById<FrameLayout?>(R.id.fl_change_engine)?.visibility = View.VISIBLE }
            }
            "fail" -> {
                GslBuriedPointExpress.post(TAG, "web_changeLivePlatform1v1_fail")
                hiddenChangeEnginetip()
            }
            "success" -> {
                GslBuriedPointExpress.post(TAG, "web_changeLivePlatform1v1_success")
                // Stops the push first when living, then leaves with exitOnlyRoom and enters
                // again. mIsFirtIn is cleared so that onEnterRoom re-applies the state itself,
                // because assigning the same liveState again would not notify.
                runOnUiThread {
                    if (gslLive != null) {
                        if (liveState == LiveState.LIVING) {
                            stopLiveFlowPush()
                        }
                        gslLive.exitOnlyRoom()
                        gslLive.enterRoom(
                            gslSignalCenter,
                            params.appId,
                            params.userId,
                            params.token,
                            params.liveId
                        )
                        mIsFirtIn = false
                    }
                }
            }
        }
    }

    /**
     * 隐藏切换引擎提示
     */
    private fun hiddenChangeEnginetip() {
        // Posted to the UI thread because it is reached from onEnterRoom as well as from the
        // engine-change handler.
        runOnUiThread { findViewById<FrameLayout?>(R.id.fl_change_engine)?.visibility = View.GONE }
    }

    /**
     * ERR stops media through notifyLiveStateChanged only if the activity is resumed; the dialog
     * cannot be cancelled, and its only button finishes the activity.
     */
    internal fun onSignalReceivedCrowdOut(data: Any?) {
        liveState = LiveState.ERR
        AlertDialog.Builder(this)
            .setMessage("您在其他设备进入了直播间")
            .setPositiveButton("知道了,关闭此页面") { _, _ -> finish() }
            .setCancelable(false)
            .show()
    }

    /**
     * Every teacher in the list overwrites the label, so the last one wins; null list fields throw
     * at the !! and are caught in onSignalReceived.
     */
    internal fun onSignalReceivedUserListChanged(data: GetUserListSignalBean) {
        data.userList!!.all!!.onEach {
            if (it.role!! == "teacher")
                findViewById<TextView>(R.id.tv_teacher_info).text = it.userName!!
        }
    }

    /**
     * Only trophies for this user animate. num is trophyNum when present, otherwise trophyCount +
     * 1, because the elvis binds looser than +: with trophyNum null and trophyCount 4, num is 5.
     * The sprite plays a sound, appears at ll_base_left, grows to 1.3 in 175 ms and settles to 1
     * in 150 ms. It then flies to glv_student while shrinking to 0.2 in 325 ms, updates the count
     * on arrival and fades out in 325 ms.
     */
    internal fun onSignalReceivedLiveTrophy(data: LiveTrophySignalBean) {
        if (data.userFlag == params.userId) {
            val num = data.trophyNum ?: trophyCount + 1
            val content = findViewById<View>(android.R.id.content)
            Sprite(content)
                .texture(R.drawable.gsl_record_player_ic_trophy_show)
                .action(Sprite.PlaySound(this, "music/receive_trophy.ogg"))
                .action(
                    Sprite.Show(
                        Sprite.Attrs()
                            .location(content, findViewById<LinearLayout>(R.id.ll_base_left))
                            .scale(0f)
                            .alpha(0f)
                    )
                )
                .action(Sprite.Animate(175, Sprite.Attrs().scale(1.3f).alpha(1f)))
                .action(Sprite.Animate(150, Sprite.Attrs().scale(1f)))
                .action(
                    Sprite.Animate(
                        325,
                        Sprite.Attrs()
                            .location(content, findViewById<GsLiveView>(R.id.glv_student))
                            .scale(0.2f)
                    )
                )
                .action(Sprite.Run { setTrophyCount(num) })
                .action(Sprite.Animate(325, Sprite.Attrs().alpha(0f)))
                .action(Sprite.Hide())
        }
    }

    /**
     * Sets the total from the sync map keyed by user id, or 0 if this user is absent; a null cls
     * or us throws and is caught in onSignalReceived.
     */
    internal fun onSignalReceivedSync(data: SyncSignalBean) {
        setTrophyCount(data.cls!!.us!![params.userId] ?: 0)
    }

    /**
     * The display caps at "999+" while trophyCount keeps the true number: 1200 shows "999+", and
     * the next trophy without a number yields 1201.
     */
    private fun setTrophyCount(count: Int) {
        findViewById<TextView>(R.id.tv_student_trophy).text =
            if (count > 999) "999+" else "${count}"
        trophyCount = count
    }

    /**
     * Own messages are skipped, which matches the local copy added in onSend; a null in any field
     * drops the message. Teachers get a fixed role label, others none.
     */
    internal fun onSignalReceivedText(data: TextSignalBean) {
        if (gslLive.isSelf(data.userFlag)) return
        if (data.userFlag == null || data.userName == null || data.userRole == null || data.message == null) return
        val message = if (data.userRole == "teacher") {
            RecvChatMessage(data.userFlag!!, data.userName!!, "老师", data.message!!)
        } else {
            RecvChatMessage(data.userFlag!!, data.userName!!, null, data.message!!)
        }
        findViewById<GSLChatView>(R.id.recycler_chat).addMessage(message)
    }

    /**
     * Shows the web loading overlay with the signal's message; the HIDDEN_LOADING handler below
     * hides it and clears the text.
     */
    internal fun onSignalReceivedShowLoading(data: ShowLoadingSignalBean) {
        findViewById<RelativeLayout>(R.id.webLoading).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvLoading).text = data.message
    }

    internal fun onSignalReceivedHiddenLoading(data: Any?) {
        findViewById<RelativeLayout>(R.id.webLoading).visibility = View.GONE
        findViewById<TextView>(R.id.tvLoading).text = ""
    }

    /**
     * Replies with the current network type as a NET_STATUS_CHANGED signal.
     */
    internal fun onSignalReceivedGetNetStatus(data: Any?) {
        sendNetworkStatus(gslSignalCenter, NetworkUtils.getNetworkType().value)
    }

    /**
     * Ignored while the activity is not resumed. Courseware switches and the step before a page
     * change release the player; go-page, seek and play/pause forward videoInfo as JSON, and
     * polling forwards widgetsInfo. Each is skipped when its payload is absent.
     */
    internal fun onSignalReceivedCourseWareEvent(data: CourseWareEventSignalBean) {
        if (!resumed) return
        when (data.action) {
            "SWITCH_COURSEWARE" -> gsPloyvSdkManager.release()
            "PLAYER_BEFORE_GO_PAGE" -> gsPloyvSdkManager.release()
            "PLAYER_GO_PAGE" -> if (data.actionInfo?.videoInfo != null) gsPloyvSdkManager.goPage(
                json(
                    data.actionInfo!!.videoInfo!!
                )
            )
            "PLAYER_VIDEO_SEEK" -> if (data.actionInfo?.videoInfo != null) gsPloyvSdkManager.seek(
                json(
                    data.actionInfo!!.videoInfo!!
                )
            )
            "PLAYER_VIDEO_PLAY_PAUSE" -> if (data.actionInfo?.videoInfo != null) gsPloyvSdkManager.playOrPause(
                json(
                    data.actionInfo!!.videoInfo!!
                )
            )
            "PLAYER_INFO_POLLING" -> if (data.actionInfo?.widgetsInfo != null) {
                gsPloyvSdkManager.checkTimeline(json(data.actionInfo!!.widgetsInfo!!))
            }
        }
    }

    internal fun onSignalReceivedActionOnTap(data: Any?) {
        findViewById<MediaToolBar>(R.id.mediaToolBar).controlBar()
    }

    /**
     * Acts only when the ban targets this user: the mask visibility follows isMute, and local
     * video is muted or unmuted to match.
     */
    internal fun onSignalReceivedBanVideo(data: BanSignalBean) {
        if (gslLive.isSelf(data.user!!.userId)) {
            findViewById<FrameLayout>(R.id.ll_student_mute).setVisible(data.isMute)
            gslLive.muteLocalVideo(data.isMute)
        }
    }

    /**
     * Same self check; the audio icon shows only while audio is not muted.
     */
    internal fun onSignalReceivedBanAudio(data: BanSignalBean) {
        if (gslLive.isSelf(data.user!!.userId)) {
            gslLive.muteLocalAudio(data.isMute)
            setAudioEnable(findViewById<TextView>(R.id.tv_student_info),!data.isMute)
        }
    }

    /**
     * Sets only the end drawable, and 0 removes it, so the icon appears for true and disappears
     * for false.
     */
    private fun setAudioEnable(view: TextView,enabled:Boolean){
        view.setCompoundDrawablesWithIntrinsicBounds(0,0,if (enabled) R.drawable.gsl_sass_core_ic_audio else 0,0)
    }

    /**
     * Publishes with connectAnchor like startLiveFlowPush, but sets no encoder parameters and
     * changes neither liveState nor the audio icon.
     */
    internal fun onSignalReceivedInviteLink(data: InviteLinkSignalBean) {
        if (gslLive.isSelf(data.user!!.userId!!)) {
            // 连麦时，开音开视
            findViewById<FrameLayout>(R.id.ll_student_mute).visibility = View.GONE
            gslLive.connectAnchor(findViewById(R.id.glv_student))
        }
    }

    /**
     * Mirrors stopLiveFlowPush for this user without changing liveState or the audio icon.
     */
    internal fun onSignalReceivedBreakLink(data: BreakLinkSignalBean) {

        if (gslLive.isSelf(data.user!!.userId!!)) {
            // 取消连麦时，本地显示屏蔽当前视频区域
            findViewById<FrameLayout>(R.id.ll_student_mute).visibility = View.VISIBLE
            gslLive.disLink()
        }
    }

    /**
     * 禁言状态接收
     */
    private fun onSignalReceivedChatStatues(isMute: Boolean) {
        // The lookup is null-safe, so a layout without the toolbar skips the update.
        findViewById<MediaToolBar?>(R.id.mediaToolBar)?.isForbidden = isMute
    }

    /**
     * A positive elapsed means success: the state from params is assigned, and on the first entry,
     * from the unset state, it is always accepted. After an engine switch mIsFirtIn is false, so
     * the state is re-applied explicitly, because reassigning an unchanged value does not notify.
     * Any other elapsed is posted as a failure code, and liveConnected is cleared so the next
     * signal connect enters again.
     */
    override fun onEnterRoom(elapsed: Long) {
        GslSaasLog.d("onEnterRoom time:$elapsed")
        hiddenChangeEnginetip()
        if (elapsed > 0) {
            liveState = params.status
            GslBuriedPointExpress.post(TAG, ELK_ENTER_ROOM_SUCCESS)
            if (!mIsFirtIn) {
                notifyLiveStateChanged()
            }
        } else {
            // 监听登录失败
            liveConnected = false
            GslBuriedPointExpress.post(TAG, ELK_ENTER_ROOM_FAIL, "errorCode" to elapsed)
        }
    }

    override fun onSignalUserJoin(
        userFlag: String,
        groupFlag: String,
        role: String,
        bodyMessage: String
    ) {

    }

    override fun onSignalUserLeave(
        userId: String,
        groupFlag: String,
        role: String,
        bodyMessage: String
    ) {

    }

    override fun onExitRoom(reason: Int) {

    }


    @SkipLog
    override fun onUserVoiceVolume(
        userVolumes: ArrayList<GslDef.TRTCVolumeInfo>,
        totalVolume: Int
    ) {
    }

    /**
     * Takes the first remote whose userId starts with "11" as the teacher and maps its quality to
     * the toolbar badge: 1 good, 2 or 3 poor, 4 to 6 bad, anything else none. No teacher also
     * means none. Example: users ("2001", 1) and ("1105", 3) give POOR.
     */
    override fun onNetworkQuality(
        localQuality: GslDef.TRTCQuality,
        remoteQuality: ArrayList<GslDef.TRTCQuality>
    ) {
        var teacherQuality: GslDef.TRTCQuality? = null
        remoteQuality.forEach {
            // 以"11"开头的userId为老师
            if (it.userId.startsWith("11")) {
                // Keeps the first match; later users starting with "11" do not replace it.
                teacherQuality = teacherQuality ?: it
            }
        }
        teacherQuality?.let {
            when (it.quality) {
                1 -> {
                    findViewById<MediaToolBar>(R.id.mediaToolBar).setNetworkQuality(MediaToolBar.NetworkQuality.GOOD)
                }
                2, 3 -> {
                    findViewById<MediaToolBar>(R.id.mediaToolBar).setNetworkQuality(MediaToolBar.NetworkQuality.POOR)
                }
                4, 5, 6 -> {
                    findViewById<MediaToolBar>(R.id.mediaToolBar).setNetworkQuality(MediaToolBar.NetworkQuality.BAD)
                }
                else -> findViewById<MediaToolBar>(R.id.mediaToolBar).setNetworkQuality(MediaToolBar.NetworkQuality.NONE)
            }
        }
        if (teacherQuality == null) findViewById<MediaToolBar>(R.id.mediaToolBar).setNetworkQuality(
            MediaToolBar.NetworkQuality.NONE
        )
    }

    override fun onError(errCode: Int, errMsg: String) {
    }

    override fun onWarning(errCode: Int, errMsg: String) {

    }

    /**
     * Only the anchor's camera matters: when available, the teacher mask hides and the remote view
     * starts in glv_teacher; otherwise the mask shows and the view stops, in both cases on the UI
     * thread.
     */
    override fun onUserVideoAvailable(userId: String, available: Boolean, isAnchor: Boolean) {

        if (isAnchor) {
            runOnUiThread {
                if (available) {
                    // 启动远程画面
                    findViewById<FrameLayout>(R.id.ll_teacher_mute).setVisible(false)
                    gslLive.startRemoteView(
                        userId,
                        findViewById(R.id.glv_teacher)
                    )
                } else {
                    // 关闭远程画面
                    findViewById<FrameLayout>(R.id.ll_teacher_mute).setVisible(true)
                    gslLive.stopRemoteView(userId)
                }
            }
        }
    }

    /**
     * userId==null mean is local
     */
    override fun onFirstVideoFrame(userId: String?, streamType: Int, width: Int, height: Int) {
        // The local first frame hides the student mask, and the anchor's first frame hides the
        // teacher mask; frames from other users change nothing.
        if (userId == null) {
            findViewById<FrameLayout>(R.id.ll_student_mute).setVisible(
                false
            )
        } else if (userId == gslLive.getAnchor()) {
            findViewById<FrameLayout>(R.id.ll_teacher_mute).setVisible(
                false
            )
        }
    }

    override fun onFirstAudioFrame(userId: String) {

    }

    override fun onUserAudioAvailable(userId: String, available: Boolean) {
        // 老师实时音输状态回调
        if (gslLive.getAnchor() == userId) {
            runOnUiThread {
                setAudioEnable(findViewById<TextView>(R.id.tv_teacher_info),available)// 显示老师端音输图标
            }
        }
    }

    override fun onStatistics(info: TRTCStatistics) {
    }

    override fun onUserEnter(userId: String, isAnchor: Boolean) {

    }

    override fun onUserExit(userId: String, reason: Int, isAnchor: Boolean) {

    }

    /**
     * Forwards the event to the toolbar when it lands outside the top bar, bottom bar, web
     * container and fullscreen button, or inside the web container before signaling connects.
     * Every event still goes through normal dispatch. Example: a touch on the bottom bar is not
     * forwarded, but the same touch still reaches the bottom bar.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (!(Tools.isInView(ev, findViewById<RelativeLayout>(R.id.topBar))
                || Tools.isInView(ev, findViewById<LinearLayout>(R.id.bottomBar))
                || Tools.isInView(ev, findViewById<FrameLayout>(R.id.container_web))
                || Tools.isInView(ev, findViewById<TextView>(R.id.tv_fullscreen)))
            || isWebControl(ev)
        ) {
            Log.e(MOD, "dispatchTouchEvent showbar")
            findViewById<MediaToolBar>(R.id.mediaToolBar).dispatchTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * True only for touches inside the web container while signaling is not connected.
     */
    private fun isWebControl(ev: MotionEvent): Boolean {
        return Tools.isInView(
            ev,
            findViewById<FrameLayout>(R.id.container_web)
        ) && !signalConnected
    }

    /**
     * @img image res id
     * @info 提示
     * @delayMs 自动消失时间（ms）
     */
    private fun showLiveStateMask(@DrawableRes img: Int, info: String, delayMs: Long? = null) {
        // The stub inflates only once; afterwards it is no longer in the hierarchy, so the lookup
        // returns null and the already inflated mask is reused.
        findViewById<ViewStub?>(R.id.stub_live_state_mask)?.inflate()
        findViewById<LinearLayout>(R.id.layout_live_state_mask).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_live_state_img).setImageResource(img)
        findViewById<TextView>(R.id.tv_live_state_info).text = info
        delayMs?.let {
            // Each call posts its own hide. It hides the mask only while the mask still shows this
            // call's text, so the END mask shown within 3 s of a PAUSE stays.
            findViewById<LinearLayout>(R.id.layout_live_state_mask).postDelayed({
                if (findViewById<TextView>(R.id.tv_live_state_info).text.toString() == info)
                    findViewById<LinearLayout>(R.id.layout_live_state_mask).visibility = View.GONE
            }, delayMs)
        }
    }

    /**
     * signalCenter socket发送im消息
     */
    private fun sendIMMessage(gslSignalCenter: GslSignalCenter, msg: String) {
        // Builds a signal with parentType 1 and subType TEXT, the same pair the TEXT handler
        // matches, with fields named as TextSignalBean reads them. On a JSON error the exception
        // is printed and nothing is sent, though onSend still adds the local copy.
        try {
            val contentJson = JSONObject()
            contentJson.put("userName", params.userName)
            contentJson.put("userFlag", params.userId)
            contentJson.put("userRole", "student")
            contentJson.put("message", msg)

            val signalIMMessage =
                Signal(1, "TEXT", "", "", contentJson)

            gslSignalCenter.sendCommonSignal(signalIMMessage)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * signalCenter socket发送网络状态值
     */
    private fun sendNetworkStatus(gslSignalCenter: GslSignalCenter, status: Int) {
        // Wraps the status in a NET_STATUS_CHANGED signal with parentType 9999; on error the
        // exception is printed and nothing is sent.
        try {
            val contentJson = JSONObject()
            contentJson.put("status", status)
            val signalContentMessage =
                Signal(
                    9999,
                    "NET_STATUS_CHANGED",
                    "",
                    "",
                    contentJson
                )
            gslSignalCenter.sendCommonSignal(signalContentMessage)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Left-aligned incoming message. id is declared in the body, so it is left out of data-class
     * equality, and each instance gets a fresh UUID.
     */
    private data class RecvChatMessage(
        override val senderId: String,
        override val senderName: String,
        override val senderRole: String?,
        override val content: String
    ) : GSLChatView.ChatMessage {
        override val id: String = UUID.randomUUID().toString()
        override val gravity: Int get() = Gravity.START
    }

    /**
     * Right-aligned outgoing message with a fixed sender role label and its own fresh UUID, also
     * left out of equality.
     */
    private data class SendChatMessage(
        override val senderId: String,
        override val senderName: String,
        override val content: String
    ) : GSLChatView.ChatMessage {
        override val id: String = UUID.randomUUID().toString()
        override val gravity: Int get() = Gravity.END
        override val senderRole: String get() = "我"
    }

    /**
     * Only reports the role-switch result, with its error code and message, through the
     * buried-point channel.
     */
    override fun onSwitchRole(errorCode: Int, errorMsg: String) {
        GslBuriedPointExpress.post(
            TAG,
            ELK_SWITCH_ROLE,
            "errorCode" to errorCode,
            "errorMessage" to errorMsg
        )
    }

    /**
     * Releases the message list only if the layout contains it.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<MessageListView?>(R.id.messageListView)?.release()
    }


    companion object {
        private const val TAG   = "GSLLive1V1Activity"
        private const val MOD   = "GSLLive1V1Activity"
        private const val KEY_PARAMS = "PARAMS"
        private const val ELK_CONNECT = "connect"
        private const val ELK_DISCONNECT = "disconnect"
        private const val ELK_ENTER_ROOM = "enterRoom"
        private const val ELK_ENTER_ROOM_SUCCESS = "enterRoomSuccess"
        private const val ELK_ENTER_ROOM_FAIL = "enterRoomFail"
        private const val ELK_BREAK_LINK = "breakLink"
        private const val ELK_AGREE_APPLY_LINK = "agreeApplyLink"
        private const val ELK_REFUSE_APPLY_LINK = "refuseApplyLink"
        private const val ELK_APPLY_LINK = "applyLink"
        private const val ELK_SWITCH_ROLE = "switchRole"
        private const val ELK_INVITE_LINK = "inviteLink"

        /**
         * Lives in the companion, so every instance shares it; init sets it to true and a
         * successful engine change sets it to false.
         */
        private var mIsFirtIn: Boolean = true

        /**
         * Builds the launch intent; onCreate reads the params back with getSerializableExtra under
         * the same KEY_PARAMS.
         */
        fun intent(context: Context, params: LiveParams): Intent {
            return Intent(context, GSLLive1V1Activity::class.java).apply {
                putExtra(KEY_PARAMS, params)
            }
        }
    }

    private fun initElk() {
    }

    override fun onBanVideo(userId: String?, isMute: Boolean) {

    }

    override fun onBanAudio(userId: String?, isMute: Boolean) {

    }

    override fun onBreakLine(userId: String) {

    }

    override fun onInviteLink() {

    }

    override fun onGetUserList(users: MutableList<User>?) {

    }

    override fun onRefuseApply(isRefuse: Boolean) {

    }

    /**
     * For any user, shows glv_sub and starts the sub-stream there when available, or hides it and
     * stops the sub-stream otherwise, on the UI thread.
     */
    override fun onUserSubStreamAvailable(userId: String, available: Boolean, isAnchor: Boolean) {
        runOnUiThread {
            if(available){
                findViewById<GsLiveView>(R.id.glv_sub).setVisible(true)
                gslLive.startRemoteSubStreamView(userId,findViewById<GsLiveView>(R.id.glv_sub))
            }else{ //close
                findViewById<GsLiveView>(R.id.glv_sub).setVisible(false)
                gslLive.stopRemoteSubStreamView(userId)
            }
        }
    }

    override fun onConnectionLost() {

    }

    override fun onConnectionRecovery() {

    }

    override fun onClassStatus(status: Int) {

    }

    override fun onGetMuteChatStatus(isMute: Boolean) {

    }


}
