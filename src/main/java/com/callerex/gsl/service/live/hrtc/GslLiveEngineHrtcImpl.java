/*
 * Adapts the SDK's live-engine interface to the HRTC real-time engine: one instance, reached
 * through getInstance, owns a single HRTCEngine and forwards role, encoder, join/leave, preview,
 * mute and remote-view calls to it. Engine events arrive in the mCallback handler. It maps HRTC
 * user ids back to app ids, turns states, network quality and statistics into the SDK's own types,
 * and hands them to the registered event handler through runOnListenerThread. Shared state
 * includes the app-id to HRTC-id map filled when remote users come online, the view maps used for
 * snapshots, the chosen remote stream type and the leaving flag that defers a join until the
 * previous leave completes. Most calls and events also post a tracking point through the base
 * engine, and destroy tears the engine down and clears the singleton.
 */
package com.callerex.gsl.service.live.hrtc;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.GsonUtils;
import com.callerex.gsl.NativeLib;
import com.callerex.gsl.common.config.GslGlobalConfigurator;
import com.callerex.gsl.common.util.GslSDKLog;
import com.callerex.gsl.common.utils.GsonKt;
import com.callerex.gsl.manager.live.GslLiveManager;
import com.callerex.gsl.manager.live.GslLiveNetQuality;
import com.callerex.gsl.manager.live.entity.GslVolumeInfo;
import com.callerex.gsl.manager.room.beans.StuttersReportConfig;
import com.callerex.gsl.service.live.GslLiveBaseEngine;
import com.callerex.gsl.service.live.entity.GsLiveSnapshot;
import com.callerex.gsl.service.live.entity.GslAudioEncoderConfiguration;
import com.callerex.gsl.service.live.entity.GslAudioStatisticsHRTCLog;
import com.callerex.gsl.service.live.entity.GslLiveInitParam;
import com.callerex.gsl.service.live.entity.GslLiveJoinParam;
import com.callerex.gsl.service.live.entity.GslLiveNetworkConfiguration;
import com.callerex.gsl.service.live.entity.GslStatistics;
import com.callerex.gsl.service.live.entity.GslVideoEncoderConfiguration;
import com.callerex.gsl.service.live.entity.GslVideoStatisticsHRTCLog;
import com.callerex.gsl.service.live.enums.GSlLiveVideoStramType;
import com.callerex.gsl.service.live.enums.GslLiveConnectionStateType;
import com.callerex.gsl.service.live.enums.GslLiveEngineType;
import com.callerex.gsl.service.live.enums.GslLiveProfileType;
import com.callerex.gsl.service.live.enums.GslLiveRoleType;
import com.callerex.gsl.service.live.enums.GslLiveViewMode;
import com.callerex.gsl.service.live.enums.GslVideoResolutionMode;
import com.callerex.gsl.service.live.interfaces.GSLAudioFrameListener;
import com.callerex.gsl.service.live.interfaces.GsLiveSnapshotCallBack;
import com.callerex.gsl.service.live.interfaces.IGslLiveDeviceManager;
import com.callerex.gsl.service.live.interfaces.IGslLiveEngineEventHandler;
import com.callerex.gsl.utils.StuckReportUtil;
import com.huawei.rtc.HRTCEngine;
import com.huawei.rtc.IHRTCEngineEventHandler;
import com.huawei.rtc.internal.HRTCEngineImpl;
import com.huawei.rtc.models.HRTCEngineConfig;
import com.huawei.rtc.models.HRTCJoinParam;
import com.huawei.rtc.models.HRTCLocalAudioStats;
import com.huawei.rtc.models.HRTCLocalVideoStats;
import com.huawei.rtc.models.HRTCQualityInfo;
import com.huawei.rtc.models.HRTCRemoteAudioStats;
import com.huawei.rtc.models.HRTCRemoteVideoStats;
import com.huawei.rtc.models.HRTCStatsInfo;
import com.huawei.rtc.models.HRTCUserInfo;
import com.huawei.rtc.models.HRTCVideoEncParam;
import com.huawei.rtc.models.HRTCVolumeInfo;
import com.huawei.rtc.utils.HRTCEnums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * Holds the engine, the role, the pending join and the view bookkeeping for the HRTC backend. Its
 * only constructor is private, so callers must go through getInstance(params), which creates the
 * engine once per lifetime of the singleton.
 */
public class GslLiveEngineHrtcImpl extends GslLiveBaseEngine {

    /**
     * Stored in userRole. join and onJoinRoomSuccess compare against it to choose the HRTC player
     * role and to decide that no preview is needed.
     */
    private final String ROLE_AUDIENCE = "audience";

    /**
     * Stored in userRole by setRole for broadcasters. It makes join request the HRTC joiner role
     * and makes onJoinRoomSuccess start the local preview.
     */
    private final String ROLE_ANCHOR = "anchor";

    /**
     * App user id to the container passed to setupRemoteView. snapshotVideo reads it to find the
     * on-screen area of a main stream.
     */
    Map<String, View> remoteLiveViews = new HashMap<>();

    /**
     * App user id to the container passed to setupRemoteSubStreamView. snapshotVideo reads it when
     * a snapshot of the auxiliary (sub) stream is requested.
     */
    Map<String, View> remoteSubLiveviews = new HashMap<>();

    private Context mContext;

    /**
     * Created in the constructor and set to null by destroy. Most methods check it for null, so
     * calls made after destroy are ignored rather than forwarded.
     */
    private HRTCEngine mHwRtcEngine;

    /**
     * Starts as audience and is reset to audience by destroy. setRole can change it before or
     * after joining, and join reads it to pick the HRTC role sent with the join request.
     */
    private String userRole = ROLE_AUDIENCE;

    private IGslLiveEngineEventHandler mHandler;

    /**
     * Singleton slot that the synchronized getInstance methods fill. destroy clears it so the next
     * getInstance(params) builds a new engine.
     */
    private static GslLiveEngineHrtcImpl instance;

    private boolean isJoined = false;

    /**
     * True from leave() until onLeaveRoom arrives. While it is set, join only remembers its
     * parameters instead of joining.
     */
    private boolean isLeaveing = false;

    /**
     * Join request deferred because it arrived while a leave was in progress. onLeaveRoom replays
     * it and clears it; a second deferred join replaces the first.
     */
    GslLiveJoinParam joinParam;

    /**
     * Remote video stream choice shared by all users: 0 for the big stream and 1 for the small
     * one, set by setupRemoteVideoStreamType. setupRemoteView uses it to pick FHD or LD rendering,
     * and it is the key given to the cache stack and the play point. The auxiliary stream uses the
     * fixed key 2 instead.
     */
    private int localStreamType = 0;

    /**
     * Own user id copied from the last join. Remote online/offline events for this id are not
     * reported, and dealUpStuck only looks at this user's uplink entry.
     */
    private String mUserId = "";

    /**
     * Static flag that muteRemoteVideo flips on every call, whatever mute value it is given.
     */
    static boolean isMute;

    /**
     * Last container passed to startPreview with a non-null view. Later calls with a null view,
     * such as the ones made after joining or a role change, render into this container again.
     */
    View preView;

