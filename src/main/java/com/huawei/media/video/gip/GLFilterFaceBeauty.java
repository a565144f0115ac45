/*
 * Smooths and brightens the luma plane of an NV21 frame on the GPU, weighting the effect by a skin
 * mask looked up from chroma. onDrawerInitializing resolves the shader's uniforms, pushes the
 * stored tone, smoothing and brightness settings, builds a 256x256 mask buffer on first use and
 * uploads it. process then draws the two input textures together with that mask texture. Uniform
 * values change only when a setter writes them, so levels stored by setBeautyParams reach the
 * shader at the next initialization.
 */
package com.huawei.media.video.gip;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/*
 * buffing + tone + brightness adjustments, limited to skin areas
 */
public class GLFilterFaceBeauty extends GLFilter {


    /**
     * The shader rewrites only luma. main blurs y_tex with 25 weighted taps: the centre weighs 22,
     * the twelve outer taps 1, the eight middle taps 2 and the four inner taps 3, and 22+12+16+12
     * = 62 is the divisor. It forms highPass = centre - blur + 0.5, sharpens it with five
     * hardLight passes (0.6 goes to 0.68, 0.795, 0.916, 0.986, then about 1.0), and blends lvse,
     * bianliang and rouguang by alpha and params.b. The result plus brightness is mixed with the
     * original luma by the skin weight, and vu_tex .a and .r pass through unchanged.
     */
    public static final String fragmentShader = "precision highp float;\n" +
            "varying highp vec2 tc;\n" +
            "\n" +
            "uniform sampler2D y_tex;\n" +
            "uniform sampler2D vu_tex;\n" +
            "uniform sampler2D EllipseMap;\n" +
            "\n" +
            "uniform highp vec2 singleStepOffset;\n" +
            "uniform highp vec4 params;\n" +
            "uniform highp float brightness;\n" +
            "const highp vec3 W = vec3(0.299, 0.587, 0.114);\n" +
            "highp vec2 blurCoordinates[24];\n" +
            "\n" +
            "highp float hardLight(highp float color) {\n" +
            "    if (color <= 0.5)\n" +
            "        color = color * color * 2.0;\n" +
            "    else\n" +
            "        color = 1.0 - ((1.0 - color)*(1.0 - color) * 2.0);\n" +
            "    return color;\n" +
            "}\n" +
            "float BlurSkinCenter() \n" +
            "{ \n" +
            "   float mWidth = 1080.0; \n" +
            "   float mHeight = 1920.0; \n" +
            "   float mul_x = 1.0 / mWidth; \n" +
            "   float mul_y = 1.0 / mHeight;\n" +
            "   vec2 pStepOffset = vec2(mul_x, mul_y); \n" +
            "   float cTempu,cTempv;\n" +
            "   cTempu = texture2D(vu_tex, tc).a;\n" +
            "   cTempv = texture2D(vu_tex, tc).r; \n" +
            "   float centralColor = texture2D(EllipseMap, vec2(cTempu,cTempv)).r; \n" +
            "   blurCoordinates[0] = tc + pStepOffset * vec2(-1.0, 1.0); \n" +
            "   blurCoordinates[1] = tc + pStepOffset * vec2(0.0,  1.0); \n" +
            "   blurCoordinates[2] = tc + pStepOffset * vec2(1.0,  1.0); \n" +
            "   blurCoordinates[3] = tc + pStepOffset * vec2(-1.0, 0.0); \n" +
            "   blurCoordinates[4] = tc + pStepOffset * vec2(1.0,  0.0); \n" +
            "   blurCoordinates[5] = tc + pStepOffset * vec2(-1.0,-1.0); \n" +
            "   blurCoordinates[6] = tc + pStepOffset * vec2(0.0, -1.0); \n" +
            "   blurCoordinates[7] = tc + pStepOffset * vec2(1.0, -1.0); \n" +
            "   blurCoordinates[8] = tc + pStepOffset * vec2(-2.0, 2.0); \n" +
            "   blurCoordinates[9] = tc + pStepOffset * vec2(-1.0, 2.0); \n" +
            "   blurCoordinates[10] = tc + pStepOffset * vec2(0.0, 2.0); \n" +
            "   blurCoordinates[11] = tc + pStepOffset * vec2(1.0, 2.0); \n" +
            "   blurCoordinates[12] = tc + pStepOffset * vec2(2.0, 2.0); \n" +
            "   blurCoordinates[13] = tc + pStepOffset * vec2(-2.0, -2.0); \n" +
            "   blurCoordinates[14] = tc + pStepOffset * vec2(-1.0,  -2.0); \n" +
            "   blurCoordinates[15] = tc + pStepOffset * vec2(0.0, -2.0); \n" +
            "   blurCoordinates[16] = tc + pStepOffset * vec2(1.0, -2.0); \n" +
            "   blurCoordinates[17] = tc + pStepOffset * vec2(2.0, -2.0); \n" +
            "   blurCoordinates[18] = tc + pStepOffset * vec2(2.0, -1.0); \n" +
            "   blurCoordinates[19] = tc + pStepOffset * vec2(-2.0, -1.0); \n" +
            "   blurCoordinates[20] = tc + pStepOffset * vec2(2.0, 1.0); \n" +
            "   blurCoordinates[21] = tc + pStepOffset * vec2(-2.0, 1.0); \n" +
            "   blurCoordinates[22] = tc + pStepOffset * vec2(2.0, 0.0); \n" +
            "   blurCoordinates[23] = tc + pStepOffset * vec2(-2.0, 0.0); \n" +
            "   float sampleColor = centralColor ; \n" +
            "   cTempu = texture2D(vu_tex, blurCoordinates[0]).a; \n" +
            "   cTempv = texture2D(vu_tex, blurCoordinates[0]).r; \n" +
            "   sampleColor += texture2D(EllipseMap, vec2(cTempu,cTempv)).r; \n" +
            "   cTempu = texture2D(vu_tex, blurCoordinates[1]).a; \n" +
            "   cTempv = texture2D(vu_tex, blurCoordinates[1]).r; \n" +
            "   sampleColor += texture2D(EllipseMap, vec2(cTempu,cTempv)).r; \n" +
            "   cTempu = texture2D(vu_tex, blurCoordinates[2]).a; \n" +
            "   cTempv = texture2D(vu_tex, blurCoordinates[2]).r; \n" +
            "   sampleColor += texture2D(EllipseMap, vec2(cTempu,cTempv)).r; \n" +
            "   cTempu = texture2D(vu_tex, blurCoordinates[3]).a; \n" +
            "   cTempv = texture2D(vu_tex, blurCoordinates[3]).r; \n" +
            "   sampleColor += texture2D(EllipseMap, vec2(cTempu,cTempv)).r; \n" +
            "   cTempu = texture2D(vu_tex, blurCoordinates[4]).a; \n" +
            "   cTempv = texture2D(vu_tex, blurCoordinates[4]).r; \n" +
            "   sampleColor += texture2D(EllipseMap, vec2(cTempu,cTempv)).r; \n" +
            "   cTempu = texture2D(vu_tex, blurCoordinates[5]).a; \n" +
            "   cTempv = texture2D(vu_tex, blurCoordinates[5]).r; \n" +
            "   sampleColor += texture2D(EllipseMap, vec2(cTempu,cTempv)).r; \n" +
            "   cTempu = texture2D(vu_tex, blurCoordinates[6]).a; \n" +
            "   cTempv = texture2D(vu_tex, blurCoordinates[6]).r; \n" +
            "   sampleColor += texture2D(EllipseMap, vec2(cTempu,cTempv)).r; \n" +
            "   cTempu = texture2D(vu_tex, blurCoordinates[7]).a; \n" +
            "   cTempv = texture2D(vu_tex, blurCoordinates[7]).r; \n" +
            "   sampleColor += texture2D(EllipseMap, vec2(cTempu,cTempv)).r; \n" +
            "   cTempu = texture2D(vu_tex, blurCoordinates[8]).a; \n" +
            "   cTempv = texture2D(vu_tex, blurCoordinates[8]).r; \n" +
            "   sampleColor += texture2D(EllipseMap, vec2(cTempu,cTempv)).r; \n" +
            "   cTempu = texture2D(vu_tex, blurCoordinates[9]).a; \n" +
            "   cTempv = texture2D(vu_tex, blurCoordinates[9]).r; \n" +
            "   sampleColor += texture2D(EllipseMap, vec2(cTempu,cTempv)).r; \n" +
            "   cTempu = texture2D(vu_tex, blurCoordinates[10]).a; \n" +
            "   cTempv = texture2D(vu_tex, blurCoordinates[10]).r; \n" +
            "   sampleColor += texture2D(EllipseMap, vec2(cTempu,cTempv)).r; \n" +
            "   cTempu = texture2D(vu_tex, blurCoordinates[11]).a; \n" +
            "   cTempv = texture2D(vu_tex, blurCoordinates[11]).r; \n" +
            "   sampleColor += texture2D(EllipseMap, vec2(cTempu,cTempv)).r; \n" +
            "   cTempu = texture2D(vu_tex, blurCoordinates[12]).a; \n" +
            "   cTempv = texture2D(vu_tex, blurCoordinates[12]).r; \n" +
            "   sampleColor += texture2D(EllipseMap, vec2(cTempu,cTempv)).r; \n" +
            "   cTempu = texture2D(vu_tex, blurCoordinates[13]).a; \n" +
            "   cTempv = texture2D(vu_tex, blurCoordinates[13]).r; \n" +
            "   sampleColor += texture2D(EllipseMap, vec2(cTempu,cTempv)).r; \n" +
            "   cTempu = texture2D(vu_tex, blurCoordinates[14]).a; \n" +
            "   cTempv = texture2D(vu_tex, blurCoordinates[14]).r; \n" +
            "   sampleColor += texture2D(EllipseMap, vec2(cTempu,cTempv)).r; \n" +
            "   cTempu = texture2D(vu_tex, blurCoordinates[15]).a; \n" +
            "   cTempv = texture2D(vu_tex, blurCoordinates[15]).r; \n" +
            "   sampleColor += texture2D(EllipseMap, vec2(cTempu,cTempv)).r; \n" +
            "   cTempu = texture2D(vu_tex, blurCoordinates[16]).a; \n" +
            "   cTempv = texture2D(vu_tex, blurCoordinates[16]).r; \n" +
            "   sampleColor += texture2D(EllipseMap, vec2(cTempu,cTempv)).r; \n" +
            "   cTempu = texture2D(vu_tex, blurCoordinates[17]).a; \n" +
            "   cTempv = texture2D(vu_tex, blurCoordinates[17]).r; \n" +
            "   sampleColor += texture2D(EllipseMap, vec2(cTempu,cTempv)).r; \n" +
            "   cTempu = texture2D(vu_tex, blurCoordinates[18]).a; \n" +
            "   cTempv = texture2D(vu_tex, blurCoordinates[18]).r; \n" +
            "   sampleColor += texture2D(EllipseMap, vec2(cTempu,cTempv)).r; \n" +
            "   cTempu = texture2D(vu_tex, blurCoordinates[19]).a; \n" +
            "   cTempv = texture2D(vu_tex, blurCoordinates[19]).r; \n" +
            "   sampleColor += texture2D(EllipseMap, vec2(cTempu,cTempv)).r; \n" +
            "   cTempu = texture2D(vu_tex, blurCoordinates[20]).a; \n" +
            "   cTempv = texture2D(vu_tex, blurCoordinates[20]).r; \n" +
            "   sampleColor += texture2D(EllipseMap, vec2(cTempu,cTempv)).r; \n" +
            "   cTempu = texture2D(vu_tex, blurCoordinates[21]).a; \n" +
            "   cTempv = texture2D(vu_tex, blurCoordinates[21]).r; \n" +
            "   sampleColor += texture2D(EllipseMap, vec2(cTempu,cTempv)).r; \n" +
            "   cTempu = texture2D(vu_tex, blurCoordinates[22]).a; \n" +
            "   cTempv = texture2D(vu_tex, blurCoordinates[22]).r; \n" +
            "   sampleColor += texture2D(EllipseMap, vec2(cTempu,cTempv)).r; \n" +
            "   cTempu = texture2D(vu_tex, blurCoordinates[23]).a; \n" +
            "   cTempv = texture2D(vu_tex, blurCoordinates[23]).r; \n" +
            "   sampleColor += texture2D(EllipseMap, vec2(cTempu,cTempv)).r; \n" +
            "   sampleColor = sampleColor / 25.0; \n" +
            "   return sampleColor;\n" +
            "}    \n" +
            "\n" +
            "void main(){\n" +
            "    highp float centralColor = texture2D(y_tex, tc).r;\n" +
            "    blurCoordinates[0] = tc.xy + singleStepOffset * vec2(0.0, -10.0);\n" +
            "    blurCoordinates[1] = tc.xy + singleStepOffset * vec2(0.0, 10.0);\n" +
            "    blurCoordinates[2] = tc.xy + singleStepOffset * vec2(-10.0, 0.0);\n" +
            "    blurCoordinates[3] = tc.xy + singleStepOffset * vec2(10.0, 0.0);\n" +
            "    blurCoordinates[4] = tc.xy + singleStepOffset * vec2(5.0, -8.0);\n" +
            "    blurCoordinates[5] = tc.xy + singleStepOffset * vec2(5.0, 8.0);\n" +
            "    blurCoordinates[6] = tc.xy + singleStepOffset * vec2(-5.0, 8.0);\n" +
            "    blurCoordinates[7] = tc.xy + singleStepOffset * vec2(-5.0, -8.0);\n" +
            "    blurCoordinates[8] = tc.xy + singleStepOffset * vec2(8.0, -5.0);\n" +
            "    blurCoordinates[9] = tc.xy + singleStepOffset * vec2(8.0, 5.0);\n" +
            "    blurCoordinates[10] = tc.xy + singleStepOffset * vec2(-8.0, 5.0);\n" +
            "    blurCoordinates[11] = tc.xy + singleStepOffset * vec2(-8.0, -5.0);\n" +
            "    blurCoordinates[12] = tc.xy + singleStepOffset * vec2(0.0, -6.0);\n" +
            "    blurCoordinates[13] = tc.xy + singleStepOffset * vec2(0.0, 6.0);\n" +
            "    blurCoordinates[14] = tc.xy + singleStepOffset * vec2(6.0, 0.0);\n" +
            "    blurCoordinates[15] = tc.xy + singleStepOffset * vec2(-6.0, 0.0);\n" +
            "    blurCoordinates[16] = tc.xy + singleStepOffset * vec2(-4.0, -4.0);\n" +
            "    blurCoordinates[17] = tc.xy + singleStepOffset * vec2(-4.0, 4.0);\n" +
            "    blurCoordinates[18] = tc.xy + singleStepOffset * vec2(4.0, -4.0);\n" +
            "    blurCoordinates[19] = tc.xy + singleStepOffset * vec2(4.0, 4.0);\n" +
            "    blurCoordinates[20] = tc.xy + singleStepOffset * vec2(-2.0, -2.0);\n" +
            "    blurCoordinates[21] = tc.xy + singleStepOffset * vec2(-2.0, 2.0);\n" +
            "    blurCoordinates[22] = tc.xy + singleStepOffset * vec2(2.0, -2.0);\n" +
            "    blurCoordinates[23] = tc.xy + singleStepOffset * vec2(2.0, 2.0);\n" +
            "\n" +
            "    highp float sampleColor = centralColor * 22.0;               \n" +
            "    sampleColor += texture2D(y_tex, blurCoordinates[0]).r;       \n" +
            "    sampleColor += texture2D(y_tex, blurCoordinates[1]).r;       \n" +
            "    sampleColor += texture2D(y_tex, blurCoordinates[2]).r;       \n" +
            "    sampleColor += texture2D(y_tex, blurCoordinates[3]).r;       \n" +
            "    sampleColor += texture2D(y_tex, blurCoordinates[4]).r;       \n" +
            "    sampleColor += texture2D(y_tex, blurCoordinates[5]).r;       \n" +
            "    sampleColor += texture2D(y_tex, blurCoordinates[6]).r;       \n" +
            "    sampleColor += texture2D(y_tex, blurCoordinates[7]).r;       \n" +
            "    sampleColor += texture2D(y_tex, blurCoordinates[8]).r;       \n" +
            "    sampleColor += texture2D(y_tex, blurCoordinates[9]).r;       \n" +
            "    sampleColor += texture2D(y_tex, blurCoordinates[10]).r;      \n" +
            "    sampleColor += texture2D(y_tex, blurCoordinates[11]).r;      \n" +
            "    sampleColor += texture2D(y_tex, blurCoordinates[12]).r * 2.0;\n" +
            "    sampleColor += texture2D(y_tex, blurCoordinates[13]).r * 2.0;\n" +
            "    sampleColor += texture2D(y_tex, blurCoordinates[14]).r * 2.0;\n" +
            "    sampleColor += texture2D(y_tex, blurCoordinates[15]).r * 2.0;\n" +
            "    sampleColor += texture2D(y_tex, blurCoordinates[16]).r * 2.0;\n" +
            "    sampleColor += texture2D(y_tex, blurCoordinates[17]).r * 2.0;\n" +
            "    sampleColor += texture2D(y_tex, blurCoordinates[18]).r * 2.0;\n" +
            "    sampleColor += texture2D(y_tex, blurCoordinates[19]).r * 2.0;\n" +
            "    sampleColor += texture2D(y_tex, blurCoordinates[20]).r * 3.0;\n" +
            "    sampleColor += texture2D(y_tex, blurCoordinates[21]).r * 3.0;\n" +
            "    sampleColor += texture2D(y_tex, blurCoordinates[22]).r * 3.0;\n" +
            "    sampleColor += texture2D(y_tex, blurCoordinates[23]).r * 3.0;\n" +
            "\n" +
            "    sampleColor = sampleColor / 62.0;   \n" +
            "\n" +
            "    highp float highPass = centralColor - sampleColor + 0.5;   \n" +
            "\n" +
            "    for (int i = 0; i < 5; i++) {   \n" +
            "        highPass = hardLight(highPass);   \n" +
            "    }\n" +
            "\n" +
            "    highp float alpha = pow(centralColor, params.r);\n" +
            "\n" +
            "    highp float smoothColor = centralColor + (centralColor-highPass)*alpha*0.1;\n" +
            "\n" +
            "    smoothColor = clamp(pow(smoothColor, params.g), 0.0, 1.0);\n" +
            "\n" +
            "    highp float lvse = 1.0-(1.0-smoothColor)*(1.0-centralColor);\n" +
            "    highp float bianliang = max(smoothColor, centralColor);\n" +
            "    highp float rouguang = 2.0*centralColor*smoothColor + centralColor*centralColor - 2.0*centralColor*centralColor*smoothColor;  \n" +
            "\n" +
            "    gl_FragColor.r = mix(centralColor, lvse, alpha);\n" +
            "    gl_FragColor.r = mix(gl_FragColor.r, bianliang, alpha);\n" +
            "    gl_FragColor.r = mix(gl_FragColor.r, rouguang, params.b);\n" +
            "\n" +
            "    gl_FragColor.r = gl_FragColor.r + brightness;\n" +
            "    float skin = BlurSkinCenter();\n" +
            "    gl_FragColor.r = (gl_FragColor.r * skin + centralColor * (1.0 - skin));\n" +
            "    gl_FragColor = vec4(gl_FragColor.r,texture2D(vu_tex, tc).ar,1.0);\n" +
            "}";

