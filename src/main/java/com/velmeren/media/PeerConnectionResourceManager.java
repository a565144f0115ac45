/*
 * Creates, stores and tears down the WebRTC peer connections of a media session, keyed by
 * connection id. The constructor fixes the codec preferences and flags once, and
 * createPeerConnection passes them into each new TKPeerConnection, which is also handed to the
 * factory as the observer of the native connection, before storing it in a concurrent map.
 * Lookups, closing and the remote audio volume and enable controls all go through that map. The
 * audio controls run later on the shared LooperExecutor, while creation and closing run on the
 * caller's thread.
 */
package com.velmeren.media;

import android.util.Log;

import com.velmeren.utils.LooperExecutor;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.tkwebrtc.AudioTrack;
import org.tkwebrtc.MediaConstraints;
import org.tkwebrtc.MediaStream;
import org.tkwebrtc.PeerConnection;
import org.tkwebrtc.PeerConnectionFactory;

import thirdpatry.elvishew.xlog.XLog;

final class PeerConnectionResourceManager {
    private static final String TAG = "PCResourceManager";

    private LooperExecutor executor;
    private PeerConnectionFactory factory;
    private TKMediaEngine.NBMPeerConnectionParameters peerConnectionParameters;

    /**
     * Live connections by connection id. It is a concurrent map because the audio tasks run on the
     * executor can read it while other methods add and remove entries.
     */
    private ConcurrentHashMap<String, TKPeerConnection> connections;
    private boolean videoCallEnabled;
    private boolean preferH264;
    private boolean preferIsac;
    /**
     * Id of the local connection. It is handed to each new TKPeerConnection, and
     * closeAllConnections closes it before the others.
     */
    private String localId;
    private boolean isRoomPlayBack = false;

    PeerConnectionResourceManager(PeerConnectionFactory factory, TKMediaEngine.NBMPeerConnectionParameters peerConnectionParameters,
                                  LooperExecutor executor, String localId, boolean isRoomPlayBack) {
        this.peerConnectionParameters = peerConnectionParameters;
        this.executor = executor;
        this.factory = factory;
        this.videoCallEnabled = peerConnectionParameters.videoCallEnabled;
        this.localId = localId;
        this.isRoomPlayBack = isRoomPlayBack;

        // H264 is preferred only when video is on and the configured codec string equals the
        // string form of the H264 constant. For example, videoCallEnabled false with an H264 codec
        // still gives preferH264 false.
        boolean videoH264 = videoCallEnabled
                && peerConnectionParameters.videoCodec != null
                && peerConnectionParameters.videoCodec.equals(TKMediaConfiguration.NBMVideoCodec.H264.toString());
        this.preferH264 = videoH264;
        // The ISAC preference does not depend on videoCallEnabled, and a null audioCodec gives
        // false.
        boolean audioIsac = peerConnectionParameters.audioCodec != null
                && peerConnectionParameters.audioCodec.equals(TKMediaConfiguration.NBMAudioCodec.ISAC.toString());
        this.preferIsac = audioIsac;
        connections = new ConcurrentHashMap<>();
    }

    void setLocalId(String localId) {
        this.localId = localId;
    }

    TKPeerConnection createPeerConnection(TKMediaEngine.SignalingParameters signalingParameters,
                                        MediaConstraints pcConstraints, String connectionId,
                                        boolean isLocal
                                        ) {
        XLog.i("createPeerConnection " + "connectionId= " + connectionId + " islocal=" + isLocal + " pcConstraints=" + pcConstraints.toString(), TAG, 0);
        // The list stays empty, so no STUN or TURN servers are set in this configuration.
        List<PeerConnection.IceServer> iceServers = new LinkedList<>();
        Log.d(TAG, "PCConstraints: " + pcConstraints.toString());
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
        // Use ECDSA encryption.
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        // Bundles all media on one transport and requires RTCP to be multiplexed on it, so each
        // connection uses a single transport.
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
        // The wrapper is built before the native connection because the factory takes it as the
        // observer for connection events; setPc then links the native object back to it.
        TKPeerConnection localPeerConnection = new TKPeerConnection(connectionId, preferIsac,
                videoCallEnabled, preferH264, peerConnectionParameters, localId, isRoomPlayBack);
        PeerConnection pc = factory.createPeerConnection(rtcConfig, pcConstraints, localPeerConnection);

        localPeerConnection.setPc(pc);
        // A second call with the same connectionId replaces the earlier entry in the map.
        connections.put(connectionId, localPeerConnection);
        Log.d(TAG, "Peer connection created.");
        return localPeerConnection;
    }

    TKPeerConnection getConnection(String connectionId) {
        // Returns null early on an empty map. In that case a null connectionId also never reaches
        // ConcurrentHashMap.get, which throws on null keys.
        if (connections.size() == 0) return null;
        return connections.get(connectionId);
    }

    Collection<TKPeerConnection> getConnections() {
        // This is the map's live values view, not a copy, so later adds and removes show through
        // it.
        return connections.values();
    }

    void closeConnection(String connectionId) {
        // The entry is removed before it is closed, so a second call for the same id finds nothing
        // and does nothing.
        TKPeerConnection remove = connections.remove(connectionId);
        if (remove != null){
            remove.close();
        }
    }

    void closeAllConnections() {
        // The local connection is closed first and removed from the map, so the loop below does
        // not close it again.
        if (connections.containsKey(localId)) {
            closeConnection(localId);
        }
        // The map's iterator is weakly consistent and does not throw on concurrent changes.
        // Entries added during the loop may or may not be visited, and clear then drops every
        // entry.
        for (Iterator<TKPeerConnection> it = connections.values().iterator(); it.hasNext(); ) {
            TKPeerConnection connection = it.next();
            connection.close();
        }
        connections.clear();
    }

    /**
     * set the volume
     */
    void setRemoteStreamAudioVolume(String streamId, double volume) {
        final String mSstreamId = streamId;
        final double mVolume = volume;
        // The task runs later on the executor thread, and the caller returns at once. streamId is
        // used as the connection key, and only the first audio track of that connection's stream
        // is changed. A missing connection, a null stream or a stream with no audio tracks is
        // ignored.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (connections.get(mSstreamId) != null) {
                    MediaStream mediaStream = connections.get(mSstreamId).getMediaStream();
                    if (mediaStream != null && mediaStream.audioTracks.size() > 0) {
                        AudioTrack audioTrack = mediaStream.audioTracks.get(0);
                        audioTrack.setVolume(mVolume);
                    }
                }
            }
        });
    }

    /**
     * set up remote audio enabled or disabled
     */
    void setEnableRemoteStreamAudio(String streamId, boolean enable) {
        final String mSstreamId = streamId;
        final boolean mEnable = enable;
        // Uses the same lookup as setRemoteStreamAudioVolume. setEnabled(false) silences the track
        // without removing it from the stream.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (connections.get(mSstreamId) != null) {
                    MediaStream mediaStream = connections.get(mSstreamId).getMediaStream();
                    if (mediaStream != null && mediaStream.audioTracks.size() > 0) {
                        AudioTrack audioTrack = mediaStream.audioTracks.get(0);
                        audioTrack.setEnabled(mEnable);
                    }
                }
            }
        });
    }
}
