package com.callerex.gsl.manager.room.beans

/**
 * room/login 的结果
 */
class GslLoginBean {
    /**
     * 之后每个请求携带的 token
     */
    var token: String? = null
}
