package com.huawei.media.video.gip;

/**
 * NV21 (a Y texture and a half-size V/U luminance-alpha texture) to packed YUV 4:4:4 (r=Y, g=U, b=V).
 */
public class GLFilter2TexNV21ToI444 extends GLFilter {
    /**
     * NV21 stores V then U. In a luminance-alpha texture the first byte appears in r and the
     * second in a, so U = vu.a and V = vu.r. Each chroma sample covers 2x2 Y pixels.
     */
    private static final String FRAGMENT =
            "precision mediump float;\n"
                    + "varying vec2 tc;\n"
                    + "uniform sampler2D y_tex;\n"
                    + "uniform sampler2D vu_tex;\n"
                    + "void main() {\n"
                    + "    vec4 vu = texture2D(vu_tex, tc);\n"
                    + "    gl_FragColor = vec4(texture2D(y_tex, tc).r, vu.a, vu.r, 1.0);\n"
                    + "}\n";

    public GLFilter2TexNV21ToI444() {
        super(FRAGMENT);
    }

    @Override
    public int[] process(int[] inputTexId, GLFrameBuffer fbo) {
        return draw(inputTexId, fbo, InputDataFormat.NV21);
    }
}
