/*
 * Drives a playback overlay with top and bottom bars holding a play toggle, speed label, sound
 * button, seek bar and a "current / total" time label. The public properties hold the playback
 * state. Their setters store each value and, when a live instance exists, write it into the Holder
 * views. onCreate seeds play and speed from those values and wires clicks and seek callbacks, and
 * onAttach replays duration, position, buffered and hdtList. User actions leave through single
 * listener lambdas set by the setOn… methods. The attach and detach animations slide both bars,
 * and the detach completer runs only after both slide-outs end.
 */
package com.callerex.gsl.saas.playback

import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.saas.bean.HdtPointBean
import com.callerex.gsl.saas.view.GslSaasFrameWidget
import com.callerex.gsl.saas.view.GslSaasPlaybackSeekView

class GslSaasPlaybackController(panel: FrameLayout) : GslSaasPlaybackFlashWidget<GslSaasPlaybackController.Holder>(panel, R.layout.gsl_saas_playback_controller) {

    /*================== Custom property ==================*/
    /** 当前是否暂停或者播放, 默认暂停 */
    var playing = false
        set(value) {
            // The equality check makes repeating the same value a no-op, so
            // onPlayingChangeListener fires only on a real change, whether it came from the play
            // button or from code.
            if (value != field) {
                field = value
                val instance = this.instance?.get()
                instance?.run {
                    val holder = instance.holder
                    holder.v_video_play.isSelected = playing    // 更新图标状态
                }
                onPlayingChangeListener?.invoke(playing)
            }
        }

    /** 当前页面是否显示, 这里是业务状态 */
    val visible: Boolean get() = when (state) {
        State.ATTACHED,
        State.DETACHING_DELAY -> true
        State.DETACHING_ANIMATE,
        State.DETACHED -> false
    }

    /**
     * Kept so onAttach can hand the list to the seek bar again. setHdtData does not write this
     * field, so assign it here too if the points must come back after a re-attach.
     */
    var hdtList: ArrayList<HdtPointBean>? = null
        set(value) {
            field = value
            GslSaasLog.d("set hdtList:" + field?.toString())
        }

    var duration: Int = 0
        /**
         * 当前正在播放的媒体的时长, 初始 0
         */
        set(value) {
            field = value
            val instance = this.instance?.get()
            instance?.run {
                val holder = instance.holder
                holder.v_video_seek?.duration = field
                // The label is rewritten as well, because its total part comes from duration; for
                // example, 90000 ms renders the right side as 01:30.
                holder.tv_video_position.text = formatPosition()
            }
        }

    /**
     * 当前正在播放的媒体已缓存至的位置, 初始 0, 默认播放器 bufferedPosition
     */
    var buffered: Int = 0
        set(value) {
            field = value
            val instance = this.instance?.get()
            instance?.run {
                val holder = instance.holder
                holder.v_video_seek?.buffered = field
            }
        }

    /**
     * One builder is reused by every formatPosition call and emptied at the start of each call.
     */
    private val formatPositionBuilder = StringBuilder()

    /**
     * 当前正在播放的媒体播放进度, 初始 0
     * @see seeking 正在拖拽进度条时, 这里的赋值不被响应
     */
    var position: Int = 0
        get() = field
        set(value) {
            field = value
            // While the user drags, incoming positions are stored but neither the thumb nor the
            // label moves. onSeekEnd does not repaint, so the display catches up on the next
            // assignment after the drag.
            if (!seeking) {
                val instance = this.instance?.get()
                instance?.run {
                    val holder = instance.holder
                    holder.v_video_seek?.position = field
                    holder.tv_video_position.text = formatPosition()
                }
            }
        }

    /**
     * 当前是否正在拖动进度条
     */
    private var seeking = false

    var speedInfo: String = "倍速"
        /**
         * 左上角的倍速信息, 默认 "倍速"
         */
        get() = field
        set(value) {
            if (value != field) {
                field = value
                val instance = this.instance?.get()
                instance?.run {
                    val holder = instance.holder
                    holder.tv_video_speed.text = field
                }
            }
        }

    /*================== Custom API ==================*/

    fun setOnSpeedClickListener(listener: () -> Unit) {
        this.onSpeedClickListener = listener
    }

    fun setOnSoundClickListener(listener: () -> Unit) {
        this.onSoundClickListener = listener
    }

    fun setOnPlayingChangeListener(listener: (playing: Boolean) -> Unit) {
        this.onPlayingChangeListener = listener
    }

    fun setOnSeekListener(listener: (Int) -> Unit) {
        this.onSeekListener = listener
    }

    fun setDialogPlayListener(listener: (Int) -> Unit) {
        onDialogListener = listener
    }

