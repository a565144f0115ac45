/*
 * Wraps one native PeerConnection and acts as its peer, SDP and stats observer. Each native event
 * becomes a call on every registered Observer, tagged with connectionId or this object. The owner
 * must call setPc before createOffer, createAnswer, setRemoteDescription or createDataChannel,
 * since these use pc without a null check. A created offer or answer is first set as the local
 * description and then handed to observers. Incoming audio stamps lastAudioTs, which
 * checkAudioState compares with a timeout to report FROZEN and RESUME once per transition. Data
 * channels, whether local or announced by the peer, are kept by label until close disposes them
 * and closes pc.
 */
package com.velmeren.media;

import com.velmeren.media.entity.IceState;
import com.velmeren.media.entity.RtcStats;
import com.velmeren.media.entity.TKIceCandidate;
import com.velmeren.media.entity.TK_AUDIO_STATE;
import com.velmeren.room.entity.TKBaseStatsReport;
import com.velmeren.room.entity.TkAudioStatsReport;
import com.velmeren.room.entity.TkVideoStatsReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.tkwebrtc.DataChannel;
import org.tkwebrtc.IceCandidate;
import org.tkwebrtc.MediaConstraints;
import org.tkwebrtc.MediaStream;
import org.tkwebrtc.PeerConnection;
import org.tkwebrtc.SdpObserver;
import org.tkwebrtc.SessionDescription;
import org.tkwebrtc.StatsObserver;
import org.tkwebrtc.StatsReport;

import thirdpatry.elvishew.xlog.XLog;

/**
 * 一路流（发布或订阅）对应的 PeerConnection：生成并设置 SDP、转发 ICE 候选与连接状态、远端流、统计和数据通道事件
 */
public class TKPeerConnection implements PeerConnection.Observer, SdpObserver, StatsObserver {
    private static final String TAG = "TKPeerConnection";

    /**
     * Callbacks run on whatever thread delivered the native event or made the call; this class
     * does not switch threads.
     */
    public interface Observer {
        void onLocalSdpOfferGenerated(String sdp, String peerId);

        void onLocalSdpAnswerGenerated(String sdp, String peerId);

        void onIceCandidate(TKIceCandidate candidate, String peerId);

        void onIceStatusChanged(IceState state, String peerId);

        void onRemoteStreamAdded(MediaStream stream, TKPeerConnection connection);

        void onRemoteStreamRemoved(MediaStream stream, TKPeerConnection connection);

        void onPeerConnectionError(String description);

        void onAudioVolume(String peerId, int volume);

        /**
         * map carries the latest audio and video report timestamps, and rtcStats is a fresh object
         * for each round.
         */
        void onComplete(ArrayList<TKBaseStatsReport> stats, String peerId, HashMap<String, Object> map, RtcStats rtcStats);

        void onUdpConnectionChange(HashMap<String, Object> map);

        void onFirstAudioFrame(String peerId);

        /**
         * Results from all observers are OR-ed together, so one true marks the audio as handled.
         */
        boolean onAudioData(String peerId, byte[] audioData, int bytes_per_sample, int sample_rate,
                            int number_of_channels, int number_of_frames);

        void onAudioStateChange(String peerId, TK_AUDIO_STATE state);

        void onDataChannel(DataChannel dataChannel, TKPeerConnection connection);

        void onStateChange(TKPeerConnection connection, DataChannel dataChannel);

        void onBufferedAmountChange(long previousAmount, TKPeerConnection connection, DataChannel dataChannel);

        void onMessage(DataChannel.Buffer buffer, TKPeerConnection connection, DataChannel dataChannel);
    }

    private final String connectionId;
    private final boolean preferIsac;
    private final boolean videoCallEnabled;
    private final boolean preferH264;
    private final TKMediaEngine.NBMPeerConnectionParameters params;
    private final String localId;
    private final boolean isRoomPlayBack;
    /**
     * Copy-on-write, so a loop in a callback sees a snapshot even if observers are added
     * meanwhile; addObserver drops null and duplicates.
     */
    private final List<Observer> observers = new CopyOnWriteArrayList<>();
    /**
     * Keyed by label; a second channel with the same label replaces the first entry.
     */
    private final Map<String, DataChannel> dataChannels = new ConcurrentHashMap<>();
    private PeerConnection pc;
    /**
     * Set by setMediaStream or by the first onAddStream; checkAudioState reads its audio tracks.
     */
    private MediaStream mediaStream;
    private boolean loopback;
    /**
     * The volatile audio fields make writes in onRemoteAudioData visible to checkAudioState and
     * reSet callers on other threads. This flag stays true until the first audio data after
     * construction or reSet.
     */
    private volatile boolean firstAudio = true;
    /**
     * Zero means no audio has arrived yet, which keeps checkAudioState silent.
     */
    private volatile long lastAudioTs;
    /**
     * True from a FROZEN notice until the matching RESUME notice.
     */
    private volatile boolean audioBroken;
    private long statsRound;

