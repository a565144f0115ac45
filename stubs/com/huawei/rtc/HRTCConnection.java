// Stand-in for the HRTC SDK's HRTCConnection (one extra room): no media; join/leave/role calls succeed and fire their callbacks.
package com.huawei.rtc;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.huawei.rtc.models.HRTCJoinParam;
import com.huawei.rtc.models.HRTCStatsInfo;
import com.huawei.rtc.models.HRTCUserInfo;
import com.huawei.rtc.utils.HRTCEnums;

public class HRTCConnection {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String roomId;
    private IHRTCConnectionEventHandler handler;
    private HRTCUserInfo.HRTCRoleType role = HRTCUserInfo.HRTCRoleType.HRTC_ROLE_TYPE_PLAYER;

    HRTCConnection(String roomId, IHRTCConnectionEventHandler handler) {
        this.roomId = roomId;
        this.handler = handler;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * Joins no actual room. It always returns 0 and posts onJoinRoomSuccess to the main looper,
     * whereas the SDK's join can fail through onJoinRoomFailure.
     */
    public int joinRoom(HRTCJoinParam param) {
        role = param.getRole() == HRTCJoinParam.HRTCRoleType.HRTC_ROLE_TYPE_JOINER
                ? HRTCUserInfo.HRTCRoleType.HRTC_ROLE_TYPE_JOINER : HRTCUserInfo.HRTCRoleType.HRTC_ROLE_TYPE_PLAYER;
        mainHandler.post(() -> {
            if (handler != null) handler.onJoinRoomSuccess(this, roomId);
        });
        return 0;
    }

    public int leaveRoom() {
        mainHandler.post(() -> {
            if (handler != null) handler.onLeaveRoom(this, HRTCEnums.HRTCLeaveReason.HRTC_LEAVE_REASON_USER_LEAVE_ROOM, new HRTCStatsInfo());
        });
        return 0;
    }

    public int changeUserRole(HRTCUserInfo.HRTCRoleType newRole, String authorization, long ctime) {
        HRTCUserInfo.HRTCRoleType oldRole = role;
        role = newRole;
        mainHandler.post(() -> {
            if (handler != null) handler.onUserRoleChangedNotify(this, oldRole, newRole);
        });
        return 0;
    }

    /**
     * This and the other remote view, render and audio calls below do nothing and always return 0.
     */
    public int startRemoteStreamView(String userId, SurfaceView view, HRTCEnums.HRTCStreamType streamType, boolean disableAdjustRes) {
        return 0;
    }

    public int stopRemoteStreamView(String userId) {
        return 0;
    }

    public int startRemoteAuxiliaryStreamView(String userId, SurfaceView view) {
        return 0;
    }

    public int stopRemoteAuxiliaryStreamView(String userId) {
        return 0;
    }

    public int updateRemoteRenderMode(String userId, HRTCEnums.HRTCVideoDisplayMode mode, HRTCEnums.HRTCVideoMirrorType mirror) {
        return 0;
    }

    public int updateRemoteAuxiliaryStreamRenderMode(String userId, HRTCEnums.HRTCVideoDisplayMode mode, HRTCEnums.HRTCVideoMirrorType mirror) {
        return 0;
    }

    public int setRemoteVideoStreamType(String userId, HRTCEnums.HRTCVideoStreamType type) {
        return 0;
    }

    public int muteRemoteAudio(String userId, boolean mute) {
        return 0;
    }

    public int muteAllRemoteAudio(boolean mute) {
        return 0;
    }

    public int pullRemoteVideo(String userId, boolean pull) {
        return 0;
    }

    public void release() {
        handler = null;
    }
}
