/*
 * Signal payload naming a room, with mimeType and url, all nullable.
 */
package com.callerex.gsl.manager.live.bypass.bean

data class GslBypassSignalBean(val roomId: Int?, val mimeType: String?, val url: String?)
