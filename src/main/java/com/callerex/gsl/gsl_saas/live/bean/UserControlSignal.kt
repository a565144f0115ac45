package com.callerex.gsl.gsl_saas.live.bean

/**
 * 用户上下线的控制信号
 */
data class UserControlSignal(
    var open: Int? = 0
)
