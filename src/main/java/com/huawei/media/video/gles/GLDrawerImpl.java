package com.huawei.media.video.gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Draws a texture into a viewport with a given fragment shader (sampler "tex", varying "tc").
 * The vertex arrays place the picture's corners, turned or mirrored.
 */
public class GLDrawerImpl {
    /** Corners in drawing order: bottom-left, bottom-right, top-left, top-right. */
    public static final float[] DEFAULT_VERTEX_MATRIX = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    public static final float[] VERTEX_MATRIX_ROTATE_90 = {1.0f, -1.0f, 1.0f, 1.0f, -1.0f, -1.0f, -1.0f, 1.0f};
    public static final float[] VERTEX_MATRIX_ROTATE_180 = {1.0f, 1.0f, -1.0f, 1.0f, 1.0f, -1.0f, -1.0f, -1.0f};
    public static final float[] VERTEX_MATRIX_ROTATE_270 = {-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, -1.0f};
    public static final float[] VERTEX_MATRIX_MIRROR_Y = {-1.0f, 1.0f, 1.0f, 1.0f, -1.0f, -1.0f, 1.0f, -1.0f};

    private static final String VERTEX_SHADER =
            "attribute vec4 in_pos;\n"
                    + "attribute vec2 in_tc;\n"
                    + "varying vec2 tc;\n"
                    + "void main() {\n"
                    + "    gl_Position = in_pos;\n"
                    + "    tc = in_tc;\n"
                    + "}\n";
    private static final FloatBuffer TEX_COORDS = GlUtil.createFloatBuffer(new float[]{
            0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f});
    private static final String I420_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 tc;\n"
                    + "uniform sampler2D y_tex;\n"
                    + "uniform sampler2D u_tex;\n"
                    + "uniform sampler2D v_tex;\n"
                    + "void main() {\n"
                    + "    float y = texture2D(y_tex, tc).r;\n"
                    + "    float u = texture2D(u_tex, tc).r - 0.5;\n"
                    + "    float v = texture2D(v_tex, tc).r - 0.5;\n"
                    + "    gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
                    + "}\n";

    private final String fragmentShader;
    private int program = -1;
    private int i420Program = -1;
    private FloatBuffer drawRect;

    public GLDrawerImpl(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    /** A texture-coordinate rectangle to draw from instead of the whole texture. */
    public void setDrawRect(FloatBuffer rect) {
        this.drawRect = rect;
    }

    public void draw(int textureId, float[] vertexMatrix, int frameWidth, int frameHeight,
                     int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
        if (program < 0) {
            program = GlUtil.createProgram(VERTEX_SHADER, fragmentShader);
        }
        drawQuad(program, GLES20.GL_TEXTURE_2D, new int[]{textureId}, new String[]{"tex"}, vertexMatrix,
                viewportX, viewportY, viewportWidth, viewportHeight);
    }

    public void drawOES(int textureId, float[] vertexMatrix, int frameWidth, int frameHeight,
                        int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
        if (program < 0) {
            program = GlUtil.createProgram(VERTEX_SHADER, fragmentShader);
        }
        drawQuad(program, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, new int[]{textureId}, new String[]{"tex"}, vertexMatrix,
                viewportX, viewportY, viewportWidth, viewportHeight);
    }

    /** Draws three luminance planes (Y, U, V) as one RGB picture. */
    public void drawI420(int[] yuvTextures, float[] vertexMatrix, int frameWidth, int frameHeight,
                         int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
        if (i420Program < 0) {
            i420Program = GlUtil.createProgram(VERTEX_SHADER, I420_SHADER);
        }
        drawQuad(i420Program, GLES20.GL_TEXTURE_2D, yuvTextures, new String[]{"y_tex", "u_tex", "v_tex"}, vertexMatrix,
                viewportX, viewportY, viewportWidth, viewportHeight);
    }

    private void drawQuad(int prog, int target, int[] textures, String[] samplers, float[] vertexMatrix,
                          int x, int y, int w, int h) {
        GLES20.glUseProgram(prog);
        for (int i = 0; i < textures.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(target, textures[i]);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(prog, samplers[i]), i);
        }
        int posLoc = GLES20.glGetAttribLocation(prog, "in_pos");
        int tcLoc = GLES20.glGetAttribLocation(prog, "in_tc");
        GLES20.glEnableVertexAttribArray(posLoc);
        GLES20.glVertexAttribPointer(posLoc, 2, GLES20.GL_FLOAT, false, 0, GlUtil.createFloatBuffer(vertexMatrix));
        GLES20.glEnableVertexAttribArray(tcLoc);
        GLES20.glVertexAttribPointer(tcLoc, 2, GLES20.GL_FLOAT, false, 0, drawRect != null ? drawRect : TEX_COORDS);
        GLES20.glViewport(x, y, w, h);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(posLoc);
        GLES20.glDisableVertexAttribArray(tcLoc);
        for (int i = 0; i < textures.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(target, 0);
        }
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (program >= 0) {
            GLES20.glDeleteProgram(program);
            program = -1;
        }
        if (i420Program >= 0) {
            GLES20.glDeleteProgram(i420Program);
            i420Program = -1;
        }
    }
}
