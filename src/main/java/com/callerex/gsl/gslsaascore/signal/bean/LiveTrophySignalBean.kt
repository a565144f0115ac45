/*
 * Pairs a trophy count with a user flag; both stay null until assigned.
 */
package com.callerex.gsl.gslsaascore.signal.bean

class LiveTrophySignalBean {
    var trophyNum: Int? = null
    var userFlag: String? = null
}