    /**
     * Records that switchCamera has already been called, so repeated previews that ask for the
     * back camera do not toggle it back to the front.
     */
    private boolean isBackCamera = false;

    /**
     * Created on each successful join, but only when an audio frame listener is registered. leave
     * and destroy call reset on it.
     */
    private NativeLib nativeLib;

    /**
     * Set by registerAudioFrameListener and handed to the native library when a join succeeds.
     */
    private GSLAudioFrameListener gslAudioFrameListener;

    /**
     * Last network quality level reported as a point. onVideoStatsNotify compares it with the new
     * level so that a point is posted only when the level changes.
     */
    private int currentNetworkQuality = 0;

    /**
     * Converts uplink and downlink stutter values into reports. It needs a config that
     * onNetworkQualityNotify fetches on demand.
     */
    private StuckReportUtil mStuckReportUtil;

    private List<GslLiveEngineHrtcView> hrtcViewsList = new ArrayList<>();

    /**
     * Builds and configures the HRTC engine. The null check always passes for a new object.
     * mCallback is already assigned at this point, even though it is declared further down,
     * because field initializers run before the constructor body.
     */
    private GslLiveEngineHrtcImpl(GslLiveInitParam param) {
        super(param.context);
        mContext = param.context;
        if(mHwRtcEngine == null){
            HRTCEngineConfig config = new HRTCEngineConfig();
            config.setContext(param.context);
            config.setAppId(param.appId);
            config.setDomain(param.sdkServerAdd);
            config.setCountryCode("CN");
            // Engine logs go to an hrtcLog folder under the app's private files directory, at
            // debug level.
            config.setLogPath(mContext.getFilesDir().getAbsolutePath() + "/hrtcLog");
            config.setLogLevel(HRTCEngineConfig.HRTCLogLevel.HRTC_LOG_LEVEL_DEBUG);
            config.setLogEnable(true);
            // Registers mCallback as the engine's single event handler, so every HRTC event in
            // this class enters through it.
            mHwRtcEngine = HRTCEngine.create(config,mCallback);
            // Turns statistics on; onVideoStatsNotify and onAudioStatsNotify depend on these
            // reports.
            mHwRtcEngine.enableStats(true);
            GslSDKLog.d("HRTC版本号："+ HRTCEngine.getVersion());
            mHwRtcEngine.setVideoEncodeResolutionMode(HRTCEnums.HRTCVideoEncodeResolutionMode.HRTC_VIDEO_ENCODE_RESOLUTION_MODE_CONST_RATIO);
        }
        // Created without a config; onNetworkQualityNotify requests one the first time it is
        // needed.
        mStuckReportUtil = new StuckReportUtil();
    }

    @Override
    public void registerEventHandler(IGslLiveEngineEventHandler mHandler) {
        this.mHandler = mHandler;
    }

    @Override
    public void registerAudioFrameListener(GSLAudioFrameListener gslAudioFrameListener) {

        GslSDKLog.d("registAudioProcessObserver");
        this.gslAudioFrameListener = gslAudioFrameListener;
        postPointByRegisterAudioFrameListener();
    }

    @Override
    public void setLiveProfile(GslLiveProfileType profileType) {

    }

    @Override
    public void setRole(GslLiveRoleType roleType) {
        switch (roleType) {
            case LIVE_ROLE_BROADCASTER:
                userRole = ROLE_ANCHOR;
                if (mHwRtcEngine != null) {
                    mHwRtcEngine.muteLocalAudio(false);
                    int result = mHwRtcEngine.changeUserRole(HRTCUserInfo.HRTCRoleType.HRTC_ROLE_TYPE_JOINER, null, 0L);
                    GslSDKLog.d("HRTC-切换主播角色：" + result);
                }
                break;
            case LIVE_ROLE_AUDIENCE:
                userRole = ROLE_AUDIENCE;
                if (mHwRtcEngine != null) {
                    int result = mHwRtcEngine.changeUserRole(HRTCUserInfo.HRTCRoleType.HRTC_ROLE_TYPE_PLAYER, null, 0L);
                    GslSDKLog.d("HRTC-切换观众角色：" + result);
                }
                break;
            default:
                break;
        }
        postPointBySwitchRole(userRole);
    }

    @Override
    public void enableAudioVolumeEvaluation(int interval) {

        if (mHwRtcEngine != null) {
            mHwRtcEngine.enableUserVolumeNotify(interval);
        }
    }

    /**
     * Converts one engine volume report into GslVolumeInfo items and delivers them on the listener
     * thread. Each HRTC id is reduced to the app id, and the volume is rescaled as volume * 2 +
     * 20, so an engine volume of 30 becomes 80 and 0 becomes 20. When no handler is registered,
     * nothing is built.
     */
    public void onUserVolumeStats(List<HRTCVolumeInfo> list) {
        if (mHandler != null) {
            List<GslVolumeInfo> gslVolumeInfoList = new ArrayList<>();
            for (HRTCVolumeInfo volumeInfo : list) {
                GslVolumeInfo gslVolumeInfo = new GslVolumeInfo();
                gslVolumeInfo.userId = getRemoteUserId(volumeInfo.getUserId());
                gslVolumeInfo.volume = volumeInfo.getVolume() * 2 + 20;
                Log.e("11","main onUserVolumeStats: "+gslVolumeInfo.userId+"volume:"+gslVolumeInfo.volume);
                gslVolumeInfoList.add(gslVolumeInfo);
            }
            // The list is fully built on the engine's callback thread before being handed over, so
            // the listener thread only reads it.
            runOnListenerThread(new Runnable() {
                @Override
                public void run() {
                    if (mHandler != null) {
                        mHandler.onUserVoiceVolume(gslVolumeInfoList);
                    }
                }
            });
        }
    }

