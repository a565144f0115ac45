/*
 * Builds and drives WebRTC audio and video for a room. initialize() runs on a LooperExecutor and
 * creates, in order, the EGL context, the PeerConnectionFactory, a PeerConnectionResourceManager
 * that holds one TKPeerConnection per stream id, and a MediaResourceManager for camera, microphone
 * and screen tracks; it then starts a stats timer and a stream-state timer. Most stream operations
 * (offer, answer, close, renderer attach and detach) are queued on that executor. Each one finds
 * or creates the connection for a stream id and wires local tracks or ProxyVideoSink renderers to
 * it, while connection, capture and audio callbacks are forwarded to the Observer. Sinks, audio
 * renders and per-stream frame timestamps sit in concurrent maps shared by the executor, the
 * timers and the frame threads. A native mixer combines microphone audio from a loopback
 * connection with the mixed remote playout to feed an MP3 recorder.
 */
package com.velmeren.media;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.velmeren.media.entity.IceState;
import com.velmeren.media.entity.RtcStats;
import com.velmeren.media.entity.TKAudioFrame;
import com.velmeren.media.entity.TKAudioInfo;
import com.velmeren.media.entity.TKIceCandidate;
import com.velmeren.media.entity.TKStreamState;
import com.velmeren.media.entity.TK_AUDIO_STATE;
import com.velmeren.media.entity.TK_VIDEO_STATE;
import com.velmeren.room.entity.TKBaseStatsReport;
import com.velmeren.room.entity.TKVideoMirrorMode;
import com.velmeren.utils.LooperExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.tkwebrtc.AudioSource;
import org.tkwebrtc.AudioTrack;
import org.tkwebrtc.DataChannel;
import org.tkwebrtc.EglBase;
import org.tkwebrtc.IceCandidate;
import org.tkwebrtc.Loggable;
import org.tkwebrtc.Logging;
import org.tkwebrtc.MediaConstraints;
import org.tkwebrtc.MediaStream;
import org.tkwebrtc.PeerConnectionFactory;
import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.SessionDescription;
import org.tkwebrtc.SoftwareVideoDecoderFactory;
import org.tkwebrtc.SoftwareVideoEncoderFactory;
import org.tkwebrtc.SurfaceViewRenderer;
import org.tkwebrtc.VideoFrame;
import org.tkwebrtc.VideoSink;
import org.tkwebrtc.audio.AudioDeviceModule;
import org.tkwebrtc.audio.JavaAudioDeviceModule;

import thirdpatry.elvishew.xlog.XLog;

/**
 * The engine is the observer of every TKPeerConnection it creates. Its five-argument onAudioData
 * is the audio sink registered on the factory for mixed remote playout. It is also the
 * FrameCallback handed to MediaResourceManager in initialize(), so camera callbacks come back
 * through cameraLost, cameraError and the capture methods below.
 */
public class TKMediaEngine implements TKPeerConnection.Observer, AudioTrack.AudioSink, FrameCallback {

    private static final String FIELD_TRIAL_AUTOMATIC_RESIZE = "WebRTC-MediaCodecVideoEncoder-AutomaticResize/Enabled/";
    /**
     * Appended to the field-trial string only when video calls are enabled and the configured
     * codec string equals the VP9 enum's name.
     */
    private static final String FIELD_TRIAL_VP9 = "WebRTC-SupportVP9/Enabled/";

    /**
     * Code passed to Observer.onMediaError when creating the screen capture stream throws inside
     * startScreenMediaSync.
     */
    public static final int SCREEN_CAPTURER_ERROR = -100;

    private static final String TAG = "TKMediaEngine";

    private static final String VIDEO_CODEC_H264_HIGH = "H264 High";

    /**
     * 音频流类型，默认VOIP模式
     */
    private static int streamType = AudioManager.STREAM_VOICE_CALL;

    /**
     * 本地音频日志条数
     */
    static int localAudioDataTestLog = 0;

    /**
     * Source ids registered with the native mixer. mixerReceiveData must be called with the same
     * strings: MIC_SOURCE carries audio from the loopback connection and REMOTE_SOURCE carries the
     * factory's mixed remote playout.
     */
    public static String MIC_SOURCE = "MIC_SOURCE";
    public static String REMOTE_SOURCE = "REMOTE_SOURCE";

    static {
        // Loads the native library behind the mixer and MP3 recorder methods at the end of the
        // class. It runs once, when the class is first initialised, before any engine instance
        // exists, so a missing library fails at class load rather than at the first native call.
        System.loadLibrary("audioMixer");
    }

    /**
     * Name handed to PeerConnectionFactory.initialize through setNativeLibraryName, so WebRTC
     * loads this native library rather than its default one.
     */
    private final String libraryName = "tk_jingle_peerconnection_so";
    /**
     * Monitor taken by mixerDestroy and mixerReceiveData. Audio callback threads cannot push data
     * into the native mixer while the handle is being destroyed and zeroed.
     */
    private final String lock = "lock";
    /**
     * The executor on which most public operations post their work; requestStart in the
     * constructor and requestStop at the end of close() bound its life.
     */
    private final LooperExecutor executor;
    // Generate stats every second in a worker thread.
    private Timer statsTimer;
    /**
     * Runs the audio and video freeze checks that enableVideoStateEvents schedules; close()
     * cancels it.
     */
    private final Timer streamStateTimer;
    /**
     * Created lazily, either in createPeerConnectionFactoryInternal or in disableEncryption(), and
     * carries the static disableEncryption flag into the factory.
     */
    private PeerConnectionFactory.Options options;
    /**
     * 是否禁用加密
     */
    public static boolean disableEncryption = true;
    /**
     * Set true only at the end of a successful initialize run and back to false by close(), so it
     * reads false while initialization is still queued.
     */
    private boolean initialized;
    /**
     * Built once in the constructor from the configuration; only videoWidth, videoHeight and
     * videoFps can change afterwards, through setPeerConnectionParameters.
     */
    private NBMPeerConnectionParameters peerConnectionParameters;
    private Context context;
    private TKMediaConfiguration config;
    /**
     * Stays null until initialize runs. createPeerConnection, generateOffer, processOffer and the
     * loopback connection create connections only when it is non-null, so calls made before
     * initialize create nothing.
     */
    private SignalingParameters signalingParameters = null;
    /**
     * Owner of the local camera, small-stream, screen and microphone tracks; null before
     * initialize and after close, which is why most methods test it first.
     */
    private MediaResourceManager mediaResourceManager;
    /**
     * Created in createPeerConnectionFactoryInternal and disposed and nulled in close; every local
     * MediaStream is built from it.
     */
    private PeerConnectionFactory peerConnectionFactory;
    // peerConnectionMaps to manager peerConnections
    private PeerConnectionResourceManager pcrManager;
    // renderContainerView to manage more SurfaceViewRendrer
    private ConcurrentHashMap<String, ProxyVideoSink> videoSinks = new ConcurrentHashMap<>();
    /**
     * Connections whose remote audio is being played, keyed by stream id. playAudio fills it,
     * unPlayAudio and closeConnection empty it, and the state timer calls checkAudioState on each
     * entry.
     */
    private ConcurrentHashMap<String, TKPeerConnection> audioRenders = new ConcurrentHashMap<>();
    /**
     * Time of the last frame each ProxyVideoSink delivered, keyed by its peer id. Sinks write it
     * on every frame, and the state timer reads it to report FROZEN and RESUME.
     */
    private ConcurrentHashMap<String, TKStreamState> videoStates = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, TKStreamState> audioStates = new ConcurrentHashMap<>();

    /**
     * Sink registered per remote stream id by attachRendererToPeer. onRemoteStreamAdded uses it to
     * attach a renderer to a stream that arrives after the view was attached.
     */
    private ConcurrentHashMap<String, VideoSink> playerRenders = new ConcurrentHashMap<>();

    /**
     * Sink used only by setVideoTestRenderer to preview the camera track outside any connection.
     */
    private ProxyVideoSink videoTestSink;
    /**
     * Empty until setLocalId. Own streams are recognised by comparing stream ids with it, with
     * suffixes appended: localId for the main publish stream, localId + ":tksmall" for the small
     * stream and localId + ":screen" for screen sharing.
     */
    private String localId = "";
    private Observer observer;
    private EglBase rootEglBase;
    private MediaStream localstream;
    private MediaStream localsmallstream;
    private MediaStream screenStream;
    private int videoCodec;
    /**
     * When true, ids that carry localId are handled like remote streams: no local stream teardown
     * in closeConnection, no screen publishing, and their frames are forwarded as rendered frames.
     */
    private boolean isRoomPlayBack;
    /**
     * Audio device module built by createJavaAudioDevice; kept so setUseAGC can reach it after the
     * factory is created.
     */
    private AudioDeviceModule adm;
    /**
     * Set by attachRendererToPeer when the local renderer is attached, and cleared by detach,
     * closeAllConnection and close.
     */
    private boolean isFirstVideo = false;
    /**
     * Starts true and is reset to true by close and closeAllConnection; the engine itself only
     * stores it for callers.
     */
    private boolean isFirstAudio = true;
    private boolean isFront = true;
    private boolean isDisableAgc = false;
    /**
     * Decides mirroring of the local renderer. In Auto the view mirrors only while the front
     * camera is selected, and Enable and Disabled force it.
     */
    private TKVideoMirrorMode mirrorMode = TKVideoMirrorMode.TKVideoMirrorModeAuto;
    /**
     * Last view attached for the local stream, so later mirror-mode or camera changes can be
     * applied to it directly.
     */
    private SurfaceViewRenderer mySuferView;
    /**
     * Camera names captured when local media is first started.
     */
    private String[] oldCameraNames = new String[]{};

    /**
     * Native mixer handle; 0 means no mixer exists, and every native mixer call is skipped while
     * it is 0.
     */
    private long mixer;
    /**
     * Native recorder handle; 0 means not recording, and mp3RecorderStartRecord does work only in
     * that state.
     */
    private long mp3recorder;

    // 默认使用前置摄像头
    private MediaResourceManager.NBMCameraPosition position = MediaResourceManager.NBMCameraPosition.FRONT;
    /**
     * Microphone track of the loopback connection; destroyLoopbackConnection removes it from the
     * stream before closing.
     */
    private AudioTrack recordAudioTrack;


    /**
     * Sample rate and channel count given to the MP3 recorder on every start: 16000 Hz, mono.
     */
    private final int GENERAL_AUDIO_SAMPLE = 16000; // samplerate
    private final int GENERAL_AUDIO_CHANNEL = 1; // audio channel num
    /**
     * Recorder sample format; S16 sends the value 1 to the native side.
     */
    private TK_SAMPLEFMT generalAudioFormat = TK_SAMPLEFMT.TK_SAMPLE_FMT_S16;
    /**
     * Running sum of the RtcStats reported by onComplete for every connection; getStats hands it
     * to the observer and swaps in a fresh object each tick.
     */
    private RtcStats totalRtcStats = new RtcStats();


    /**
     * Stores settings, starts the executor and creates both timers. No WebRTC objects exist until
     * initialize() runs. The parameters enable video calls, turn loopback off, request hardware
     * codec acceleration, keep audio processing on and turn CPU overuse detection on. Resolution,
     * frame rate, bandwidths and codec names come from the configuration's receiver video format.
     */
    public TKMediaEngine(TKMediaConfiguration config, Context context,
                         Observer observer, int videoCodec, boolean disableAgc) {
        this.context = context;
        this.observer = observer;
        this.config = config;
        isDisableAgc = disableAgc;
        this.videoCodec = videoCodec;
        statsTimer = new Timer();
        streamStateTimer = new Timer();
        executor = new LooperExecutor();
        executor.requestStart();
        // webrtc config
        peerConnectionParameters = new NBMPeerConnectionParameters(
                true, // m_videoCallEnabled,
                false, // m_loopback
                config.getReceiverVideoFormat().width,
                config.getReceiverVideoFormat().heigth,
                (int) config.getReceiverVideoFormat().frameRate,
                config.getVideoBandwidth(),
                config.getVideoCodec().toString(),
                true, // videoCodecHwAcceleration
                config.getAudioBandwidth(),
                config.getAudioCodec().toString(),
                false, // noAudioProcessing
                true); // cpuOverUseDetection
    }

