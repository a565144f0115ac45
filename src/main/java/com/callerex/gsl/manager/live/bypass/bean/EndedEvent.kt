/*
 * Holds an event's id and type, both parsed as Double.
 */
package com.callerex.gsl.manager.live.bypass.bean

data class EndedEvent (

    val eventId : Double,
    val type : Double

)
