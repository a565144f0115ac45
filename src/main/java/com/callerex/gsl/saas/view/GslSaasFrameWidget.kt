/*
 * Shows and hides one lazily inflated layout inside a given frame, using fade animations and
 * optional delayed hiding. show inflates the view on first use, adds it to the panel and moves it
 * to ATTACHED. hide goes through a delayed or an animating detach state before it removes the
 * view. Subclasses build their holder in onCreate and react through the attach, detach, update and
 * animation hooks.
 */
package com.callerex.gsl.saas.view

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import java.lang.ref.WeakReference

abstract class GslSaasFrameWidget<T : GslSaasFrameWidget.Holder>(
    private val panel: FrameLayout,
    private val layout: Int
) {

    /**
     * DETACHING_DELAY means a hide is posted on the panel and waiting. DETACHING_ANIMATE means the
     * fade-out is running and removal waits for its end.
     */
    enum class State {
        ATTACHED,
        DETACHING_DELAY,
        DETACHING_ANIMATE,
        DETACHED
    }

    interface Holder


    protected open fun onAttach(widget: View, holder: T) {

    }

    protected open fun onDetach(widget: View, holder: T) {
        GslSaasLog.d(" framewidget  #onDetach  ")
    }

    protected open fun onUpdate(widget: View, holder: T) {

    }

    protected open fun onAttachAnimate(fresh: Boolean, widget: View, holder: T) {
        if (fresh) widget.alpha = 0f
        widget.animate().alpha(1f).start()
    }

    protected open fun onDetachAnimate(
        widget: View,
        holder: T,
        completer: () -> Unit
    ) {
        widget.animate().alpha(0f)
            .withEndAction(completer)
            .start()
    }

    protected abstract fun onCreate(widget: View): T

    protected val state
        get() = instance?.get()?.state ?: State.DETACHED

    private var onAttachListener: (() -> Unit)? = null
    private var onDetachListener: (() -> Unit)? = null


    fun setOnAttachListener(listener: () -> Unit) {
        onAttachListener = listener
    }

    fun setOnDetachListener(listener: () -> Unit) {
        onDetachListener = listener
    }

    protected var instance: WeakReference<Instance<T>>? = null

    inner class Instance<T : Holder>(
        var fresh: Boolean,
        val widget: View,
        val holder: T,
        var state: State,
        var isInit: Boolean
    ) {
        val delayHideAction = Runnable {
            // Skips the posted hide if the current instance has since been replaced by a newer
            // widget.
            if (instance?.get()?.widget == widget) {
                hide()
            }
        }


    }

    open fun show() {
        var instance = this.instance?.get()
        // A DETACHED instance whose view still has a parent is not reused; a new view is inflated
        // instead.
        if (state == State.DETACHED && instance?.widget?.parent != null) {
            GslSaasLog.e("组件泄漏")
            instance = null
        }
        val inst = if (instance == null) {
            GslSaasLog.d("$this:control->setHdtListData, duration:   create widget")
            // Inflated with attachToRoot false, so the panel supplies the layout params, while
            // adding the view is left to the DETACHED branch below.
            val widget = LayoutInflater.from(panel.context).inflate(layout, panel, false)
            val holder = onCreate(widget)
            val created: Instance<T> = Instance(true, widget, holder, State.DETACHED, true)
            this.instance = WeakReference(created)
            // The instance is only weakly referenced, so the view's tag is the strong reference
            // that keeps it alive while the view is reachable.
            widget.tag = created
            created
        } else instance
        GslSaasLog.d("$this:show1;state=${inst.state}")
        when (inst.state) {
            State.DETACHED -> {
                inst.state = State.ATTACHED
                panel.addView(inst.widget)
                onAttach(inst.widget, inst.holder)
                // fresh is true only on the first attach, so only then does the fade start from
                // zero alpha.
                onAttachAnimate(inst.fresh, inst.widget, inst.holder)
                onAttachListener?.invoke()
                inst.fresh = false
            }
            State.DETACHING_ANIMATE -> {
                inst.state = State.ATTACHED
                onAttachAnimate(inst.fresh, inst.widget, inst.holder)
                onAttachListener?.invoke()
            }
            // The view never left the panel, so cancelling the pending delayed hide is enough; no
            // attach hooks or listener fire here.
            State.DETACHING_DELAY -> {
                inst.state = State.ATTACHED
                panel.removeCallbacks(inst.delayHideAction)
            }
            else -> {
            }
        }
        // onUpdate runs on every show, even when the widget is already ATTACHED.
        onUpdate(inst.widget, inst.holder)
        GslSaasLog.d("$this:show2;state=${inst.state}")

    }


    /**
     * delay is in milliseconds. Zero starts the fade-out at once; otherwise the hide is posted,
     * and a later show can cancel it.
     */
    open fun hide(delay: Int = 0) {
        val inst = instance?.get() ?: return
        GslSaasLog.d("$this:hide1;state=${inst.state},delay=$delay")
        if (delay == 0) {
            when (inst.state) {
                State.ATTACHED -> {
                    inst.state = State.DETACHING_ANIMATE
                    // The detach listener fires when the fade-out starts, while onDetach and
                    // removal from the panel wait for the animation's end action.
                    onDetachListener?.invoke()
                    onDetachAnimate(inst.widget, inst.holder) {
                        inst.state = State.DETACHED
                        onDetach(inst.widget, inst.holder)
                        panel.removeView(inst.widget)
                    }
                }
                State.DETACHING_DELAY -> {
                    panel.removeCallbacks(inst.delayHideAction)
                    inst.state = State.DETACHING_ANIMATE
                    onDetachListener?.invoke()
                    onDetachAnimate(inst.widget, inst.holder) {
                        inst.state = State.DETACHED
                        onDetach(inst.widget, inst.holder)
                        panel.removeView(inst.widget)
                    }
                }
                else -> {
                }
            }
        } else {
            when (inst.state) {
                State.ATTACHED -> {
                    inst.state = State.DETACHING_DELAY
                    panel.postDelayed(inst.delayHideAction, delay.toLong())
                }
                State.DETACHING_DELAY -> {
                    panel.removeCallbacks(inst.delayHideAction)
                    // Another delayed hide restarts the timer. For example, hide(3000) followed a
                    // second later by hide(1000) detaches one second after the second call.
                    panel.postDelayed(inst.delayHideAction, delay.toLong())
                }
                else -> {
                }
            }
        }
        GslSaasLog.d("$this:hide2;state=${inst.state},delay=$delay")

    }


    protected fun update(action: (widget: View, holder: T, isInit: Boolean) -> Unit) {
        instance?.get()?.let { action(it.widget, it.holder, it.isInit) }
    }

    companion object {
        const val TAG = "GslFrameWidget"
    }
}