    /**
     * Creates a new native mixer and registers its sources. With a microphone source it first
     * queues creation of the "loopback" connection, whose per-connection audio arrives in
     * onAudioData and is routed to MIC_SOURCE. With a remote source the factory's mixed playout is
     * routed to REMOTE_SOURCE. With both flags false the mixer exists with no sources.
     */
    private void mixerCreate(boolean hasMicSource, boolean hasRemoteSource) {

        mixer = nativeMixerCreate();

        if (hasMicSource || hasRemoteSource) {
            if (hasMicSource) {
                // The connection is only queued here, so the mixer source is registered before the
                // loopback connection actually exists on the executor.
                createLoopbackConnection("loopback");
                nativeMixerAddSource(mixer, MIC_SOURCE);
            }
            if (hasRemoteSource) {
                nativeMixerAddSource(mixer, REMOTE_SOURCE);
            }
        }
    }

    /**
     * Queued on the executor. Nothing happens if a connection with this id already exists, or if
     * initialize has not yet set signalingParameters. Otherwise it creates a publishing connection
     * marked as loopback and builds a stream with a fresh microphone track. That track's sink
     * reports volume and PCM through onLocalAudioVolume and onLocalAudioData. It then sends an
     * offer, whose SDP reaches the observer through onLocalSdpOfferGenerated.
     */
    public void createLoopbackConnection(String peerid) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Connection-level constraints: DTLS-SRTP key agreement is offered as an optional
                // false and CPU overuse detection is mandatory.
                MediaConstraints pcMediaConstraints = new MediaConstraints();
                pcMediaConstraints.optional.add(new MediaConstraints.KeyValuePair(
                        "DtlsSrtpKeyAgreement", "false"));
                pcMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair(
                        "googCpuOveruseDetection", "true"));

                // Offer constraints ask to receive both audio and video; these are the ones passed
                // to createOffer below.
                MediaConstraints sdpMediaConstraints = new MediaConstraints();
                sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio",
                        "true"));
                sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo",
                        "true"));
                sdpMediaConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement",
                        "true"));

                // Before initialize pcrManager is null, so connection stays null, and
                // signalingParameters is also null, so the block below is skipped.
                TKPeerConnection connection = pcrManager == null ? null : pcrManager.getConnection(peerid);

                if (connection == null) {
                    if (signalingParameters != null) {
                        connection = pcrManager.createPeerConnection(
                                signalingParameters, pcMediaConstraints,
                                peerid, true);
                        // Marks the connection as loopback and registers the engine as its
                        // observer, so its SDP, ICE and audio callbacks come back through the
                        // methods above.
                        connection.setLoopback(true);
                        connection.addObserver(TKMediaEngine.this);
                        // Writes the shared localstream field, the same field that
                        // destroyLoopbackConnection, closeConnection and the publish path all
                        // reset.
                        localstream = peerConnectionFactory.createLocalMediaStream("ARDAMS");
                        MediaConstraints audioConstraints = new MediaConstraints();
                        // Automatic gain control is turned off for this microphone source only,
                        // independent of the factory-wide AGC field trial.
                        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(
                                "googAutoGainControl", "false"));
                        AudioSource audioSource = peerConnectionFactory.createAudioSource(audioConstraints);
                        recordAudioTrack = peerConnectionFactory.createAudioTrack("ARDAMSa0", audioSource,
                                new AudioTrack.AudioSink() {

                                    @Override
                                    public void onAudioVolume(int volume) {
                                        onLocalAudioVolume(volume);
                                    }

                                    @Override
                                    public boolean onAudioData(byte[] audioData, int bytes_per_sample,
                                                               int sample_rate, int number_of_channels,
                                                               int number_of_frames) {
                                        onLocalAudioData(audioData, bytes_per_sample, sample_rate,
                                                number_of_channels, number_of_frames);
                                        return false;
                                    }
                                });
                        recordAudioTrack.setEnabled(false);
                        localstream.addTrack(recordAudioTrack);
                        connection.setMediaStream(localstream);
                        connection.getPc().addStream(localstream);
                        // The offer is generated asynchronously; signalling must still deliver an
                        // answer through processAnswer for media to flow.
                        connection.createOffer(sdpMediaConstraints);
                    }
                }
            }
        });
    }

    /**
     * Queued on the executor; it returns quietly when the engine has no manager or no connection
     * with this id. The microphone track is removed from localstream and the field is cleared
     * before the connection is closed.
     */
    public void destroyLoopbackConnection(String peerid) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (pcrManager == null) return;
                TKPeerConnection connection =
                        pcrManager.getConnection(peerid);
                if (connection == null) return;
                if (localstream != null) {
                    if (recordAudioTrack != null) {
                        localstream.removeTrack(recordAudioTrack);
                    }
                    localstream = null;
                }
                pcrManager.closeConnection(peerid);
            }
        });
    }

    /**
     * Frees the native mixer under the lock and zeroes the handle, so any later mixerReceiveData
     * call drops its data instead of reaching a freed mixer.
     */
    private void mixerDestroy() {
        synchronized (lock) {
            if (mixer != 0) {
                nativeMixerDestroy(mixer);
                mixer = 0;
            }
        }
    }

    /**
     * Called from audio callback threads. Data is dropped when no mixer exists, and the lock keeps
     * mixerDestroy from freeing the handle during the native call.
     */
    public void mixerReceiveData(String source, byte[] data, TKAudioInfo info) {
        synchronized (lock) {
            if (mixer != 0) {
                nativeMixerReceiveData(mixer, source, data, info);
            }
        }
    }

    /**
     * The recorder is built on top of the mixer; with no mixer the handle stays 0 and every later
     * recorder call is skipped.
     */
    private void mp3RecorderCreate() {
        if (mixer != 0) {
            mp3recorder = nativeMP3RecorderCreate(mixer);
        }

    }

    private void mp3RecorderDestroy() {
        if (mp3recorder != 0) {
            nativeMP3RecorderDestroy(mp3recorder);
            mp3recorder = 0;
        }
    }

    /**
     * Forwards sample rate, channel count and format value to the native recorder; skipped when no
     * recorder exists.
     */
    private void mp3RecorderSetAudioParam(int samplerate, int channel, int samplefmt) {
        if (mp3recorder != 0) {
            nativeMP3RecorderSetAudioParam(mp3recorder, samplerate, channel, samplefmt);
        }
    }

    /**
     * Ignored while a recording is active (mp3recorder non-zero). The order matters: the mixer
     * must exist before the recorder is created from it, and the audio parameters (16000 Hz, 1
     * channel, format value 1) are set before recording starts. isMic and isRe choose which mixer
     * sources are registered.
     */
    public void mp3RecorderStartRecord(String fileName, boolean isMic, boolean isRe) {
        if (mp3recorder == 0) {
            mixerCreate(isMic, isRe);
            mp3RecorderCreate();
            mp3RecorderSetAudioParam(GENERAL_AUDIO_SAMPLE, GENERAL_AUDIO_CHANNEL,
                    generalAudioFormat.getValue());
            nativeMP3RecorderStartRecord(mp3recorder, fileName);
        }
    }

    /**
     * Teardown order: the loopback connection's removal is queued first, then recording stops, the
     * mixer is destroyed under the lock, and finally the recorder handle is freed and zeroed.
     */
    public void mp3RecorderStopRecord() {
        if (mp3recorder != 0) {
            destroyLoopbackConnection("loopback");
            nativeMP3RecorderStopRecord(mp3recorder);
            mixerDestroy();
            mp3RecorderDestroy();
        }
    }

    /**
     * Passes the pause flag to the native recorder; with no active recording it does nothing.
     */
    public void mp3RecorderPause(boolean isPause) {
        if (mp3recorder != 0) {
            nativeMP3RecorderPause(mp3recorder, isPause);
        }
    }

    /**
     * Also pushes the id to an existing connection manager. Before initialize the value is only
     * stored, and initialize passes it into the manager's constructor.
     */
    public void setLocalId(String peerId) {
        localId = peerId;
        if (pcrManager != null) {
            pcrManager.setLocalId(peerId);
        }
    }

    /**
     * Read by initialize when the connection manager is built, and on every later check of
     * isRoomPlayBack in this class.
     */
    public void setRoomIsPlayBack(boolean isInallback) {
        isRoomPlayBack = isInallback;
        XLog.i(TAG + " isRoomPlayBack: " + isInallback, TAG, 0);
    }

    public void setFirstVideo(boolean firstVideo) {
        isFirstVideo = firstVideo;
    }


    public void setFirstAudio(boolean firstAudio) {
        isFirstAudio = firstAudio;
    }


    public boolean isFirstVideo() {
        return isFirstVideo;
    }

    public boolean isFirstAudio() {
        return isFirstAudio;
    }


    /**
     * Read only in createJavaAudioDevice, so it affects engines initialised after the call, not an
     * audio device already built.
     */
    public static void setAudioSource(int _streamType) {
        streamType = _streamType;
    }

    public void setFront(boolean front) {
        isFront = front;
    }

    /**
     * Stores the mode for the next local renderer attach and applies it at once to the last
     * attached local view; Auto mirrors only while isFront is true.
     */
    public void setLocalVideoMirrorMode(TKVideoMirrorMode tkVideoMirrorMode) {
        mirrorMode = tkVideoMirrorMode;
        if (null != mySuferView) {
            switch (mirrorMode) {
                case TKVideoMirrorModeAuto:
                    mySuferView.setMirror(isFront);
                    break;
                case TKVideoMirrorModeEnable:
                    mySuferView.setMirror(true);
                    break;
                case TKVideoMirrorModeDisabled:
                    mySuferView.setMirror(false);
                    break;
            }
        }
    }

    /**
     * Pure forwarders: each TKPeerConnection callback below that only checks the observer for null
     * passes its arguments through unchanged.
     */
    @Override
    public void onLocalSdpOfferGenerated(String sdp, String peerId) {
        if (observer != null) {
            observer.onLocalSdpOfferGenerated(sdp, peerId);
        }
    }

    @Override
    public void onLocalSdpAnswerGenerated(String sdp, String peerId) {
        if (observer != null) {
            observer.onLocalSdpAnswerGenerated(sdp, peerId);
        }
    }

    @Override
    public void onIceCandidate(final TKIceCandidate candidate, String peerId) {
        if (observer != null) {
            observer.onIceCandidate(candidate, peerId);
        }
    }

    @Override
    public void onIceStatusChanged(IceState state, String peerId) {
        if (observer != null) {
            observer.onIceStatusChanged(state, peerId);
        }
    }

    /**
     * When attachRendererToPeer has already registered a sink for this connection id, the sink is
     * attached to the first video track of the new stream. Streams without video, or with no
     * registered sink, are only logged.
     */
    @Override
    public void onRemoteStreamAdded(MediaStream stream,
                                    TKPeerConnection currentConnection) {
        VideoSink videoSink = playerRenders.get(currentConnection.getConnectionId());
        if (videoSink != null) {
            if (stream.videoTracks.size() >= 1) {
                stream.videoTracks.get(0).setEnabled(true);
                stream.videoTracks.get(0).addSink(videoSink);
            }
        }
        XLog.i("onRemoteStreamAdded onAddStream connectionid=" + currentConnection.getConnectionId(), TAG, 0);
    }

    /**
     * Detaches the registered renderer from the first video track, if any, and then disables the
     * first audio track and removes its sink.
     */
    @Override
    public void onRemoteStreamRemoved(MediaStream stream,
                                      TKPeerConnection currentConnection) {
        VideoSink videoSink = playerRenders.get(currentConnection.getConnectionId());
        if (videoSink != null) {
            if (stream.videoTracks.size() >= 1) {
                stream.videoTracks.get(0).setEnabled(false);
                stream.videoTracks.get(0).removeSink(videoSink);
            }
        }
        // The audio part runs whether or not a video renderer had been registered for this
        // connection.
        if (stream != null) {
            if (stream.audioTracks != null && stream.audioTracks.size() >= 1) {
                stream.audioTracks.get(0).setEnabled(false);
                stream.audioTracks.get(0).removeSink();
            }
        }
    }

    @Override
    public void onPeerConnectionError(String description) {
        if (observer != null) {
            observer.onPeerConnectionError(description);
        }
    }

    @Override
    public void onAudioVolume(String peerId, int volume) {
        if (observer != null) {
            observer.onAudioVolume(peerId, volume);
        }
    }

    /**
     * Forwards the per-connection report to the observer without rtcStats, and adds rtcStats into
     * totalRtcStats, which the next getStats tick publishes.
     */
    @Override
    public void onComplete(ArrayList<TKBaseStatsReport> stats, String peerId,
                           HashMap<String, Object> map, RtcStats rtcStats) {
        if (observer != null) {
            observer.onComplete(stats, peerId, map);
        }
        totalRtcStats.add(rtcStats);

    }

    @Override
    public void onUdpConnectionChange(HashMap<String, Object> map) {
        if (observer != null) {
            observer.onUdpConnectionChange(map);
        }
    }

    @Override
    public void onFirstAudioFrame(String peerId) {
        if (observer != null) {
            observer.onFirstAudioFrame(peerId);
        }
    }

    /**
     * Strips everything from the first colon on. For example, "u1:screen" becomes "u1", while an
     * id with no colon is returned unchanged.
     */
    public String getId(String id) {
        if (id.contains(":")) {
            return id.split(":")[0];
        }
        return id;
    }

    /**
     * Per-connection audio callback. The observer gets a frame keyed by the bare stream id, with a
     * device type chosen by suffix. For example, "u1:screen" gives id "u1" and type 102, "u1:file"
     * gives 101, "u1:media" gives 103, and a plain "u1" keeps 12. Only audio from the connection
     * named "loopback" also reaches the mixer, as MIC_SOURCE.
     */
    @Override
    public boolean onAudioData(String peerId, byte[] audioData, int bytes_per_sample,
                               int sample_rate, int number_of_channels, int number_of_frames) {
        String tkStreamId = getId(peerId);
        // 按流后缀区分设备类型
        int deviceType = 12;
        // Suffixes are tested in this order, and a matching suffix wins over the default 12.
        if (peerId.endsWith(":media")) {
            deviceType = 103;
        } else if (peerId.endsWith(":screen")) {
            deviceType = 102;
        } else if (peerId.endsWith(":file")) {
            deviceType = 101;
        }
        if (observer != null) {
            TKAudioFrame tkAudioFrame = new TKAudioFrame(audioData, number_of_frames, bytes_per_sample,
                    number_of_channels, sample_rate, 1);
            observer.onRenderAudioFrame(tkAudioFrame, tkStreamId, deviceType);
        }
        //混音
        TKAudioInfo audioInfo = new TKAudioInfo();
        // fromat is set to 1 here and in the five-argument overload, matching the 1 passed to the
        // TKAudioFrame constructor above.
        audioInfo.bytes_per_sample = bytes_per_sample;
        audioInfo.fromat = 1;
        audioInfo.number_of_channels = number_of_channels;
        audioInfo.number_of_frames = number_of_frames;
        audioInfo.sample_rate = sample_rate;
        // TextUtils.equals treats null safely, so a null peerId skips the mixer here; the getId
        // and endsWith calls above still need a non-null peerId.
        if (null != audioData && TextUtils.equals(peerId, "loopback")) {
            mixerReceiveData(MIC_SOURCE, audioData, audioInfo);
        }
        return false;
    }

    /**
     * The mixed remote playout sink registered with registerMixedAudioSink. Its data goes to the
     * mixer as REMOTE_SOURCE, and when no mixer exists mixerReceiveData drops it.
     */
    @Override
    public boolean onAudioData(byte[] audioData, int bytes_per_sample, int sample_rate,
                               int number_of_channels, int number_of_frames) {
        TKAudioInfo audioInfo = new TKAudioInfo();
        audioInfo.bytes_per_sample = bytes_per_sample;
        audioInfo.fromat = 1;
        audioInfo.number_of_channels = number_of_channels;
        audioInfo.number_of_frames = number_of_frames;
        audioInfo.sample_rate = sample_rate;
        if (null != audioData) {
            mixerReceiveData(REMOTE_SOURCE, audioData, audioInfo);
        }
        return false;
    }

    /**
     * Camera callbacks are forwarded to the observer; the two code-carrying ones below turn the
     * int code into a string first.
     */
    @Override
    public void cameraLost(String error) {
        if (observer != null) {
            observer.cameraLost(error);
        }
    }

    @Override
    public void cameraError(int type, int errorcode) {
        if (observer != null) {
            observer.cameraError(type, errorcode + "");
        }
    }

    @Override
    public void cameraWarning(int type, int errorcode) {
        if (observer != null) {
            observer.cameraWarning(type, errorcode + "");
        }
    }

    @Override
    public void onCapturerStarted() {
        if (observer != null) {
            observer.onCapturerStarted();
        }
    }

    @Override
    public void onCapturerStopped() {
        if (observer != null) {
            observer.onCapturerStopped();
        }
    }

    /**
     * Called by the camera path and by local ProxyVideoSinks; it returns the observer's answer, or
     * false when no observer is set.
     */
    @Override
    public boolean onCaptureVideoFrame(VideoFrame videoFrame) {
        if (observer != null) {
            return observer.onCaptureVideoFrame(videoFrame);
        }
        return false;
    }

    @Override
    public void onLocalAudioVolume(int volume) {
        if (observer != null) {
            observer.onLocalAudioVolume(volume);
        }
    }

    /**
     * Wraps captured microphone PCM and hands it to the observer as type 11, keyed by localId,
     * returning the observer's result.
     */
    @Override
    public boolean onLocalAudioData(byte[] audioData, int bytes_per_sample, int sample_rate,
                                    int number_of_channels, int number_of_frames) {
        TKAudioFrame tkAudioFrame = new TKAudioFrame(audioData, number_of_frames,
                bytes_per_sample, number_of_channels, sample_rate, 1);
        // The static counter logs once per 18000 calls. The first call sees 0, logs and resets;
        // the counter then climbs to 18000, and the call that sees 18000 logs again.
        if ((localAudioDataTestLog % 18000) == 0) {
            XLog.i("onLocalAudioData  peerid= " + localId, TAG, 0);
            localAudioDataTestLog = 0;
        }
        localAudioDataTestLog++;
        if (observer != null) {
            return observer.onCaptureAudioFrame(tkAudioFrame, localId, 11);
        }
        return false;
    }

    /**
     * Returns 0 for every id.
     */
    public int getMediaType(String peerId) {
        return 0;
    }

    /**
     * Remote audio is enabled in the manager before the connection lookup. The connection is added
     * to audioRenders only when it exists, which makes the state timer start polling it.
     */
    public void playAudio(final String peerId) {
        if (localId == peerId) return;
        TKPeerConnection connection = null;
        if (pcrManager != null) {
            connection = pcrManager.getConnection(peerId);
            // This runs even when no connection exists yet for the id.
            pcrManager.setEnableRemoteStreamAudio(peerId, true);
        }
        if (connection == null) {
            XLog.i("mediaengine playaudio connection == null", TAG,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
        // A repeated call replaces the entry with the same connection, so it is polled only once
        // per tick.
        audioRenders.put(peerId, connection);
    }

    /**
     * Mirror of playAudio: it disables remote audio in the manager and stops state polling, but
     * refuses the local id.
     */
    public void unPlayAudio(final String peerId) {
        if (localId == peerId) {
            XLog.i("mediaEngine unplayAudio failed,can not un-play your own audio ", TAG,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
        TKPeerConnection connection = null;
        if (pcrManager != null) {
            connection = pcrManager.getConnection(peerId);
            pcrManager.setEnableRemoteStreamAudio(peerId, false);
        }

        if (connection == null) {
            return;
        }
        audioRenders.remove(peerId);

    }

    /**
     * All construction runs on the executor, and the result arrives asynchronously as
     * observer.onInitialize or onInitMediaEngineError. isInitialized() stays false until then. Any
     * exception, including one from factory creation, is caught and reported as
     * onInitMediaEngineError.
     */
    public void initialize() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                XLog.i("mediaEngine initialize", TAG, 0);
                try {
                    // The EGL context must exist before MediaResourceManager is built, because its
                    // EglBase context is passed in.
                    rootEglBase = EglBase.create();
                    // One signaling object shared by every connection: initiator true, empty
                    // client id, no offer and no candidates.
                    signalingParameters = new SignalingParameters(true, "", null, null);
                    createPeerConnectionFactoryInternal(context);
                    // The factory created on the line above is shared by both managers; localId
                    // and isRoomPlayBack are captured at this moment.
                    pcrManager = new PeerConnectionResourceManager(
                            peerConnectionFactory,
                            peerConnectionParameters, executor, localId, isRoomPlayBack);
                    mediaResourceManager = new MediaResourceManager(peerConnectionParameters,
                            executor, peerConnectionFactory, context,
                            rootEglBase.getEglBaseContext(), config.isTkMaintainResolution(), TKMediaEngine.this);
                    initialized = true;
                    // The stats timer runs every 1000 ms and the stream-state timer every 6000 ms,
                    // both starting without delay; close() cancels them.
                    enableStatsEvents(true, 1000);
                    enableVideoStateEvents(true, 6000);
                    observer.onInitialize();
                } catch (Exception e) {
                    observer.onInitMediaEngineError();
                    XLog.i("mediaEngine error: " + e.toString(), TAG, 0);
                }

            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Runs on the caller's thread and only creates the connection, without an offer. It does
     * nothing if a connection with this id exists, or if initialize has not run. A publishing id
     * not ending in ":tksmall" gets a main stream with local audio and video, and a publishing
     * ":tksmall" id gets a small stream. An own id ending in "screen" gets the screen stream
     * outside playback, whether or not isPublish is set.
     */
    public void createPeerConnection(String streamId, boolean isPublish, boolean isAudioOnly,
                                     boolean supportH264Hight) {
        if (mediaResourceManager != null) {
            mediaResourceManager.createMediaConstraints();
        }
        TKPeerConnection connection = null;
        if (pcrManager != null) {
            connection = pcrManager.getConnection(streamId);
        }
        if (connection == null) {
            if (signalingParameters != null) {
                if (mediaResourceManager != null) {
                    if (streamId != null) {
                        connection = pcrManager.createPeerConnection(
                                signalingParameters, mediaResourceManager.getPcConstraints(),
                                streamId, isPublish);
                        connection.addObserver(TKMediaEngine.this);
                        // Example with localId "u1" and isPublish true: "u1" builds the main
                        // "ARDAMS" stream, and "u1:tksmall" falls to the next branch and builds
                        // "small".
                        if (isPublish && !streamId.endsWith(":tksmall")) {
                            localstream = peerConnectionFactory.createLocalMediaStream("ARDAMS");
                            if (mediaResourceManager.getLocalAudioTrack() != null) {
                                localstream.addTrack(mediaResourceManager.getLocalAudioTrack());
                            }
                            if (mediaResourceManager.getLocalVideoTrack() != null) {
                                localstream.addTrack(mediaResourceManager.getLocalVideoTrack());
                            }
                            connection.setMediaStream(localstream);
                            connection.getPc().addStream(localstream);
                        }
                        // The small stream takes the extra video track and the small audio track
                        // from MediaResourceManager, stored in localsmallstream for
                        // closeConnection.
                        if (isPublish && streamId.endsWith(":tksmall")) {
                            localsmallstream = peerConnectionFactory.createLocalMediaStream("small");
                            if (mediaResourceManager.getLocalVideoTrackEx() != null) {
                                localsmallstream.addTrack(mediaResourceManager.getLocalVideoTrackEx());
                            }
                            if (mediaResourceManager.getLocalSmallAudioTrack() != null) {
                                localsmallstream.addTrack(mediaResourceManager.getLocalSmallAudioTrack());
                            }
                            connection.setMediaStream(localsmallstream);
                            connection.getPc().addStream(localsmallstream);
                        }
                        // The screen test does not look at isPublish. An id such as "u1:screen"
                        // with localId "u1" gets the screen track, unless the room is in playback.
                        if (streamId.endsWith("screen") && streamId.contains(localId) && !isRoomPlayBack) {
                            screenStream = peerConnectionFactory.createLocalMediaStream("screen");
                            if (mediaResourceManager.getScreenVideoTrack() != null) {
                                screenStream.addTrack(mediaResourceManager.getScreenVideoTrack());
                            }
                            connection.setMediaStream(screenStream);
                            connection.getPc().addStream(screenStream);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same connection setup as createPeerConnection, but queued on the executor and followed by an
     * offer. The offer is made on a newly created connection or on the one that already exists for
     * the id. The log line tells publish from subscribe by whether the id equals localId.
     */
    public void generateOffer(final String streamId, final boolean isPublish, final boolean isAudioOnly,
                              final boolean supportH264Hight) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (mediaResourceManager != null) {
                    mediaResourceManager.createMediaConstraints();
                }
                TKPeerConnection connection = null;
                if (pcrManager != null) {
                    connection = pcrManager.getConnection(streamId);
                }
                if (connection == null) {
                    if (signalingParameters != null) {
                        if (mediaResourceManager != null) {
                            if (streamId != null) {
                                connection = pcrManager.createPeerConnection(
                                        signalingParameters, mediaResourceManager.getPcConstraints(),
                                        streamId, isPublish);
                                connection.addObserver(TKMediaEngine.this);
                                if (isPublish && !streamId.endsWith(":tksmall")) {
                                    localstream = peerConnectionFactory.createLocalMediaStream("ARDAMS");
                                    if (mediaResourceManager.getLocalAudioTrack() != null) {
                                        localstream.addTrack(mediaResourceManager.getLocalAudioTrack());
                                    }
                                    if (mediaResourceManager.getLocalVideoTrack() != null) {
                                        localstream.addTrack(mediaResourceManager.getLocalVideoTrack());
                                    }
                                    connection.setMediaStream(localstream);
                                    connection.getPc().addStream(localstream);
                                }
                                if (isPublish && streamId.endsWith(":tksmall")) {
                                    localsmallstream = peerConnectionFactory.createLocalMediaStream("small");
                                    if (mediaResourceManager.getLocalVideoTrackEx() != null) {
                                        localsmallstream.addTrack(mediaResourceManager.getLocalVideoTrackEx());
                                    }
                                    if (mediaResourceManager.getLocalSmallAudioTrack() != null) {
                                        localsmallstream.addTrack(mediaResourceManager.getLocalSmallAudioTrack());
                                    }
                                    connection.setMediaStream(localsmallstream);
                                    connection.getPc().addStream(localsmallstream);
                                }
                                if (streamId.endsWith("screen") && streamId.contains(localId) && !isRoomPlayBack) {
                                    screenStream = peerConnectionFactory.createLocalMediaStream("screen");
                                    if (mediaResourceManager.getScreenVideoTrack() != null) {
                                        screenStream.addTrack(mediaResourceManager.getScreenVideoTrack());
                                    }
                                    connection.setMediaStream(screenStream);
                                    connection.getPc().addStream(screenStream);
                                }
                            }
                        }
                    }
                }
                // Runs for new and existing connections alike, so calling again for an existing id
                // issues a new offer on that connection.
                connection.createOffer(mediaResourceManager.getSdpMediaConstraints());
                // Logging only; the offer itself was already requested above.
                if (TextUtils.equals(streamId, localId)) {
                    XLog.i("TheUpStreamState [Publish] [CreateOffer] <requested> " +
                            "extension-id: " + streamId + " includeLocalMedia=" + isPublish, TAG, 0);
                } else {
                    XLog.i("TheUpStreamState [Subscribe] [CreateOffer] <requested> " +
                            "extension-id: " + streamId + " includeLocalMedia=" + isPublish, TAG, 0);
                }
            }
        });
    }

    /**
     * Logs on the caller's thread, then handles the offer on the executor. A non-publishing
     * connection is created only when none exists for the stream id. An offer for an id that
     * already has a connection is logged and otherwise ignored.
     */
    public void processOffer(final SessionDescription offerSdp, final String streamId) {
        if (TextUtils.equals(streamId, localId)) {
            XLog.i("TheUpStreamState [Publish] [CreateOffer] <replied>  extension-id: " + streamId, TAG, 0);
        } else {
            XLog.i("TheDownStreamState [Subscribe] [CreateOffer] <replied>  extension-id: " + streamId, TAG, 0);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                TKPeerConnection connection = null;
                if (pcrManager != null) {
                    connection = pcrManager.getConnection(streamId);
                }
                if (connection == null) {
                    if (signalingParameters != null) {
                        connection =
                                pcrManager.createPeerConnection(
                                        signalingParameters, mediaResourceManager.getPcConstraints(),
                                        streamId, false);
                        connection.addObserver(TKMediaEngine.this);
                        // The remote offer must be applied before createAnswer, because WebRTC
                        // answers only against a remote description already set.
                        connection.setRemoteDescriptionSync(offerSdp);
                        connection.createAnswer(mediaResourceManager.getSdpMediaConstraints());
                    }
                }
            }
        });
    }

    /**
     * Logs on the caller's thread and applies the answer on the executor. When the connection for
     * the stream id is missing, the observer gets onPeerConnectionError instead.
     */
    public void processAnswer(final SessionDescription answerSdp, final String streamId,
                              final String originPeerId) {
        if (TextUtils.equals(streamId, localId)) {
            XLog.i("TheUpStreamState [Publish] [SetAnswer] extension-id: "
                    + streamId + "  stream-id: " + originPeerId, TAG, 0);
        } else {
            XLog.i("TheDownStreamState [Subscribe] [SetAnswer] extension-id: "
                    + streamId + "  stream-id: " + originPeerId, TAG, 0);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Before initialize or after close pcrManager is null, which also lands in the
                // error branch.
                TKPeerConnection connection =
                        pcrManager != null ? pcrManager.getConnection(streamId) : null;
                if (connection != null) {
                    connection.setRemoteDescription(answerSdp);
                } else {
                    observer.onPeerConnectionError("Connection for id " + streamId
                            + " cannot be found!");
                }
            }
        });
    }


    /**
     * Runs directly on the caller's thread rather than the executor. It converts the engine's
     * candidate into WebRTC's IceCandidate; a missing connection is reported through
     * onPeerConnectionError.
     */
    public void addRemoteIceCandidate(TKIceCandidate candidate, String peerId) {
        final IceCandidate iceCandidate = new IceCandidate(candidate.sdpMid,
                candidate.sdpLineIndex, candidate.sdp);
        TKPeerConnection connection =
                pcrManager != null ? pcrManager.getConnection(peerId) : null;
        if (connection != null) {
            connection.addRemoteIceCandidate(iceCandidate);
        } else {
            observer.onPeerConnectionError("Connection for id " + peerId + " cannot be found!");
        }
    }

    /**
     * Queued on the executor; it does nothing when the engine is closed or the id has no
     * connection. For the own main id, and for the own ":tksmall" id, outside playback, the local
     * tracks are removed from the matching stream and the stream reference is dropped, while the
     * tracks stay with MediaResourceManager. Video sinks for the id are left in videoSinks.
     */
    public void closeConnection(final String peerId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (pcrManager == null) {
                    return;
                }

                TKPeerConnection connection = pcrManager.getConnection(peerId);
                if (connection == null) {
                    return;
                }

                // Example with localId "u1": closing "u1" strips the main stream, closing
                // "u1:tksmall" strips the small stream, and any other id goes straight to
                // closeConnection.
                if (!isRoomPlayBack && peerId.equals(localId)) {
                    if (localstream != null) {
                        if (mediaResourceManager.getLocalVideoTrack() != null) {
                            localstream.removeTrack(mediaResourceManager.getLocalVideoTrack());
                        }
                        if (mediaResourceManager.getLocalAudioTrack() != null) {
                            localstream.removeTrack(mediaResourceManager.getLocalAudioTrack());
                        }
                        localstream = null;
                        XLog.i("bigSteamRemoved", TAG,
                                Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                }

                if (!isRoomPlayBack && peerId.equals(localId + ":tksmall")) {
                    if (localsmallstream != null) {
                        if (mediaResourceManager.getLocalVideoTrackEx() != null) {
                            localsmallstream.removeTrack(mediaResourceManager.getLocalVideoTrackEx());
                        }
                        if (mediaResourceManager.getLocalSmallAudioTrack() != null) {
                            localsmallstream.removeTrack(mediaResourceManager.getLocalSmallAudioTrack());
                        }
                        localsmallstream = null;
                        XLog.i("smallSteamRemoved", TAG,
                                Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                }
                pcrManager.closeConnection(peerId);
                // Removing the id from audioRenders stops the state timer from polling a closed
                // connection.
                audioRenders.remove(peerId);
                XLog.i("closeConnection", TAG, 0);
            }
        });
    }

    /**
     * Same as closeConnection; it exists as a second name for callers.
     */
    public void deleteConnection(String peerId) {
        closeConnection(peerId);
    }

    /**
     * Returns null before initialize and after close, when the manager is null.
     */
    public TKPeerConnection getConnection(String peerId) {
        if (pcrManager == null) {
            return null;
        }
        return pcrManager.getConnection(peerId);
    }

    /**
     * Returns the stream stored on the connection (local stream for publishers, the one set by the
     * connection for others) or null.
     */
    public MediaStream getMediaStream(String peerId) {
        if (pcrManager != null && pcrManager.getConnection(peerId) != null) {
            return pcrManager.getConnection(peerId).getMediaStream();
        }
        return null;
    }

    /**
     * Data channel callbacks are accepted but ignored; nothing here reacts to channel state or
     * messages.
     */
    @Override
    public void onDataChannel(DataChannel dataChannel, TKPeerConnection connection) {

    }

    @Override
    public void onStateChange(TKPeerConnection connection, DataChannel dataChannel) {

    }

    @Override
    public void onBufferedAmountChange(long previousAmount, TKPeerConnection connection,
                                       DataChannel dataChannel) {

    }

    @Override
    public void onMessage(DataChannel.Buffer buffer, TKPeerConnection connection,
                          DataChannel dataChannel) {

    }

    public DataChannel getDataChannel(String peerId, String label) {
        return pcrManager.getConnection(peerId).getDataChannel(label);
    }

    /**
     * Returns null and logs when the engine has no manager or the id has no connection.
     */
    public DataChannel createDataChannel(String peerId, String label,
                                         DataChannel.Init dataChannelInit) {
        TKPeerConnection connection = pcrManager != null ? pcrManager.getConnection(peerId) : null;
        if (connection != null) {
            return connection.createDataChannel(label, dataChannelInit);
        }
        Log.e(TAG, "Cannot find connection by id: " + peerId);
        return null;
    }


    /**
     * With sync false the teardown is queued behind pending executor work. With sync true it is
     * posted through a Handler on the calling thread's Looper after 100 ms, so that thread needs a
     * Looper and the work runs there, not on the executor. When initialize never built the
     * manager, the run stops after cancelling the timers, without onClose or stopping the
     * executor.
     */
    public void close(boolean sync) {
        XLog.i("MediaEngine close force " + sync, TAG, 0);
        Runnable closeRunnable = new Runnable() {
            @Override
            public void run() {
                XLog.i("MediaEngine close thread", TAG, 0);
                // Timers are cancelled before anything is released, so getStats and the freeze
                // check do not keep reading managers that are about to be nulled.
                enableStatsEvents(false, 0);
                enableVideoStateEvents(false, 0);
                if (pcrManager == null) {
                    return;
                }
                mp3RecorderStopRecord();
                pcrManager.closeAllConnections();
                // Resets the static flag, so the next engine's factory starts with encryption
                // disabled unless it is changed before initialize.
                disableEncryption = true;
                mediaResourceManager.close();
                // Connections and media tracks are released before the factory that created them
                // is disposed.
                peerConnectionFactory.dispose();
                pcrManager = null;
                mediaResourceManager = null;
                peerConnectionFactory = null;
                videoTestSink = null;
                // The EGL context is released last among the WebRTC objects, after the factory and
                // media manager that used it are gone.
                rootEglBase.release();
                videoSinks.clear();
                audioRenders.clear();
                localId = "";
                isFirstVideo = false;
                isFirstAudio = true;
                videoStates.clear();
                isFront = true;
                mirrorMode = TKVideoMirrorMode.TKVideoMirrorModeAuto;
                initialized = false;
                position = MediaResourceManager.NBMCameraPosition.FRONT;
                // The observer hears onClose before the executor is asked to stop.
                observer.onClose();
                executor.requestStop();
            }
        };
        // The sync flag only picks where the teardown runs; neither path blocks the caller until
        // it finishes.
        if (sync) {
            Handler handler = new Handler();
            handler.postDelayed(closeRunnable, 100);
        } else {
            executor.execute(closeRunnable);
        }
    }

    /**
     * Unlike close, this keeps the factory, media manager and timers, so new connections can be
     * made afterwards. It detaches the local preview sink, strips local tracks from the main and
     * small streams, and detaches every remote sink from its first video track. It then closes all
     * connections and clears sinks and frame timestamps.
     */
    public void closeAllConnection() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (pcrManager == null) return;
                XLog.i("closeAllConnection", TAG, 0);
                // The local sink is removed from the camera track itself, since it is attached
                // there rather than to a connection's stream.
                ProxyVideoSink oldLocalVideoSink = videoSinks.get(localId);
                if (oldLocalVideoSink != null) {
                    if (mediaResourceManager != null && mediaResourceManager.getLocalVideoTrack() != null) {
                        mediaResourceManager.getLocalVideoTrack().removeSink(oldLocalVideoSink);
                    }
                    videoSinks.remove(localId);
                }
                // Tracks are removed from the streams before the connections close, leaving the
                // track objects owned by MediaResourceManager.
                if (localstream != null) {
                    if (mediaResourceManager != null && mediaResourceManager.getLocalAudioTrack() != null) {
                        localstream.removeTrack(mediaResourceManager.getLocalAudioTrack());
                    }
                    if (mediaResourceManager != null && mediaResourceManager.getLocalVideoTrack() != null) {
                        localstream.removeTrack(mediaResourceManager.getLocalVideoTrack());
                    }
                    localstream = null;
                }
                if (localsmallstream != null) {
                    if (mediaResourceManager != null && mediaResourceManager.getLocalVideoTrackEx() != null) {
                        localsmallstream.removeTrack(mediaResourceManager.getLocalVideoTrackEx());
                    }
                    if (mediaResourceManager != null && mediaResourceManager.getLocalSmallAudioTrack() != null) {
                        localsmallstream.removeTrack(mediaResourceManager.getLocalSmallAudioTrack());
                    }
                    localsmallstream = null;
                }
                // A remote sink is detached only when both a sink and a stream with at least one
                // video track exist for that connection.
                for (TKPeerConnection connection : pcrManager.getConnections()) {
                    if (videoSinks.get(connection.getConnectionId()) != null) {
                        if (connection.getMediaStream() != null && connection.getMediaStream().videoTracks.size() > 0) {
                            if (videoSinks.containsKey(connection.getConnectionId())) {
                                connection.getMediaStream().videoTracks.get(0).removeSink(videoSinks.get(connection.getConnectionId()));
                            }
                        }
                    }
                }
                // Connections are closed only after all sinks are detached, and the sink map is
                // cleared afterwards.
                pcrManager.closeAllConnections();
                videoSinks.clear();
                isFirstVideo = false;
                isFirstAudio = true;
                videoStates.clear();
            }
        });
    }

    /**
     * Runs on the executor from startLocalMedia. It creates the local stream with the EGL context,
     * starts capture, then selects the stored camera position, so a camera chosen with
     * selectCameraPosition before start is honoured. onStartLocalCamera is sent only when the
     * manager exists.
     */
    private boolean startLocalMediaSync() {
        if (mediaResourceManager != null) {
            mediaResourceManager.createLocalMediaStream(rootEglBase.getEglBaseContext());
            mediaResourceManager.startVideoSource();
            // 按设定的位置选择摄像头
            mediaResourceManager.selectCameraPosition(position);
            if (observer != null) {
                observer.onStartLocalCamera();
            }
            return true;
        }
        return false;
    }

    private boolean startLocalMediaSync(String needStreamId) {
        if (mediaResourceManager != null) {
            mediaResourceManager.createLocalMediaStream(needStreamId);
            mediaResourceManager.startVideoSource();
            return true;
        }
        return false;
    }

    /**
     * Exceptions from building the screen stream are turned into onMediaError with
     * SCREEN_CAPTURER_ERROR and a false return, instead of escaping the executor task.
     */
    private boolean startScreenMediaSync(Intent mediaProjectionPermissionResultData) {
        try {
            if (mediaResourceManager != null) {
                mediaResourceManager.createScreenStream(rootEglBase.getEglBaseContext(), mediaProjectionPermissionResultData);
                return true;
            }
            return false;
        } catch (Exception e) {
            XLog.i("createCapturerScreenTrack exception  " + e.toString(), TAG,
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (observer != null) {
                observer.onMediaError(SCREEN_CAPTURER_ERROR, e.toString());
            }
            return false;
        }
    }

    /**
     * Creates the small stream's tracks; false when the manager is gone.
     */
    private boolean startSmallMediaSync() {
        if (mediaResourceManager != null) {
            mediaResourceManager.createLocalSmallStream();
            return true;
        }
        return false;
    }


    /**
     * Always returns true, even when the manager is null; the real work is queued. The started
     * flag makes repeated calls create the local stream only once until stopLocalMedia clears it.
     */
    public boolean startLocalMedia() {
        Log.d(TAG, "startLocalMedia");
        XLog.i("startLocalMedia + mediaResourceManager == null " + (mediaResourceManager == null), TAG, 0);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (mediaResourceManager != null) {
                    // Constraints are rebuilt before the stream is created, so profile changes
                    // made since the last start take effect.
                    if (!mediaResourceManager.isLocalMediaStart()) {
                        mediaResourceManager.createMediaConstraints();
                        startLocalMediaSync();
                        mediaResourceManager.setLocalMediaIsStart(true);
                        // The camera name list is snapshot at start time.
                        oldCameraNames = mediaResourceManager.getDeviceNames();
                    }
                }

            }
        });
        return true;
    }

    /**
     * Returns false when the manager is null at call time. The queued task checks again, because
     * close may have nulled the manager before it runs.
     */
    public boolean startLocalSmallMedia() {
        Log.d(TAG, "startLocalSmallMedia");

        if (mediaResourceManager != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Same recheck pattern as startScreenMedia below.
                    if (mediaResourceManager == null) return;
                    startSmallMediaSync();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Returns false when the manager is null at call time. Otherwise it queues constraint
     * rebuilding and screen stream creation; failures reach the observer through
     * startScreenMediaSync.
     */
    public boolean startScreenMedia(final Intent data) {
        Log.d(TAG, "startScreenMedia");

        if (mediaResourceManager != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mediaResourceManager == null) return;
                    mediaResourceManager.createMediaConstraints();
                    startScreenMediaSync(data);
                }
            });
            return true;
        }
        return false;
    }


    /**
     * Runs on the caller's thread. It stops the camera only when local media was started, and
     * clears the flag so the next startLocalMedia creates the stream again.
     */
    public void stopLocalMedia() {
        Log.d(TAG, "stopLocalMedia");
        if (mediaResourceManager != null && mediaResourceManager.isLocalMediaStart()) {
            mediaResourceManager.stopVideoSource();
            mediaResourceManager.setLocalMediaIsStart(false);
        }
    }

    /**
     * Stops the small stream's extra video source; it does not remove tracks from any connection.
     */
    public void stopLocalSmallMedia() {
        if (mediaResourceManager != null) {
            mediaResourceManager.stopVideoSourceEx();
        }
    }

    public void stopScreenMedia() {
        Log.d(TAG, "stopScreenMedia");

        if (mediaResourceManager != null) {
            mediaResourceManager.stopScreenVideoSource();
        }
    }

    public void stopLocalAudioTrack() {
        if (mediaResourceManager != null) {
            mediaResourceManager.stopLocalAudioTrack();
        }
    }

    /**
     * Attaches a preview sink to the camera track. An existing test sink is reused, so the first
     * renderer passed stays its target. The manager must already exist.
     */
    public void setVideoTestRenderer(SurfaceViewRenderer sVr) {
        if (videoTestSink == null) {
            videoTestSink = new ProxyVideoSink(sVr, "", 0);
        }
        if (mediaResourceManager.getLocalVideoTrack() != null) {
            mediaResourceManager.getLocalVideoTrack().setEnabled(true);
            mediaResourceManager.getLocalVideoTrack().addSink(videoTestSink);
        }
    }

    /**
     * The test sink reference is cleared only when the camera track exists to remove it from.
     */
    public void stopVideoTestRenderer() {
        if (videoTestSink != null) {
            if (mediaResourceManager != null && mediaResourceManager.getLocalVideoTrack() != null) {
                mediaResourceManager.getLocalVideoTrack().removeSink(videoTestSink);
                videoTestSink = null;
            }
        }
    }

    /**
     * Binds a view to a stream id, replacing any earlier sink for that id. The cast runs on the
     * caller's thread, so a non-SurfaceViewRenderer argument throws there. On the executor,
     * earlier sinks are removed first and then a fresh ProxyVideoSink wraps the view. The sink
     * goes to the remote stream, or to the camera track when the id is localId or empty.
     */
    public void attachRendererToPeer(Object vRendrerOrView, final String peerId,
                                     RendererCommon.ScalingType scalingType, final int mediaType) {
        // Scaling is applied immediately on the caller's thread; the rest waits for the executor.
        final SurfaceViewRenderer vRendrer = (SurfaceViewRenderer) vRendrerOrView;
        vRendrer.setScalingType(scalingType);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (pcrManager == null) return;
                XLog.i("attachRendererToPeer peerid= " + peerId, TAG, 0);
                // Drops a sink that already points at this same view under this same id, but only
                // when the connection's stream has a video track to detach it from.
                Iterator iterator = videoSinks.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String cDevid = (String) entry.getKey();
                    ProxyVideoSink oldVideoSink = (ProxyVideoSink) entry.getValue();
                    if (oldVideoSink.getsView() == vRendrer) {
                        if (TextUtils.equals(peerId, cDevid)) {
                            if (pcrManager.getConnection(cDevid) != null &&
                                    pcrManager.getConnection(cDevid).getMediaStream() != null &&
                                    pcrManager.getConnection(cDevid).getMediaStream().videoTracks.size() != 0) {
                                pcrManager.getConnection(cDevid).getMediaStream().videoTracks.get(0).removeSink(oldVideoSink);
                                videoSinks.remove(cDevid);
                            }
                        }
                    }
                }
                // Any other sink left under this id is removed: from the camera track for the
                // local id, from the remote stream's first video track otherwise.
                ProxyVideoSink oldVideoSink = videoSinks.get(peerId);
                if (oldVideoSink != null) {
                    XLog.i("attachRendererToPeer oldVideoSink not remove  peerid= " + peerId, TAG, 0);
                    if (peerId.equals(localId)) {
                        mediaResourceManager.getLocalVideoTrack().removeSink(oldVideoSink);
                        videoSinks.remove(localId);
                    } else {
                        videoSinks.remove(peerId);
                        if (pcrManager.getConnection(peerId) != null &&
                                pcrManager.getConnection(peerId).getMediaStream() != null &&
                                pcrManager.getConnection(peerId).getMediaStream().videoTracks.size() != 0) {
                            pcrManager.getConnection(peerId).getMediaStream()
                                    .videoTracks.get(0).removeSink(oldVideoSink);
                        }
                    }
                }
                // The new sink starts with isFirst true, so the observer gets onFirstVideoFrame
                // again for the next frame on this id.
                ProxyVideoSink videoSink = new ProxyVideoSink(vRendrer, peerId, mediaType);

                // Remote ids attach only when the stream has exactly one video track; a stream
                // that is not there yet is handled later by onRemoteStreamAdded through
                // playerRenders.
                if (!(peerId.equals(localId)) && !TextUtils.isEmpty(peerId)) {
                    if (pcrManager.getConnection(peerId) != null) {
                        if (pcrManager.getConnection(peerId).getMediaStream() != null &&
                                pcrManager.getConnection(peerId).getMediaStream().videoTracks.size() == 1) {
                            videoSinks.put(peerId, videoSink);
                            pcrManager.getConnection(peerId).getMediaStream()
                                    .videoTracks.get(0).setEnabled(true);
                            pcrManager.getConnection(peerId).getMediaStream()
                                    .videoTracks.get(0).addSink(videoSink);
                            XLog.i("remote  render Attached peerid=" + peerId, TAG, 0);
                        }
                    }
                    // Stored whenever the connection exists, even if nothing was attached above.
                    if (pcrManager.getConnection(peerId) != null) {
                        playerRenders.put(peerId, videoSink);
                    }
                } else {
                    // The local branch covers both localId and an empty id. It needs a camera
                    // track, applies the mirror mode, and marks the sink local so its frames go to
                    // onCaptureVideoFrame.
                    if (mediaResourceManager.getLocalVideoTrack() != null) {
                        mySuferView = vRendrer;
                        isFirstVideo = true;
                        // Auto follows isFront, which selectCameraPosition keeps current.
                        switch (mirrorMode) {
                            case TKVideoMirrorModeAuto:
                                vRendrer.setMirror(isFront);
                                break;
                            case TKVideoMirrorModeEnable:
                                vRendrer.setMirror(true);
                                break;
                            case TKVideoMirrorModeDisabled:
                                vRendrer.setMirror(false);
                                break;
                        }
                        videoSink.setLocal(true);
                        mediaResourceManager.getLocalVideoTrack().setEnabled(true);
                        mediaResourceManager.getLocalVideoTrack().addSink(videoSink);
                        videoSinks.put(peerId, videoSink);
                        XLog.i("local render Attached peerid= " + peerId, TAG, 0);
                    }
                }
                if (pcrManager.getConnection(peerId) != null) {
                    pcrManager.getConnection(peerId).reSet();
                }
            }
        });
    }

    /**
     * Queued on the executor. Clearing the id's frame timestamp first stops freeze reports for it.
     * Three cases follow. An id with no connection, remote or in playback, only loses its map
     * entries. The local id outside playback, or an empty id, has its sink removed from the camera
     * track and isFirstVideo cleared. A remote stream with exactly one video track has its sink
     * removed from that track.
     */
    public void detachRendererFromPeer(final String peerId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (pcrManager == null) return;
                // Runs before the branches, so even the early-return case stops freeze tracking
                // for the id.
                videoStates.remove(peerId);
                XLog.i("detachRendererFromPeer peerid= " + peerId, TAG, 0);
                ProxyVideoSink oldVideoSink = videoSinks.get(peerId);
                // Example: a remote id whose connection is already closed only has its map entries
                // dropped, because no track is left to detach from.
                if (!TextUtils.isEmpty(peerId) && pcrManager.getConnection(peerId) == null &&
                        (isRoomPlayBack || !peerId.equals(localId))) {
                    if (oldVideoSink != null) {
                        videoSinks.remove(peerId);
                        playerRenders.remove(peerId);
                    }
                    return;
                } else if ((!isRoomPlayBack && (peerId.equals(localId))) || TextUtils.isEmpty(peerId)) {
                    // Removal uses the localId key, so for an empty id the entry removed is the
                    // one stored under localId.
                    if (mediaResourceManager.getLocalVideoTrack() != null &&
                            oldVideoSink != null) {
                        mediaResourceManager.getLocalVideoTrack().removeSink(oldVideoSink);
                        videoSinks.remove(localId);
                        XLog.i("detachRendererFromPeer local", TAG, 0);
                    }
                    isFirstVideo = false;
                } else if (pcrManager.getConnection(peerId) != null
                        && pcrManager.getConnection(peerId).getMediaStream() != null
                        && pcrManager.getConnection(peerId).getMediaStream().videoTracks.size() == 1
                        && oldVideoSink != null) {
                    // Reached only for a live remote connection whose stream has exactly one video
                    // track and a stored sink.
                    pcrManager.getConnection(peerId).getMediaStream()
                            .videoTracks.get(0).removeSink(oldVideoSink);
                    XLog.i("detachRendererFromPeer remote ", TAG, 0);
                }
                // The map entries are dropped in every case that did not return early.
                videoSinks.remove(peerId);
                playerRenders.remove(peerId);
                if (pcrManager.getConnection(peerId) != null) {
                    pcrManager.getConnection(peerId).reSet();
                }
            }
        });
    }

    /**
     * Moves the view bound to peerid onto rePlacePeerId's stream without creating a new sink.
     * Nothing happens unless peerid has a sink and the replacement stream has a video track. The
     * sink's peer id and local flag are updated, so its frames are timestamped and routed under
     * the new id.
     */
    public void switchRender(final String peerid, final String rePlacePeerId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (pcrManager == null) return;
                XLog.i("switchRender peerid= " + peerid + " ,replacePeerid" + rePlacePeerId, TAG,
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                // The move requires a sink already bound to peerid.
                if (videoSinks.containsKey(peerid)) {
                    ProxyVideoSink videoSink = videoSinks.get(peerid);
                    if (pcrManager.getConnection(rePlacePeerId) != null &&
                            pcrManager.getConnection(rePlacePeerId).getMediaStream() != null &&
                            pcrManager.getConnection(rePlacePeerId).getMediaStream()
                                    .videoTracks.size() > 0) {
                        // From here on, videoStates entries written by this sink use the new id.
                        videoSink.setPeerId(rePlacePeerId);
                        // The local flag decides whether the sink's frames go to
                        // onCaptureVideoFrame or onRenderVideoFrame.
                        if (rePlacePeerId.equals(localId)) {
                            videoSink.setLocal(true);
                        } else {
                            videoSink.setLocal(false);
                        }
                        if (pcrManager.getConnection(peerid) != null &&
                                pcrManager.getConnection(peerid).getMediaStream() != null &&
                                pcrManager.getConnection(peerid).getMediaStream().videoTracks.size() > 0) {
                            pcrManager.getConnection(peerid).getMediaStream()
                                    .videoTracks.get(0).removeSink(videoSink);
                        }
                        // The map is rekeyed before the sink is attached to the replacement track.
                        videoSinks.remove(peerid);
                        videoSinks.put(rePlacePeerId, videoSink);
                        pcrManager.getConnection(rePlacePeerId).getMediaStream()
                                .videoTracks.get(0).addSink(videoSink);
                    }
                }
            }
        });
    }

    /**
     * Detaches the sink for an id from its remote video track; the map entry is removed only when
     * such a track was found.
     */
    public void removeRender(final String peerid) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (pcrManager == null) return;
                if (videoSinks.containsKey(peerid)) {
                    ProxyVideoSink videoSink = videoSinks.get(peerid);
                    if (pcrManager.getConnection(peerid) != null &&
                            pcrManager.getConnection(peerid).getMediaStream() != null &&
                            pcrManager.getConnection(peerid).getMediaStream().videoTracks.size() > 0) {
                        pcrManager.getConnection(peerid).getMediaStream()
                                .videoTracks.get(0).removeSink(videoSink);
                        videoSinks.remove(peerid);
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. It stores the position, which startLocalMediaSync reuses,
     * updates the mirror of the last local view in Auto mode, and asks the manager to switch. The
     * manager must already exist.
     */
    public void selectCameraPosition(boolean isFront) {
        this.isFront = isFront;
        position = this.isFront ? MediaResourceManager.NBMCameraPosition.FRONT :
                MediaResourceManager.NBMCameraPosition.BACK;
        if (null != mySuferView) {
            switch (mirrorMode) {
                case TKVideoMirrorModeAuto:
                    mySuferView.setMirror(isFront);
                    break;
                case TKVideoMirrorModeEnable:
                    mySuferView.setMirror(true);
                    break;
                case TKVideoMirrorModeDisabled:
                    mySuferView.setMirror(false);
                    break;
            }
        }
        // The manager is called last, after the mirror state already reflects the new camera.
        mediaResourceManager.selectCameraPosition(position);
    }

    /**
     * Passes the name straight to MediaResourceManager; the manager must exist.
     */
    public void switchCameraByName(String name) {
        mediaResourceManager.switchCamera(name);
    }

    public boolean hasCameraPosition(MediaResourceManager.NBMCameraPosition position) {
        return mediaResourceManager.hasCameraPosition(position);
    }

    /**
     * True when the legacy Camera API reports at least one camera; this counts devices and does
     * not check runtime permission.
     */
    public boolean videoAuthorized() {
        int numberOfCameras = Camera.getNumberOfCameras();
        return !(numberOfCameras <= 0);
    }

    /**
     * Returns true for every call.
     */
    public boolean audioAuthorized() {
        return true;
    }

    public boolean localVideoEnabled() {
        return mediaResourceManager.getLocalVideoEnabled();
    }

    /**
     * Queued on the executor. Instead of disabling the camera track, it adds it to or removes it
     * from the stream of the connection registered under localId. Removal happens only while the
     * stream still holds a video track.
     */
    public void enableLocalVideo(final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (pcrManager == null) return;
                if (mediaResourceManager.getLocalVideoTrack() != null) {
                    XLog.i("enableLocalVideo enable= " + enable, TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                    // Nothing happens when the own main connection or its stream does not exist
                    // yet.
                    if (pcrManager.getConnection(localId) != null && pcrManager.getConnection(localId).getMediaStream() != null) {
                        if (enable) {
                            pcrManager.getConnection(localId).getMediaStream().addTrack(mediaResourceManager.getLocalVideoTrack());
                        } else if (pcrManager.getConnection(localId).getMediaStream().videoTracks.size() > 0) {
                            pcrManager.getConnection(localId).getMediaStream().removeTrack(mediaResourceManager.getLocalVideoTrack());
                        }
                    }
                }
            }
        });
    }

    /**
     * Same add-or-remove logic as enableLocalVideo, applied to the extra video track on the
     * connection named localId + ":tksmall".
     */
    public void enableLocalSmallVideo(final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (pcrManager == null) return;
                // Example: localId "u1" targets the connection "u1:tksmall".
                String smallId = localId + ":tksmall";
                if (mediaResourceManager.getLocalVideoTrackEx() != null) {
                    if (pcrManager.getConnection(smallId) != null && pcrManager.getConnection(smallId).getMediaStream() != null) {
                        if (enable) {
                            pcrManager.getConnection(smallId).getMediaStream().addTrack(mediaResourceManager.getLocalVideoTrackEx());
                        } else if (pcrManager.getConnection(smallId).getMediaStream().videoTracks.size() > 0) {
                            pcrManager.getConnection(smallId).getMediaStream().removeTrack(mediaResourceManager.getLocalVideoTrackEx());
                        }
                    }
                }
            }
        });
    }

    public boolean localAudioEnabled() {
        return mediaResourceManager.getLocalAudioEnabled();
    }

    /**
     * Runs on the caller's thread. It toggles the microphone track through the manager instead of
     * changing the stream's track list, and does so only when a track and a connection manager
     * both exist.
     */
    public void enableLocalAudio(final boolean enable) {
        if (mediaResourceManager != null && mediaResourceManager.getLocalAudioTrack() != null) {
            if (pcrManager != null) {
                mediaResourceManager.setLocalAudioEnabled(enable);
            }
        }
    }

    /**
     * Queued on the executor. It adds or removes the small audio track on the localId + ":tksmall"
     * stream, then records the state in the manager.
     */
    public void enableLocalSmallAudio(final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String smallId = localId + ":tksmall";
                if (mediaResourceManager != null && mediaResourceManager.getLocalSmallAudioTrack() != null) {
                    if (pcrManager != null) {
                        if (pcrManager.getConnection(smallId) != null && pcrManager.getConnection(smallId).getMediaStream() != null) {
                            if (enable) {
                                pcrManager.getConnection(smallId).getMediaStream().addTrack(mediaResourceManager.getLocalSmallAudioTrack());
                            } else if (pcrManager.getConnection(smallId).getMediaStream().audioTracks.size() > 0) {
                                pcrManager.getConnection(smallId).getMediaStream().removeTrack(mediaResourceManager.getLocalSmallAudioTrack());
                            }
                        }
                        // The manager's flag is updated even when no small connection exists yet.
                        mediaResourceManager.setLocalSmallAudioTrack(enable);

                    }
                }
            }
        });
    }

    /**
     * Forwards the playback volume for one stream id to the connection manager; ignored before
     * initialize.
     */
    public void setRemoteAudioVolume(String peerId, double volume) {
        if (pcrManager != null) {
            pcrManager.setRemoteStreamAudioVolume(peerId, volume);
        }
    }

    /**
     * Same toggle that playAudio and unPlayAudio use, but it leaves audioRenders unchanged.
     */
    public void setEnableRemoteStreamAudio(final String connectionId, final boolean enable) {
        if (pcrManager != null) {
            pcrManager.setEnableRemoteStreamAudio(connectionId, enable);
        }

    }


    /**
     * Builds the factory once per initialize. The field-trial string starts with automatic resize,
     * adds the VP9 trial only for a VP9 codec, adds a disabled-AGC trial when isDisableAgc is set,
     * and always ends with custom QP thresholds. For example, VP9 with AGC disabled concatenates
     * all four entries. Software encoder and decoder factories are used, and the engine registers
     * itself as the mixed playout sink.
     */
    private void createPeerConnectionFactoryInternal(Context context) {

        XLog.i("Create peer connection peerConnectionFactory. Use video: " + peerConnectionParameters.videoCallEnabled, TAG, 0);
        // Same text as FIELD_TRIAL_AUTOMATIC_RESIZE; each entry ends with a slash, so later
        // entries can be appended directly.
        String field_trials = "WebRTC-MediaCodecVideoEncoder-AutomaticResize/Enabled/";
        if (peerConnectionParameters.videoCallEnabled &&
                peerConnectionParameters.videoCodec != null
                && peerConnectionParameters.videoCodec.equals(TKMediaConfiguration.NBMVideoCodec.VP9.toString())) {
            field_trials += FIELD_TRIAL_VP9;
        }
        if (isDisableAgc) {
            field_trials = field_trials + "WebRTC-UseAGC/Disabled/";
        }
        field_trials = field_trials + "WebRTC-CustomQPThresholds/Enabled-28,39,28,39/";
        SoftwareVideoEncoderFactory encoderFactory;
        SoftwareVideoDecoderFactory decoderFactory;
        encoderFactory = new SoftwareVideoEncoderFactory();
        decoderFactory = new SoftwareVideoDecoderFactory();
        // Initialisation must precede the builder. It loads libraryName, enables the internal
        // tracer and routes WebRTC logging at error severity to webrtcLog.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context)
                .setFieldTrials(field_trials)
                .setEnableInternalTracer(true)
                .setNativeLibraryName(libraryName)
                .setInjectableLogger(new webrtcLog(), Logging.Severity.LS_ERROR)
                .createInitializationOptions());
        adm = createJavaAudioDevice();
        // The encryption flag is copied only when options are first created, taking the static
        // value at that moment.
        if (options == null) {
            options = new PeerConnectionFactory.Options();
            options.disableEncryption = disableEncryption;
        }
        peerConnectionFactory = PeerConnectionFactory.builder()
                .setOptions(options)
                .setAudioDeviceModule(adm)
                .setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decoderFactory)
                .createPeerConnectionFactory();
        adm.release();
        // Makes the five-argument onAudioData receive the mixed remote playout, which the
        // recorder's REMOTE_SOURCE depends on.
        peerConnectionFactory.registerMixedAudioSink(this);
        XLog.i("Peer connection peerConnectionFactory created.", TAG, 0);
    }

    /**
     * Re-applies the current static flag to a live factory through reSetOptions; before initialize
     * or after close it does nothing.
     */
    public void disableEncryption() {
        if (peerConnectionFactory != null) {
            if (options == null) {
                options = new PeerConnectionFactory.Options();
            }
            options.disableEncryption = disableEncryption;
            peerConnectionFactory.reSetOptions(options);
        }
    }

    /**
     * Changes AGC on the audio device module once it exists; before initialize the call is
     * ignored.
     */
    public void setUseAGC(boolean enable) {
        if (adm != null) {
            adm.setUseAGC(enable);
        }
    }

    /**
     * Builds the Java audio device module. Recording errors reach observer.onRecordError with the
     * codes below, while playback errors and start or stop events are only logged. Low playout
     * volume goes to onPlayOutAudioLowVolume. The hardware echo canceller and noise suppressor are
     * requested, capture uses the voice-communication source, and playout uses the static
     * streamType.
     */
    AudioDeviceModule createJavaAudioDevice() {
        // Set audio record error callbacks.
        JavaAudioDeviceModule.AudioRecordErrorCallback audioRecordErrorCallback =
                new JavaAudioDeviceModule.AudioRecordErrorCallback() {
                    @Override
                    public void onWebRtcAudioRecordInitError(String errorMessage) {
                        XLog.i("onWebRtcAudioRecordInitError: " + errorMessage, TAG, 0);
                        if (observer != null) {
                            // Init, start and runtime record failures each send the observer a
                            // fixed code and the library's message.
                            observer.onRecordError(1516, errorMessage);
                        }
                    }

                    @Override
                    public void onWebRtcAudioRecordStartError(
                            JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
                        XLog.i("onWebRtcAudioRecordStartError: " + errorCode + ". " + errorMessage, TAG, 0);
                        if (observer != null) {
                            observer.onRecordError(1517, errorCode + "---" +
                                    errorMessage);
                        }
                    }

                    @Override
                    public void onWebRtcAudioRecordError(String errorMessage) {
                        XLog.i("TheDeviceMediaState [OnError] [AudioInput] reason: session interrupt " + errorMessage, TAG, 0);
                        if (observer != null) {
                            observer.onRecordError(104, errorMessage);
                        }
                    }
                };

        // Set audio track error callbacks.
        JavaAudioDeviceModule.AudioTrackErrorCallback audioTrackErrorCallback =
                new JavaAudioDeviceModule.AudioTrackErrorCallback() {
                    @Override
                    public void onWebRtcAudioTrackInitError(String errorMessage) {
                        XLog.i("onWebRtcAudioTrackInitError: " + errorMessage, TAG, 0);
                    }

                    @Override
                    public void onWebRtcAudioTrackStartError(
                            JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
                        XLog.i("onWebRtcAudioTrackStartError: " + errorCode + ". " + errorMessage, TAG, 0);
                    }

                    @Override
                    public void onWebRtcAudioTrackError(String errorMessage) {
                        XLog.i("TheAudioRenderState [OnErrorCeased]  errtype: " + errorMessage, TAG, 0);
                    }
                };

        // Set audio record state callbacks.
        JavaAudioDeviceModule.AudioRecordStateCallback audioRecordStateCallback =
                new JavaAudioDeviceModule.AudioRecordStateCallback() {
                    @Override
                    public void onWebRtcAudioRecordStart() {
                        XLog.i("Audio recording starts", TAG, 0);
                    }

                    @Override
                    public void onWebRtcAudioRecordStop() {
                        XLog.i("Audio recording stops", TAG, 0);
                    }
                };

        // Set audio track state callbacks.
        JavaAudioDeviceModule.AudioTrackStateCallback audioTrackStateCallback =
                new JavaAudioDeviceModule.AudioTrackStateCallback() {
                    @Override
                    public void onWebRtcAudioTrackStart() {

                    }

                    @Override
                    public void onWebRtcAudioTrackStop() {

                    }
                };

        // Forwards only the volume; minVolume is not passed on.
        JavaAudioDeviceModule.AudioVolumeCallback audioVolumeCallback = (volume, minVolume) -> {
            if (observer != null) {
                observer.onPlayOutAudioLowVolume(volume);
            }
        };
        XLog.i("JavaAudioDeviceModule disableBuiltInAECNS= " + false, TAG, 0);
        boolean disableBuiltInAECNS = false;
        if (Build.MODEL.contains("W09") || Build.MODEL.contains("W29")) {
            disableBuiltInAECNS = false;
        } else if (Build.MODEL.contains("W19")) {
            disableBuiltInAECNS = false;
        }
        // streamType is read here, so setAudioSource must run before initialize to affect this
        // engine.
        return JavaAudioDeviceModule.builder(context)
                .setUseHardwareAcousticEchoCanceler(true)
                .setUseHardwareNoiseSuppressor(true)
                .setAudioRecordErrorCallback(audioRecordErrorCallback)
                .setAudioTrackErrorCallback(audioTrackErrorCallback)
                .setAudioRecordStateCallback(audioRecordStateCallback)
                .setAudioTrackStateCallback(audioTrackStateCallback)
                .setAudioVolumeCallback(audioVolumeCallback)
                .setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)
                .setStreamType(streamType)
                .createAudioDeviceModule();
    }


    /**
     * Runs on the stats timer thread every 1000 ms and stops early with no manager or no
     * connections. Stats requests are asynchronous, and their results come back through onComplete
     * into the fresh totalRtcStats. Each tick therefore publishes what arrived since the previous
     * tick, and the very first tick publishes an empty object.
     */
    private void getStats() {
        if (pcrManager == null) {
            return;
        }
        if (pcrManager.getConnections().size() == 0) {
            return;
        }
        // The totals of the last interval go out, and a new object collects the next one, so the
        // observer's copy is not reset under it. Duration carries over, as reSet keeps it.
        RtcStats sent = totalRtcStats;
        if (observer != null) {
            observer.onSendNetState(sent);
        }
        totalRtcStats = new RtcStats();
        totalRtcStats.duration = sent.duration;
        // Only three kinds of connection get stats: the own main connection with a stream, the own
        // screen connection with a video track, and remote connections still registered with a
        // stream.
        for (TKPeerConnection connection : pcrManager.getConnections()) {
            connection.avStatePackaged();
            // Every connection is packaged by avStatePackaged before its stats request.
            if (connection.getConnectionId().equals(localId)) {
                if (connection.getMediaStream() != null) {
                    connection.getPc().getStats(connection, null);
                }
            } else if (connection.getConnectionId().equals(localId + ":screen")) {
                if (connection.getMediaStream() != null &&
                        connection.getMediaStream().videoTracks != null &&
                        connection.getMediaStream().videoTracks.size() > 0) {

                    // The screen connection's request passes the screen track; the other requests
                    // pass null.
                    connection.getPc().getStats(connection, mediaResourceManager.getScreenVideoTrack());
                }
            } else if (pcrManager.getConnection(connection.getConnectionId()) != null) {
                if (connection.getMediaStream() != null) {
                    connection.getPc().getStats(connection, null);
                }
            }
        }
    }

    /**
     * Schedules getStats at a fixed delay of periodMs with no initial delay; disable cancels the
     * whole timer. Scheduling failures are caught and logged rather than thrown.
     */
    private void enableStatsEvents(boolean enable, int periodMs) {
        if (enable) {
            try {
                statsTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        getStats();
                    }
                }, 0, periodMs);
            } catch (Exception e) {
                Log.e(TAG, "Can not schedule statistics timer", e);
            }
        } else {
            // cancel stops every task on this Timer, not just the stats task.
            statsTimer.cancel();
        }
    }


    /**
     * Forwards audio state changes for remote ids only.
     */
    @Override
    public void onAudioStateChange(String peerId, TK_AUDIO_STATE state) {
        // Reference comparison of the two id strings.
        if (peerId == localId) return;
        if (observer != null) {
            observer.onAudioStateChange(peerId, state);
        }

    }

    /**
     * Every periodMs (6000 from initialize), it calls checkAudioState(600) on each played
     * connection and then checks each stream's last frame time. At 600 ms or more since the last
     * frame, the stream is marked broken and FROZEN is reported; this repeats on every tick while
     * it stays stalled. A broken stream whose last frame is under 600 ms old gets one RESUME.
     */
    private void enableVideoStateEvents(boolean enable, int periodMs) {
        if (enable) {
            try {
                streamStateTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The 600 passed here is the same threshold the video check below uses.
                        for (String peerid : audioRenders.keySet()) {
                            audioRenders.get(peerid).checkAudioState(600);
                        }

                        for (String peerid : videoStates.keySet()) {
                            if (videoStates.get(peerid) != null) {
                                // Example: last frame at t, tick at t + 700 gives FROZEN; after
                                // frames restart, a tick within 600 ms of the newest frame gives
                                // RESUME.
                                if (System.currentTimeMillis() -
                                        videoStates.get(peerid).ts >= 600) {
                                    videoStates.get(peerid).isBroken = true;
                                    if (observer != null) {
                                        observer.onVideoStateChange(peerid,
                                                TK_VIDEO_STATE.TK_VIDEO_STATE_FROZEN);
                                    }
                                } else if (System.currentTimeMillis() -
                                        videoStates.get(peerid).ts < 600) {
                                    // isBroken makes RESUME fire once per recovery.
                                    if (videoStates.get(peerid).isBroken) {
                                        videoStates.get(peerid).isBroken = false;
                                        if (observer != null) {
                                            observer.onVideoStateChange(peerid,
                                                    TK_VIDEO_STATE.TK_VIDEO_STATE_RESUME);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, 0, periodMs);
            } catch (Exception e) {
                Log.e(TAG, "Can not schedule videostate timer", e);
            }
        } else {
            streamStateTimer.cancel();
        }
    }

    /**
     * Returns an empty array before initialize and after close.
     */
    public String[] getDeviceNames() {
        if (mediaResourceManager != null) {
            return mediaResourceManager.getDeviceNames();
        }
        return new String[]{};
    }

    public void setVideoProfile(int width, int height, int frameRate) {
        if (mediaResourceManager != null) {
            XLog.i("setVideoProfile width " + width +
                    " height " + height +
                    " maxFps " + frameRate, TAG, 0);
            mediaResourceManager.setVideoProfile(width, height, frameRate);
        }
    }

    public void setSmallVideoProfile(int width, int height, int frameRate) {
        if (mediaResourceManager != null) {
            mediaResourceManager.setSmallVideoProfile(width, height, frameRate);
        }
    }

    public String getCurrentCameraName() {
        if (mediaResourceManager != null) {
            return mediaResourceManager.getCurrentCameraName();
        }
        return "";
    }

    /**
     * Reports true when the manager is null, so callers see the front camera before initialize.
     */
    public boolean isFrontCamera() {
        return mediaResourceManager == null ||
                mediaResourceManager.getCurrentCameraPosition() ==
                        MediaResourceManager.NBMCameraPosition.FRONT;
    }

    /**
     * 该流没有渲染时，停止对应的本地视频源（大流或小流）
     */
    public void updateVideoTrack(String streamid) {
        // Acts only when no renderer is bound under this id.
        if (!videoSinks.containsKey(streamid)) {
            // Example: "u1:tksmall" with no sink stops the small source, while "u1" or any other
            // id stops the main camera source.
            if (streamid.endsWith(":tksmall")) {
                stopLocalSmallMedia();
            } else {
                stopLocalMedia();
            }
        }
    }

    public NBMPeerConnectionParameters getPeerConnectionParameters() {
        return peerConnectionParameters;
    }

    /**
     * Updates the stored resolution and, when the manager exists, resets the running video source
     * to it; the frame rate is left unchanged.
     */
    public void setPeerConnectionParameters(int width, int height) {
        peerConnectionParameters.videoWidth = width;
        peerConnectionParameters.videoHeight = height;
        if (mediaResourceManager != null) {
            mediaResourceManager.resetVideoSource(width, height);
        }
    }

    /**
     * 设置播放混音是否静音
     *
     * @param enable 是否静音
     * @return setMixerMuteEnable 的返回值
     */
    public int setPlayOutMute(boolean enable) {
        // Passes the mute flag to the factory and returns its result; the factory exists only
        // between initialize and close.
        return peerConnectionFactory.setMixerMuteEnable(enable);
    }

    public void refreshVideoSource() {
        if (mediaResourceManager != null) {
            mediaResourceManager.refreshVideoSource();
        }
    }

    /**
     * 存在渲染时清空视频状态
     */
    public void detachRendererAll() {
        // Clears only the frame timestamps, and only when renderers are bound; the sinks stay
        // attached and repopulate the map on their next frames.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                XLog.i("detachRendererAll clear", TAG, 0);
                if (pcrManager == null) return;
                if (videoSinks == null || videoSinks.size() == 0) {
                    return;
                }
                // Clearing the timestamps drops every stalled stream from the freeze check until
                // its next frame.
                videoStates.clear();
                XLog.i("detachRendererAll clear size = " + videoSinks.size(), TAG, 0);
            }
        });

    }

    /**
     * Native handles are returned as longs, and the Java side treats 0 as "none" before every call
     * that takes one.
     */
    private native long nativeMixerCreate();

    private native int nativeMixerAddSource(long mixer, String id);

    private native int nativeMixerRemoveSource(long mixer, String id);

    /**
     * source picks the mixer input registered by nativeMixerAddSource, MIC_SOURCE or
     * REMOTE_SOURCE.
     */
    private native int nativeMixerReceiveData(long mixer, String id,
                                              byte[] audioData, TKAudioInfo info);

    private native void nativeMixerDestroy(long mixer);

    /**
     * The recorder is created from an existing mixer handle, which must stay valid while it
     * records.
     */
    private native long nativeMP3RecorderCreate(long mixer);

    private native void nativeMP3RecorderDestroy(long recorder);

    /**
     * mp3RecorderSetAudioParam passes the sample rate in the parameter named serial.
     */
    private native void nativeMP3RecorderSetAudioParam(long recorder,
                                                       int serial, int number_of_channels, int fmt);

    private native void nativeMP3RecorderStartRecord(long recorder, String path);

    private native void nativeMP3RecorderStopRecord(long recorder);

    private native void nativeMP3RecorderPause(long recorder, boolean isPause);

    /**
     * AudioTrack.AudioSink volume callback for the factory's mixed sink, left empty; local volume
     * reaches the observer through the loopback track's own sink.
     */
    @Override
    public void onAudioVolume(int volume) {

    }


    /**
     * NBMPeerConnectionParameters.
     */
    public static class NBMPeerConnectionParameters {
        public final boolean videoCallEnabled;
        public final String videoCodec;
        public final boolean videoCodecHwAcceleration;
        public final int audioStartBitrate;
        public final String audioCodec;
        public final boolean noAudioProcessing;
        public final boolean cpuOveruseDetection;
        /**
         * Only these three fields can change after construction; setPeerConnectionParameters
         * writes width and height.
         */
        public int videoWidth;
        public int videoHeight;
        public int videoFps;
        public final int videoStartBitrate;
        public final boolean loopback;

        public NBMPeerConnectionParameters(boolean videoCallEnabled, boolean loopback, int videoWidth,
                                           int videoHeight, int videoFps, int videoStartBitrate, String videoCodec,
                                           boolean videoCodecHwAcceleration, int audioStartBitrate, String audioCodec,
                                           boolean noAudioProcessing, boolean cpuOveruseDetection) {
            this.videoCallEnabled = videoCallEnabled;
            this.loopback = loopback;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoFps = videoFps;
            this.videoStartBitrate = videoStartBitrate;
            this.videoCodec = videoCodec;
            this.videoCodecHwAcceleration = videoCodecHwAcceleration;
            this.audioStartBitrate = audioStartBitrate;
            this.audioCodec = audioCodec;
            this.noAudioProcessing = noAudioProcessing;
            this.cpuOveruseDetection = cpuOveruseDetection;
        }
    }

    /**
     * Sample format codes passed by value to the native recorder; this class uses only
     * TK_SAMPLE_FMT_S16, whose value is 1.
     */
    enum TK_SAMPLEFMT {
        TK_SAMPLE_FMT_NONE(-1),
        TK_SAMPLE_FMT_U8(0), ///< unsigned 8 bits
        TK_SAMPLE_FMT_S16(1), ///< signed 16 bits
        TK_SAMPLE_FMT_S32(2), ///< signed 32 bits
        TK_SAMPLE_FMT_FLT(3), ///< float
        TK_SAMPLE_FMT_DBL(4), ///< double
        TK_SAMPLE_FMT_U8P(5), ///< unsigned 8 bits, planar
        TK_SAMPLE_FMT_S16P(6), ///< signed 16 bits, planar
        TK_SAMPLE_FMT_S32P(7), ///< signed 32 bits, planar
        TK_SAMPLE_FMT_FLTP(8), ///< float, planar
        TK_SAMPLE_FMT_DBLP(9), ///< double, planar
        TK_SAMPLE_FMT_S64(10), ///< signed 64 bits
        TK_SAMPLE_FMT_S64P(11), ///< signed 64 bits, planar
        TK_AV_SAMPLE_FMT_NB(12); ///< Number of sample formats. DO NOT USE if linking dynamically

        /**
         * Each constant keeps the int that getValue hands to native code.
         */
        TK_SAMPLEFMT(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        private final int value;
    }

    /**
     * Callbacks come from several threads: the executor, the two Timer threads, the audio device
     * and the video frame paths.
     */
    public interface Observer {
        // Callback fired once local SDP is created and set.
        void onLocalSdpOfferGenerated(final String sdp, String peerId);

        void onLocalSdpAnswerGenerated(final String sdp, String peerId);

        // Callback fired once local Ice candidate is generated.
        void onIceCandidate(final TKIceCandidate candidate, String peerId);

        void onIceStatusChanged(IceState state, String peerId);

        void onAudioVolume(String peerId, int volume);

        void onComplete(ArrayList<TKBaseStatsReport> reportArrayList,
                        String peerId, HashMap<String, Object> map);

        void onUdpConnectionChange(HashMap<String, Object> map);

        /**
         * Receives the totals object of the last stats interval; the engine swaps in a new object
         * after handing it over and does not write the old one again.
         */
        void onSendNetState(RtcStats rtcstats);

        /**
         * FROZEN may arrive on every state tick while a stream stays stalled; RESUME arrives once
         * when frames return.
         */
        void onVideoStateChange(String peerId, TK_VIDEO_STATE state);

        void onAudioStateChange(String peerId, TK_AUDIO_STATE state);

        // Callback fired on the first rendered video frame of a remote stream.
        void onFirstVideoFrame(String peerId, int type, int width, int height);

        // Callback fired on the first audio frame of a stream.
        void onFirstAudioFrame(String peerId);

        // Callback fired for each rendered remote video frame.
        boolean onRenderVideoFrame(VideoFrame videoFrame, String peerId, int type);


        /**
         * Called for every remote audio frame, with the id stripped of its suffix and a device
         * type chosen from the suffix.
         */
        boolean onRenderAudioFrame(TKAudioFrame tkAudioFrame,
                                   String peerId, int type);

        // Callback fired once the media engine is closed.
        void onClose();

        // Callback fired once peer connection error happened.
        void onPeerConnectionError(final String description);

        void cameraLost(String errorCame);

        void cameraError(int type, String code);

        void cameraWarning(int type, String errorcode);

        void onCapturerStarted();

        void onCapturerStopped();

        boolean onCaptureVideoFrame(VideoFrame videoFrame);

        void onLocalAudioVolume(int volume);

        boolean onCaptureAudioFrame(TKAudioFrame tkAudioFrame, String peerId, int type);

        void onStartLocalCamera();

        void onInitialize();

        void onInitMediaEngineError();

        void onRecordError(int errorCode, String description);

        void onRecordWarning(int warningCode, String description);

        void onPlayOutAudioLowVolume(int volume);

        void onVideoDeviceStateChanged(String property, int state);

        void onMediaError(int code, String description);
    }

    /**
     * SignalingParameters
     */
    public static class SignalingParameters {
        /**
         * Shared by every connection; initialize builds it with initiator true, an empty client
         * id, no offer and no candidates.
         */
        public final List<IceCandidate> iceCandidates;
        public final boolean initiator;
        public final String clientId;
        public final SessionDescription offerSdp;

        public SignalingParameters(
                boolean a_initiator, String a_clientId, SessionDescription a_offerSdp,
                List<IceCandidate> a_iceCandidates) {
            this.initiator = a_initiator;
            this.clientId = a_clientId;
            this.offerSdp = a_offerSdp;
            this.iceCandidates = a_iceCandidates;
        }
    }

    /**
     * Receives WebRTC logs at the severity set during factory initialisation; error messages also
     * go to XLog, and every message goes to logcat at debug level.
     */
    public static class webrtcLog implements Loggable {
        @Override
        public void onLogMessage(String message, Logging.Severity severity, String tag) {
            // Only error severity is copied to XLog.
            if (severity == Logging.Severity.LS_ERROR) {
                XLog.i("webrtcLib: className: " + tag + "  log: " + message, TAG, 0);
            }
            Log.d("webrtcLib", "className: " + tag + "  log: " + message);
        }
    }

    /**
     * Inner class, so each sink reads the engine's videoStates, observer, localId and
     * isRoomPlayBack at frame time. It wraps a view or other sink, records frame times for freeze
     * detection, reports frames to the observer and then passes each frame to its target.
     */
    public class ProxyVideoSink implements VideoSink {
        /**
         * Cleared after the first frame, so onFirstVideoFrame fires at most once per sink
         * instance.
         */
        boolean isFirst = true;
        /**
         * Set for the camera preview or after switchRender to the local id; local frames go to
         * onCaptureVideoFrame.
         */
        boolean isLocal = false;
        private VideoSink target;
        private String peerId = "";
        private int type;

        /**
         * peerId keys both the frame timestamps and the observer callbacks; type is passed through
         * to them unchanged.
         */
        public ProxyVideoSink(VideoSink videoSink, String newPeerId, int type) {
            target = videoSink;
            this.peerId = newPeerId;
            this.type = type;
        }

        /**
         * Returns the wrapped target; attachRendererToPeer compares it by identity to find sinks
         * bound to the same view.
         */
        public VideoSink getsView() {
            return target;
        }

        /**
         * Used by switchRender so later frames are reported and timestamped under the new id.
         */
        public void setPeerId(String newPeerId) {
            this.peerId = newPeerId;
        }


        public void setLocal(boolean isLocal) {
            this.isLocal = isLocal;
        }

        /**
         * Records a timestamp, fires first-frame and per-frame callbacks, then renders. Routing
         * example with localId "u1": a local sink, or one keyed "u1", sends frames to
         * onCaptureVideoFrame. A sink for "u2" sends them to onRenderVideoFrame. A non-local sink
         * for "u1:screen" outside playback reports nothing but still renders.
         */
        @Override
        public void onFrame(VideoFrame videoFrame) {
            if (target == null) {
                XLog.i("Dropping frame in proxy because target is null.", TAG, 0);
                return;
            }
            // The first frame for an id creates its timestamp entry, which puts that id under the
            // freeze check.
            if (videoStates.containsKey(peerId)) {
                // 有时候videoStates.get(peerId)为空
                if (videoStates.get(peerId) == null) {
                    videoStates.put(peerId, new TKStreamState(System.currentTimeMillis()));
                } else {
                    videoStates.get(peerId).ts = System.currentTimeMillis();
                }
            } else {
                videoStates.put(peerId, new TKStreamState(System.currentTimeMillis()));
            }
            // First-frame reports skip local sinks and ids containing localId, except in playback.
            if (isFirst && null != observer && !isLocal
                    && (!peerId.contains(localId)
                    || isRoomPlayBack)) {
                observer.onFirstVideoFrame(peerId, type,
                        videoFrame.getBuffer().getWidth(), videoFrame.getBuffer().getHeight());
            }
            // Observer callbacks run before the frame reaches the target.
            if (null != observer) {
                // Ids that equal localId are routed as captured frames even if the sink is not
                // marked local.
                if (!isLocal && !TextUtils.equals(localId, peerId)) {
                    if (!peerId.contains(localId) || isRoomPlayBack) {
                        observer.onRenderVideoFrame(videoFrame, peerId, type);
                    }
                } else {
                    onCaptureVideoFrame(videoFrame);
                }

            }
            // Cleared even when no first-frame callback fired, such as for local sinks.
            this.isFirst = false;
            // Every frame reaches the target, whatever the observer callbacks returned.
            target.onFrame(videoFrame);
        }

        synchronized public void setTarget(VideoSink target) {
            this.target = target;
        }
    }

}
