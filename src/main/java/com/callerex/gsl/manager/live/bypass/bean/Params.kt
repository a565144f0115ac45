package com.callerex.gsl.manager.live.bypass.bean

/**
 * 题目参数
 */
data class Params(
        val totalTime: Int? = 0,
        val listTime: Int? = 0,
        val duration: Int? = 0,
        val interactTime: Int? = 0,
        val calculateTime: Int? = 0,
        val topicType: Int? = 0,
        val source: Int? = 0
)
