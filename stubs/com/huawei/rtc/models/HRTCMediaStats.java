// Stand-in base for the HRTC SDK's audio/video stats models: the values the engine logs.
package com.huawei.rtc.models;

public class HRTCMediaStats {
    protected String userId;
    protected int bitRate;
    protected long bytes;
    protected int width;
    protected int height;
    protected int frameRate;
    protected int packetLoss;
    protected int delay;
    protected int jitter;
    protected int channels;
    protected int sampleRate;
    protected int sendVEL;
    protected int recvVEL;

    public String getUserId() { return userId; }
    public int getBitRate() { return bitRate; }
    public long getBytes() { return bytes; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getFrameRate() { return frameRate; }
    public int getPacketLoss() { return packetLoss; }
    public int getDelay() { return delay; }
    public int getJitter() { return jitter; }
    public int getChannels() { return channels; }
    public int getSampleRate() { return sampleRate; }
    public int getSendVEL() { return sendVEL; }
    public int getRecvVEL() { return recvVEL; }
}
