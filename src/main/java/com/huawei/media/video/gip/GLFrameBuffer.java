/*
 * Holds one frame buffer with an RGBA texture as its colour target. bind creates it on first use,
 * remakes it when the requested size changes, and sets the viewport. release deletes both GL
 * objects and marks them unset.
 */
package com.huawei.media.video.gip;

import android.opengl.GLES20;

import com.huawei.media.video.gles.GlUtil;

/**
 * A frame buffer with an RGBA texture that a filter draws into; remade when the size changes.
 */
public class GLFrameBuffer {
    /**
     * -1 marks "not created"; both ids are set and cleared together.
     */
    private int frameBuffer = -1;
    private int texture = -1;
    private int width;
    private int height;

    /** Binds the frame buffer for drawing width x height. */
    public void bind(int width, int height) {
        // Recreated on first use or on a size change. Binding at 160x720 after 640x480 deletes the
        // old pair and allocates a new one.
        if (frameBuffer < 0 || width != this.width || height != this.height) {
            release();
            this.width = width;
            this.height = height;
            texture = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
            // A null pixel pointer allocates storage for the texture without uploading any data.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            int[] fb = new int[1];
            GLES20.glGenFramebuffers(1, fb, 0);
            frameBuffer = fb[0];
            // The frame buffer is bound before attaching, so the attachment applies to it, and it
            // stays bound for the draw that follows.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, texture, 0);
        } else {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        }
        // The viewport is set on both paths, so drawing covers exactly this texture's size.
        GLES20.glViewport(0, 0, width, height);
    }

    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public int getTextureId() {
        return texture;
    }

    public void release() {
        // Nothing is deleted when nothing was created, so repeated release calls only reset the
        // ids.
        if (frameBuffer >= 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
        frameBuffer = -1;
        texture = -1;
    }
}
