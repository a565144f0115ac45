/*
 * Implements IGslLiveEngine on top of the Agora RtcEngine held in the inherited mRtcEngine field,
 * as either a main engine (index -1) or a sub-engine (any other index). Each getInstance call
 * builds a fresh object, and the constructor tags buried-point reporting with the engine type plus
 * that index. Local capture, preview, render-mode, mute and encoder calls forward to mRtcEngine
 * only when it is non-null, then report through the inherited postPointBy helpers; capture and
 * preview calls throw on sub-engines. Preview and view creation share one layout: the view passed
 * in holds a SurfaceView as its first child, which newLiveviewInstance builds.
 */
package com.callerex.gsl.service.live.artc;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.callerex.gsl.common.express.GslBuriedPointExpress;
import com.callerex.gsl.service.live.entity.GsLiveSnapshot;
import com.callerex.gsl.service.live.entity.GslAudioEncoderConfiguration;
import com.callerex.gsl.service.live.entity.GslLiveInitParam;
import com.callerex.gsl.service.live.entity.GslLiveJoinParam;
import com.callerex.gsl.service.live.entity.GslLiveNetworkConfiguration;
import com.callerex.gsl.service.live.entity.GslVideoEncoderConfiguration;
import com.callerex.gsl.service.live.enums.GSlLiveVideoStramType;
import com.callerex.gsl.service.live.enums.GslLiveEngineType;
import com.callerex.gsl.service.live.enums.GslLiveProfileType;
import com.callerex.gsl.service.live.enums.GslLiveRoleType;
import com.callerex.gsl.service.live.enums.GslLiveVideoResolution;
import com.callerex.gsl.service.live.enums.GslLiveViewMode;
import com.callerex.gsl.service.live.enums.GslVideoResolutionMode;
import com.callerex.gsl.service.live.hrtc.GslHrtcLiveview;
import com.callerex.gsl.service.live.interfaces.GsLiveSnapshotCallBack;
import com.callerex.gsl.service.live.interfaces.IGslLiveDeviceManager;
import com.callerex.gsl.service.live.interfaces.IGslLiveEngineEventHandler;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description Agora直播引擎
 */
public class GslLiveEngineArtcImpl extends GslLiveEngineBaseArtc {
    private static final String TAG = "engineArtc";

    private static GslLiveEngineArtcImpl instance;

    /**
     * Passes param and index to the base class, then reports getEngineType() joined with the
     * index: the main engine reports "AGORA-1", and a sub-engine with index 2 reports "AGORA2".
     */
    private GslLiveEngineArtcImpl(GslLiveInitParam param,int index){
        super(param,index);

        //引擎类型+引擎标识
        GslBuriedPointExpress.INSTANCE.setEngineType(this.getEngineType()+index);

    }

    /**
     * Holds the last handler given to registerEventHandler; a later call replaces it rather than
     * adding a second one.
     */
    private IGslLiveEngineEventHandler mHandler;
    @Override
    public void registerEventHandler(IGslLiveEngineEventHandler handler){
        this.mHandler = handler;
    }


    /**
     * 获取实例
     *
     * 每次调用创建一个新实例
     * @param index -1 主引擎，其他为子引擎标识
     */
    public static GslLiveEngineArtcImpl getInstance(GslLiveInitParam param,int index){
        // Nothing is cached, so two calls with the same param give two independent engines, each
        // with its own base-class state and its own destroy.
        return new GslLiveEngineArtcImpl(param,index);
    }

/*************************************************直播对象与参数配置********************************************************************/
    private GslLiveJoinParam joinParam;//加入参数

    @Override
    public void join(GslLiveJoinParam joinParam) {
        // Without an Agora engine the call is ignored, so joinParam keeps whatever an earlier join
        // stored.
        if (mRtcEngine != null){
            this.joinParam = joinParam;
            // Only roomId is forwarded; the rest of joinParam is just kept in the field.
            setChannelId(joinParam.roomId);
        }
    }

    @Override
    public void leave() {

    }


/*************************************************流属性事件********************************************************************/

    private final String ROLE_AUDIENCE = "audience";//观众
    private final String ROLE_ANCHOR = "anchor";//主播
    /**
     * Starts as audience and is set back to audience inside destroy.
     */
    private String userRole = ROLE_AUDIENCE;//默认是观众

