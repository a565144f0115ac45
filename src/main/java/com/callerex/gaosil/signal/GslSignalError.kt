/*
 * Groups three signal error codes, -2001 to -2003, as compile-time constants in a companion
 * object.
 */
package com.callerex.gaosil.signal

class GslSignalError {

    companion object{
        //信令参数错误
        const val ERROR_SIGNAL_PARAMS = -2001
        //执行信令失败
        const val ERROR_SIGNAL_FAIL = -2002
        //信令未连接
        const val ERROR_SIGNAL_UNCONNECTED = -2003
    }
}
