// Stand-in for the HRTC SDK's HRTCLocalVideoStats.
package com.huawei.rtc.models;

public class HRTCLocalVideoStats extends HRTCMediaStats {
}