    /**
     * 设置角色
     */
    @Override
    public void setRole(GslLiveRoleType role) {

    }

    @Override
    public void setLiveProfile(GslLiveProfileType profileType) {

    }

    /**
     * 推流
     */
    @Override
    public void publish(View videoView) {
    }

    /**
     * 停止推流
     */
    @Override
    public void unPublish() {
    }

    /**
     * 播放远端视频
     *
     * @param userId 指定userId
     */
    @Override
    public void setupRemoteView(String userId, View videoView) {

    }

    @Override
    public void stopRemoteView(String userId) {

    }

    @Override
    public void stopAllRemoteView() {

    }

    /**
     * 播放远端子视频
     */
    @Override
    public void setupRemoteSubStreamView(String userId, View videoView) {

    }

    /**
     * 停止播放远端子视频
     */
    @Override
    public void stopRemoteSubStreamView(String userId) {

    }


    /**
     * 设置视频显示方式（渲染模式）
     *
     * @param userId 需要设置的 userId
     * @param mode 视频显示渲染方式
     */
    @Override
    public void setRemoteViewFillMode(String userId, GslLiveViewMode mode) {

    }

    /**
     * 设置子视频显示方式（渲染模式）
     */
    @Override
    public void setRemoteSubStreamViewFillMode(String userId, GslLiveViewMode mode) {

    }

    /**
     * 设置远端视频流类型（big small）
     */
    @Override
    public void setupRemoteVideoStreamType(String userId, GSlLiveVideoStramType isBig) {

    }

    /**
     * 订阅-开启视频
     * @param disable 是否禁用
     */
    @Override
    public void muteRemoteVideo(String userId, boolean disable) {

    }

    @Override
    public void muteAllRemoteVideoStream(boolean disable) {

    }

    /**
     * 订阅-开启音频
     * @param disable 是否禁用
     */
    @Override
    public void muteRemoteAudio(String userId, boolean disable) {

    }

    @Override
    public void muteAllRemoteAudioStream(boolean disable) {

    }

/*************************************************本地音视频设置********************************************************************/
    /**
     * 开启/关闭本地音频采集
     *
     * @param enable true-开启 false-关闭
     */
    @Override
    public void enableLocalAudio(boolean enable) {
        // Sub-engines are rejected with an unchecked RuntimeException before the engine is touched
        // or a point is posted, so local-device calls must go to the main engine.
        if (engineIndex != -1){
            throw new RuntimeException("子引擎不支持操作本地音频");
        }

        if (mRtcEngine != null){
            mRtcEngine.enableLocalAudio(enable);
        }


        // Posted even when mRtcEngine is null, so the point records the request, not whether it
        // took effect.
        postPointByEnableLocalAudio(enable);
    }

    /**
     * 开启/关闭本地视频采集
     *
     * @param enable 是否开启本地视频采集
     * @param localVideo 本地视频渲染窗口。
     */
    @Override
    public void enableLocalVideo(boolean enable, View localVideo) {
        // Same sub-engine guard as enableLocalAudio; localVideo plays no part in the forwarded
        // call.
        if (engineIndex != -1){
            throw new RuntimeException("子引擎不支持操作本地视频");
        }

        if (mRtcEngine != null){
            mRtcEngine.enableLocalVideo(enable);
        }

        // As with audio, this is posted whether or not an engine exists.
        postPointByEnableLocalVideo(enable);

    }

    /**
     * The camera this object believes the engine uses, starting at front; startPreview compares
     * against it to decide whether to switch.
     */
    private boolean mfrontCamera = true;

