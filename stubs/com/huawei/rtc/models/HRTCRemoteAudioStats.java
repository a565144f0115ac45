// Stand-in for the HRTC SDK's HRTCRemoteAudioStats.
package com.huawei.rtc.models;

public class HRTCRemoteAudioStats extends HRTCMediaStats {
}
