/*
 * Wraps a shared HRTC engine as one numbered sub-engine: each index passed to getInstance gets its
 * own object, which reuses the engine held by GslLiveEngineHrtcImpl but creates its own room
 * connection in join. The connection's event handler turns HRTC callbacks into
 * IGslLiveEngineEventHandler calls, posted through runOnListenerThread, and records buried-point
 * events. HRTC knows each user as "roomId.userId", so the class keeps a map from the plain user id
 * back to that full id for view and mute calls. A role set before join picks the join role; after
 * join it changes the role on the live connection. destroy clears the map and removes the instance
 * from the static registry.
 */
package com.callerex.gsl.service.live.hrtc;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.callerex.gsl.common.config.GslGlobalConfigurator;
import com.callerex.gsl.common.express.GslBuriedPointExpress;
import com.callerex.gsl.common.util.GslSDKLog;
import com.callerex.gsl.manager.live.entity.GslVolumeInfo;
import com.callerex.gsl.service.live.GslLiveBaseEngine;
import com.callerex.gsl.service.live.entity.GsLiveSnapshot;
import com.callerex.gsl.service.live.entity.GslAudioEncoderConfiguration;
import com.callerex.gsl.service.live.entity.GslLiveInitParam;
import com.callerex.gsl.service.live.entity.GslLiveJoinParam;
import com.callerex.gsl.service.live.entity.GslLiveNetworkConfiguration;
import com.callerex.gsl.service.live.entity.GslVideoEncoderConfiguration;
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
import com.huawei.rtc.HRTCConnection;
import com.huawei.rtc.HRTCEngine;
import com.huawei.rtc.IHRTCConnectionEventHandler;
import com.huawei.rtc.internal.HRTCEngineImpl;
import com.huawei.rtc.models.HRTCJoinParam;
import com.huawei.rtc.models.HRTCStatsInfo;
import com.huawei.rtc.models.HRTCUserInfo;
import com.huawei.rtc.models.HRTCVideoEncParam;
import com.huawei.rtc.models.HRTCVolumeInfo;
import com.huawei.rtc.utils.HRTCEnums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GsLive HRTC 业务处理中心。<br>
 * <br>
 * 负责华为RTC引擎的封装
 */
public class GslLiveSubEngineHrtcImpl extends GslLiveBaseEngine {


    /**
     * Registry of sub-engines keyed by index. The synchronized getInstance fills it, and destroy
     * removes the entry, so the next getInstance with that index builds a fresh object.
     */
    private static Map<Integer,GslLiveSubEngineHrtcImpl> instances = new HashMap<>();

    /**
     * May be null before registerEventHandler and after destroy. Callbacks check it before posting
     * and again inside the posted Runnable, because destroy can clear it while a Runnable is still
     * queued.
     */
    private IGslLiveEngineEventHandler mHandler;

    /**
     * Taken from the GslLiveEngineHrtcImpl singleton, so encoder, local view and local audio calls
     * here act on the engine that class holds. If that lookup returns null, every engine-based
     * method here returns early.
     */
    private HRTCEngine mHwRtcEngine;
    /**
     * Null until join creates it. Connection-based methods check for null, so before join they do
     * nothing.
     */
    private HRTCConnection mHwRtcConnection;
    private final String ROLE_AUDIENCE = "audience";
    private final String ROLE_ANCHOR = "anchor";
    /**
     * join reads this to pick the HRTC join role, and onJoinRoomSuccess reads it to decide whether
     * to start preview. Both setRole and the reset in destroy write it.
     */
    private String userRole = ROLE_AUDIENCE;

    /**
     * Set by setSubEngineIndex right after construction. destroy uses it as the key when it
     * removes this object from instances.
     */
    private int subEngineIndex;


    private boolean isJoined;


    /**
     * Plain id of the local user, set in join. Callbacks compare stripped HRTC ids against it to
     * drop events about this user. It stays empty until join.
     */
    private String mUserId = "";

    /**
     * Static, so one value is shared by every sub-engine instance. muteRemoteVideo flips it on
     * each call.
     */
    static boolean isMute = false;
    /**
     * 0 for the big stream and 1 for the small one, as chosen in setupRemoteVideoStreamType; it
     * defaults to 0. It is the stream type used for the cache stack in setupRemoteView and
     * stopRemoteView and for the play point of the main stream. Sub-streams use 2 instead.
     */
    private int localStreamType;

    private List<GslLiveEngineHrtcView> hrtcViewsList = new ArrayList<>();

    /**
     * Maps a plain user id to the full HRTC id, for example "alice" to "1001.alice".
     * saveRtcRemoteUserId fills it when a remote user comes online, and destroy clears it.
     */
    private Map<String,String> userIdToHRTCUserIdMap = new HashMap<>();


    /**
     * Private, so objects come only from getInstance. The engine is fetched once here and never
     * replaced.
     */
    private GslLiveSubEngineHrtcImpl(GslLiveInitParam para) {
        super(para.context);
        if(this.mHwRtcEngine==null){
            this.mHwRtcEngine = GslLiveEngineHrtcImpl.getInstance().getmHwRtcEngine();
        }

    }

