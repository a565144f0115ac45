// Stand-in for the HRTC SDK's HRTCVideoEncParam: one encoder layer's settings.
package com.huawei.rtc.models;

import com.huawei.rtc.utils.HRTCEnums;

public class HRTCVideoEncParam {
    private HRTCEnums.HRTCStreamType streamType;
    private int width;
    private int height;
    private int frameRate;
    private int bitrate;
    private boolean disableAdjustRes;

    public HRTCVideoEncParam(HRTCEnums.HRTCStreamType streamType) {
        this.streamType = streamType;
    }

    public HRTCEnums.HRTCStreamType getStreamType() { return streamType; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getFrameRate() { return frameRate; }
    public int getBitrate() { return bitrate; }

    public void setStreamType(HRTCEnums.HRTCStreamType streamType) { this.streamType = streamType; }
    public void setWidth(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }
    public void setFrameRate(int frameRate) { this.frameRate = frameRate; }
    public void setBitrate(int bitrate) { this.bitrate = bitrate; }
    public void setDisableAdjustRes(boolean disableAdjustRes) { this.disableAdjustRes = disableAdjustRes; }
}