    /**
     * 设置本地预览
     */
    @Override
    public void startPreview(boolean frontCamera, View videoView) {
        // Preview is only for the main engine; sub-engines throw before anything runs.
        if (engineIndex != -1){
            throw new RuntimeException("子引擎不支持预览");
        }

        // Capture is re-enabled before the preview starts, so an earlier enableLocalVideo(false)
        // does not leave the preview without a source.
        if (mRtcEngine != null){

            //开启视频模块
            mRtcEngine.enableLocalVideo(true);
            //开启预览
            mRtcEngine.startPreview();
            //切换摄像
            if (frontCamera != mfrontCamera){
                // Switches only on a mismatch: starting from front, startPreview(false, v)
                // switches once and stores false, a second startPreview(false, v) leaves the
                // camera alone, and startPreview(true, v) switches back.
                mRtcEngine.switchCamera();
                mfrontCamera = frontCamera;
            }
            //设置预览渲染窗口，渲染模式1
            VideoCanvas localCanvas = new VideoCanvas(getVideoView(videoView),
                    1,0);
            // The canvas wraps child 0 of videoView through getVideoView, so videoView must be
            // laid out like the result of newLiveviewInstance.
            mRtcEngine.setupLocalVideo(localCanvas);

        }

        // Posted on every main-engine call, including when mRtcEngine is null.
        postPointByOnlyEvent("startPreview");
    }

    /**
     * 停止预览
     */
    @Override
    public void stopPreview() {
        // Same sub-engine guard as startPreview, so a sub-engine cannot stop the main preview.
        if (engineIndex != -1){
            throw new RuntimeException("子引擎不支持停止预览");
        }

        if (mRtcEngine != null){
            mRtcEngine.stopPreview();
        }

        postPointByOnlyEvent("stopPreview");
    }


    /**
     * 设置本地预览的渲染模式
     */
    @Override
    public void setLocalViewFillMode(GslLiveViewMode mode) {
        // FILL maps to RENDER_MODE_HIDDEN and FIT to RENDER_MODE_FIT; any other mode leaves the
        // current setting, and with an engine present a null mode throws NullPointerException at
        // the switch.
        if (mRtcEngine != null){
            switch (mode){
                case GSL_LIVE_VIEW_MODE_FILL:
                    mRtcEngine.setLocalRenderMode(Constants.RENDER_MODE_HIDDEN);
                    break;
                case GSL_LIVE_VIEW_MODE_FIT:
                    mRtcEngine.setLocalRenderMode(Constants.RENDER_MODE_FIT);
                    break;
            }
        }

        // Posted for every call, including when the engine is null or the mode is unmapped.
        postPointBySetLocalViewFillMode(mode);
    }

    /**
     * 关闭/打开本地视频发送
     */
    @Override
    public void muteLocalVideoStream(boolean mute) {
        // Unlike the enable and preview calls, the point here is posted only when the engine
        // exists.
        if (mRtcEngine != null){
            mRtcEngine.muteLocalVideoStream(mute);
            postPointByMuteLocalVideoStream(mute);
        }
    }

    /**
     * 关闭/打开本地音频发送
     */
    @Override
    public void muteLocalAudioStream(boolean mute) {
        // The point is posted only alongside the actual mute call, as for video.
        if (mRtcEngine != null){
            mRtcEngine.muteLocalAudioStream(mute);
            postPointByMuteLocalAudioStream(mute);
        }
    }

    /**
     * 设置视频编码参数
     *
     * @param config 视频编码器配置项
     *
     */
    @Override
    public void setVideoEncoderConfiguration(GslVideoEncoderConfiguration config) {
        // Orientation starts as fixed landscape, so any resolutionMode other than PORTRAIT encodes
        // landscape. Resolution and frame rate are snapped through getResolution and getFPS, and
        // bitrate is passed unchanged. A null config throws NullPointerException.
        if (mRtcEngine != null){
            //横屏
            VideoEncoderConfiguration.ORIENTATION_MODE OrientationStyle = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE;
            if (config.resolutionMode == GslVideoResolutionMode.VIDEO_RESOLUTION_LANDSCAPE){
                OrientationStyle = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE;
            }else if (config.resolutionMode == GslVideoResolutionMode.VIDEO_RESOLUTION_PORTRAIT){
                OrientationStyle = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT;
            }

            //分辨率
            VideoEncoderConfiguration.VideoDimensions resolution = getResolution(config.resolution);

            //视频编码参数配置
            VideoEncoderConfiguration videoEncoderConfiguration = new VideoEncoderConfiguration(
                    resolution,
                    getFPS(config.fps),
                    config.bitrate,
                    OrientationStyle);

            //设置镜像
            switch (config.mirrorModeType){
                // Mirror mode is set before the encoder configuration; a mirrorModeType outside
                // the three cases leaves the engine's mirror mode as it was.
                case LIVE_VIDEO_MIRROR_MODE_AUTO:
                    mRtcEngine.setLocalVideoMirrorMode(Constants.VIDEO_MIRROR_MODE_AUTO);//SDK 默认启用前置摄像头镜像，后置摄像头不镜像
                    break;
                case LIVE_VIDEO_MIRROR_MODE_ENABLED:
                    mRtcEngine.setLocalVideoMirrorMode(Constants.VIDEO_MIRROR_MODE_ENABLED);//强制启用镜像
                    break;
                case LIVE_VIDEO_MIRROR_MODE_DISABLED:
                    mRtcEngine.setLocalVideoMirrorMode(Constants.VIDEO_MIRROR_MODE_DISABLED);//强制禁用镜像
                    break;
            }

            //视频编码器参数
            mRtcEngine.setVideoEncoderConfiguration(videoEncoderConfiguration);

            // Reports the requested fps with the snapped dimensions: fps 25 at
            // VIDEO_RESOLUTION_640_360 encodes at FRAME_RATE_FPS_24 but posts 25, 640 and 360.
            postPointBySetVideoEncoderConfiguration(config.bitrate,config.fps,resolution.width,resolution.height);
        }

    }

