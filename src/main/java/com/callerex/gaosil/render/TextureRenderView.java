/*
 * Renders video into a TextureView and hands its drawing surface to the player. The first time a
 * SurfaceTexture becomes available, it is wrapped in a Surface and passed to the player. Later
 * availability swaps the saved texture back into the view, so the player keeps drawing into the
 * same Surface. Video size, rotation and scale type are stored in MeasureHelper, and onMeasure
 * takes its measured size from there. The saved texture and Surface stay alive until release()
 * frees them.
 */
package com.callerex.gaosil.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.callerex.gaosil.player.AbstractPlayer;

/**
 * TextureView 渲染：SurfaceTexture 可用时把 Surface 交给播放内核
 */
@SuppressLint("ViewConstructor")
public class TextureRenderView extends TextureView implements IRenderView, TextureView.SurfaceTextureListener {

    private final MeasureHelper mMeasureHelper = new MeasureHelper();
    private final AbstractPlayer mMediaPlayer;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;

    public TextureRenderView(Context context, AbstractPlayer player) {
        super(context);
        mMediaPlayer = player;
        setSurfaceTextureListener(this);
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // A zero or negative dimension is ignored, so the last valid size stays in MeasureHelper
        // and no relayout is requested.
        if (videoWidth > 0 && videoHeight > 0) {
            mMeasureHelper.setVideoSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void setVideoRotation(int degree) {
        // The degree goes to MeasureHelper for measuring and also rotates the whole view, so the
        // measurement and the drawn picture agree.
        mMeasureHelper.setVideoRotation(degree);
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
        return getBitmap();
    }

    @Override
    public void release() {
        if (mSurface != null) {
            mSurface.release();
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureHelper returns width then height, computed from the parent's specs and the stored
        // video size, rotation and scale type.
        int[] size = mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // After the view is detached and attached again, TextureView offers a new texture; putting
        // the saved one back keeps the player's existing Surface valid without calling setSurface
        // again.
        if (mSurfaceTexture != null) {
            setSurfaceTexture(mSurfaceTexture);
        } else {
            mSurfaceTexture = surfaceTexture;
            mSurface = new Surface(surfaceTexture);
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the texture itself, which keeps it
        // reusable in onSurfaceTextureAvailable; release() frees it instead.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
