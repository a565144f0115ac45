/*
 * Orders playback message beans by ascending time, returning -1, 0 or 1; equal times give 0, so a
 * stable sort keeps such messages in their existing order.
 */
package com.callerex.gsl.manager.playback.v1

import com.callerex.gsl.manager.playback.beans.GslPlaybackMessageBean

internal object PlaybackMessageTimeComparator : Comparator<GslPlaybackMessageBean> {
    override fun compare(o1: GslPlaybackMessageBean, o2: GslPlaybackMessageBean): Int {
        return o1.time.let {
            o2.time.let { ot ->
                when {
                    it < ot -> -1
                    it == ot -> 0
                    else -> 1
                }
            }
        }
    }
}
