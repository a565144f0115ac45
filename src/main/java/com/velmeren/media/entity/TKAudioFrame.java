/*
 * Mutable holder for one PCM buffer and its format; the public fields and getters read the same
 * values. The constructor keeps the caller's array itself, so later writes to it show here.
 */
package com.velmeren.media.entity;

/**
 * 一帧 PCM 音频
 */
public class TKAudioFrame {
    public byte[] buffer;
    public int samples;
    public int bytesPerSample;
    public int channels;
    public int samplesPerSec;
    public int type;

    public TKAudioFrame(byte[] buffer, int samples, int bytesPerSample, int channels, int samplesPerSec, int type) {
        this.buffer = buffer;
        this.samples = samples;
        this.bytesPerSample = bytesPerSample;
        this.channels = channels;
        this.samplesPerSec = samplesPerSec;
        this.type = type;
    }

    public byte[] getBuffer() { return buffer; }

    public int getSamplesPerSec() { return samplesPerSec; }

    public int getChannels() { return channels; }
}
