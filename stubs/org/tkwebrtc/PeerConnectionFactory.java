// Stand-in for org.tkwebrtc (a renamed WebRTC media engine): makes sources, tracks, streams and peer connections; one process-wide initialisation.
package org.tkwebrtc;

import android.content.Context;

import org.tkwebrtc.audio.AudioDeviceModule;
import org.tkwebrtc.audio.JavaAudioDeviceModule;

import java.util.concurrent.atomic.AtomicInteger;

public class PeerConnectionFactory {
    private static volatile InitializationOptions initialized;
    private static final AtomicInteger IDS = new AtomicInteger();

    public static class InitializationOptions {
        final Context context;
        final String fieldTrials;
        final String nativeLibraryName;
        final Loggable loggable;
        final Logging.Severity severity;

        private InitializationOptions(Builder b) {
            context = b.context;
            fieldTrials = b.fieldTrials;
            nativeLibraryName = b.nativeLibraryName;
            loggable = b.loggable;
            severity = b.severity;
        }

        public static Builder builder(Context context) {
            return new Builder(context);
        }

        public static class Builder {
            private final Context context;
            private String fieldTrials = "";
            private boolean enableInternalTracer;
            private String nativeLibraryName = "jingle_peerconnection_so";
            private Loggable loggable;
            private Logging.Severity severity = Logging.Severity.LS_INFO;

            Builder(Context context) {
                this.context = context;
            }

            public Builder setFieldTrials(String fieldTrials) { this.fieldTrials = fieldTrials; return this; }

            public Builder setEnableInternalTracer(boolean enable) { enableInternalTracer = enable; return this; }

            public Builder setNativeLibraryName(String name) { nativeLibraryName = name; return this; }

            public Builder setInjectableLogger(Loggable loggable, Logging.Severity severity) {
                this.loggable = loggable;
                this.severity = severity;
                return this;
            }

            public InitializationOptions createInitializationOptions() { return new InitializationOptions(this); }
        }
    }

    public static class Options {
        public int networkIgnoreMask;
        public boolean disableEncryption;
        public boolean disableNetworkMonitor;
    }

    public static class Builder {
        private Options options;
        private AudioDeviceModule audioDeviceModule;
        private SoftwareVideoEncoderFactory encoderFactory;
        private SoftwareVideoDecoderFactory decoderFactory;

        public Builder setOptions(Options options) { this.options = options; return this; }

        public Builder setAudioDeviceModule(AudioDeviceModule adm) { audioDeviceModule = adm; return this; }

        public Builder setVideoEncoderFactory(SoftwareVideoEncoderFactory f) { encoderFactory = f; return this; }

        public Builder setVideoDecoderFactory(SoftwareVideoDecoderFactory f) { decoderFactory = f; return this; }

        public PeerConnectionFactory createPeerConnectionFactory() {
            if (initialized == null) {
                throw new IllegalStateException("PeerConnectionFactory.initialize was not called");
            }
            return new PeerConnectionFactory(this);
        }
    }

    private Options options;
    private final AudioDeviceModule adm;
    private volatile AudioTrack.AudioSink mixedAudioSink;
    private volatile boolean mixerMute;
    private volatile boolean disposed;

    private PeerConnectionFactory(Builder b) {
        options = b.options == null ? new Options() : b.options;
        adm = b.audioDeviceModule;
    }

    /**
     * Only stores the options, whereas WebRTC's initialize loads the native library and sets up
     * field trials, the tracer and the injected logger; here that logger never receives a message.
     */
    public static void initialize(InitializationOptions options) {
        initialized = options;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The configuration and constraints are ignored, so ICE servers and the TCP, bundle and RTCP
     * policies have no effect here.
     */
    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration config, MediaConstraints constraints,
                                               PeerConnection.Observer observer) {
        return new PeerConnection(observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource(isScreencast);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        VideoTrack track = new VideoTrack(id);
        source.addTrack(track);
        return track;
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource(constraints);
    }

    public AudioTrack createAudioTrack(String id, AudioSource source, AudioTrack.AudioSink sink) {
        if (adm instanceof JavaAudioDeviceModule) {
            ((JavaAudioDeviceModule) adm).getNativeAudioDeviceModulePointer();
        }
        return new AudioTrack(id, sink);
    }

    public void registerMixedAudioSink(AudioTrack.AudioSink sink) {
        mixedAudioSink = sink;
    }

    /** @return 0 */
    public int setMixerMuteEnable(boolean mute) {
        mixerMute = mute;
        return 0;
    }

    public void reSetOptions(Options options) {
        this.options = options;
    }

    public void dispose() {
        disposed = true;
        mixedAudioSink = null;
    }
}
