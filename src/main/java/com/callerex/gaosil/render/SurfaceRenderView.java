/*
 * A SurfaceView-based render view that sizes itself through MeasureHelper and gives its
 * SurfaceHolder to the player whenever the surface is created; screenshots return null.
 */
package com.callerex.gaosil.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.callerex.gaosil.player.AbstractPlayer;

/**
 * SurfaceView 渲染：Surface 创建后把 SurfaceHolder 交给播放内核；SurfaceView 不能截图
 */
@SuppressLint("ViewConstructor")
public class SurfaceRenderView extends SurfaceView implements IRenderView, SurfaceHolder.Callback {

    private final MeasureHelper mMeasureHelper = new MeasureHelper();
    private final AbstractPlayer mMediaPlayer;

    public SurfaceRenderView(Context context, AbstractPlayer player) {
        super(context);
        mMediaPlayer = player;
        getHolder().addCallback(this);
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Zero or negative sizes are ignored, so the previous size stays in effect and no relayout
        // is requested.
        if (videoWidth > 0 && videoHeight > 0) {
            mMeasureHelper.setVideoSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void setVideoRotation(int degree) {
        mMeasureHelper.setVideoRotation(degree);
        // The rotation is applied to the view and also recorded, so onMeasure swaps the axes for
        // 90 and 270 degrees.
        setRotation(degree);
    }

    @Override
    public void setScaleType(int scaleType) {
        mMeasureHelper.setScreenScale(scaleType);
        requestLayout();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public Bitmap doScreenShot() {
        return null;
    }

    @Override
    public void release() {
        // This only unregisters the callback, so later surface creation no longer reaches the
        // player.
        getHolder().removeCallback(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // This runs again each time the surface is recreated, for example after the view is
        // detached and reattached, so the player is handed every new holder.
        mMediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