    /**
     * Location of params: .r is the exponent turning luma into alpha = pow(centre, r), so a
     * smaller r raises alpha for mid-tones; .g is the exponent applied to smoothColor before
     * clamping; .b weights the final mix toward rouguang.
     */
    private int paramsLocation;
    /**
     * Location of the brightness offset, which is added to the blended luma before the skin mix,
     * so it shows only where the skin weight is above zero.
     */
    private int brightnessLocation;
    /**
     * Location of singleStepOffset, the size of one tap step in texture units; main multiplies it
     * by offsets of up to 10 steps, such as (0,-10) or (8,5).
     */
    private int singleStepOffsetLocation;

    /**
     * Default tone; setParams turns 0.47 into params.b = 0.1 + 0.3*0.47 = 0.241.
     */
    private float toneLevel = 0.47f;
    /**
     * Default smoothing level; setParams turns 0.2 into params.r = 0.88 and params.g = 0.94.
     */
    private float beautyLevel = 0.2f;
    /**
     * Default bright level; 0.5 is the neutral point where setBrightLevel sends an offset of 0.
     */
    private float brightLevel = 0.5f;

    /**
     * Scales the blur step in setTexelSize; setBeautyParams replaces it, but the shader sees the
     * new value only after setTexelSize runs again during initialization.
     */
    private float buffingLevel = 0.5f;

