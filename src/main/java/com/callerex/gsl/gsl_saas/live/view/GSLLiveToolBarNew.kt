/*
 * A live-class toolbar overlay: it inflates top and bottom bars, shows and hides them through
 * GSLBarAnim, and wires the back, reload, settings and hand-raise controls. Settings switches for
 * camera, microphone, eye care and audio-only live in a popup built once at construction; switch
 * changes go to OnItemClickListener or StuLinkManagerNew and to GslBuriedPointExpress analytics.
 * Each hand-raise gesture is checked against device permission, then startClickEvent swaps the
 * icon for a countdown and startCountDown sends the apply message and runs a timer whose finish
 * calls timerFinish to cancel and restore the button. Public setters update the class-state badge,
 * network quality, the trophy count (optionally with a Lottie fly-in) and the IM input binding.
 * Hosts call release to stop the timer and drop the pending reload-enable message.
 */
package com.callerex.gsl.gsl_saas.live.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.blankj.utilcode.util.ScreenUtils
import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.utils.GslCommonUtils
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.databinding.GslSaasToolbarBottomImInputBinding
import com.callerex.gsl.gsl_saas.live.bean.GslHomeDataObs
import com.callerex.gsl.gsl_saas.live.control.IActByCloudEnjoyListener
import com.callerex.gsl.gsl_saas.live.control.StuLinkManagerNew
import com.callerex.gsl.gsl_saas.live.control.UIController
import com.callerex.gsl.gsl_saas.live.listener.GslLiveHandUpTouchListener
import com.callerex.gsl.gsl_saas.utils.animClick
import com.callerex.gsl.gsl_saas.utils.animWithEnter
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gaosil.recordplayer.player.nativeplayer.GslShortMusicPlayManager
import com.callerex.gsl.gslsaascore.utils.KeyBoardUtil
import com.callerex.gsl.gsl_saas.utils.ToastUtil
import com.callerex.gsl.manager.live.GslLiveManager
import com.callerex.gsl.manager.room.constant.GslRoomState
import com.callerex.gsl.utils.PermissionTest

/**
 * Touch listeners are set on child views without performClick handling, hence the lint
 * suppression; all state below is touched only from UI callbacks and the main-looper handler.
 */
