package com.huawei.media.video.gip;

import android.opengl.GLES20;

import com.huawei.media.video.gles.GlUtil;

/**
 * A linked shader program of one filter.
 */
public class GLProgram {
    private int program;

    public GLProgram(String vertexShader, String fragmentShader) {
        program = GlUtil.createProgram(vertexShader, fragmentShader);
    }

    public void use() {
        GLES20.glUseProgram(program);
    }

    public int getUniformLocation(String name) {
        return GLES20.glGetUniformLocation(program, name);
    }

    public int getAttribLocation(String name) {
        return GLES20.glGetAttribLocation(program, name);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