    /**
     * Mask bytes, built on the first initialization and kept, so later initializations only upload
     * them again.
     */
    private ByteBuffer ellipseBuff = null;
    /**
     * Mask texture id: -1 until the first upload, then whatever GLUtils.loadTexture returns.
     */
    private int ellipseMapTexId = -1;

    public GLFilterFaceBeauty() {
        super(fragmentShader);
    }

    /**
     * Uniform locations are resolved before anything else, because setParams, setBrightLevel and
     * setTexelSize write through those fields, which hold 0 until assigned.
     */
    @Override
    public void onDrawerInitializing(GLProgram program) {
        // Points the EllipseMap sampler at texture unit 2. BlurSkinCenter looks the mask up at (vu
        // .a, vu .r), so the mask is a 2D table indexed by the two chroma values of a pixel. The
        // skin weight is the average of 25 lookups on a 5x5 grid with fixed steps of 1/1080 and
        // 1/1920.
        GLES20.glUniform1i(program.getUniformLocation("EllipseMap"),2);
        paramsLocation = program.getUniformLocation("params");
        brightnessLocation = program.getUniformLocation("brightness");
        singleStepOffsetLocation = program.getUniformLocation("singleStepOffset");

        // With the default levels this sends params = (0.88, 0.94, 0.241, 0.241).
        setParams(beautyLevel, toneLevel);
        // Passes the stored field, so the default 0.5 gives a brightness offset of 0.
        setBrightLevel(brightLevel);
        // Derives the blur step from the output size and buffingLevel.
        setTexelSize(outputWidth, outputHeight);

        // The table is copied only once per filter instance; every later initialization reuses the
        // same buffer.
        if(ellipseBuff==null)
        {
            // copy the 59x61 ellipse table into a 256x256 luminance map
            int counter_1 = 0,counter_2=0;
            // allocateDirect zero-fills the buffer, so every texel outside the copied block reads
            // 0. A chroma pair that lands there gets a skin weight of 0 and keeps its input luma.
            ellipseBuff = ByteBuffer.allocateDirect(256 * 256);
            // The absolute put(index, value) calls below do not move the position, so it stays 0
            // for the upload.
            ellipseBuff.position(0);
            // Rows 126 to 184 inclusive are 59 rows. In the shader lookup the row is chosen by the
            // vu .r channel, so row 126 sits near the normalized value 126/256, about 0.49.
            for(int k=126;k<=184;k++)
            {
                // The source column restarts at 0 for each destination row.
                counter_2 = 0;
                // Columns 83 to 143 inclusive are 61 columns, matching the stride of 61 in the
                // source index; the vu .a channel chooses the column.
                for(int l=83;l<=143;l++)
                {
                    // The destination index is row*256 + column. The source index runs from 0 at
                    // (126,83) to 58*61+60 = 3598 at (184,143), so GLUtils.ellipseMap must hold at
                    // least 3599 entries.
                    ellipseBuff.put(k*256+l,(byte)GLUtils.ellipseMap[counter_1 * 61 + counter_2]);
                    counter_2++;
                }
                // Moves to the next 61-entry source row.
                counter_1++;
            }
        }
        // Uploads the buffer as a 256x256 single-channel luminance texture, passing the current id
        // (-1 on the first call) and keeping the returned id for process.
        ellipseMapTexId = GLUtils.loadTexture(ellipseBuff, 256, 256, GLES20.GL_LUMINANCE, ellipseMapTexId);
    }

