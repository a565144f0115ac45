/*
 * The calls a hardware video decoder offers to a native engine. The engine sets it up with a codec
 * type, an output SurfaceView and a size, swaps data through ByteBuffers, and links a native
 * object by a long handle. Display settings return int codes.
 */
package com.huawei.media.video;

import android.view.SurfaceView;

import java.nio.ByteBuffer;

/**
 * A hardware video decoder the engine feeds frames to.
 */
public interface MediaCodecDecoder {
    int init(int codecType, SurfaceView surfaceView, int width, int height, int resMode);

    void registerNativeObject(long nativeObj);

    void uninit();

    /**
     * The int flags isFrame and isKeyFrame describe the current frame, together with its timestamp
     * and size.
     */
    void setFrameInfo(int isFrame, long timeStamp, int isKeyFrame, int width, int height);

    int setDisplayMirror(int type, int enable);

    int setDisplayMode(int mode);

    int setDisplayOrientation(int angle);

    int setRenderScaleRate(float x, float y, float scale);

    ByteBuffer getInputBuffer();

    ByteBuffer getOutputBuffer();

    int onFrame();
}
