/*
 * Base Activity that runs full screen with the screen kept on, and lets subclasses register
 * callbacks for each lifecycle phase. Each lifecycle override updates its phase flag, then invokes
 * that phase's callbacks in the order they were registered. A create, start or resume callback
 * registered after its phase has been reached also runs once straight away through runOnUiThread.
 * Start and resume callbacks receive true when the phase is entered for the second or a later
 * time.
 */
package com.callerex.gsl.saas.base

import android.app.Activity
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

/**
 * When layout is non-null, it is a layout resource id passed to setContentView in onCreate.
 */
abstract class GslSaasActivity(val layout: Int? = null) : Activity() {

    protected var resumed = false
        private set

    protected var started = false
        private set

    protected var created = false
        private set

    /**
     * Counts onStart calls over the activity's life. The first start gives 1, so callbacks get
     * false; a start after onStop gives 2, so they get true.
     */
    private var startIndex = 0

    private var resumeIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any exception from the window setup is ignored, so onCreate still sets the content view
        // and runs the create callbacks.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            //屏幕持续点亮
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } catch (e: Exception) {
        }
        if (layout != null) {
            setContentView(layout)
        }
        created = true
        // Iterates over a copy, so a callback that registers another create callback does not
        // change the list being traversed; the new one runs through doOnCreated's immediate path
        // instead.
        doOnCreateActions?.toList()?.forEach {
            it()
        }
    }

    override fun onStart() {
        super.onStart()
        startIndex++
        started = true
        doOnStartActions?.forEach {
            it(startIndex > 1)
        }
    }

    override fun onResume() {
        super.onResume()
        resumeIndex++
        resumed = true
        doOnResumeActions?.forEach {
            it(resumeIndex > 1)
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        doOnPauseActions?.forEach {
            it()
        }
    }

    override fun onStop() {
        super.onStop()
        started = false
        doOnStopActions?.forEach {
            it()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        created = false
        doOnDestroyActions?.forEach {
            it()
        }
    }

    private var doOnCreateActions: MutableList<() -> Unit>? = null
    protected fun doOnCreated(action: () -> Unit) {
        doOnCreateActions = (doOnCreateActions ?: mutableListOf()).apply {
            add(action)
        }
        // If onCreate has already run, the action would miss its phase, so it is executed now.
        // runOnUiThread runs it inline on the main thread or posts it from other threads.
        if (created) {
            runOnUiThread {
                action()
            }
        }
    }

    private var doOnStartActions: MutableList<(Boolean) -> Unit>? = null
    protected fun doOnStart(action: (Boolean) -> Unit) {
        doOnStartActions = (doOnStartActions ?: mutableListOf()).apply {
            add(action)
        }
        if (started) {
            runOnUiThread {
                action(startIndex > 1)
            }
        }
    }

    private var doOnResumeActions: MutableList<(Boolean) -> Unit>? = null
    protected fun doOnResume(action: (Boolean) -> Unit) {
        doOnResumeActions = (doOnResumeActions ?: mutableListOf()).apply {
            add(action)
        }
        if (resumed) {
            runOnUiThread {
                action(resumeIndex > 1)
            }
        }
    }

    private var doOnPauseActions: MutableList<() -> Unit>? = null
    /**
     * Pause, stop and destroy actions are only stored; they run at the next matching callback,
     * even if that phase has already happened.
     */
    protected fun doOnPause(action: () -> Unit) {
        doOnPauseActions = (doOnPauseActions ?: mutableListOf()).apply {
            add(action)
        }
    }

    private var doOnStopActions: MutableList<() -> Unit>? = null
    protected fun doOnStop(action: () -> Unit) {
        doOnStopActions = (doOnStopActions ?: mutableListOf()).apply {
            add(action)
        }
    }

    private var doOnDestroyActions: MutableList<() -> Unit>? = null
    protected fun doOnDestroy(action: () -> Unit) {
        doOnDestroyActions = (doOnDestroyActions ?: mutableListOf()).apply {
            add(action)
        }
    }

    /**
     * The create half may run immediately, while the destroy half waits for onDestroy.
     */
    protected fun doOnCreatedAndDestroy(onCreated: () -> Unit, onDestroy: () -> Unit) {
        doOnCreated(onCreated)
        doOnDestroy(onDestroy)
    }

    protected fun doOnStartAndStop(onStart: (Boolean) -> Unit, onStop: () -> Unit) {
        doOnStart(onStart)
        doOnStop(onStop)
    }

    protected fun doOnResumeAndPause(onResume: (Boolean) -> Unit, onPause: () -> Unit) {
        doOnResume(onResume)
        doOnPause(onPause)
    }
}
