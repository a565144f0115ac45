/*
 * Two view modes for rendering: fit or fill.
 */
package com.callerex.gsl.service.live.enums;

public enum GslLiveViewMode {
	GSL_LIVE_VIEW_MODE_FIT,
	GSL_LIVE_VIEW_MODE_FILL
}