@SuppressLint("ClickableViewAccessibility")
class GSLLiveToolBarNew @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Non-null exactly while a hand raise is active: startCountDown creates it, and timerFinish
     * and release set it back to null, which is what their null checks rely on.
     */
    private var countDownTimer: CountDownTimer? = null
    private var mHomeDataObs: GslHomeDataObs? = null
    /**
     * Used only as a 10-second delayed switch for the reload button: the delayed message restores
     * ivReloadH5's alpha to 1, and that alpha is the flag the reload click handler checks.
     */
    private val mMainHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                WHAT_REFESH_TIME_FINISH -> findViewById<ImageView>(R.id.ivReloadH5)?.alpha = 1f
            }
        }
    }
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * True from a long press until its release; while true the countdown text stays at "3" and
     * onFinish does not end the raise, so holding the button keeps the hand up indefinitely.
     */
    private var isLongEvent: Boolean = false

    //弹出popupwindow 的文件布局
    private var mPopLayout: View? = null

    //弹出悬窗
    private var popupWindow: PopupWindow? = null
    /**
     * Hint popup shown above the hand-raise button; created lazily by initHandUpPop and dismissed
     * from the GSLBarAnim show/dismiss blocks.
     */
    internal var mHanUpPop: PopupWindow? = null
    /**
     * Non-null while the permission dialog is shown, so repeated taps do not stack dialogs; the
     * negative button clears it.
     */
    private var mAlert: AlertDialog.Builder? = null

    private var mBarAnim: GSLBarAnim? = null

    private var bottomImInputBind: GslSaasToolbarBottomImInputBinding? = null

    /**
     * Number of stuck-network toasts already shown, compared in setNetworkQuality against the
     * configured or default limit.
     */
    private var catorCount = 0
    private var catorTimer: CountDownTimer? = null
    /**
     * Time in ms at which eye care was last switched on; the close event reports the time elapsed
     * since this value.
     */
    private var eyeCareModeOpenTime = 0L
    /**
     * Returns false for -2 (toast) and -1 (settings dialog) and true for any other value; every
     * hand-raise gesture is gated on it. The positive button casts context to Activity, so this
     * view must be created with an Activity context.
     */
    private fun checkPermiss(): Boolean {
        //有设备的权限时才可以举手
        val devicePermission: Int = PermissionTest.isDevicePermission(context)
        if (devicePermission == -2) {
            // 设备不可用
            ToastUtil.toastCenter(context, "您的摄像头/麦克风不可用，无法参与连麦，请检查设备是否损坏或被占用！")
            return false
        } else if (devicePermission == -1) {
            // 没有权限
            if (mAlert == null) {
                mAlert = AlertDialog.Builder(context)
                mAlert!!.setTitle("没有权限")
                    .setMessage("打开摄像头/麦克风权限参与直播学习互动")
                    .setCancelable(false)
                    .setPositiveButton("去开启") { _, _ ->
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        val uri = Uri.fromParts("package", context.packageName, null)
                        intent.data = uri
                        context.startActivity(intent)
                        (context as Activity).finish()
                    }
                    .setNegativeButton("取消") { _, _ ->
                        mAlert = null
                    }.show()
            }
            return false
        }
        return true
    }

    /**
     * Runs from init after the layout is inflated into this view, so every findViewById here
     * resolves against the toolbar layout.
     */
    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { mOnItemClickListener?.onBack() }
        // Single and double taps both send raiseHandAction, a long press sends waveHandAction, and
        // the release only restarts the countdown; each analytics event fires whether or not the
        // permission check passed.
        val listener = GslLiveHandUpTouchListener()
        listener.setOnMutableClickListener(object : GslLiveHandUpTouchListener.OnMutableClickListener {
            override fun onSingleClick() {
                if (checkPermiss()) {
                    isLongEvent = false
                    startClickEvent()
                    StuLinkManagerNew.getInstance().raiseHandAction(GslGlobalConfigurator.getInstance().globalInfo.userId)
                }
                GslBuriedPointExpress.post(MOD, "handupAction", Pair("type", "tap"))
            }

            override fun onDoubleClick() {
                if (checkPermiss()) {
                    isLongEvent = false
                    startClickEvent()
                    StuLinkManagerNew.getInstance().raiseHandAction(GslGlobalConfigurator.getInstance().globalInfo.userId)
                }
                GslBuriedPointExpress.post(MOD, "handupAction", Pair("type", "dbTap"))
            }

            override fun onLongClick() {
                if (checkPermiss()) {
                    isLongEvent = true
                    startClickEvent()
                    StuLinkManagerNew.getInstance().waveHandAction(GslGlobalConfigurator.getInstance().globalInfo.userId)
                }
                GslBuriedPointExpress.post(MOD, "handupAction", Pair("type", "long"))
            }

            // After a long press, this clears isLongEvent and calls startClickEvent again; because
            // the timer already exists, that restarts it, so the normal 3.5 s countdown begins at
            // release.
            override fun onLongClickUp() {
                if (checkPermiss()) {
                    isLongEvent = false
                    startClickEvent()
                }
            }
        })

        findViewById<FrameLayout>(R.id.handUp_fl).setOnTouchListener(listener)

        // Alpha doubles as the cooldown flag: tapping at t=0 refreshes and dims to 0.5, a tap at
        // t=4 s only shows a toast, and from t=10 s the handler has restored alpha 1 and refresh
        // is allowed again.
        findViewById<ImageView>(R.id.ivReloadH5).animClick {
            //10秒之内只能刷新一次
            if (it.alpha != 1f) {
                ToastUtil.toastCenter(context, "你点击的太快了，请10秒后再次重试")
                return@animClick
            }
            ToastUtil.toastCenter(context, "正在刷新，请稍候")
            startRefeshCountDown()
            mOnItemClickListener?.refesh()
        }
        // The settings popup is built once here; the click handler below only toggles it, using
        // isShowing and the icon's selected state.
        val mSetting = findViewById<ImageView>(R.id.ivSetting)
        initSettingPopup(mSetting)
        findViewById<ImageView>(R.id.ivSetting).setOnClickListener { view ->
            if (popupWindow != null && popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
                mBarAnim?.dismissBar(block = action@{
                    if (mHanUpPop != null && mHanUpPop!!.isShowing) {
                        mHanUpPop!!.dismiss()
                    }
                })
                findViewById<ImageView>(R.id.ivSetting).isSelected = false
                GslBuriedPointExpress.post(MOD, "settingCloseAction")
            } else {
                GslBuriedPointExpress.post(MOD, "settingOpenAction")
                findViewById<ImageView>(R.id.ivSetting).isSelected = true
                mBarAnim?.cancelTimerDelay()
                if (popupWindow != null) {
                    // Right-aligns the popup with the icon: on a 2000 px wide screen the popup is
                    // 400 px, so a 100 px icon gives xOffset -300 and both right edges line up;
                    // the popup drops 10 dp below it.
                    val xOffset = -(popupWindow!!.width - view.measuredWidth)
                    popupWindow!!.showAsDropDown(view, xOffset, GslCommonUtils.dp2px(context, 10L))
                }
            }
        }
    }

    /**
     * Half opacity when roomMute is true, full opacity otherwise.
     */
    fun setBarPriMsgIv(roomMute: Boolean) {
        findViewById<ImageView>(R.id.barPrivateIv).alpha = if (roomMute) 0.5f else 1f
    }

    /**
     * Sets the model and listener variables on the IM input binding created in init, so calls made
     * after construction take effect.
     */
    fun setHomeData(homeData: GslHomeDataObs, listener: IActByCloudEnjoyListener) {
        bottomImInputBind?.model = homeData
        bottomImInputBind?.listener = listener
    }

    /**
     * Shows or hides the IM input row, which init leaves hidden.
     */
    fun showBottomImInputGroup(show: Boolean) {
        bottomImInputBind?.root?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Removing the pending message first means a repeated call restarts the full 10 s window
     * instead of letting an older message re-enable the button early.
     */
    fun startRefeshCountDown() {
        findViewById<ImageView>(R.id.ivReloadH5)?.alpha = 0.5f
        mMainHandler.removeMessages(WHAT_REFESH_TIME_FINISH)
        mMainHandler.sendEmptyMessageDelayed(WHAT_REFESH_TIME_FINISH, 10 * 1000L)
    }

    /**
     * Puts the button into the raised state: cancels GSLBarAnim's timer delay, replaces the icon
     * with the countdown text on a white circle, shows the hint popup and then starts or restarts
     * the countdown. timerFinish reverses each visual step.
     */
    private fun startClickEvent() {
        mBarAnim?.cancelTimerDelay()
        findViewById<ImageView>(R.id.ivHandUp).visibility = View.GONE
        findViewById<TextView>(R.id.tvHandUp).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.handUp_fl).setBackgroundResource(R.drawable.gsl_saas_circle_white)

        initHandUpPop(findViewById(R.id.handUp_fl))

        startCountDown()

    }

    /**
     * Builds the settings popup once: width is 20% of the screen and height wraps content; camera
     * and microphone switches forward their new state to OnItemClickListener and log open/close
     * events.
     */
    private fun initSettingPopup(view: View) {
        popupWindow = PopupWindow((ScreenUtils.getScreenWidth() * 0.2).toInt(), FrameLayout.LayoutParams.WRAP_CONTENT)
        mPopLayout = LayoutInflater.from(context).inflate(R.layout.gsl_saas_live_stu_a_v_new, null, false)
        mPopLayout?.findViewById<CustomSwitchView>(R.id.video_switch)?.setSwitchListener(object :
            CustomSwitchView.SwitchListener {
            override fun onSwitch(status: CustomSwitchView.Status) {
                val open = status == CustomSwitchView.Status.ON
                mOnItemClickListener?.openVideo(open)
                GslBuriedPointExpress.post(MOD, if (open) "cameraOpenAction" else "cameraCloseAction")
            }
        })
        mPopLayout?.findViewById<CustomSwitchView>(R.id.audio_switch)?.setSwitchListener(object :
            CustomSwitchView.SwitchListener {
            override fun onSwitch(status: CustomSwitchView.Status) {
                val open = status == CustomSwitchView.Status.ON
                mOnItemClickListener?.openAudio(open)
                GslBuriedPointExpress.post(MOD, if (open) "microphoneOpenAction" else "microphoneCloseAction")
            }
        })

        // UIController.eyeShield is evaluated before isOn, so it runs on every toggle; an open
        // event is posted only when it returns a positive value and the switch is on. Any other
        // case posts a close event with the elapsed time, e.g. opened at 1000 ms and closed at
        // 61000 ms gives duration 60000.
        mPopLayout?.findViewById<CustomSwitchView>(R.id.eye_switch)?.setSwitchListener(object : CustomSwitchView.SwitchListener {
            override fun onSwitch(status: CustomSwitchView.Status) {
                // The switch reports the status it is switched to and is then set to match isOn.
                // The same pattern appears in the audio-only switch below.
                val isOn = status == CustomSwitchView.Status.ON
                if (isOn) {
                    mPopLayout?.findViewById<CustomSwitchView>(R.id.eye_switch)?.turnOn()
                } else {
                    mPopLayout?.findViewById<CustomSwitchView>(R.id.eye_switch)?.turnOff()
                }
                if (UIController.eyeShield(context) > 0 && isOn) {
                    GslBuriedPointExpress.post(MOD, "eyeCareOpenAction")
                    eyeCareModeOpenTime = System.currentTimeMillis()
                } else {
                    val value = System.currentTimeMillis() -eyeCareModeOpenTime
                    GslBuriedPointExpress.post(MOD, "eyeCareCloseAction", Pair("duration", value))
                }

            }
        })

        // Mirrors the reported status onto the switch and passes it to StuLinkManagerNew as
        // audio-only mode; no OnItemClickListener call or analytics event is made here.
        mPopLayout?.findViewById<CustomSwitchView>(R.id.only_audio_switch)?.setSwitchListener(object : CustomSwitchView.SwitchListener {
            override fun onSwitch(status: CustomSwitchView.Status) {
                val isOn = status == CustomSwitchView.Status.ON
                if (isOn) {
                    mPopLayout?.findViewById<CustomSwitchView>(R.id.only_audio_switch)?.turnOn()
                } else {
                    mPopLayout?.findViewById<CustomSwitchView>(R.id.only_audio_switch)?.turnOff()
                }
                StuLinkManagerNew.getInstance().setOnlyAudioMode(isOn)
            }
        })
        // The content view is set after all switch listeners are attached, and animWithEnter
        // applies the top-entry animation to it.
        popupWindow?.contentView = mPopLayout
        popupWindow?.contentView?.animWithEnter(R.anim.gsl_saas_anim_enter_from_top_20)
        val outLocation = IntArray(2)
        view.getLocationInWindow(outLocation)
    }

    /**
     * Lets the host sync the camera switch with the actual device state; mPopLayout exists from
     * init onward.
     */
    fun updateVideoStatus(open: Boolean) {
        if (open) {
            mPopLayout?.findViewById<CustomSwitchView>(R.id.video_switch)?.turnOn()
        } else if (!open) {
            mPopLayout?.findViewById<CustomSwitchView>(R.id.video_switch)?.turnOff()
        }
    }

    fun updateAudioStatus(open: Boolean) {
        if (open) {
            mPopLayout?.findViewById<CustomSwitchView>(R.id.audio_switch)?.turnOn()
        } else if (!open) {
            mPopLayout?.findViewById<CustomSwitchView>(R.id.audio_switch)?.turnOff()
        }
    }

    /**
     * Shows or hides the camera and microphone labels and switches together; the eye-care and
     * audio-only switches are not affected.
     */
    fun displayAudioAndVideoBtn(visible: Boolean) {
        if (visible) {
            mPopLayout?.findViewById<TextView>(R.id.tv_video_status)?.visibility = View.VISIBLE
            mPopLayout?.findViewById<TextView>(R.id.tv_audio_status)?.visibility = View.VISIBLE
            mPopLayout?.findViewById<CustomSwitchView>(R.id.audio_switch)?.visibility = View.VISIBLE
            mPopLayout?.findViewById<CustomSwitchView>(R.id.video_switch)?.visibility = View.VISIBLE
        } else {
            mPopLayout?.findViewById<TextView>(R.id.tv_video_status)?.visibility = View.GONE
            mPopLayout?.findViewById<TextView>(R.id.tv_audio_status)?.visibility = View.GONE
            mPopLayout?.findViewById<CustomSwitchView>(R.id.audio_switch)?.visibility = View.GONE
            mPopLayout?.findViewById<CustomSwitchView>(R.id.video_switch)?.visibility = View.GONE
        }
    }

    /**
     * Places the hint at the button's window position, shifted vertically by dp2px(-50); e.g. a
     * button at y=900 px with a 150 px result lands at y=750. The popup is inflated only once;
     * later calls just reshow it if it is hidden.
     */
    private fun initHandUpPop(view: View) {
        val outLocation = IntArray(2)
        view.getLocationInWindow(outLocation)
        if (mHanUpPop == null) {
            mHanUpPop = PopupWindow(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            mHanUpPop!!.contentView = LayoutInflater.from(context).inflate(R.layout.gsl_saas_live_handup_pop, null, false)
            mHanUpPop!!.showAtLocation(view, Gravity.NO_GRAVITY, outLocation[0], outLocation[1] + GslCommonUtils.dp2px(context, -50L))
        } else {
            if (!mHanUpPop!!.isShowing) {
                mHanUpPop!!.showAtLocation(view, Gravity.NO_GRAVITY, outLocation[0], outLocation[1] + GslCommonUtils.dp2px(context, -50L))
            }
        }
    }

    /**
     * Only the first call of a raise (timer null) shows the success toast, sends the apply message
     * and builds a 3.5 s timer ticking each second; calls made while the raise is active just
     * restart that timer, so no second apply message is sent.
     */
    private fun startCountDown() {
        if (countDownTimer == null) {
            ToastUtil.toastCenter(context, "举手成功")
            startHandUp() {
                // A failed apply is only reported to analytics; the UI stays in the raised state.
                if (!it) {
                    GslBuriedPointExpress.post(MOD, "error", Pair("", "举手失败，请重试"))
                }
            }
            countDownTimer = object : CountDownTimer(3500L, 1000L) {
                override fun onFinish() {
                    if (!isLongEvent) {
                        timerFinish()
                    }
                }

                override fun onTick(millisUntilFinished: Long) {
                    if (isLongEvent) {
                        findViewById<TextView>(R.id.tvHandUp).text = "3"
                    } else {
                        // Integer division shows whole seconds left: about 3500 ms left shows "3",
                        // and about 2500 ms left shows "2".
                        findViewById<TextView>(R.id.tvHandUp).text = (millisUntilFinished / 1000).toString()
                    }
                }
            }
            countDownTimer?.start()
        } else {
            countDownTimer?.cancel()
            countDownTimer?.start()
        }
    }

    /**
     * Public so the host can also end a raise; the null guard makes any call without an active
     * raise, or a second call, do nothing. It sends the cancel message, clears the timer, restores
     * the black-circle icon, dismisses the bars and both popups, and notifies StuLinkManagerNew.
     */
    fun timerFinish() {
        if (countDownTimer == null) {
            return
        }
        cancleHandUp() {
            if (!it) {
                GslBuriedPointExpress.post(MOD, "error", Pair("", "取消举手失败"))
            }
        }
        countDownTimer?.cancel()
        countDownTimer = null
        findViewById<ImageView>(R.id.ivHandUp).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvHandUp).visibility = View.GONE
        findViewById<FrameLayout>(R.id.handUp_fl).setBackgroundResource(R.drawable.gsl_saas_circle_black)
        mBarAnim?.dismissBar(block = {
            if (popupWindow != null && popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
                findViewById<ImageView>(R.id.ivSetting).isSelected = false
            }
            if (mHanUpPop != null && mHanUpPop!!.isShowing) {
                mHanUpPop!!.dismiss()
            }
        })
        StuLinkManagerNew.getInstance().cancelHandUpAction(GslGlobalConfigurator.getInstance().globalInfo.userId)
    }

    /**
     * Wall-clock time of the latest apply message; stays 0 until the first hand raise and is
     * exposed through getApplyMessageTime.
     */
    private var sendApplyMessageTime: Long = 0L
    private fun startHandUp(callback: (Boolean) -> Unit) {
        sendApplyMessageTime = System.currentTimeMillis()
        GslLiveManager.getInstance().sendApplyMessage(callback)
    }

    fun getApplyMessageTime(): Long {
        return sendApplyMessageTime
    }

    /**
     * Failure is reported through the callback passed by timerFinish.
     */
    private fun cancleHandUp(callback: (Boolean) -> Unit) {
        GslLiveManager.getInstance().sendCancelApplyMessage(callback)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    /**
     * Order matters: the layout is inflated into this view first, then GSLBarAnim gets topBarNew
     * and bottomBarNew and shows them, then the listeners are wired, and finally the IM input
     * binding is attached to bottomImInputLayout and hidden.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.gsl_saas_layout_toolbar_new, this)
        mBarAnim = GSLBarAnim(context, view.findViewById(R.id.topBarNew), view.findViewById(R.id.bottomBarNew))
        mBarAnim?.showBar()
        initListener()
        bottomImInputBind = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.gsl_saas_toolbar_bottom_im_input,
                findViewById<LinearLayout>(R.id.bottomImInputLayout),
                true)
        bottomImInputBind?.root?.visibility = View.GONE
    }

    /**
     * Host callbacks: the camera and microphone switches call openVideo and openAudio, the back
     * icon calls onBack, and the reload icon calls refesh.
     */
    interface OnItemClickListener {
        fun openAudio(open: Boolean)
        fun openVideo(open: Boolean)
        fun onBack()
        fun refesh()
        fun onSend(msg: String)
    }

    /**
     * Unlike timerFinish, this stops the countdown without sending a cancel message or restoring
     * the button, and drops the pending reload-enable message.
     */
    fun release() {
        countDownTimer?.cancel()
        countDownTimer = null
        mMainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * When a touch ends on the toolbar itself rather than on a child control, the bars are shown
     * again and both popups are closed in the GSLBarAnim callback; the super result is still
     * returned.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_UP) {
            mBarAnim?.showBar(block = {
                if (popupWindow != null && popupWindow!!.isShowing) {
                    popupWindow!!.dismiss()
                    findViewById<ImageView>(R.id.ivSetting).isSelected = false
                }
                if (mHanUpPop != null && mHanUpPop!!.isShowing) {
                    mHanUpPop!!.dismiss()
                }
            })
        }
        return super.onTouchEvent(ev)
    }

    /**
     * Latest class state; setNetworkQuality acts only while this is ROOM_STATE_LIVING.
     */
    private var currentRoomStatus = GslRoomState.ROOM_STATE_UNKONW

    /**
     * Each known state sets the badge text, color, background and leading icon. The badge is made
     * visible first, so a known state undoes an earlier hide for ROOM_STATE_UNKONW.
     */
    fun setClassStatus(state: GslRoomState) {
        currentRoomStatus = state
        findViewById<TextView>(R.id.tv_network_quality).visibility = VISIBLE
        when (currentRoomStatus) {
            GslRoomState.ROOM_STATE_WAITING -> {
                findViewById<TextView>(R.id.tv_network_quality).text = "未开始"
                findViewById<TextView>(R.id.tv_network_quality).setTextColor(resources.getColor(R.color.gsl_saas_white))
                findViewById<TextView>(R.id.tv_network_quality).setBackgroundResource(R.drawable.gsl_saas_network_quality_bg)

                findViewById<TextView>(R.id.tv_network_quality)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.gsl_saas_icon_status_waiting, 0, 0, 0)
            }
            GslRoomState.ROOM_STATE_LIVING -> {
                findViewById<TextView>(R.id.tv_network_quality).text = "上课中"
                findViewById<TextView>(R.id.tv_network_quality).setTextColor(resources.getColor(R.color.gsl_saas_white))
                findViewById<TextView>(R.id.tv_network_quality).setBackgroundResource(R.drawable.gsl_saas_network_quality_bg)
                findViewById<TextView>(R.id.tv_network_quality)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.gsl_saas_network_quality_icon_good2, 0, 0, 0)

            }
            GslRoomState.ROOM_STATE_END -> {
                findViewById<TextView>(R.id.tv_network_quality).text = "已结束"
                findViewById<TextView>(R.id.tv_network_quality).setTextColor(resources.getColor(R.color.gsl_saas_white))
                findViewById<TextView>(R.id.tv_network_quality).setBackgroundResource(R.drawable.gsl_saas_course_state_bg_light_gray)

                findViewById<TextView>(R.id.tv_network_quality)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.gsl_saas_icon_status_end2, 0, 0, 0)

            }
            GslRoomState.ROOM_STATE_SUSPEND -> {
                findViewById<TextView>(R.id.tv_network_quality).text = "课休中"
                findViewById<TextView>(R.id.tv_network_quality).setTextColor(resources.getColor(R.color.gsl_saas_0099E5))
                findViewById<TextView>(R.id.tv_network_quality).setBackgroundResource(R.drawable.gsl_saas_network_quality_bg)
                findViewById<TextView>(R.id.tv_network_quality)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.gsl_saas_status_suspend2, 0, 0, 0)

            }
            GslRoomState.ROOM_STATE_UNKONW -> {
                findViewById<TextView>(R.id.tv_network_quality).visibility = GONE
            }
        }
    }

    fun setTrophyNum(num: Int) {
        // Display caps at "999+" (1000 shows "999+", 999 shows "999"), while analytics receives
        // the raw number.
        findViewById<TextView>(R.id.tvTrophy).text = if (num > 999) "999+" else num.toString()
        GslBuriedPointExpress.post(MOD, "trophyCountChangedAction", Pair("trophyCount", num))
    }

    /**
     * Counts of zero or less are ignored; full screen updates the number at once, otherwise the
     * animation updates it when it ends.
     */
    fun setTrophyNumWithAnim(isFullScreen: Boolean, num: Int, rootView: ViewGroup) {
        if (num <= 0) return
        if (isFullScreen) {
            setTrophyNum(num)
        } else {
            showTrophyAnim(findViewById<ImageView>(R.id.ivMiniTrophy), num, rootView)
            GslBuriedPointExpress.post(MOD, "trophyAnimationAction")
        }
    }

    /**
     * Adds a looping Lottie trophy, sized 39% by 56% of the screen and centered in content, then
     * flies it toward the mini trophy icon. The translation moves the trophy's center onto the
     * icon's center: with content 1000 px tall and the icon at window y=80 and 40 px tall, dy = 80
     * + 20 - 500 = -400.
     */
    private fun showTrophyAnim(view: View, trophyNumber: Int, content: ViewGroup) {
        val mParams = LayoutParams((ScreenUtils.getScreenWidth() * 0.39).toInt(), (ScreenUtils.getScreenHeight() * 0.56).toInt())
        mParams.gravity = Gravity.CENTER
        val imgTrophy = LottieAnimationView(context)
        imgTrophy.setAnimation("gsl_lottie_trophy.json")
        imgTrophy.repeatCount = LottieDrawable.INFINITE
        imgTrophy.layoutParams = mParams
        imgTrophy.playAnimation()
        content.addView(imgTrophy)

        val centerX = content.measuredWidth / 2
        val centerY = content.measuredHeight / 2
        val outLocation = IntArray(2)
        view.getLocationInWindow(outLocation)

        val centPOint = outLocation[1] + view.measuredHeight / 2 - centerY
        val centPOint2 = outLocation[0] + view.measuredWidth / 2 - centerX

        val animA = ObjectAnimator.ofFloat(imgTrophy, "scaleY", 0f, 1f)
        val animA2 = ObjectAnimator.ofFloat(imgTrophy, "scaleX", 0f, 1f).also {
            it.duration = 500
            animA.duration = 500
        }
        val animTransA = ObjectAnimator.ofFloat(imgTrophy, "translationY", 0f, centPOint.toFloat())
        val animTransA2 = ObjectAnimator.ofFloat(imgTrophy, "translationX", 0f, centPOint2.toFloat()).also {
            it.duration = 500
            animTransA.duration = 500
        }
        val animB = ObjectAnimator.ofFloat(imgTrophy, "scaleY", 1f, 0.2f)
        val animB2 = ObjectAnimator.ofFloat(imgTrophy, "scaleX", 1f, 0.2f).also {
            it.duration = 500
            animB.duration = 500
        }
        // The scale-in runs from 0 to 500 ms; after a 1500 ms delay, the move and the shrink to
        // 0.2 run together for 500 ms. The listener is added after start, before the end event is
        // delivered, so onAnimationEnd still sets the count and removes the looping view.
        AnimatorSet().apply {
            play(animA).with(animA2)
            play(animTransA).with(animTransA2).with(animB).with(animB2).after(1500)
        }.also {
            GslShortMusicPlayManager.getInstance().playSound(context, "music/receive_trophy.ogg")
            it.start()
            it.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    setTrophyNum(trophyNumber)
                    imgTrophy.clearAnimation()
                    content.removeView(imgTrophy)

                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {

                }

            })

        }
    }

    /**
     * NONE leaves the badge unchanged.
     */
    enum class NetworkQuality {
        GOOD, POOR, BAD, NONE
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setNetworkQuality(quality: NetworkQuality) {
        if (currentRoomStatus == GslRoomState.ROOM_STATE_LIVING) {
            when (quality) {
                NetworkQuality.GOOD -> {
                    findViewById<TextView>(R.id.tv_network_quality).setTextColor(resources.getColor(R.color.gsl_saas_white))
                    findViewById<TextView>(R.id.tv_network_quality).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.gsl_saas_network_quality_icon_good2, 0, 0, 0)
                }
                NetworkQuality.POOR -> {
                    findViewById<TextView>(R.id.tv_network_quality).setTextColor(resources.getColor(R.color.gsl_saas_70788C))
                    findViewById<TextView>(R.id.tv_network_quality).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.gsl_saas_network_quality_icon_poor2, 0, 0, 0)
                }
                NetworkQuality.BAD -> {
                    findViewById<TextView>(R.id.tv_network_quality).setTextColor(resources.getColor(R.color.gsl_saas_70788C))
                    findViewById<TextView>(R.id.tv_network_quality).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.gsl_saas_network_quality_icon_bad2, 0, 0, 0)

                    GslLiveManager.getInstance().requestForStuckReportConfig() {
                        val maxCatorCount = it?.reportConfig?.stuck?.stuckCount ?: MAX_CATOR_COUNT
                        if (catorCount < maxCatorCount) {
                            catorCount++
                            ToastUtil.toastCenter(context, it?.reportConfig?.stuck?.stuckTips ?: "当前网络情况不佳，为了不影响学习体验，建议切换网络或重启路由器")
                        } else {
                            GslSaasLog.d("卡顿提示超过：$catorCount" + "次了，不在提示")
                        }
                    }
                }
                NetworkQuality.NONE -> {
                }
            }
        }
    }

    /**
     * 注销软键盘变化监听
     */
    fun unregisterSoftInputChangedListener(activity: Activity) {
        KeyBoardUtil.unregisterSoftInputChangedListener(activity)
    }

    /**
     * 设置举手按钮是否可用
     */
    fun setHandsUpToolEnable(enable: Boolean) {
        // Changes only the ivHandUp icon; handUp_fl and its touch listener stay as they are, and
        // later hand raises set the icon's visibility again.
        if (enable) {
            findViewById<ImageView>(R.id.ivHandUp).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.ivHandUp).visibility = View.GONE
        }
    }

    /**
     * Shows or hides the whole gold-coin container.
     */
    fun setGoldToolEnable(enable: Boolean) {
        if (enable) {
            findViewById<FrameLayout>(R.id.ll_gold_coin).visibility = View.VISIBLE
        } else {
            findViewById<FrameLayout>(R.id.ll_gold_coin).visibility = View.GONE
        }
    }

    /**
     * MOD is the module name passed with every analytics post here, WHAT_REFESH_TIME_FINISH is the
     * handler message id for the reload cooldown, and MAX_CATOR_COUNT is the stuck-toast limit
     * used when the config lacks one.
     */
    companion object {
        const val MOD = "ui"
        const val COUNT_DOWN_TIME = 3 * 1000L
        const val MAX_CATOR_COUNT = 3
        const val WHAT_REFESH_TIME_FINISH = 100

    }
}
