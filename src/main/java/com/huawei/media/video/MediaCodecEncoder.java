/*
 * The calls a hardware video encoder offers to a native engine. init and reinit take the same
 * codec, rate and format settings, and init also takes a long native handle. Frames arrive as
 * bytes through ByteBuffers or as a GL texture.
 */
package com.huawei.media.video;

import android.opengl.EGLContext;

import java.nio.ByteBuffer;

/**
 * A hardware video encoder the engine hands raw frames or textures to.
 */
public interface MediaCodecEncoder {
    int init(long object, int type, int width, int height, int bitrate, int fps, int profile, int pNum,
             int dataType, int rcType, int dataChannel);

    int reinit(int type, int width, int height, int bitrate, int fps, int profile,
               int pNum, int dataType, int rcType, int dataChannel);

    void uninit();

    ByteBuffer getInputBuffer();

    ByteBuffer getOutputBuffer();

    void setRate(int size, int num);

    void setFrameInfo(int size, long time, int mode);

    /**
     * The texture belongs to the given shared EGL context, so the encoder reads it from a context
     * that shares with that one; isOES tells an external texture from a 2D one.
     */
    int onTextureMsg(EGLContext sharedEGLContext, int textureId, boolean isOES, int texOrient);

    int onFrame();
}
