// Stand-in for org.tkwebrtc (a renamed WebRTC media engine): an audio track; its sink gets the volume and PCM the engine hands it.
package org.tkwebrtc;

public class AudioTrack extends MediaStreamTrack {
    private volatile double volume = 1.0;
    private volatile AudioSink sink;

    public interface AudioSink {
        void onAudioVolume(int volume);

        boolean onAudioData(byte[] data, int bytesPerSample, int sampleRate, int channels, int frames);
    }

    AudioTrack(String id, AudioSink sink) {
        super(id);
        this.sink = sink;
    }

    public void setVolume(double volume) { this.volume = volume; }

    public double getVolume() { return volume; }

    public void removeSink() { sink = null; }

    /** PCM from the audio device or a remote peer; dropped while the track is disabled. */
    void deliver(byte[] data, int bytesPerSample, int sampleRate, int channels, int frames) {
        AudioSink s = sink;
        if (s != null && enabled()) {
            s.onAudioData(data, bytesPerSample, sampleRate, channels, frames);
        }
    }
}