    public TKPeerConnection(String connectionId, boolean preferIsac, boolean videoCallEnabled, boolean preferH264,
                            TKMediaEngine.NBMPeerConnectionParameters params, String localId, boolean isRoomPlayBack) {
        this.connectionId = connectionId;
        this.preferIsac = preferIsac;
        this.videoCallEnabled = videoCallEnabled;
        this.preferH264 = preferH264;
        this.params = params;
        this.localId = localId;
        this.isRoomPlayBack = isRoomPlayBack;
    }

    public String getConnectionId() { return connectionId; }

    public PeerConnection getPc() { return pc; }

    public void setPc(PeerConnection pc) { this.pc = pc; }

    public MediaStream getMediaStream() { return mediaStream; }

    public void setMediaStream(MediaStream mediaStream) { this.mediaStream = mediaStream; }

    public void setLoopback(boolean loopback) { this.loopback = loopback; }

    public void addObserver(Observer observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * The outcome arrives later through onCreateSuccess or onCreateFailure.
     */
    public void createOffer(MediaConstraints constraints) {
        pc.createOffer(this, constraints);
    }

    public void createAnswer(MediaConstraints constraints) {
        pc.createAnswer(this, constraints);
    }

    public void setRemoteDescription(SessionDescription sdp) {
        pc.setRemoteDescription(this, sdp);
    }

    /** 先设置远端 SDP，调用方随后立刻生成应答 */
    public void setRemoteDescriptionSync(SessionDescription sdp) {
        // Same single call as setRemoteDescription; success or failure is reported through
        // onSetSuccess or onSetFailure.
        pc.setRemoteDescription(this, sdp);
    }

    public void addRemoteIceCandidate(IceCandidate candidate) {
        // Candidates that arrive before setPc are discarded.
        if (pc != null) {
            pc.addIceCandidate(candidate);
        }
    }

    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel = pc.createDataChannel(label, init);
        // Registered so that getDataChannel finds it by label and close disposes it.
        register(channel);
        return channel;
    }

    public DataChannel getDataChannel(String label) {
        // Returns null for a label that was never created or received.
        return dataChannels.get(label);
    }

    /** 重新渲染时重置首帧标志 */
    public void reSet() {
        // The next audio data after this call triggers onFirstAudioFrame again.
        firstAudio = true;
    }

    /** 每轮统计前的计数 */
    public void avStatePackaged() {
        statsRound++;
    }

    /** 超过 timeoutMs 未收到音频数据判定为卡顿，恢复后通知恢复 */
    public void checkAudioState(int timeoutMs) {
        // With no stream, no audio track or no data yet, there is nothing to judge.
        if (mediaStream == null || mediaStream.audioTracks.isEmpty() || lastAudioTs == 0) {
            return;
        }
        // Example: timeoutMs is 3000 and the last data came at 10000 ms, so a check at 13000 is
        // stale (>=) and FROZEN is sent once. If data then comes at 13500, a check at 14000 sees
        // 500 ms and sends RESUME.
        boolean stale = System.currentTimeMillis() - lastAudioTs >= timeoutMs;
        // audioBroken limits each direction to one notice per transition.
        if (stale && !audioBroken) {
            audioBroken = true;
            for (Observer o : observers) {
                o.onAudioStateChange(connectionId, TK_AUDIO_STATE.TK_AUDIO_STATE_FROZEN);
            }
        } else if (!stale && audioBroken) {
            audioBroken = false;
            for (Observer o : observers) {
                o.onAudioStateChange(connectionId, TK_AUDIO_STATE.TK_AUDIO_STATE_RESUME);
            }
        }
    }

    /** 远端音频数据 */
    boolean onRemoteAudioData(byte[] data, int bytesPerSample, int sampleRate, int channels, int frames) {
        // Stamped first so that a concurrent checkAudioState sees fresh data.
        lastAudioTs = System.currentTimeMillis();
        if (firstAudio) {
            firstAudio = false;
            for (Observer o : observers) {
                o.onFirstAudioFrame(connectionId);
            }
        }
        boolean handled = false;
        // |= does not short-circuit, so every observer is called even after one returns true; with
        // no observers the result is false.
        for (Observer o : observers) {
            handled |= o.onAudioData(connectionId, data, bytesPerSample, sampleRate, channels, frames);
        }
        return handled;
    }

    public void close() {
        // Each channel is closed and disposed before the map is cleared, and pc is closed last.
        for (DataChannel channel : dataChannels.values()) {
            channel.close();
            channel.dispose();
        }
        dataChannels.clear();
        if (pc != null) {
            pc.close();
        }
    }

    // ---- SdpObserver ----

