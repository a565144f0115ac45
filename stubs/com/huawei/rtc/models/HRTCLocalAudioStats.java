// Stand-in for the HRTC SDK's HRTCLocalAudioStats.
package com.huawei.rtc.models;

public class HRTCLocalAudioStats extends HRTCMediaStats {
}
