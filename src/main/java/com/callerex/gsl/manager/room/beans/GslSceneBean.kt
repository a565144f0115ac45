/*
 * Scene data class whose fields all have defaults, so it can be built with no arguments; only cw
 * is nullable.
 */
package com.callerex.gsl.manager.room.beans

data class GslSceneBean(
    var v: Int = 0,
    var sr: String = "",
    var ma: Int = 0,
    var mv: Int = 0,
    var it: Int = 0,
    var t: Tea = Tea(),
    var s: ArrayList<Stu> = arrayListOf(),
    var cw: ArrayList<CwStu>? = null,
    var lm: Int = 0
)
