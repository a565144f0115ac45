package com.huawei.media.video;

import android.content.Context;

/**
 * video capture interface.
 */
public interface VideoCapture {
    /**
     * initCapture
     *
     * @param captureId captureId
     * @param context   context
     * @return return 0 for succeed , or -1 for failed.
     */
    int initCapture(int captureId, Context context);

    /**
     * destroyCapture
     *
     * @return return 0 for succeed , or -1 for failed.
     */
    int destroyCapture();

    /**
     * restartCapture
     *
     * @return return 0 for succeed , or -1 for failed.
     */
    int restartCapture();

    /**
     * stopCapture
     *
     * @return return 0 for succeed , or -1 for failed.
     */
    int stopCapture();

    /**
     * startCapture
     *
     * @param width  width
     * @param height height
     * @param fps    fps
	 * @param format format
     * @return return 0 for succeed , or -1 for failed.
     */
    int startCapture(int width, int height, int fps, int format);

    /**
     * setPreviewRotation
     *
     * @param rotation rotation
     * @return return 0 for succeed , or -1 for failed.
     */
    int setPreviewRotation(int rotation);

    /**
     * resetCaptureFormat
     *
     * @param width  width
     * @param height height
     * @param fps    fps
     * @return return 0 for succeed , or -1 for failed.
     */
    int resetCaptureFormat(int width, int height, int fps);

    /**
     * openFlashLight
     *
     * @param openLight openLight
     * @return return 0 for succeed , or -1 for failed.
     */
    int openFlashLight(boolean openLight);

    /**
	 * enableBeauty
	 *
     * return 0 for succeed , or -1 for failed.
     */
    int enableBeauty(boolean enable, float smooth, float whiten,  Context context);
}