    @Override
    public void setVideoEncoderConfiguration(GslVideoEncoderConfiguration configuration) {

        if (mHwRtcEngine != null) {
            // HRTCVideoEncParam 以HRTC_STREAM_TYPE_SD为基准
            HRTCVideoEncParam param = new HRTCVideoEncParam(HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_SD);
            // Maps each resolution enum to a fixed width/height and an HRTC stream tier (LD, SD,
            // HD or FHD). Some enum values reuse a neighbour's size; for example
            // VIDEO_RESOLUTION_160_160 is sent as 160x120 SD, and VIDEO_RESOLUTION_270_270 as
            // 320x240 HD.
            switch (configuration.resolution) {
                case VIDEO_RESOLUTION_120_120:
                    param.setWidth(120);
                    param.setHeight(90);
                    param.setStreamType(HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_LD);
                    break;
                case VIDEO_RESOLUTION_160_90:
                    param.setWidth(160);
                    param.setHeight(90);
                    param.setStreamType(HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_LD);
                    break;
                case VIDEO_RESOLUTION_160_120:
                    param.setWidth(160);
                    param.setHeight(120);
                    param.setStreamType(HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_SD);
                    break;
                case VIDEO_RESOLUTION_160_160:
                    param.setWidth(160);
                    param.setHeight(120);
                    param.setStreamType(HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_SD);
                    break;
                case VIDEO_RESOLUTION_240_180:
                    param.setWidth(240);
                    param.setHeight(180);
                    param.setStreamType(HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_SD);
                    break;
                case VIDEO_RESOLUTION_256_144:
                    param.setWidth(240);
                    param.setHeight(180);
                    param.setStreamType(HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_SD);
                    break;
                case VIDEO_RESOLUTION_280_210:
                    param.setWidth(320);
                    param.setHeight(180);
                    param.setStreamType(HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_SD);
                    break;
                case VIDEO_RESOLUTION_320_180:
                    param.setWidth(320);
                    param.setHeight(180);
                    param.setStreamType(HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_SD);
                    break;
                case VIDEO_RESOLUTION_320_240:
                    param.setWidth(320);
                    param.setHeight(240);
                    param.setStreamType(HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_HD);
                    break;
                case VIDEO_RESOLUTION_270_270:
                    param.setWidth(320);
                    param.setHeight(240);
                    param.setStreamType(HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_HD);
                    break;
                case VIDEO_RESOLUTION_400_300:
                    param.setWidth(400);
                    param.setHeight(300);
                    param.setStreamType(HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_HD);
                    break;
                case VIDEO_RESOLUTION_480_270:
                    param.setWidth(480);
                    param.setHeight(270);
                    param.setStreamType(HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_HD);
                    break;
                case VIDEO_RESOLUTION_480_360:
                    param.setWidth(480);
                    param.setHeight(360);
                    param.setStreamType(HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_HD);
                    break;
                case VIDEO_RESOLUTION_480_480:
                    param.setWidth(480);
                    param.setHeight(360);
                    param.setStreamType(HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_HD);
                    break;
                case VIDEO_RESOLUTION_640_360:
                    param.setWidth(640);
                    param.setHeight(360);
                    param.setStreamType(HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_HD);
                    break;
                case VIDEO_RESOLUTION_640_480:
                    param.setWidth(640);
                    param.setHeight(480);
                    param.setStreamType(HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_FHD);
                    break;
                case VIDEO_RESOLUTION_960_540:
                    param.setWidth(960);
                    param.setHeight(540);
                    param.setStreamType(HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_FHD);
                    break;
                case VIDEO_RESOLUTION_960_720:
                    param.setWidth(960);
                    param.setHeight(720);
                    param.setStreamType(HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_FHD);
                    break;
                case VIDEO_RESOLUTION_1280_720:
                    param.setWidth(1280);
                    param.setHeight(720);
                    param.setStreamType(HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_FHD);
                    break;
                // Any other resolution is sent as 120x90 on the HD tier.
                default:
                    param.setWidth(120);
                    param.setHeight(90);
                    param.setStreamType(HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_HD);
                    break;
            }
            // Frame rate and bitrate are passed through unchanged; only the size comes from the
            // mapping above.
            param.setFrameRate(configuration.fps);
            param.setBitrate(configuration.bitrate);
            // Leaves the engine's own resolution adjustment on.
            param.setDisableAdjustRes(false);
            ArrayList<HRTCVideoEncParam> hrtcVideoEncParamList = new ArrayList<>();
            hrtcVideoEncParamList.add(param);
            // The engine receives a one-element list, so only this single stream configuration is
            // set.
            mHwRtcEngine.setVideoEncoderConfig(4096, hrtcVideoEncParamList);

            // Only landscape and portrait change the layout direction; any other mode leaves the
            // previously set direction in place.
            if (configuration.resolutionMode == GslVideoResolutionMode.VIDEO_RESOLUTION_LANDSCAPE) {
                Log.e("11","setVideoEncoderConfiguration: "+HRTCEnums.HRTCOrientationMode.HRTC_ORIENTATION_MODE_SENSOR_LANDSCAPE);
                mHwRtcEngine.setLayoutDirect(HRTCEnums.HRTCOrientationMode.HRTC_ORIENTATION_MODE_SENSOR_LANDSCAPE);
            } else if (configuration.resolutionMode == GslVideoResolutionMode.VIDEO_RESOLUTION_PORTRAIT) {
                Log.e("11","setVideoEncoderConfiguration: "+GslVideoResolutionMode.VIDEO_RESOLUTION_PORTRAIT);
                mHwRtcEngine.setLayoutDirect(HRTCEnums.HRTCOrientationMode.HRTC_ORIENTATION_MODE_PORTRAIT);
            }
            // Unrecognized mirror modes leave the encoder mirror setting unchanged.
            switch (configuration.mirrorModeType) {
                case LIVE_VIDEO_MIRROR_MODE_AUTO:
                    mHwRtcEngine.setVideoEncoderMirror(HRTCEnums.HRTCVideoMirrorType.HRTC_VIDEO_MIRROR_TYPE_AUTO);
                    break;
                case LIVE_VIDEO_MIRROR_MODE_DISABLED:
                    mHwRtcEngine.setVideoEncoderMirror(HRTCEnums.HRTCVideoMirrorType.HRTC_VIDEO_MIRROR_TYPE_DISABLE);
                    break;
                case LIVE_VIDEO_MIRROR_MODE_ENABLED:
                    mHwRtcEngine.setVideoEncoderMirror(HRTCEnums.HRTCVideoMirrorType.HRTC_VIDEO_MIRROR_TYPE_ENABLE);
                    break;
                default:
                    break;
            }
            Log.e("1111", "setVideoEncoderConfiguration bitrate: " + param.getBitrate()
                    + "type:" + param.getStreamType()
                    + "width:" + param.getWidth()
                    + "height:" + param.getHeight()
                    + "framerate:" + param.getFrameRate());
            // The point records the mapped width and height, so a 160_160 request is reported as
            // 160x120.
            postPointBySetVideoEncoderConfiguration(configuration.bitrate,configuration.fps,param.getWidth(),param.getHeight());
        }
    }

    @Override
    public void setAudioEncoderConfiguration(GslAudioEncoderConfiguration configuration) {
        postPointByOnlyEvent("setAudioEncoderConfiguration");
    }

    @Override
    public void setNetworkConfiguration(GslLiveNetworkConfiguration networkConfig) {

    }

    @Override
    public void join(GslLiveJoinParam joinParam) {
        if (null == joinParam) {
            return;
        }
        if (isLeaveing) {
            this.joinParam = joinParam;
            return;
        } else {
            // The room id is also handed to the base engine as the channel id, as a string.
            setChannelId("" + joinParam.roomId);
        }
        // Kept so callbacks can recognise this user's own entries and skip them.
        mUserId = joinParam.userId;
        HRTCJoinParam hrtcParam = new HRTCJoinParam();
        hrtcParam.setUserId(joinParam.userId);
        // The display name comes from the global configurator, not from the join parameter.
        hrtcParam.setUserName(GslGlobalConfigurator.getInstance().getGlobalInfo().userName);
        // The token's expiry is sent as the HRTC ctime together with the token itself as the
        // authorization.
        hrtcParam.setCtime(joinParam.expire);
        hrtcParam.setAuthorization(joinParam.token);
        // The role is decided by the last setRole call: anchor joins as JOINER, anything else as
        // PLAYER.
        hrtcParam.setRole(ROLE_ANCHOR.equals(userRole) ? HRTCJoinParam.HRTCRoleType.HRTC_ROLE_TYPE_JOINER : HRTCJoinParam.HRTCRoleType.HRTC_ROLE_TYPE_PLAYER);
        hrtcParam.setRoomId(joinParam.roomId);
        hrtcParam.setScenario(0);
        // Both media types are subscribed automatically, so remote streams only need a view from
        // setupRemoteView to be shown.
        hrtcParam.setAutoSubscribeAudio(true);
        hrtcParam.setAutoSubscribeVideo(true);
        mHwRtcEngine.joinRoom(hrtcParam);
        postPointByJoin(userRole);
        GslSDKLog.d("进房参数：" + GsonUtils.toJson(hrtcParam));
    }

