/*
 * Response holding the nullable address of a room's AI script.
 */
package com.callerex.gsl.manager.live.bypass.bean

data class GslScriptJsonBean(val url: String?)
