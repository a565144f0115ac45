/*
 * Activity base class that tracks its own lifecycle state and lets subclasses register callbacks
 * for each lifecycle stage. Each overridden lifecycle method calls super, updates the created,
 * started or resumed flag and its counter, then runs the registered actions in registration order.
 * Start and resume actions receive whether this is a repeat start or resume. Registering a create,
 * start or resume action while that state already holds also runs it once right away through
 * runOnUiThread, so a late registration does not miss the event.
 */
package com.callerex.gsl.gslsaascore.live

import android.app.Activity
import android.os.Bundle

open class GSLActivity(val layout: Int? = null) : Activity() {
    protected var started = false
        private set

    protected var created = false
        private set

    protected var resumed = false
        private set

    /**
     * Counts onStart calls; a value above 1 means the activity has been restarted, for example 2
     * after returning from the background.
     */
    private var startIndex = 0

    private var resumeIndex = 0

    private var doOnCreateActions: MutableList<() -> Unit>? = null
    private var doOnStartActions: MutableList<(hasRestarted: Boolean) -> Unit>? = null
    private var doOnResumeActions: MutableList<(afterPause: Boolean) -> Unit>? = null
    private var doOnPauseActions: MutableList<() -> Unit>? = null
    private var doOnStopActions: MutableList<() -> Unit>? = null
    private var doOnDestroyActions: MutableList<() -> Unit>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The optional layout resource is set before created becomes true, so create actions can
        // already look up views.
        layout?.let { setContentView(it) }
        created = true
        // Iterating over a copy lets a create action register more create actions safely; such an
        // action is run by doOnCreated itself, because created is already true by then.
        doOnCreateActions?.toList()?.forEach {
            it.invoke()
        }
    }

    override fun onStart() {
        super.onStart()
        ++startIndex
        started = true
        doOnStartActions?.forEach {
            it.invoke(startIndex > 1)
        }
    }

    override fun onResume() {
        super.onResume()
        ++resumeIndex
        resumed = true
        doOnResumeActions?.forEach {
            it.invoke(resumeIndex > 1)
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        doOnPauseActions?.forEach {
            it.invoke()
        }
    }

    override fun onStop() {
        super.onStop()
        started = false
        doOnStopActions?.forEach {
            it.invoke()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        created = false
        doOnDestroyActions?.forEach {
            it.invoke()
        }
    }

    protected fun doOnCreated(action: () -> Unit) {
        if (doOnCreateActions == null) doOnCreateActions = mutableListOf()
        doOnCreateActions?.add(action)
        if (created) {
            // runOnUiThread runs the action immediately when called on the main thread and
            // otherwise posts it to that thread.
            runOnUiThread { action.invoke() }
        }
    }

    protected fun doOnStart(action: (hasRestarted: Boolean) -> Unit) {
        if (doOnStartActions == null) doOnStartActions = mutableListOf()
        doOnStartActions?.add(action)
        if (started) {
            runOnUiThread { action.invoke(startIndex > 1) }
        }
    }

    protected fun doOnResume(action: (afterPause: Boolean) -> Unit) {
        if (doOnResumeActions == null) doOnResumeActions = mutableListOf()
        doOnResumeActions?.add(action)
        if (resumed) {
            runOnUiThread { action.invoke(resumeIndex > 1) }
        }
    }

    /**
     * Pause, stop and destroy actions are only stored and are never run on registration, even if
     * that state has already passed.
     */
    protected fun doOnPause(action: () -> Unit) {
        if (doOnPauseActions == null) doOnPauseActions = mutableListOf()
        doOnPauseActions?.add(action)
    }

    protected fun doOnStop(action: () -> Unit) {
        if (doOnStopActions == null) doOnStopActions = mutableListOf()
        doOnStopActions?.add(action)
    }

    protected fun doOnDestroy(action: () -> Unit) {
        if (doOnDestroyActions == null) doOnDestroyActions = mutableListOf()
        doOnDestroyActions?.add(action)
    }

    protected fun doOnCreatedAndDestroy(onCreated: () -> Unit, onDestroy: () -> Unit) {
        doOnCreated(onCreated)
        doOnDestroy(onDestroy)
    }

    protected fun doOnStartAndStop(onStart: (hasRestarted: Boolean) -> Unit, onStop: () -> Unit) {
        doOnStart(onStart)
        doOnStop(onStop)
    }

    protected fun doOnResumeAndPause(onResume: (afterPause: Boolean) -> Unit, onPause: () -> Unit) {
        doOnResume(onResume)
        doOnPause(onPause)
    }
}
