/*
 * Copies its input texture unchanged into the frame buffer. The input is either a 2D RGBA texture
 * or an external OES texture.
 */
package com.huawei.media.video.gip;

/**
 * Copies the input (RGBA or an external camera texture) as it is.
 */
public class GLFilterBypass extends GLFilter {
    private final boolean isOES;

    public GLFilterBypass(boolean isOES) {
        // The OES shader needs the external-image extension and a samplerExternalOES named
        // oes_tex. The 2D shader samples tex. These names match what draw binds for each input
        // format.
        super(isOES
                ? "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 tc;\n"
                + "uniform samplerExternalOES oes_tex;\nvoid main() {\n    gl_FragColor = texture2D(oes_tex, tc);\n}\n"
                : "precision mediump float;\nvarying vec2 tc;\nuniform sampler2D tex;\n"
                + "void main() {\n    gl_FragColor = texture2D(tex, tc);\n}\n");
        this.isOES = isOES;
    }

    @Override
    public int[] process(int[] inputTexId, GLFrameBuffer fbo) {
        // The format chosen here must agree with the shader picked in the constructor; otherwise
        // draw binds the wrong target and sampler name.
        return draw(inputTexId, fbo, isOES ? InputDataFormat.OES : InputDataFormat.RGBA);
    }
}
