/*
 * Receives local capture events: camera loss, errors and warnings, capturer start and stop, each
 * video frame, and each audio buffer with its PCM format. Only the two frame methods return a
 * result to their caller.
 */
package com.velmeren.media;

/**
 * 本地采集（摄像头、麦克风）事件回调
 */
public interface FrameCallback {
    void cameraLost(String error);

    void cameraError(int type, int errorcode);

    void cameraWarning(int type, int errorcode);

    void onCapturerStarted();

    void onCapturerStopped();

    boolean onCaptureVideoFrame(org.tkwebrtc.VideoFrame videoFrame);

    void onLocalAudioVolume(int volume);

    boolean onLocalAudioData(byte[] audioData, int bytes_per_sample, int sample_rate,
                             int number_of_channels, int number_of_frames);
}
