/*
 * Mutable per-user room record; equality and copy cover every constructor field.
 */
package com.callerex.gsl.manager.room.beans

import com.callerex.gsl.common.GslRole

/**
 * Every parameter has a default, so Stu() needs no arguments.
 */
data class Stu(
    var id: String = "",
    /**
     * 答题卡 -1 没有 ，修改后 0 数量
     */
    var da: Int = 0,

    var hs: Int = 0,

    /**
     * 奖杯数量
     */
    var ma: Int = 0,
    var mv: Int = 0,
    var role: GslRole? = null,
    var vp: String? = null,

    var st: Int = 0,

    var isPush: Boolean = true,
    var lm: Int = 0
    )
