package com.callerex.gsl.gslsaascore.signal.bean

/**
 * 切换直播引擎信令：status 为 doing / success / fail
 */
class EngineChangeSignalBean {
    /**
     * Compared as a string. Null when missing, which matches none of doing, success or fail.
     */
    var status: String? = null
}
