/*
 * Student entry held in GslSceneBean's cw list; it defaults to an empty ID and zero.
 */
package com.callerex.gsl.manager.room.beans

data class CwStu(
    /**
     * 学生ID
     */
    var id: String = "",
    /**
     * 主音轨
     */
    var ma: Int = 0
)
