package com.callerex.gsl.service.live.hrtc;

import android.view.View;

/**
 * Pairs a user id with the view that renders that user.
 */
public class GslLiveEngineHrtcView {
	public String uid;
	public View mView;
}
