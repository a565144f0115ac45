/*
 * Two live profiles: communication or live broadcast, per the constant comments.
 */
package com.callerex.gsl.service.live.enums;

public enum GslLiveProfileType {
	LIVE_PROFILE_COMMUNICATION, // 通信
	LIVE_PROFILE_LIVE; //直播
}
