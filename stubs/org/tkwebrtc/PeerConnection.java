// Stand-in for org.tkwebrtc (a renamed WebRTC media engine): a peer connection on loopback. Offers and answers are plain SDP text listing the local tracks;
// setting both descriptions gathers one host candidate and runs ICE to COMPLETED; media the remote side
// sends shows up as a remote stream.
package org.tkwebrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum KeyType { RSA, ECDSA }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public KeyType keyType = KeyType.ECDSA;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();
    }

    private static final AtomicInteger NEXT_PORT = new AtomicInteger(50000);

    private final Observer observer;
    private final List<MediaStream> localStreams = new CopyOnWriteArrayList<>();
    private final List<IceCandidate> remoteCandidates = new CopyOnWriteArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private MediaStream remoteStream;
    private IceConnectionState iceState = IceConnectionState.NEW;
    private boolean closed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public boolean addStream(MediaStream stream) {
        localStreams.add(stream);
        return true;
    }

    public void removeStream(MediaStream stream) {
        localStreams.remove(stream);
    }

    /**
     * Calls the observer back on the caller's thread before returning, whereas WebRTC delivers
     * offer and answer results later on its signaling thread.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (closed) {
            sdpObserver.onCreateFailure("closed");
            return;
        }
        boolean recvAudio = wants(constraints, "OfferToReceiveAudio");
        boolean recvVideo = wants(constraints, "OfferToReceiveVideo");
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER,
                sdp(hasLocal(true), recvAudio, hasLocal(false), recvVideo)));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
            sdpObserver.onCreateFailure("no remote offer");
            return;
        }
        String remote = remoteDescription.description;
        boolean remoteSendsAudio = sends(remote, "audio");
        boolean remoteSendsVideo = sends(remote, "video");
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER,
                sdp(hasLocal(true), remoteSendsAudio, hasLocal(false), remoteSendsVideo)));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (closed) {
            sdpObserver.onSetFailure("closed");
            return;
        }
        localDescription = sdp;
        sdpObserver.onSetSuccess();
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        observer.onIceCandidate(new IceCandidate("0", 0,
                "candidate:1 1 udp 2122260223 127.0.0.1 " + NEXT_PORT.getAndIncrement() + " typ host"));
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        connectIfReady();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (closed) {
            sdpObserver.onSetFailure("closed");
            return;
        }
        // Only the leading "v=0" is checked, whereas WebRTC parses the whole SDP and rejects bad
        // lines.
        if (sdp == null || sdp.description == null || !sdp.description.startsWith("v=0")) {
            sdpObserver.onSetFailure("malformed session description");
            return;
        }
        remoteDescription = sdp;
        sdpObserver.onSetSuccess();
        boolean audio = sends(sdp.description, "audio");
        boolean video = sends(sdp.description, "video");
        if ((audio || video) && remoteStream == null) {
            remoteStream = new MediaStream("remote");
            if (audio) {
                // The remote audio track gets no sink, so no remote PCM reaches the app here.
                remoteStream.addTrack(new AudioTrack("remote-audio", null));
            }
            if (video) {
                remoteStream.addTrack(new VideoTrack("remote-video"));
            }
            observer.onAddStream(remoteStream);
        }
        connectIfReady();
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (closed || candidate == null) {
            return false;
        }
        // Candidates are only stored; ICE here completes from the two descriptions alone, whereas
        // WebRTC needs working candidates to connect.
        remoteCandidates.add(candidate);
        return true;
    }

    /**
     * Reports only a mediaType value for each matching local track, none of WebRTC's byte, packet
     * or timing values, and calls back before returning.
     */
    public boolean getStats(StatsObserver statsObserver, MediaStreamTrack track) {
        if (closed) {
            return false;
        }
        List<StatsReport> reports = new ArrayList<>();
        double now = System.currentTimeMillis();
        for (MediaStream s : localStreams) {
            for (AudioTrack t : s.audioTracks) {
                if (track == null || track == t) {
                    reports.add(new StatsReport(t.id(), "ssrc", now, new StatsReport.Value[]{new StatsReport.Value("mediaType", "audio")}));
                }
            }
            for (VideoTrack t : s.videoTracks) {
                if (track == null || track == t) {
                    reports.add(new StatsReport(t.id(), "ssrc", now, new StatsReport.Value[]{new StatsReport.Value("mediaType", "video")}));
                }
            }
        }
        statsObserver.onComplete(reports.toArray(new StatsReport[0]));
        return true;
    }

    /**
     * The init settings are ignored and the channel only loops back to itself; the other peer gets
     * no onDataChannel, unlike WebRTC.
     */
    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        return new DataChannel(label);
    }

    public SessionDescription getLocalDescription() { return localDescription; }

    public SessionDescription getRemoteDescription() { return remoteDescription; }

    public IceConnectionState iceConnectionState() { return iceState; }

    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        if (remoteStream != null) {
            observer.onRemoveStream(remoteStream);
            remoteStream = null;
        }
        setIceState(IceConnectionState.CLOSED);
    }

    public void dispose() {
        close();
        localStreams.clear();
    }

    private void connectIfReady() {
        if (localDescription != null && remoteDescription != null && iceState == IceConnectionState.NEW) {
            setIceState(IceConnectionState.CHECKING);
            setIceState(IceConnectionState.CONNECTED);
            setIceState(IceConnectionState.COMPLETED);
        }
    }

    private void setIceState(IceConnectionState state) {
        iceState = state;
        observer.onIceConnectionChange(state);
    }

    private boolean hasLocal(boolean audio) {
        for (MediaStream s : localStreams) {
            if (audio ? !s.audioTracks.isEmpty() : !s.videoTracks.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static boolean wants(MediaConstraints constraints, String key) {
        if (constraints == null) {
            return false;
        }
        for (MediaConstraints.KeyValuePair p : constraints.mandatory) {
            if (key.equals(p.getKey())) {
                return "true".equals(p.getValue());
            }
        }
        for (MediaConstraints.KeyValuePair p : constraints.optional) {
            if (key.equals(p.getKey())) {
                return "true".equals(p.getValue());
            }
        }
        return false;
    }

    /** True when the SDP has an m= section of this kind whose direction sends. */
    static boolean sends(String sdp, String kind) {
        String[] sections = sdp.split("\r\nm=");
        for (int i = 1; i < sections.length; i++) {
            if (sections[i].startsWith(kind) && (sections[i].contains("a=sendrecv") || sections[i].contains("a=sendonly"))) {
                return true;
            }
        }
        return false;
    }

    private static String sdp(boolean sendAudio, boolean recvAudio, boolean sendVideo, boolean recvVideo) {
        StringBuilder sb = new StringBuilder("v=0\r\no=- ").append(System.nanoTime())
                .append(" 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        if (sendAudio || recvAudio) {
            sb.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=rtpmap:111 opus/48000/2\r\na=").append(direction(sendAudio, recvAudio)).append("\r\n");
        }
        if (sendVideo || recvVideo) {
            sb.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=rtpmap:96 VP8/90000\r\na=").append(direction(sendVideo, recvVideo)).append("\r\n");
        }
        return sb.toString();
    }

    private static String direction(boolean send, boolean recv) {
        return send ? (recv ? "sendrecv" : "sendonly") : "recvonly";
    }
}
