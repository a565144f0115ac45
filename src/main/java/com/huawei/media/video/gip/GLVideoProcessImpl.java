package com.huawei.media.video.gip;

import android.opengl.EGLSurface;

import com.huawei.media.video.gles.EglCore;
import com.huawei.media.video.utils.RunnableQueue;

/**
 * Owns the GL thread (an offscreen EGL context) of a video process: makes the filters when it
 * starts, remakes them when the output size changes, drops them when it stops.
 */
public abstract class GLVideoProcessImpl implements GLVideoProcess, RunnableQueue.Callback {
    protected GLFiltersRunner filtersRunner;
    protected int outputWidth;
    protected int outputHeight;
    private Callback callback;
    private RunnableQueue queue;
    private EglCore eglCore;
    private EGLSurface eglSurface;
    private volatile boolean firstFrame = true;
    private volatile boolean stopping;

    protected GLVideoProcessImpl() {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void configureOutputSize(final int width, final int height) {
        if (width == outputWidth && height == outputHeight) {
            return;
        }
        outputWidth = width;
        outputHeight = height;
        if (queue != null && queue.isRunning()) {
            runOnQueue(new Runnable() {
                @Override
                public void run() {
                    firstFrame = true;
                    if (callback != null) {
                        callback.onResettingFilters();
                    }
                }
            });
        }
    }

    @Override
    public void start() {
        if (queue == null) {
            queue = new RunnableQueue(this);
        }
        stopping = false;
        firstFrame = true;
        queue.startThread();
    }

    @Override
    public void stop() {
        stopping = true;
        if (queue != null) {
            queue.stopThread();
            queue = null;
        }
    }

    public void runOnQueue(Runnable runnable) {
        if (queue != null) {
            queue.runOnThread(runnable);
        }
    }

    public boolean isFirstFrame() {
        return firstFrame;
    }

    public void setFirstFrame(boolean firstFrame) {
        this.firstFrame = firstFrame;
    }

    public boolean isStopping() {
        return stopping;
    }

    @Override
    public void onRunnableQueueStart() {
        eglCore = new EglCore(null, 0);
        eglSurface = eglCore.createOffscreenSurface(1, 1);
        eglCore.makeCurrent(eglSurface);
        if (callback != null) {
            callback.onCreateFilters();
        }
    }

    @Override
    public void onRunnableQueueStop() {
        if (callback != null) {
            callback.onDestroyFilters();
        }
        if (eglCore != null) {
            eglCore.releaseSurface(eglSurface);
            eglCore.release();
            eglCore = null;
            eglSurface = null;
        }
    }
}
