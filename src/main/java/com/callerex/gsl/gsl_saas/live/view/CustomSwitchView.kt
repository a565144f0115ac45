/*
 * Draws a pill-shaped on/off switch. Clicking does not change its state: the listener gets the
 * opposite of the current status, and the state and its redraw change only through turnOn or
 * turnOff. Until then the switch keeps showing its old state.
 */
package com.callerex.gsl.gsl_saas.live.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.callerex.gsl.gsl_saas.R

/**
 * 设置弹窗里的开关。点击时只把要切换到的状态告诉监听者，开关本身不变，由监听者（或服务端回来的状态）
 * 调用 turnOn/turnOff 改变显示。
 */
class CustomSwitchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    enum class Status { ON, OFF }

    interface SwitchListener {
        fun onSwitch(status: Status)
    }

    /**
     * Can only be set from inside the class, so turnOn and turnOff are the only ways to change it.
     */
    var status: Status = Status.OFF
        private set
    private var mListener: SwitchListener? = null
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mRect = RectF()

    init {
        setOnClickListener {
            mListener?.onSwitch(if (status == Status.ON) Status.OFF else Status.ON)
        }
    }

    fun setSwitchListener(listener: SwitchListener) {
        mListener = listener
    }

    fun turnOn() {
        status = Status.ON
        invalidate()
    }

    fun turnOff() {
        status = Status.OFF
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        val w = width.toFloat()
        mRect.set(0f, 0f, w, h)
        mPaint.color = ContextCompat.getColor(context, if (status == Status.ON) R.color.gsl_saas_0099E5 else R.color.gsl_saas_70788C)
        // The corner radius is half the height, which makes the track a pill. It is blue-toned
        // when on and grey when off.
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint)
        mPaint.color = ContextCompat.getColor(context, R.color.gsl_saas_white)
        // The thumb radius is 2 px less than half the height; in a 40×20 view that is 8, centered
        // at x=10 when off and x=30 when on.
        val r = h / 2 - 2
        canvas.drawCircle(if (status == Status.ON) w - h / 2 else h / 2, h / 2, r, mPaint)
    }
}