    /**
     * inputTexId needs at least two entries, or indexing throws ArrayIndexOutOfBoundsException.
     * Entries [0] and [1] are passed first and second, followed by the mask id, while
     * onDrawerInitializing has set EllipseMap to unit 2.
     */
    @Override
    public int[] process(int[] inputTexId, GLFrameBuffer fbo) {
        return draw(new int[]{inputTexId[0], inputTexId[1], ellipseMapTexId}, fbo, InputDataFormat.NV21);
    }

    /**
     * Stores the buffing level and derives the bright level from the tone;
     * both take effect on the next initialization.
     */
    public void setBeautyParams(float params, float tone) {
        // Only stored; no uniform changes until setTexelSize runs at the next initialization.
        buffingLevel = params;
        // Maps tone linearly to 0.35 for tone 0 and 0.45 for tone 1. At the next initialization
        // setBrightLevel turns 0.45 into (0.45 - 0.5)*0.6 = -0.03, a slight darkening.
        brightLevel = 0.35f + 0.1f * tone;
    }


    /**
     * Writes the brightness uniform at once but does not store the argument, so initialization
     * keeps reusing the brightLevel field as it was.
     */
    public void setBrightLevel(float brightLevel) {
        // Centres the level on 0.5 and scales it by 0.6: 0.5 gives 0, 1.0 gives 0.3 and 0.0 gives
        // -0.3, added straight to luma in the 0..1 range.
        float b = (brightLevel - 0.5f) * 0.6f;
        GLES20.glUniform1f(brightnessLocation, b);
    }

