/*
 * Runs NV21 camera frames through a GPU face-beauty filter chain and returns the result through
 * OutputCallback. When beauty is off, processNV21 hands the caller's array straight to the
 * callback. When it is on, the frame is queued: its Y plane and VU plane are uploaded as two
 * textures, and the two-filter runner renders them. onFilterProcessEnd then reads the last
 * filter's texture back through a GLPixelBuffer into a reused byte array and forwards it.
 * onCreateFilters must run before beauty frames arrive, because it sizes every buffer from
 * outputWidth and outputHeight.
 */
package com.huawei.media.video.gip;

import android.opengl.GLES20;

import com.huawei.media.video.LogUtils;

import java.nio.ByteBuffer;

public class GLBeautyProcessNv21ToNv21 extends GLVideoProcessImpl implements GLVideoProcess.Callback {
    private static final String TAG = "hme_engine_java[BP]";

    private boolean useBeauty = false;
    /**
     * Y and VU texture handles, where -1 means none yet; each upload passes the old handle in and
     * stores the returned one.
     */
    private int[] inputTex = {-1, -1};
    private ByteBuffer uvBuffer = null;
    private GLPixelBuffer pixelBuffer = null;
    private byte[] outBytes;
    private OutputCallback outputCallback = null;
    private GLFilterFaceBeauty faceBeautyFilter = null;
    private final Object pendingCountLock = new Object();
    /**
     * Counts beauty frames queued but not yet processed; the caller's thread and the queue thread
     * both touch it, so it is guarded by pendingCountLock.
     */
    private Integer pendingCount = 0;
    /**
     * Counts failed copies into outBytes; it is reset in onCreateFilters and logged in
     * onDestroyFilters.
     */
    private long getBufferErrCount = 0;
    /**
     * Cleared when GL_VERSION reports ES 2, which switches readback to readPixelsDirect.
     */
    private boolean supportOpengl3 = true;
    private float buffingLevel = 0.5f, complexionAlpha = 0.5f;

    public interface OutputCallback {
        void onOutputBeautifiedFrame(byte[] data, int length,int rotate);
    }

    public void enableBeauty(boolean enable) {
        useBeauty = enable;
        // Created lazily so beauty parameters can be set before onCreateFilters runs, which reuses
        // this same instance.
        if(null == faceBeautyFilter) {
            faceBeautyFilter = new GLFilterFaceBeauty();
        }
        if(useBeauty != enable){
            synchronized (pendingCountLock) {
                pendingCount = 0;
            }
        }
    }

    public void enableBeauty(boolean enable, float buffingLevel, float complexionLevel) {
        useBeauty = enable;
        if(null == faceBeautyFilter) {
            faceBeautyFilter = new GLFilterFaceBeauty();
        }
        faceBeautyFilter.setBeautyParams(buffingLevel, complexionLevel);
        if(useBeauty != enable){
            synchronized (pendingCountLock) {
                pendingCount = 0;
            }
        }
    }

    public void setOutputCallback(OutputCallback outputCallback) {
        this.outputCallback = outputCallback;
    }

    public GLBeautyProcessNv21ToNv21() {
        super();
        setCallback(this);
    }

    @Override
    public void onCreateFilters() {
        if(null == faceBeautyFilter) {
            faceBeautyFilter = new GLFilterFaceBeauty();
        }
        // The beauty filter runs first and the format conversion second, and the runner reports
        // completion to onFilterProcessEnd.
        filtersRunner = new GLFiltersRunner(outputWidth, outputHeight);
        filtersRunner.addFilter(faceBeautyFilter);
        filtersRunner.addFilter(new GLFilterI444ToCompactI420());
        filtersRunner.setProcessEndCallback(this);
        pixelBuffer = new GLPixelBuffer(outputWidth, outputHeight);
        // For 640x480 this is 460800 bytes, and uvBuffer below holds the 153600-byte VU plane.
        outBytes = new byte[outputWidth * outputHeight * 3 / 2];
        uvBuffer = ByteBuffer.allocateDirect(outputWidth * outputHeight / 2);
        getBufferErrCount = 0;
        String version = GLES20.glGetString(GLES20.GL_VERSION);
        if (version.contains("OpenGL ES 2")) {
            LogUtils.i(TAG, "onCreateFilters not support opengl 3.");
            supportOpengl3 = false;
        }
    }

