/*
 * Abstract base for outgoing IM messages, the type that sendImMessage accepts.
 */
package com.callerex.gsl.manager.im

import com.callerex.gsl.manager.signal.GslSignalMessage

abstract class AGslImMessage<T> constructor(type: Int) : GslSignalMessage<T>(type)
