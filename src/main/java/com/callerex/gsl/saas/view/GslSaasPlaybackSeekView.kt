/*
 * A media progress bar view that draws a track, a buffered bar, a played bar, a round thumb and
 * small mark blocks, and turns touches into seek callbacks. Touches reach a GslSaasGestureHelper
 * listener. Dragging starts only near the thumb, and then moves the shared realPosition. A tap
 * either hits a mark or seeks straight to the tapped x. Positions and x coordinates are converted
 * by xToPosition and positionToX against mContentRectF, which onSizeChanged fills from the
 * padding. setHdtData turns bean lists into marks and installs a mark-click listener that shows a
 * popup card for the tapped mark.
 */
package com.callerex.gsl.saas.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.plugin.PluginManager
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.gsl_saas.utils.Tools
import com.callerex.gsl.gsl_saas_common.utils.GslSaasGestureHelper
import com.callerex.gsl.manager.live.GslLiveSignalMessageType
import com.callerex.gsl.saas.bean.HdtPointBean
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class GslSaasPlaybackSeekView(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    /* 进度条 */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Gets events only through onTouchEvent, which forwards them only while duration is above
     * zero. Because of that, positionToX never divides by zero here.
     */
    private val gestureHelper =
        GslSaasGestureHelper(context, object : GslSaasGestureHelper.Listener() {

            override fun onScrollStart(e: MotionEvent, last: MotionEvent) {
                // A drag starts only if the finger is within FOCUS_OFFSET of the thumb's x and
                // inside the content band widened by FOCUS_OFFSET on each side. Scrolls that start
                // elsewhere leave mStartSeekCurrent false and are ignored.
                if (e.x >= mContentRectF.left - FOCUS_OFFSET && e.x <= mContentRectF.right + FOCUS_OFFSET && abs(
                        positionToX(realPosition) - e.x
                    ) <= FOCUS_OFFSET
                ) {
                    // Keeps the gap between the thumb and the finger so the thumb does not jump
                    // under the finger. For example, with the thumb at 100 and the finger at 108
                    // the offset is -8; moving the finger to 150 places the thumb at 142.
                    mSeekPlayPositionOffset = positionToX(realPosition) - last.x
                    mStartSeekCurrent = true
                    onSeekListener?.onSeekStart(xToPosition(last.x + mSeekPlayPositionOffset))
                }
            }
            //当前Seek点击事件
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // Every tap and scroll first asks PluginManager to close all plugins, even one
                // that lands outside the bar.
                PluginManager.instance.sendCloseAllPluginMsg()
                if (e.x < mContentRectF.left - FOCUS_OFFSET || e.x > mContentRectF.right + FOCUS_OFFSET) {
                    return false
                }
                // Among marks whose x range, widened by FOCUS_OFFSET, contains the tap, picks the
                // one whose centre is closest. The centre is position plus half the mark's
                // duration.
                onMarkClickListener?.let {
                    // 命中范围内离标记中心最近的打点
                    marks.filter { mark ->
                        e.x >= positionToX(mark.position) - FOCUS_OFFSET &&
                            e.x <= positionToX(mark.position + mark.duration) + FOCUS_OFFSET
                    }.minByOrNull { mark ->
                        abs(e.x - positionToX(mark.position + mark.duration / 2))
                    }?.let { mark ->
                        if (it.onMarkClick(mark)) {
                            // Seeks to the tapped x only when the mark listener returns true. It
                            // then sends the full start, changed and end sequence at once.
                            realPosition = xToPosition(e.x)
                            onSeekListener?.let {
                                it.onSeekStart(realPosition)
                                it.onSeekChanged(realPosition)
                                it.onSeekEnd(realPosition)
                            }
                        }

                        // The tap is consumed even when the listener returns false, so the plain
                        // seek below is skipped for any hit mark.
                        return true
                    }
                }
                // A tap that hits no mark, or comes with no mark listener set, seeks directly.
                // realPosition's setter clamps the value and redraws.
                realPosition = xToPosition(e.x)
                onSeekListener?.let {
                    GslSaasLog.d("onSeekClick pos:$realPosition")
                    it.onSeekStart(realPosition)
                    it.onSeekChanged(realPosition)
                    it.onSeekEnd(realPosition)
                }
                return true
            }

            override fun onScroll(
                e: MotionEvent,
                last: MotionEvent,
                curr: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                PluginManager.instance.sendCloseAllPluginMsg()
                if (mStartSeekCurrent) {
                    val pos = xToPosition(curr.x + mSeekPlayPositionOffset)
                    realPosition = pos
                    onSeekListener?.onSeekChanged(pos)
                }

                // Claims the scroll only while a drag that started at the thumb is active.
                return mStartSeekCurrent
            }

            override fun onScrollFinish(e: MotionEvent, last: MotionEvent, curr: MotionEvent) {
                if (mStartSeekCurrent) {
                    mStartSeekCurrent = false
                    // The end position comes from the final pointer x, using the same offset as
                    // the drag.
                    realPosition = xToPosition(curr.x + mSeekPlayPositionOffset)
                    onSeekListener?.onSeekEnd(realPosition)
                }
            }

            private fun requestMarkFocus(x: Float): Mark? {
                var hitMark: Mark? = null
                var minDuRatio = Int.MAX_VALUE.toFloat()
                marks.forEach { mark ->
                    val xh = positionToX(mark.position)
                    val dur = abs(xh - x)
                    if (dur <= FOCUS_OFFSET && dur < minDuRatio) {
                        minDuRatio = dur
                        hitMark = mark
                    }
                }
                return hitMark
            }

        })

    private val marks = mutableListOf<Mark>()
    /**
     * The drawable area inside the padding. It is set only in onSizeChanged and is shared by the
     * coordinate conversions, the hit tests and the drawing.
     */
    private val mContentRectF = RectF()
    /**
     * Scratch rectangle reused by every draw call, so the draws build one rectangle at a time.
     */
    private val mTempRectF = RectF()
    /**
     * Clamped to the range 0 to duration. The raw value is compared before clamping, so with
     * duration 1000, setting 1200 stores 1000.
     */
    private var realPosition = 0
        set(value) {
            if (value != field) {
                field = max(0, min(duration, value))
                invalidate()
            }
        }
    /*当前播放进度*/
    var position: Int
        get() = realPosition
        set(value) {
            // Updates from playback are dropped while the user drags, so the thumb follows the
            // finger rather than the player.
            if (!mStartSeekCurrent) {
                realPosition = value
            }
        }
    /*进度总长度*/
    var duration = 0
        set(value) {
            GslSaasLog.d("total length:$value")
            field = value
            invalidate()
        }
    var buffered = 0
        set(value) {
            if (field != value) {
                field = Math.max(0, Math.min(duration, value))
                invalidate()
            }
        }
    private var onSeekListener: OnSeekListener? = null
    private var onMarkClickListener: OnMarkClickListener? = null
    /**
     * Kept so the previous card can be dismissed before a new one is shown.
     */
    var mPopupWindow: PopupWindow? = null
    private var mStartSeekCurrent = false
    private var mSeekPlayPositionOffset = 0f
    /**
     * While false, the popup keeps its layout's default title text.
     */
    private var mIsAttachflag = false

    /**
     * 设置打点及数据
     */
    fun setHdtData(list: ArrayList<HdtPointBean>) {
        GslSaasLog.d("seekView #setHdtData #list:$list")
        if (list.isEmpty()){
            return
        }
        for (i in list.indices) {
            addMark(Mark(list[i].sendTime.toInt(), 450, i))
        }
        //点击打点事件
        setOnMarkClickListener(object : OnMarkClickListener {
            override fun onMarkClick(mark: Mark): Boolean {
                GslSaasLog.d(
                    "onMarkClick:index:${marks.indexOf(mark)},,,list:${list?.size},,,mIsAttachflag:$mIsAttachflag"
                )
                // 先关闭
                mPopupWindow?.apply {
                    if (isShowing) dismiss()
                }
                mPopupWindow = PopupWindow(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                if (context != null) {
                    val contentView =
                        LayoutInflater.from(context).inflate(R.layout.gsl_saas_dialog_hdt_bg, null, false)
                            as LinearLayout
                    val tvDialogTitle = contentView.findViewById<TextView>(R.id.tv_dialog_hdt_name)
                    val tvDialogClick = contentView.findViewById<LinearLayout>(R.id.ll_dialog)
                    // The title is filled only when the mark's index lies inside this list and
                    // mIsAttachflag is true.
                    val after = (mark.index >= list.size) || (!mIsAttachflag)
                    if (!after) {
                        val isInteractType = list.get(mark.index)?.type == GslLiveSignalMessageType.HUDONGTI_INFO
                        val interactType = list.get(mark.index)?.interactBean?.interactType

                        // The title follows the bean's type. A HUDONGTI_INFO bean with
                        // interactType 2 gets "互动题". Any other interactType gets an empty title.
                        // Any non-HUDONGTI_INFO type gets "互动投票".
                        val typeName =
                            if (isInteractType) when (interactType) {
                                1L -> "互动投票"
                                2L -> "互动题"
                                3L -> {
                                    "红包"
                                }
                                else -> ""
                            } else "互动投票"
                        tvDialogTitle.text = typeName
                    }

                    mPopupWindow?.let {
                        it.contentView = contentView
                        it.isOutsideTouchable = true
                        val location = IntArray(2)
                        getLocationInWindow(location)
                        // The x offset is the view's window x plus the mark's x minus 42dp. The y
                        // offset is 119dp above the screen height, whatever the view's own
                        // vertical position.
                        it.showAtLocation(
                            this@GslSaasPlaybackSeekView,
                            Gravity.NO_GRAVITY,
                            location[0] + positionToX(mark.position).toInt() - Tools.dp2px(context, 42),
                            Tools.getScreenHeight(context) - Tools.dp2px(context, 119)
                        )
                    }



                    tvDialogClick?.setOnClickListener {
                        mPopupWindow?.dismiss()
                        // Passes the mark's position, in the bar's units, to the play callback.
                        onDialogPlayClick?.invoke(mark.position)
                    }
                }
                // The returned value decides whether the tap also seeks to the tapped x, through
                // the start, changed and end callbacks in onSingleTapConfirmed. A mark's tap only
                // opens its card; the card's play click seeks.
                return false
            }
        })
        invalidate()

    }

    fun setOnDialogPlayClick(listener: (percent: Int) -> Unit) {
        onDialogPlayClick = listener
    }


    private var onDialogPlayClick: ((percent: Int) -> Unit)? = null


    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (duration > 0) gestureHelper.onTouchEvent(
            event
        ) else false
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        mContentRectF.set(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            (w - paddingRight).toFloat(),
            (h - paddingBottom).toFloat()
        )
    }

    /**
     * Linear map from x to a position, clamped to the range 0 to duration. For example, with left
     * 20, width 200 and duration 1000, x 70 gives a ratio of 0.25 and a position of 250.
     */
    private fun xToPosition(x: Float): Int {
        val ratio = (x - mContentRectF.left) / mContentRectF.width()
        return max(0, min(duration, (ratio * duration).toInt()))
    }

    /**
     * Inverse of xToPosition without clamping. It needs duration to be non-zero; onDraw and the
     * gesture path check this first.
     */
    private fun positionToX(position: Int): Float {
        return position * mContentRectF.width() / duration + mContentRectF.left
    }

    fun setOnSeekListener(listener: OnSeekListener) {
        onSeekListener = listener
    }

    fun setOnMarkClickListener(listener: OnMarkClickListener?) {
        onMarkClickListener = listener
    }

    /**
     * tabbar 是否显示
     * @param flag
     */
    fun setTabbarDetachListener(flag: Boolean) {
        mIsAttachflag = flag
        GslSaasLog.d(" playback controller  #setTabbarDetachListener : flag:$flag")
    }

    /**
     * Draw order sets the stacking: the track, then the buffered bar, the played bar and the
     * marks, with the thumb last on top.
     */
    override fun onDraw(canvas: Canvas) {
        if (duration > 0) {
            drawBar(canvas, DURATION_BAR_COLOR, 0, duration, DURATION_BAR_HEIGHT)
            drawBar(canvas, BUFFERED_BAR_COLOR, 0, buffered, BUFFERED_BAR_HEIGHT)
            drawBar(canvas, PASSED_BAR_COLOR, 0, position, PASSED_BAR_HEIGHT)
            GslSaasLog.d("drawMarkBar-->,,,,marks:${marks.size}}")
            marks.forEach { mark ->
                drawMarkBar(canvas, MARK_BAR_COLOR, mark.position, mark.position + mark.duration, MARK_BAR_HEIGHT)
            }
            // A zero-length bar with the thumb's height. drawBar widens it into a square 15dp on
            // each side around the current position.
            drawBar(canvas, POSITION_POINT_COLOR, position, position, POSITION_POINT_SIZE)
        } else {
            paint.color = DURATION_BAR_COLOR
            mTempRectF.set(
                mContentRectF.left,
                mContentRectF.top + (mContentRectF.height() - DURATION_BAR_HEIGHT) / 2,
                mContentRectF.right,
                mContentRectF.top + (mContentRectF.height() - DURATION_BAR_HEIGHT) / 2 + DURATION_BAR_HEIGHT
            )
            canvas.drawRoundRect(mTempRectF, DURATION_BAR_HEIGHT, DURATION_BAR_HEIGHT, paint)
        }
    }

    /** 矩形 */
    private fun drawBar(canvas: Canvas, color: Int, start: Int, end: Int, height: Float) {
        mTempRectF.set(
            positionToX(start),
            mContentRectF.top + (mContentRectF.height() - height) / 2,
            positionToX(end),
            mContentRectF.top + (mContentRectF.height() - height) / 2 + height
        )
        if (mTempRectF.width() < mTempRectF.height()) {
            mTempRectF.inset((mTempRectF.width() - mTempRectF.height()) / 2, 0F)
            if (mTempRectF.left < mContentRectF.left) mTempRectF.offset(
                mContentRectF.left - mTempRectF.left,
                0F
            )
            if (mTempRectF.right > mContentRectF.right) mTempRectF.offset(
                mContentRectF.right - mTempRectF.right,
                0F
            )
        }

        paint.color = color
        canvas.drawRoundRect(mTempRectF, height, height, paint)
    }

    // 画打点
    private fun drawMarkBar(canvas: Canvas, color: Int, start: Int, end: Int, height: Float) {
        GslSaasLog.d("drawMarkBar-->start:$start,,,,end:$end")
        GslSaasLog.d("drawMarkBar-->left:${positionToX(start)},,,,right:${positionToX(end)}")
        mTempRectF.set(
            positionToX(start),
            mContentRectF.top + (mContentRectF.height() - height) / 2,
            positionToX(start) + Tools.dp2px(context, 9),
            mContentRectF.top + (mContentRectF.height() - height) / 2 + height
        )
        GslSaasLog.d("mTempRectF.width():${mTempRectF.width()},,,,,mTempRectF.height():${mTempRectF.height()},,,y;${mContentRectF.centerY()}")
        if (mTempRectF.width() < mTempRectF.height()) {
            GslSaasLog.d("mTempRectF.width() < mTempRectF.height()")
            mTempRectF.inset((mTempRectF.width() - mTempRectF.height()) / 2, 0F)
            if (mTempRectF.left < mContentRectF.left) mTempRectF.offset(
                mContentRectF.left - mTempRectF.left,
                0f
            )
            if (mTempRectF.right > mContentRectF.right) mTempRectF.offset(
                mContentRectF.right - mTempRectF.right,
                0F
            )
        }
        paint.color = color
        canvas.drawRoundRect(
            mTempRectF,
            Tools.dp2px(context, 2).toFloat(),
            Tools.dp2px(context, 5).toFloat(),
            paint
        )

    }

    fun addMarks(marks: List<Mark>) {
        this.marks.addAll(marks)
        invalidate()
    }


    fun addMark(mark: Mark) {
        marks.add(mark)
        invalidate()
    }


    /**
     * Mark is a plain class, so removal matches the same instance rather than equal field values.
     */
    fun removeMark(mark: Mark) {
        if (marks.remove(mark)) {
            invalidate()
        }
    }

    fun removeMark(mark: List<Mark>) {
        if (marks.removeAll(mark)) {
            invalidate()
        }
    }

    fun clearMarks() {
        marks.clear()
        invalidate()
    }

    /**
     * Taps send all three calls in order at once. Drags send start at the thumb, changed on each
     * move and end on release.
     */
    interface OnSeekListener {
        fun onSeekStart(progress: Int)
        fun onSeekChanged(progress: Int)
        fun onSeekEnd(progress: Int)
    }

    interface OnMarkClickListener {
        /**
         * Return true to make the tap also seek to the tapped x.
         */
        fun onMarkClick(mark: Mark): Boolean
    }

    /**
     * position and duration use the same units as the bar's duration. index points back into the
     * list passed to setHdtData.
     */
    class Mark(val position: Int, val duration: Int, val index: Int, val data: Int = 0)

    private companion object {
        const val DURATION_BAR_COLOR = 0x33FFFFFF
        const val BUFFERED_BAR_COLOR = 0xFF5C6369.toInt()
        const val PASSED_BAR_COLOR = 0xFF2FE36C.toInt()
        const val POSITION_POINT_COLOR = 0xFFFFFFFF.toInt()
        const val MARK_BAR_COLOR = 0xFFFFFFFF.toInt()
        /**
         * Read once from the system resources, not from the view's context. getDp rounds to the
         * nearest pixel.
         */
        val SYSTEM_DENSITY = Resources.getSystem().displayMetrics.density
        private fun Int.getDp() = (this * SYSTEM_DENSITY + 0.5).toInt()
        val DURATION_BAR_HEIGHT = 4.getDp().toFloat()
        val BUFFERED_BAR_HEIGHT = 3.getDp().toFloat()
        val PASSED_BAR_HEIGHT = 3.getDp().toFloat()
        val MARK_BAR_HEIGHT = 3.getDp().toFloat()
        val POSITION_POINT_SIZE = 15.getDp().toFloat()
        /**
         * Touch tolerance in pixels. It is used for starting a drag at the thumb, for the tap band
         * around the content and for mark hits.
         */
        val FOCUS_OFFSET = 12.getDp().toFloat()
    }
}
