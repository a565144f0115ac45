/*
 * A top toolbar that flashes in and hides itself after a delay, with a finish button whose taps go
 * to a listener set by the caller. onCreate wires the finish click and exposes the gold coin
 * container through llGoldCoinView. The whole widget slides down from one height above its place
 * on attach, and slides back up on detach, calling completer when the slide ends.
 */
package com.callerex.gsl.saas.playback

import android.os.Build
import android.view.View
import android.widget.FrameLayout
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.saas.view.GslSaasFrameWidget

class GslSaasPlaybackToolbar(panel: FrameLayout)
    : GslSaasPlaybackFlashWidget<GslSaasPlaybackToolbar.Holder>(panel, R.layout.gsl_saas_playback_toolbar) {

    /**
     * This stays null until setOnFinishClickListener is called, and taps on the finish button
     * before then do nothing.
     */
    private var onFinishClickListener : (() -> Unit)? = null

    /**
     * This is filled in onCreate and stays null until the view is created.
     */
    var llGoldCoinView: FrameLayout? = null

    /** 当前页面是否显示, 这里是业务状态 */
    val visible: Boolean get() = when (state) {
        // A pending delayed hide still counts as visible; only animating out or being detached
        // counts as hidden.
        State.ATTACHED,
        State.DETACHING_DELAY -> true
        State.DETACHING_ANIMATE,
        State.DETACHED -> false
    }

    fun setOnFinishClickListener(listener: () -> Unit) {
        this.onFinishClickListener = listener
    }

    override fun onCreate(widget: View): Holder {
        return Holder(widget).apply {
            widget.findViewById<View>(R.id.v_finish).setOnClickListener { onFinishClickListener?.invoke() }
            llGoldCoinView = widget.findViewById<FrameLayout>(R.id.ll_gold_coin)
        }
    }

    override fun onAttachAnimate(fresh: Boolean, widget: View, holder: Holder) {
        // This uses the same laid-out test as the speed panel: a non-zero size below API 19,
        // otherwise isLaidOut, and in both cases no pending layout request.
        if ((if (Build.VERSION.SDK_INT < 19) widget.width > 0 && widget.height > 0 else widget.isLaidOut)
            && !widget.isLayoutRequested) {
            // An offset of minus its height puts the bar just above its laid-out position before
            // it slides down to 0.
            widget.translationY = -widget.height.toFloat()
            widget.animate()
                .translationY(0f)
                .start()
        } else {
            // Without a size the offset would be 0, so the slide waits for the next layout pass.
            // The listener removes itself so that the slide runs once.
            widget.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    widget.removeOnLayoutChangeListener(this)
                    widget.translationY = -widget.height.toFloat()
                    widget.animate()
                        .translationY(0f)
                        .start()
                }
            })
        }
    }

    override fun onDetachAnimate(widget: View, holder: Holder, completer: () -> Unit) {
        // Slides the bar up by its full height and calls completer only after the animation ends.
        widget.animate()
            .translationY(-widget.height.toFloat())
            .withEndAction { completer() }
            .start()
    }

    companion object {
        private const val AUTO_HIDE_DELAY = 5000
    }

    class Holder(widget: View) : GslSaasFrameWidget.Holder
}
