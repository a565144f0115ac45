/*
 * A toolbar view that inflates a top bar and a bottom bar, wires the eye-care, chat input, back,
 * hand-up and audio/video switch buttons, and passes user actions to one OnItemClickListener. The
 * host pushes state in through setLiveStatus, setHandStatus, setTitle, setNetError,
 * setNetworkQuality and the mode-switch setters. mCurrentLiveStatus decides whether hand-up clicks
 * are accepted, and isForbidden decides whether chat can be opened or sent. mBarAnim.showBar runs
 * at inflate time, on each finger lift anywhere in the view, and on controlBar. Listener calls are
 * null-safe, so until setOnItemClickListener is called, clicks only change the local button state.
 */
package com.callerex.gsl.gslsaascore.live.skin

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.gslsaascore.logD
import com.callerex.gsl.gslsaascore.toastCenter
import com.callerex.gsl.gslsaascore.R
import com.callerex.gsl.gslsaascore.view.RunTextView
import com.callerex.gsl.gslsaascore.windows.InputSoftWindow

class MediaToolBar : FrameLayout {

    /**
     * Tag passed as the first argument of every GslBuriedPointExpress.post call in this class.
     */
    private val MOD: String = "MediaToolBar"
    private var mBarAnim: BarAnim? = null
    var mTopBar: View? = null
    var mBottomBar: View? = null

    /**
     * Starts as LIVESTATUS_UNSTART, so hand-up clicks are refused until setLiveStatus passes
     * LIVESTATUS_LIVING.
     */
    private var mCurrentLiveStatus: Int = RoomVariable.LIVESTATUS_UNSTART

    /**
     * All calls on it use safe calls, so while it is null, send, back, hand-up, switch and refresh
     * events are dropped without error.
     */
    internal var mOnItemClickListener: OnItemClickListener? = null
    private var onClickChatListener:(()->Unit)? = null

    /**
     * 用于统计护眼模式
     */
    var eyeCareModeOpenTime: Long = 0

    /**
     * Checked when the chat button is pressed and again inside onSend, so muting set while the
     * input window is open still blocks the send.
     */
    var isForbidden: Boolean = false

    constructor(context: Context) : super(context) {
        init(context)
    }
    /**
     * Every constructor calls init, so the bars are inflated and the click handlers and mBarAnim
     * are set however the view is built.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    fun init(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.gsl_sass_core_layout_toolbar, this)
        mTopBar = view.findViewById<RelativeLayout>(R.id.topBar)
        mBottomBar = view.findViewById<LinearLayout>(R.id.bottomBar)
        // The non-null assertions throw if the inflated layout lacks the topBar or bottomBar ids.
        mBarAnim = BarAnim(context, mTopBar!!, mBottomBar!!)

        mBarAnim?.showBar()

        //护眼模式
        findViewById<ImageView>(R.id.ivEye).setOnClickListener {
            // The button's selected state follows the eyeShield result: a positive value marks it
            // on and records the start time, anything else posts the close event with the elapsed
            // milliseconds since that start.
            UIController.eyeShield(context).let {
                findViewById<ImageView>(R.id.ivEye).isSelected = it > 0
                if (findViewById<ImageView>(R.id.ivEye).isSelected) {
                    eyeCareModeOpenTime = System.currentTimeMillis()
                    GslBuriedPointExpress.post(MOD, "onEyeCareModeOpen")
                } else {
                    GslBuriedPointExpress.post(MOD, "onEyeCareModeClose", Pair("duration", System.currentTimeMillis() - eyeCareModeOpenTime))
                }
            }
        }

        //交流
        findViewById<ImageView>(R.id.ivInput).setOnClickListener {
            if (isForbidden) {
                context.applicationContext.toastCenter("已被禁言")
                return@setOnClickListener
            }
            // Runs only when not forbidden, and before the input window opens.
            onClickChatListener?.invoke()

            // The window is anchored to the ivInput button; sent text reaches the listener's
            // onSend only if the user is still not forbidden.
            UIController.showInputWindow(findViewById<ImageView>(R.id.ivInput), context, object : InputSoftWindow.onClickSendListener {

                override fun onSend(content: String) {
                    if (isForbidden) {
                        context.applicationContext.toastCenter("已被禁言")
                        return
                    }
                    GslSaasLog.d("--->MediaToolBar-onSend#content:$content")
                    mOnItemClickListener?.onSend(content)
                }

            })

        }

        //返回
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            mOnItemClickListener?.onBack()
        }

        //举手
        findViewById<ImageView>(R.id.ivHandUp).setOnClickListener {
            // Hand-up is only allowed while the room is living; otherwise a toast is shown and the
            // selected state is left unchanged.
            if (mCurrentLiveStatus != RoomVariable.LIVESTATUS_LIVING) {
                context.toastCenter("上课时举手老师才能看得见哦！")
                return@setOnClickListener
            }

            // The selection is toggled locally, so the listener gets 1 after a raise and 0 after a
            // lower; setHandStatus changes image and enabled state but never this selection.
            it.isSelected = !it.isSelected

            mOnItemClickListener?.onHandUp( if (it.isSelected) 1 else 0 )
        }

        //切换（视/音频）
        findViewById<ImageView>(R.id.ivModeSwitch).setOnClickListener {
            // The selection toggles even with no listener; inside let the lambda parameter is
            // ignored, so it still refers to the clicked view.
            it.isSelected = !it.isSelected
            mOnItemClickListener?.let { _ ->
                mOnItemClickListener?.onSwitch(it.isSelected)
            }
        }

    }

    fun setHandUpEnable(enable: Boolean) {
        // GONE hides the whole hand-up container and removes it from the layout, not just the
        // icon.
        findViewById<FrameLayout>(R.id.flHandUp).visibility = if (enable) View.VISIBLE else View.GONE
    }

    /**
     * 设置音/视频切换按钮是否展示
     */
    fun setVoiceModeBtnVisible(enable: Boolean) {
        findViewById<ImageView>(R.id.ivModeSwitch).visibility = if (enable) VISIBLE else GONE
    }

