/*
 * Holds a begin time and an end time, both defaulting to zero.
 */
package com.callerex.gsl.saas.playback.bean

data class ScreenSharedData(var beginTime: Long = 0, var endTime: Long = 0)
