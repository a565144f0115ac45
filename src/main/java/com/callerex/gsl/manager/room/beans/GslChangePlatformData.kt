/*
 * Carries a nullable platform type string that defaults to empty when omitted.
 */
package com.callerex.gsl.manager.room.beans

data class GslChangePlatformData(
    val platformType: String? = ""
)
