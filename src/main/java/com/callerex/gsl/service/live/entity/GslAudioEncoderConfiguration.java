/*
 * Holds the encoder audio mode, which starts as GslLiveAudioMode.DEFAULT until setAudioMode
 * replaces it.
 */
package com.callerex.gsl.service.live.entity;

import com.callerex.gsl.service.live.enums.GslLiveAudioMode;

public class GslAudioEncoderConfiguration {

    private GslLiveAudioMode audioMode = GslLiveAudioMode.DEFAULT;

    public GslLiveAudioMode getAudioMode() {
        return audioMode;
    }

    public void setAudioMode(GslLiveAudioMode audioMode) {
        this.audioMode = audioMode;
    }

}
