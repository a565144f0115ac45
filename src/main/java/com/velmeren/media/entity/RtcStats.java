/*
 * Mutable holder of transfer counters, bit rates, delays, packet loss rates and network quality
 * levels for a connection. It has helpers to reset the values and to sum another instance's
 * counters into this one.
 */
package com.velmeren.media.entity;

public class RtcStats {
    public long outBytes;
    public long inBytes;
    public long outPackets;
    public long inPackets;
    public long outAudioBitRate;
    public long inAudioBitRate;
    public long outVideoBitRate;
    public long inVideoBitRate;
    public long audioDelay;
    public long videoDelay;
    public long duration;
    public float outAudioPacketLostRate;
    public float inAudioPacketLostRate;
    public float outVideoPacketLostRate;
    public float inVideoPacketLostRate;
    /**
     * The quality levels start at 1, not 0, and reSet restores them to 1.
     */
    public int outNetQuality = 1;
    public int inNetQuality = 1;
    public int netQuality = 1;

    /**
     * Zeroes the counters, rates and delays and restores the quality levels, but leaves duration
     * unchanged.
     */
    public void reSet() {
        outBytes = 0L;
        inBytes = 0L;
        outPackets = 0L;
        inPackets = 0L;
        outAudioBitRate = 0L;
        inAudioBitRate = 0L;
        outVideoBitRate = 0L;
        inVideoBitRate = 0L;
        audioDelay = 0L;
        videoDelay = 0L;
        outAudioPacketLostRate = 0f;
        inAudioPacketLostRate = 0f;
        outVideoPacketLostRate = 0f;
        inVideoPacketLostRate = 0f;
        outNetQuality = 1;
        inNetQuality = 1;
        netQuality = 1;
    }

    /**
     * Sums only the byte, packet, bit rate and delay counters, and ignores the duration, loss
     * rates and quality levels of other. Delays are summed, not averaged: an audioDelay of 40 plus
     * one of 60 gives 100. A null other throws NullPointerException.
     */
    public void add(RtcStats other) {
        outBytes += other.outBytes;
        inBytes += other.inBytes;
        outPackets += other.outPackets;
        inPackets += other.inPackets;
        outAudioBitRate += other.outAudioBitRate;
        inAudioBitRate += other.inAudioBitRate;
        outVideoBitRate += other.outVideoBitRate;
        inVideoBitRate += other.inVideoBitRate;
        audioDelay += other.audioDelay;
        videoDelay += other.videoDelay;
    }

    @Override
    public String toString() {
        return "RtcStats{" +
                "outBytes=" + outBytes +
                ", inBytes=" + inBytes +
                ", outPackets=" + outPackets +
                ", inPackets=" + inPackets +
                ", outAudioBitRate=" + outAudioBitRate +
                ", inAudioBitRate=" + inAudioBitRate +
                ", outVideoBitRate=" + outVideoBitRate +
                ", inVideoBitRate=" + inVideoBitRate +
                ", audioDelay=" + audioDelay +
                ", videoDelay=" + videoDelay +
                ", duration=" + duration +
                ", outAudioPacketLostRate=" + outAudioPacketLostRate +
                ", inAudioPacketLostRate=" + inAudioPacketLostRate +
                ", outVideoPacketLostRate=" + outVideoPacketLostRate +
                ", inVideoPacketLostRate=" + inVideoPacketLostRate +
                ", outNetQuality=" + outNetQuality +
                ", inNetQuality=" + inNetQuality +
                ", netQuality=" + netQuality +
                '}';
    }
}
