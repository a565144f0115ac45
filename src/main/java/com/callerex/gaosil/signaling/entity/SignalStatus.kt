/*
 * Declares an empty class with no fields or methods.
 */
package com.callerex.gaosil.signaling.entity

class SignalStatus
