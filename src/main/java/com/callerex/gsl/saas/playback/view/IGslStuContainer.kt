/*
 * Contract for a view that adds and removes one child per user id.
 */
package com.callerex.gsl.saas.playback.view

import android.view.View
import android.view.ViewGroup

interface IGslStuContainer {
    fun init(container: ViewGroup)
    fun add(userId:String): View?
    fun remove(userId:String)
}
