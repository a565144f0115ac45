/*
 * Computes a render view's measured size from the parent's measure specs and the stored video
 * size, rotation and scale type. The fitting modes keep an aspect ratio inside the available box.
 */
package com.callerex.gaosil.render;

import android.view.View;

import com.callerex.gaosil.player.view.GslVideoView;

/**
 * 按视频宽高、旋转角度与缩放类型计算渲染视图的尺寸
 */
class MeasureHelper {

    private int mVideoWidth;
    private int mVideoHeight;
    private int mCurrentScreenScale;
    private int mVideoRotationDegree;

    void setVideoRotation(int videoRotationDegree) {
        mVideoRotationDegree = videoRotationDegree;
    }

    void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    void setScreenScale(int screenScale) {
        mCurrentScreenScale = screenScale;
    }

    int[] doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At 90 or 270 degrees the specs are swapped, because the view is rotated afterwards and
        // its measured width ends up vertical.
        if (mVideoRotationDegree == 90 || mVideoRotationDegree == 270) {
            int tmp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tmp;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Until a video size is known, the whole available area is used.
        if (mVideoHeight == 0 || mVideoWidth == 0) {
            return new int[]{width, height};
        }
        switch (mCurrentScreenScale) {
            case GslVideoView.SCREEN_SCALE_16_9:
                return fit(width, height, 16, 9);
            case GslVideoView.SCREEN_SCALE_4_3:
                return fit(width, height, 4, 3);
            case GslVideoView.SCREEN_SCALE_MATCH_PARENT:
                return new int[]{width, height};
            case GslVideoView.SCREEN_SCALE_ORIGINAL:
                return new int[]{mVideoWidth, mVideoHeight};
            case GslVideoView.SCREEN_SCALE_CENTER_CROP:
                // Center crop scales to cover the box. A 1920x1080 video in a 1000x1000 box is the
                // wider shape, so it becomes 1777x1000 and overflows horizontally.
                if (mVideoWidth * height > width * mVideoHeight) {
                    return new int[]{height * mVideoWidth / mVideoHeight, height};
                }
                return new int[]{width, width * mVideoHeight / mVideoWidth};
            case GslVideoView.SCREEN_SCALE_DEFAULT:
            default:
                return fit(width, height, mVideoWidth, mVideoHeight);
        }
    }

    private static int[] fit(int width, int height, int ratioW, int ratioH) {
        // Fitting scales to stay inside the box. For 16:9 in a 1000x1000 box, 16*1000 > 1000*9, so
        // the result is 1000x562.
        if (ratioW * height > width * ratioH) {
            return new int[]{width, width * ratioH / ratioW};
        }
        return new int[]{height * ratioW / ratioH, height};
    }
}
