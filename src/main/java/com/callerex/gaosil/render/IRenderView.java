/*
 * The contract for a video-rendering view that takes size, rotation and scale type, returns its
 * View and may capture a frame.
 */
package com.callerex.gaosil.render;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 视频渲染视图
 */
public interface IRenderView {

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoRotation(int degree);

    void setScaleType(int scaleType);

    View getView();

    Bitmap doScreenShot();

    void release();
}
