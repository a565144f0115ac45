/*
 * Adapts the TRTC SDK to the GslLiveBaseEngine contract as a lazily created singleton. Public
 * calls turn Gsl enums and entities into TRTC parameters and pass them to mClient, each behind a
 * null check, so they do nothing once destroy has cleared the client. SDK events arrive on one
 * TRTCCloudListener set in the constructor, which posts points through the base class's
 * postPointBy methods and updates shared state such as userAudioStates, isConnected and
 * currentNetworkQuality. It then converts each payload into Gsl types and hands delivery to
 * mHandler to runOnListenerThread. setRole and setLiveProfile shape room entry only when called
 * before join, which reads userRole and mLiveType. Local mute changes also feed a debounced
 * synMediaStatus request in reqSynAPI, and raw captured audio is relayed to a dedicated handler
 * thread.
 */
package com.callerex.gsl.service.live.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.callerex.gsl.api.API;
import com.callerex.gsl.common.config.GslGlobalConfigurator;
import com.callerex.gsl.common.config.GslGlobalInfo;
import com.callerex.gsl.common.util.GslSDKLog;
import com.callerex.gsl.common.utils.GsonKt;
import com.callerex.gsl.manager.live.GslLiveAPI;
import com.callerex.gsl.manager.live.GslLiveManager;
import com.callerex.gsl.manager.live.GslLiveNetQuality;
import com.callerex.gsl.manager.live.entity.GslVolumeInfo;
import com.callerex.gsl.manager.room.beans.StuttersReportConfig;
import com.callerex.gsl.service.live.GslLiveBaseEngine;
import com.callerex.gsl.service.live.entity.GSLAudioFrame;
import com.callerex.gsl.service.live.entity.GsLiveSnapshot;
import com.callerex.gsl.service.live.entity.GslAudioEncoderConfiguration;
import com.callerex.gsl.service.live.entity.GslLiveJoinParam;
import com.callerex.gsl.service.live.entity.GslLiveNetworkConfiguration;
import com.callerex.gsl.service.live.entity.GslStatistics;
import com.callerex.gsl.service.live.entity.GslStatisticsTRTCLog;
import com.callerex.gsl.service.live.entity.GslVideoEncoderConfiguration;
import com.callerex.gsl.service.live.enums.GSlLiveVideoStramType;
import com.callerex.gsl.service.live.enums.GslLiveConnectionStateType;
import com.callerex.gsl.service.live.enums.GslLiveEngineType;
import com.callerex.gsl.service.live.enums.GslLiveProfileType;
import com.callerex.gsl.service.live.enums.GslLiveRoleType;
import com.callerex.gsl.service.live.enums.GslLiveVideoResolution;
import com.callerex.gsl.service.live.enums.GslLiveViewMode;
import com.callerex.gsl.service.live.enums.GslVideoResolutionMode;
import com.callerex.gsl.service.live.interfaces.GSLAudioFrameListener;
import com.callerex.gsl.service.live.interfaces.GsLiveSnapshotCallBack;
import com.callerex.gsl.service.live.interfaces.IGslLiveDeviceManager;
import com.callerex.gsl.service.live.interfaces.IGslLiveEngineEventHandler;
import com.callerex.gsl.utils.StuckReportUtil;
import com.tencent.liteav.trtc.impl.TRTCCloudImpl;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * 直播引擎腾讯trtc实现
 */
public class GslLiveEngineTrtcImpl extends GslLiveBaseEngine {

    private static final String TAG = "GslLiveEngineTrtcImpl";
    /**
     * Singleton slot filled by getInstance and cleared by destroy; while it is null, the next
     * getInstance builds a new engine around a fresh TRTC shared instance.
     */
    private static GslLiveEngineTrtcImpl instance;
    /**
     * Set to null by destroyClient, after which every method guarded by a null check on it returns
     * without calling the SDK.
     */
    private TRTCCloudImpl mClient;//腾讯trtc sdk引擎
    /**
     * Receives raw captured audio; frames are forwarded only while both this and
     * audioProcessHandle are set, and registerAudioFrameListener sets them together.
     */
    private GSLAudioFrameListener gslAudioFrameListener;
    /**
     * Handler bound to the audioProcess thread's looper that delivers captured frames to the
     * listener; null until registerAudioFrameListener runs.
     */
    private Handler audioProcessHandle;
    /**
     * Read only by join to choose the TRTC scene, so setLiveProfile must come before join; destroy
     * restores the live default.
     */
    private GslLiveProfileType mLiveType = GslLiveProfileType.LIVE_PROFILE_LIVE;//默认是直播场景
    /**
     * Kept until enableLocalAudio(true) turns its audio mode into a TRTC audio quality; while it
     * is null, capture starts at the default quality.
     */
    private GslAudioEncoderConfiguration audioEncoderConfiguration;

    private final String ROLE_AUDIENCE = "audience";//观众
    private final String ROLE_ANCHOR = "anchor";//主播
    /**
     * Written by setRole and read by join, onSwitchRole and the publish-failure point in the mute
     * methods; destroy resets it to audience.
     */
    private String userRole = ROLE_AUDIENCE;//记录当前角色

    /**
     * Fed with each statistics sample's up and down loss; its report config is fetched on demand
     * whenever a sample finds it missing.
     */
    private final StuckReportUtil mStuckReportUtil;

