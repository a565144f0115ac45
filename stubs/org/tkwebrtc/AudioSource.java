// Stand-in for org.tkwebrtc (a renamed WebRTC media engine): an audio source.
package org.tkwebrtc;

public class AudioSource {
    private final MediaConstraints constraints;

    AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }

    public void dispose() {
    }
}