    /**
     * 设置音频编码参数
     */
    @Override
    public void setAudioEncoderConfiguration(GslAudioEncoderConfiguration config) {

        postPointByOnlyEvent("setAudioEncoderConfiguration");
    }



    /**
     * 获取设备管理
     */
    @Override
    public IGslLiveDeviceManager getDeviceManager(Context context) {
        //声网获取设备管理
        return GslAgoralLiveDeviceManager.getInstance(mRtcEngine);//管理器
    }


    /**
     * 创建视频渲染视图实例
     */
    @Override
    public View newLiveviewInstance(Context context) {

        // A fresh Agora renderer view becomes child 0 of a GslHrtcLiveview, the layout
        // getVideoView expects when this view comes back through startPreview.
        GslHrtcLiveview heightView = new GslHrtcLiveview(context);
        heightView.addView(RtcEngine.CreateRendererView(context));

        return heightView;
    }
/*************************************************视频相关********************************************************************/
    /**
     * 启动音量提示
     *
     * onAudioVolumeIndication
     *
     * @param interval 音量回调事件间隔，单位为毫秒
     */
    @Override
    public void enableAudioVolumeEvaluation(int interval) {
        // Does nothing until mRtcEngine exists; interval is passed through unchanged with fixed
        // second and third arguments.
        if (mRtcEngine != null){
            mRtcEngine.enableAudioVolumeIndication(interval, 3, false);
        }
    }

    /**
     * 截图
     */
    @Override
    public void snapshotVideo(GsLiveSnapshot config, GsLiveSnapshotCallBack callBack) {

    }


    /**
     * 获取视频View组件
     */
    private SurfaceView getVideoView(View view){
        // Throws ClassCastException if view is not a ViewGroup or its first child is not a
        // SurfaceView; an empty ViewGroup gives null, which then goes into the VideoCanvas.
        ViewGroup frameLayout = (ViewGroup)view;
        SurfaceView surfaceView = (SurfaceView)frameLayout.getChildAt(0);
        return surfaceView;
    }

