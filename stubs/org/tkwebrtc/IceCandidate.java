// Stand-in for org.tkwebrtc (a renamed WebRTC media engine): an ICE candidate.
package org.tkwebrtc;

public class IceCandidate {
    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
    }

    @Override
    public String toString() { return sdpMid + ":" + sdpMLineIndex + ":" + sdp; }
}
