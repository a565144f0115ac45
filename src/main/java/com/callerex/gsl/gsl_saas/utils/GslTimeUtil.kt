/*
 * Formats a millisecond duration as mm:ss, or hh:mm:ss from one hour up; for example, 65 000 ms
 * gives 01:05 and 3 725 000 ms gives 01:02:05.
 */
package com.callerex.gsl.gsl_saas.utils

import java.util.Locale

object GslTimeUtil {

    fun generateTime(millisecond: Long): String {
        val totalSeconds = (millisecond / 1000).toInt()
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        // Hours are not wrapped, so 25 hours prints as 25:00:00.
        val hours = totalSeconds / 3600
        return when {
            hours <= 0 -> String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
            else -> String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
        }
    }
}
