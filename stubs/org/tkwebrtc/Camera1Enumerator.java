// Stand-in for org.tkwebrtc (a renamed WebRTC media engine): the camera-1 API enumerator.
package org.tkwebrtc;

public class Camera1Enumerator extends PlainCameraEnumerator {
    private final boolean captureToTexture;

    public Camera1Enumerator(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }
}
