/*
 * Manages the local capture side of a WebRTC session on org.tkwebrtc: it picks a camera
 * enumerator, builds the peer-connection, SDP and audio constraints, and opens a camera capturer
 * wrapped in a video source and track. It also creates the main and small audio tracks and runs
 * screen-share capture from a media projection Intent. Creation methods run on the caller's
 * thread, while most start, stop, enable and switch operations are posted to the shared
 * LooperExecutor, and both paths read and write the same capturer, source, track and flag fields.
 * The expected order is constructor, createMediaConstraints, createLocalMediaStream, then start,
 * stop and switch calls, and finally close. createMediaConstraints must come before any audio
 * track is created, because it builds audioConstraints and can also turn video off when no camera
 * exists.
 */
package com.velmeren.media;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.view.OrientationEventListener;

import com.velmeren.utils.DeviceUtils;
import com.velmeren.utils.LooperExecutor;
import com.velmeren.utils.RoomMediaUtils;

import java.util.Arrays;
import java.util.HashMap;

import org.tkwebrtc.AudioSource;
import org.tkwebrtc.AudioTrack;
import org.tkwebrtc.Camera1Enumerator;
import org.tkwebrtc.Camera2Enumerator;
import org.tkwebrtc.CameraEnumerator;
import org.tkwebrtc.CameraVideoCapturer;
import org.tkwebrtc.EglBase;
import org.tkwebrtc.MediaConstraints;
import org.tkwebrtc.PeerConnectionFactory;
import org.tkwebrtc.ScreenCapturerAndroid;
import org.tkwebrtc.SurfaceTextureHelper;
import org.tkwebrtc.VideoCapturer;
import org.tkwebrtc.VideoSource;
import org.tkwebrtc.VideoTrack;

import thirdpatry.elvishew.xlog.XLog;

/**
 * Package-private and final, so only code in this package creates it, always through the single
 * constructor that receives every dependency.
 */
final class MediaResourceManager {
    private static final String TAG = "MediaResourceManager";
    private static final String VIDEO_TRACK_ID = "ARDAMSv0";    //本地视频流的id
    private static final String AUDIO_TRACK_ID = "ARDAMSa0";
    private static final String VIDEO_SMALL_TRACK_ID = "ARDAMSv0small";
    private static final String AUDIO_SMALL_TRACK_ID = "ARDAMSa0small";
    private static final int HD_VIDEO_WIDTH = 1280;
    private static final int HD_VIDEO_HEIGHT = 720;
    private static final int MAX_VIDEO_WIDTH = 1280;
    private static final int MAX_VIDEO_HEIGHT = 1280;
    private static final int MAX_VIDEO_FPS = 30;
    private static final String MAX_VIDEO_WIDTH_CONSTRAINT = "maxWidth";
    private static final String MIN_VIDEO_WIDTH_CONSTRAINT = "minWidth";
    private static final String MAX_VIDEO_HEIGHT_CONSTRAINT = "maxHeight";
    private static final String MIN_VIDEO_HEIGHT_CONSTRAINT = "minHeight";
    private static final String MAX_VIDEO_FPS_CONSTRAINT = "maxFrameRate";
    private static final String MIN_VIDEO_FPS_CONSTRAINT = "minFrameRate";
    protected static final String DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT = "DtlsSrtpKeyAgreement";
    protected static final String AUDIO_ECHO_CANCELLATION_CONSTRAINT = "googEchoCancellation";
    protected static final String AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT = "googAutoGainControl";
    protected static final String AUDIO_HIGH_PASS_FILTER_CONSTRAINT = "googHighpassFilter";
    protected static final String AUDIO_NOISE_SUPPRESSION_CONSTRAINT = "googNoiseSuppression";

    // 按 id 保存的本地视频资源
    private HashMap<String, VideoSource> mtVideoSource = new HashMap<String, VideoSource>();
    private HashMap<String, VideoCapturer> mtVideoCapturer = new HashMap<String, VideoCapturer>();
    private HashMap<String,VideoTrack>  mtVideoTrack = new HashMap<String,VideoTrack>();

    /**
     * Requested camera facing; FRONT and BACK pick between the enumerator's isFrontFacing and
     * isBackFacing checks, and ANY matches neither check.
     */
    enum NBMCameraPosition {
        ANY, BACK, FRONT
    }

    // peerConnection 相关变量
    private  Context context;   //application context
    /**
     * Shared parameter object: setVideoProfile and resetVideoSource write its width, height and
     * fps, and startCapture and adaptOutputFormat read them when they run.
     */
    private  TKMediaEngine.NBMPeerConnectionParameters peerConnectionParameters;
    /**
     * Queue for the asynchronous operations; tasks run in posting order, so a stop followed by a
     * start from the same thread is applied in that order.
     */
    private  LooperExecutor executor;
    private  PeerConnectionFactory factory;
    private  EglBase.Context eglBaseContext;

