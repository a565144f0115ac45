package com.callerex.gsl.manager.live.bypass.bean

/**
 * 互动题 代码片段
 */
data class Script(
        val duration: Double,
        val eventList: List<Event>,
        val id: Double,
        var path: String,
        val eventListJs: String,
        var scriptPath: String
)
