// Stand-in for the RTC media engine's native side (JNIBridge natives): the Java side hands frames,
// streams and surfaces to it; this plain engine takes them and keeps per-object counts.
package com.huawei.media.video;

import android.opengl.EGLContext;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JNIBridge {
    private static final Map<Long, long[]> FRAMES = new ConcurrentHashMap<>();

    private static void count(long nativeObject, int width, int height) {
        long[] c = FRAMES.computeIfAbsent(nativeObject, k -> new long[3]);
        synchronized (c) {
            c[0]++;
            if (width > 0 && height > 0) {
                c[1] = width;
                c[2] = height;
            }
        }
    }

    /** Frames handed to the engine for a native object, with the last known size: {count, width, height}. */
    public static long[] framesOf(long nativeObject) {
        long[] c = FRAMES.get(nativeObject);
        return c == null ? new long[3] : c.clone();
    }

    public static void provideCameraFrame(byte[] data, int length, int format, long nativeContext) {
        count(nativeContext, 0, 0);
    }

    public static void provideCameraFrameBuffer(ByteBuffer data, int length, int format, long nativeContext) {
        count(nativeContext, 0, 0);
    }

    public static void provideCameraTexture(EGLContext context, int texture, boolean update, int width, int height,
                                            int timeStamp, long nativeContext) {
        count(nativeContext, width, height);
    }

    public static void provideCamera2Frame(int width, int height, ByteBuffer y, int yPixelStride, int yRowStride,
                                           ByteBuffer u, int uPixelStride, int uRowStride,
                                           ByteBuffer v, int vPixelStride, int vRowStride, long nativeContext) {
        count(nativeContext, width, height);
    }

    public static void msgSendCamera2(int msg, long nativeContext) {
    }

    public static void provideEncodedStream(long nativeObject, int width, int height, int length, long timestampUs,
                                            boolean isKeyFrame) {
        count(nativeObject, width, height);
    }

    public static void provideDecodeTexture(EGLContext context, long nativeObject, int textureId) {
        count(nativeObject, 0, 0);
    }

    public static void setDecodedSize(long nativeObject, int width, int height) {
        long[] c = FRAMES.computeIfAbsent(nativeObject, k -> new long[3]);
        synchronized (c) {
            c[1] = width;
            c[2] = height;
        }
    }

    public static int createOpenGLNative(long nativeObject, int width, int height) {
        return 0;
    }

    public static void drawNative(long nativeObject) {
    }

    public static void freeGlNative(long nativeObject) {
        FRAMES.remove(nativeObject);
    }
}
