/*
 * Feeds camera preview frames through a GL processing pipeline and hands the results to native
 * code. The constructor builds a GLCameraProcess that takes OES-texture input and emits textures.
 * startCapture sets the output size and starts the process, then queues work on the process
 * thread: that work attaches the frame listener, points the camera preview at the process's shared
 * SurfaceTexture, applies parameters and starts preview. Each new frame is queued back onto that
 * thread for processing, and processCallback forwards the output through JNIBridge tagged with
 * nativeContext. The constructor, startCapture, destroyCapture and setPreviewRotation hold
 * captureSysLock while they touch shared fields.
 */
package com.huawei.media.video.capture;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGLContext;

import com.huawei.media.video.JNIBridge;
import com.huawei.media.video.LogUtils;
import com.huawei.media.video.VideoCapture;
import com.huawei.media.video.VideoCaptureDeviceInfo;
import com.huawei.media.video.gip.GLCameraProcess;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Locale;

public class VideoCaptureSurfaceTextureImpl extends VideoCaptureBase implements VideoCapture {
    private static final String TAG = "hme_engine_java[Suf]";

    /**
     * Pixel format code handed to setParam each time preview is started.
     */
    private int config_PIXEL_FORMAT = 17;
    private GLCameraProcess cameraProcess;
    /**
     * Each overload forwards one kind of processed output (byte array, buffer or GL texture) to
     * native code, tagged with the current nativeContext.
     */
    private GLCameraProcess.Callback processCallback = new GLCameraProcess.Callback() {

        @Override
        public void onProcessEnd(byte[] output, int timeStampNs) {
            JNIBridge.provideCameraFrame(output, timeStampNs, 0, nativeContext);
        }

        @Override
        public void onProcessEnd(Buffer output, int timeStampNs) {
            // The Buffer is cast to ByteBuffer, so any other Buffer subtype arriving here throws
            // ClassCastException.
            JNIBridge.provideCameraFrameBuffer((ByteBuffer) output, timeStampNs, 0, nativeContext);
        }

        @Override
        public void onProcessEndWithTexture(EGLContext context, int texture, boolean update, int width, int height, int timeStampNs) {
            JNIBridge.provideCameraTexture(context, texture, update, width, height, timeStampNs, nativeContext);
        }
    };

    public VideoCaptureSurfaceTextureImpl(int index, long nativeObj, Camera camera, VideoCaptureDeviceInfo.AndroidVideoCaptureDevice device) {
        LogUtils.i(TAG, "CREATE capture");
        captureSysLock.lock();
        try {
            captureID = index;
            nativeContext = nativeObj;
            this.camera = camera;
            // OES-texture input matches how the camera writes into the process's shared
            // SurfaceTexture once startCapture binds it.
            cameraProcess = new GLCameraProcess(processCallback, GLCameraProcess.InputFormat.INPUT_FORMAT_OES_TEXTURE);
            cameraProcess.setOutputFormat(GLCameraProcess.OutputFormat.TEXTURE);
        } finally {
            captureSysLock.unlock();
        }
    }
    @Override
    public int startCapture(int width,int height,int qmin,int qMax) {
        int ret = 0;

        LogUtils.i(TAG, "startCapture: " + width + "x" + height+"@"+qmin);

        captureSysLock.lock();
        try {
            // The size is set and the process started before the camera check, so with a null
            // camera the process still runs and -1 is returned.
            cameraProcess.setOutputSize(width, height);
            cameraProcess.startProcess();

            if (camera == null) {
                LogUtils.e(TAG, String.format(Locale.US, "Camera not initialized %d", captureID));
                ret = -1;
            } else {
                // Camera binding is queued onto the process thread and runs after this method
                // returns. It takes captureSysLock again because the outer hold on this thread
                // does not cover the other thread. width, height and qmin reach it through the
                // closure.
                cameraProcess.runOnQueue(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.i(TAG, "setPreviewTexture");
                        captureSysLock.lock();
                        try {
                            cameraProcess.getSharedSurfaceTexture().setOnFrameAvailableListener(onFrameAvailableListener);

                            if (camera != null) {
                                // isRunning stops a repeated startCapture from binding the texture
                                // and starting preview a second time.
                                if (!isRunning) {
                                    try {
                                        // A failure to bind the texture is only printed; parameter
                                        // setup and startPreview still run.
                                        camera.setPreviewTexture(cameraProcess.getSharedSurfaceTexture());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    setupCameraParam(width, height,qmin);
                                    camera.startPreview();
                                    LogUtils.i(TAG, "start preview");

                                    isRunning = true;
                                }
                            }
                        } finally {
                            captureSysLock.unlock();
                        }
                    }
                });
            }
        } finally {
            captureSysLock.unlock();
        }
        return ret;
    }


    @Override
    public int stopCapture() {
        // Processing stops first, then the preview is detached from the texture and stopped.
        // Clearing isRunning lets a later startCapture bind again.
        cameraProcess.stopProcess();

        if (null != camera) {
            try {
                camera.setPreviewTexture(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera.stopPreview();
            isRunning = false;
        }
        return 0;
    }

    private int setupCameraParam(int width, int height,int qmin)
    {
        int ret = setParam(config_PIXEL_FORMAT, width, height, qmin);
        return ret;
    }

    @Override
    public int destroyCapture() {
        captureSysLock.lock();
        try {
            // A running preview is stopped before the camera is released.
            if(isRunning) {
                this.stopCapture();
            }
            try {
                if (camera != null) {
                    camera.release();
                    camera = null;
                    // nativeContext is zeroed along with the camera, so any callback that fires
                    // afterwards passes 0 to native code.
                    nativeContext = 0;
                } else {
                    LogUtils.d(TAG, "camera already free!");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
            captureSysLock.unlock();
        }

        return 0;
    }

    @Override
    public int openFlashLight(boolean index) {
        return this.controlFlashLight(index);
    }

    @Override
    public int restartCapture() {
        return 0;
    }

    @Override
    public int enableBeauty(boolean beautyEnable,float flSmoothness,float flWhiteness,Context context)
    {
        return 0;
    }

    @Override
    public int initCapture(int captureID, Context context) {
        return 0;
    }

    @Override
    public int setPreviewRotation(int rotation) {
        LogUtils.i(TAG, "set rotation: " + rotation);
        captureSysLock.lock();
        try {
            cameraProcess.setRotation(rotation);
        } finally {
            captureSysLock.unlock();
        }
        return 0;
    }

    @Override
    public int resetCaptureFormat(int width, int height, int fps) {
        return 0;
    }

    /**
     * Frames are not handled on the thread that reports them. Each one is queued to the process
     * thread, where the OES texture is processed first and updateTexImage then latches the newest
     * camera image.
     */
    private SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(final SurfaceTexture surfaceTexture) {
            cameraProcess.runOnQueue(new Runnable() {
                @Override
                public void run() {
                    cameraProcess.processOESTexture(cameraProcess.getTextureID4surfaceTexture());

                    if (surfaceTexture != null) {
                        surfaceTexture.updateTexImage();
                    }
                }
            });
        }
    };
}
