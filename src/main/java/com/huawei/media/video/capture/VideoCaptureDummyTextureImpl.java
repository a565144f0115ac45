/*
 * Captures camera frames by attaching the preview to a SurfaceTexture and taking NV21 frames
 * through the preview callback inherited from the parent class. Those frames can pass through a GL
 * beauty processor sized to the requested output. The start, stop, restart and rotation methods
 * each hold captureSysLock for their whole body. destroyCapture quits the optional looper given at
 * construction, then hands off to the parent's teardown. initCapture and resetCaptureFormat do
 * nothing and report success.
 */
package com.huawei.media.video.capture;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;

import com.huawei.media.video.LogUtils;
import com.huawei.media.video.VideoCaptureDeviceInfo;
import com.huawei.media.video.gip.GLBeautyProcessNv21ToNv21;

@TargetApi(21)
public class VideoCaptureDummyTextureImpl extends VideoCapturePreviewCallbackImpl{
    private static final String TAG = "hme_engine_java[CamTex]";
    /**
     * Pixel format passed to setParam when capture starts.
     */
    private int config_PIXEL_FORMAT = ImageFormat.NV21;
    /**
     * Texture name handed to the SurfaceTexture; its frame listener is cleared, so frames reach
     * this object only through the preview callback.
     */
    private int dummyTextureId = 0x1234ABCD;
    private SurfaceTexture mSurfaceTexture = null;
    private Camera cameraInfo = null;
    /**
     * Stays null when the four-argument constructor is used, and destroyCapture then skips the
     * quit.
     */
    private Looper cameraProcessLooper = null;
    public VideoCaptureDummyTextureImpl(int captureID, long nativeLayerPTR, Camera inputCamera,
                                        VideoCaptureDeviceInfo.AndroidVideoCaptureDevice device) {
        super(captureID, nativeLayerPTR,inputCamera, device);
        cameraInfo = inputCamera;
    }

    public VideoCaptureDummyTextureImpl(int captureID, long nativeLayerPTR, Camera inputCamera,
                                        VideoCaptureDeviceInfo.AndroidVideoCaptureDevice device, Looper thread) {
        super(captureID, nativeLayerPTR,inputCamera, device);
        cameraInfo = inputCamera;
        cameraProcessLooper = thread;
    }

    @Override
    public int openFlashLight(boolean bOpen) {
        return controlFlashLight(bOpen);
    }

    @Override
    public int restartCapture() {
        // Works on cameraInfo, the camera given at construction, and returns -1 when it is null or
        // when stopping or starting the preview throws.
        captureSysLock.lock();
        try {
            if (cameraInfo == null) {
                LogUtils.i(TAG, "camera is unavailable!");
                return -1;
            }
            cameraInfo.stopPreview();
            cameraInfo.startPreview();
        } catch (Exception e) {
            LogUtils.e(TAG, "camera restart exception, " + e);
            return -1;
        } finally {
            captureSysLock.unlock();
        }
        return  0;
    }

    @Override
    public int setPreviewRotation(int rotation) {
        LogUtils.i(TAG, "SetPreviewRotation start, rotation=" + rotation);
        captureSysLock.lock();
        try {
            // A failure is only logged; the method returns 0 in every case.
            Camera.Parameters params = camera.getParameters();
            params.setRotation(rotation);
            camera.setParameters(params);
        } catch (Exception ex) {
            LogUtils.e(TAG, "SetPreviewRotation fail..");
        } finally {
            captureSysLock.unlock();
        }
        return 0;
    }

    @Override
    public int initCapture(int camera, Context context) {
        return 0;
    }

    @Override
    public int resetCaptureFormat(int width, int height, int frameRate){
        return 0;
    }

    @Override
    public  int startCapture(int width, int height, int frameRate, int quality) {
        LogUtils.i(TAG, "StartCapture width:"+ width + " height:" + height + " fps:" + frameRate +" previewImageType:" + quality);
        captureSysLock.lock();
        int result;
        try {
            // An existing processor is reused, but stopCapture discards it, so each start after a
            // stop builds a new one.
            if(beautyProcess == null){
                beautyProcess = new GLBeautyProcessNv21ToNv21();
            }
            beautyProcess.setOutputCallback(this);
            beautyProcess.configureOutputSize(width, height);
            // Without preprocessing, the processor gets its callback and size but is not started.
            if(enablePreProcess) {
                beautyProcess.enableBeauty(true);
                beautyProcess.start();
            }
            // save our settings
            currentCapability.width = width;
            currentCapability.height = height;
            currentCapability.maxFPS = frameRate;

            // The requested size and rate are already stored in currentCapability even when this
            // check fails.
            if (camera == null) {
                LogUtils.e(TAG, "Camera not initialized camera:" + captureID);
                return -1;
            }
            mSurfaceTexture = new SurfaceTexture(dummyTextureId);
            if(mSurfaceTexture == null){
                LogUtils.e(TAG, "SurfaceTexture is null");
            }
            mSurfaceTexture.setOnFrameAvailableListener(null);

            // When capture is already running, this returns 0 without attaching the new texture,
            // reapplying parameters or restarting the preview.
            if (!isRunning) {
                try {
                    camera.setPreviewTexture(mSurfaceTexture);
                    camera.setPreviewCallback(this);
                } catch (Exception ex) {
                    LogUtils.e(TAG, "startCapture exception:" + ex);
                    return -1;
                }
            } else {
                return 0;
            }

            result = setParam(config_PIXEL_FORMAT, width, height, frameRate);
            if (result != 0) {
                LogUtils.e(TAG, "setParam err");
                return -1;
            }
            // If pixelFormat reports 12 bits per pixel, as NV21 does, then 640x480 gives
            // 640*480*12/8 = 460800 bytes per frame.
            expectedFrameSize = width * height * pixelFormat.bitsPerPixel / 8;

            try {
                camera.startPreview();
            } catch (Exception ex) {
                LogUtils.e(TAG, "startPreview failed:" + ex);
                return -1;
            }
            // Set only after the preview starts, so every failure path above leaves isRunning
            // unchanged.
            isRunning = true;
            return 0;
        } catch (RuntimeException ex) {
            throw ex;
        } finally {
            captureSysLock.unlock();
        }
    }

    @Override
    public int stopCapture() {
        captureSysLock.lock();
        try {
            LogUtils.i(TAG, "Enter java StopCapture! isRunning:" + isRunning);
            // The beauty processor is stopped before the camera is touched.
            if (beautyProcess != null){
                beautyProcess.stop();
                beautyProcess = null;
            }

            if (camera != null) {
                // Clearing the callback first means no more preview frames are delivered to this
                // object once the preview stops.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                isRunning = false;
            }
            return 0;
        } catch (Exception e) {
            LogUtils.e(TAG, "camera stop exception, " + e);
            return -1;
        } finally {
            captureSysLock.unlock();
        }
    }

    @Override
    public int destroyCapture() {
        // quitSafely lets messages already due run before the loop ends, while later ones are
        // dropped.
        if(cameraProcessLooper != null){
            LogUtils.i(TAG, "Quit cameraProcessThread start");
            cameraProcessLooper.quitSafely();
            LogUtils.i(TAG, "Quit cameraProcessThread end");
        }
        return super.destroyCapture();
    }
}
