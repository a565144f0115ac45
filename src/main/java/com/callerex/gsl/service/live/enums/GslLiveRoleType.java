/*
 * Two roles a live participant can take: audience or broadcaster.
 */
package com.callerex.gsl.service.live.enums;

public enum GslLiveRoleType {
	LIVE_ROLE_AUDIENCE, // 资听众
	LIVE_ROLE_BROADCASTER; //主播
}