    @Override
    public void registerEventHandler(IGslLiveEngineEventHandler iGsLiveEngineEventHandler) {
        // Keeps only the latest handler. Each call replaces the previous one.
        mHandler = iGsLiveEngineEventHandler;
    }

    @Override
    public void enableAudioVolumeEvaluation(int i) {
        // The interval is passed unchanged to enableUserVolumeNotify. The results arrive in
        // onUserVolumeStatsNotify of the connection created in join.
        if (mHwRtcEngine==null) return;
        mHwRtcEngine.enableUserVolumeNotify(i);//开启音量回调
    }

    @Override
    public void setRole(GslLiveRoleType type) {
        Log.e("111", "devuser setRole: "+type );
        // LIVE_ROLE_AUDIENCE maps to HRTC PLAYER and LIVE_ROLE_BROADCASTER to JOINER. Before join
        // only userRole changes. After join the connection's role is changed too, and
        // onUserRoleChangedNotify follows. Any other enum value leaves userRole as it was, but the
        // role point is still posted.
        switch (type){
            case LIVE_ROLE_AUDIENCE:
                this.userRole = ROLE_AUDIENCE;
                if (mHwRtcConnection!=null) {
                    mHwRtcConnection.changeUserRole(HRTCUserInfo.HRTCRoleType.HRTC_ROLE_TYPE_PLAYER,"",0);
                }
                break;
            case LIVE_ROLE_BROADCASTER:
                this.userRole = ROLE_ANCHOR;
                if (mHwRtcConnection!=null) {
                    mHwRtcConnection.changeUserRole(HRTCUserInfo.HRTCRoleType.HRTC_ROLE_TYPE_JOINER,"",0);
                }
                break;
        }
        //切换用户角色
        postPointBySwitchRole(userRole);
    }

    @Override
    public void setVideoEncoderConfiguration(GslVideoEncoderConfiguration configration) {
        // With no engine it returns before anything is built or reported.
        if(mHwRtcEngine==null) return;

            // Each branch of the switch below, including default, sets its own stream type, so the
            // SD passed here is always replaced.
            HRTCVideoEncParam param = new HRTCVideoEncParam(HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_SD);


            // Turns the resolution enum into a width, a height and an HRTC stream tier. For
            // example VIDEO_RESOLUTION_640_360 gives 640x360 at HD, and VIDEO_RESOLUTION_640_480
            // gives 640x480 at FHD. The size set here, not the one in the enum name, is what gets
            // encoded and what is reported at the end. A null resolution throws
            // NullPointerException at this switch.
            switch (configration.resolution){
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
                case VIDEO_RESOLUTION_270_270:
                    param.setWidth(320);
                    param.setHeight(240);
                    param.setStreamType(HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_HD);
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
                // Any resolution without its own case gets 120x90 at the HD tier.
                default:
                    param.setWidth(120);
                    param.setHeight(90);
                    param.setStreamType(HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_HD);
                    break;
            }
            // fps and bitrate are copied unchanged, with no range check in this method.
            param.setFrameRate(configration.fps);
            param.setBitrate(configration.bitrate);
            param.setDisableAdjustRes(false);

            // setVideoEncoderConfig takes a list, so the single parameter set is wrapped in one.
            ArrayList<HRTCVideoEncParam> params = new ArrayList<>();
            params.add(param);
            mHwRtcEngine.setVideoEncoderConfig(4096,params);//设置编码器参数

            // Only landscape and portrait change the layout direction. Any other mode leaves the
            // engine's previous direction in place.
            if(configration.resolutionMode==(GslVideoResolutionMode.VIDEO_RESOLUTION_LANDSCAPE)){
                Log.e("11", "setVideoEncoderConfiguration: "+  HRTCEnums.HRTCOrientationMode.HRTC_ORIENTATION_MODE_SENSOR_LANDSCAPE);
                mHwRtcEngine.setLayoutDirect(HRTCEnums.HRTCOrientationMode.HRTC_ORIENTATION_MODE_SENSOR_LANDSCAPE);//设置横屏模式
            }else if(configration.resolutionMode==(GslVideoResolutionMode.VIDEO_RESOLUTION_PORTRAIT)){
                Log.e("11", "setVideoEncoderConfiguration: "+ GslVideoResolutionMode.VIDEO_RESOLUTION_PORTRAIT );
                mHwRtcEngine.setLayoutDirect(HRTCEnums.HRTCOrientationMode.HRTC_ORIENTATION_MODE_PORTRAIT);//设置竖屏模式
            }

        // Each GSL mirror mode maps one-to-one onto an HRTC mirror type. A value without a case
        // leaves the encoder mirror unchanged.
        switch (configration.mirrorModeType){
            case LIVE_VIDEO_MIRROR_MODE_AUTO:
                mHwRtcEngine.setVideoEncoderMirror(HRTCEnums.HRTCVideoMirrorType.HRTC_VIDEO_MIRROR_TYPE_AUTO);
                break;
            case LIVE_VIDEO_MIRROR_MODE_ENABLED:
                mHwRtcEngine.setVideoEncoderMirror(HRTCEnums.HRTCVideoMirrorType.HRTC_VIDEO_MIRROR_TYPE_ENABLE);
                break;
            case LIVE_VIDEO_MIRROR_MODE_DISABLED:
                mHwRtcEngine.setVideoEncoderMirror(HRTCEnums.HRTCVideoMirrorType.HRTC_VIDEO_MIRROR_TYPE_DISABLE);
                break;
        }


            Log.e("1111", "setVideoEncoderConfiguration bitrate: "+param.getBitrate() +"type:"+param.getStreamType()+ "width:"+param.getWidth()+"height:"+param.getHeight()+"framerate:"+param.getFrameRate() );
            //视频参数设置
            postPointBySetVideoEncoderConfiguration(configration.bitrate,configration.fps,param.getWidth(),param.getHeight());
    }

