/*
 * Mutable record pairing an optional InteractBean with send time, type, raw text and read flag.
 */
package com.callerex.gsl.saas.bean

class HdtPointBean {

    var interactBean: InteractBean? = null
    var sendTime: Long = 0
    var type: Int = 0
    var originalMessage: String = ""
    var isRead: Boolean = false
}
