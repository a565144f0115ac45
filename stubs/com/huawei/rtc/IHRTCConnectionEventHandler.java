// Stand-in for the HRTC SDK's IHRTCConnectionEventHandler: the per-connection callbacks the sub engine overrides.
package com.huawei.rtc;

import com.huawei.rtc.models.HRTCStatsInfo;
import com.huawei.rtc.models.HRTCUserInfo;
import com.huawei.rtc.models.HRTCVolumeInfo;
import com.huawei.rtc.utils.HRTCEnums;

import java.util.List;

public abstract class IHRTCConnectionEventHandler {
    public void onWarning(HRTCConnection conn, int warn, String msg) {}
    public void onError(HRTCConnection conn, int error, String msg) {}
    public void onJoinRoomSuccess(HRTCConnection conn, String roomId) {}
    public void onRejoinRoomSuccess(HRTCConnection conn, String roomId) {}
    public void onJoinRoomFailure(HRTCConnection conn, int errorCode, String errorInfo) {}
    public void onLeaveRoom(HRTCConnection conn, HRTCEnums.HRTCLeaveReason reason, HRTCStatsInfo stats) {}
    public void onRemoteUserOnline(HRTCConnection conn, String userId, String extraInfo) {}
    public void onRemoteUserOffline(HRTCConnection conn, String userId, int reason) {}
    public void onFirstRemoteAuxiliaryStreamDecoded(HRTCConnection conn, String userId, int width, int height) {}
    public void onFirstRemoteVideoDecoded(HRTCConnection conn, String userId, int width, int height) {}
    public void onConnectionChangedNotify(HRTCConnection conn, HRTCEnums.HRTCConnStateTypes connState, HRTCEnums.HRTCConnChangeReason reason, String userId) {}
    public void onUserRoleChangedNotify(HRTCConnection conn, HRTCUserInfo.HRTCRoleType oldRole, HRTCUserInfo.HRTCRoleType newRole) {}
    public void onUserVolumeStatsNotify(HRTCConnection conn, List<HRTCVolumeInfo> infos, int totalVolume) {}
    public void onUserAuxiliaryStreamAvailable(HRTCConnection conn, String userId, boolean available) {}
    public void onRemoteAudioStateChangedNotify(HRTCConnection conn, String userId, HRTCEnums.HRTCRemoteAudioStreamState state, HRTCEnums.HRTCRemoteAudioStreamStateReason reason) {}
    public void onRemoteVideoStateChangedNotify(HRTCConnection conn, String userId, HRTCEnums.HRTCRemoteVideoStreamState state, HRTCEnums.HRTCRemoteVideoStreamStateReason reason) {}
}
