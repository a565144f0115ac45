// Stand-in for the HRTC SDK's HRTCVolumeInfo: a user's volume.
package com.huawei.rtc.models;

public class HRTCVolumeInfo {
    private String userId;
    private int volume;

    public String getUserId() { return userId; }
    public int getVolume() { return volume; }
}
