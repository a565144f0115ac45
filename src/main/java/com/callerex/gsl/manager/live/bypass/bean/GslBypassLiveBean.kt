/*
 * Bypass live response carrying an optional media mimeType and url.
 */
package com.callerex.gsl.manager.live.bypass.bean

data class GslBypassLiveBean(val mimeType: String? = null, val url: String? = null)
