/*
 * An empty interface that declares no members or constants.
 */
package com.callerex.gsl.manager.signal

interface GslSignalManagerErrorCode {
}
