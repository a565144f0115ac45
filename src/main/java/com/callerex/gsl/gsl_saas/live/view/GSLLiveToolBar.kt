/*
 * Builds the live-room overlay of a top bar and a bottom bar. The constructor wires each button to
 * its handler, and sent messages and back taps go to one host-supplied OnItemClickListener. The
 * mute flag is checked when the chat input or hot-word dialog opens and again when a message is
 * sent, and turning mute on closes both. The hand-up button runs a small state machine in
 * curHandUpStatus: a tap raises or lowers the hand through GslLiveManager, a 60-second timer
 * lowers it automatically, and a failed server call restores the previous state. The room state
 * set by setClassStatus decides whether hand-up is allowed and whether setNetworkQuality may
 * change the status label.
 */
package com.callerex.gsl.gsl_saas.live.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.im.view.GSLHotWordDialog
import com.callerex.gsl.gsl_saas.live.control.UIController
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.gslsaascore.utils.KeyBoardUtil
import com.callerex.gsl.gsl_saas.utils.ToastUtil
import com.callerex.gsl.gsl_saas.utils.Tools
import com.callerex.gsl.gsl_saas.view.GSLInputSoftWindow
import com.callerex.gsl.manager.live.GslLiveManager
import com.callerex.gsl.manager.room.constant.GslRoomState
import kotlinx.android.synthetic.main.gsl_saas_layout_toolbar.view.*

/**
 * 直播工具条
 */
class GSLLiveToolBar : FrameLayout {
    // Setting true closes the hot-word dialog and the input window through updateIMMuteUI. Setting
    // false only clears the flag, because each tool checks it again on every tap.
    var isMute: Boolean = false
        set(value) {
            field = value
            updateIMMuteUI()
        }

    var sendApplyMessageTime = 0L

    // Holds the time eye care was switched on, so the close event can report how long the mode
    // stayed on.
    var eyeCareModeOpenTime = 0L

    //1：有摄像头麦克风权限，可用，-1：无摄像头麦克风权限，-2：有摄像头麦克风权限，不可用
    var deviceState = 1

    // Starts as unknown and is updated only by setClassStatus. The hand-up tap and
    // setNetworkQuality act only while it is ROOM_STATE_LIVING.
    var currentRoomStatus: GslRoomState = GslRoomState.ROOM_STATE_UNKONW

