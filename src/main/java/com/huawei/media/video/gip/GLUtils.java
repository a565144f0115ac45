package com.huawei.media.video.gip;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.huawei.media.video.gles.GlUtil;

import java.nio.ByteBuffer;

/**
 * Texture helpers of the image pipeline, and the skin-tone map used by the beauty filter.
 */
public class GLUtils {
    private static final int MAP_ROWS = 59;
    private static final int MAP_COLS = 61;

    /**
     * Skin-tone weights over a 59 x 61 patch of the (U, V) plane (rows U 126..184, columns V 83..143):
     * 255 at the centre of the ellipse the patch spans, falling to 0 at its edge.
     */
    public static final int[] ellipseMap = buildEllipseMap();

    private static int[] buildEllipseMap() {
        int[] map = new int[MAP_ROWS * MAP_COLS];
        double cy = (MAP_ROWS - 1) / 2.0;
        double cx = (MAP_COLS - 1) / 2.0;
        for (int r = 0; r < MAP_ROWS; r++) {
            for (int c = 0; c < MAP_COLS; c++) {
                double dy = (r - cy) / cy;
                double dx = (c - cx) / cx;
                double d = dx * dx + dy * dy;
                map[r * MAP_COLS + c] = d >= 1.0 ? 0 : (int) Math.round(255 * (1.0 - d));
            }
        }
        return map;
    }

    public static int createOESTexture() {
        return GlUtil.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    /**
     * Uploads width x height pixels of the given format into texId, making the texture first when
     * texId is negative; returns the texture.
     */
    public static int loadTexture(ByteBuffer data, int width, int height, int format, int texId) {
        if (texId < 0) {
            texId = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        }
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, data);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return texId;
    }
}