    @Override
    public void onCreateSuccess(SessionDescription sdp) {
        // The local description is set before observers hear the SDP; onSetSuccess does nothing,
        // so only a failed set is reported.
        pc.setLocalDescription(this, sdp);
        for (Observer o : observers) {
            // Every type other than OFFER goes to onLocalSdpAnswerGenerated.
            if (sdp.type == SessionDescription.Type.OFFER) {
                o.onLocalSdpOfferGenerated(sdp.description, connectionId);
            } else {
                o.onLocalSdpAnswerGenerated(sdp.description, connectionId);
            }
        }
    }

    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onCreateFailure(String error) {
        reportError("createSDP error: " + error);
    }

    @Override
    public void onSetFailure(String error) {
        reportError("setSDP error: " + error);
    }

    private void reportError(String description) {
        // The log includes connectionId, while observers receive only the description.
        XLog.i(description + " connectionId=" + connectionId, TAG, 0);
        for (Observer o : observers) {
            o.onPeerConnectionError(description);
        }
    }

    // ---- PeerConnection.Observer ----

    @Override
    public void onSignalingChange(PeerConnection.SignalingState newState) {
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        // Converts by constant name, so a native state with no IceState constant of the same name
        // would throw IllegalArgumentException.
        IceState state = IceState.valueOf(newState.name());
        for (Observer o : observers) {
            o.onIceStatusChanged(state, connectionId);
        }
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        // Built once and shared by all observers of this event.
        TKIceCandidate c = new TKIceCandidate(candidate.sdp, candidate.sdpMid, candidate.sdpMLineIndex);
        for (Observer o : observers) {
            o.onIceCandidate(c, connectionId);
        }
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {
    }

    @Override
    public void onAddStream(MediaStream stream) {
        // Only the first stream is kept in mediaStream, but every stream is forwarded.
        if (mediaStream == null) {
            mediaStream = stream;
        }
        for (Observer o : observers) {
            o.onRemoteStreamAdded(stream, this);
        }
    }

    @Override
    public void onRemoveStream(MediaStream stream) {
        for (Observer o : observers) {
            o.onRemoteStreamRemoved(stream, this);
        }
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
        // Registered before observers run, so getDataChannel already finds it inside
        // onDataChannel.
        register(dataChannel);
        for (Observer o : observers) {
            o.onDataChannel(dataChannel, this);
        }
    }

    @Override
    public void onRenegotiationNeeded() {
    }

    private void register(final DataChannel channel) {
        dataChannels.put(channel.label(), channel);
        // Each channel event is forwarded with this connection and the channel it came from.
        channel.registerObserver(new DataChannel.Observer() {
            @Override
            public void onBufferedAmountChange(long previousAmount) {
                for (Observer o : observers) {
                    o.onBufferedAmountChange(previousAmount, TKPeerConnection.this, channel);
                }
            }

            @Override
            public void onStateChange() {
                for (Observer o : observers) {
                    o.onStateChange(TKPeerConnection.this, channel);
                }
            }

            @Override
            public void onMessage(DataChannel.Buffer buffer) {
                for (Observer o : observers) {
                    o.onMessage(buffer, TKPeerConnection.this, channel);
                }
            }
        });
    }

    // ---- StatsObserver ----

    @Override
    public void onComplete(StatsReport[] reports) {
        // Only reports whose mediaType value is "audio" or "video" are kept; other reports are
        // dropped.
        ArrayList<TKBaseStatsReport> list = new ArrayList<>();
        HashMap<String, Object> context = new HashMap<>();
        for (StatsReport report : reports) {
            String mediaType = null;
            for (StatsReport.Value v : report.values) {
                // If mediaType appears more than once in a report, the last value wins.
                if ("mediaType".equals(v.name)) {
                    mediaType = v.value;
                }
            }
            if ("audio".equals(mediaType)) {
                TkAudioStatsReport audio = new TkAudioStatsReport();
                // Only the timestamp is taken from the native audio report.
                audio.timestamp = report.timestamp;
                list.add(audio);
                // A later audio report overwrites this key, so the map holds the last timestamp of
                // the round.
                context.put("audioTimestamp", report.timestamp);
            } else if ("video".equals(mediaType)) {
                TkVideoStatsReport video = new TkVideoStatsReport();
                video.timestamp = report.timestamp;
                // Frame rate and size come from the configured params, not from the native report.
                video.frameRate = params.videoFps;
                video.farmeWidth = params.videoWidth;
                video.farmeHeight = params.videoHeight;
                list.add(video);
                context.put("videoTimestamp", report.timestamp);
            }
        }
        // A new RtcStats for each round, shared by every observer.
        RtcStats rtcStats = new RtcStats();
        for (Observer o : observers) {
            o.onComplete(list, connectionId, context, rtcStats);
        }
    }
}
