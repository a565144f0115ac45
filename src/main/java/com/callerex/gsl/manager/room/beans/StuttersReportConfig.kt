/*
 * Serializable wrapper around one optional report Config, null until assigned.
 */
package com.callerex.gsl.manager.room.beans

import java.io.Serializable

class StuttersReportConfig : Serializable {
    var reportConfig: Config? = null
}