    //事件回调
    private IGslLiveEngineEventHandler mHandler;
    /**
     * Last quality level derived in onStatistics, 1 best to 3 worst; it starts at 0, so the first
     * derived value always counts as a change and is posted.
     */
    private int currentNetworkQuality;
    /**
     * Cleared by onConnectionLost and set again by onConnectionRecovery; while false, statistics
     * sent to listeners carry a down loss of 10 and the derived quality is forced to 3.
     */
    private boolean isConnected = true;
    /**
     * Maps a user id to the last audio availability the SDK reported, and join maps the local user
     * to true; onUserVoiceVolume passes volumes only for ids mapped to true.
     */
    private Map<String,Boolean>  userAudioStates;
    /**
     * Replaces the empty user id that the SDK gives the local speaker in volume reports; set by
     * join.
     */
    private String localUserId;
    /**
     * Private so that getInstance is the only way to build an engine. Binds to the TRTC shared
     * instance, installs the event and audio-frame listeners once, and creates mStuckReportUtil
     * last.
     */
    private GslLiveEngineTrtcImpl(Context context) {
        super(context);
        userAudioStates = new HashMap<>();
        TRTCCloud sharedInstance = TRTCCloudImpl.sharedInstance(context);
        mClient = (TRTCCloudImpl) sharedInstance;
        //单独处理监听回调
        //设置事件回调
        mClient.setListener(new TRTCCloudListener() {
            @Override
            public void onError(int errCode, String errMsg, Bundle extraInfo) {
                super.onError(errCode, errMsg, extraInfo);
                postPointByError(errCode, errMsg);
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler == null) {
                            return;
                        }
                        mHandler.onError(errCode, errMsg);
                    }
                });
            }

            @Override
            public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
                super.onWarning(warningCode, warningMsg, extraInfo);
                // Warning code 2105 is also posted through postPointByFrozen before the general
                // warning point; every warning, 2105 included, still reaches mHandler.onWaring.
                if (warningCode == 2105) {
                    postPointByFrozen(warningMsg);
                }
                postPointByOnWarning(warningCode, warningMsg);
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler == null) {
                            return;
                        }
                        mHandler.onWaring(warningCode, warningMsg);
                    }
                });
            }

            @Override
            public void onStartPublishing(int err, String errMsg) {
                super.onStartPublishing(err, errMsg);//首次上行结果回调// 0 上行成功  ;  负数 上行尝试失败
            }

            @Override
            public void onSendFirstLocalAudioFrame() {
                super.onSendFirstLocalAudioFrame();
                // The first sent audio frame posts a publish-success point tagged with the current
                // localStreamType.
                postPointByPublishSuccess(localStreamType);
            }

            @Override
            public void onSendFirstLocalVideoFrame(int streamType) {
                super.onSendFirstLocalVideoFrame(streamType);
                // The streamType argument is not forwarded; the point uses localStreamType, as the
                // audio case does.
                postPointByPublishSuccess(localStreamType);
            }

            @Override
            public void onEnterRoom(final long roomId) {
                super.onEnterRoom(roomId);
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler == null) {
                            return;
                        }
                        // A positive roomId is taken as a successful entry and reported as
                        // onJoin(true, 1); zero or a negative value is reported as a failure with
                        // that value as the code, so -100 becomes onJoin(false, -100).
                        if (roomId > 0) {
                            postPointByJoinSuccess(roomId);
                            mHandler.onJoin(true, 1);
                        } else {
                             postPointByJoinFail(roomId,"进房失败");
                            mHandler.onJoin(false, roomId);
                        }
                    }
                });
            }

            @Override
            public void onExitRoom(int reason) {
                super.onExitRoom(reason);
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler == null) {
                            return;
                        }
                        // The exit reason is not passed on; listeners get only onLeave, which is
                        // how the exitRoom call in leave completes for them.
                        mHandler.onLeave();
                    }
                });
            }


            @Override
            public void onSwitchRole(final int errCode, final String errMsg) {
                super.onSwitchRole(errCode, errMsg);
                // setRole updates userRole before it calls switchRole, so this point records the
                // requested role, 1 for anchor and 2 for audience, whatever errCode says.
                if(userRole.equals(ROLE_ANCHOR)){
                    postPointByOnRoleChanged(1);
                }else{
                    postPointByOnRoleChanged(2);
                }
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler == null) {
                            return;
                        }
                        mHandler.onClientRoleChanged(errCode, errMsg);
                    }
                });
            }

            @Override
            public void onRemoteUserEnterRoom(final String userId) {
                super.onRemoteUserEnterRoom(userId);
                postPointByOnUserJoined(userId);
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler == null) {
                            return;
                        }
                        mHandler.onUserJoined(userId);
                    }
                });
            }

            @Override
            public void onRemoteUserLeaveRoom(final String userId, int reason) {
                super.onRemoteUserLeaveRoom(userId, reason);
                postPointByOnUserOffline(userId);
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler == null) {
                            return;
                        }
                        mHandler.onUserOffline(userId);
                    }
                });
            }

            @Override
            public void onUserVideoAvailable(final String userId, final boolean available) {
                super.onUserVideoAvailable(userId, available);
                // available is encoded as 1 or 0 for the point; the boolean itself goes to the
                // listener.
                postPointByOnRemoteVideoStateChanged(userId,available?1:0);
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler == null) {
                            return;
                        }
                        mHandler.onUserVideoAvailable(userId, available);
                    }
                });
            }

            @Override
            public void onUserSubStreamAvailable(final String userId, final boolean available) {
                super.onUserSubStreamAvailable(userId, available);
                postPointByOnRemoteSubVideoStateChanged(userId,available?1:0);
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler == null) {
                            return;
                        }
                        mHandler.onUserSubStreamAvailable(userId, available);
                    }
                });
            }

            @Override
            public void onUserAudioAvailable(final String userId, final boolean available) {
                super.onUserAudioAvailable(userId, available);
                // Stored before delivery so onUserVoiceVolume can filter by it;
                // onRemoteUserLeaveRoom does not remove the entry, so it stays until destroy
                // clears the map.
                userAudioStates.put(userId,available);
                postPointByOnRemoteAudioStateChanged(userId,available?1:0);
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler == null) {
                            return;
                        }
                        mHandler.onUserAudioAvailable(userId, available);
                    }
                });
            }

            @Override
            public void onFirstVideoFrame(final String userId, final int streamType, final int width, final int height) {
                super.onFirstVideoFrame(userId, streamType, width, height);
                // Posts a play point for this user and stream type on the first frame received
                // from them.
                postPointByPlay(userId,streamType);
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler == null) {
                            return;
                        }
                        mHandler.onFirstVideoFrame(userId, streamType, width, height);
                    }
                });
            }

            @Override
            public void onStatistics(final TRTCStatistics statics) {
                super.onStatistics(statics);
                // Conversion and delivery run later inside the runnable, while the quality and
                // stutter work after it runs right away on the callback's own thread.
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler == null) {
                            return;
                        }
                        GslStatistics gslStatistics = new GslStatistics();
                        gslStatistics.appCpu = statics.appCpu;
                        gslStatistics.downLoss = statics.downLoss;
                        gslStatistics.receiveBytes = statics.receiveBytes;
                        gslStatistics.rtt = statics.rtt;
                        gslStatistics.sendBytes = statics.sendBytes;
                        gslStatistics.systemCpu = statics.systemCpu;
                        gslStatistics.upLoss = statics.upLoss;
                        gslStatistics.localArray = new ArrayList<>();
                        gslStatistics.remoteArray = new ArrayList<>();
                        // Copies each local stream entry field by field into a Gsl entity; an
                        // empty localArray yields an empty list, never null.
                        for (int i = 0; i < statics.localArray.size(); i++) {
                            TRTCStatistics.TRTCLocalStatistics trtcLocalStatistics = statics.localArray.get(i);
                            GslStatistics.GslLocalStatistics gslLocalStatistics = new GslStatistics.GslLocalStatistics();
                            gslLocalStatistics.audioBitrate = trtcLocalStatistics.audioBitrate;
                            gslLocalStatistics.audioSampleRate = trtcLocalStatistics.audioSampleRate;
                            gslLocalStatistics.frameRate = trtcLocalStatistics.frameRate;
                            gslLocalStatistics.height = trtcLocalStatistics.height;
                            gslLocalStatistics.streamType = trtcLocalStatistics.streamType;
                            gslLocalStatistics.videoBitrate = trtcLocalStatistics.videoBitrate;
                            gslLocalStatistics.width = trtcLocalStatistics.width;
                            gslStatistics.localArray.add(gslLocalStatistics);
                        }
                        // Remote entries also carry user id, final loss, audio and video block
                        // time and rate, jitter buffer delay and point-to-point delay.
                        for (int i = 0; i < statics.remoteArray.size(); i++) {
                            TRTCStatistics.TRTCRemoteStatistics trtcRemoteStatistics = statics.remoteArray.get(i);
                            GslSDKLog.d("trtcRemoteStatistics.streamType:" + trtcRemoteStatistics.streamType+"-----trtcRemoteStatistics.frameRate:"+trtcRemoteStatistics.frameRate);
                            GslStatistics.GslRemoteStatistics gslRemoteStatistics = new GslStatistics.GslRemoteStatistics();
                            gslRemoteStatistics.audioBitrate = trtcRemoteStatistics.audioBitrate;
                            gslRemoteStatistics.audioSampleRate = trtcRemoteStatistics.audioSampleRate;
                            gslRemoteStatistics.frameRate = trtcRemoteStatistics.frameRate;
                            gslRemoteStatistics.height = trtcRemoteStatistics.height;
                            gslRemoteStatistics.streamType = trtcRemoteStatistics.streamType;
                            gslRemoteStatistics.videoBitrate = trtcRemoteStatistics.videoBitrate;
                            gslRemoteStatistics.width = trtcRemoteStatistics.width;
                            gslRemoteStatistics.userId = trtcRemoteStatistics.userId;
                            gslRemoteStatistics.finalLoss = trtcRemoteStatistics.finalLoss;
                            gslRemoteStatistics.audioTotalBlockTime = trtcRemoteStatistics.audioTotalBlockTime;
                            gslRemoteStatistics.audioBlockRate = trtcRemoteStatistics.audioBlockRate;
                            gslRemoteStatistics.videoTotalBlockTime = trtcRemoteStatistics.videoTotalBlockTime;
                            gslRemoteStatistics.videoBlockRate = trtcRemoteStatistics.videoBlockRate;
                            gslRemoteStatistics.jitterBufferDelay = trtcRemoteStatistics.jitterBufferDelay;
                            gslRemoteStatistics.point2PointDelay = trtcRemoteStatistics.point2PointDelay;
                            gslStatistics.remoteArray.add(gslRemoteStatistics);
                        }
                        // Overrides only the down loss sent to listeners and logged; the downLoss
                        // used for the quality level below still comes straight from statics.
                        if(!isConnected){
                            gslStatistics.downLoss = 10;
                        }
                        mHandler.onStatistics(gslStatistics);
                        // After the listener has them, the converted statistics are serialised to
                        // JSON and posted as a trtc_statistics point.
                        postPointByOther("trtc_statistics", new Pair<>("trtc_statistics",GsonKt.json(new GslStatisticsTRTCLog(gslStatistics))));
                    }
                });
                int downLoss = statics.downLoss;
                int upLoss = statics.upLoss;
                // A level is derived only while at least one remote stream is reported; with none,
                // currentNetworkQuality keeps its last value. Examples: downLoss 0 and upLoss 0
                // give 1; downLoss 0 and upLoss 4 give 2; downLoss 0 and upLoss 8 give 3; any
                // positive downLoss gives 3.
                if (statics.remoteArray.size() != 0) {
                    int quality = 3;
                    if (downLoss <= 0) {
                        if (upLoss == 0) {
                            quality = 1;
                        } else if (upLoss <= 5) {
                            quality = 2;
                        } else {
                            quality = 3;
                        }
                    } else {
                        quality = 3;
                    }
                    // A lost connection forces the worst level, whatever the loss figures say.
                    if(!isConnected){
                        quality = 3;
                    }
                    // Only changes are posted, with the old and new levels, for example 1 then 3
                    // when down loss appears; a repeated level posts nothing.
                    if (quality != currentNetworkQuality) {
                        postPointByOnLocalNetworkQualityChange(currentNetworkQuality,quality);
                        currentNetworkQuality = quality;
                    }
                }
                // With a config present the sample is processed at once. Without one, a config
                // request is made and this sample is processed in its callback using the captured
                // losses, so each sample that arrives before a config is set issues its own
                // request.
                if (mStuckReportUtil != null) {
                    if (mStuckReportUtil.getConfig() != null) {
                        mStuckReportUtil.dealStreamInfo(downLoss,upLoss);
                    } else {
                        GslLiveManager.getInstance().requestForStuckReportConfig(new GslLiveManager.OnStuckConfigInfoCallBack() {
                            @Override
                            public void configInfo(StuttersReportConfig config) {
                                mStuckReportUtil.setConfig(config.getReportConfig());
                                mStuckReportUtil.dealStreamInfo(downLoss, upLoss);
                            }
                        });
                    }
                }

            }

            @Override
            public void onConnectionLost() {
                super.onConnectionLost();
                // Cleared before delivery is queued, so the next statistics sample already sees
                // the disconnection.
                isConnected = false;
                // The point records DISCONNECTED, while listeners receive FAILED.
                postPointByOnConnectionStateChanged(GslLiveConnectionStateType.LIVE_CONNECTION_STATE_DISCONNECTED.value());
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler == null) {
                            return;
                        }
                        mHandler.onConnectionStateChanged(GslLiveConnectionStateType.LIVE_CONNECTION_STATE_FAILED);
                    }
                });
            }

            @Override
            public void onTryToReconnect() {
                super.onTryToReconnect();
                // Reconnecting leaves isConnected false; only onConnectionRecovery sets it back.
                postPointByOnConnectionStateChanged(GslLiveConnectionStateType.LIVE_CONNECTION_STATE_RECONNECTING.value());
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler == null) {
                            return;
                        }
                        mHandler.onConnectionStateChanged(GslLiveConnectionStateType.LIVE_CONNECTION_STATE_RECONNECTING);
                    }
                });
            }

            @Override
            public void onConnectionRecovery() {
                super.onConnectionRecovery();
                // Restores the real down loss and loss-based quality in the next statistics
                // sample.
                isConnected = true;
                postPointByOnConnectionStateChanged(GslLiveConnectionStateType.LIVE_CONNECTION_STATE_CONNECTED.value());
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler == null) {
                            return;
                        }
                        mHandler.onConnectionStateChanged(GslLiveConnectionStateType.LIVE_CONNECTION_STATE_CONNECTED);
                    }
                });
            }

            @Override
            public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
                super.onUserVoiceVolume(userVolumes, totalVolume);
                // Built on the callback thread and captured by the runnable, so the listener gets
                // a finished list; the list is empty when no reported user has audio mapped to
                // true.
                final List<GslVolumeInfo> gslVolumeInfoList = new ArrayList<>();
                for (TRTCCloudDef.TRTCVolumeInfo trtcVolumeInfo : userVolumes) {
                    // The SDK reports the local speaker's volume with an empty user id.
                    if (TextUtils.isEmpty(trtcVolumeInfo.userId)) trtcVolumeInfo.userId = localUserId;
                    // A user whose last onUserAudioAvailable said false, or who was never
                    // reported, is dropped; the local user passes because join mapped its id to
                    // true.
                    Boolean isUnSuber = userAudioStates.get(trtcVolumeInfo.userId);
                    if(isUnSuber!=null && isUnSuber ){
                        GslVolumeInfo gslVolumeInfo = new GslVolumeInfo();
                        gslVolumeInfo.userId = trtcVolumeInfo.userId;
                        gslVolumeInfo.volume = trtcVolumeInfo.volume;
                        Log.e("11","main onUserVolumeStats: "+gslVolumeInfo.userId+"volume:"+gslVolumeInfo.volume);
                        gslVolumeInfoList.add(gslVolumeInfo);
                    }

                }
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler == null) {
                            return;
                        }
                        mHandler.onUserVoiceVolume(gslVolumeInfoList);
                    }
                });
            }

            @Override
            public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
                super.onNetworkQuality(localQuality, remoteQuality);

                // Local and remote quality values are copied unchanged from the SDK, separate from
                // the loss-based level computed in onStatistics.
                final GslLiveNetQuality local = new GslLiveNetQuality();
                local.setUserId(localQuality.userId);
                local.setQuality(localQuality.quality);

                final List<GslLiveNetQuality> remoteList = new ArrayList<>();
                for (TRTCCloudDef.TRTCQuality quality : remoteQuality) {
                    GslLiveNetQuality liveNetQuality = new GslLiveNetQuality();
                    liveNetQuality.setQuality(quality.quality);
                    liveNetQuality.setUserId(quality.userId);
                    remoteList.add(liveNetQuality);
                    GslSDKLog.d("onNetworkQuality:"+quality.userId+"--"+quality.quality);
                }
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler == null) {
                            return;
                        }
                        mHandler.onNetworkQuality(local, remoteList);
                    }
                });
            }
        });
        // Of these callbacks only captured raw audio is used; processed, remote and mixed frames
        // are ignored.
        mClient.setAudioFrameListener(new TRTCCloudListener.TRTCAudioFrameListener() {
            @Override
            public void onCapturedRawAudioFrame(TRTCCloudDef.TRTCAudioFrame frame) {
                // Frames are dropped until registerAudioFrameListener has set both the listener
                // and its handler.
                if (gslAudioFrameListener != null && audioProcessHandle != null) {
                    //转发到音频处理线程
                    GSLAudioFrame gslAudioFrame = new GSLAudioFrame();
                    gslAudioFrame.channel = frame.channel;
                    gslAudioFrame.data = frame.data;
                    gslAudioFrame.sampleRate = frame.sampleRate;
                    gslAudioFrame.timestamp = frame.timestamp;
                    // Message.obtain takes a message from the platform pool; the frame travels in
                    // obj and is unpacked by the handler on the audioProcess thread, so listener
                    // work runs off this capture callback.
                    Message message = Message.obtain();
                    message.obj = gslAudioFrame;
                    audioProcessHandle.sendMessage(message);
                }
            }

            @Override
            public void onLocalProcessedAudioFrame(TRTCCloudDef.TRTCAudioFrame frame) {

            }

            @Override
            public void onRemoteUserAudioFrame(TRTCCloudDef.TRTCAudioFrame frame, String userId) {

            }

            @Override
            public void onMixedPlayAudioFrame(TRTCCloudDef.TRTCAudioFrame frame) {

            }

            @Override
            public void onMixedAllAudioFrame(TRTCCloudDef.TRTCAudioFrame frame) {

            }
        });
        // Created after both listeners are installed; onStatistics checks it for null before use.
        mStuckReportUtil =  new StuckReportUtil();
    }


    @Override
    public void registerEventHandler(IGslLiveEngineEventHandler handler) {
        // Replaces any previous handler; passing null silences all forwarded events, because every
        // runnable above checks it.
        this.mHandler = handler;
    }

    @Override
    public void registerAudioFrameListener(final GSLAudioFrameListener gslAudioFrameListener) {
        this.gslAudioFrameListener = gslAudioFrameListener;
        //初始化
        HandlerThread handlerThread = new HandlerThread("audioProcess");
        handlerThread.start();
        audioProcessHandle = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Uses the listener captured at registration rather than the field, so frames
                // queued on this thread go to the listener that was registered with it.
                if (gslAudioFrameListener != null) {
                    GSLAudioFrame audioFrame = (GSLAudioFrame) msg.obj;
                    gslAudioFrameListener.onCapturedRawAudioFrame(audioFrame);
                }
            }
        };
    }

    @Override
    public void join(GslLiveJoinParam gslLiveJoinParam) {
        // A null parameter returns without entering a room or posting a point.
        if (gslLiveJoinParam == null) {
            return;
        }
        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
        // appId and roomId must be decimal integer strings, or parseInt throws
        // NumberFormatException before the room is entered; roomId "1234" enters room 1234 and
        // sets the channel id to "1234".
        trtcParams.sdkAppId = Integer.parseInt(gslLiveJoinParam.appId);    //应用ID
        trtcParams.roomId = Integer.parseInt(gslLiveJoinParam.roomId);       //房间ID
        setChannelId(trtcParams.roomId+"");
        trtcParams.userId = gslLiveJoinParam.userId; //取得用户ID
        trtcParams.userSig = gslLiveJoinParam.userSig;

        // The entry role comes from the last setRole call and is audience if setRole was never
        // called.
        trtcParams.role = (ROLE_ANCHOR.equals(userRole) ? TRTCCloudDef.TRTCRoleAnchor : TRTCCloudDef.TRTCRoleAudience);
        postPointByJoin(userRole);
        if (mClient != null) {
            // A profile outside these two cases enters no room, though the local user state below
            // is still set.
            switch (mLiveType) {
                case LIVE_PROFILE_LIVE:  //直播场景
                    mClient.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
                    break;
                case LIVE_PROFILE_COMMUNICATION: //通话场景
                    mClient.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
                    break;
            }
        }
        // Marks the local user as having audio, so its volume, reported with an empty id and
        // mapped to localUserId, passes the filter in onUserVoiceVolume.
        userAudioStates.put(gslLiveJoinParam.userId,true);
        localUserId = gslLiveJoinParam.userId;
    }

    @Override
    public void leave() {
        // Cancels any pending or in-flight media-status sync before exiting, so no delayed post
        // fires after leaving; listeners learn of the exit through onExitRoom.
        mIsReqSynAPI = false;
        postPointByOnlyEvent("leave");
        if(null != mMuteHandler){
            mMuteHandler.removeCallbacksAndMessages(null);
        }
        if(null!=mDis && !mDis.isDisposed()){
            mDis.dispose();
        }

        if (mClient != null) {
            mClient.exitRoom();
        }
    }

    @Override
    public void setupRemoteView(String remoteUserId, View renderView) {
        postPointBySetupRemoteVideoView(remoteUserId);
        // The cache entry records localStreamType as set by setupRemoteVideoStreamType, and the
        // type is then reset to 0 so the next view defaults to the big stream; choosing SMALL then
        // calling this records 1 and leaves 0.
        pushCacheStack(remoteUserId,localStreamType,null);
        if (mClient != null) {
            // renderView must be a GslTrtcLiveview, as newLiveviewInstance returns, or the cast
            // throws ClassCastException.
            mClient.startRemoteView(remoteUserId, (GslTrtcLiveview) renderView);
        }
        localStreamType = 0;
    }

    @Override
    public void stopRemoteView(String remoteUserId) {
        postPointByStopRemoteView(remoteUserId);
        // Pops with the current localStreamType, which setupRemoteView reset to 0 unless
        // setupRemoteVideoStreamType has run since.
        popCacheStack(remoteUserId,localStreamType);
        if (mClient != null) {
            mClient.stopRemoteView(remoteUserId);
        }
    }

    @Override
    public void stopAllRemoteView() {
        postPointByStopAllRemoteView();
        // Clears every cached entry before all remote rendering is stopped.
        popAllCacheStack();
        if (mClient != null) {
            mClient.stopAllRemoteView();
        }
    }

    @Override
    public void setupRemoteSubStreamView(String remoteUserId, View renderView) {
        postPointBySetupRemoteSubStreamView(remoteUserId);
        // Sub-streams always use type 2 in the cache, whatever localStreamType holds.
        pushCacheStack(remoteUserId,2,null);
        if (mClient != null) {
            mClient.startRemoteSubStreamView(remoteUserId, (GslTrtcLiveview) renderView);
        }
    }

    @Override
    public void stopRemoteSubStreamView(String remoteUserId) {
        postPointByStopRemoteSubStreamView(remoteUserId);
        popCacheStack(remoteUserId,2);
        if (mClient != null) {
            mClient.stopRemoteSubStreamView(remoteUserId);
        }
    }

    @Override
    public void setRole(GslLiveRoleType role) {
        // userRole is stored before switchRole so onSwitchRole posts the new role; before join,
        // the stored role also decides the role join enters with.
        switch (role) {
            case LIVE_ROLE_AUDIENCE:
                userRole = ROLE_AUDIENCE;
                if (mClient != null)
                    mClient.switchRole(TRTCCloudDef.TRTCRoleAudience);
                break;
            case LIVE_ROLE_BROADCASTER:
                userRole = ROLE_ANCHOR;
                if (mClient != null)
                    mClient.switchRole(TRTCCloudDef.TRTCRoleAnchor);
                break;
        }
        // Posted in both cases, after the switch is requested.
        postPointBySwitchRole(userRole);
    }

    @Override
    public void enableAudioVolumeEvaluation(int interval) {
        // interval is passed through unchanged; volumes then arrive through onUserVoiceVolume,
        // filtered by userAudioStates.
        if (mClient != null)
            mClient.enableAudioVolumeEvaluation(interval);
    }

    @Override
    public void setLiveProfile(GslLiveProfileType profileType) {
        // Takes effect only at the next join; a room already entered keeps its scene.
        mLiveType = profileType;
    }

    @Override
    public void setVideoEncoderConfiguration(GslVideoEncoderConfiguration encoderConfiguration) {
        // With no client the whole configuration is skipped, mirror mode and the point included.
        if (mClient != null) {
            //把参数转换成腾讯的model
            TRTCCloudDef.TRTCVideoEncParam param = new TRTCCloudDef.TRTCVideoEncParam();
            param.videoBitrate = encoderConfiguration.bitrate;
            param.videoFps = encoderConfiguration.fps;
            param.minVideoBitrate = encoderConfiguration.miniBitrate;
            // Writes the matching TRTC resolution constant into param; an unmapped resolution
            // leaves that field at its default.
            setResolution(param, encoderConfiguration.resolution);
            // A resolution mode other than landscape or portrait leaves videoResolutionMode at its
            // default.
            if (encoderConfiguration.resolutionMode == GslVideoResolutionMode.VIDEO_RESOLUTION_LANDSCAPE) {
                param.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
            } else if (encoderConfiguration.resolutionMode == GslVideoResolutionMode.VIDEO_RESOLUTION_PORTRAIT) {
                param.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
            }
            mClient.setVideoEncoderParam(param);
            // Mirror mode applies to the local view and is set after the encoder parameters.
            switch (encoderConfiguration.mirrorModeType) {
                case LIVE_VIDEO_MIRROR_MODE_AUTO:
                    mClient.setLocalViewMirror(TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO);
                    break;
                case LIVE_VIDEO_MIRROR_MODE_ENABLED:
                    mClient.setLocalViewMirror(TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE);
                    break;
                case LIVE_VIDEO_MIRROR_MODE_DISABLED:
                    mClient.setLocalViewMirror(TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_DISABLE);
                    break;
            }
            postPointByOther("setVideoEncoderConfiguration", new Pair<>("params",GsonKt.json(encoderConfiguration)));
        }

    }

    @Override
    public void setAudioEncoderConfiguration(GslAudioEncoderConfiguration encoderConfiguration) {
        // Only stored; the audio mode takes effect the next time enableLocalAudio(true) starts
        // capture.
        this.audioEncoderConfiguration = encoderConfiguration;
        postPointByOther("setAudioEncoderConfiguration", new Pair<>("params",GsonKt.json(encoderConfiguration)));

    }

    @Override
    public void setNetworkConfiguration(GslLiveNetworkConfiguration configuration) {
        if (mClient != null) {
            TRTCCloudDef.TRTCNetworkQosParam trtcNetworkQosParam = new TRTCCloudDef.TRTCNetworkQosParam();
            // controlMode is always 1 here; only the preference follows the QoS mode, and a mode
            // other than SMOOTH or CLEAR leaves it at its default.
            trtcNetworkQosParam.controlMode = 1;
            switch (configuration.getQosMode()) {
                case SMOOTH:
                    trtcNetworkQosParam.preference = TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_SMOOTH;
                    break;
                case CLEAR:
                    trtcNetworkQosParam.preference = TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_CLEAR;
                    break;
            }

            mClient.setNetworkQosParam(trtcNetworkQosParam);
            postPointByOther("setNetworkConfiguration", new Pair<>("params",GsonKt.json(configuration)));
        }
    }

    /**
     * Maps each Gsl resolution to the TRTC constant of the same size, writes it into param and
     * returns that size; an unmatched value writes nothing and returns -1 by -1, and a null
     * resolution makes the switch throw NullPointerException.
     */
    private Size setResolution(TRTCCloudDef.TRTCVideoEncParam param, GslLiveVideoResolution resolution) {
        switch (resolution) {
            case VIDEO_RESOLUTION_120_120:
                param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_120_120;
                return new Size(120, 120);
            case VIDEO_RESOLUTION_160_90:
                param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_160_90;
                return new Size(160, 90);
            case VIDEO_RESOLUTION_160_120:
                param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_160_120;
                return new Size(160, 120);
            case VIDEO_RESOLUTION_160_160:
                param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_160_160;
                return new Size(160, 160);
            case VIDEO_RESOLUTION_270_270:
                param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_270_270;
                return new Size(270, 270);
            case VIDEO_RESOLUTION_320_180:
                param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_320_180;
                return new Size(320, 180);
            case VIDEO_RESOLUTION_320_240:
                param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_320_240;
                return new Size(320, 240);
            case VIDEO_RESOLUTION_640_360:
                param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360;
                return new Size(640, 360);
            case VIDEO_RESOLUTION_640_480:
                param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_480;
                return new Size(640, 480);
            case VIDEO_RESOLUTION_960_540:
                param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_960_540;
                return new Size(960, 540);
            case VIDEO_RESOLUTION_960_720:
                param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_960_720;
                return new Size(960, 720);
            case VIDEO_RESOLUTION_1280_720:
                param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720;
                return new Size(1280, 720);
            case VIDEO_RESOLUTION_240_180:
                param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_240_180;
                return new Size(240, 180);
            case VIDEO_RESOLUTION_280_210:
                param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_280_210;
                return new Size(280, 210);
            case VIDEO_RESOLUTION_400_300:
                param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_400_300;
                return new Size(400, 300);
            case VIDEO_RESOLUTION_480_360:
                param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_480_360;
                return new Size(480, 360);
            case VIDEO_RESOLUTION_480_480:
                param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_480_480;
                return new Size(480, 480);
            case VIDEO_RESOLUTION_480_270:
                param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_480_270;
                return new Size(480, 270);
            case VIDEO_RESOLUTION_256_144:
                param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_256_144;
                return new Size(256, 144);
        }
        return new Size(-1, -1);
    }

    @Override
    public void startPreview(boolean isFrontCamera, View renderView) {
        postPointByOnlyEvent("startPreview");
        if (mClient != null) {
            // Local video is muted before the preview starts, so the camera shows locally until
            // publish unmutes it.
            mClient.muteLocalVideo(true);
            mClient.startLocalPreview(isFrontCamera, (GslTrtcLiveview) renderView);
        }
    }

    @Override
    public void stopPreview() {
        postPointByOnlyEvent("stopPreview");
        if (mClient != null) mClient.stopLocalPreview();
    }

    /**
     * Status values for the sync request, 1 when unmuted and 2 when muted; both start at 1.
     */
    int mVideoStatus = 1;
    int mAudioStatus = 1;
    /**
     * True from the moment a delayed sync fires until its request succeeds or fails; while true,
     * reqSynAPI neither disposes the request nor clears pending posts.
     */
    boolean mIsReqSynAPI = false;
    //流状态0大流，1小流，2辅流
    private int localStreamType = 0;
    @Override
    public void muteLocalVideoStream(boolean mute) {
        GslSDKLog.d("GslLiveEngineTrtcImpl  # muteLocalVideoStream #isMute:" + mute);

        // Updated before reqSynAPI, whose delayed task reads the field only when it runs, so the
        // latest value is what gets sent.
        mVideoStatus = mute ? 2 : 1;
        reqSynAPI();

        // Unmuting posts a delayed publish-failure point for the current stream type and role.
        if(!mute){
            postPointByPublishFailDelay(localStreamType,userRole);
        }
        postPointByMuteLocalVideoStream(mute);
        if (mClient != null) {
            mClient.muteLocalVideo(mute);
        }
    }

    @Override
    public void muteLocalAudioStream(boolean mute) {
        GslSDKLog.d("GslLiveEngineTrtcImpl  # muteLocalAudioStream #isMute:" + mute);
        mAudioStatus = mute ? 2 : 1;
        reqSynAPI();

        if(!mute){
            postPointByPublishFailDelay(localStreamType,userRole);
        }
        postPointByMuteLocalAudioStream(mute);
        if (mClient != null) {
            mClient.muteLocalAudio(mute);
        }
    }

    /**
     * Subscription of the sync request in flight; disposed on completion, on leave, or when a mute
     * change arrives while no request is marked in flight.
     */
    private Disposable mDis;
    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that first calls reqSynAPI, and that thread needs a Looper.
     */
    private Handler mMuteHandler;
    /**
     * Debounces mute changes into one synMediaStatus call 2000 ms after the last change. Example:
     * mute video at 0 ms and unmute audio at 500 ms; the first post is removed, the second fires
     * at 2500 ms and sends video 2, audio 1.
     */
    private void reqSynAPI() {
        GslSDKLog.d("reqSynAPI:" + mIsReqSynAPI + ",,,,mDis:"+ mDis);
        if(null != mDis) {
            GslSDKLog.d("reqSynAPI:" + mIsReqSynAPI + ",,,,mDis:" + mDis+",,,mDis.isDisposed():"+mDis.isDisposed());
        }
        // Cancelling happens only while no request is in flight; during one, earlier posts stay
        // queued and this call adds another.
        if (!mIsReqSynAPI) {
            if (mDis != null && !mDis.isDisposed()) {
                GslSDKLog.d("reqSynAPI: " + mDis + " mDis.dispose()");
                mDis.dispose();
            }
            if (null != mMuteHandler) {
                mMuteHandler.removeCallbacksAndMessages(null);
            }
        }
        if (mMuteHandler == null) {
            mMuteHandler = new Handler();
        }

        // The runnable reads mVideoStatus and mAudioStatus when it fires, not when it is posted.
        mMuteHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsReqSynAPI = true;
                GslGlobalInfo info = GslGlobalConfigurator.getInstance().getGlobalInfo();
                // Without global info nothing is sent, and mIsReqSynAPI stays true until a later
                // request completes or leave resets it.
                if (info != null) {
                    API.INSTANCE.create(GslLiveAPI.class)
                            .synMediaStatus(info.appId,
                                    info.requestId,
                                    info.roomId,
                                    info.parentRoomId,
                                    mVideoStatus,
                                    mAudioStatus,
                                    info.userId,
                                    info.token)
                            .subscribe(new SingleObserver<HashMap<String, Object>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                        GslSDKLog.d("reqSynAPI:" + mIsReqSynAPI + ",,,,onSubscribe:" + d);
                                    // Kept so leave or a later mute change can cancel the request
                                    // before it completes.
                                    mDis = d;
                                }

                                @Override
                                public void onSuccess(HashMap<String, Object> stringObjectHashMap) {
                                    mIsReqSynAPI = false;
                                    //同步完成不论是否成功
                                    if (mDis != null && !mDis.isDisposed()) {
                                        GslSDKLog.d("reqSynAPI: onSuccess mDis.dispose()");
                                        mDis.dispose();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    mIsReqSynAPI = false;
                                    //同步完成不论是否成功
                                    if (mDis != null && !mDis.isDisposed()) {
                                        GslSDKLog.d("reqSynAPI:  onError  mDis.dispose()");
                                        mDis.dispose();
                                    }
                                }
                            });
                }

            }
        }, 2000);
    }


    @Override
    public void enableLocalAudio(boolean enabled) {
        postPointByEnableLocalAudio(enabled);
        if (mClient != null) {
            if (enabled) {
                // Starts at the TRTC default; a stored SPEECH or MUSIC mode overrides it, and any
                // other mode keeps the default.
                int audioQuality = TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT;
                if(audioEncoderConfiguration!=null){
                    switch (audioEncoderConfiguration.getAudioMode()){
                        case SPEECH:
                            audioQuality = TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH;
                            break;
                        case MUSIC:
                            audioQuality = TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC;
                            break;
                    }
                }
                mClient.startLocalAudio(audioQuality);
            } else {
                mClient.stopLocalAudio();
            }
        }
    }

    @Override
    public void enableLocalVideo(boolean enabled, View renderView) {
        postPointByEnableLocalVideo(enabled);
        if (mClient != null) {
            if (enabled) {
                // Always opens the front camera, unlike startPreview, which takes the choice as an
                // argument.
                mClient.startLocalPreview(true, (GslTrtcLiveview) renderView);
            } else {
                mClient.stopLocalPreview();
            }
        }
    }

    /**
     * Destroys the client and detaches both listeners, then releases the shared TRTC instance and
     * clears the field, so every later guarded call does nothing.
     */
    private void destroyClient() {
        if (mClient != null) {
            mClient.destroy();
            mClient.setListener(null);
            mClient.setAudioFrameListener(null);
            TRTCCloud.destroySharedInstance();
            mClient = null;
        }
    }

    @Override
    public IGslLiveDeviceManager getDeviceManager(Context context) {
        // Device management goes to the GslLiveDeviceManager singleton for the given context.
        return GslLiveDeviceManager.getInstance(context);
    }

    @Override
    public void publish(View rendererView) {
        postPointByPublish();
        if (mClient != null) {
            // Stops the preview that startPreview began with video muted, unmutes both streams,
            // restarts the preview on the given view with the front camera, starts audio at the
            // SDK default quality, and marks mStuckReportUtil online.
            mClient.stopLocalPreview();
            mClient.muteLocalVideo(false);
            mClient.muteLocalAudio(false);
            mClient.startLocalPreview(true, (GslTrtcLiveview) rendererView);
            mClient.startLocalAudio();
            mStuckReportUtil.setGsLiveOnLine(true);
        }
    }

    @Override
    public void unPublish() {
        postPointByUnPublish();
        if (mClient != null) {
            // Stops capture without touching the mute state and marks mStuckReportUtil offline.
            mClient.stopLocalAudio();
            mClient.stopLocalPreview();
            mStuckReportUtil.setGsLiveOnLine(false);
        }
    }

    @Override
    public View newLiveviewInstance(Context context) {
        // Views passed to the preview, publish and remote view methods must come from here, since
        // those methods cast them to GslTrtcLiveview.
        return new GslTrtcLiveview(context);
    }

    @Override
    public void setRemoteViewFillMode(String userId, GslLiveViewMode mode) {
        // The point is posted for any mode, but only FILL and FIT are applied.
        postPointBySetRemoteViewFillMode(mode);
        if (mClient != null) {
            switch (mode) {
                case GSL_LIVE_VIEW_MODE_FILL:
                    mClient.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                    break;
                case GSL_LIVE_VIEW_MODE_FIT:
                    mClient.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                    break;
            }
        }
    }

    @Override
    public void setRemoteSubStreamViewFillMode(String userId, GslLiveViewMode mode) {
        postPointBySetRemoteSubStreamViewFillMode(mode);
        if (mClient != null) {
            switch (mode) {
                case GSL_LIVE_VIEW_MODE_FILL:
                    mClient.setRemoteSubStreamViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                    break;
                case GSL_LIVE_VIEW_MODE_FIT:
                    mClient.setRemoteSubStreamViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                    break;
            }
        }
    }

    @Override
    public void setLocalViewFillMode(GslLiveViewMode mode) {
        postPointBySetLocalViewFillMode(mode);
        if (mClient != null) {
            switch (mode) {
                case GSL_LIVE_VIEW_MODE_FILL:
                    mClient.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                    break;
                case GSL_LIVE_VIEW_MODE_FIT:
                    mClient.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                    break;
            }
        }
    }

    @Override
    public void destroy() {
        // Base cleanup runs first; the rest runs only while the singleton is set, so a second
        // destroy repeats only the base call.
        super.destroy();
        if (instance != null) {
            instance.destroyClient();
            // Restores the default role and scene, drops the handler and clears the audio states
            // on this object.
            userRole = ROLE_AUDIENCE;
            mLiveType = GslLiveProfileType.LIVE_PROFILE_LIVE;
            instance = null;
            this.mHandler = null;
            userAudioStates.clear();
        }

    }

    /**
     * Width and height pair returned by setResolution.
     */
    private static class Size {
        final int width;
        final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    @Override
    public void muteRemoteAudio(String userId, boolean isMute) {
        // Mutes playback in the SDK only; userAudioStates is untouched, so volume filtering still
        // follows the SDK's availability reports.
        postPointByMuteRemoteAudio(userId, isMute);
        if(mClient!=null){
            mClient.muteRemoteAudio(userId,isMute);
        }
    }

    @Override
    public void muteRemoteVideo(String userId, boolean isMute) {
        postPointByMuteRemoteVideo(userId, isMute);
        if(mClient!=null){
            mClient.muteRemoteVideoStream(userId,isMute);
        }
    }

    @Override
    public void setupRemoteVideoStreamType(String userId, GSlLiveVideoStramType type) {
        if (mClient != null) {
            // Only BIG and SMALL update the SDK and localStreamType, to 0 and 1. Any other type
            // keeps the previous value, which is still pushed to the cache; SMALL sets 1, and the
            // next setupRemoteView records it and resets it to 0.
            if (type == GSlLiveVideoStramType.VIDEO_STREAM_TYPE_BIG) {
                mClient.setRemoteVideoStreamType(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
                localStreamType = 0;
            } else if (type == GSlLiveVideoStramType.VIDEO_STREAM_TYPE_SMALL) {
                mClient.setRemoteVideoStreamType(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL);
                localStreamType = 1;
            }
            pushCacheStack(userId,localStreamType,null);
        }
        GslSDKLog.d("sdkpro--setupRemoteVideoStreamType:"+type+"--result:"+localStreamType);
    }

    @Override
    public void muteAllRemoteVideoStream(boolean isMute) {
        postPointByMuteAllRemoteVideo(isMute);
        if(mClient!=null){
            mClient.muteAllRemoteVideoStreams(isMute);
        }
    }

    @Override
    public void muteAllRemoteAudioStream(boolean isMute) {
        postPointByMuteAllRemoteAudio(isMute);
        if(mClient!=null){
            mClient.muteAllRemoteAudio(isMute);
        }
    }

    @Override
    public void snapshotVideo(final GsLiveSnapshot gsLiveSnapshot, final GsLiveSnapshotCallBack gsLiveSnapshotCallBack) {
        if(mClient!=null){
            // Any type other than BIG, SMALL included, takes the snapshot from the sub stream.
            int streamType = gsLiveSnapshot.streamType==GSlLiveVideoStramType.VIDEO_STREAM_TYPE_BIG?TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG:TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB;
            postPointBySnapshotVideo(gsLiveSnapshot.userId,streamType);
            mClient.snapshotVideo(gsLiveSnapshot.userId, streamType, new TRTCCloudListener.TRTCSnapshotListener() {
                @Override
                public void onSnapshotComplete(Bitmap bitmap) {
                    // Called directly from the SDK's snapshot listener, not through
                    // runOnListenerThread; gsLiveSnapshotCallBack must be non-null.
                    gsLiveSnapshotCallBack.onSnapshotComplete(bitmap);
                }
            });
        }
    }

    /**
     * Synchronized lazy singleton; the context of the first call is kept and later contexts are
     * ignored until destroy clears the instance.
     */
    public static synchronized GslLiveEngineTrtcImpl getInstance(Context context) {
        if (instance == null) {
            instance = new GslLiveEngineTrtcImpl(context);
        }
        return instance;
    }

    @Override
    public String getEngineType() {
        // Returns the enum constant's name, "TRTC".
        return GslLiveEngineType.TRTC.name();
    }
}
