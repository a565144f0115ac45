/*
 * Generic response contract: a code, a message and typed data, plus HttpTagReceiver.
 */
package com.callerex.gaosil.model

interface Wrapper<T> : HttpTagReceiver {
    val code:String
    val message:String
    val data:T
}