    /**
     * A higher beautyLevel lowers both exponents. For luma between 0 and 1, pow with an exponent
     * below 1 raises the value, so alpha grows and smoothColor brightens.
     */
    private void setParams(final float beautyLevel, final float toneLevel) {
        float[] vec4 = new float[4];
        // Exponent for alpha: 1 - 0.6*level, so 0.2 gives 0.88 and 1.0 gives 0.4.
        vec4[0] = 1.0f - 0.6f * beautyLevel;
        // Exponent for smoothColor: 1 - 0.3*level, so 0.2 gives 0.94.
        vec4[1] = 1.0f - 0.3f * beautyLevel;
        // Weight toward rouguang: 0.1 + 0.3*tone, so tone 0.47 gives 0.241 and tone 1 gives 0.4.
        vec4[2] = 0.1f + 0.3f * toneLevel;
        vec4[3] = vec4[2];
        // Sends one vec4; like every glUniform call, it writes to the program currently in use.
        GLES20.glUniform4fv(paramsLocation, 1, FloatBuffer.wrap(vec4));
    }

    /**
     * Each tap step is buffingLevel*4 pixels. The default 0.5 gives 2 pixels, e.g. 2/1080 ≈
     * 0.00185 for a 1080-wide output, which puts the farthest tap 20 pixels away. A size of 0
     * gives an infinite step.
     */
    private void setTexelSize(final float w, final float h) {
        float[] vec2 = new float[2];
        vec2[0] = buffingLevel *4.0f / w;
        vec2[1] = buffingLevel *4.0f / h;
        GLES20.glUniform2fv(singleStepOffsetLocation, 1, FloatBuffer.wrap(vec2));
    }
}
