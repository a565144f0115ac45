/*
 * Two Java-visible flags for video and audio availability, both false at start.
 */
package com.callerex.gsl.gsl_saas.live.bean

class LiveAvStatus {
    @JvmField
    var isVideoAvilable: Boolean = false
    @JvmField
    var isAudioAvilable: Boolean = false
}
