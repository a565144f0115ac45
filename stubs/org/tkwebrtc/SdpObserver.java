// Stand-in for org.tkwebrtc (a renamed WebRTC media engine): SDP operation results.
package org.tkwebrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
