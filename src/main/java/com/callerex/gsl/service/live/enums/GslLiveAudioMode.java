/*
 * Lists the three audio modes: speech, default and music.
 */
package com.callerex.gsl.service.live.enums;

public enum GslLiveAudioMode {
	SPEECH,
	DEFAULT,
	MUSIC;

}
