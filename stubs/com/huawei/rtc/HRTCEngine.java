// Stand-in for the HRTC SDK's HRTCEngine: a media engine with no media; join/leave/role calls succeed and fire the callbacks the engines wait for.
package com.huawei.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.huawei.rtc.internal.HRTCEngineImpl;
import com.huawei.rtc.models.HRTCEngineConfig;
import com.huawei.rtc.models.HRTCJoinParam;
import com.huawei.rtc.models.HRTCStatsInfo;
import com.huawei.rtc.models.HRTCUserInfo;
import com.huawei.rtc.models.HRTCVideoEncParam;
import com.huawei.rtc.utils.HRTCEnums;

import java.util.List;

public abstract class HRTCEngine {

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected IHRTCEngineEventHandler handler;
    protected Context context;
    protected HRTCUserInfo.HRTCRoleType role = HRTCUserInfo.HRTCRoleType.HRTC_ROLE_TYPE_PLAYER;
    protected boolean inRoom;

    public static HRTCEngine create(HRTCEngineConfig config, IHRTCEngineEventHandler handler) {
        return HRTCEngineImpl.create(config.getContext(), handler);
    }

    public static void destroy() {
        HRTCEngineImpl.release();
    }

    /**
     * Gives a fixed string, whereas the SDK's getVersion reports its actual version.
     */
    public static String getVersion() {
        return "stand-in";
    }

    public SurfaceView createRenderer(Context context) {
        return new SurfaceView(context);
    }

    public HRTCConnection createConnection(String roomId, IHRTCConnectionEventHandler handler) {
        return new HRTCConnection(roomId, handler);
    }

    /**
     * Succeeds at once without any server. Authorization, ctime and user name are ignored, and
     * onJoinRoomSuccess is always posted to the main looper. So onJoinRoomFailure never fires
     * here, unlike the SDK, where a join can fail.
     */
    public int joinRoom(HRTCJoinParam param) {
        inRoom = true;
        role = param.getRole() == HRTCJoinParam.HRTCRoleType.HRTC_ROLE_TYPE_JOINER
                ? HRTCUserInfo.HRTCRoleType.HRTC_ROLE_TYPE_JOINER : HRTCUserInfo.HRTCRoleType.HRTC_ROLE_TYPE_PLAYER;
        mainHandler.post(() -> {
            if (handler != null) handler.onJoinRoomSuccess(param.getRoomId(), param.getUserId());
        });
        return 0;
    }

    public int leaveRoom() {
        inRoom = false;
        mainHandler.post(() -> {
            if (handler != null) handler.onLeaveRoom(HRTCEnums.HRTCLeaveReason.HRTC_LEAVE_REASON_USER_LEAVE_ROOM, new HRTCStatsInfo());
        });
        return 0;
    }

    public int changeUserRole(HRTCUserInfo.HRTCRoleType newRole, String authorization, long ctime) {
        HRTCUserInfo.HRTCRoleType oldRole = role;
        role = newRole;
        mainHandler.post(() -> {
            if (handler != null) handler.onUserRoleChangedNotify(oldRole, newRole);
        });
        return 0;
    }

    public int setupLocalView(SurfaceView view) {
        return 0;
    }

    public int setupLocalView(SurfaceView view, HRTCEnums.HRTCVideoDisplayMode mode) {
        return 0;
    }

    /**
     * No camera is opened. Enabling only posts onFirstLocalVideoFrameNotify with an elapsed time
     * of 1, and only if the engine is still in a room when the post runs.
     */
    public int enableLocalVideo(boolean enable) {
        if (enable) {
            mainHandler.post(() -> {
                if (handler != null && inRoom) handler.onFirstLocalVideoFrameNotify(1);
            });
        }
        return 0;
    }

    public int enableLocalAudioStream(boolean enable) {
        if (enable) {
            mainHandler.post(() -> {
                if (handler != null && inRoom) handler.onFirstLocalAudioFrame(1);
            });
        }
        return 0;
    }

    public int muteLocalAudio(boolean mute) {
        return 0;
    }

    public int pushLocalVideo(boolean push) {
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

    public int setLayoutDirect(HRTCEnums.HRTCOrientationMode mode) {
        return 0;
    }

    public int setVideoEncodeResolutionMode(HRTCEnums.HRTCVideoEncodeResolutionMode mode) {
        return 0;
    }

    public int setVideoEncoderConfig(int maxBitrate, List<HRTCVideoEncParam> params) {
        return 0;
    }

    public int setVideoEncoderMirror(HRTCEnums.HRTCVideoMirrorType type) {
        return 0;
    }

    public int enableStats(boolean enable) {
        return 0;
    }

    public int enableUserVolumeNotify(int interval) {
        return 0;
    }

    public int adjustRecordingVolume(int volume) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }
}
