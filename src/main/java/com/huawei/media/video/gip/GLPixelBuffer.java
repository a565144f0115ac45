package com.huawei.media.video.gip;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Reads a texture's RGBA pixels back into memory.
 */
public class GLPixelBuffer {
    private final int outputWidth;
    private final int outputHeight;
    private final ByteBuffer buffer;
    private int frameBuffer = -1;

    public GLPixelBuffer(int width, int height) {
        outputWidth = width;
        outputHeight = height;
        buffer = ByteBuffer.allocateDirect(width * height * 4);
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    /** The pixels of the texture's (x, y, width, height) area, or null when it does not fit. */
    public Buffer readPixels(int textureId, int x, int y, int width, int height) {
        if (width * height * 4 > buffer.capacity()) {
            return null;
        }
        if (frameBuffer < 0) {
            int[] fb = new int[1];
            GLES20.glGenFramebuffers(1, fb, 0);
            frameBuffer = fb[0];
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        buffer.clear();
        GLES20.glPixelStorei(GLES20.GL_PACK_ALIGNMENT, 1);
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        buffer.position(0);
        buffer.limit(width * height * 4);
        return buffer;
    }

    /** The same read, for GLES 2 devices. */
    public Buffer readPixelsDirect(int textureId, int x, int y, int width, int height) {
        return readPixels(textureId, x, y, width, height);
    }

    public void destroy() {
        if (frameBuffer >= 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
            frameBuffer = -1;
        }
    }
}
