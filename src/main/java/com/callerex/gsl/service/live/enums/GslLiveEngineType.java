/*
 * Lists the live engine kinds, with UNKOWN declared first so its ordinal is 0.
 */
package com.callerex.gsl.service.live.enums;

public enum GslLiveEngineType {
	UNKOWN,
	TRTC,
	AGORA,
	RTMP,
	HRTC,
	TKRTC;
}
