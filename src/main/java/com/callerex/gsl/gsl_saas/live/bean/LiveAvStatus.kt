package com.callerex.gsl.gsl_saas.live.bean

/**
 * Whether video and audio are currently available; both start as false.
 */
class LiveAvStatus {
    var isVideoAvilable: Boolean = false
    var isAudioAvilable: Boolean = false
}