    /**
     * May be null; every use below checks it first. It receives local audio volume and data,
     * camera errors and warnings, and capturer start and stop events.
     */
    private  FrameCallback frameCallback;  

    //  Video 相关变量
    private boolean renderVideo;  //用户设置的展示视频的开关
    private boolean enableLocalVideo;//本地视频轨道的启用状态
    private boolean videoCallEnabled;  //是否启用视频，设备没有摄像头时置为false
    private boolean enableLocalAudio;  //本地音频开关
    /**
     * Only read and written through isLocalMediaStart and setLocalMediaIsStart; no method here
     * checks it before doing work.
     */
    private boolean isLocalMediaStarted = false;  //防止重复进入相应方法
    private VideoCapturer videoCapturer;  // Java videoCapturer
    private VideoSource videoSource;  //视频采集源
    private VideoTrack localVideoTrack; //视频轨道
    private VideoTrack localVideoTrackEx; // 小流的
    private VideoTrack screenVideoTrack; //屏幕共享视频轨道
    private AudioTrack localSmallAudioTrack, localAudioTrack;    //小音频轨道和音频轨道

    private AudioSource audioSource, smallAudioSource;    //大小流的audioSource

    private VideoSource screenVideoSource;
    //当前camera的id和名字
    private String  currentCameraName;
    private int currentCameraId;
    private int numberOfCameras = 0;
    /**
     * Guards startVideoSource and stopVideoSource so each acts only in the opposite state;
     * createCapturerVideoTrack resets it to false after starting capture.
     */
    private boolean videoSourceStopped; //采集是否已停止

    private CameraEnumerator enumerator;

    private ScreenCapturerAndroid screenCapturer;
    private SurfaceTextureHelper surfaceTextureHelper;
    /**
     * surfaceTextureHelper always points at the most recently created helper, camera or screen,
     * while these two keep each one so it can be disposed on its own when recreated or in close.
     */
    private SurfaceTextureHelper cameraTextureHelper, screenTextureHelper;

    private MediaConstraints audioConstraints;   //音频约束
    private MediaConstraints videoConstraints;
    private MediaConstraints pcConstraints;
    private MediaConstraints sdpMediaConstraints;

    OrientationEventListener mOrientationListener;

    /**
     * Requested screen-share rate; createCapturerScreenTrack caps it by resolution for
     * adaptOutputFormat but passes it uncapped to startCapture.
     */
    private int screenShareFps = 10;

    private int smallWidth = 320,smallHeight = 240,smallFps = 10;   //小流的宽高和帧率

    //同样外部需要，加get方法
    private NBMCameraPosition currentCameraPosition = NBMCameraPosition.FRONT;

    /**
     * Field initializers run before the constructor body, so the constructor's enumerator choice
     * always sees true here and takes the Camera1 branch.
     */
    boolean mobilenameOnList = true;

    /**
     * When true, googCpuOveruseDetection is sent as false, so WebRTC is not asked to lower
     * resolution under CPU load.
     */
    private boolean tkMaintainResolution = false;

    private final int screenHLocker = 720;

    int counter = 0;

    /**
     * Starts with rendering, local audio and local video all enabled and takes videoCallEnabled
     * from the parameters; createMediaConstraints may later clear it.
     */
    MediaResourceManager(final TKMediaEngine.NBMPeerConnectionParameters params, final LooperExecutor executor,final PeerConnectionFactory factory,
                         final Context applicationContext, final EglBase.Context sharedContext,boolean tkMaintainResolution, FrameCallback frameCallback) {
        this.peerConnectionParameters = params;
        this.executor = executor;
        this.factory = factory;
        this.context = applicationContext;
        this.eglBaseContext = sharedContext;
        this.renderVideo = true;
        this.videoCallEnabled = peerConnectionParameters.videoCallEnabled;
        this.enableLocalAudio = true;
        this.enableLocalVideo = true;
        this.frameCallback = frameCallback;

        this.tkMaintainResolution = tkMaintainResolution;
        //根据配置选择 Camera1 或 Camera2 的枚举器
        if(mobilenameOnList){
            enumerator = new Camera1Enumerator(false);
        }else {
            //设备支持 Camera2 时才使用
            if (Camera2Enumerator.isSupported(this.context)) {
                enumerator = new Camera2Enumerator(this.context);
            } else {
                enumerator = new Camera1Enumerator(false);
            }
        }
        //单纯的获取当前设备cameranum
        numberOfCameras = enumerator.getDeviceNames() != null ? enumerator.getDeviceNames().length : 0;
    }
    String getCurrentCameraName() {
        return currentCameraName;
    }
    boolean isLocalMediaStart(){
        return isLocalMediaStarted;
    }
    /**
     * Returns its argument so a caller can set the flag and use the value in one expression.
     */
    boolean setLocalMediaIsStart(boolean isLocalMediaStart){
        isLocalMediaStarted = isLocalMediaStart;
        return isLocalMediaStart;
    }
    VideoTrack getLocalVideoTrack() {
        return localVideoTrack;
    }
    VideoTrack getLocalVideoTrackEx() {
        return localVideoTrackEx;
    }
    VideoTrack getScreenVideoTrack() {
        return screenVideoTrack;
    }

