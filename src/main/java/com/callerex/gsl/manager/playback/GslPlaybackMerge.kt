/*
 * Pairs a playback with an integer merge type; only MERGE_TYPE_MESSAGE is defined.
 */
package com.callerex.gsl.manager.playback

class GslPlaybackMerge(val mergeType: Int, val playback: IGslPlayback) {
    companion object {
        const val MERGE_TYPE_MESSAGE = 1
    }
}
