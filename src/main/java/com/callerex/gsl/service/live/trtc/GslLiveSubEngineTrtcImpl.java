/*
 * Wraps a secondary TRTC cloud client, obtained from the shared main instance, behind the
 * GslLiveBaseEngine API so that several sub engines can sit in rooms alongside the main one. Each
 * instance is cached per index by getInstance and lives until destroy marks it, after which the
 * next getInstance for that index builds a fresh one. SDK callbacks follow one path: first a
 * buried point is recorded on the SDK thread, then the event is converted to Gsl types and handed
 * through runOnListenerThread to the registered IGslLiveEngineEventHandler. Local mute changes
 * also feed a debounced status sync request, driven by a Handler and an RxJava Disposable that
 * leave() and reqSynAPI share.
 */
package com.callerex.gsl.service.live.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.callerex.gsl.api.API;
import com.callerex.gsl.common.config.GslGlobalConfigurator;
import com.callerex.gsl.common.config.GslGlobalInfo;
import com.callerex.gsl.common.express.GslBuriedPointExpress;
import com.callerex.gsl.common.util.GslSDKLog;
import com.callerex.gsl.manager.live.GslLiveAPI;
import com.callerex.gsl.manager.live.GslLiveNetQuality;
import com.callerex.gsl.manager.live.entity.GslVolumeInfo;
import com.callerex.gsl.service.live.GslLiveBaseEngine;
import com.callerex.gsl.service.live.entity.GsLiveSnapshot;
import com.callerex.gsl.service.live.entity.GslAudioEncoderConfiguration;
import com.callerex.gsl.service.live.entity.GslLiveInitParam;
import com.callerex.gsl.service.live.entity.GslLiveJoinParam;
import com.callerex.gsl.service.live.entity.GslLiveNetworkConfiguration;
import com.callerex.gsl.service.live.entity.GslStatistics;
import com.callerex.gsl.service.live.entity.GslVideoEncoderConfiguration;
import com.callerex.gsl.service.live.enums.GSlLiveVideoStramType;
import com.callerex.gsl.service.live.enums.GslLiveConnectionStateType;
import com.callerex.gsl.service.live.enums.GslLiveEngineType;
import com.callerex.gsl.service.live.enums.GslLiveProfileType;
import com.callerex.gsl.service.live.enums.GslLiveRoleType;
import com.callerex.gsl.service.live.enums.GslLiveViewMode;
import com.callerex.gsl.service.live.interfaces.GSLAudioFrameListener;
import com.callerex.gsl.service.live.interfaces.GsLiveSnapshotCallBack;
import com.callerex.gsl.service.live.interfaces.IGslLiveDeviceManager;
import com.callerex.gsl.service.live.interfaces.IGslLiveEngineEventHandler;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TRTC 子引擎
 */
public class GslLiveSubEngineTrtcImpl extends GslLiveBaseEngine {
    private static final String TAG = "GslLiveEngineTrtcImpl#Sub";
    /**
     * Chooses the app scene that join passes to enterRoom. Reset to LIVE by destroy.
     */
    private GslLiveProfileType mLiveType = GslLiveProfileType.LIVE_PROFILE_LIVE;
    /**
     * Receives every forwarded SDK event. It is read only inside the posted runnables, so clearing
     * it in destroy silences events that are already queued.
     */
    private IGslLiveEngineEventHandler mHandler;
    /**
     * Process-wide TRTC instance that owns the sub cloud. It is needed both to create mClient and
     * to destroy it again.
     */
    private final TRTCCloud mainCloud;
    /**
     * Sub cloud created through reflection. It stays null if creation fails and is set to null by
     * destroyClient, and every SDK call in this class checks it for null first.
     */
    private  TRTCCloud mClient;
    private final String ROLE_AUDIENCE = "audience";
    private final String ROLE_ANCHOR = "anchor";
    /**
     * Holds either ROLE_AUDIENCE or ROLE_ANCHOR. join uses it for the entry role, onSwitchRole
     * uses it for the reported point, and the publish-fail point receives it as well.
     */
    private String userRole = ROLE_AUDIENCE;
    /**
     * Last local quality bucket (0 to 3) that was reported as a point. It starts at 0, so the
     * first non-zero bucket always produces a change point.
     */
    private int currentNetworkQuality;
    /**
     * Media states sent by the status sync: 1 means the stream is on and 2 means it is muted.
     */
    int mVideoStatus = 1,mAudioStatus = 1;
    /**
     * True from the moment a delayed sync runnable fires until its request succeeds or fails.
     * While it is true, reqSynAPI leaves the pending work alone instead of cancelling it.
     */
    boolean mIsReqSynAPI = false;
    /**
     * Created lazily on the first reqSynAPI call, so it binds to the Looper of the thread making
     * that call. leave() clears its queue.
     */
    private Handler mMuteHandler;
    /**
     * Subscription of the latest status sync request. It is disposed on leave, on completion, or
     * when a new debounce window starts.
     */
    private Disposable mDis;
    /**
     * Stream type key for the remote-view cache and for publish points: 0 for the big stream, 1
     * for the small one. setupRemoteView resets it to 0 and setupRemoteVideoStreamType changes it.
     */
    private int localStreamType = 0;
    /**
     * One engine per sub-engine index. It is accessed only inside the synchronized getInstance.
     */
    private static Map<Integer, GslLiveSubEngineTrtcImpl> instances = new HashMap<>();
    /**
     * Set by destroy so that getInstance replaces this engine instead of handing it out again.
     */
    private boolean destroy =false;


