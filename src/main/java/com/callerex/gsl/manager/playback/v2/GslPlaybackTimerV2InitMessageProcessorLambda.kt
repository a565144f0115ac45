/*
 * Builds the initMessageProcessor log line by appending the captured data string.
 */
package com.callerex.gsl.manager.playback.v2

private class GslPlaybackTimerV2InitMessageProcessorLambda(private val data: String) : () -> String {
    override fun invoke(): String {
        return "initMessageProcessor: msg:$data"
    }

}
