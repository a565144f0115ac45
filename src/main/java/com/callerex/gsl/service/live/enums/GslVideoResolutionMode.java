/*
 * Two video resolution orientations: landscape or portrait.
 */
package com.callerex.gsl.service.live.enums;

public enum GslVideoResolutionMode {
	VIDEO_RESOLUTION_LANDSCAPE, // 水平分辨率
	VIDEO_RESOLUTION_PORTRAIT; //垂直分辨率
}
