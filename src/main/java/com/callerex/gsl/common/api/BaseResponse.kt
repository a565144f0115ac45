/*
 * Generic response envelope carrying a code, success flag, message and optional typed data.
 */
package com.callerex.gsl.common.api

data class BaseResponse <T>(var code: String? = null,
                    var success: Boolean = false,
                    var message: String? = null,
                    var data: T? = null)
