/*
 * Packs a YUV 4:4:4 texture into I420 bytes stored four to an RGBA pixel. The output texture is a
 * quarter as wide as the frame and 1.5 times as tall. size is set once when the program is first
 * used, and each fragment then works out which four I420 bytes it holds.
 */
package com.huawei.media.video.gip;

import android.opengl.GLES20;

/**
 * Packed YUV 4:4:4 to I420 bytes packed four to an RGBA pixel, so that reading the output texture
 * (width/4 x height*3/2 pixels) gives the I420 frame: the Y plane, then U, then V.
 */
public class GLFilterI444ToCompactI420 extends GLFilter {
    /**
     * Each output pixel at (px, py) covers bytes (py·w/4 + px)·4 to +3. For a 640x480 frame, bytes
     * below 307200 are Y, read 1:1 from r. The next 76800 bytes are U from g, then V from b. A
     * chroma index maps to a 320-wide plane and reads the top-left source pixel of each 2x2 block
     * (scale 2). The +0.5 samples texel centres. The width must divide by 4 for the byte maths to
     * match the texture.
     */
    private static final String FRAGMENT =
            "precision highp float;\n"
                    + "varying vec2 tc;\n"
                    + "uniform sampler2D tex;\n"
                    + "uniform vec2 size;\n"
                    + "float sampleAt(float index, float planeWidth, float scale, int channel) {\n"
                    + "    float x = mod(index, planeWidth);\n"
                    + "    float y = floor(index / planeWidth);\n"
                    + "    vec4 c = texture2D(tex, vec2((x * scale + 0.5) / size.x, (y * scale + 0.5) / size.y));\n"
                    + "    return channel == 0 ? c.r : (channel == 1 ? c.g : c.b);\n"
                    + "}\n"
                    + "void main() {\n"
                    + "    float w = size.x;\n"
                    + "    float h = size.y;\n"
                    + "    float px = floor(tc.x * w / 4.0);\n"
                    + "    float py = floor(tc.y * h * 1.5);\n"
                    + "    float byteIndex = (py * w / 4.0 + px) * 4.0;\n"
                    + "    float ySize = w * h;\n"
                    + "    float cSize = ySize / 4.0;\n"
                    + "    vec4 o;\n"
                    + "    for (int i = 0; i < 4; i++) {\n"
                    + "        float b = byteIndex + float(i);\n"
                    + "        float v;\n"
                    + "        if (b < ySize) v = sampleAt(b, w, 1.0, 0);\n"
                    + "        else if (b < ySize + cSize) v = sampleAt(b - ySize, w / 2.0, 2.0, 1);\n"
                    + "        else v = sampleAt(b - ySize - cSize, w / 2.0, 2.0, 2);\n"
                    + "        if (i == 0) o.r = v; else if (i == 1) o.g = v; else if (i == 2) o.b = v; else o.a = v;\n"
                    + "    }\n"
                    + "    gl_FragColor = o;\n"
                    + "}\n";

    public GLFilterI444ToCompactI420() {
        super(FRAGMENT);
    }

    @Override
    public void onDrawerInitializing(GLProgram program) {
        // size holds the frame size, not the packed texture size. It is set only on the program's
        // first use, so it keeps the outputWidth/outputHeight set at that time.
        GLES20.glUniform2f(program.getUniformLocation("size"), outputWidth, outputHeight);
    }

    @Override
    public int getOutputTexWidth() {
        // For a 640x480 frame the texture is 160 wide.
        return outputWidth / 4;
    }

    @Override
    public int getOutputTexHeight() {
        // 480·3/2 gives 720 rows; 160x720 RGBA holds 460800 bytes, which is 640·480·1.5, one I420
        // frame.
        return outputHeight * 3 / 2;
    }

    @Override
    public int[] process(int[] inputTexId, GLFrameBuffer fbo) {
        return draw(inputTexId, fbo, InputDataFormat.I444);
    }
}
