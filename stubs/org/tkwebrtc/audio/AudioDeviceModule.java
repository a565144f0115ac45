// Stand-in for org.tkwebrtc (a renamed WebRTC media engine): the audio device module.
package org.tkwebrtc.audio;

public interface AudioDeviceModule {
    long getNativeAudioDeviceModulePointer();

    void release();

    void setSpeakerMute(boolean mute);

    void setMicrophoneMute(boolean mute);

    void setUseAGC(boolean enable);
}
