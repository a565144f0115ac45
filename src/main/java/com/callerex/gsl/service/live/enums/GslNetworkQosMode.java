/*
 * Two network QoS modes to choose between: smooth or clear.
 */
package com.callerex.gsl.service.live.enums;

public enum GslNetworkQosMode {
	SMOOTH,
	CLEAR;
}