    /**
     * Forwards the list to the seek bar of the live instance and does nothing when there is none.
     * duration and isInit are only logged.
     */
    fun setHdtData(list:ArrayList<HdtPointBean>){
        GslSaasLog.d("control->setHdtData init")
        val instance = this.instance?.get()
        instance?.run {
            val holder = instance.holder
            val isInit = instance.isInit
            GslSaasLog.d("control->setHdtListData, duration:"+duration+",,,,isInit:"+isInit)
            holder?.let {
                holder.v_video_seek.setHdtData(list)
            }
        }
    }
    /*================== Lifecycle ==================*/
    override fun onDetach(widget: View, holder: Holder) {
        super.onDetach(widget, holder)
        GslSaasLog.d(" playback controller  #onDetach :${holder.v_video_seek?.mPopupWindow} ")
        // Closes any popup the seek bar left open. Paired with setTabbarDetachListener(true) in
        // onAttach, this turns that seek-bar setting off while detached.
        holder.v_video_seek?.mPopupWindow?.dismiss()
        holder.v_video_seek.setTabbarDetachListener(false)
    }
    /**
     * 首次加载时回调, 提供布局对象
     */
    override fun onCreate(widget: View): Holder {
        return Holder(widget).apply {
            // Seeds the fresh views from state set before creation, which the playing and
            // speedInfo setters could not reach then.
            this.v_video_play.isSelected = playing
            this.tv_video_speed.text = speedInfo
            this.v_video_seek.setOnSeekListener(object : GslSaasPlaybackSeekView.OnSeekListener {
                override fun onSeekStart(progress: Int) {
                    // Raising seeking first makes the position setter ignore player updates, so
                    // the thumb stays where the user drags it.
                    seeking = true
                    hold()
                }

                override fun onSeekChanged(progress: Int) {
                    this@apply.tv_video_position.text = formatPosition(progress)
                }

                override fun onSeekEnd(progress: Int) {
                    // The target is reported before seeking is cleared, so a position assigned
                    // synchronously inside the listener is still ignored.
                    onSeekListener?.invoke(progress)
                    seeking = false
                }
            })
            this.tv_video_speed.setOnClickListener { onSpeedClickListener?.invoke() }
            this.v_video_sound.setOnClickListener { onSoundClickListener?.invoke() }
            this.v_video_play.setOnClickListener {
                // Toggling goes through the playing setter, which updates the icon and notifies
                // onPlayingChangeListener.
                playing = !playing
            }
            this.v_video_seek?.setOnDialogPlayClick{
                GslSaasLog.d("Controller: iv_play?.setOnClickListener seekPos:"+it)
                onDialogListener?.invoke(it)
            }
        }
    }

    /**
     * Calls callback only on the run that brings count to exactly zero. With 2, the first run
     * leaves 1 and the second fires; any later run goes negative and never fires.
     */
    private class CountdownRunnable(private var count: Int, private val callback: () -> Unit) : Runnable {
        override fun run() {
            if (--count == 0) callback()
        }
    }

    // Only the CloudEnjoy screen hides the bar (when its playback may not be seeked); the 1v6 and
    // 1v1 screens keep the default and seek through it.
    var hideBottomBar: Boolean = false

