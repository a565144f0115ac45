/*
 * Script event with its parameters, position and pause flag; the var fields hold editing and
 * finish state that can change after parsing.
 */
package com.callerex.gsl.manager.live.bypass.bean

data class Event (

    val eventId : Double,
    val isPause : Boolean,
    val params : Params,
    val position : Double,
    val type : Int,

    var isRead: Boolean,    //  运营后台编辑标记
    var index: Int,         //  运营后台编辑下标
    var waitTime: Long,     //  运营后台编辑等待时长
    var updateTime: Long,   //  运营后台编辑更新时间
    var isFinish: Boolean   //  题目是否结束

)