    private val MOD: String = "GSLLiveToolBar"
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflating with this view as the parent attaches the layout and returns this view. That
        // is why the init helpers can find their children through rootView.
        val rootView = LayoutInflater.from(context).inflate(R.layout.gsl_saas_layout_toolbar, this)
        mTopBar = rootView.findViewById<RelativeLayout>(R.id.topBar)
        this.mBottomBar = rootView.findViewById<LinearLayout>(R.id.bottomBar)
        // The animator needs both bars, so it is built after their lookups, and the bars start out
        // shown.
        mBarAnim = GSLBarAnim(context, mTopBar!!, mBottomBar!!)
        mBarAnim?.showBar()
        initEyeCare(context, rootView)
        initEditText(context, rootView)
        initBack(context, rootView)
        initHandUp(context, rootView)
        initHotWord(context, rootView)
    }

    private fun initEyeCare(context: Context, rootView: View) {
        val ivEye = rootView.findViewById<ImageView>(R.id.ivEye)
        ivEye!!.setOnClickListener {
            // The returned value sets the icon state: a positive result marks eye care as on, and
            // anything else as off. The analytics event then follows the new state.
            var controller = UIController.eyeShield(context)
            ivEye.setSelected(controller > 0)
            if (ivEye.isSelected()) {
                GslBuriedPointExpress.post(MOD, "onEyeCareModeOpen")
                eyeCareModeOpenTime = System.currentTimeMillis()
            } else {
                val duration = System.currentTimeMillis() - eyeCareModeOpenTime
                GslBuriedPointExpress.post(MOD, "onEyeCareModeClose", Pair("duration", duration))
            }
        }
    }

    private fun initEditText(context: Context, rootView: View) {
        var ivInput = rootView.findViewById<ImageView>(R.id.ivInput)
        // Mute is checked here so the input window does not open, and again in onSend because chat
        // may be muted while the window is open.
        ivInput!!.setOnClickListener {
            if (isMute) {
                ToastUtil.toastCenter(
                    context.applicationContext,
                    context.getString(R.string.gsl_saas_teacher_close_im)
                )
            } else {
                UIController.showInputWindow(
                    ivInput,
                    context,
                    object : GSLInputSoftWindow.onClickSendListener {
                        override fun onSend(content: String) {
                            if (isMute) {
                                ToastUtil.toastCenter(
                                    context.applicationContext,
                                    context.getString(R.string.gsl_saas_teacher_close_im)
                                )
                            } else {
                                mOnItemClickListener?.onSend(content)
                            }
                        }

                        // The draft text handed back on dismissal is not kept.
                        override fun onSoftDiss(preInputText: String) {
                        }

                    })
            }
        }
    }

    private fun initBack(context: Context, rootView: View) {
        rootView.findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            mOnItemClickListener?.onBack()
        }
    }

    var countDownTimer: CountDownTimer? = null

    private fun initHandUp(context: Context, rootView: View) {
        //上次点击，一次只能点击一次间隔必须3s
        var handUpClickTime = 0L
        // handUpClickTime is a local captured by this listener, so it survives between taps and
        // limits the no-permission dialog to one per 3000 ms. For example, taps at 0 ms and 2500
        // ms show one dialog, and a tap at 3500 ms shows another. The checks run in order:
        // permission, then device availability, then room state.
        rootView.findViewById<ImageView>(R.id.ivHandUp).setOnClickListener { v ->

            if (deviceState == -1) {
                if (System.currentTimeMillis() - handUpClickTime > 3000) {
                    handUpClickTime = System.currentTimeMillis()
                    //没有权限
                    androidx.appcompat.app.AlertDialog.Builder(context)
                        .setTitle("没有权限")
                        .setMessage("打开摄像头/麦克风权限参与直播学习互动")
                        .setPositiveButton(
                            "去开启"
                        ) { _, _ ->
                            //跳转到app设置页面
                            val intent = Intent()
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            intent.data = Uri.fromParts("package", context.packageName, null)
                            // Opens this app's system settings page and then finishes the host, so
                            // the context must be an Activity or the cast throws.
                            context.startActivity(intent)
                            (context as Activity).finish()
                        }
                        .show()
                }
                // Returns even when the dialog was suppressed, so a tap without permission never
                // changes the hand state.
                return@setOnClickListener
            }
            //有权限，但是不可用
            if (deviceState == -2) {
                ToastUtil.toastCenter(context, "您的摄像头/麦克风不可用，无法参与连麦，请检查设备是否损坏或被占用！")
                return@setOnClickListener
            }

            GslSaasLog.d("点击 举手 currentRoomStatus：" + currentRoomStatus)
            //上课时举手老师才能看得见
            if (currentRoomStatus != GslRoomState.ROOM_STATE_LIVING){
                ToastUtil.toastCenter(context, "上课时举手老师才能看得见哦！")
                return@setOnClickListener
            }

            // The new direction comes from curHandUpStatus, not from the view's old selected flag.
            // From 1 the tap lowers the hand; from any other value it raises it.
            v.setSelected(curHandUpStatus != 1)
            var status = 0
            if (v.isSelected) {
                status = 1
            } else {
                status = 0
            }
            setHandStatus(status)

            if (status == 0) {
                // The timer is stopped first so it cannot fire a second, automatic cancel later.
                countDownTimer?.cancel()
                // False marks a manual cancel. If it fails, the hand shows as raised again but no
                // new timer starts.
                cancleHandUp(false)
                GslBuriedPointExpress.post("live", "sendCancelApplyMessage")
            } else if (status == 1) {
                GslBuriedPointExpress.post("live", "onApplyAgreeMessage");
                //一分钟倒计时
                countDownOneMinus()
                // The button stays disabled until the server answers the raise request. A second
                // tap therefore cannot send a cancel or a duplicate raise while the request is
                // pending.
                rootView.findViewById<ImageView>(R.id.ivHandUp).isEnabled = false
                GslLiveManager.getInstance().sendApplyMessage {
                    rootView.findViewById<ImageView>(R.id.ivHandUp).isEnabled = true
                    if (it) {
                        GslSaasLog.d("点击 举手 调用发送申请连麦接口成功")
                    } else {
                        GslSaasLog.d("点击 举手 调用发送申请连麦接口失败")
                        // On failure this resets the icon and curHandUpStatus, but the view's
                        // selected flag stays true. The next tap takes its direction from
                        // curHandUpStatus, so it raises the hand again.
                        setHandStatus(0)
                    }

                }
                GslBuriedPointExpress.post("live", "handupAction")

                sendApplyMessageTime = System.currentTimeMillis()
            }
        }
    }

    // Stores a fresh 60 s timer in countDownTimer that ticks every second. onTick only logs, so
    // all the work happens in onFinish.
    private fun countDownOneMinus() {
        // 60 * 1000 表示总时长（毫秒）, 1000 表示倒计时的间隔
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onFinish() {
                GslSaasLog.d("CountDownTimer #onTick ：onFinish：curHandStatus:" + curHandUpStatus)
                // Skips the auto-cancel if the hand was already lowered or has moved to status 2.
                // Example: the hand is raised at 0 s with no reply; at 60 s the status is still 1,
                // so it drops to 0 locally and asks the server to cancel with isAutoCancle true.
                if (curHandUpStatus == 1) {
                    //更新本地状态
                    setHandStatus(0)
                    //调用取消连麦接口，同步教师端
                    cancleHandUp(true)
                }
                countDownTimer?.cancel()
            }

            override fun onTick(millisUntilFinished: Long) {
                GslSaasLog.d("CountDownTimer #onTick ：" + millisUntilFinished)
            }
        }
        countDownTimer?.start()
    }

    //isAutoCancle 是否是到时间自动取消
    private fun cancleHandUp(isAutoCancle: Boolean) {
        // The local state is already 0 when this runs, so success needs no UI change. On failure
        // the hand shows as raised again. An automatic cancel then restarts the 60 s timer so
        // another attempt follows, while a manual one waits for the user to tap again.
        GslLiveManager.getInstance().sendCancelApplyMessage {
            if (it) {
                GslSaasLog.d("点击 举手 调用取消连麦接口成功")
            } else {
                GslSaasLog.d("点击 举手 调用取消连麦接口失败 isAutoCancle :" + isAutoCancle)
                setHandStatus(1)
                if (isAutoCancle) {
                    countDownOneMinus()
                }
            }
        }
    }

    // Read by the tap handler and the timer, and written only by setHandStatus: 0 idle, 1 raised,
    // 2 on mic.
    private var curHandUpStatus = 0

    //0进入默认^1举手中^2上麦中
    fun setHandStatus(status: Int) {
        curHandUpStatus = status
        GslSaasLog.d("setHandStatus #curHandUpStatus ：" + curHandUpStatus)
        // Any other value still updates curHandUpStatus but leaves the views unchanged. Status 2
        // disables the button, while 0 and 1 enable it; tvHandStatus and ivHandUp are the layout's
        // synthetic view references.
        when (status) {
            0 -> {
                tvHandStatus?.visibility = View.GONE
                ivHandUp?.isEnabled = true
                ivHandUp?.setImageResource(R.mipmap.gsl_saas_core_ic_tool_bar_handup_normal)
            }
            1 -> {
                tvHandStatus?.visibility = View.VISIBLE
                tvHandStatus?.text = context.getString(R.string.gsl_saas_handing)
                ivHandUp?.isEnabled = true
                ivHandUp?.setImageResource(R.mipmap.gsl_saas_core_ic_tool_bar_handup_ing)

            }
            2 -> {
                tvHandStatus?.visibility = View.GONE
                ivHandUp?.isEnabled = false
                ivHandUp?.setImageResource(R.mipmap.gsl_saas_core_ic_tool_bar_handup_linked)

            }
        }
    }

    private fun initHotWord(context: Context, rootView: View) {
        rootView.findViewById<ImageView>(R.id.ivHotWord).setOnClickListener {
            if (isMute) {
                ToastUtil.toastCenter(
                    context.applicationContext,
                    context.getString(R.string.gsl_saas_teacher_close_im)
                )
            } else {

                // The dialog is built once and kept in imHotwordDialog, and later taps show it
                // again. Its callbacks hide it rather than dismiss it so it can be reused.
                if (imHotwordDialog == null) {
                    var dialog = GSLHotWordDialog(context)
                    dialog.setOnClickListener(
                        object : GSLHotWordDialog.OnClickListener {
                            override fun onClickBtnClose() {
                                imHotwordDialog?.hide()
                            }

                            override fun onClickEmoji(str: String) {
                                // Mute is checked again because it may turn on while the dialog is
                                // open. The dialog hides in both cases.
                                if (isMute) {
                                    ToastUtil.toastCenter(
                                        context.applicationContext,
                                        context.getString(R.string.gsl_saas_teacher_close_im)
                                    )
                                } else {
                                    mOnItemClickListener?.onSend(str)
                                }
                                imHotwordDialog?.hide()
                            }
                        }
                    )
                    imHotwordDialog = dialog
                }
                imHotwordDialog?.show()
            }
        }
    }

    // Stays null until the first hot-word tap. After that, updateIMMuteUI also hides it when mute
    // turns on.
    internal var imHotwordDialog: GSLHotWordDialog? = null

    interface OnItemClickListener {
        fun onSend(msg: String)

        fun onBack()
    }

    // Only one listener is held, and a later setOnItemClickListener replaces it. With none set,
    // sends and back taps are dropped.
    internal var mOnItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    var mTopBar: View? = null
    var mBottomBar: View? = null
    private var mBarAnim: GSLBarAnim? = null

    // Cancels and clears the auto-cancel timer without changing the hand state or telling the
    // server, so a raised hand stays raised.
    fun releaseCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only a touch released outside both bars, as judged by Tools.isInView, shows the bars
        // again; taps inside a bar are left to its buttons. The event still goes to the default
        // handling, whose result is returned.
        if (null != event && event.action == MotionEvent.ACTION_UP) {
            val inTop = Tools.isInView(event, mTopBar)
            val inBottom = Tools.isInView(event, mBottomBar)
            if (!inTop) {
                if (!inBottom) {
                    mBarAnim?.showBar()
                }
            }
        }
        return super.onTouchEvent(event)
    }

    fun setTitle(title: String?) {
        // A null title shows as empty text.
        findViewById<TextView>(R.id.tvRoomName)?.setText(title ?: "")
    }

    fun setClassStatus(state: GslRoomState) {

        currentRoomStatus = state

        // LIVING leaves the label as it was, so the previous state's text stays until
        // setNetworkQuality writes a network reading. UNKNOWN hides the label.
        when (currentRoomStatus) {
            //已结束
            GslRoomState.ROOM_STATE_END -> {
                tv_network_quality.visibility = View.VISIBLE
                tv_network_quality.text = "已结束"
                tv_network_quality.setTextColor(getResources().getColor(R.color.gsl_saas_class_end))
                tv_network_quality.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.gsl_saas_icon_status_end,
                    0,
                    0,
                    0
                )
            }


            //课间休息
            GslRoomState.ROOM_STATE_SUSPEND -> {
                tv_network_quality.visibility = View.VISIBLE
                tv_network_quality.text = "课间休息中"
                tv_network_quality.setTextColor(getResources().getColor(R.color.gsl_saas_class_suspend))
                tv_network_quality.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.gsl_saas_status_suspend,
                    0,
                    0,
                    0
                )
            }
            //在上课
            GslRoomState.ROOM_STATE_LIVING -> {
            }
            //未开始
            GslRoomState.ROOM_STATE_WAITING -> {
                tv_network_quality.visibility = View.VISIBLE
                tv_network_quality.text = "未开始"
                tv_network_quality.setTextColor(getResources().getColor(R.color.gsl_saas_white))
                tv_network_quality.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.gsl_saas_icon_status_waiting,
                    0,
                    0,
                    0
                )

            }
            GslRoomState.ROOM_STATE_UNKONW -> {
                //隐藏
                tv_network_quality.visibility = View.GONE
            }

        }
    }

    enum class NetworkQuality { //网络质量
        GOOD,  //好
        POOR,  //一般
        BAD,  //差
        /**
         * NONE has no branch of its own and hides the label through the else branch.
         */
        NONE
    }

    fun setNetworkQuality(quality: NetworkQuality) {

        // Outside class time the label shows the room state, so readings are ignored. For example,
        // a GOOD reading during SUSPEND keeps showing the break label.
        if (currentRoomStatus == GslRoomState.ROOM_STATE_LIVING) {
            when (quality) {
                NetworkQuality.GOOD -> {
                    tv_network_quality.visibility = View.VISIBLE
                    tv_network_quality.text = "网络 | 优"
                    tv_network_quality.setTextColor(getResources().getColor(R.color.gsl_saas_network_good))
                    tv_network_quality.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.gsl_saas_network_quality_icon_good,
                        0,
                        0,
                        0
                    )

                }
                NetworkQuality.POOR -> {
                    tv_network_quality.visibility = View.VISIBLE
                    tv_network_quality.text = "网络 | 一般"
                    tv_network_quality.setTextColor(getResources().getColor(R.color.gsl_saas_network_poor))
                    tv_network_quality.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.gsl_saas_network_quality_icon_poor,
                        0,
                        0,
                        0
                    )
                }
                NetworkQuality.BAD -> {
                    tv_network_quality.visibility = View.VISIBLE
                    tv_network_quality.text = "网络 | 差"
                    tv_network_quality.setTextColor(getResources().getColor(R.color.gsl_saas_network_bad))
                    tv_network_quality.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.gsl_saas_network_quality_icon_bad,
                        0,
                        0,
                        0
                    )
                }
                else -> {
                    tv_network_quality.visibility = View.GONE
                }
            }
        }
    }

    private fun updateIMMuteUI() {
        if (isMute) {
            // Hides the dialog only when it is showing; the dialog object is kept for reuse.
            if (imHotwordDialog?.isShowing() == true) {
                imHotwordDialog?.hide()
            }

            // Called on every switch to mute, whether or not an input window is open.
            UIController.hideInputWindow()
        }
    }

    fun unregisterSoftInputChangedListener(activity: Activity) {
        // Only forwards the given activity to KeyBoardUtil; nothing in this view changes.
        KeyBoardUtil.unregisterSoftInputChangedListener(activity)
    }

    fun setHandsUpToolEnable(enable: Boolean) {
        // Changes visibility only. The hand state and any running auto-cancel timer are left as
        // they are.
        if (enable) {
            findViewById<LinearLayout>(R.id.flHandUp).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.flHandUp).visibility = View.GONE
        }
    }

    fun setHotWordToolEnable(enable: Boolean) {
        // Changes visibility only. When shown, the hot-word button still obeys mute.
        if (enable) {
            findViewById<ImageView>(R.id.ivHotWord).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.ivHotWord).visibility = View.GONE
        }
    }

    fun setGoldToolEnable(enable: Boolean) {
        // Shows or hides the ll_gold container. No other code in this class touches it.
        if (enable) {
            findViewById<LinearLayout>(R.id.ll_gold).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_gold).visibility = View.GONE
        }
    }

}
