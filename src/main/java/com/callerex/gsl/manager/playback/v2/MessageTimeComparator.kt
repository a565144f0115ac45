/*
 * Orders playback messages by ascending time. For example, times 100 and 250 compare as -1, so the
 * earlier message sorts first. Equal times compare as 0.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.manager.playback.beans.GslPlaybackMessageBean

internal object MessageTimeComparator : Comparator<GslPlaybackMessageBean> {
    override fun compare(o1: GslPlaybackMessageBean, o2: GslPlaybackMessageBean): Int {
        val time1 = o1.time
        val time2 = o2.time
        return when {
            time1 < time2 -> -1
            time1 == time2 -> 0
            else -> 1
        }
    }
}
