/*
 * Plain error value, not a Throwable, holding a message and a string code that defaults to -1.
 */
package com.callerex.gaosil.network

class ObtainException(
    var message : String = "网络异常",
    var code : String = "-1"
){
    companion object {
        const val CODE_APP_EXCEPTION = "app_exception"
        const val CODE_UNKNOWN_EXCEPTION = "unknown_exception"
    }
}
