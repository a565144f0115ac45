/*
 * Default position supplier that always reports 0.
 */
package com.callerex.gsl.manager.playback

internal val GslPlaybackTimerCurrentDefault: () -> Long = { 0L }
