// Stand-in for TRTC's TRTCCloud: an engine with no audio/video; calls succeed and the room events callers wait for (enter, exit, role switch, first local frames) come back on the main thread.
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.trtc.impl.TRTCCloudImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;

public abstract class TRTCCloud {

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected TRTCCloudListener listener;
    protected TRTCCloudListener.TRTCAudioFrameListener audioFrameListener;
    protected boolean inRoom;
    protected int role = TRTCCloudDef.TRTCRoleAnchor;
    protected long enterTime;

    public static TRTCCloud sharedInstance(Context context) {
        return TRTCCloudImpl.sharedInstance(context);
    }

    public static void destroySharedInstance() {
        TRTCCloudImpl.destroySharedInstance();
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void setAudioFrameListener(TRTCCloudListener.TRTCAudioFrameListener listener) {
        this.audioFrameListener = listener;
    }

    /**
     * No server takes part: userSig is never checked, and any nonzero sdkAppId with a non-empty
     * userId enters with a result of the elapsed milliseconds, at least 1. The real engine rejects
     * an invalid signature.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        enterTime = System.currentTimeMillis();
        post(() -> {
            if (listener == null) return;
            if (params == null || params.sdkAppId == 0 || params.userId == null || params.userId.isEmpty()) {
                listener.onEnterRoom(-1);
                return;
            }
            inRoom = true;
            role = params.role;
            listener.onEnterRoom(Math.max(1, System.currentTimeMillis() - enterTime));
        });
    }

    public void exitRoom() {
        post(() -> {
            boolean wasInRoom = inRoom;
            inRoom = false;
            if (listener != null && wasInRoom) listener.onExitRoom(0);
        });
    }

    public int getRole() {
        return role;
    }

    public void switchRole(int role) {
        this.role = role;
        post(() -> {
            if (listener != null) listener.onSwitchRole(0, "");
        });
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        post(() -> {
            if (listener != null && inRoom) listener.onSendFirstLocalVideoFrame(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        });
    }

    public void stopLocalPreview() {
    }

    public void startLocalAudio() {
        post(() -> {
            if (listener != null && inRoom) listener.onSendFirstLocalAudioFrame();
        });
    }

    public void startLocalAudio(int quality) {
        startLocalAudio();
    }

    public void stopLocalAudio() {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void muteLocalVideo(boolean mute) {
    }

    /**
     * Remote views, muting, fill mode, mirror, rotation and encoder settings have empty bodies
     * here, so nothing is rendered or changed. The real TRTCCloud applies them to live audio and
     * video.
     */
    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId) {
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteSubStreamView(String userId) {
    }

    public void stopAllRemoteView() {
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void muteRemoteVideoStream(String userId, boolean mute) {
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    public void muteAllRemoteVideoStreams(boolean mute) {
    }

    public void setLocalViewFillMode(int mode) {
    }

    public void setLocalViewMirror(int mirrorType) {
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public void setRemoteSubStreamViewFillMode(String userId, int mode) {
    }

    public void setRemoteVideoStreamType(String userId, int streamType) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    public void enableAudioVolumeEvaluation(int interval) {
    }

    /**
     * 无真实画面：回调一张空白图
     */
    public void snapshotVideo(String userId, int streamType, TRTCCloudListener.TRTCSnapshotListener snapshotListener) {
        // The bitmap is always a blank 160x120 image, not a captured frame as the real engine
        // gives.
        post(() -> {
            if (snapshotListener != null) snapshotListener.onSnapshotComplete(Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
        });
    }

    public void switchCamera() {
    }

    public void setLocalViewRotation(int rotation) {
    }

    public void setVideoEncoderMirror(boolean mirror) {
    }

    public void setVideoEncoderRotation(int rotation) {
    }

    public void setRemoteViewRotation(String userId, int rotation) {
    }

    public void setGSensorMode(int mode) {
    }

    public void setAudioRoute(int route) {
    }

    public void destroy() {
        inRoom = false;
        listener = null;
        audioFrameListener = null;
    }

    protected void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