    @Override
    public void leave() {
        if (mHwRtcEngine != null) {
            isLeaveing = true;
            mHwRtcEngine.leaveRoom();
            postPointByOnlyEvent("leave");
            if (nativeLib != null)
                nativeLib.reset();
        }
    }

    @Override
    public void setLocalViewFillMode(GslLiveViewMode fillMode) {

    }

    @Override
    public void setupRemoteView(String uid, View viewContainer) {

        remoteLiveViews.put(uid,viewContainer);

        // Translates the app id into the full HRTC id saved at onRemoteUserOnline; before that
        // event the app id is used as is.
        String rtcRemoteUserId = getRtcRemoteUserId(uid);
        if (mHwRtcEngine != null) {
            SurfaceView surfaceView = (SurfaceView) ((ViewGroup) viewContainer).getChildAt(0);
            // The big-stream choice (0) renders as FHD and the small-stream choice (1) as LD.
            // Because localStreamType is shared, the last setupRemoteVideoStreamType call for any
            // user decides this.
            int resultState = localStreamType == 0 ?
                    mHwRtcEngine.startRemoteStreamView(rtcRemoteUserId, surfaceView, HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_FHD, false) :
                    mHwRtcEngine.startRemoteStreamView(rtcRemoteUserId, surfaceView, HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_LD, false);
            // The HIDDEN display mode and auto mirroring are applied only when the engine reports
            // success (0).
            if (resultState == 0) {
                mHwRtcEngine.updateRemoteRenderMode(rtcRemoteUserId, HRTCEnums.HRTCVideoDisplayMode.HRTC_VIDEO_DISPLAY_MODE_HIDDEN, HRTCEnums.HRTCVideoMirrorType.HRTC_VIDEO_MIRROR_TYPE_AUTO);
            }
        }

        // Recorded under the current stream type even when the engine call failed or the engine is
        // null.
        pushCacheStack(rtcRemoteUserId, localStreamType, null);
        postPointBySetupRemoteVideoView(rtcRemoteUserId);

    }

    @Override
    public void stopRemoteView(String uid) {
        String rtcRemoteUserId = getRtcRemoteUserId(uid);
        Log.e("111","HRTC stopRemoteView userId: "+rtcRemoteUserId);
        if (mHwRtcEngine != null) {
            mHwRtcEngine.stopRemoteStreamView(rtcRemoteUserId);
            popCacheStack(rtcRemoteUserId, localStreamType);
            postPointByStopRemoteView(rtcRemoteUserId);
        }
    }

    @Override
    public void stopAllRemoteView() {
        GslSDKLog.e("stopAllRemoteView 华为暂未实现");
    }

    @Override
    public void setRemoteViewFillMode(String uid, GslLiveViewMode fillMode) {

    }

    @Override
    public void setupRemoteVideoStreamType(String uid, GSlLiveVideoStramType streamType) {
        String rtcRemoteUserId = getRtcRemoteUserId(uid);
        if (mHwRtcEngine != null) {
            if (streamType == GSlLiveVideoStramType.VIDEO_STREAM_TYPE_BIG) {
                mHwRtcEngine.setRemoteVideoStreamType(rtcRemoteUserId, HRTCEnums.HRTCVideoStreamType.HRTC_VIDEO_STREAM_TYPE_BIG);
                localStreamType = 0;
            } else if (streamType == GSlLiveVideoStramType.VIDEO_STREAM_TYPE_SMALL) {
                mHwRtcEngine.setRemoteVideoStreamType(rtcRemoteUserId, HRTCEnums.HRTCVideoStreamType.HRTC_VIDEO_STREAM_TYPE_SMALL);
                localStreamType = 1;
            }
            pushCacheStack(rtcRemoteUserId, localStreamType, null);
        }
    }

    @Override
    public void setupRemoteSubStreamView(String uid, View viewContainer) {

        remoteSubLiveviews.put(uid,viewContainer);
        String rtcRemoteUserId = getRtcRemoteUserId(uid);
        SurfaceView surfaceView = (SurfaceView) ((ViewGroup) viewContainer).getChildAt(0);
        int resultState = mHwRtcEngine.startRemoteAuxiliaryStreamView(rtcRemoteUserId, surfaceView);

        if (resultState == 0) {
            mHwRtcEngine.updateRemoteAuxiliaryStreamRenderMode(rtcRemoteUserId, HRTCEnums.HRTCVideoDisplayMode.HRTC_VIDEO_DISPLAY_MODE_FIT, HRTCEnums.HRTCVideoMirrorType.HRTC_VIDEO_MIRROR_TYPE_AUTO);
        }
        pushCacheStack(rtcRemoteUserId, 2, null);
        postPointBySetupRemoteSubStreamView(rtcRemoteUserId);

    }

    @Override
    public void stopRemoteSubStreamView(String uid) {
        String rtcRemoteUserId = getRtcRemoteUserId(uid);
        if (mHwRtcEngine != null) {
            mHwRtcEngine.stopRemoteAuxiliaryStreamView(rtcRemoteUserId);
        }
        popCacheStack(rtcRemoteUserId, 2);
        postPointByStopRemoteSubStreamView(rtcRemoteUserId);
    }

    @Override
    public void setRemoteSubStreamViewFillMode(String uid, GslLiveViewMode fillMode) {

    }

    @Override
    public void startPreview(boolean useFrontCamera,View view) {
        if (mHwRtcEngine != null) {
            if (view == null) {
                if (preView != null) {
                    SurfaceView surfaceView = (SurfaceView) ((ViewGroup) preView).getChildAt(0);
                    mHwRtcEngine.setupLocalView(null);
                    mHwRtcEngine.setupLocalView(surfaceView);
                    // The camera is switched only when the front camera is not wanted and the
                    // back camera is not already in use.
                    if (!useFrontCamera && !isBackCamera) {
                        mHwRtcEngine.switchCamera();
                        isBackCamera = true;
                    }
                }
            } else {
                preView = view;
                SurfaceView surfaceView = (SurfaceView) ((ViewGroup) preView).getChildAt(0);
                mHwRtcEngine.setupLocalView(null);
                mHwRtcEngine.setupLocalView(surfaceView);
                // Same one-way switch as the null-view branch: it only moves toward the back
                // camera and records the move so it happens once.
                if (!useFrontCamera && !isBackCamera) {
                    mHwRtcEngine.switchCamera();
                    isBackCamera = true;
                }
            }
            postPointByOnlyEvent("startPreview");
        }
    }

    @Override
    public void stopPreview() {
        if (mHwRtcEngine != null) {
            mHwRtcEngine.setupLocalView(null,HRTCEnums.HRTCVideoDisplayMode.HRTC_VIDEO_DISPLAY_MODE_HIDDEN);
            postPointByOnlyEvent("stopPreview");
        }
    }

