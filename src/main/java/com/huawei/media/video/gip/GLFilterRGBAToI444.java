/*
 * Converts RGBA, or an external camera texture, into packed YUV 4:4:4 in the r, g and b channels.
 * A shared shader body is joined to a header for either a 2D or an OES sampler, and process binds
 * the matching input format.
 */
package com.huawei.media.video.gip;

/**
 * RGBA (or an external camera texture) to packed YUV 4:4:4 (r=Y, g=U, b=V), BT.601 full range.
 */
public class GLFilterRGBAToI444 extends GLFilter {
    /**
     * White (1,1,1) gives y 1, u 0.5, v 0.5. Pure red gives y 0.299, u 0.331, v 1.0. The +0.5
     * offsets move u and v into the 0..1 range a texture channel can store.
     */
    private static final String BODY =
            "void main() {\n"
                    + "    vec3 c = SAMPLE.rgb;\n"
                    + "    float y = dot(c, vec3(0.299, 0.587, 0.114));\n"
                    + "    float u = dot(c, vec3(-0.169, -0.331, 0.5)) + 0.5;\n"
                    + "    float v = dot(c, vec3(0.5, -0.419, -0.081)) + 0.5;\n"
                    + "    gl_FragColor = vec4(y, u, v, 1.0);\n"
                    + "}\n";

    private final boolean isOES;

    public GLFilterRGBAToI444(boolean isOES) {
        // The word SAMPLE in the body is swapped for the read from the declared sampler, so both
        // variants share one conversion.
        super(isOES
                ? "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 tc;\n"
                + "uniform samplerExternalOES oes_tex;\n" + BODY.replace("SAMPLE", "texture2D(oes_tex, tc)")
                : "precision mediump float;\nvarying vec2 tc;\nuniform sampler2D tex;\n" + BODY.replace("SAMPLE", "texture2D(tex, tc)"));
        this.isOES = isOES;
    }

    @Override
    public int[] process(int[] inputTexId, GLFrameBuffer fbo) {
        return draw(inputTexId, fbo, isOES ? InputDataFormat.OES : InputDataFormat.RGBA);
    }
}
