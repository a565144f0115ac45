/*
 * Holds one captured audio buffer with its channel count, sample rate and timestamp.
 */
package com.callerex.gsl.service.live.entity;

public class GSLAudioFrame {
    public int channel;
    public byte[] data;
    public int sampleRate;
    public long timestamp;
}
