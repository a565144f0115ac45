/*
 * Holds a log report URL and a report period, each defaulting to a companion constant, plus string
 * keys that name both fields.
 */
package com.callerex.gaosil.stuck

import java.io.Serializable

internal class LogReportResp(
    var logReportUrl: String = "",
    var reportCircle: Long = DEFAULT_PERIOD
) : Serializable {
    companion object {
        const val DEFAULT_PERIOD = 60L
        const val DEFAULT_LOG_REPORT_URL = "https://log.example/log/multi/gsl_test?strict=false"

        const val KEY_LOG_REPORT_URL = "logReportUrl"
        const val KEY_REPORT_CIRCLE = "reportCircle"
    }
}
