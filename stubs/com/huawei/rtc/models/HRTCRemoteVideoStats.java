// Stand-in for the HRTC SDK's HRTCRemoteVideoStats.
package com.huawei.rtc.models;

public class HRTCRemoteVideoStats extends HRTCMediaStats {
}
