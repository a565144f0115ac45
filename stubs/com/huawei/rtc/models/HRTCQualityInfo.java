// Stand-in for the HRTC SDK's HRTCQualityInfo: a user's network quality level.
package com.huawei.rtc.models;

import com.huawei.rtc.utils.HRTCEnums;

public class HRTCQualityInfo {
    private String userId;
    private HRTCEnums.HRTCNetworkQualityLevel level = HRTCEnums.HRTCNetworkQualityLevel.HRTC_NETWORK_QUALITY_UNKNOWN;

    public String getUserId() { return userId; }
    public HRTCEnums.HRTCNetworkQualityLevel getLevel() { return level; }
}
