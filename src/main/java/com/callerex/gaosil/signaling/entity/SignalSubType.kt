/*
 * Annotation for parameters and fields; SOURCE retention drops it after compilation, so it leaves
 * nothing at run time. Its companion constants read as SignalSubType.INIT and so on, and each
 * equals the same-named Signal.SubType string.
 */
package com.callerex.gaosil.signaling.entity

@java.lang.annotation.Inherited
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.SOURCE)
annotation class SignalSubType(){
    companion object {
        const val CONNECT_FAILED        = "CONNECT_FAILED"
        const val INIT                  = "INIT"
        const val GET_USER_LIST         = "GET_USER_LIST"
        const val GET_LINKING_USER_LIST = "GET_LINKING_USER_LIST"
        const val INVITE_LINK           = "INVITE_LINK"
        const val USER_JOIN_CHANNEL     = "USER_JOIN_CHANNEL"
        const val USER_LEAVE_CHANNEL    = "USER_LEAVE_CHANNEL"
        const val SEND_FAILED           = "SEND_FAILED"
    }
}
