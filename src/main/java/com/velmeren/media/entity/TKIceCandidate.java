/*
 * Immutable copy of a native ICE candidate's SDP line, media id and m-line index, built in
 * TKPeerConnection.onIceCandidate.
 */
package com.velmeren.media.entity;

/**
 * 信令里传递的 ICE 候选
 */
public class TKIceCandidate {
    public final String sdp;
    public final String sdpMid;
    public final int sdpLineIndex;

    public TKIceCandidate(String sdp, String sdpMid, int sdpLineIndex) {
        this.sdp = sdp;
        this.sdpMid = sdpMid;
        this.sdpLineIndex = sdpLineIndex;
    }
}
