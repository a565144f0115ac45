/*
 * Lifecycle contract for a module: initialize, optionally with a config parameter, then recycle,
 * and register or remove handlers of its own event-handler type. Every callback parameter defaults
 * to null.
 */
package com.callerex.gsl.common

import com.callerex.gsl.common.config.GSBaseManagerConfigParam

interface IGslModule<EventHandler : IGslEventHandler> {

    fun initialize(callback: GslCallback? = null)

    fun initialize(
        callback: GslCallback? = null,
        param: GSBaseManagerConfigParam? = null
    )

    fun recycle(callback: GslCallback? = null)


    fun registerEventHandler(handler: EventHandler)

    fun unregisterEventHandler(handler: EventHandler)
}
