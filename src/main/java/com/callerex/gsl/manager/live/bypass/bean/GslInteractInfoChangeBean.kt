/*
 * Interact info for one room; stopState defaults to 0 in constructor calls.
 */
package com.callerex.gsl.manager.live.bypass.bean

data class GslInteractInfoChangeBean(val roomId: String, val interactId: String, val stopState: Int = 0, val duration: Int, val updateTime: Long)