    @Override
    public void onDestroyFilters() {
        LogUtils.i(TAG, "onDestroyFilters" + getBufferErrCount);
        // Only allocated handles are deleted; resetting them to -1 makes the next upload create
        // fresh textures.
        if (inputTex[0] >= 0)
            GLES20.glDeleteTextures(1, inputTex, 0);
        if (inputTex[1] >= 0)
            GLES20.glDeleteTextures(1, inputTex, 1);
        inputTex[0] = -1;
        inputTex[1] = -1;
        if (filtersRunner != null) {
            filtersRunner.destroy();
            filtersRunner = null;
        }
        pixelBuffer = null;
        outBytes = null;
        uvBuffer = null;
    }

    @Override
    public void onResettingFilters() {
        LogUtils.i(TAG, "onResettingFilters");
        // Destroy then create, so buffers are resized to the current output size.
        onDestroyFilters();
        onCreateFilters();
    }

    @Override
    public void processNV21(final byte[] data, final int rotation) {
        if (!useBeauty) {
            if( outputCallback != null )
                outputCallback.onOutputBeautifiedFrame(data, rotation, 12);
            return;
        }
        // drop the frame while more than two frames are still queued
        synchronized (pendingCountLock) {
            // Caps the backlog: calls that see counts 0, 1 and 2 are queued and raise the count to
            // 3, and a fourth call returns, dropping the frame with no callback.
            if (pendingCount > 2) return;
            pendingCount++;
        }
        runOnQueue(new Runnable() {
            @Override
            public void run() {
                // wrap shares the caller's array, so the bytes uploaded are whatever the array
                // holds when this runnable runs.
                ByteBuffer yBuffer = ByteBuffer.wrap(data);
                yBuffer.position(0);
                inputTex[0] = GLUtils.loadTexture(yBuffer, outputWidth, outputHeight, GLES20.GL_LUMINANCE, inputTex[0]);
                // Copies the w*h/2 VU bytes that follow the Y plane; rewinding afterwards lets the
                // upload read from the start and the next put overwrite it.
                uvBuffer.put(data, outputWidth * outputHeight, outputWidth * outputHeight / 2);
                uvBuffer.position(0);
                // Uploaded at half size as luminance-alpha, so each texel carries one V,U pair.
                inputTex[1] = GLUtils.loadTexture(uvBuffer, outputWidth / 2, outputHeight / 2, GLES20.GL_LUMINANCE_ALPHA, inputTex[1]);
                int[] textures = {inputTex[0],inputTex[1]};
                filtersRunner.process(textures);
                synchronized (pendingCountLock) {
                    // Decremented only after processing, so queued work counts against the cap.
                    pendingCount--;
                }
            }
        });
    }

    @Override
    public void onFilterProcessEnd(int textureId, int rotation) {
        GLFilter filter = filtersRunner.getLastFilter();
        ByteBuffer buffer ;
        // Only readPixels is used on ES 3; ES 2 falls back to readPixelsDirect.
        if(supportOpengl3) {
            buffer = (ByteBuffer) pixelBuffer.readPixels(textureId, 0, 0, filter.getOutputTexWidth(),
                    filter.getOutputTexHeight());
        } else {
            buffer = (ByteBuffer) pixelBuffer.readPixelsDirect(textureId, 0, 0, filter.getOutputTexWidth(),
                    filter.getOutputTexHeight());
        }
        if (buffer != null && outBytes != null) {
            int size = filter.getOutputWidth() * filter.getOutputHeight() * 3 / 2;
            // Skips the frame if the last filter's output size no longer matches outBytes, for
            // example after a size change before a reset.
            if (size != outBytes.length) return;
            try {
                buffer.get(outBytes, 0, size);
            } catch (Exception e) {
                getBufferErrCount++;
                LogUtils.e(TAG, "get buffer err, errcount " + getBufferErrCount);
                return;
            }
            // The first processed frame is never delivered, and frames are suppressed while
            // stopping.
            if (!isFirstFrame() && outputCallback != null && !isStopping()) {
                outputCallback.onOutputBeautifiedFrame(outBytes, size, 0);
            }
            setFirstFrame(false);
        }
    }
}
