// Stand-in for com.callerex.gsl.NativeLib (JNI audio hook of the HRTC engine): no native library here, so no audio frames are delivered.
package com.callerex.gsl;

import com.callerex.gsl.service.live.interfaces.GSLAudioFrameListener;

public class NativeLib {

    private GSLAudioFrameListener listener;
    private boolean recordObserved;
    private boolean playbackObserved;

    public void reset() {
        listener = null;
        recordObserved = false;
        playbackObserved = false;
    }

    public void setAudioFrameRecordBufferJava() {
    }

    public void registAudioProcessObserver(boolean record, boolean playback) {
        recordObserved = record;
        playbackObserved = playback;
    }

    public void registerAudioFrameListener(GSLAudioFrameListener listener) {
        this.listener = listener;
    }
}