    /**
     * 设置音/视频切换按钮默认状态
     * @param enable true 音频；false 视频
     */
    fun setVoiceModeBtnEnable(enable: Boolean) {
        GslSaasLog.d("setVoiceModeBtnEnable:$enable")
        findViewById<ImageView>(R.id.ivModeSwitch).isSelected = enable
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        // Checked before children handle the event, so a finger lift over any child button also
        // calls showBar; the return value still comes from the normal dispatch.
        if (ev?.action == MotionEvent.ACTION_UP) {
            mBarAnim?.showBar()
        }

        return super.dispatchTouchEvent(ev)
    }

    fun controlBar() {
        mBarAnim?.showBar()
    }

    fun setTitle(title: String?) {
        // A null title shows as an empty string rather than keeping the previous text.
        findViewById<RunTextView>(R.id.tvRoomName)?.let {
            it.text = title ?: ""
        }
    }

    fun setHandStatus(state: Int) {
        // 0 is the normal raisable state, 1 shows the status text with the in-progress image, and
        // 2 disables the button with the linked image; any other value changes nothing.
        when (state) {
            0 -> {
                findViewById<TextView>(R.id.tvHandStatus).visibility = View.GONE
                findViewById<ImageView>(R.id.ivHandUp).isEnabled = true

                findViewById<ImageView>(R.id.ivHandUp).setImageResource(R.mipmap.gsl_sass_core_ic_tool_bar_handup_normal)
            }
            1 -> {
                findViewById<TextView>(R.id.tvHandStatus).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvHandStatus).text = context.getString(R.string.gsl_sass_core_handing)
                findViewById<ImageView>(R.id.ivHandUp).isEnabled = true

                findViewById<ImageView>(R.id.ivHandUp).setImageResource(R.mipmap.gsl_sass_core_ic_tool_bar_handup_ing)
            }
            2 -> {
                findViewById<TextView>(R.id.tvHandStatus).visibility = View.GONE
                findViewById<ImageView>(R.id.ivHandUp).isEnabled = false

                findViewById<ImageView>(R.id.ivHandUp).setImageResource(R.mipmap.gsl_sass_core_ic_tool_bar_handup_linked)
            }
        }
    }

    fun setLiveStatus(status: Int) {
        // Only stored here; its single reader is the hand-up click handler.
        mCurrentLiveStatus = status;
        logD("currentLiveStatus==$mCurrentLiveStatus")
    }


    /**
     * Passing false hides errorLayout.
     */
    fun setNetError(isError: Boolean) {

        if (isError) {
            findViewById<LinearLayout>(R.id.errorLayout).visibility = View.VISIBLE

            // Span indices count characters in this exact string: 0 to 7 is the seven characters
            // before the line break, and 20 to 24 is the last four characters after the space
            // (length 24), so editing the text means updating every index below.
            val builder = SpannableStringBuilder("咦？加载失败了\n请检查网络设施，或尝试 刷新页面")

            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#222222")),
                0, 7,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                AbsoluteSizeSpan(14, true),
                0, 7,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Tapping the last four characters asks the listener to refresh.
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    mOnItemClickListener?.onRefresh()
                }

                // The empty override drops the default link underline and colour, so the colour
                // comes only from the ForegroundColorSpan below.
                override fun updateDrawState(ds: TextPaint) {}

            }, 20, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#75C82B")),
                20, 24,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // LinkMovementMethod is what delivers taps to the ClickableSpan; the transparent
            // highlight hides the press tint.
            findViewById<TextView>(R.id.tvNetErrorTip).movementMethod = LinkMovementMethod.getInstance()
            findViewById<TextView>(R.id.tvNetErrorTip).highlightColor = ContextCompat.getColor(
                context,
                R.color.gsl_sass_core_transparent
            )
            findViewById<TextView>(R.id.tvNetErrorTip).text = builder

        } else {
            findViewById<LinearLayout>(R.id.errorLayout).visibility = View.GONE
        }
    }

    /**
     * 网络状态
     */
    enum class NetworkQuality {
        GOOD, POOR, BAD, NONE
    }

    /**
     * 设置网络状态
     */
    fun setNetworkQuality(quality: NetworkQuality) {
        // GOOD, POOR and BAD each set visibility, text, colour and start icon; NONE only hides the
        // label and leaves the last text in place.
        when (quality) {
            NetworkQuality.GOOD -> {
                findViewById<TextView>(R.id.tv_network_quality).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_network_quality).text = "网络 | 优"
                findViewById<TextView>(R.id.tv_network_quality).setTextColor(resources.getColor(R.color.gsl_sass_core_network_good))
                findViewById<TextView>(R.id.tv_network_quality).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.gsl_sass_core_network_quality_icon_good, 0, 0, 0)
            }
            NetworkQuality.POOR -> {
                findViewById<TextView>(R.id.tv_network_quality).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_network_quality).text = "网络 | 一般"
                findViewById<TextView>(R.id.tv_network_quality).setTextColor(resources.getColor(R.color.gsl_sass_core_network_poor))
                findViewById<TextView>(R.id.tv_network_quality).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.gsl_sass_core_network_quality_icon_poor, 0, 0, 0)
            }
            NetworkQuality.BAD -> {
                findViewById<TextView>(R.id.tv_network_quality).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_network_quality).text = "网络 | 差"
                findViewById<TextView>(R.id.tv_network_quality).setTextColor(resources.getColor(R.color.gsl_sass_core_network_bad))
                findViewById<TextView>(R.id.tv_network_quality).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.gsl_sass_core_network_quality_icon_bad, 0, 0, 0)
            }
            NetworkQuality.NONE -> {
                findViewById<TextView>(R.id.tv_network_quality).visibility = View.GONE
            }
        }
    }


    interface OnItemClickListener {

        fun onRefresh()

        fun onBack()

        fun onSend(msg: String)

        fun onFullScreen(isFull: Boolean)

        /**
         * Called with 1 after a raise and 0 after a lower, from the local selection toggle.
         */
        fun onHandUp(currentStatus: Int)

        /**
         * 切换音/视频方式
         * @param changeToAudio true 切换为语音；false 切换为视频
         */
        fun onSwitch(changeToAudio: Boolean)

    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    /**
     * Called each time the chat button is pressed while not forbidden, before the input window is
     * shown.
     */
    fun setOnClickChatListener(callback: () -> Unit) {
        onClickChatListener = callback
    }

}
