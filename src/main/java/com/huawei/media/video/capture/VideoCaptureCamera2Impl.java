/*
 * Captures video frames with the Camera2 API and hands each frame's Y, U and V planes to native
 * code identified by mNativeClassInstance. initCapture resolves a camera id, starts the
 * "CameraBackground" handler thread and opens the device, waiting up to two seconds on a
 * one-permit semaphore for the open callback. startCapture then posts two messages to that thread.
 * The thread records the requested size, closes any old session, creates a YUV_420_888 ImageReader
 * and builds a repeating capture session that targets the reader's surface. If the device
 * disconnects, resources are released and the availability callback reopens the camera, after
 * which the session is rebuilt at the last size.
 */
package com.huawei.media.video.capture;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.huawei.media.video.JNIBridge;
import com.huawei.media.video.LogUtils;
import com.huawei.media.video.ViERenderer;
import com.huawei.media.video.VideoCapture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class VideoCaptureCamera2Impl implements VideoCapture {

    /**
     * Message codes handled by the background handler. startCapture posts MSG_CAPTURE_SIZE before
     * MSG_INIT_IMAGEREADER on the same looper, so the size fields are set before the session is
     * rebuilt from them.
     */
    private static final int MSG_CAPTURE_SIZE = 1;
    private static final int MSG_INIT_IMAGEREADER = 4;

    private CameraDevice mCameraDevice;

    private String mCameraId;

    private CameraManager manager;

    public TotalCaptureResult result;

    private CaptureRequest.Builder mPreviewBuilder;

    private ImageReader mImageReader = null;

    private SurfaceHolder mlocalPreview = null;

    private HandlerThread availabilityThread;
    private Handler availabilityHandler;

    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    private HandlerThread mCapturePreviewThread;
    /**
     * Opaque handle passed back on every JNIBridge call so native code can route frames and
     * notifications to its own capture object.
     */
    private long mNativeClassInstance;

    private final static String TAG = "hme_engine_java[cam2]";
    /**
     * Registered on the repeating request; completed results are ignored.
     */
    private CameraCaptureSession.CaptureCallback mCaptureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession session,
                CaptureRequest request, TotalCaptureResult result) {
        }
    };

    private static final String PREFIXSTEP = "#step#";

    public VideoCaptureCamera2Impl(long nativeClassInstance) {
        LogUtils.i(TAG, "enter VideoCapture2Android!");
        init();
        mNativeClassInstance = nativeClassInstance;
    }

    private void init() {
    }

    /**
     * Holds one permit that guards camera opening. The opener takes it before openCamera, and
     * onOpened (or onError when no device was opened) returns it, so a second tryAcquire acts as a
     * wait for the open result.
     */
    private Semaphore semCameraOpened = new Semaphore(1);
    /**
     * isDisconnected is set when the device drops, and isUserOpenCamera is true from initCapture
     * until destroyCapture. Both must be true for the availability callback to reopen the camera
     * and for onOpened to rebuild the session.
     */
    private boolean isDisconnected = false;
    private boolean isUserOpenCamera = false;
    /**
     * Device callbacks run on mBackgroundHandler because that handler is passed to openCamera.
     */
    private CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice cameraDevice) {
            LogUtils.i(TAG, PREFIXSTEP + "CameraDevice onOpen");
            mCameraDevice = cameraDevice;
            // Tells native code, with message code 1, that the device is open, before the waiting
            // opener is released.
            JNIBridge.msgSendCamera2(1, mNativeClassInstance);
            // Wakes the initCapture or reOpenCamera thread that is blocked in tryAcquire.
            semCameraOpened.release();
            // Only a reopen after a disconnect takes this branch; on the first open, session setup
            // waits for startCapture instead. The flag is cleared here so a later availability
            // event does not trigger another reopen.
            if (isUserOpenCamera && isDisconnected) {
                isDisconnected = false;
                if(mBackgroundHandler == null){
                    LogUtils.e(TAG,"backThreadHandler is null");
                    return;
                }
                // Rebuilds the ImageReader and session with the mCapW and mCapH kept from the last
                // startCapture.
                mBackgroundHandler.sendMessage(mBackgroundHandler.obtainMessage(MSG_INIT_IMAGEREADER));
            }
        }

        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            LogUtils.i(TAG, PREFIXSTEP + " CameraDevice onDisconnected");
            // Both disconnect and error end in the same teardown, which leaves isDisconnected true
            // so the camera can be reopened when it becomes available again.
            disConnectCameraDevice();
        }

        @Override
        public void onError(CameraDevice cameraDevice, int error) {
            LogUtils.e(TAG, PREFIXSTEP + "cameraDevice onError:" + error);
            // A null device means the open never succeeded, so onOpened will not release the
            // permit. Releasing it here lets the waiting opener return at once instead of after
            // the two-second timeout.
            if (mCameraDevice == null) {
                semCameraOpened.release();
            }
            disConnectCameraDevice();
        }

    };

    /**
     * Synchronized on this object, as reOpenCamera is, so teardown and reopen do not interleave.
     * It stops the repeating request, then closes the session, device and reader.
     */
    private synchronized void disConnectCameraDevice() {
        LogUtils.i(TAG, PREFIXSTEP + "enter disConnectCameraDevice");
        isDisconnected = true;
        stopCapture();
        releasCameraResource();
        LogUtils.i(TAG, PREFIXSTEP + "leave disConnectCameraDevice");
    }

    /**
     * Runs on availabilityHandler. The cameraId argument is not compared with mCameraId, so any
     * camera becoming available triggers a reopen of mCameraId while both flags allow it.
     */
    private CameraManager.AvailabilityCallback availabilityCallback = new CameraManager.AvailabilityCallback() {
        @Override
        public void onCameraAvailable(String cameraId) {
            LogUtils.i(TAG,"onCameraAvailable"+cameraId);
            if(isDisconnected && isUserOpenCamera){
                reOpenCamera();
            }
        }

        @Override
        public void onCameraUnavailable(String cameraId) {
            LogUtils.e(TAG,"onCameraUnavailable"+cameraId);
        }
    };

    /**
     * Repeats the opening steps of initCapture with the mCameraId that initCapture already
     * resolved, and returns without opening anything when initCapture has not run.
     */
    private synchronized void reOpenCamera() {
        if(manager == null){
            LogUtils.e(TAG, "camera manager is null, had not initCapture");
            return;
        }
        try {
            if(mCameraId == null){
                LogUtils.e(TAG, "cameraId is null, had not initCapture");
                return;
            }
            LogUtils.i(TAG, "use camera: " + mCameraId);
            try {
                // Blocks until the permit is free; openCamera's callback must then hand it back.
                semCameraOpened.acquire();
            }
            catch (InterruptedException e) {
                LogUtils.e(TAG, "interrupted!");
            }
            manager.openCamera(mCameraId, mStateCallback, mBackgroundHandler);
            try {
                // Waits at most 2000 ms for onOpened or onError, and gives back at once any permit
                // it gets so the next open can take it. On timeout the method returns with the
                // permit still held until a callback releases it.
                if (semCameraOpened.tryAcquire(2000, TimeUnit.MILLISECONDS)) {
                    semCameraOpened.release();
                }
            }
            catch (InterruptedException e) {
                LogUtils.e(TAG, "interrupted!");
            }
        } catch (CameraAccessException e) {
            LogUtils.e(TAG, "CameraAccessException, maybe cameraDevice has been disconnected");
            // openCamera threw, so no callback will release the permit taken above. Releasing it
            // here keeps later opens from blocking.
            semCameraOpened.release();
            e.printStackTrace();
        }catch (NullPointerException e){
            LogUtils.e(TAG, "NULL PointerEx");
            e.printStackTrace();
        }catch (IllegalArgumentException iae){
            LogUtils.e(TAG, "Illegal argument exception");
            iae.printStackTrace();
        }catch (Exception e) {
            LogUtils.e(TAG, "initCapture Error!");
            e.printStackTrace();
        }
    }

    /**
     * Creates the thread whose looper serves device, session and image callbacks plus the capture
     * messages. initCapture calls it before opening the camera.
     */
    private void startBackgroundThread() {
        LogUtils.i(TAG, PREFIXSTEP + "startBackgroundThread");
        mBackgroundThread = new HandlerThread("CameraBackground");
        mBackgroundThread.start();
        Looper looper = mBackgroundThread.getLooper();
        if (looper == null) {
            // Without a looper no handler can be built, so the thread is torn down and no handler
            // is assigned. startCapture then returns -1 if the handler is still null.
            stopBackgroundThread();
            LogUtils.e(TAG, "startBackgroundThread getLooper err!");
            return;
        }

        mBackgroundHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Only records the size; the MSG_INIT_IMAGEREADER message that follows
                    // rebuilds the session.
                    case MSG_CAPTURE_SIZE:
                        mCapW = msg.arg1;
                        mCapH = msg.arg2;
                        break;
                    case MSG_INIT_IMAGEREADER:
                        backInitCaptureSession();
                        break;
                }
            }
        };
    }

    /**
     * May be called when no thread was started. quitSafely lets messages that are already due be
     * handled before the looper exits, and join waits for that. The fields are nulled only when
     * the join completes.
     */
    private void stopBackgroundThread() {
        LogUtils.i(TAG, PREFIXSTEP + "stopBackgroundThread");
        if (mBackgroundThread == null) {
            return;
        }
        mBackgroundThread.quitSafely();
        try {
            mBackgroundThread.join();
            mBackgroundThread = null;
            mBackgroundHandler = null;
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 when the camera manager is missing or any exception is thrown before the open
     * finishes. The caller thread blocks up to two seconds waiting for the device to open.
     */
    @Override
    public int initCapture(int camId, Context ctx) {
        LogUtils.i(TAG, PREFIXSTEP + " allocateCamera");

        manager = (CameraManager)ctx.getSystemService(Context.CAMERA_SERVICE);
        if (manager == null) {
            LogUtils.e(TAG, "get camera manager failed");
            return -1;
        }
        startBackgroundThread();
        try {
            // An index within the id list selects that entry, and any other value is used as its
            // decimal string. For example, with two cameras, camId 1 picks the second listed id
            // and camId 5 becomes "5".
            if (camId < manager.getCameraIdList().length && camId >= 0) {
                mCameraId = manager.getCameraIdList()[camId];
            } else {
                mCameraId = Integer.toString(camId);
            }
            LogUtils.i(TAG, "use camera: " + mCameraId);
            try {
                // Takes the permit that onOpened or onError returns once openCamera completes.
                semCameraOpened.acquire();
            } catch (InterruptedException e) {
                LogUtils.e(TAG, "interrupted!");
            }

            // Availability events run on a separate thread, which keeps reOpenCamera's two-second
            // wait off the background looper that has to deliver the onOpened ending that wait.
            availabilityThread = new HandlerThread("availabilityThread");
            availabilityThread.start();
            Looper looper = availabilityThread.getLooper();
            if (looper == null) {
                // Without a looper no availability callback is registered, so a disconnected
                // camera is not reopened automatically.
                stopAvailabilityThread();
                LogUtils.e(TAG, "startAvailabilityThread getLooper err!");
            }else{
                availabilityHandler = new Handler(looper);
                manager.registerAvailabilityCallback(availabilityCallback,availabilityHandler);
            }

            // Set before openCamera, so a disconnect that arrives during the open already counts
            // as a user-opened camera.
            isUserOpenCamera = true;
            manager.openCamera(mCameraId, mStateCallback, mBackgroundHandler);
            try {
                if (semCameraOpened.tryAcquire(2000, TimeUnit.MILLISECONDS)) {
                    semCameraOpened.release();
                }
            } catch (InterruptedException e) {
                LogUtils.e(TAG, "interrupted!");
            }

        } catch (CameraAccessException e) {
            LogUtils.e(TAG, "CameraAccessException, maybe cameraDevice has been disconnected");
            e.printStackTrace();
            return -1;
        }catch (NullPointerException e){
            LogUtils.e(TAG, "NULL PointerEx");
            e.printStackTrace();
            return -1;
        }catch (IllegalArgumentException iae){
            LogUtils.e(TAG, "Illegal argument exception");
            iae.printStackTrace();
            return -1;
        }catch (Exception e) {
            LogUtils.e(TAG, "initCapture Error!");
            e.printStackTrace();
            return -1;
        }
        // Returns 0 even when opening timed out; a missing camera manager or a failed open yields
        // -1.
        return 0;
    }

    /**
     * Assumes availabilityThread is non-null; destroyCapture checks this before calling it.
     */
    private void stopAvailabilityThread() {
        availabilityThread.quitSafely();
        try {
            availabilityThread.join();
            availabilityThread = null;
            availabilityHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameters shadow the size fields. Any existing reader is closed before a new one
     * replaces it. The new reader may hold up to 30 images and delivers frames to mImageAvailable
     * on the background handler.
     */
    private void prepareImageReader(int mCapW, int mCapH) throws Exception {
        if (mImageReader != null) {
            Log.e(TAG, "mImageReader already created");
            mImageReader.close();
        }
        mImageReader = ImageReader.newInstance(mCapW, mCapH, ImageFormat.YUV_420_888, 30);
        if (mImageReader != null) {
            mImageReader.setOnImageAvailableListener(mImageAvailable, mBackgroundHandler);
        } else {
            LogUtils.e(TAG, "ImageReader create failed");
        }
        // Fetches the local renderer's surface holder; a null result is only logged and does not
        // stop setup.
        mlocalPreview = ViERenderer.getLocalRenderer();
        if (mlocalPreview == null) {
            LogUtils.e(TAG, "LocalRenderer preview NULL");
        }
        LogUtils.i(TAG, "prepareImageReader w " + mCapW + "h " + mCapH);
    }

    /**
     * Requires initCapture to have started the background thread, and returns -1 otherwise. The
     * work happens asynchronously, so 0 means only that the messages were queued. minMfs and
     * maxMfs are not used.
     */
    @Override
    public int startCapture(int mCapW, int mCapH, int minMfs, int maxMfs) {
        LogUtils.i(TAG, PREFIXSTEP + "startCapture " + mCapW + "x" + mCapH);

        if(mBackgroundHandler == null){
            LogUtils.e(TAG,"backThreadHandler is null");
            return -1;
        }
        mBackgroundHandler.sendMessage(
                mBackgroundHandler.obtainMessage(MSG_CAPTURE_SIZE, mCapW, mCapH));
        mBackgroundHandler.sendMessage(mBackgroundHandler.obtainMessage(MSG_INIT_IMAGEREADER));

        return 0;
    }

    /**
     * Runs on the background handler for each frame the reader produces.
     */
    ImageReader.OnImageAvailableListener mImageAvailable = new ImageReader.OnImageAvailableListener() {

        @Override
        public void onImageAvailable(ImageReader reader) {
            Image image;

            try {
                // Takes only the newest queued image and drops older ones, so native code gets the
                // freshest frame when it falls behind.
                image = reader.acquireLatestImage();
                if (null == image)
                    return;
                Image.Plane[] planes = image.getPlanes();
                // Passes each plane's buffer with its pixel and row stride, since YUV_420_888
                // allows both planar and interleaved chroma layouts; index 0 is Y, 1 is U and 2 is
                // V.
                JNIBridge.provideCamera2Frame(image.getWidth(), // capture to java, then to jni
                                              image.getHeight(), planes[0].getBuffer(),
                                              planes[0].getPixelStride(),
                                              planes[0].getRowStride(), planes[1].getBuffer(),
                                              planes[1].getPixelStride(),
                                              planes[1].getRowStride(), planes[2].getBuffer(),
                                              planes[2].getPixelStride(),
                                              planes[2].getRowStride(), mNativeClassInstance);

                // Closing returns the buffer to the reader, whose pool of 30 would otherwise fill
                // and stop delivering frames.
                image.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Last requested capture size. MSG_CAPTURE_SIZE writes it, and every session rebuild reads it,
     * including the rebuild after a reconnect.
     */
    private int mCapW = 0;
    private int mCapH = 0;

    private CameraCaptureSession mCaptureSession = null;

    /**
     * Runs on the background thread. Closing the old session first means createCaptureSession
     * normally builds a new one around the fresh reader surface. Returns -1 only if the reader
     * could not be prepared.
     */
    private int backInitCaptureSession() {

        stopCapture();
        try {
            prepareImageReader(mCapW, mCapH);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        createCaptureSession();
        return 0;
    }

    /**
     * If a session already exists, native code is only notified again with code 2. Otherwise the
     * method needs an open device and a prepared reader.
     */
    private void createCaptureSession() {
        if (mCaptureSession != null) {
            JNIBridge.msgSendCamera2(2, mNativeClassInstance);
            LogUtils.i(TAG, "capture session exist, no need create ");
            return;
        }

        LogUtils.i(TAG, PREFIXSTEP + "capture session create");
        if(mCameraDevice == null){
            LogUtils.e(TAG, "cameraDevice is null, can not create capture session");
            return;
        }
        try {
            // The record template suits a steady stream of frames. The reader surface is both the
            // request target and the only session output.
            mPreviewBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            List<Surface> surfaces = new ArrayList<Surface>();

            Surface frameSurface = mImageReader.getSurface();
            surfaces.add(frameSurface);
            mPreviewBuilder.addTarget(frameSurface);

            // The session is configured asynchronously, and its callbacks arrive on the background
            // handler.
            mCameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onReady(CameraCaptureSession session) {
                    super.onReady(session);
                }

                @Override
                public void onConfigured(CameraCaptureSession session) {
                    LogUtils.i(TAG, PREFIXSTEP + "capture session onConfigured");
                    // Stored before the repeating request starts so stopCapture can stop and close
                    // it.
                    mCaptureSession = session;
                    JNIBridge.msgSendCamera2(2, mNativeClassInstance);
                    try {
                        setUpCaptureRequestBuilder(mPreviewBuilder);
                        // Started here and quit in stopCapture; no handler is attached to this
                        // thread.
                        mCapturePreviewThread = new HandlerThread("CameraPreview");
                        mCapturePreviewThread.start();
                        // Frames keep flowing into the reader until stopRepeating is called.
                        mCaptureSession.setRepeatingRequest(mPreviewBuilder.build(),
                                mCaptureCallback, mBackgroundHandler);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                        LogUtils.e(TAG, "camera access exception!");
                    }
                    LogUtils.i(TAG, "setRepeatingRequest success!");

                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    LogUtils.e(TAG, PREFIXSTEP + "capture session onConfigureFailed");
                }
            }, mBackgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Auto control mode lets the device run its automatic exposure, focus and white balance
     * routines.
     */
    private void setUpCaptureRequestBuilder(CaptureRequest.Builder builder) {
        builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);

    }

    /**
     * Always returns 0, and errors while stopping are only logged. It also runs at the start of
     * each session rebuild and during disconnect teardown.
     */
    @Override
    public int stopCapture() {
        LogUtils.i(TAG, PREFIXSTEP + " stop capture");
        if (mCaptureSession == null) {
            LogUtils.i(TAG, "capture session is null");
            return 0;
        }
        try {
            mCaptureSession.stopRepeating();
            mCaptureSession.close();
            mCaptureSession = null;
            LogUtils.i(TAG, PREFIXSTEP + "after stopRepeating");
            // Ends the thread started in onConfigured.
            mCapturePreviewThread.quit();
            LogUtils.i(TAG, PREFIXSTEP + "after previewThread quit");
        } catch (CameraAccessException e) {
            e.printStackTrace();
            LogUtils.i(TAG, PREFIXSTEP + "stopcapture exception");
        }catch (IllegalStateException e) {
            e.printStackTrace();
            LogUtils.i(TAG, PREFIXSTEP + "stopcapture exception 2");
        }

        LogUtils.i(TAG, PREFIXSTEP + "after stop capture");
        return 0;
    }

    /**
     * Format changes, restarts, flash and rotation are accepted without effect and report 0.
     */
    @Override
    public int resetCaptureFormat(int width, int height, int frameRate) {
        return 0;
    }

    @Override
    public int restartCapture() {
        return 0;
    }



    @Override
    public int openFlashLight(boolean on) {
        return 0;
    }

    @Override
    public int setPreviewRotation(int rotation) {
        LogUtils.i(TAG, PREFIXSTEP + " rotate preview: r" + rotation);
        return 0;
    }

    /**
     * The background thread is stopped first, so no queued rebuild runs against resources being
     * closed. The flags are cleared so the availability callback no longer reopens the camera.
     */
    @Override
    public int destroyCapture() {
        LogUtils.i(TAG, PREFIXSTEP + "destroy");
        stopBackgroundThread();
        isUserOpenCamera = false;
        isDisconnected = false;
        if(manager != null && availabilityThread != null){
            manager.unregisterAvailabilityCallback(availabilityCallback);
            stopAvailabilityThread();
        }
        releasCameraResource();
        return 0;
    }

    /**
     * Each close is guarded on its own, so a failure in one still lets the others run. Fields are
     * nulled after closing, so repeated calls skip them.
     */
    private void releasCameraResource(){
        try{
            if (mCaptureSession != null) {
                mCaptureSession.close();
                mCaptureSession = null;
            }
        } catch (IllegalStateException e) {
            LogUtils.i(TAG, PREFIXSTEP + "captureSession close failed");
        }

        try{
            if (mCameraDevice != null) {
                mCameraDevice.close();
                mCameraDevice = null;
            }
        } catch (IllegalStateException e) {
            LogUtils.i(TAG, PREFIXSTEP + "mCameraDevice close failed");
        }

        try{
            if (mImageReader != null) {
                mImageReader.close();
                mImageReader = null;
            }
        } catch (IllegalStateException e) {
            LogUtils.i(TAG, PREFIXSTEP + "release mImageReader");
        }
    }

    /**
     * Beauty settings are ignored and 0 is returned.
     */
    @Override
    public int enableBeauty(boolean el, float sl, float cl, Context ctx) {
        return 0;
    }

}
