// Stand-in for the HRTC SDK's HRTCStatsInfo (call statistics on leaving).
package com.huawei.rtc.models;

public class HRTCStatsInfo {
}
