package com.huawei.media.video.gip;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.huawei.media.video.gles.GLDrawerImpl;
import com.huawei.media.video.gles.GlUtil;

import java.nio.FloatBuffer;

/**
 * One step of the image pipeline: a fragment shader drawn over the whole output into a frame
 * buffer. The vertex shader hands the texture coordinate on as "tc". Planar inputs are bound as
 * y_tex / vu_tex (NV21), the packed YUV or RGBA input as "tex", an external texture as "oes_tex".
 */
public abstract class GLFilter {

    public enum InputDataFormat { NV21, I444, RGBA, OES }

    public interface FilterProcessEndCallback {
        void onFilterProcessEnd(int textureId, int rotation);
    }

    protected static final String VERTEX_SHADER =
            "attribute vec4 in_pos;\n"
                    + "attribute vec2 in_tc;\n"
                    + "varying vec2 tc;\n"
                    + "void main() {\n"
                    + "    gl_Position = in_pos;\n"
                    + "    tc = in_tc;\n"
                    + "}\n";
    /**
     * Corners in triangle-strip order; this order must match the corner order of the vertex
     * matrix.
     */
    private static final FloatBuffer TEX_COORDS = GlUtil.createFloatBuffer(new float[]{
            0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f});

    private final String fragmentShader;
    private GLProgram program;
    private float[] vertexMatrix = GLDrawerImpl.DEFAULT_VERTEX_MATRIX;
    protected int outputWidth;
    protected int outputHeight;

    protected GLFilter(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    /** Runs the filter on the input textures into fbo; returns the output texture(s). */
    public abstract int[] process(int[] inputTexId, GLFrameBuffer fbo);

    /** Called once after the program is linked and in use, to set the filter's uniforms. */
    public void onDrawerInitializing(GLProgram program) {
    }

    public void modifyOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /** Corner positions of the output (turns or mirrors the picture). */
    public void modifyOutputMatrix(float[] vertexMatrix) {
        this.vertexMatrix = vertexMatrix;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    /** Size of the texture the output is stored in; filters that pack pixels override these. */
    public int getOutputTexWidth() {
        return outputWidth;
    }

    public int getOutputTexHeight() {
        return outputHeight;
    }

    protected int[] draw(int[] textures, GLFrameBuffer fbo, InputDataFormat format) {
        // The program is built on the first draw, not in the constructor, so that it is created on
        // the thread whose GL context is current. After destroy() it is built again and
        // initialised again.
        boolean first = program == null;
        if (first) {
            program = new GLProgram(VERTEX_SHADER, fragmentShader);
        }
        // Bound at the texture size, which packing filters make differ from the output size.
        fbo.bind(getOutputTexWidth(), getOutputTexHeight());
        program.use();
        if (first) {
            // After use(), because glUniform writes to the current program. It runs only once per
            // program, so output size changes made after the first draw do not reach uniforms set
            // here.
            onDrawerInitializing(program);
        }
        String[] names;
        switch (format) {
            case NV21:
                // Texture i goes to unit i. The third NV21 slot is bound to unit 2 with no sampler
                // uniform set.
                names = new String[]{"y_tex", "vu_tex", "EllipseMap"};
                break;
            case OES:
                names = new String[]{"oes_tex"};
                break;
            default:
                names = new String[]{"tex"};
                break;
        }
        // All textures in one call share this target.
        int target = format == InputDataFormat.OES ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        // Extra textures or names beyond the shorter array are ignored.
        for (int i = 0; i < textures.length && i < names.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(target, textures[i]);
            if (!"EllipseMap".equals(names[i])) {
                GLES20.glUniform1i(program.getUniformLocation(names[i]), i);
            }
        }
        int pos = program.getAttribLocation("in_pos");
        int tc = program.getAttribLocation("in_tc");
        GLES20.glEnableVertexAttribArray(pos);
        // A new buffer each call, so modifyOutputMatrix takes effect on the next draw.
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, GlUtil.createFloatBuffer(vertexMatrix));
        GLES20.glEnableVertexAttribArray(tc);
        GLES20.glVertexAttribPointer(tc, 2, GLES20.GL_FLOAT, false, 0, TEX_COORDS);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(pos);
        GLES20.glDisableVertexAttribArray(tc);
        fbo.unbind();
        // The result lives in the fbo's texture; the next draw into the same fbo overwrites it.
        return new int[]{fbo.getTextureId()};
    }

    public void destroy() {
        if (program != null) {
            program.release();
            program = null;
        }
    }
}