    /**
     * 控件进入前回调, 动画需要自行处理
     */
    override fun onAttachAnimate(fresh: Boolean, widget: View, holder: Holder) {
        // Bar heights are valid only after layout. Below KITKAT isLaidOut is unavailable, so a
        // nonzero size is checked instead. When laid out with no pending layout, the top bar
        // slides from minus its height and the bottom bar from plus its height to 0 at once.
        if ((if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) widget.width > 0 && widget.height > 0 else widget.isLaidOut) && !widget.isLayoutRequested) {
            holder.layout_top.translationY = -holder.layout_top.height.toFloat()
            holder.layout_top.animate().translationY(0f).start()
            // Visibility is set on every attach, so a change to hideBottomBar shows on the next
            // attach.
            holder.layout_bottom.visibility = if(hideBottomBar) View.GONE else View.VISIBLE
            holder.layout_bottom.translationY = holder.layout_bottom.height.toFloat()
            holder.layout_bottom.animate().translationY(0f).start()
        } else {
            // Otherwise the same slide-in waits for the first layout pass, and the listener
            // removes itself so later layout changes do not replay it.
            widget.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    widget.removeOnLayoutChangeListener(this)
                    holder.layout_top.translationY = -holder.layout_top.height.toFloat()
                    holder.layout_top.animate().translationY(0f).start()
                    holder.layout_bottom.visibility = if(hideBottomBar) View.GONE else View.VISIBLE
                    holder.layout_bottom.translationY = holder.layout_bottom.height.toFloat()
                    holder.layout_bottom.animate().translationY(0f).start()
                }
            })
        }
    }

    /**
     * 控件退出时回调, 动画需要自行处理
     */
    override fun onDetachAnimate(widget: View, holder: Holder, completer: () -> Unit) {
        GslSaasLog.d("---->onDetachAnimate  bottom hidden :dialog:${holder.v_video_seek?.mPopupWindow}")
        holder.v_video_seek?.mPopupWindow?.dismiss()
        // Both slide-outs share one CountdownRunnable with count 2, so completer runs once, after
        // whichever animation ends last.
        val action = CountdownRunnable(2, completer)
        holder.layout_top.animate().translationY(-holder.layout_top.height.toFloat()).withEndAction(action).start()
        holder.layout_bottom.animate().translationY(holder.layout_bottom.height.toFloat()).withEndAction(action).start()
    }

    override fun onAttach(widget: View, holder: Holder) {
        holder.v_video_seek.setTabbarDetachListener(true)
        GslSaasLog.d("onAttach length:"+duration+",,,pos:"+position+"，，，view:"+widget)
        // Replays values stored while there was no instance, so the seek bar and label match the
        // current state at attach time.
        holder.v_video_seek?.duration = duration
        holder.v_video_seek?.position = position
        holder.v_video_seek?.buffered = buffered
        holder.tv_video_position.text = formatPosition()
        GslSaasLog.d("onAttach hdtList:"+hdtList)
        hdtList?.let {
            setHdtData(it)
        }
    }

    /**
     * Builds "current / total" from milliseconds, showing hours only when above zero and padding
     * minutes and seconds to two digits. For example, currPos 3725000 with duration 5400000 gives
     * "1:02:05 / 1:30:00", and 65000 with 90000 gives "01:05 / 01:30".
     */
    private fun formatPosition(currPos: Int = position): String {
        formatPositionBuilder.delete(0, formatPositionBuilder.length)
        val currS = currPos / 1000
        val currM = currS / 60
        // Hours are not wrapped, so a value past 99 hours still prints in full, while minutes and
        // seconds print as their %60 remainders.
        val currH = currM / 60
        val currMF = currM % 60
        val currSF = currS % 60
        val totalH = duration / 1000 / 60 / 60
        val totalMF = duration / 1000 / 60 % 60
        val totalSF = duration / 1000 % 60
        // 当前位置-小时
        if (currH > 0) formatPositionBuilder.append(currH).append(":")
        // 当前位置-分钟
        if (currMF >= 10) formatPositionBuilder.append(currMF)
        else formatPositionBuilder.append("0").append(currMF)
        formatPositionBuilder.append(":")
        // 当前位置-秒
        if (currSF >= 10) formatPositionBuilder.append(currSF)
        else formatPositionBuilder.append("0").append(currSF)
        // 总时长
        formatPositionBuilder.append(" / ")
        // 总时长-小时
        if (totalH > 0) formatPositionBuilder.append(totalH).append(":")
        // 总时长-分钟
        if (totalMF >= 10) formatPositionBuilder.append(totalMF)
        else formatPositionBuilder.append("0").append(totalMF)
        formatPositionBuilder.append(":")
        // 总时长-秒
        if (totalSF >= 10) formatPositionBuilder.append(totalSF)
        else formatPositionBuilder.append("0").append(totalSF)

        return formatPositionBuilder.toString()
    }

    /**
     * Views are looked up once per created widget. Each id must exist in the layout, because a
     * missing view cannot be assigned to these non-null properties.
     */
    class Holder(widget: View) : GslSaasFrameWidget.Holder {
        val layout_top: View = widget.findViewById(R.id.layout_top)
        val layout_bottom: View = widget.findViewById(R.id.layout_bottom)
        val v_video_seek: GslSaasPlaybackSeekView = widget.findViewById(R.id.v_video_seek)
        val v_video_play: View = widget.findViewById(R.id.v_video_play)
        val v_video_sound: View = widget.findViewById(R.id.v_video_sound)
        val tv_video_position: TextView = widget.findViewById(R.id.tv_video_position)
        val tv_video_speed: TextView = widget.findViewById(R.id.tv_video_speed)
    }

    /**
     * Every call site invokes these with ?., so an unset listener makes its action a no-op, and
     * each setOn… call replaces the one stored before.
     */
    private var onSpeedClickListener: (() -> Unit)? = null
    private var onSoundClickListener: (() -> Unit)? = null
    private var onPlayingChangeListener: ((playing: Boolean) -> Unit)? = null
    private var onSeekListener: ((progress: Int) -> Unit)? = null
    private var onDialogListener: ((progress: Int) -> Unit)? = null
}
