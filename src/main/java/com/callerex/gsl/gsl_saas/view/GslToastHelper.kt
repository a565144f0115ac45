/*
 * Shows short texts stacked in the middle of an Activity's content view, each removed after three
 * seconds. One shared instance keeps a vertical LinearLayout that is added to the content frame on
 * demand. Every text gets its own CountDownTimer, and viewMap links each timer to its view so
 * onFinish can remove it. When the last text goes, the container is detached but kept for reuse;
 * release cancels all timers and drops both views.
 */
package com.callerex.gsl.gsl_saas.view

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.callerex.gsl.gsl_saas.R

/**
 * Toast帮助
 *
 */
class GslToastHelper private constructor(){

    companion object {
        private const val SHOW_TIME = 3000L

        /**
         * Created once on first access, under a lock.
         */
        val instance: GslToastHelper  by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            GslToastHelper()
        }
    }

    /**
     * One params object shared by the container and every text; the 20 px topMargin spaces stacked
     * texts apart.
     */
    private val layParams : FrameLayout.LayoutParams by lazy {
        FrameLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
            topMargin = 20
        }
    }

    private var rootView: FrameLayout? = null
    private var lineRoot: LinearLayout? = null
    private val viewMap = HashMap<CountDownTimer, View>()

    fun addToast(context: Context, text: String?) {
        runCatching {
            // Non-Activity, finishing or destroyed contexts and null or empty text are ignored;
            // any exception inside is swallowed by runCatching.
            if(context !is Activity || context.isFinishing || context.isDestroyed)
                return
            if(text.isNullOrEmpty())
                return
            // rootView is taken from the calling Activity on each call; lineRoot is kept while it
            // is not attached under another Activity's root, else everything is released first.
            val newRoot = context.findViewById<FrameLayout>(android.R.id.content)
            // If the container still sits in another Activity's content, release() clears it so a
            // new one is built here.
            if(lineRoot?.parent != null && lineRoot?.parent != newRoot)
                release()
            rootView = newRoot
            if(lineRoot == null){
                lineRoot = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER
                    layoutParams = layParams
                }
            }
            val tv = buildContentView(context)
            tv.text = text
            tv.id = View.generateViewId()
            lineRoot?.addView(tv, layParams)
            // Adds the container only if the root doesn't already hold it, so repeated texts share
            // one container.
            if(rootView != null && rootView?.indexOfChild(lineRoot)?: -1 == -1)
                rootView?.addView(lineRoot)
            val cds = object : CountDownTimer(SHOW_TIME, 1000){

                override fun onFinish() {
                    // Looks up the view by this timer, so each timer removes only its own text.
                    lineRoot?.removeView(viewMap[this])
                    viewMap.remove(this)
                    // The container leaves the root when empty, but lineRoot stays set, so the
                    // next addToast reattaches it.
                    if(lineRoot?.childCount == 0)
                        rootView?.removeView(lineRoot)
                }

                override fun onTick(millisUntilFinished: Long) {}

            }.start()
            viewMap[cds] = tv
        }
    }

    private fun buildContentView(context: Activity): TextView {
        return LayoutInflater.from(context.applicationContext)
            .inflate(R.layout.gsl_saas_layout_toast, null)
            .findViewById(R.id.tvContent)
    }

    /**
     * Cancelling first means no onFinish runs against the views removed here; the next addToast
     * starts from scratch.
     */
    fun release() {
        for (e in viewMap.entries) {
            e.key.cancel()
        }
        viewMap.clear()
        lineRoot?.removeAllViews()
        if(rootView?.indexOfChild(lineRoot) != -1)
            rootView?.removeView(lineRoot)
        lineRoot = null
        rootView = null
    }

}