    /**
     * Audio settings are not passed to the engine here. Only the event is recorded.
     */
    @Override
    public void setAudioEncoderConfiguration(GslAudioEncoderConfiguration configration) {
        //音频参数设置
        postPointByOnlyEvent("setAudioEncoderConfiguration");

    }

    /**
     * Stores the channel and user ids, then creates a connection whose handler adapts every HRTC
     * callback. It then joins asynchronously, and the outcome arrives in onJoinRoomSuccess or
     * onJoinRoomFailure.
     */
    @Override
    public void join(GslLiveJoinParam para) {
        // A null parameter returns silently, and no callback reaches the handler.
        if(para==null){
            return;
        }
        // mUserId is set before the connection exists, so the callbacks can already filter out
        // events about the local user.
        this.setChannelId(para.roomId+"");
        this.mUserId = para.userId;

        this.mHwRtcConnection = this.mHwRtcEngine.createConnection(para.roomId, new IHRTCConnectionEventHandler() {
            @Override
            public void onWarning(HRTCConnection conn, int warn, String msg) {
                // Warnings are only recorded and are not forwarded to mHandler.
                postPointByOnWarning(warn, msg);
            }

            @Override
            public void onError(HRTCConnection conn, int error, String msg) {
                // The code and message are forwarded unchanged. The error point is posted even
                // when no handler is registered.
                GslSDKLog.d("devuser IHRTCConnectionEventHandler-onError:" + error);
                if (mHandler!=null) {
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler==null){
                                return;
                            }
                            mHandler.onError(error, msg);
                        }
                    });
                }
                postPointByError(error, msg);
            }

            @Override
            public void onJoinRoomSuccess(HRTCConnection conn, String roomId) {
                // The join is reported as onJoin(true, 1). The success point and the anchor's
                // preview start run inside the Runnable, so they happen only while a handler is
                // registered.
                GslSDKLog.d("IHRTCConnectionEventHandler-onJoinChannelSuccess:" + conn.getRoomId());
                if (mHandler!=null){
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler==null){
                                return;
                            }
                            mHandler.onJoin(true, 1);
                            postPointByJoinSuccess(0);
                            if(userRole.equals(ROLE_ANCHOR)){
                                GslLiveEngineHrtcImpl.getInstance().startPreview(true,null);
                            }
                        }
                    });
                }
            }

            @Override
            public void onRejoinRoomSuccess(HRTCConnection conn, String roomId) {
                // A rejoin is reported to the handler as the CONNECTED state.
                if (mHandler!=null){
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler==null){
                                return;
                            }
                            mHandler.onConnectionStateChanged(GslLiveConnectionStateType.LIVE_CONNECTION_STATE_CONNECTED);
                        }
                    });
                }
            }

            @Override
            public void onJoinRoomFailure(HRTCConnection conn, int errorCode, String errorInfo) {
                // Forwards onJoin(false, errorCode) with the HRTC code unchanged. The failure
                // point is posted only if a handler is present.
                if (mHandler!=null){
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler==null){
                                return;
                            }
                            mHandler.onJoin(false, errorCode);
                            //加入房间异常
                            postPointByJoinFail(errorCode,errorInfo);
                        }
                    });
                }
            }

            @Override
            public void onLeaveRoom(HRTCConnection conn, HRTCEnums.HRTCLeaveReason reason, HRTCStatsInfo stats) {
                // The leave reason and stats are only logged. The handler receives just onLeave().
                GslSDKLog.d("devuser IHRTCConnectionEventHandler-onLeaveChannel:" + stats);
                if (mHandler!=null) {
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler==null){
                                return;
                            }
                            mHandler.onLeave();
                        }
                    });
                }
            }

            @Override
            public void onRemoteUserOnline(HRTCConnection conn, String hrtcUid, String extrainfo) {
                // saveRtcRemoteUserId strips the room prefix and records the mapping before the
                // self check. For example "1001.alice" becomes "alice", with alice mapped to
                // "1001.alice". Events about the local user are recorded as points but not
                // forwarded.
                GslSDKLog.d("IHRTCConnectionEventHandler-onUserJoined:" + hrtcUid);

                String remoteUserId = saveRtcRemoteUserId(hrtcUid);
                postPointByOnUserJoined(hrtcUid);
                if(mUserId.equals(remoteUserId)){
                    return;
                }
                if (mHandler!=null){
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler==null){
                                return;
                            }
                            mHandler.onUserJoined(remoteUserId);

                        }
                    });
                }

            }

            @Override
            public void onRemoteUserOffline(HRTCConnection conn, String hrtcUid, int reason) {
                // The prefix is stripped here too, but the map entry is kept until destroy. The
                // base handler implementation receives the stripped id.
                String remoteUserId = getRemoteUserId(hrtcUid);
                super.onRemoteUserOffline(conn,remoteUserId,reason);
                postPointByOnUserOffline(hrtcUid);
                GslSDKLog.d("devuser IHRTCConnectionEventHandler-onUserOffline:"+remoteUserId);
                if(mUserId.equals(remoteUserId)){
                    return;
                }
                // Unlike most callbacks here, this posts even with no handler and checks mHandler
                // only inside the Runnable.
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler!=null){
                            mHandler.onUserOffline(remoteUserId);
                        }
                    }
                });
            }

            @Override
            public void onFirstRemoteAuxiliaryStreamDecoded(HRTCConnection conn, String hrtcUid, int width, int height) {
                if (mHandler!=null){
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler==null){
                                return;
                            }
                            mHandler.onFirstVideoFrame(getRemoteUserId(hrtcUid), 2,width, height);
                        }
                    });
                }
                postPointByPlay(getRtcRemoteUserId(hrtcUid),2);
            }

            @Override
            public void onFirstRemoteVideoDecoded(HRTCConnection conn, String hrtcUid, int width, int height) {
                if(mHandler != null){
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mHandler==null) return;
                            mHandler.onFirstVideoFrame(getRemoteUserId(hrtcUid), 0, width, height);
                        }
                    });
                }
                postPointByPlay(getRtcRemoteUserId(hrtcUid),localStreamType);
            }


            @Override
            public void onConnectionChangedNotify(HRTCConnection conn, HRTCEnums.HRTCConnStateTypes connState, HRTCEnums.HRTCConnChangeReason reason, String hrtcUid) {
                GslLiveConnectionStateType stateType = GslLiveConnectionStateType.LIVE_CONNECTION_STATE_CONNECTED;
                switch (connState) {
                    case HRTC_CONN_CONNECTING:
                        stateType = GslLiveConnectionStateType.LIVE_CONNECTION_STATE_RECONNECTING;
                        break;
                    case HRTC_CONN_DISCONNECTED:
                        stateType = GslLiveConnectionStateType.LIVE_CONNECTION_STATE_FAILED;
                        break;
                }
                if (mHandler!=null){
                    // stateType is reassigned in the switch, so the anonymous Runnable needs this
                    // final copy in order to capture it.
                    final GslLiveConnectionStateType st = stateType;
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler == null) {
                                return;
                            }
                            mHandler.onConnectionStateChanged(st);
                            postPointByOnConnectionStateChanged(st.value());
                        }
                    });
                }
            }

            @Override
            public void onUserRoleChangedNotify(HRTCConnection conn, HRTCUserInfo.HRTCRoleType oldRole, HRTCUserInfo.HRTCRoleType newRole) {
                if (mHandler!=null){
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler == null) {
                                return;
                            }
                            GslLiveEngineHrtcImpl.getInstance().stopPreview();//取消预览
                            if(newRole==HRTCUserInfo.HRTCRoleType.HRTC_ROLE_TYPE_JOINER){
                                GslLiveEngineHrtcImpl.getInstance().startPreview(true,null);
                                postPointByOnRoleChanged(1);
                            }else {
                                postPointByOnRoleChanged(2);
                            }
                            // Checked again because the preview calls run between the first check
                            // and this one.
                            if (mHandler != null) {
                                mHandler.onClientRoleChanged(0, "");
                            }
                        }
                    });

                }
            }

            @Override
            public void onUserVolumeStatsNotify(HRTCConnection conn, List<HRTCVolumeInfo> infos, int vol) {
                if (mHandler != null) {
                    List<GslVolumeInfo> gslVolumeInfoList = new ArrayList<GslVolumeInfo>();
                    for (HRTCVolumeInfo info : infos) {
                        if (mUserId.equals(getRemoteUserId(info.getUserId()))) {
                            GslLiveEngineHrtcImpl hrtcInstance = GslLiveEngineHrtcImpl.getInstance();
                            if(hrtcInstance!=null){
                                List<HRTCVolumeInfo> mInfos = new ArrayList<>();
                                mInfos.add(info);
                                hrtcInstance.onUserVolumeStats(mInfos);
                            }
                        } else {
                            GslVolumeInfo gitem = new GslVolumeInfo();
                            gitem.userId = getRemoteUserId(info.getUserId());
                            gitem.volume = info.getVolume();
                            Log.e("11", "onUserVolumeStats: "+gitem.userId+"volume:"+gitem.volume );
                            gslVolumeInfoList.add(gitem);
                        }
                    }
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler==null){
                                return;
                            }
                            mHandler.onUserVoiceVolume(gslVolumeInfoList);
                        }
                    });
                }
            }

            @Override
            public void onUserAuxiliaryStreamAvailable(HRTCConnection hrtcConnection, String rtcUserId, boolean isAvailable) {
                // Availability of the auxiliary stream is forwarded with the plain id. The point
                // records 1 for available and 0 otherwise.
                final String remoteUserId = getRemoteUserId(rtcUserId);

                if (mHandler!=null){
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler==null){
                                return;
                            }
                            mHandler.onUserSubStreamAvailable(remoteUserId, isAvailable);
                        }
                    });
                }
                postPointByOnRemoteSubVideoStateChanged(remoteUserId,isAvailable?1:0);
            }

            @Override
            public void onRemoteAudioStateChangedNotify(HRTCConnection hrtcConnection, String rtcUserId, HRTCEnums.HRTCRemoteAudioStreamState hrtcRemoteAudioStreamState, HRTCEnums.HRTCRemoteAudioStreamStateReason hrtcRemoteAudioStreamStateReason) {
                // Only STOPPED (false, point 0) and STARTING (true, point 1) are forwarded. Other
                // states are ignored. Both the handler call and the point need a registered
                // handler.
                final String remoteUserId = getRemoteUserId(rtcUserId);
                runOnListenerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler==null){
                            return;
                        }
                        if(hrtcRemoteAudioStreamState==HRTCEnums.HRTCRemoteAudioStreamState.HRTC_REMOTE_AUDIO_STATE_STOPPED){
                            mHandler.onUserAudioAvailable(""+remoteUserId,false);
                            postPointByOnRemoteAudioStateChanged(remoteUserId,0);
                        }else if(hrtcRemoteAudioStreamState==HRTCEnums.HRTCRemoteAudioStreamState.HRTC_REMOTE_AUDIO_STATE_STARTING){
                            mHandler.onUserAudioAvailable(""+remoteUserId,true);
                            postPointByOnRemoteAudioStateChanged(remoteUserId,1);
                        }
                    }
                });

            }

            @Override
            public void onRemoteVideoStateChangedNotify(HRTCConnection hrtcConnection, String rtcUserId, HRTCEnums.HRTCRemoteVideoStreamState hrtcRemoteVideoStreamState, HRTCEnums.HRTCRemoteVideoStreamStateReason hrtcRemoteVideoStreamStateReason) {
                // State changes whose reason is a local mute or unmute are dropped before any
                // mapping. After that, STOPPED reports false and STARTING reports true, and other
                // states are ignored. The point here is posted whether or not a handler exists.
                if(hrtcRemoteVideoStreamStateReason == HRTCEnums.HRTCRemoteVideoStreamStateReason.HRTC_REMOTE_VIDEO_REASON_LOCAL_MUTED 
                    || hrtcRemoteVideoStreamStateReason == HRTCEnums.HRTCRemoteVideoStreamStateReason.HRTC_REMOTE_VIDEO_REASON_LOCAL_UNMUTED){
                    return;
                }

                final String remoteUserId = getRemoteUserId(rtcUserId);
                if(hrtcRemoteVideoStreamState== HRTCEnums.HRTCRemoteVideoStreamState.HRTC_REMOTE_VIDEO_STATE_STOPPED){

                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler==null){
                                return;
                            }
                            mHandler.onUserVideoAvailable(""+remoteUserId,false);
                        }
                    });
                    postPointByOnRemoteVideoStateChanged(remoteUserId,0);
                }else if(hrtcRemoteVideoStreamState==HRTCEnums.HRTCRemoteVideoStreamState.HRTC_REMOTE_VIDEO_STATE_STARTING){
                    runOnListenerThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler==null){
                                return;
                            }
                            mHandler.onUserVideoAvailable(""+remoteUserId,true);
                        }
                    });
                    postPointByOnRemoteVideoStateChanged(remoteUserId,1);
                }

            }

        });

        // If no connection was created, join stops after logging. No callback reaches the handler,
        // but the channel id and mUserId are already set.
        if (this.mHwRtcConnection==null){
            GslSDKLog.d("createConnection fail");
            return;
        }
        HRTCJoinParam joinParam = new HRTCJoinParam();
        // The HRTC user id is "roomId.userId"; for example room 1001 and user alice give
        // "1001.alice". getRemoteUserId cuts this form at its first dot.
        joinParam.setUserId(para.roomId + "." + para.userId);
        joinParam.setUserName(GslGlobalConfigurator.getInstance().getGlobalInfo().userName);
        // The role defaults to PLAYER, so setRole(LIVE_ROLE_BROADCASTER) must come before join for
        // the user to enter as JOINER.
        HRTCJoinParam.HRTCRoleType roleType = HRTCJoinParam.HRTCRoleType.HRTC_ROLE_TYPE_PLAYER;
        if (this.ROLE_ANCHOR.equals(this.userRole)) {
            roleType = HRTCJoinParam.HRTCRoleType.HRTC_ROLE_TYPE_JOINER;
        }
        joinParam.setRole(roleType);
        // The expire value and userSig from the join parameter serve as the HRTC ctime and
        // authorization.
        joinParam.setCtime(para.expire);
        joinParam.setAuthorization(para.userSig);
        joinParam.setScenario(0);
        // With auto-subscribe on, remote audio and video are received without explicit subscribe
        // calls. Showing video still needs setupRemoteView.
        joinParam.setAutoSubscribeAudio(true);
        joinParam.setAutoSubscribeVideo(true);

        // The return value is only logged. Success or failure is reported later through the
        // connection callbacks.
        int res = this.mHwRtcConnection.joinRoom(joinParam);// 用于加入房间，并返回加入房间的结果。异步事件，结果通过IHRTCConnectionEventHandler中连接状态通知方法反馈。
        GslSDKLog.d("joinRoom:" + res);
        //加入房间
        postPointByJoin(this.userRole);
    }

    @Override
    public void leave() {
        // With no connection this does nothing, including the point. Otherwise it leaves the room
        // and then releases the connection.
        if (this.mHwRtcConnection != null) {
            this.mHwRtcConnection.leaveRoom();// 用于退出房间
            this.isJoined = false;
            this.mHwRtcConnection.release();
            postPointByOnlyEvent("leave");
        }
    }

    @Override
    public void setupRemoteView(String userId, View view) {
        // Turns the caller's plain id into the full HRTC id recorded when that user came online.
        String remoteUserId = getRtcRemoteUserId(userId);
        //设置远端视图
        if (this.mHwRtcConnection != null) {
            // The view must be a ViewGroup whose first child is a SurfaceView, as
            // newLiveviewInstance builds. Anything else throws ClassCastException.
            SurfaceView localVideoView = (SurfaceView) ((ViewGroup) view).getChildAt(0);
            localVideoView.setZOrderMediaOverlay(false);
            // Requests the SD tier. The HIDDEN render mode is applied only when the start call
            // returns 0.
            int ret = this.mHwRtcConnection.startRemoteStreamView(remoteUserId, localVideoView, HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_SD, false);
            if (ret==0){
                this.mHwRtcConnection.updateRemoteRenderMode(remoteUserId,HRTCEnums.HRTCVideoDisplayMode.HRTC_VIDEO_DISPLAY_MODE_HIDDEN,HRTCEnums.HRTCVideoMirrorType.HRTC_VIDEO_MIRROR_TYPE_AUTO);
            }
        }
        // The cache push and the point happen even without a connection, using the current
        // localStreamType.
        this.pushCacheStack(remoteUserId,localStreamType,null);
        postPointBySetupRemoteVideoView(remoteUserId);

    }

    @Override
    public void stopRemoteView(String userId) {
        // Stopping the view, popping the cache and posting the point all happen only while a
        // connection exists.
        Log.e("111", "devuser stopRemoteView userId: "+userId );
        //结束远端视图预览
        if (this.mHwRtcConnection != null) {
            String remoteUserId = getRtcRemoteUserId(userId);
            this.mHwRtcConnection.stopRemoteStreamView(remoteUserId);
            this.popCacheStack(remoteUserId,localStreamType);
            postPointByStopRemoteView(remoteUserId);
        }

    }

    @Override
    public void setupRemoteSubStreamView(String userId, View view) {
        // Same view contract as setupRemoteView, but this uses FIT display mode and stream type 2
        // in the cache stack.
        String remoteUserId = getRtcRemoteUserId(userId);
        SurfaceView localVideoView = (SurfaceView) ((ViewGroup) view).getChildAt(0);
        localVideoView.setZOrderMediaOverlay(false);
        int ret = this.mHwRtcConnection.startRemoteAuxiliaryStreamView(remoteUserId, localVideoView);
        if (ret==0){
            this.mHwRtcConnection.updateRemoteAuxiliaryStreamRenderMode(remoteUserId,HRTCEnums.HRTCVideoDisplayMode.HRTC_VIDEO_DISPLAY_MODE_FIT,HRTCEnums.HRTCVideoMirrorType.HRTC_VIDEO_MIRROR_TYPE_AUTO);
        }
        this.pushCacheStack(remoteUserId,2,null);
        //设置子视图路流View
        postPointBySetupRemoteSubStreamView(remoteUserId);
    }

    @Override
    public void stopRemoteSubStreamView(String s) {
        String remoteUserId = getRtcRemoteUserId(s);
        if (this.mHwRtcConnection != null) {
            this.mHwRtcConnection.stopRemoteAuxiliaryStreamView(remoteUserId);
        }
        this.popCacheStack(remoteUserId,2);
        postPointByStopRemoteSubStreamView(remoteUserId);
    }

    @Override
    public void stopPreview() {
        //结束本地视图预览
        if (this.mHwRtcEngine != null) {
            // Passing a null view to setupLocalView detaches local rendering on the shared engine.
            this.mHwRtcEngine.setupLocalView(null, HRTCEnums.HRTCVideoDisplayMode.HRTC_VIDEO_DISPLAY_MODE_HIDDEN);
            postPointByOnlyEvent("stopPreview");
        }
    }

    @Override
    public void muteLocalVideoStream(boolean isMute) {
        if (this.mHwRtcEngine == null) {
            return;
        }
        // The flag is inverted: muting means pushLocalVideo(false).
        mHwRtcEngine.pushLocalVideo(!isMute);
        //开关本地视频流
        postPointByMuteLocalVideoStream(!isMute);
    }

    @Override
    public void enableLocalVideo(boolean isEnabled, View view) {
        if (this.mHwRtcEngine == null) {
            return;
        }
        // The view argument is not used here.
        this.mHwRtcEngine.enableLocalVideo(isEnabled);
        //开关本地视频捕捉功能
        postPointByEnableLocalAudio(isEnabled);
    }

    @Override
    public void muteLocalAudioStream(boolean isMute) {
        if (this.mHwRtcEngine == null) {
            return;
        }
        // Unlike muteLocalVideoStream, the flag is passed through without inversion.
        this.mHwRtcEngine.muteLocalAudio(isMute);
        //开关本地音频发送
        postPointByMuteLocalAudioStream(isMute);
    }

    @Override
    public void enableLocalAudio(boolean isEnabled) {
        if (this.mHwRtcEngine == null) {
            return;
        }
        // Capture is not switched off. Instead the recording volume is set to 10 when enabled and
        // to 0 when disabled.
        if (isEnabled) {
            this.mHwRtcEngine.adjustRecordingVolume(10);
        } else {
            this.mHwRtcEngine.adjustRecordingVolume(0);
        }
        //开关本地音频采集
        postPointByEnableLocalAudio(isEnabled);
    }



    @Override
    public void muteAllRemoteAudioStream(boolean isMute) {

        // Without a connection nothing happens, not even the point.
        if(this.mHwRtcConnection != null){
            this.mHwRtcConnection.muteAllRemoteAudio(isMute);
            //开关全部远端音频流
            postPointByMuteAllRemoteAudio(isMute);
        }
    }

    /**
     * No-op in this sub-engine.
     */
    @Override
    public void muteAllRemoteVideoStream(boolean b) {
    }

    @Override
    public void publish(View view) {
        Log.e("111", "devuser publish: " );
        if (this.mHwRtcEngine != null) {
            // Binds the first SurfaceView child of the container as the shared engine's local
            // view, with HIDDEN display mode.
            SurfaceView localVideoView = (SurfaceView) ((ViewGroup) view).getChildAt(0);
            this.mHwRtcEngine.setupLocalView(localVideoView, HRTCEnums.HRTCVideoDisplayMode.HRTC_VIDEO_DISPLAY_MODE_HIDDEN);
            //开始发布视频流
            postPointByPublish();
        }
    }

    @Override
    @Deprecated
    public void unPublish() {
        // Makes no engine call. It only logs and posts the unpublish point.
        if (this.mHwRtcEngine != null) {
            Log.e("111", "devuser unPublish: ");
            //结束发布视频流
            postPointByUnPublish();
        }
    }

    @Override
    public void registerAudioFrameListener(GSLAudioFrameListener gsLiveAudioFrameListener) {

    }

    @Override
    public IGslLiveDeviceManager getDeviceManager(Context context) {
        // The context argument is ignored. The device manager is built around the shared engine.
        return GslHrtcLiveDeviceManager.getInstance(this.mHwRtcEngine);
    }

    @Override
    public View newLiveviewInstance(Context context) {
        // Builds a container whose first child is the HRTC renderer. setupRemoteView,
        // setupRemoteSubStreamView and publish all rely on that layout.
        GslHrtcLiveview gslLiveView = new GslHrtcLiveview(context);
        View view = HRTCEngineImpl.getInstance().createRenderer(context);
        gslLiveView.addView(view);
        return gslLiveView;
    }

    @Override
    public void destroy() {
        // Clears the id map and resets the role, then removes this object from the registry so a
        // later getInstance with the same index builds a new one. Clearing mHandler last makes any
        // still-queued Runnables return without calling back.
        super.destroy();
        postPointByDestroy();
        userIdToHRTCUserIdMap.clear();
        userRole = ROLE_AUDIENCE;
        instances.remove(subEngineIndex);
        mHandler = null;
    }

    @Override
    public void muteRemoteAudio(String userId, boolean isMute) {
        // Without a connection no mute is applied and no point is posted.
        String remoteUserId = getRtcRemoteUserId(userId);
        if (this.mHwRtcConnection != null) {
            this.mHwRtcConnection.muteRemoteAudio(remoteUserId, isMute);
            //开关远端用户音频流
            postPointByMuteRemoteAudio(remoteUserId,isMute);
        }
    }

    @Override
    public void muteRemoteVideo(String userId, boolean mute) {
        // The flipped static value is only logged. The actual request uses the mute argument,
        // inverted: mute true means pullRemoteVideo false.
        isMute = !isMute;
        String remoteUserId = getRtcRemoteUserId(userId);
        if (this.mHwRtcConnection != null) {
            Log.e("1111", "muteRemoteVideo isMute: "+isMute );
            this.mHwRtcConnection.pullRemoteVideo(remoteUserId, !mute);
            //开关远端用户视频流
            postPointByMuteRemoteVideo(remoteUserId,!mute);
        }
    }

    @Override
    public void setupRemoteVideoStreamType(String userId, GSlLiveVideoStramType type) {
        // BIG stores 0 and SMALL stores 1 in localStreamType, which later remote-view and
        // play-point calls use. Any other type keeps the previous value but still pushes the cache
        // entry.
        String remoteUserId = getRtcRemoteUserId(userId);
        if (this.mHwRtcConnection != null) {
            if(type==GSlLiveVideoStramType.VIDEO_STREAM_TYPE_BIG){
                localStreamType = 0;
                this.mHwRtcConnection.setRemoteVideoStreamType(remoteUserId, HRTCEnums.HRTCVideoStreamType.HRTC_VIDEO_STREAM_TYPE_BIG);
            }else if(type==GSlLiveVideoStramType.VIDEO_STREAM_TYPE_SMALL){
                localStreamType = 1;
                this.mHwRtcConnection.setRemoteVideoStreamType(remoteUserId, HRTCEnums.HRTCVideoStreamType.HRTC_VIDEO_STREAM_TYPE_SMALL);

            }
            this.pushCacheStack(remoteUserId,localStreamType,null);
        }
    }

    @Override
    public void setNetworkConfiguration(GslLiveNetworkConfiguration para) {

    }

    @Override
    public void snapshotVideo(final GsLiveSnapshot config, GsLiveSnapshotCallBack callBack) {


    }

    @Override
    public String getEngineType() {
        // Returns "HRTC-SUB". setSubEngineIndex appends the index, so index 1 gives "HRTC-SUB1".
        return GslLiveEngineType.HRTC.name()+"-SUB";
    }


    @Override
    public void setLiveProfile(GslLiveProfileType type) {
    }

    @Override
    public void setLocalViewFillMode(GslLiveViewMode mode) {
    }

    @Override
    public void setRemoteSubStreamViewFillMode(String userId, GslLiveViewMode mode) {
    }

    @Override
    public void setRemoteViewFillMode(String userId, GslLiveViewMode mode) {
    }

    /**
     * No-op here. Preview is started and stopped through GslLiveEngineHrtcImpl in the join-success
     * and role-change callbacks.
     */
    @Override
    public void startPreview(boolean isFront, View view) {
    }

    @Override
    public void stopAllRemoteView() {
    }



    /**
     * Besides storing the index, this passes the indexed engine type to GslBuriedPointExpress.
     */
    public void setSubEngineIndex(int subEngineIndex) {
        this.subEngineIndex = subEngineIndex;
        GslBuriedPointExpress.INSTANCE.setEngineType(getEngineType()+subEngineIndex);
    }


    /**
     * Synchronized so that concurrent callers with the same index get one object. For an index
     * that already exists, para is ignored and the stored object is returned.
     */
    public static synchronized GslLiveSubEngineHrtcImpl getInstance(GslLiveInitParam para,int index) {
        GslLiveSubEngineHrtcImpl gslLiveEngineHrtc;
        if(instances.get(index)==null){
            gslLiveEngineHrtc = new GslLiveSubEngineHrtcImpl(para);
            gslLiveEngineHrtc.setSubEngineIndex(index);
            instances.put(index,gslLiveEngineHrtc);
        }else{
            gslLiveEngineHrtc = instances.get(index);
        }
        return gslLiveEngineHrtc;
    }



    /**
     * Cuts at the first dot. For example "1001.alice" gives "alice", "alice" is returned
     * unchanged, and "a.b.c" gives "b.c". A null id throws NullPointerException.
     */
    private String getRemoteUserId(String id) {
        int n = id.indexOf(".");

        if (n < 0) {
            return id;
        } else {
            return id.substring(n + 1);
        }

    }

    /**
     * Returns the recorded full HRTC id, or the input unchanged when no mapping exists.
     */
    private String getRtcRemoteUserId(String userId) {
        return userIdToHRTCUserIdMap.containsKey(userId) ? userIdToHRTCUserIdMap.get(userId) : userId;
    }

    /**
     * Stores plain id to full id and returns the plain id. If the same plain id comes online
     * again, the newer full id overwrites the older one.
     */
    private String saveRtcRemoteUserId(String value) {
        String key = getRemoteUserId(value);
        userIdToHRTCUserIdMap.put(key, value);
        return key;
    }



}