    AudioTrack getLocalAudioTrack(){
        return localAudioTrack;
    }
    AudioTrack getLocalSmallAudioTrack(){
        return localSmallAudioTrack;
    }

    /**
     * The array is cloned so callers can modify the result without touching the enumerator's list.
     */
    String[] getDeviceNames() {
        if (enumerator != null) {
            return enumerator.getDeviceNames().clone();
        } else {
            return new String[0];
        }
    }

    /**
     * Must run before createLocalAudioTrack and createLocalSmallStream, which pass
     * audioConstraints to the factory, and before createLocalMediaStream, which reads
     * videoCallEnabled as set here.
     */
    void createMediaConstraints() {
        pcConstraints = new MediaConstraints();
        // Enable DTLS for normal calls and disable for loopback calls.
        if (peerConnectionParameters.loopback) {
            pcConstraints.optional.add(
                new MediaConstraints.KeyValuePair(DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT, "false"));
        } else {
            pcConstraints.optional.add(
                new MediaConstraints.KeyValuePair(DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT, "true"));
        }

        XLog.i("createMediaConstraints tkMaintainResolution= "+tkMaintainResolution, TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
        pcConstraints.mandatory.add(
            new MediaConstraints.KeyValuePair("googCpuOveruseDetection",tkMaintainResolution ? "false" : "true"));

        // Side effect: with no camera, video is switched off for the rest of the object's life, so
        // createLocalMediaStream builds only audio and the switch methods refuse to run.
        if(numberOfCameras == 0){
            XLog.i("No camera on device. Switch to audio only call.", TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
            this.videoCallEnabled = false;
        }
        audioConstraints = new MediaConstraints();
        videoConstraints = new MediaConstraints();
        // Create audio constraints.
        if (peerConnectionParameters.noAudioProcessing) {
            XLog.i("Disabling audio processing", TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
            audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair(AUDIO_ECHO_CANCELLATION_CONSTRAINT, "false"));
            audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair(AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT, "false"));
            audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair(AUDIO_HIGH_PASS_FILTER_CONSTRAINT, "false"));
            audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair(AUDIO_NOISE_SUPPRESSION_CONSTRAINT, "false"));
        }
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT, "true"));
        videoConstraints.mandatory.add(
            new MediaConstraints.KeyValuePair(MAX_VIDEO_WIDTH_CONSTRAINT, String.valueOf(80)));
        videoConstraints.mandatory.add(
            new MediaConstraints.KeyValuePair(MAX_VIDEO_HEIGHT_CONSTRAINT, String.valueOf(60)));

        // Create SDP constraints.
        sdpMediaConstraints = new MediaConstraints();
        // The offer asks to receive both audio and video whatever this side sends.
        sdpMediaConstraints.mandatory.add(
            new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        sdpMediaConstraints.mandatory.add(
            new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        sdpMediaConstraints.optional.add(
            new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
    }
    MediaConstraints getPcConstraints(){
        return pcConstraints;
    }
    MediaConstraints getSdpMediaConstraints(){
        return sdpMediaConstraints;
    }

    /**
     * Runs on the executor. Dropping the reference lets a later createLocalMediaStream build a
     * fresh track, because both variants create audio only when localAudioTrack is null.
     */
    void stopLocalAudioTrack() {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (localAudioTrack != null) {
                    localAudioTrack.setEnabled(false);
                    localAudioTrack = null;
                }
            }
        });
    }

    /**
     * Runs on the executor and only disables and drops the small track; createLocalSmallStream
     * creates a new one on every call anyway.
     */
    void stopLocalSmallAudioTrack() {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (localSmallAudioTrack != null) {
                    localSmallAudioTrack.setEnabled(false);
                    localSmallAudioTrack = null;
                }
            }
        });
    }
    // 更新采集宽高后重启采集
    void resetVideoSource(int videoWidth, int videoHeight) {
        // The parameters change at once on the caller's thread, and the queued stop and start run
        // afterwards, so the restarted capture uses the new size.
        this.peerConnectionParameters.videoWidth = videoWidth;
        this.peerConnectionParameters.videoHeight = videoHeight;
        stopVideoSource();
        startVideoSource();
    }

    /**
     * Same stop-then-start cycle as resetVideoSource, using the unchanged width, height and fps.
     */
    void refreshVideoSource() {
        stopVideoSource();
        startVideoSource();
    }

    void startVideoSource() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Does nothing while capture is already running, so extra start calls are
                // harmless.
                if (videoCapturer != null && videoSourceStopped) {
                    XLog.i("Restart video source.", TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
                    try{
                        videoCapturer.startCapture(peerConnectionParameters.videoWidth, peerConnectionParameters.videoHeight, peerConnectionParameters.videoFps);
                        videoSourceStopped = false;
                    }catch(Exception e){
                        createCapturerVideoTrack(videoCapturer);	//重新初始化capture
                        localVideoTrack.setEnabled(enableLocalVideo);
                    }
                    // The flag is only cleared once startCapture succeeds, so a later
                    // startVideoSource retries.
                }
            }
        });
    }

    /**
     * Stops only the camera frames. The capturer, source and track stay alive so startVideoSource
     * can resume them.
     */
    void stopVideoSource() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (videoCapturer != null && !videoSourceStopped) {
                    XLog.i("Stop video source.", TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
                    try {
                        // An InterruptedException is only logged, and the flag below is still set,
                        // so the source counts as stopped either way.
                        videoCapturer.stopCapture();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        XLog.i("Stop video source exception", TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }

                    //其余资源在close里统一清理
                    videoSourceStopped = true;
                }
            }
        });
    }
    void stopVideoSourceEx() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    /**
     * Runs on the executor and releases the screen capturer and source; screenTextureHelper is
     * kept until createCapturerScreenTrack or close disposes it.
     */
    void stopScreenVideoSource() {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (screenCapturer != null) {
                    XLog.i("Stop screen video source.", TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
                    // surfaceTextureHelper holds whichever helper was created last, camera or
                    // screen, so this checks that a helper exists rather than which one.
                    if(surfaceTextureHelper != null){
                        screenCapturer.stopCapture();
                    }
                    screenCapturer.dispose();
                    screenVideoSource.dispose();

                    screenCapturer = null;
                    screenVideoSource = null;
                    screenVideoTrack = null;
                }
            }
        });
    }
    // 创建摄像头视频轨道，已存在时直接返回
    private VideoTrack createCapturerVideoTrack(VideoCapturer capturer) {
        if(localVideoTrack != null){
            return localVideoTrack;
        }
        if(cameraTextureHelper != null){
            cameraTextureHelper.dispose();
        }
        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglBaseContext);
        cameraTextureHelper = surfaceTextureHelper;
        videoSource = factory.createVideoSource(false);
        // The output rate is capped by pixel count. For example, 640x480 at 30 fps gives 307200
        // pixels, which is at most 640*480, so maxFps is 20 and adaptOutputFormat gets 20, while
        // startCapture still asks the camera for 30.
        int maxFps = getMaxFpsByResolution(this.peerConnectionParameters.videoWidth, this.peerConnectionParameters.videoHeight);
        int fps = this.peerConnectionParameters.videoFps > maxFps ? maxFps : this.peerConnectionParameters.videoFps;
        videoSource.adaptOutputFormat(this.peerConnectionParameters.videoWidth, this.peerConnectionParameters.videoHeight, fps);
        XLog.i("createCapturerVideoTrack. videoWidth" + this.peerConnectionParameters.videoWidth +  "videoHeight "+this.peerConnectionParameters.videoHeight + "videoFps"+this.peerConnectionParameters.videoFps, TAG, 0);
        // A failure in initialize or startCapture is only logged; the track is still created and
        // videoSourceStopped is still cleared.
        try {
            capturer.initialize(surfaceTextureHelper, this.context, videoSource.getCapturerObserver());
            capturer.startCapture(this.peerConnectionParameters.videoWidth, this.peerConnectionParameters.videoHeight, this.peerConnectionParameters.videoFps);
        } catch (Exception e) {
            XLog.i("createCapturerVideoTrack capturer.startCapture exception,可能导致黑屏 ",TAG,0);
            e.printStackTrace();
        }
        videoSourceStopped = false;

        localVideoTrack = factory.createVideoTrack(VIDEO_TRACK_ID, videoSource);
        // 决定是否显示
        localVideoTrack.setEnabled(renderVideo);
        return localVideoTrack;
    }

    private VideoTrack createCapturerVideoTrackEx() {
        return localVideoTrackEx;
    }

    // 创建屏幕共享视频轨道
    private VideoTrack createCapturerScreenTrack(EglBase.Context sharedContext,
                                                 VideoCapturer capturer) {
        // Frees the helper left by an earlier share before a new one is created on its own thread.
        if(screenTextureHelper != null){
            screenTextureHelper.dispose();
        }
        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", sharedContext);
        screenTextureHelper = surfaceTextureHelper;
        // The true argument marks this source as a screencast, unlike the camera source.
        screenVideoSource = factory.createVideoSource(true);
        // Not inside the try below, so an exception from initialize reaches the caller of
        // createScreenStream.
        capturer.initialize(surfaceTextureHelper, this.context, screenVideoSource.getCapturerObserver());
        int[] wh = DeviceUtils.getShareScreenSize(this.context);
        int newWidth = wh[0], newHeight = wh[1];
        XLog.i("screenShare screenWidth= "+newWidth+"  screenHeight= "+newHeight, TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
        // For a 1280x720 share size the pixel count is 921600, above 640*480, so maxFps is 30 and
        // the default screenShareFps of 10 is kept.
        int maxFps = getMaxFpsByResolution(newWidth, newHeight);
        XLog.i("screenShare newWidth= "+newWidth+"  newHeight= "+newHeight + "  screenShareFps= "+screenShareFps+ "  maxFps= "+maxFps, TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
        screenVideoSource.adaptOutputFormat(newWidth,newHeight,screenShareFps > maxFps ? maxFps : screenShareFps);
        try {
            capturer.startCapture(newWidth, newHeight, screenShareFps);
        } catch (Exception e) {
            e.printStackTrace();
        }

        screenVideoTrack = factory.createVideoTrack("screenshare", screenVideoSource);
        screenVideoTrack.setEnabled(true);
        return screenVideoTrack;
    }
    /**
     * Stores the profile for the next capture start. If a source already exists it also changes
     * the output format at once, without restarting the camera. For example, 320x240 at 15 fps
     * gives 76800 pixels, which falls between 240*180 and 480*360, so the cap is 15 and 15 is
     * kept.
     */
    void setVideoProfile(int videoWidth, int videoHeight, int videoFps){  //用户设置视频配置信息
        peerConnectionParameters.videoWidth = videoWidth;
        peerConnectionParameters.videoHeight = videoHeight;
        peerConnectionParameters.videoFps = videoFps;
        if(videoSource != null){
            int maxFps = getMaxFpsByResolution(videoWidth, videoHeight);
            int videoFrameRate = videoFps > maxFps ? maxFps : videoFps;
            videoSource.adaptOutputFormat(videoWidth, videoHeight, videoFrameRate);
        }
    }
    /**
     * Opens the camera that faces currentCameraPosition, which starts as FRONT, and falls back to
     * the first device. It then builds the video track and the main audio track. Exceptions are
     * caught and logged, and the final log line runs either way.
     */
    void createLocalMediaStream(EglBase.Context sharedContext) {
        if (factory == null) {
            XLog.i("Peerconnection factory is not created",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
        try{
            //判断是否含有摄像头，有摄像头创建本地视频流，没有就只创建本地音频流
            if (videoCallEnabled && numberOfCameras>0) {
                String cameraName = null;
                String[] deviceNames = enumerator.getDeviceNames();
                if(deviceNames!=null && deviceNames.length>0) {
                    for (String deviceName : deviceNames) {
                        // With ANY neither branch matches, so the loop ends without a choice and
                        // the first device is used below.
                        if (currentCameraPosition == NBMCameraPosition.FRONT && enumerator.isFrontFacing(deviceName)) { //预先设置的的是前置就前置
                            cameraName = deviceName;
                            currentCameraName = deviceName;
                            break;
                        } else if (currentCameraPosition == NBMCameraPosition.BACK && enumerator.isBackFacing(deviceName)) {
                            cameraName = deviceName;
                            currentCameraName = deviceName;
                            break;
                        }
                    }

                    // 增加判断，防止取不到摄像头标识符错误
                    if(cameraName == null ){
                        cameraName = deviceNames[0];
                        currentCameraName = deviceNames[0];
                        // The position is derived from the fallback device, so any device that is
                        // not front-facing is recorded as BACK.
                        currentCameraPosition = enumerator.isFrontFacing(cameraName) ? NBMCameraPosition.FRONT : NBMCameraPosition.BACK;
                    }
                }
                XLog.i("Opening camera: " + cameraName,TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
                // An existing capturer from an earlier call is reused, and
                // createCapturerVideoTrack then returns the existing track.
                if (cameraName != null && videoCapturer == null) {
                    canOpenCamera(cameraName);
                }

                // Returning here also skips creating the audio track, so a camera failure leaves
                // the stream without audio.
                if (videoCapturer == null) {
                    XLog.i("Error while opening camera",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
                    return;
                }

                createCapturerVideoTrack(videoCapturer);
                localVideoTrack.setEnabled(enableLocalVideo);
            }
            // 防止重复调用时音频轨道重复创建
            if(localAudioTrack != null)  return;

            createLocalAudioTrack(enableLocalAudio);

        } catch(Exception e){
            e.printStackTrace();
            XLog.i("createLocalMediaStream "+e.toString(),TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        XLog.i("createLocalMediaStream Local media stream created",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    //用户指定摄像头时调用
    void createLocalMediaStream(String cameraName) {
        if (factory == null) {
            XLog.i("Peerconnection factory is not created",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
        if (videoCallEnabled && numberOfCameras>0) {
            String []deviceNames = enumerator.getDeviceNames();
            String openCameraName = cameraName;
            if(deviceNames!=null && deviceNames.length>0) {
                // The position follows the requested name: FRONT when it is front-facing,
                // otherwise BACK.
                currentCameraName = cameraName;//随着用户输入切换
                currentCameraPosition = enumerator.isFrontFacing(cameraName) ? NBMCameraPosition.FRONT : NBMCameraPosition.BACK;
            }else{
                openCameraName = null;  //重新置空，提示无摄像头！
                currentCameraName = openCameraName;
            }

            XLog.i("Opening camera: " + openCameraName,TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
            //有可能上次采集还在，先释放
            if (videoCapturer != null) {
                videoCapturer.dispose();
                videoCapturer = null;
            }
            if(videoSource != null){
                videoSource.dispose();
                videoSource = null;
            }
            if(localVideoTrack != null){
                localVideoTrack.dispose();
                localVideoTrack = null;
            }
            // videoCapturer was just cleared above, so the second condition always holds and only
            // a null name skips the open.
            if (openCameraName != null && videoCapturer == null) {
                canOpenCamera(openCameraName);
            }
            if (videoCapturer == null) {
                XLog.i("Error while opening camera",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
                return;
            }
            createCapturerVideoTrack(videoCapturer);
            localVideoTrack.setEnabled(enableLocalVideo);
        }

        //set Audio Track
        if(localAudioTrack != null)  return;
        createLocalAudioTrack(enableLocalAudio);
        XLog.i("createLocalMediaStream Local media stream created cameraName="+cameraName, TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
    }
    //创建本地音频track
    public void createLocalAudioTrack(boolean enableLocalAudio) {
        audioSource = factory.createAudioSource(audioConstraints);

        // The sink forwards the volume level and the raw sample buffer with its format to
        // frameCallback when one is set.
        localAudioTrack = factory.createAudioTrack(AUDIO_TRACK_ID, audioSource, new AudioTrack.AudioSink() {

            @Override
            public void onAudioVolume(int volume) {
                if (frameCallback != null) {
                    frameCallback.onLocalAudioVolume(volume);
                }
            }

            @Override
            public boolean onAudioData(byte[] audioData, int bytesPerSample, int sampleRate, int channels, int frames) {
                if (frameCallback != null) {
                    frameCallback.onLocalAudioData(audioData, bytesPerSample, sampleRate, channels, frames);
                }
                return false;
            }
        });

        localAudioTrack.setEnabled(enableLocalAudio);
    }
    // 创建摄像头采集器，失败时只记录日志
    private void canOpenCamera(String cameraName){
        XLog.i("canOpenCamera deviceName="+cameraName, TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
        try{
            videoCapturer = enumerator.createCapturer(cameraName, new CameraVideoCapturer.CameraEventsHandler() {
                @Override
                public void onCameraError(String error) {
                    XLog.i("onCameraError " + error,TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                    if (frameCallback != null) {
                        frameCallback.cameraLost(error);
                    }
                }

                @Override
                public void onCameraError(int error) {  //错误码 2 上报为错误，其余上报为警告
                    // Code 2 is reported as cameraError(153, 2); any other code is reported as
                    // cameraWarning(154, code).
                    if (frameCallback != null) {
                        if (error == 2) {
                            frameCallback.cameraError(153, error);
                        } else {
                            frameCallback.cameraWarning(154, error);
                        }
                    }
                }

                @Override
                public void onCameraDisconnected() {
                    if (frameCallback != null) {
                        frameCallback.cameraLost("onCameraDisconnected");
                    }
                    XLog.i("onCameraDisconnected ",TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                }

                @Override
                public void onCameraFreezed(String error) {
                    XLog.i("onCameraFreezed " + error, TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                }

                @Override
                public void onCameraOpening(String cameraName) {
                    XLog.i("onCameraOpening " + cameraName, TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                    // counter is reset each time a camera starts opening, and onCapturerStarted
                    // fires at that point, before any frame arrives.
                    counter = 0;
                    if (frameCallback != null) {
                        frameCallback.onCapturerStarted();
                    }
                }
                @Override
                public void onFirstFrameAvailable() {
                    XLog.i("onFirstFrameAvailable ",TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
                @Override
                public void onCameraClosed() {
                    if (frameCallback != null) {
                        frameCallback.onCapturerStopped();
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
            XLog.i("canOpenCameraException " + e.toString(), TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }
    //创建小流的音视频轨道
    void createLocalSmallStream(){
        if(videoSource != null){
            createCapturerVideoTrackEx();
        }
        //检查音频权限
        if(!RoomMediaUtils.checkAudioPermission(this.context)){
            return;
        }
        //set Audio Track
        smallAudioSource = factory.createAudioSource(audioConstraints);
        // There is no sink, so unlike the main track this one reports no volume or audio data. It
        // is enabled below whatever enableLocalAudio says.
        localSmallAudioTrack = factory.createAudioTrack(AUDIO_SMALL_TRACK_ID, smallAudioSource, null);
        localSmallAudioTrack.setEnabled(true);
        XLog.i("createLocalSmallStream Local media stream created",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
    }


    /**
     * The Intent is the result of the media projection permission request. Setup runs on the
     * caller's thread, while stopScreenVideoSource tears it down on the executor.
     */
    void createScreenStream(EglBase.Context sharedContext, Intent data) {

        screenCapturer = new ScreenCapturerAndroid(data, new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();
            }
        });
        createCapturerScreenTrack(sharedContext, screenCapturer);

    }


    // 切换到指定朝向的摄像头
    void selectCameraPosition(final NBMCameraPosition position) {
        // hasCameraPosition returns false for ANY, so ANY is always refused here.
        if(!videoCallEnabled || videoCapturer == null  || !hasCameraPosition(position)){
            XLog.i("Failed to switch camera. Video: " + videoCallEnabled + " videoCapturer ==null" + (videoCapturer==null) + " !hasCameraPosition(position)" +!hasCameraPosition(position) + numberOfCameras,TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
        if(position != currentCameraPosition){
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    XLog.i("Switch camera",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
                    if(position != currentCameraPosition){
                        String []deviceNames = getDeviceNames();
                        // Switching needs at least two devices; with one device the task does
                        // nothing.
                        if(deviceNames.length >= 2){
                            // Takes the first entry after the current name in the device list,
                            // wrapping around, that faces the requested way. With names [A, B, C],
                            // current B and only A facing that way it picks A. If
                            // currentCameraName is not in the list, indexOf gives -1, so the
                            // search starts at the first device.
                            int nextPosition = Arrays.asList(deviceNames).indexOf(currentCameraName);
                            for (int i = 0; i < deviceNames.length; i++) {
                                nextPosition = (nextPosition + 1) % deviceNames.length;
                                if (position == NBMCameraPosition.FRONT ? enumerator.isFrontFacing(deviceNames[nextPosition]) : enumerator.isBackFacing(deviceNames[nextPosition])) {
                                    currentCameraName = deviceNames[nextPosition];
                                    switchCameraInternal(currentCameraName);
                                    break;
                                }
                            }
                        }
                    }
                }
            });
        }
    }
    /**
     * The name is not checked against the device list or against the current camera;
     * switchCameraInternal passes it straight to the capturer.
     */
    void switchCamera(final String cameraname) {
        if(!videoCallEnabled || videoCapturer == null ){
            XLog.i("Failed to switch camera. Video: " + videoCallEnabled+". . Number of cameras: "+ numberOfCameras,TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                XLog.i("Switch camera",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
                //切换到指定camera
                switchCameraInternal(cameraname);
            }
        });

    }
    boolean getLocalVideoEnabled(){ return this.enableLocalVideo; }
    boolean getLocalAudioEnabled(){ return this.enableLocalAudio; }
    /**
     * The flag is written on the executor, so getLocalAudioEnabled can return the old value until
     * the task has run.
     */
    void setLocalAudioEnabled(final boolean enable){
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                enableLocalAudio = enable;
                if (localAudioTrack != null) {
                    localAudioTrack.setEnabled(enableLocalAudio);
                }
            }
        });
    }

    /**
     * Unlike setLocalAudioEnabled, no flag is stored, so a small track created later starts
     * enabled whatever was passed here.
     */
    void setLocalSmallAudioTrack(final boolean enable){
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (localSmallAudioTrack != null) {
                    localSmallAudioTrack.setEnabled(enable);
                }
            }
        });
    }
    boolean getVideoEnabled(){
        return renderVideo;
    }
    /**
     * True when at least one device faces the requested way; always false for ANY and when there
     * are no devices.
     */
    boolean hasCameraPosition(NBMCameraPosition position){
        String[] deviceNames = enumerator.getDeviceNames();
        if (deviceNames == null || deviceNames.length == 0) {   //没有摄像头
            return false;
        }
        boolean hasRearCamera = false;
        boolean hasFrontCamera = false;
        for (String deviceName : deviceNames) {
            if (position == NBMCameraPosition.FRONT && enumerator.isFrontFacing(deviceName)) {
                hasFrontCamera = true;
            }
            if (position == NBMCameraPosition.BACK && enumerator.isBackFacing(deviceName)){
                hasRearCamera = true;
            }
        }
        return (hasRearCamera || hasFrontCamera);
    }

    /**
     * Runs on the caller's thread, not the executor. It disposes the camera capturer before its
     * source and the tracks, and stops screen capture before disposing it. Every disposed field is
     * then cleared, so a second call finds only nulls and does nothing more.
     */
    void close() {
        if (videoCapturer != null) {
            videoCapturer.dispose();
            videoCapturer = null;
        }

        if(audioSource != null){
            audioSource.dispose();
        }
        if(smallAudioSource != null){
            smallAudioSource.dispose();
        }
        if(localVideoTrackEx != null){
            localVideoTrackEx.dispose();
        }
        if(videoSource != null){
            videoSource.dispose();
        }
        if(localVideoTrack != null){
            localVideoTrack.dispose();
            localVideoTrack = null;
        }
        if(localSmallAudioTrack != null){
            localSmallAudioTrack.dispose();
        }
        if(localAudioTrack != null){
            localAudioTrack.dispose();
        }
        if(mOrientationListener != null){
            mOrientationListener.disable();
        }
        if(screenCapturer != null){
            screenCapturer.stopCapture();
            screenCapturer.dispose();
        }
        if(screenVideoSource != null){
            screenVideoSource.dispose();
        }
        if(cameraTextureHelper != null){
            cameraTextureHelper.dispose();
        }
        if(screenTextureHelper != null){
            screenTextureHelper.dispose();
        }
        this.cameraTextureHelper = null;
        this.screenTextureHelper = null;
        this.surfaceTextureHelper = null;

        this.videoCapturer = null;
        this.localVideoTrackEx = null;
        this.localVideoTrack = null;
        this.localAudioTrack = null;
        this.localSmallAudioTrack = null;
        this.videoSource = null;
        this.audioSource = null;
        this.smallAudioSource = null;
        this.mOrientationListener = null;
        this.screenCapturer = null;
        this.screenVideoSource = null;
        this.screenVideoTrack = null;
    }

    // internal helper methods
    private void switchCameraInternal(String deviceName) {
        if (!(this.videoCapturer instanceof CameraVideoCapturer)) {
    		XLog.i("Will not switch camera, video caputurer is not a camera",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
    		return;
    	}
    	
    	if(!videoCallEnabled || videoCapturer == null ){
            XLog.i("Failed to switch camera. Video: " + videoCallEnabled,TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
    		return;
    	}
    	XLog.i("Switch camera",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
        
        ((CameraVideoCapturer) this.videoCapturer).switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
			@Override
			public void onCameraSwitchDone(boolean isFrontCamera) {
			}
			@Override
			public void onCameraSwitchError(String errorDescription) {
                XLog.i("onCameraSwitchError: " + errorDescription,TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
			}
		}, deviceName);
        
		// The name and position follow the requested camera as soon as the switch is requested,
		// not in onCameraSwitchDone. They therefore change even if the switch later reports an
		// error.
		currentCameraName = deviceName;
		currentCameraPosition = enumerator.isFrontFacing(deviceName) ? NBMCameraPosition.FRONT : NBMCameraPosition.BACK;
    }
    public NBMCameraPosition getCurrentCameraPosition(){
    	return currentCameraPosition;
    }
    /**
     * Picks a frame-rate cap from the pixel count, with each threshold inclusive: up to 43200
     * pixels gives 10, up to 172800 gives 15, up to 307200 gives 20, above that 30. For example,
     * 240x180 gives 10, 320x240 (76800) gives 15 and 1280x720 (921600) gives 30. Zero or negative
     * sizes give 10.
     */
    int getMaxFpsByResolution(int videoWidth, int videoHeight){
        int maxFps;
        int  resolution = videoWidth * videoHeight;  //整体像素量
        if(resolution <= 240 * 180){
            maxFps = 10;
        }else if(resolution <= 480 * 360){
            maxFps = 15;
        }else if(resolution <= 640 * 480){
            maxFps = 20;
        }else{
            maxFps = 30;
        }
        return maxFps;
    }

    void setSmallVideoProfile(int videoWidth, int videoHeight, int videoFps){
    }
}
