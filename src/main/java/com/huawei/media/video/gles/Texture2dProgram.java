package com.huawei.media.video.gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * A program that draws a textured quad: an RGBA 2D texture, an external (OES) texture, or three
 * luminance planes of I420 turned into RGB.
 */
public class Texture2dProgram {

    public enum ProgramType { TEXTURE_2D, TEXTURE_EXT, TEXTURE_I420 }

    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
                    + "uniform mat4 uTexMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = uMVPMatrix * aPosition;\n"
                    + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
                    + "}\n";
    private static final String FRAGMENT_2D =
            "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform sampler2D sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";
    private static final String FRAGMENT_EXT =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";
    private static final String FRAGMENT_I420 =
            "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform sampler2D sTexture;\n"
                    + "uniform sampler2D uTexture;\n"
                    + "uniform sampler2D vTexture;\n"
                    + "void main() {\n"
                    + "    float y = texture2D(sTexture, vTextureCoord).r;\n"
                    + "    float u = texture2D(uTexture, vTextureCoord).r - 0.5;\n"
                    + "    float v = texture2D(vTexture, vTextureCoord).r - 0.5;\n"
                    + "    gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
                    + "}\n";

    private final ProgramType programType;
    private final int textureTarget;
    private int programHandle;
    private final int muMVPMatrixLoc;
    private final int muTexMatrixLoc;
    private final int maPositionLoc;
    private final int maTextureCoordLoc;

    public Texture2dProgram(ProgramType programType) {
        this.programType = programType;
        String fragment;
        switch (programType) {
            case TEXTURE_EXT:
                textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
                fragment = FRAGMENT_EXT;
                break;
            case TEXTURE_I420:
                textureTarget = GLES20.GL_TEXTURE_2D;
                fragment = FRAGMENT_I420;
                break;
            default:
                textureTarget = GLES20.GL_TEXTURE_2D;
                fragment = FRAGMENT_2D;
                break;
        }
        programHandle = GlUtil.createProgram(VERTEX_SHADER, fragment);
        if (programHandle == 0) {
            throw new RuntimeException("Unable to create program");
        }
        maPositionLoc = GLES20.glGetAttribLocation(programHandle, "aPosition");
        maTextureCoordLoc = GLES20.glGetAttribLocation(programHandle, "aTextureCoord");
        muMVPMatrixLoc = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
        muTexMatrixLoc = GLES20.glGetUniformLocation(programHandle, "uTexMatrix");
    }

    public ProgramType getProgramType() {
        return programType;
    }

    public void release() {
        GLES20.glDeleteProgram(programHandle);
        programHandle = -1;
    }

    /** A texture for this program's target; luminance planes for I420 are filled by the caller. */
    public int createTextureObject() {
        return GlUtil.createTexture(textureTarget);
    }

    /**
     * Draws the quad. For I420 textureIds holds the Y, U and V planes; otherwise one texture.
     */
    public void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int vertexCount, int coordsPerVertex, int vertexStride,
                     float[] texMatrix, FloatBuffer texBuffer, int texStride, int... textureIds) {
        GLES20.glUseProgram(programHandle);
        String[] samplers = {"sTexture", "uTexture", "vTexture"};
        for (int i = 0; i < textureIds.length && i < samplers.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(textureTarget, textureIds[i]);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, samplers[i]), i);
        }
        GLES20.glUniformMatrix4fv(muMVPMatrixLoc, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(muTexMatrixLoc, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(maPositionLoc);
        GLES20.glVertexAttribPointer(maPositionLoc, coordsPerVertex, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
        GLES20.glEnableVertexAttribArray(maTextureCoordLoc);
        GLES20.glVertexAttribPointer(maTextureCoordLoc, 2, GLES20.GL_FLOAT, false, texStride, texBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
        GLES20.glDisableVertexAttribArray(maPositionLoc);
        GLES20.glDisableVertexAttribArray(maTextureCoordLoc);
        for (int i = 0; i < textureIds.length && i < samplers.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(textureTarget, 0);
        }
        GLES20.glUseProgram(0);
    }
}
