/*
 * A slide-in panel of radio buttons for picking a playback speed of 0.8, 1.0, 1.2, 1.5 or 2.0. The
 * caller sets speedGetter and speedSetter before the panel is attached. onAttach checks the button
 * that matches the current speed and gives every RadioButton child one listener, which applies the
 * chosen speed and hides the panel. The radio group slides in from the right by its own width and
 * slides back out on detach, calling the base completer when that animation ends.
 */
package com.callerex.gsl.saas.playback

import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.saas.view.GslSaasFrameWidget

class GslSaasPlaybackSpeedController(panel: FrameLayout)
    : GslSaasFrameWidget<GslSaasPlaybackSpeedController.Holder>(panel, R.layout.gsl_saas_playback_speed_controller) {

    /**
     * Both lambdas are lateinit, so onAttach throws UninitializedPropertyAccessException if either
     * one was not set first.
     */
    private lateinit var speedGetter: () -> Float
    private lateinit var speedSetter: (Float) -> Unit

    override fun onCreate(widget: View): Holder {
        return Holder(widget)
    }

    fun speedGetter(getter: () -> Float) {
        speedGetter = getter
    }

    fun speedSetter(setter: (Float) -> Unit) {
        speedSetter = setter
    }

    override fun onAttach(widget: View, holder: Holder) {
        // A tap on the widget itself, outside the buttons, hides the panel without changing the
        // speed.
        widget.setOnClickListener { hide() }

        val cur = speedGetter()
        // This is an exact float match, so any speed not in the list, such as 1.25f, checks the
        // 1.0 button.
        when (cur) {
            0.8f -> holder.layout_rdo_speed.check(R.id.speed_080)
            1.2f -> holder.layout_rdo_speed.check(R.id.speed_120)
            1.5f -> holder.layout_rdo_speed.check(R.id.speed_150)
            2.0f -> holder.layout_rdo_speed.check(R.id.speed_200)
            else -> holder.layout_rdo_speed.check(R.id.speed_100)
        }
        val speedClickListener = View.OnClickListener { it ->
            val cur = speedGetter()
            // An unknown id maps to the current speed, so the setter is not called. For example,
            // with the current speed at 1.0f, a tap on speed_150 gives dst 1.5f and calls
            // speedSetter(1.5f).
            val dst = when(it.id) {
                R.id.speed_080 -> 0.8f
                R.id.speed_100 -> 1.0f
                R.id.speed_120 -> 1.2f
                R.id.speed_150 -> 1.5f
                R.id.speed_200 -> 2.0f
                else -> cur
            }
            // speedSetter is skipped when the pick equals the current speed, and the panel hides
            // in either case.
            if (dst != cur) {
                speedSetter(dst)
            }
            this.hide()
        }

        // 点击事件监听
        for (i in 0 until holder.layout_rdo_speed.childCount) {
            // Only direct children that are RadioButtons get the listener; any other views in the
            // group are left without it.
            val child = holder.layout_rdo_speed.getChildAt(i)
            if (child is RadioButton) {
                child.setOnClickListener(speedClickListener)
            }
        }
    }

    override fun onAttachAnimate(fresh: Boolean, widget: View, holder: Holder) {
        // Below API 19 isLaidOut is not available, so a non-zero width and height is taken as laid
        // out. A pending layout request also forces the deferred path, because the width may not
        // be current yet.
        if ((if (Build.VERSION.SDK_INT < 19) widget.width > 0 && widget.height > 0 else widget.isLaidOut)
            && !widget.isLayoutRequested) {
            // Starting at translationX equal to its width puts the group fully to the right of its
            // resting place before it animates to 0.
            holder.layout_rdo_speed.translationX = holder.layout_rdo_speed.width.toFloat()
            holder.layout_rdo_speed
                .animate()
                .translationX(0f)
                .start()
        } else {
            // The slide waits for the next layout change so that the width is known. The listener
            // removes itself first, so the slide runs only once.
            widget.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    widget.removeOnLayoutChangeListener(this)
                    holder.layout_rdo_speed.translationX = holder.layout_rdo_speed.width.toFloat()
                    holder.layout_rdo_speed
                        .animate()
                        .translationX(0f)
                        .start()
                }
            })
        }
    }

    override fun onDetachAnimate(widget: View, holder: Holder, completer: () -> Unit) {
        // Slides the group back out by its width and calls completer only after the animation
        // ends.
        holder.layout_rdo_speed
            .animate()
            .translationX(holder.layout_rdo_speed.width.toFloat())
            .withEndAction { completer() }
            .start()
    }

    override fun onDetach(widget: View, holder: Holder) {
        holder.layout_rdo_speed.setOnCheckedChangeListener(null)
        widget.setOnClickListener(null)
    }

    class Holder(widget: View) : GslSaasFrameWidget.Holder {

        val layout_rdo_speed: RadioGroup = widget.findViewById(R.id.layout_rdo_speed)

    }

}
