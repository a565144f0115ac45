package com.huawei.media.video.gles;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * A quad covering the whole viewport, drawn with one Texture2dProgram.
 */
public class FullFrameRect {
    private static final FloatBuffer VERTICES = GlUtil.createFloatBuffer(new float[]{
            -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f});
    private static final FloatBuffer TEX_COORDS = GlUtil.createFloatBuffer(new float[]{
            0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f});

    private Texture2dProgram program;

    public FullFrameRect(Texture2dProgram program) {
        this.program = program;
    }

    /** Releases the program; doEglCleanup says the context is still current so GL objects can be deleted. */
    public void release(boolean doEglCleanup) {
        if (program != null) {
            if (doEglCleanup) {
                program.release();
            }
            program = null;
        }
    }

    public int createTextureObject() {
        return program.createTextureObject();
    }

    public void deleteTextureObject(int textureId) {
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }

    public void drawFrame(int textureId, float[] mvpMatrix, float[] texMatrix) {
        program.draw(mvpMatrix, VERTICES, 4, 2, 8, texMatrix, TEX_COORDS, 8, textureId);
    }

    public void drawI420(int textureY, int textureU, int textureV, float[] mvpMatrix, float[] texMatrix) {
        program.draw(mvpMatrix, VERTICES, 4, 2, 8, texMatrix, TEX_COORDS, 8, textureY, textureU, textureV);
    }
}
