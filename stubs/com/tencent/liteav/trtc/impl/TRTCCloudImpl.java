// Stand-in for TRTC's engine (TRTCCloudImpl): no audio/video; calls succeed and the room events
// the caller waits for (enter, exit, role switch) come back on the main thread.
package com.tencent.liteav.trtc.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

public class TRTCCloudImpl extends TRTCCloud {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private boolean inRoom;
    private int role;

    public TRTCCloudImpl(Context context) {
    }

    public static TRTCCloud sharedInstance(Context context) {
        return TRTCCloud.sharedInstance(context);
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public void enterRoom(final TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.elapsedRealtime();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (params == null || params.sdkAppId == 0 || params.userId == null || params.userId.isEmpty()) {
                    listener.onEnterRoom(-1);
                    return;
                }
                inRoom = true;
                role = params.role;
                listener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
            }
        });
    }

    public void exitRoom() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean wasInRoom = inRoom;
                inRoom = false;
                if (listener != null && wasInRoom) {
                    listener.onExitRoom(0);
                }
            }
        });
    }

    public void switchRole(final int role) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TRTCCloudImpl.this.role = role;
                if (listener != null) {
                    listener.onSwitchRole(0, "");
                }
            }
        });
    }

    public int getRole() {
        return role;
    }

    public void destroy() {
        listener = null;
        inRoom = false;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void setLocalViewFillMode(int mode) {
    }

    public void setLocalViewRotation(int rotation) {
    }

    public void setLocalViewMirror(int mirrorType) {
    }

    public void setVideoEncoderMirror(boolean mirror) {
    }

    public void setVideoEncoderRotation(int rotation) {
    }

    public void muteLocalVideo(boolean mute) {
    }

    public void startLocalAudio(int quality) {
    }

    public void stopLocalAudio() {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        if (view != null) {
            view.setUserId(userId);
        }
    }

    public void stopRemoteView(String userId) {
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public void setRemoteViewRotation(String userId, int rotation) {
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
        if (view != null) {
            view.setUserId(userId);
        }
    }

    public void stopRemoteSubStreamView(String userId) {
    }

    public void setRemoteSubStreamViewFillMode(String userId, int mode) {
    }

    public void muteRemoteVideoStream(String userId, boolean mute) {
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    public void switchCamera() {
    }

    public void setGSensorMode(int mode) {
    }

    public void setAudioRoute(int route) {
    }
}
