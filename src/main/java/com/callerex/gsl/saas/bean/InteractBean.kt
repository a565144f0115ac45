/*
 * Mutable holder of interaction identifiers and an optional URL, defaulting to zero or null.
 */
package com.callerex.gsl.saas.bean

class InteractBean() {
    var questionId: Long = 0
    var pushLogId: Long = 0
    var interactType: Long = 0
    var questionSource: Long = 0
    var url: String? = null
}
