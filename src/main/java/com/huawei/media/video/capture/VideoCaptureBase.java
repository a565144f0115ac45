/*
 * Shared camera-capture helper that applies preview format, size, focus and frame rate to the held
 * Camera, and switches the torch. Both methods hold one static lock for their whole run. Both read
 * the protected camera field, so it must be opened first. If it is null, controlFlashLight returns
 * -1 directly, while setParam fails on getParameters and its catch returns -1. On any exception
 * setParam logs every flattened camera parameter.
 */
package com.huawei.media.video.capture;

import android.hardware.Camera;
import android.os.Build;

import com.huawei.media.video.LogUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class VideoCaptureBase {

    private static final String TAG = "hme_engine_java[CamB]";
    private static final int DEFAULT_CAPTURE_FRAME_RATE = 30;
    protected static final String model = Build.MODEL;
    /**
     * Static, so parameter changes from all capture instances are serialized against each other,
     * not just within one object.
     */
    static final ReentrantLock captureSysLock = new ReentrantLock();
    protected boolean isRunning = false;
    protected int captureID = 0;
    protected Camera camera = null;
    protected long nativeContext = 0;

    VideoCaptureBase() {
    }

    /**
     * setParam
     *
     * @param format The image format.
     * @param width  The picture width .
     * @param height The picture hight
     * @param fps    The framerate.
     * @return return 0 for succeed , or -1 for failed.
     */
    int setParam(int format, int width, int height, int fps) {
        int dstMinFps = 0, dstMaxFps = 0;
        // The lock is taken before the try, and the finally releases it on the success return as
        // well as the error path.
        captureSysLock.lock();
        Camera.Parameters parameters = null;
        int error = 0;

        try {
            parameters = camera.getParameters();
            // set picture format
            parameters.setPreviewFormat(format);

            // set picture size
            parameters.setPreviewSize(width, height);

            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous-video focus is set only when the device lists it; otherwise the camera
            // keeps its current focus mode.
            if (focusModes != null && focusModes.size() != 0) {
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
            } else {
                LogUtils.i(TAG, "focusmodes is null");
            }

            /* The fps is an int scaled by 1000. Like 30000.*/
            int dstFps = fps * 1000;

            List<int[]> supportedFpsArray = parameters.getSupportedPreviewFpsRange();

            if (supportedFpsArray != null) {
                int fpsRangeRecord;
                // First pass takes the first fixed range (min equals max) at or above the request.
                // For example, with ranges [15000,15000] and [30000,30000] and a request of 20000,
                // it picks [30000,30000].
                for (fpsRangeRecord = 0; fpsRangeRecord < supportedFpsArray.size();
                     fpsRangeRecord++) {
                    int[] range = supportedFpsArray.get(fpsRangeRecord);
                    if (range[0] == range[1] && range[0] >= dstFps) {
                        dstMinFps = range[0];
                        dstMaxFps = range[1];
                        break;
                    }
                }
                // Didn't find a match for your requested frame rate.
                // Choose the smallest fps that adapt to user's request.
                if (fpsRangeRecord >= supportedFpsArray.size()) {
                    // Falls back to the first listed range when no range contains the request; an
                    // empty list throws here and the catch returns -1.
                    dstMinFps = supportedFpsArray.get(0)[0];
                    dstMaxFps = supportedFpsArray.get(0)[1];
                    // A range qualifies only if it contains the request and its max lies less than
                    // 30000 above it, and the closest max wins. For a request of 20000 with
                    // [15000,30000] then [10000,20000], the step drops to 10000 and then to 0, so
                    // [10000,20000] is chosen.
                    int forwardStep = 30000;
                    for (int i = 0; i < supportedFpsArray.size(); i++) {
                        int[] range = supportedFpsArray.get(i);
                        if (dstFps >= range[0] && dstFps <= range[1]
                                && (range[1] - dstFps) < forwardStep) {
                            forwardStep = range[1] - dstFps;
                            dstMinFps = range[0];
                            dstMaxFps = range[1];
                        }
                    }
                }

                LogUtils.i(TAG, "setCaptureFps minFps:" + dstMinFps + " maxFps:" + dstMaxFps);
                parameters.setPreviewFpsRange(dstMinFps, dstMaxFps);
            } else {
                // No supported fps ranges reported, fall back to a fixed frame rate.
                LogUtils.i(TAG, "setPreviewFrameRate(30)");
                parameters.setPreviewFrameRate(DEFAULT_CAPTURE_FRAME_RATE);
            }

            if (Build.VERSION.SDK_INT > 8) {
                int[] minFpsArray = new int[2];
                // The range read back is only logged, and this call is guarded by the SDK check.
                parameters.getPreviewFpsRange(minFpsArray);
                LogUtils.d(TAG, "minFps:" + minFpsArray[0] + " maxFps:" + minFpsArray[1]
                        + " model:" + model);
                // These two models get a fixed 5000 to 20000 range, overriding the range chosen
                // above.
                if (model.equals("XT910") || model.equals("XT928")) {
                    parameters.setPreviewFpsRange(5000, 20000);
                }
            }
            // Nothing is applied to the camera until this call, so an exception earlier leaves its
            // settings as they were.
            camera.setParameters(parameters);
            return 0;
        } catch (Exception ex) {
            LogUtils.e("hme_engine_java[CamB]", "[ERR] " + ex + "\n");
            // Output the camera parameters for analysis.
            if (parameters != null) {
                // flatten joins key=value pairs with semicolons, so splitting logs one parameter
                // per line.
                String[] params = parameters.flatten().split(";");
                for (String value : params) {
                    LogUtils.e("hme_engine_java[CamB]", value);

                }
            }
            error = -1;
        } finally {
            captureSysLock.unlock();
        }

        // Only the catch path reaches here, so the value is -1.
        return error;
    }

    /**
     * Close or open the device camera flash light
     *
     * @param openLight The flash mode. true for open, others for close.
     * @return return 0 for succeed , or -1 for failed.
     */
    int controlFlashLight(boolean openLight) {
        LogUtils.i(TAG, "enter OpenFlashLight:" + openLight);
        captureSysLock.lock();
        try {
            if (camera == null) {
                LogUtils.e(TAG, "Camera not initialized!!!captureID: " + captureID);
                // Returning inside the try still runs the finally, so the lock is released.
                return -1;
            }
            Camera.Parameters parameters = camera.getParameters();

            if (true == openLight) {
                // Torch mode keeps the flash lit continuously instead of firing only with a
                // picture.
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                LogUtils.i(TAG, "open device FlashLight!");
            } else { //close FlashLight

                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                LogUtils.i(TAG, "close device FlashLight!");
            }
            camera.setParameters(parameters);
        } catch (Exception ex) {
            LogUtils.e(TAG, "Failed to OpenFlashLight: " + ex.getMessage());
            // On failure the leave log below is skipped.
            return -1;
        } finally {
            captureSysLock.unlock();
        }
        LogUtils.i(TAG, "leave OpenFlashLight");
        return 0;
    }
}
