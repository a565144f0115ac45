/*
 * Exception subclass that only passes its message string up to Exception.
 */
package com.callerex.gsl.gslsaascore.exception

class UnsupportedDeviceException(info: String) : Exception(info)
