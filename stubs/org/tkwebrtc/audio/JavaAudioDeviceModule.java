// Stand-in for org.tkwebrtc (a renamed WebRTC media engine): the Java audio device module; starting it reports record/playout start through its callbacks.
package org.tkwebrtc.audio;

import android.content.Context;

public class JavaAudioDeviceModule implements AudioDeviceModule {
    public enum AudioRecordStartErrorCode { AUDIO_RECORD_START_EXCEPTION, AUDIO_RECORD_START_STATE_MISMATCH }

    public enum AudioTrackStartErrorCode { AUDIO_TRACK_START_EXCEPTION, AUDIO_TRACK_START_STATE_MISMATCH }

    public interface AudioRecordErrorCallback {
        void onWebRtcAudioRecordInitError(String errorMessage);

        void onWebRtcAudioRecordStartError(AudioRecordStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioRecordError(String errorMessage);
    }

    public interface AudioTrackErrorCallback {
        void onWebRtcAudioTrackInitError(String errorMessage);

        void onWebRtcAudioTrackStartError(AudioTrackStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioTrackError(String errorMessage);
    }

    public interface AudioRecordStateCallback {
        void onWebRtcAudioRecordStart();

        void onWebRtcAudioRecordStop();
    }

    public interface AudioTrackStateCallback {
        void onWebRtcAudioTrackStart();

        void onWebRtcAudioTrackStop();
    }

    public interface AudioVolumeCallback {
        void onAudioVolume(int volume, int minVolume);
    }

    private final Builder b;
    private volatile boolean speakerMute;
    private volatile boolean microphoneMute;
    private volatile boolean useAgc = true;
    private volatile boolean released;

    private JavaAudioDeviceModule(Builder b) {
        this.b = b;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * Always 0 here, while WebRTC creates the native module on first call and returns its address.
     */
    @Override
    public long getNativeAudioDeviceModulePointer() { return 0; }

    @Override
    public void release() { released = true; }

    @Override
    public void setSpeakerMute(boolean mute) { speakerMute = mute; }

    @Override
    public void setMicrophoneMute(boolean mute) { microphoneMute = mute; }

    @Override
    public void setUseAGC(boolean enable) { useAgc = enable; }

    /** Called by the factory when a call starts using the device. */
    void start() {
        // Reports recording and playout as started together with no audio device opened. No error,
        // stop or volume callback is ever called here, while WebRTC calls them from its real
        // recorder and player.
        if (b.recordStateCallback != null) {
            b.recordStateCallback.onWebRtcAudioRecordStart();
        }
        if (b.trackStateCallback != null) {
            b.trackStateCallback.onWebRtcAudioTrackStart();
        }
    }

    public static class Builder {
        private final Context context;
        private AudioRecordErrorCallback recordErrorCallback;
        private AudioTrackErrorCallback trackErrorCallback;
        private AudioRecordStateCallback recordStateCallback;
        private AudioTrackStateCallback trackStateCallback;
        private AudioVolumeCallback volumeCallback;
        private boolean hwAec;
        private boolean hwNs;
        private int audioSource;
        private int streamType;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * This setting, the noise suppressor and the audio source are only stored here, while
         * WebRTC applies them when it opens the recorder.
         */
        public Builder setUseHardwareAcousticEchoCanceler(boolean v) { hwAec = v; return this; }

        public Builder setUseHardwareNoiseSuppressor(boolean v) { hwNs = v; return this; }

        public Builder setAudioRecordErrorCallback(AudioRecordErrorCallback c) { recordErrorCallback = c; return this; }

        public Builder setAudioTrackErrorCallback(AudioTrackErrorCallback c) { trackErrorCallback = c; return this; }

        public Builder setAudioRecordStateCallback(AudioRecordStateCallback c) { recordStateCallback = c; return this; }

        public Builder setAudioTrackStateCallback(AudioTrackStateCallback c) { trackStateCallback = c; return this; }

        public Builder setAudioVolumeCallback(AudioVolumeCallback c) { volumeCallback = c; return this; }

        public Builder setAudioSource(int source) { audioSource = source; return this; }

        public Builder setStreamType(int type) { streamType = type; return this; }

        public AudioDeviceModule createAudioDeviceModule() { return new JavaAudioDeviceModule(this); }
    }
}
