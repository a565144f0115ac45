// Stand-in for the HRTC SDK's IHRTCEngineEventHandler: the engine callbacks the engines override.
package com.huawei.rtc;

import com.huawei.rtc.models.HRTCLocalAudioStats;
import com.huawei.rtc.models.HRTCLocalVideoStats;
import com.huawei.rtc.models.HRTCQualityInfo;
import com.huawei.rtc.models.HRTCRemoteAudioStats;
import com.huawei.rtc.models.HRTCRemoteVideoStats;
import com.huawei.rtc.models.HRTCStatsInfo;
import com.huawei.rtc.models.HRTCUserInfo;
import com.huawei.rtc.models.HRTCVolumeInfo;
import com.huawei.rtc.utils.HRTCEnums;

import java.util.List;

public abstract class IHRTCEngineEventHandler {
    public void onWarning(int warn, String msg) {}
    public void onError(int errCode, String msg) {}
    public void onJoinRoomSuccess(String roomId, String userId) {}
    public void onRejoinRoomSuccess(String roomId, String userId) {}
    public void onJoinRoomFailure(int error, String msg) {}
    public void onLeaveRoom(HRTCEnums.HRTCLeaveReason reason, HRTCStatsInfo stats) {}
    public void onRemoteUserOnline(String roomId, String userId, String userExtraInfo) {}
    public void onRemoteUserOffline(String roomId, String userId, int reason) {}
    public void onFirstLocalAudioFrame(int elapsed) {}
    public void onFirstLocalVideoFrameNotify(int elapsed) {}
    public void onFirstRemoteAuxiliaryStreamDecoded(String roomId, String userId, int width, int height) {}
    public void onFirstRemoteVideoDecoded(String roomId, String userId, int width, int height) {}
    public void onConnectionChangedNotify(HRTCEnums.HRTCConnStateTypes connState, HRTCEnums.HRTCConnChangeReason reason, String extra) {}
    public void onNetworkQualityNotify(List<HRTCQualityInfo> upStats, List<HRTCQualityInfo> downStats) {}
    public void onVideoStatsNotify(List<HRTCLocalVideoStats> localStats, List<HRTCRemoteVideoStats> remoteStats) {}
    public void onAudioStatsNotify(List<HRTCLocalAudioStats> localStats, List<HRTCRemoteAudioStats> remoteStats) {}
    public void onUserVolumeStatsNotify(List<HRTCVolumeInfo> volumeInfos, int totalVolume) {}
    public void onUserAuxiliaryStreamAvailable(String roomId, String userId, boolean available) {}
    public void onRemoteAudioStateChangedNotify(String roomId, String userId, HRTCEnums.HRTCRemoteAudioStreamState state, HRTCEnums.HRTCRemoteAudioStreamStateReason reason) {}
    public void onRemoteVideoStateChangedNotify(String roomId, String userId, HRTCEnums.HRTCRemoteVideoStreamState state, HRTCEnums.HRTCRemoteVideoStreamStateReason reason) {}
    public void onUserRoleChangedNotify(HRTCUserInfo.HRTCRoleType oldRole, HRTCUserInfo.HRTCRoleType newRole) {}
}
