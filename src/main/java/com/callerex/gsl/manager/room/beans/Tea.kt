package com.callerex.gsl.manager.room.beans

/**
 * All properties have defaults; ws starts at 1, while every other number starts at 0.
 */
data class Tea(
    var id: String = "",

    var ms: Int = 0,
    /**
     * 是否在扩音 0-没有扩音 1-扩音
     */
    var ss: Int = 0,
    /**
     * 报告进度 1-已就绪；2-已问候；3-已自我介绍
     */
    var ws: Int = 1,
    /**
     * 1-摄像头启动 2-摄像头禁用 3-摄像头被占用
     */
    var vp: String = "",
    var st: Int = 0
)
