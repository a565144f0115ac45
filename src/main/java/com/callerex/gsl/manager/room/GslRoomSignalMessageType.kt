/*
 * Integer codes that identify room signal message types, grouped into MODULE-based room codes and
 * literal trophy and push codes.
 */
package com.callerex.gsl.manager.room

/**
 * 信令消息类型定义
 */
object GslRoomSignalMessageType {

    /**
     * Each room code is MODULE plus an offset; for example, USER_LOGIN is 2010000 + 101 = 2010101.
     */
    private const val MODULE = 2010000
    const val USER_LOGIN = MODULE + 101
    const val USER_LOGOUT = MODULE + 102
    const val STATE_CHANGE = MODULE + 201
    const val SCENE_CHANGE = MODULE + 202
    const val PARENT_SCENE_CHANGE = MODULE + 302
    const val LONG_ASK = MODULE + 401
    const val LONG_ANSWER = MODULE + 402
    const val LOGIN_CHECK = MODULE + 403
    const val SUB_GROUP_CHANGE = MODULE + 501
    /**
     * 发奖杯信令
     */
    const val SEND_TROPHY = 1012101
    /**
     * 显示奖杯信令
     */
    const val SHOW_TROPHY = 1012102
    /**
     * 关闭奖杯信令
     */
    const val CLOSE_TROPHY = 1012103

    /**
     * The trophy and push codes are literal values rather than MODULE offsets, so changing MODULE
     * leaves them unchanged.
     */
    const val PUSH_VIDEO = 1012111

    const val PUSH_AUDIO = 1012112
}
