/*
 * Abstract base for IM events: a typed signal message carrying an integer type code.
 */
package com.callerex.gsl.manager.im

import com.callerex.gsl.manager.signal.GslSignalMessage

abstract class AGslImEvent<T> constructor(type: Int) : GslSignalMessage<T>(type)