    @Override
    public void muteLocalVideoStream(boolean mute) {
        if (mHwRtcEngine != null) {
            mHwRtcEngine.pushLocalVideo(!mute);//pushLocalVideo 传入的是否推流，与 mute 相反
            postPointByMuteLocalVideoStream(!mute);
        }
    }

    @Override
    public void muteLocalAudioStream(boolean mute) {
        if (mHwRtcEngine != null) {
            mHwRtcEngine.muteLocalAudio(mute);
            postPointByMuteLocalAudioStream(mute);
        }

    }

    @Override
    public void muteAllRemoteAudioStream(boolean muted) {
        if (mHwRtcEngine != null) {
            mHwRtcEngine.muteAllRemoteAudio(muted);
            postPointByMuteAllRemoteAudio(muted);
        }
    }

    @Override
    public void muteAllRemoteVideoStream(boolean muted) {

    }

    @Override
    public void muteRemoteAudio(String uid, boolean mute) {
        String rtcRemoteUserId = getRtcRemoteUserId(uid);
        if (mHwRtcEngine != null) {
            mHwRtcEngine.muteRemoteAudio(rtcRemoteUserId, mute);
            postPointByMuteRemoteAudio(rtcRemoteUserId,mute);
        }
    }

    @Override
    public void muteRemoteVideo(String uid, boolean mute) {
        isMute = !isMute;
        String rtcRemoteUserId = getRtcRemoteUserId(uid);
        if (mHwRtcEngine != null) {
            mHwRtcEngine.pullRemoteVideo(rtcRemoteUserId, !mute);
            postPointByMuteRemoteVideo(rtcRemoteUserId,!mute);
        }
    }

    @Override
    public void enableLocalAudio(boolean enabled) {
        if (mHwRtcEngine != null) {
            mHwRtcEngine.enableLocalAudioStream(enabled);
            postPointByEnableLocalAudio(enabled);
        }
    }

    @Override
    public void enableLocalVideo(boolean enabled,View v) {
        if (mHwRtcEngine != null) {
            mHwRtcEngine.enableLocalVideo(enabled);
            postPointByEnableLocalAudio(enabled);
        }
    }

    @Override
    public void publish(View view) {
        Log.e("111", "HRTC publish: ");
        if (mHwRtcEngine != null) {
            SurfaceView surfaceView = (SurfaceView) ((ViewGroup) view).getChildAt(0);
            mHwRtcEngine.setupLocalView(surfaceView, HRTCEnums.HRTCVideoDisplayMode.HRTC_VIDEO_DISPLAY_MODE_HIDDEN);
            postPointByPublish();
        }
    }

    @Override
    public void unPublish() {
        if (mHwRtcEngine != null) {
            Log.e("111", "HRTC unPublish: ");
            postPointByUnPublish();
        }
    }

    @Override
    public IGslLiveDeviceManager getDeviceManager(Context context) {
        return GslHrtcLiveDeviceManager.getInstance(mHwRtcEngine);
    }

    @Override
    public View newLiveviewInstance(Context context) {
        GslHrtcLiveview gslHrtcLiveview=new GslHrtcLiveview(context);
        SurfaceView surfaceView = HRTCEngineImpl.getInstance().createRenderer(context);
        surfaceView.setZOrderMediaOverlay(true);
        gslHrtcLiveview.addView(surfaceView);
        return gslHrtcLiveview;
    }

    @Override
    public void destroy() {
        super.destroy();
        postPointByDestroy();
        if (mHwRtcEngine != null) {
            // The static destroy releases the engine created by HRTCEngine.create in the
            // constructor.
            HRTCEngine.destroy();
            remoteSubLiveviews.clear();
            remoteLiveViews.clear();
            userIdToHRTCUserIdMap.clear();
            mHwRtcEngine = null;
            userRole = ROLE_AUDIENCE;
            // Clearing the singleton lets the next getInstance(params) run the constructor again
            // with fresh parameters.
            instance = null;
            mHandler = null;
            mContext=null;
        }
        if(nativeLib!=null){
            nativeLib.reset();
        }
    }

