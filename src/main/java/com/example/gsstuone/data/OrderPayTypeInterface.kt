/*
 * Declares one callback per payment outcome, plus one for cancellation.
 */
package com.example.gsstuone.data

interface  OrderPayTypeInterface{
    fun successAli(body : String)
    fun successWxChat()
    fun successAccount()
    fun cancelPay()
}
