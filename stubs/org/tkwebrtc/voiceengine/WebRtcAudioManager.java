// Stand-in for org.tkwebrtc (a renamed WebRTC media engine): audio settings of the voice engine.
package org.tkwebrtc.voiceengine;

public class WebRtcAudioManager {
    private static volatile boolean stereoInput;

    public static synchronized void setStereoInput(boolean enable) { stereoInput = enable; }

    public static synchronized boolean getStereoInput() { return stereoInput; }
}