    /**
     * 分辨率枚举转换，未列出的取400x300
     */
    private VideoEncoderConfiguration.VideoDimensions getResolution(GslLiveVideoResolution resolution){
        // Starts at 400x300, so any enum value without a case keeps it; a null resolution throws
        // NullPointerException at the switch.
        VideoEncoderConfiguration.VideoDimensions video_dimensions = new VideoEncoderConfiguration.VideoDimensions(400, 300);
        switch (resolution){
            case VIDEO_RESOLUTION_400_300:
                video_dimensions = new VideoEncoderConfiguration.VideoDimensions(400, 300);
                break;
            case VIDEO_RESOLUTION_120_120:
                video_dimensions = new VideoEncoderConfiguration.VideoDimensions(120, 120);
                break;
            case VIDEO_RESOLUTION_160_120:
                video_dimensions = new VideoEncoderConfiguration.VideoDimensions(160, 120);
                break;
            case VIDEO_RESOLUTION_160_160:
                video_dimensions = new VideoEncoderConfiguration.VideoDimensions(160, 160);
                break;
            case VIDEO_RESOLUTION_160_90:
                video_dimensions = new VideoEncoderConfiguration.VideoDimensions(160, 90);
                break;
            case VIDEO_RESOLUTION_240_180:
                video_dimensions = new VideoEncoderConfiguration.VideoDimensions(240, 180);
                break;
            case VIDEO_RESOLUTION_256_144:
                video_dimensions = new VideoEncoderConfiguration.VideoDimensions(256, 144);
                break;
            case VIDEO_RESOLUTION_270_270:
                video_dimensions = new VideoEncoderConfiguration.VideoDimensions(270, 270);
                break;
            case VIDEO_RESOLUTION_280_210:
                video_dimensions = new VideoEncoderConfiguration.VideoDimensions(280, 210);
                break;
            case VIDEO_RESOLUTION_320_180:
                video_dimensions = new VideoEncoderConfiguration.VideoDimensions(320, 180);
                break;
            case VIDEO_RESOLUTION_320_240:
                video_dimensions = new VideoEncoderConfiguration.VideoDimensions(320, 240);
                break;
            case VIDEO_RESOLUTION_480_270:
                video_dimensions = new VideoEncoderConfiguration.VideoDimensions(480, 270);
                break;
            case VIDEO_RESOLUTION_480_360:
                video_dimensions = new VideoEncoderConfiguration.VideoDimensions(480, 360);
                break;
            case VIDEO_RESOLUTION_480_480:
                video_dimensions = new VideoEncoderConfiguration.VideoDimensions(480, 480);
                break;
            case VIDEO_RESOLUTION_640_360:
                video_dimensions = new VideoEncoderConfiguration.VideoDimensions(640, 360);
                break;
            case VIDEO_RESOLUTION_640_480:
                video_dimensions = new VideoEncoderConfiguration.VideoDimensions(640, 480);
                break;
            case VIDEO_RESOLUTION_960_540:
                video_dimensions = new VideoEncoderConfiguration.VideoDimensions(960, 540);
                break;
            case VIDEO_RESOLUTION_960_720:
                video_dimensions = new VideoEncoderConfiguration.VideoDimensions(960, 720);
                break;
            case VIDEO_RESOLUTION_1280_720:
                video_dimensions = new VideoEncoderConfiguration.VideoDimensions(1280, 720);
                break;
        }
        return video_dimensions;
    }

    /**
     * 帧率
     */
    private VideoEncoderConfiguration.FRAME_RATE getFPS(int fps){
        // Snaps any int into a band: 3 or less gives 1, 4 to 8 gives 7, 9 to 12 gives 10, 13 to 20
        // gives 15, 21 to 27 gives 24, and 28 or more gives 30. For example, 0 or a negative value
        // gives FRAME_RATE_FPS_1, and 12 gives FRAME_RATE_FPS_10.
        if (fps <= 3){
            return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_1;
        }else if (fps <= 8){
            return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_7;
        }else if (fps < 13){
            return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10;
        }else if (fps <= 20){
            return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15;
        }else if (fps <= 27){
            return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24;
        }else{
            return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30;
        }

    }

/*************************************************网络********************************************************************/

    /**
     * 设置网络连接（预留）
     */
    @Override
    public void setNetworkConfiguration(GslLiveNetworkConfiguration config) {

    }

    private int currentNetworkQuality;

    private int localStreamType = 0;
    private String resIdStr = "";
    private String sidStr = "";

    //判断是否为子流：标识以110开头
    private boolean isSubFlow(int index){
        // Tests the decimal text, so 110 and 1101 match while 11 and 2110 do not; negative numbers
        // never match because their text begins with '-'.
        return String.valueOf(index).startsWith("110");
    }

    /**
     * 清空资源
     */
    @Override
    public void destroy() {
        // The base class releases its resources first; the role and handler resets below run only
        // inside the static instance check.
        super.destroy();

        //主动释放实例对象
        if (instance != null) {
            userRole = ROLE_AUDIENCE;
            instance = null;
            mHandler = null;
        }
    }

    private Map<Integer,Boolean> streamAvailableMap = new HashMap<>();

    @Override
    public String getEngineType() {
        // Returns "AGORA" for main and sub-engines alike; the index suffix appears only in the
        // buried-point type set by the constructor.
        return GslLiveEngineType.AGORA.name();
    }

}