    /**
     * Receives every HRTC engine event. Each handler that reports to the app posts a Runnable
     * through runOnListenerThread and checks mHandler again inside it, because destroy or
     * registerEventHandler may change the handler between posting and running.
     */
    private IHRTCEngineEventHandler mCallback = new IHRTCEngineEventHandler() {

        @Override
        public void onWarning(int warn, String msg) {
            // Warnings are only recorded as points; the app handler is not told.
            postPointByOnWarning(warn, msg);
        }

        @Override
        public void onJoinRoomSuccess(String channelName, String userName) {

            GslSDKLog.d("HRTC-onJoinChannelSuccess:" + channelName + "|userId:" + userName);
            isJoined = true;

            if(gslAudioFrameListener != null){
                nativeLib = new NativeLib();
                nativeLib.reset();
                nativeLib.setAudioFrameRecordBufferJava();
                nativeLib.registAudioProcessObserver(true, false);
                nativeLib.registerAudioFrameListener(gslAudioFrameListener);
            }

            if (mHandler != null) {
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler != null) {
                            // The success point is posted on the listener thread right after the
                            // handler is told.
                            mHandler.onJoin(true, 1L);
                            postPointByJoinSuccess(0L);
                        } else {
                            return;
                        }
                        // Runs only after a successful join as anchor; startPreview(true, null)
                        // has no effect unless an earlier startPreview supplied a container.
                        if (userRole.equals(ROLE_ANCHOR)) {
                            startPreview(true,null);
                        }
                    }
                });
            }
        }

        @Override
        public void onRejoinRoomSuccess(String channelName, String userName) {
            GslSDKLog.d("HRTC-onRejoinRoomSuccess:" + channelName + "|userId:" + userName);
            if (mHandler != null) {
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler != null) {
                            mHandler.onConnectionStateChanged(GslLiveConnectionStateType.LIVE_CONNECTION_STATE_CONNECTED);
                        } else {
                            return;
                        }
                    }
                });
            }
        }

        @Override
        public void onJoinRoomFailure(int error, String msg) {
            // 进房失败回调
            GslSDKLog.d("HRTC-onJoinRoomFailure:" + msg);
            if (mHandler != null) {
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler != null) {
                            // The engine's error code is passed in the second onJoin argument,
                            // which carries 1 on success.
                            mHandler.onJoin(false, error);
                            postPointByJoinFail(error, msg);
                        } else {
                            return;
                        }
                    }
                });
            }
        }

        @Override
        public void onError(int errCode, String msg) {

            GslSDKLog.d("HRTC-onError:" + errCode);

            if (mHandler != null) {

                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {

                        if (mHandler != null) {
                            mHandler.onError(errCode, msg);
                        } else {
                            return;
                        }

                    }
                });

            }
            postPointByError(errCode, msg);
        }

        @Override
        public void onLeaveRoom(HRTCEnums.HRTCLeaveReason reason, HRTCStatsInfo stats) {
            // 离开房间回调

            GslSDKLog.d("HRTC-onLeaveRoom:" + stats);
            isJoined = false;
            isLeaveing = false;
            if (joinParam != null) {
                join(joinParam);
                joinParam = null;
            }

            if (mHandler != null) {
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler != null) {
                            mHandler.onLeave();
                        } else {
                            return;
                        }
                    }
                });
            }
        }

        @Override
        public void onRemoteUserOnline(String rtcChannelName, String rtcUserId, String userJoinExtraInfo) {
            // 用户上线回调
            String remoteUserId = saveRtcRemoteUserId(rtcUserId);
            postPointByOnUserJoined(rtcUserId);
            GslSDKLog.d("HRTC-onRemoteUserOnline:" + remoteUserId);
            if (mUserId.equals(remoteUserId)) {
                return;
            }
            if (mHwRtcEngine != null) {
                mHwRtcEngine.muteRemoteAudio(rtcUserId, false);
            }
            if (mHandler != null) {
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler != null) {
                            mHandler.onUserJoined("" + remoteUserId);
                        } else {
                            return;
                        }
                    }
                });
            }
        }

        @Override
        public void onRemoteUserOffline(String rtcChannelName, String rtcUserId, int offlineReason) {

            String remoteUserId = getRemoteUserId(rtcUserId);
            super.onRemoteUserOffline(rtcChannelName, remoteUserId, offlineReason);
            postPointByOnUserOffline(rtcUserId);
            GslSDKLog.d("HRTC-onRemoteUserOffline:" + remoteUserId);
            if (mUserId.equals(remoteUserId)) {
                return;
            }

            if (mHandler != null) {
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler != null) {
                            mHandler.onUserOffline("" + remoteUserId);
                        } else {
                            return;
                        }
                    }
                });
            }
        }

        @Override
        public void onFirstLocalAudioFrame(int elapsed) {
            super.onFirstLocalAudioFrame(elapsed);
            GslSDKLog.d("HRTC-onFirstLocalAudioFrame:" + elapsed);
        }

        @Override
        public void onFirstLocalVideoFrameNotify(int elapsed) {
            super.onFirstLocalVideoFrameNotify(elapsed);
            GslSDKLog.d("HRTC-onFirstLocalVideoFrameNotify:" + elapsed);
        }

        @Override
        public void onFirstRemoteAuxiliaryStreamDecoded(String roomName, String rtcUserId, int width, int height) {
            super.onFirstRemoteAuxiliaryStreamDecoded(roomName, rtcUserId, width, height);
            String remoteUserId = getRemoteUserId(rtcUserId);
            GslSDKLog.d("HRTC-onFirstRemoteAuxiliaryStreamDecoded:" + remoteUserId);
            if (mHandler != null) {
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler != null) {
                            mHandler.onFirstVideoFrame(remoteUserId, 2, width, height);
                        } else {
                            return;
                        }
                    }
                });
            }
            postPointByPlay(remoteUserId, 2);
        }

        @Override
        public void onFirstRemoteVideoDecoded(String channelName, String rtcUserId, int width, int height) {
            super.onFirstRemoteVideoDecoded(channelName, rtcUserId, width, height);

            String remoteUserId = getRemoteUserId(rtcUserId);
            if (mHandler != null) {
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler != null) {
                            mHandler.onFirstVideoFrame(remoteUserId, 0, width, height);
                        } else {
                            return;
                        }
                    }
                });
            }
            postPointByPlay(remoteUserId, localStreamType);
        }

        @Override
        public void onConnectionChangedNotify(HRTCEnums.HRTCConnStateTypes connState, HRTCEnums.HRTCConnChangeReason reason, String extra) {
            GslLiveConnectionStateType type;
            switch (connState) {
                case HRTC_CONN_CONNECTING:
                    type = GslLiveConnectionStateType.LIVE_CONNECTION_STATE_RECONNECTING;
                    break;
                case HRTC_CONN_DISCONNECTED:
                    type = GslLiveConnectionStateType.LIVE_CONNECTION_STATE_FAILED;
                    break;
                default:
                    type = GslLiveConnectionStateType.LIVE_CONNECTION_STATE_CONNECTED;
                    break;
            }
            if (mHandler != null) {
                GslLiveConnectionStateType finalType = type;
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler != null) {
                            mHandler.onConnectionStateChanged(finalType);
                            postPointByOnConnectionStateChanged(finalType.value());
                        }
                    }
                });
            }
        }


        @Override
        public void onNetworkQualityNotify(List<HRTCQualityInfo> uplinkNetList, List<HRTCQualityInfo> downlinkNetList) {
            super.onNetworkQualityNotify(uplinkNetList, downlinkNetList);


            // Uplink uses only this user's own entry, while downlink counts a bad level from any
            // user.
            int uploss = dealUpStuck(uplinkNetList);
            int downloss = dealDownStuck(downlinkNetList);

            if (mStuckReportUtil != null) {
                if (mStuckReportUtil.getConfig() != null) {
                    mStuckReportUtil.dealStreamInfo(downloss, uploss);
                } else {
                    GslLiveManager.getInstance().requestForStuckReportConfig(new GslLiveManager.OnStuckConfigInfoCallBack() {
                        @Override
                        public void configInfo(StuttersReportConfig reportConfig) {
                            mStuckReportUtil.setConfig(reportConfig.getReportConfig());
                            mStuckReportUtil.dealStreamInfo(downloss, uploss);
                        }
                    });
                }
            }

        }

        @Override
        public void onVideoStatsNotify(List<HRTCLocalVideoStats> localStats, List<HRTCRemoteVideoStats> remoteStats) {


            for (HRTCLocalVideoStats localStat : localStats) {
                GslSDKLog.d("localStat.getBytes：" + localStat.getBytes());
            }
            if (mHandler != null) {
                GslLiveNetQuality local = new GslLiveNetQuality();
                // With no local stats, the local quality object keeps its defaults and no user id
                // is set.
                if (localStats.size() > 0) {
                    local.setUserId(mUserId);
                    local.setQuality(localStats.get(0).getPacketLoss() / 10);
                }
                List<GslLiveNetQuality> remoteList = new ArrayList<>();
                // Ends up holding the band of the last remote entry in the loop, or 0 when there
                // are no remote stats.
                int netQuality=0;
                for (HRTCRemoteVideoStats remoteStat : remoteStats) {
                    GslSDKLog.d("remoteStat.getBytes：" + remoteStat.getBytes());
                    GslSDKLog.d("remoteStat getWidth：" + remoteStat.getWidth());
                    GslSDKLog.d("remoteStat getHeight：" + remoteStat.getHeight());

                    int lossRate = remoteStat.getPacketLoss();

                    // Bands are upper-exclusive: loss 0 gives 1, loss 3 gives 2, loss 7 gives 3,
                    // loss 12 gives 4, loss 20 gives 5 and loss 40 gives 6.
                    if (lossRate < 1) {

                        netQuality=1;
                        GslLiveNetQuality remote = new GslLiveNetQuality();
                        remote.setQuality(1);
                        remote.setUserId(getRemoteUserId(remoteStat.getUserId()));
                        remoteList.add(remote);
                    } else if (lossRate < 5) {

                        netQuality=2;
                        GslLiveNetQuality remote = new GslLiveNetQuality();
                        remote.setQuality(2);
                        remote.setUserId(getRemoteUserId(remoteStat.getUserId()));
                        remoteList.add(remote);
                    } else if (lossRate < 10) {

                        netQuality=3;
                        GslLiveNetQuality remote = new GslLiveNetQuality();
                        remote.setQuality(3);
                        remote.setUserId(getRemoteUserId(remoteStat.getUserId()));
                        remoteList.add(remote);
                    } else if (lossRate < 15) {

                        netQuality=4;
                        GslLiveNetQuality remote = new GslLiveNetQuality();
                        remote.setQuality(4);
                        remote.setUserId(getRemoteUserId(remoteStat.getUserId()));
                        remoteList.add(remote);
                    } else if (lossRate < 25) {

                        netQuality=5;
                        GslLiveNetQuality remote = new GslLiveNetQuality();
                        remote.setQuality(5);
                        remote.setUserId(getRemoteUserId(remoteStat.getUserId()));
                        remoteList.add(remote);
                    } else if (lossRate > 25) {

                        netQuality=6;
                        GslLiveNetQuality remote = new GslLiveNetQuality();
                        remote.setQuality(6);
                        remote.setUserId(getRemoteUserId(remoteStat.getUserId()));
                        remoteList.add(remote);
                    }
                    else {

                        netQuality=0;
                        GslLiveNetQuality remote = new GslLiveNetQuality();
                        remote.setQuality(0);
                        remote.setUserId(getRemoteUserId(remoteStat.getUserId()));
                        remoteList.add(remote);
                    }
                }

                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler != null) {
                            mHandler.onNetworkQuality(local, remoteList);

                        } else {
                            return;
                        }
                    }
                });
                // Posts the change from the previously stored level to the new one, then stores
                // the new level for the next comparison.
                if(netQuality!=currentNetworkQuality)
                {
                    postPointByOnLocalNetworkQualityChange(currentNetworkQuality, netQuality);
                    currentNetworkQuality=netQuality;
                }
                // The statistics are built inside the Runnable from the lists the engine passed
                // in, so the conversion runs on the listener thread.
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler != null) {
                            GslStatistics statistics = new GslStatistics();
                            // 本地统计对象，每个流都存
                            for (int i = 0; i < localStats.size(); i++) {

                                HRTCLocalVideoStats localVideoStats = localStats.get(i);

                                GslStatistics.GslLocalStatistics localStatistics = new GslStatistics.GslLocalStatistics();
                                localStatistics.frameRate = localVideoStats.getFrameRate();
                                localStatistics.height = localVideoStats.getHeight();
                                localStatistics.videoBitrate = localVideoStats.getBitRate();
                                localStatistics.width = localVideoStats.getWidth();
                                statistics.localArray.add(localStatistics);
                            }

                            // 远端统计对象，每个流都存
                            for (int i = 0; i < remoteStats.size(); i++) {

                                HRTCRemoteVideoStats remoteVideoStats = remoteStats.get(i);

                                GslStatistics.GslRemoteStatistics remoteStatistics = new GslStatistics.GslRemoteStatistics();
                                remoteStatistics.height = remoteVideoStats.getHeight();
                                remoteStatistics.videoBitrate = remoteVideoStats.getBitRate();
                                remoteStatistics.width = remoteVideoStats.getWidth();
                                remoteStatistics.finalLoss=remoteVideoStats.getPacketLoss();

                                statistics.remoteArray.add(remoteStatistics);

                            }

                            if (mHandler != null) {
                                mHandler.onStatistics(statistics);
                            }
                            // The raw HRTC local and remote video stats are also stored as a JSON
                            // point after the handler is notified.
                            postPointByOther("hrtc_video_statistics", new Pair<String, Object>("hrtc_video_statistics", GsonKt.json(new GslVideoStatisticsHRTCLog(localStats, remoteStats))));
                        } else {
                            return;
                        }
                    }
                });
            }
        }


        @Override
        public void onAudioStatsNotify(List<HRTCLocalAudioStats> localAudioStats, List<HRTCRemoteAudioStats> remoteAudioStats) {
            postPointByOther("hrtc_audio_statistics", new Pair<String, Object>("hrtc_audio_statistics", GsonKt.json(new GslAudioStatisticsHRTCLog(localAudioStats, remoteAudioStats))));
        }

        @Override
        public void onUserVolumeStatsNotify(List<HRTCVolumeInfo> list, int totalVolume) {
            onUserVolumeStats(list);
        }

        @Override
        public void onUserAuxiliaryStreamAvailable(String roomName, String rtcUserId, boolean isAvailable) {
            String remoteUserId = getRemoteUserId(rtcUserId);
            GslSDKLog.d("HRTC-onUserAuxiliaryStreamAvailable:" + remoteUserId + "|available:" + isAvailable);

            if (mHandler != null) {
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler != null) {
                            mHandler.onUserSubStreamAvailable(remoteUserId, isAvailable);
                        } else {
                            return;
                        }
                    }
                });
            }
            postPointByOnRemoteSubVideoStateChanged(remoteUserId, isAvailable ? 1 : 0);
        }

        @Override
        public void onRemoteAudioStateChangedNotify(String roomName, String rtcUserId, HRTCEnums.HRTCRemoteAudioStreamState state, HRTCEnums.HRTCRemoteAudioStreamStateReason reason) {

            runOnListenerThread(new Runnable() {
                @Override
                public void run() {
                    if (mHandler != null) {
                        String remoteUserId = getRemoteUserId(rtcUserId);
                        if (state == HRTCEnums.HRTCRemoteAudioStreamState.HRTC_REMOTE_AUDIO_STATE_STOPPED) {
                            GslSDKLog.d("HRTC-onRemoteAudioStateChangedNotify|" + remoteUserId + "|available:false");
                            mHandler.onUserAudioAvailable(remoteUserId, false);
                            postPointByOnRemoteAudioStateChanged(remoteUserId, 0);
                        } else if (state == HRTCEnums.HRTCRemoteAudioStreamState.HRTC_REMOTE_AUDIO_STATE_STARTING) {
                            GslSDKLog.d("HRTC-onRemoteAudioStateChangedNotify|" + remoteUserId + "|available:true");
                            mHandler.onUserAudioAvailable(remoteUserId, true);
                            postPointByOnRemoteAudioStateChanged(remoteUserId, 1);
                        }
                    } else {
                        return;
                    }
                }
            });
        }

        @Override
        public void onRemoteVideoStateChangedNotify(String roomName, String rtcUserId, HRTCEnums.HRTCRemoteVideoStreamState state, HRTCEnums.HRTCRemoteVideoStreamStateReason reason) {
            if (reason == HRTCEnums.HRTCRemoteVideoStreamStateReason.HRTC_REMOTE_VIDEO_REASON_LOCAL_MUTED || reason == HRTCEnums.HRTCRemoteVideoStreamStateReason.HRTC_REMOTE_VIDEO_REASON_LOCAL_UNMUTED) {
                //本地静音回调的事件不回调出去
                return;
            }
            if (mHandler != null) {
                String remoteUserId = getRemoteUserId(rtcUserId);
                if (state == HRTCEnums.HRTCRemoteVideoStreamState.HRTC_REMOTE_VIDEO_STATE_STOPPED) {
                    GslSDKLog.d("HRTC-onRemoteVideoStateChangedNotify|" + remoteUserId + "|available:false");
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler != null) {
                                mHandler.onUserVideoAvailable(remoteUserId, false);
                            } else {
                                return;
                            }
                        }
                    });
                    postPointByOnRemoteVideoStateChanged(remoteUserId, 0);
                } else if (state == HRTCEnums.HRTCRemoteVideoStreamState.HRTC_REMOTE_VIDEO_STATE_STARTING) {
                    GslSDKLog.d("HRTC-onRemoteVideoStateChangedNotify|" + remoteUserId + "|available:true");
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler != null) {
                                mHandler.onUserVideoAvailable(remoteUserId, true);
                            } else {
                                return;
                            }
                        }
                    });
                    postPointByOnRemoteVideoStateChanged(remoteUserId, 1);
                }
            } else {
                return;
            }
        }

        @Override
        public void onUserRoleChangedNotify(HRTCUserInfo.HRTCRoleType oldRole, HRTCUserInfo.HRTCRoleType newRole) {
            if (mHandler != null) {
                GslSDKLog.d("HRTC-onUserRoleChangedNotify|" + newRole);
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler == null) {
                            return;
                        }
                        // 停止预览
                        stopPreview();
                        if (newRole == HRTCUserInfo.HRTCRoleType.HRTC_ROLE_TYPE_JOINER) {
                            startPreview(true,null);
                            postPointByOnRoleChanged(1);
                        } else {
                            postPointByOnRoleChanged(2);
                        }
                        mHandler.onClientRoleChanged(0, "");
                    }
                });
            }
        }
    };

    /**
     * Returns 50 as soon as this user's own uplink entry is BAD or VBAD, otherwise 0. A null or
     * empty list also gives 0. Every entry's level is logged until a match is found.
     */
    private int dealUpStuck(List<HRTCQualityInfo> upStatsList) {

        if (upStatsList != null && !upStatsList.isEmpty()) {
            for (HRTCQualityInfo uplink : upStatsList) {
                GslSDKLog.d("dealUpStuck|上行网络级别|level=" + uplink.getLevel().name());
                if (uplink.getUserId().equals(mUserId)) {
                    if (uplink.getLevel() == HRTCEnums.HRTCNetworkQualityLevel.HRTC_NETWORK_QUALITY_BAD ||
                            uplink.getLevel() == HRTCEnums.HRTCNetworkQualityLevel.HRTC_NETWORK_QUALITY_VBAD) {
                        GslSDKLog.d("dealUpStuck|上行卡顿了|userId=" + mUserId);
                        return 50;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns 50 if any user's downlink entry is BAD or VBAD, otherwise 0. A null or empty list
     * also gives 0.
     */
    private int dealDownStuck(List<HRTCQualityInfo> downStatsList) {
        if (downStatsList != null && !downStatsList.isEmpty()) {
            for (HRTCQualityInfo downlink : downStatsList) {
                GslSDKLog.d("dealDownStuck|下行网络级别|level=" + downlink.getLevel().name());
                if (downlink.getLevel() == HRTCEnums.HRTCNetworkQualityLevel.HRTC_NETWORK_QUALITY_BAD ||
                        downlink.getLevel() == HRTCEnums.HRTCNetworkQualityLevel.HRTC_NETWORK_QUALITY_VBAD) {
                    GslSDKLog.d("dealDownStuck|下行卡顿了|userId=" + downlink.getUserId());
                    return 50;
                }
            }
        }
        return 0;
    }

    /**
     * Exposes the raw engine; it is null after destroy.
     */
    public HRTCEngine getmHwRtcEngine() {
        return mHwRtcEngine;
    }

    /**
     * Lazily creates the singleton. Once it exists, the params of later calls are ignored until
     * destroy clears it.
     */
    public static synchronized GslLiveEngineHrtcImpl getInstance(GslLiveInitParam params) {
        if (instance == null) {
            Log.e("111","HRTC 222 getInstance: ");
            instance = new GslLiveEngineHrtcImpl(params);
        }
        return instance;
    }

    /**
     * Returns null before the first getInstance(params) and after destroy.
     */
    public static synchronized GslLiveEngineHrtcImpl getInstance() {
        return instance;
    }

    /**
     * App user id to full HRTC user id, filled by onRemoteUserOnline and cleared by destroy. It is
     * initialised before the constructor body like every other field initializer.
     */
    private Map<String, String> userIdToHRTCUserIdMap = new HashMap<>();


    /**
     * Keeps what follows the first '#': "room#1001" gives "1001", "a#b#c" gives "b#c", and an id
     * without '#' is returned unchanged.
     */
    private String getRemoteUserId(String rtcUserId){

        int indexOf = rtcUserId.indexOf("#");
        if (indexOf >= 0) {
            return rtcUserId.substring(indexOf + 1);
        }
        return rtcUserId;

    }

    /**
     * Falls back to the given id when no mapping was saved, for example for a user whose online
     * event has not arrived yet.
     */
    private String getRtcRemoteUserId(String remoteUserId){

        if(userIdToHRTCUserIdMap.containsKey(remoteUserId)){
            return userIdToHRTCUserIdMap.get(remoteUserId);
        }
        return remoteUserId;

    }

    /**
     * Stores the pair under the stripped id. A later online event for the same app id overwrites
     * the earlier HRTC id.
     */
    private String saveRtcRemoteUserId(String rtcUserId){
        String remoteUserId = getRemoteUserId(rtcUserId);
        userIdToHRTCUserIdMap.put(remoteUserId,rtcUserId);
        return remoteUserId;
    }

    @Override
    public String getEngineType() {
        // Reports the HRTC enum constant's name as the engine type.
        return GslLiveEngineType.HRTC.name();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mHwRtcEngine != null) {
            mHwRtcEngine.enableLocalVideo(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mHwRtcEngine != null) {
            mHwRtcEngine.enableLocalVideo(true);
        }
    }

    @Override
    public void snapshotVideo(GsLiveSnapshot gsLiveSnapshot, GsLiveSnapshotCallBack snapshotCallBack) {

        if (null == mContext)
            return;
        this.snapshotCallBack = snapshotCallBack;
        int[] view_location = new int[2];
        int width,height;
        if(gsLiveSnapshot.streamType == GSlLiveVideoStramType.VIDEO_STREAM_TYPE_SUB){
            View sourceView = remoteSubLiveviews.get(gsLiveSnapshot.userId);
            sourceView.getLocationOnScreen(view_location);
            width = sourceView.getWidth();
            height = sourceView.getHeight();
        }else {
            View sourceView = remoteLiveViews.get(gsLiveSnapshot.userId);
            sourceView.getLocationOnScreen(view_location);
            width = sourceView.getWidth();
            height = sourceView.getHeight();
        }

        Intent intent = new Intent(mContext, ScreenCapterActivity.class);
        intent.putExtra("location", view_location);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        // FLAG_ACTIVITY_NEW_TASK is required because mContext may be a non-Activity context, such
        // as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);

    }

    /**
     * Callback passed to the latest snapshotVideo call.
     */
    GsLiveSnapshotCallBack snapshotCallBack;

}
