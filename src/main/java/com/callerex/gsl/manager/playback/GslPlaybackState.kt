/*
 * Playback processing states keyed by integer code.
 */
package com.callerex.gsl.manager.playback

enum class GslPlaybackState(val code: Int) {
    UNKNOWN(0),
    PROCESSING(1),
    READY(2);

    companion object {
        fun parse(state: Int): GslPlaybackState {
            // Linear search by code; unmatched codes return UNKNOWN.
            return values().firstOrNull { it.code == state } ?: UNKNOWN
        }
    }
}