    /**
     * Private, so instances come only from getInstance. Builds the sub cloud and installs a
     * listener that maps SDK callbacks onto the Gsl handler.
     */
    private GslLiveSubEngineTrtcImpl(Context context) {
        super(context);
        mainCloud = TRTCCloud.sharedInstance(context);
        // 通过反射调用 createSubCloud 创建子实例
        Class clazz = mainCloud.getClass();
        try {
            // createSubCloud is looked up only among the methods declared on the runtime class of
            // mainCloud. If the lookup or the call throws, the exception is printed and mClient
            // stays null.
            Method method = clazz.getDeclaredMethod("createSubCloud");
            method.setAccessible(true);
            mClient = (TRTCCloud) method.invoke(mainCloud);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // With no sub cloud, no listener is installed, so this engine never reports SDK events.
        if (mClient != null) {
            mClient.setListener(new TRTCCloudListener() {
                @Override
                public void onError(int errCode, String errMsg, Bundle bundle) {
                    super.onError(errCode, errMsg, bundle);
                    // The error point is recorded right away on the SDK thread. The handler is
                    // called later, on the listener thread.
                    postPointByError(errCode, errMsg);
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            // This check runs when the runnable executes rather than when it is
                            // posted, so a handler cleared in the meantime is skipped.
                            if (mHandler == null) return;
                            mHandler.onError(errCode, errMsg);

                        }
                    });
                }

                @Override
                public void onWarning(int warnCode, String warnMsg, Bundle bundle) {
                    super.onWarning(warnCode, warnMsg, bundle);
                    // Every warning reaches the handler, but only code 2105 also records a frozen
                    // point.
                    if (warnCode == 2105) postPointByFrozen(warnMsg);
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler == null) return;
                            mHandler.onWaring(warnCode, warnMsg);
                        }
                    });
                }

                @Override
                public void onSendFirstLocalAudioFrame() {
                    super.onSendFirstLocalAudioFrame();
                    // Audio and video first frames both record publish success with the current
                    // localStreamType, not with the frame's own stream type.
                    postPointByPublishSuccess(localStreamType);

                }

                @Override
                public void onSendFirstLocalVideoFrame(int streamType) {
                    super.onSendFirstLocalVideoFrame(streamType);
                    postPointByPublishSuccess(localStreamType);
                }

                @Override
                public void onEnterRoom(final long result) {
                    super.onEnterRoom(result);

                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler == null) return;
                            // A positive result counts as success and the handler gets code 1. A
                            // result of zero or below is reported as a failure and passed through
                            // as the code.
                            if (result > 0){
                                postPointByJoinSuccess(result);
                                mHandler.onJoin(true,1);
                            }else {
                                postPointByJoinFail(result,"进房失败");
                                mHandler.onJoin(false,result);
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
                            if (mHandler == null) return;
                            mHandler.onLeave();
                        }
                    });
                }

                @Override
                public void onSwitchRole(final int errCode, final String errMsg) {
                    super.onSwitchRole(errCode, errMsg);
                    // The point value comes from userRole as setRole last set it, 1 for anchor and
                    // 2 for audience, whatever errCode says.
                    if (userRole.equals(ROLE_ANCHOR)){
                        postPointByOnRoleChanged(1);
                    }else {
                        postPointByOnRoleChanged(2);
                    }
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler == null) return;
                            mHandler.onClientRoleChanged(errCode, errMsg);
                        }
                    });
                }

                @Override
                public void onRemoteUserEnterRoom(final String userId) {
                    super.onRemoteUserEnterRoom(userId);
                    // Remote joins and leaves record a point with the user id before the handler
                    // is notified.
                    postPointByOnUserJoined(userId);
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler == null) return;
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
                            if (mHandler == null) return;
                            mHandler.onUserOffline(userId);

                        }
                    });
                }

                @Override
                public void onUserVideoAvailable(final String userId, final boolean available) {
                    super.onUserVideoAvailable(userId, available);
                    // The availability flag is recorded as 1 or 0. The same pattern holds for
                    // sub-stream and audio availability below.
                    postPointByOnRemoteVideoStateChanged(userId, (available ? 1 : 0));
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler == null) return;
                            mHandler.onUserVideoAvailable(userId, available);
                        }
                    });
                }

                @Override
                public void onUserSubStreamAvailable(final String userId, final boolean available) {
                    super.onUserSubStreamAvailable(userId, available);
                    postPointByOnRemoteSubVideoStateChanged(userId, (available ? 1 : 0));
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler == null) return;
                            mHandler.onUserSubStreamAvailable(userId, available);
                        }
                    });

                }

                @Override
                public void onUserAudioAvailable(final String userId, final boolean available) {
                    super.onUserAudioAvailable(userId, available);
                    postPointByOnRemoteAudioStateChanged(userId, (available ? 1 : 0));
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler == null) return;
                            mHandler.onUserAudioAvailable(userId, available);
                        }
                    });
                }

                @Override
                public void onFirstVideoFrame(final String userId, final int streamType, final int width, final int height) {
                    super.onFirstVideoFrame(userId, streamType, width, height);
                    postPointByPlay(userId, streamType);
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler == null) return;
                            mHandler.onFirstVideoFrame(userId, streamType, width, height);
                        }
                    });
                }

                @Override
                public void onStatistics(final TRTCStatistics trtcStatistics) {
                    super.onStatistics(trtcStatistics);
                    // The TRTCStatistics object is copied into a new GslStatistics inside the
                    // runnable, so the conversion runs on the listener thread.
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler == null) return;
                            GslStatistics statistics = new GslStatistics();
                            statistics.appCpu = trtcStatistics.appCpu;
                            statistics.downLoss = trtcStatistics.downLoss;
                            statistics.receiveBytes = trtcStatistics.receiveBytes;
                            statistics.rtt = trtcStatistics.rtt;
                            statistics.sendBytes = trtcStatistics.sendBytes;
                            statistics.systemCpu = trtcStatistics.systemCpu;
                            statistics.upLoss = trtcStatistics.upLoss;
                            statistics.localArray = new ArrayList<>();
                            statistics.remoteArray = new ArrayList<>();
                            // Each local and remote entry is copied field by field into its Gsl
                            // counterpart in the original order. Remote entries also carry
                            // finalLoss.
                            for (int i = 0; i < trtcStatistics.localArray.size(); i++) {
                                TRTCStatistics.TRTCLocalStatistics localStatistics = trtcStatistics.localArray.get(i);
                                GslStatistics.GslLocalStatistics gslLocalStatistics = new GslStatistics.GslLocalStatistics();
                                gslLocalStatistics.audioBitrate = localStatistics.audioBitrate;
                                gslLocalStatistics.audioSampleRate = localStatistics.audioSampleRate;
                                gslLocalStatistics.frameRate = localStatistics.frameRate;
                                gslLocalStatistics.height = localStatistics.height;
                                gslLocalStatistics.streamType = localStatistics.streamType;
                                gslLocalStatistics.videoBitrate = localStatistics.videoBitrate;
                                gslLocalStatistics.width = localStatistics.width;
                                statistics.localArray.add(gslLocalStatistics);
                            }

                            for (int i = 0; i < trtcStatistics.remoteArray.size(); i++) {
                                TRTCStatistics.TRTCRemoteStatistics remoteStatistics = trtcStatistics.remoteArray.get(i);
                                GslStatistics.GslRemoteStatistics gslRemoteStatistics = new GslStatistics.GslRemoteStatistics();
                                gslRemoteStatistics.audioBitrate = remoteStatistics.audioBitrate;
                                gslRemoteStatistics.audioSampleRate = remoteStatistics.audioSampleRate;
                                gslRemoteStatistics.frameRate = remoteStatistics.frameRate;
                                gslRemoteStatistics.height = remoteStatistics.height;
                                gslRemoteStatistics.streamType = remoteStatistics.streamType;
                                gslRemoteStatistics.videoBitrate = remoteStatistics.videoBitrate;
                                gslRemoteStatistics.width = remoteStatistics.width;
                                gslRemoteStatistics.finalLoss = remoteStatistics.finalLoss;
                                statistics.remoteArray.add(gslRemoteStatistics);
                            }
                            mHandler.onStatistics(statistics);
                        }
                    });

                }

                @Override
                public void onConnectionLost() {
                    super.onConnectionLost();
                    // A point is recorded with DISCONNECTED, while the handler receives
                    // LIVE_CONNECTION_STATE_FAILED.
                    postPointByOnConnectionStateChanged(GslLiveConnectionStateType.LIVE_CONNECTION_STATE_DISCONNECTED.value());
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler == null) return;
                            mHandler.onConnectionStateChanged(GslLiveConnectionStateType.LIVE_CONNECTION_STATE_FAILED);
                        }
                    });
                }

                @Override
                public void onTryToReconnect() {
                    super.onTryToReconnect();
                    postPointByOnConnectionStateChanged(GslLiveConnectionStateType.LIVE_CONNECTION_STATE_RECONNECTING.value());
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler == null) return;
                            mHandler.onConnectionStateChanged(GslLiveConnectionStateType.LIVE_CONNECTION_STATE_RECONNECTING);
                        }
                    });
                }

                @Override
                public void onConnectionRecovery() {
                    super.onConnectionRecovery();
                    postPointByOnConnectionStateChanged(GslLiveConnectionStateType.LIVE_CONNECTION_STATE_CONNECTED.value());
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler == null) return;
                            mHandler.onConnectionStateChanged(GslLiveConnectionStateType.LIVE_CONNECTION_STATE_CONNECTED);
                        }
                    });
                }

                @Override
                public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> list, int totalVolume) {
                    super.onUserVoiceVolume(list, totalVolume);
                    // Volumes are copied before posting, so the runnable works on its own list
                    // rather than the SDK's.
                    final List<GslVolumeInfo> gslVolumeInfoList = new ArrayList<>();
                    for (TRTCCloudDef.TRTCVolumeInfo volumeInfo : list) {
                        GslVolumeInfo gslVolumeInfo = new GslVolumeInfo();
                        gslVolumeInfo.userId = volumeInfo.userId;
                        gslVolumeInfo.volume = volumeInfo.volume;
                        gslVolumeInfoList.add(gslVolumeInfo);
                    }
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler == null) return;
                            mHandler.onUserVoiceVolume(gslVolumeInfoList);
                        }
                    });
                }

                @Override
                public void onNetworkQuality(final TRTCCloudDef.TRTCQuality trtcLocalQuality, ArrayList<TRTCCloudDef.TRTCQuality> list) {
                    super.onNetworkQuality(trtcLocalQuality, list);
                    // The local and remote qualities are copied into GslLiveNetQuality objects
                    // before the hand-off to the listener thread.
                    final GslLiveNetQuality local = new GslLiveNetQuality();
                    local.setUserId(trtcLocalQuality.userId);
                    local.setQuality(trtcLocalQuality.quality);
                    final List<GslLiveNetQuality> remoteList = new ArrayList<>();
                    for (TRTCCloudDef.TRTCQuality trtcRemoteQuality : list) {
                        GslLiveNetQuality remote = new GslLiveNetQuality();
                        remote.setQuality(trtcRemoteQuality.quality);
                        remote.setUserId(trtcRemoteQuality.userId);
                        remoteList.add(remote);
                    }
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler == null) return;
                            mHandler.onNetworkQuality(local, remoteList);
                        }
                    });
                    // 将本地网络质量归并为 0~3 四档用于埋点
                    int tempQuality = 0;
                    // Quality 1 maps to 1, 2 and 3 map to 2, and 4 to 6 map to 3. Any other value,
                    // 0 included, falls to 0. For example, a local quality of 5 becomes bucket 3.
                    switch (trtcLocalQuality.quality) {
                        case 1:
                            tempQuality = 1;
                            break;
                        case 2:
                        case 3:
                            tempQuality = 2;
                            break;
                        case 4:
                        case 5:
                        case 6:
                            tempQuality = 3;
                            break;
                    }
                    // A point is recorded only when the bucket changes. Starting from 0, reports
                    // of 3 then 2 give one point (0, 2) and then nothing, because 2 maps to the
                    // same bucket.
                    if (tempQuality != currentNetworkQuality) {
                        postPointByOnLocalNetworkQualityChange(currentNetworkQuality, tempQuality);
                        currentNetworkQuality = tempQuality;
                    }
                }
            });

        }
        if (mClient != null) mClient.setAudioFrameListener(new TRTCCloudListener.TRTCAudioFrameListener() {
            @Override
            public void onCapturedRawAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {

            }

            @Override
            public void onLocalProcessedAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {

            }

            @Override
            public void onRemoteUserAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame, String s) {

            }

            @Override
            public void onMixedAllAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {

            }

            @Override
            public void onMixedPlayAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {

            }
        });

    }

    /**
     * 注册直播事件处理
     *
     * @param handler
     */
    @Override
    public void registerEventHandler(IGslLiveEngineEventHandler handler) {
        // Replaces any earlier handler. Passing null turns off forwarding, because each runnable
        // checks for null.
        this.mHandler = handler;
    }

    @Override
    public void setNetworkConfiguration(GslLiveNetworkConfiguration networkConfiguration) {
        if(mClient!=null){
            TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();
            // The preference is set only for SMOOTH (1) and CLEAR (2). Any other QoS mode leaves
            // the parameter's default preference. networkConfiguration must not be null once
            // mClient exists.
            qosParam.controlMode = 1;
            switch (networkConfiguration.getQosMode()) {
                case SMOOTH:
                    qosParam.preference = 1;
                    break;
                case CLEAR:
                    qosParam.preference = 2;
                    break;
            }
            mClient.setNetworkQosParam(qosParam);
        }

    }

    /**
     * 进房
     *
     * @param trtcParam
     */
    @Override
    public void join(GslLiveJoinParam trtcParam) {

        // A null parameter is ignored. No point is recorded and no room is entered.
        if (trtcParam == null) return;
        setChannelId(trtcParam.roomId + "");
        TRTCCloudDef.TRTCParams param = new TRTCCloudDef.TRTCParams();
        // appId and roomId must be decimal integer strings, or parseInt throws
        // NumberFormatException before any point is recorded or enterRoom is called.
        param.sdkAppId = Integer.parseInt(trtcParam.appId);
        param.roomId = Integer.parseInt(trtcParam.roomId);
        param.userId = trtcParam.userId;
        param.userSig = trtcParam.userSig;
        // The entry role follows the last setRole call. The default is audience.
        param.role = ROLE_ANCHOR.equals(userRole) ? TRTCCloudDef.TRTCRoleAnchor : TRTCCloudDef.TRTCRoleAudience;

        // The join point is recorded even when mClient is null and no room is entered.
        postPointByJoin(userRole);

        if (mClient != null){
            // LIVE maps to the live scene and COMMUNICATION to the video call scene. A profile
            // that matches neither case enters no room.
            switch (mLiveType) {
                case LIVE_PROFILE_LIVE:
                    mClient.enterRoom(param, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
                    break;
                case LIVE_PROFILE_COMMUNICATION:
                    mClient.enterRoom(param, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
                    break;
            }
        }


    }

    /**
     * 离开房间
     */
    @Override
    public void leave() {
        // Clears the in-flight flag so that the next reqSynAPI cancels any leftovers instead of
        // keeping them.
        mIsReqSynAPI = false;
        postPointByOnlyEvent("leave");
        // Dropping the queued runnable and disposing the request ensures that no status sync fires
        // after leaving.
        if (mMuteHandler != null) mMuteHandler.removeCallbacksAndMessages(null);
        if (mDis != null && !mDis.isDisposed()) mDis.dispose();
        // The room exit result arrives later through onExitRoom, which calls handler.onLeave.
        if (mClient != null)  mClient.exitRoom();
    }

    /**
     * 设置远端视频View
     *
     * @param userId
     * @param view
     */
    @Override
    public void setupRemoteView(String userId, View view) {
        // Resets localStreamType to the big stream and caches the user under key 0. That undoes
        // any earlier small-stream choice for later cache pops.
        postPointBySetupRemoteVideoView(userId);
        localStreamType = 0;
        pushCacheStack(userId, localStreamType, null);
        // The view must be a GslTrtcLiveview, such as one from newLiveviewInstance, or the cast
        // throws ClassCastException.
        if (mClient != null) mClient.startRemoteView(userId, (GslTrtcLiveview) view);
    }

    /**
     * 关闭远端View显示
     *
     * @param userId
     */
    @Override
    public void stopRemoteView(String userId) {
        postPointByStopRemoteView(userId);
        // The pop uses the current localStreamType, so it matches the key pushed by the latest
        // setupRemoteView or setupRemoteVideoStreamType call.
        popCacheStack(userId, localStreamType);
        if (mClient != null) mClient.stopRemoteView(userId);
    }

    @Override
    public void stopAllRemoteView() {
        postPointByStopAllRemoteView();
        // Clears every cached entry together with the SDK views.
        popAllCacheStack();
        if (mClient != null) mClient.stopAllRemoteView();
    }

    /**
     * 设置远端流辅流View
     *
     * @param userId
     * @param view
     */
    @Override
    public void setupRemoteSubStreamView(String userId, View view) {
        postPointBySetupRemoteSubStreamView(userId);
        // Sub-stream views are cached under the SDK's sub stream constant, separate from the big
        // and small keys.
        pushCacheStack(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB,null);
        if (mClient != null) mClient.startRemoteSubStreamView(userId, (GslTrtcLiveview) view);
    }

    /**
     * 关闭远端辅流view
     *
     * @param userId
     */
    @Override
    public void stopRemoteSubStreamView(String userId) {
        postPointByStopRemoteSubStreamView(userId);
        popCacheStack(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
        if (mClient != null) mClient.stopRemoteSubStreamView(userId);
    }

    /**
     * 设置用户角色
     *
     * @param role
     */
    @Override
    public void setRole(GslLiveRoleType role) {

        // userRole is updated even when mClient is null, so a later join still enters with the
        // chosen role.
        switch (role) {
            case LIVE_ROLE_AUDIENCE:
                userRole = ROLE_AUDIENCE;
                if (mClient != null) mClient.switchRole(TRTCCloudDef.TRTCRoleAudience);
                break;
            case LIVE_ROLE_BROADCASTER:
                userRole = ROLE_ANCHOR;
                if (mClient != null) mClient.switchRole(TRTCCloudDef.TRTCRoleAnchor);
                break;
        }
        // The point records the role string after the switch. For a role matched by neither case,
        // the previous value is kept.
        postPointBySwitchRole(userRole);
    }

    @Override
    public void enableAudioVolumeEvaluation(int interval) {
        // The interval is passed unchanged to the SDK, which then calls onUserVoiceVolume at that
        // rate.
        if (mClient != null) mClient.enableAudioVolumeEvaluation(interval);
    }

    /**
     * 设置直播模式
     *
     * @param liveProfileType
     */
    @Override
    public void setLiveProfile(GslLiveProfileType liveProfileType) {
        // Only stored here. The profile takes effect at the next join.
        mLiveType = liveProfileType;
    }

    @Override
    public void setVideoEncoderConfiguration(GslVideoEncoderConfiguration configuration) {
        // Only records fps and bitrate, with zeros for the other two values. Nothing is applied to
        // the sub cloud.
        postPointBySetVideoEncoderConfiguration(configuration.fps, configuration.bitrate, 0, 0);
    }

    @Override
    public void setAudioEncoderConfiguration(GslAudioEncoderConfiguration configuration) {
        postPointByOnlyEvent("setAudioEncoderConfiguration");
    }

    @Override
    public void startPreview(boolean isFront, View view) {
        // Only records a point. The preview view is not used.
        postPointByOnlyEvent("startPreview");
    }

    @Override
    public void stopPreview() {
        postPointByOnlyEvent("stopPreview");
    }

    @Override
    public void muteLocalVideoStream(boolean isMute) {
        GslSDKLog.d(TAG + "  # muteLocalVideoStream #isMute:"+isMute);
        // A mute stores 2 and an unmute stores 1. The value is read when the debounced sync fires,
        // not now.
        mVideoStatus = isMute ? 2 : 1 ;
        // Starts or extends the two-second window before the status sync request.
        reqSynAPI();
        // Only an unmute arms the delayed publish-fail point, keyed by the current stream type and
        // role.
        if (!isMute) postPointByPublishFailDelay(localStreamType, userRole);
        postPointByMuteLocalVideoStream(isMute);
        // The local flag and the points are recorded even when the sub cloud is missing. Only the
        // SDK call is guarded.
        if (mClient != null) mClient.muteLocalVideo(isMute);
    }

    @Override
    public void muteLocalAudioStream(boolean isMute) {
        GslSDKLog.d(TAG + "  # muteLocalAudioStream #isMute:"+isMute);
        mAudioStatus = isMute ? 2 : 1 ;
        reqSynAPI();
        if (!isMute) postPointByPublishFailDelay(localStreamType, userRole);
        postPointByMuteLocalAudioStream(isMute);
        if (mClient != null) mClient.muteLocalAudio(isMute);
    }

    @Override
    public void enableLocalAudio(boolean isEnable) {
        // Only records a point. This method and enableLocalVideo do not call the sub cloud.
        postPointByEnableLocalAudio(isEnable);
    }

    @Override
    public void enableLocalVideo(boolean isEnable, View view) {
        postPointByEnableLocalVideo(isEnable);
    }

    private void destroyClient(){
        // Does nothing once mClient is null, so calling it repeatedly is harmless.
        if(mClient != null && mainCloud!=null){
            // 通过反射调用 destroySubCloud 销毁子实例
            Class clazz = mainCloud.getClass();
            try {
                Method method = clazz.getDeclaredMethod("destroySubCloud", TRTCCloud.class);
                method.setAccessible(true);
                // destroySubCloud(TRTCCloud) is found by reflection on the runtime class of
                // mainCloud. Failures are printed and teardown continues.
                method.invoke(mainCloud,mClient);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // The listeners are detached and mClient is dropped whether or not the reflective call
            // succeeded. After this, every guarded call is a no-op.
            mClient.setListener(null);
            mClient.setAudioFrameListener(null);
            mClient = null;
        }
    }

    /**
     * 开始推流
     *
     * @param view
     */
    @Override
    public void publish(View view) {

        // Only records a point. This method and unPublish do not start or stop sending on the sub
        // cloud.
        postPointByPublish();
    }

    /**
     * 停止推流
     */
    @Override
    public void unPublish() {
        postPointByUnPublish();
    }

    /**
     * 返回本地视频View实例
     */
    @Override
    public View newLiveviewInstance(Context context) {
        // Returns the view type that the setup methods cast to.
        return new GslTrtcLiveview(context);
    }

    @Override
    public void setRemoteViewFillMode(String userId, GslLiveViewMode mode) {
        // The point is recorded before the null check. FILL and FIT map to the matching SDK render
        // modes, and any other mode changes nothing.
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
        // Same mapping as setRemoteViewFillMode, applied to the user's sub-stream view.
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
        // Applies the same FILL and FIT mapping to the local view of the sub cloud.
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
    public void muteRemoteAudio(String userId, boolean isMute) {
        postPointByMuteRemoteAudio(userId, isMute);
        // Both per-user mute methods record a point before the guarded SDK call.
        if (mClient != null) mClient.muteRemoteAudio(userId, isMute);
    }

    @Override
    public void muteRemoteVideo(String userId, boolean isMute) {
        postPointByMuteRemoteVideo(userId, isMute);
        // Stops receiving the user's video stream, while the audio mute above targets the user's
        // audio.
        if (mClient != null) mClient.muteRemoteVideoStream(userId, isMute);

    }

    @Override
    public void setupRemoteVideoStreamType(String userId, GSlLiveVideoStramType type) {
        if (mClient != null) {
            // BIG sets localStreamType to 0 and SMALL sets it to 1. Any other type leaves the SDK
            // setting and localStreamType as they were but still pushes to the cache.
            if (type == GSlLiveVideoStramType.VIDEO_STREAM_TYPE_BIG) {
                mClient.setRemoteVideoStreamType(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
                localStreamType = 0;
            } else if (type == GSlLiveVideoStramType.VIDEO_STREAM_TYPE_SMALL) {
                mClient.setRemoteVideoStreamType(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL);
                localStreamType = 1;
            }
            // The user is cached under the newly chosen type. With a null mClient, nothing is
            // pushed.
            pushCacheStack(userId, localStreamType,null);
        }
    }

    @Override
    public void muteAllRemoteVideoStream(boolean val) {
        postPointByMuteAllRemoteVideo(val);
        if (mClient != null) mClient.muteAllRemoteVideoStreams(val);
    }

    @Override
    public void muteAllRemoteAudioStream(boolean val) {
        postPointByMuteAllRemoteAudio(val);
        if (mClient != null) mClient.muteAllRemoteAudio(val);
    }

    @Override
    public void registerAudioFrameListener(GSLAudioFrameListener listener) {

    }

    @Override
    public void snapshotVideo(final GsLiveSnapshot videoSnapshot, final GsLiveSnapshotCallBack callBack) {
        if (mClient != null){
            int streamType = TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG;
            // Only BIG selects the big stream. SMALL and every other type snapshot the sub stream.
            if (videoSnapshot.streamType == GSlLiveVideoStramType.VIDEO_STREAM_TYPE_BIG) {
                streamType = TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG;
            } else {
                streamType = TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB;
            }
            postPointBySnapshotVideo(videoSnapshot.userId, streamType);
            // callBack must be non-null. It runs on the SDK's snapshot callback thread, not
            // through runOnListenerThread. With no sub cloud, it is never called.
            mClient.snapshotVideo(videoSnapshot.userId, streamType, new TRTCCloudListener.TRTCSnapshotListener() {
                @Override
                public void onSnapshotComplete(Bitmap bitmap) {
                    callBack.onSnapshotComplete(bitmap);
                }
            });
        }

    }

    @Override
    public IGslLiveDeviceManager getDeviceManager(Context context) {
        // This engine provides no device manager, so callers must handle null.
        return null;
    }

    public void setSubEngineIndex(int index){
        // Writes to the shared INSTANCE. For index 2 the engine type becomes "TRTC-SUB" + 2, which
        // is "TRTC-SUB2".
        GslBuriedPointExpress.INSTANCE.setEngineType(getEngineType()+index);
    }

    public static synchronized GslLiveSubEngineTrtcImpl getInstance(GslLiveInitParam initParam, int index)  {

        // A missing or destroyed slot gets a new engine built from initParam.context. Otherwise
        // the cached engine is returned and initParam is not read.
        if(instances.get(index) == null || instances.get(index).destroy ){
            GslLiveSubEngineTrtcImpl engine = new GslLiveSubEngineTrtcImpl(initParam.context);
            engine.setSubEngineIndex(index);
            instances.put(index,engine);
        }
        return instances.get(index);
    }
    private void reqSynAPI() {
        // When no request is in flight, the previous subscription and any queued runnable are
        // cancelled, so quick toggles collapse into one request. For example, muting video and
        // then audio within two seconds sends a single call with statuses 2 and 2.
        if (!mIsReqSynAPI) {
            if (mDis != null && !mDis.isDisposed()) mDis.dispose();
            if (mMuteHandler != null) mMuteHandler.removeCallbacksAndMessages(null);
        }

        // A no-argument Handler needs a Looper on the current thread, so the first call must come
        // from a Looper thread.
        if (mMuteHandler == null) mMuteHandler = new Handler();

        // Runs after 2000 ms and reads mVideoStatus and mAudioStatus at that moment, not at
        // scheduling time.
        mMuteHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Set before the global-info check, so a null GslGlobalInfo leaves it true and
                // later calls keep queued runnables alive.
                mIsReqSynAPI = true;
                GslGlobalInfo gslGlobalInfo = GslGlobalConfigurator.getInstance().getGlobalInfo();
                if (gslGlobalInfo == null) return;

                API.INSTANCE
                        .create(GslLiveAPI.class)
                        .synMediaStatus(gslGlobalInfo.appId,
                                gslGlobalInfo.requestId,
                                gslGlobalInfo.roomId,
                                gslGlobalInfo.parentRoomId,
                                mVideoStatus,
                                mAudioStatus,
                                gslGlobalInfo.userId,
                                gslGlobalInfo.token
                        ).subscribe(new SingleObserver<HashMap<String, Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Storing the subscription is what lets leave and reqSynAPI cancel this
                        // request.
                        mDis = d;
                    }

                    @Override
                    public void onSuccess(HashMap<String, Object> stringObjectHashMap) {
                        // Success and failure both clear the in-flight flag and dispose the
                        // subscription in the same way.
                        mIsReqSynAPI = false;
                        if (mDis != null && !mDis.isDisposed()) {
                            GslSDKLog.d("reqSynAPI: onSuccess mDis.dispose()");
                            mDis.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed sync is not retried here. The next mute change schedules a new
                        // request.
                        mIsReqSynAPI = false;
                        if (mDis != null && !mDis.isDisposed()) {
                            GslSDKLog.d("reqSynAPI: onSuccess mDis.dispose()");
                            mDis.dispose();
                        }
                    }
                });
            }
        }, 2000);
    }

    @Override
    public void destroy() {
        // Base teardown runs first, then the instance is marked for replacement in getInstance.
        super.destroy();
        destroy =true;
        // Releases the sub cloud before the remaining fields are reset to their defaults.
        destroyClient();
        userRole = ROLE_AUDIENCE;
        mLiveType = GslLiveProfileType.LIVE_PROFILE_LIVE;
        // Clearing the handler makes any runnable still queued return early.
        mHandler = null;
    }

    @Override
    public String getEngineType() {
        // The TRTC constant's name plus "-SUB" gives "TRTC-SUB". setSubEngineIndex appends the
        // index to this.
        return GslLiveEngineType.TRTC.name()+"-SUB";
    }

}
