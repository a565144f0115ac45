/*
 * Owns a worker thread with its own EGL context, runs camera frames through a GPU filter chain
 * there, and delivers results through Callback. RAW and PBO output is delivered as pixels read
 * back through a GLPixelBuffer, and TEXTURE output as a texture ID with its EGL context. Callers
 * set the output size and format, then call startProcess. The queue's start hook then builds a
 * default and an effect runner, selects the default, reapplies the stored rotation, and creates
 * the EGL surface and an OES-backed SurfaceTexture. Input is either NV21 byte arrays or OES
 * texture IDs, fixed at construction. Stopping destroys the runners, then releases EGL.
 */
package com.huawei.media.video.gip;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;

import com.huawei.media.video.LogUtils;
import com.huawei.media.video.gles.EglCore;
import com.huawei.media.video.gles.GLDrawerImpl;
import com.huawei.media.video.utils.RunnableQueue;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class GLCameraProcess implements RunnableQueue.Callback, GLFilter.FilterProcessEndCallback {
    private static String TAG = "hme_engine_java[CP]";

    /**
     * Output size in pixels; both must be nonzero before startProcess or the worker thread is not
     * started.
     */
    protected int outputWidth = 0;
    protected int outputHeight = 0;
    /**
     * OES texture created on the worker thread that backs surfaceTexture.
     */
    private int textureID4surfaceTexture = 0;
    private SurfaceTexture surfaceTexture = null;
    public enum OutputFormat { RAW, PBO, TEXTURE }
    public enum InputFormat { INPUT_FORMAT_NV21, INPUT_FORMAT_OES_TEXTURE }
    public interface Callback {
        void onProcessEnd(byte[] data, int size);
        void onProcessEnd(Buffer buf, int size);
        void onProcessEndWithTexture(EGLContext eglContext, int textureId, boolean transformMatrixEnabled, int width, int height, int format);
    }

    /**
     * Active runner, null before setup and after shutdown; both process methods drop frames while
     * it is null.
     */
    protected GLFiltersRunner filtersRunner = null;
    protected GLFiltersRunner defaultFiltersRunner = null;
    protected GLFiltersRunner effectFiltersRunner = null;
    private OutputFormat outputFormat = OutputFormat.TEXTURE;
    protected InputFormat inputFormat ;
    private RunnableQueue runnableQueue = null;
    private EglCore eglCore = null;
    private EGLSurface eglSurface = null;
    /**
     * Passed to EglCore as the share context; it stays null with the two shorter constructors.
     */
    private EGLContext eglSharedContext = null;
    /**
     * Created on the first RAW or PBO readback and recreated when the output texture size changes.
     */
    private GLPixelBuffer pixelBuffer = null;
    /**
     * Texture handles, where -1 means none allocated.
     */
    private int[] inputTex = {-1, -1, -1};
    private ByteBuffer uvBuffer = null;
    /**
     * Stored so onRunnableQueueStart can apply it once filters exist.
     */
    private int rotation = 0;
    private Callback processEndCallback;

    public GLCameraProcess(Callback callback) {
        this(callback,InputFormat.INPUT_FORMAT_NV21);
    }
    public GLCameraProcess(Callback callback, InputFormat inputFormat){
        this.processEndCallback = callback;
        this.inputFormat = inputFormat;
    }
    public GLCameraProcess(Callback callback, InputFormat inputFormat,EGLContext eGLContext) {
        this.processEndCallback = callback;
        this.inputFormat = inputFormat;
        this.eglSharedContext = eGLContext;
    }

    public void setOutputFormat(OutputFormat outputFormat) {
        this.outputFormat = outputFormat;
    }

    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /**
     * Ignored unless output is TEXTURE. For 90 or 270 each filter's output size is swapped, so a
     * 640x480 output makes filters render 480x640.
     */
    public void setRotation(int rotation) {
        if (OutputFormat.TEXTURE != outputFormat) {
            Log.i(TAG, "setRotation rotation=" + rotation + ",outputFormat=" + outputFormat);
            return;
        }
        this.rotation = rotation;
        // Before setup this only records the rotation for later.
        if (this.filtersRunner == null) {
            return;
        }
        for (GLFilter filter : filtersRunner.getFilters()) {
            if (rotation == 90 || rotation == 270)
                filter.modifyOutputSize(outputHeight, outputWidth);
            else
                filter.modifyOutputSize(outputWidth, outputHeight);
        }

        GLFilter firstFilter = filtersRunner.getFirstFilter();
        if (null == firstFilter) {
            return;
        }
        // With texture output, the first filter gets the vertex matrix for rotation 90 as
        // ROTATE_270, 270 as ROTATE_90, 180 as DEFAULT, and any other value as ROTATE_180.
        if (outputFormat == OutputFormat.TEXTURE) {
            if (rotation == 90) {
                firstFilter.modifyOutputMatrix(GLDrawerImpl.VERTEX_MATRIX_ROTATE_270);
            } else if (rotation == 270) {
                firstFilter.modifyOutputMatrix(GLDrawerImpl.VERTEX_MATRIX_ROTATE_90);
            } else if (rotation == 180) {
                firstFilter.modifyOutputMatrix(GLDrawerImpl.DEFAULT_VERTEX_MATRIX);
            } else {
                firstFilter.modifyOutputMatrix(GLDrawerImpl.VERTEX_MATRIX_ROTATE_180);
            }
        } else {
            if (rotation == 90) {
                firstFilter.modifyOutputMatrix(GLDrawerImpl.VERTEX_MATRIX_ROTATE_90);
            } else if (rotation == 270) {
                firstFilter.modifyOutputMatrix(GLDrawerImpl.VERTEX_MATRIX_ROTATE_270);
            } else if (rotation == 180) {
                firstFilter.modifyOutputMatrix(GLDrawerImpl.VERTEX_MATRIX_ROTATE_180);
            } else {
                firstFilter.modifyOutputMatrix(GLDrawerImpl.DEFAULT_VERTEX_MATRIX);
            }
        }
    }

    public int getTextureID4surfaceTexture(){
        return textureID4surfaceTexture;
    }
    public SurfaceTexture getSharedSurfaceTexture(){
        return surfaceTexture;
    }

    /**
     * eglCore is null before the queue starts and after it stops, so this throws then.
     */
    public EGLContext getEglContext() { return eglCore.getEglContext(); }

    @Override
    public void onRunnableQueueStart() {
        Log.i(TAG, "onRunnableQueueStart rotation=" + rotation);
        // Filters are built and rotated before the EGL context and surface are created.
        setupFilters();
        setRotation(rotation);
        eglCore = new EglCore(eglSharedContext, 0);
        // A 1x1 offscreen surface is only needed to make the context current; rendering targets
        // filter textures.
        eglSurface = eglCore.createOffscreenSurface(1, 1);
        eglCore.makeCurrent(eglSurface);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        // The OES texture and its SurfaceTexture are created while the new context is current on
        // the worker thread.
        this.textureID4surfaceTexture = GLUtils.createOESTexture();
        surfaceTexture = new SurfaceTexture(textureID4surfaceTexture);
    }

    @Override
    public void onRunnableQueueStop() {
        // Filters are destroyed before EGL is released, so their cleanup runs with the context
        // still current.
        shutdownFilters();
        inputTex[0] = -1;
        inputTex[1] = -1;
        inputTex[2] = -1;
        eglCore.releaseSurface(eglSurface);
        eglCore.release();
        eglCore = null;
        eglSurface = null;
        Log.i(TAG, "onRunnableQueueStop");
    }

    public void startProcess() {
        // The queue is created lazily, and a second start while running does nothing.
        if (null == runnableQueue) {
            runnableQueue = new RunnableQueue(this);
        }
        if (runnableQueue.isRunning()) {
            return;
        }
        Log.i(TAG, "start process");
        if (outputWidth != 0 && outputHeight != 0) {
            runnableQueue.startThread();
        } else {
            Log.i(TAG, "output size is invalid");
        }
    }

    public void stopProcess() {
        if (runnableQueue != null && runnableQueue.isRunning()) {
            runnableQueue.stopThread();
            // Nulling the queue makes the next startProcess build a fresh one.
            runnableQueue = null;
        }
    }

    public boolean isStarted(){
        // Returns false if called before startProcess or after stopProcess, since runnableQueue is
        // null then.
        return runnableQueue != null && runnableQueue.isRunning();
    }

    /**
     * Without a queue the task is logged and dropped.
     */
    public void runOnQueue(Runnable runnable) {
        if (runnableQueue == null) {
            LogUtils.e(TAG, "task queue is NULL!");
            return;
        }
        runnableQueue.runOnThread(runnable);
    }

    private void setupFilters() {
        // With a zero size no runners are built, so filtersRunner stays null and every frame is
        // dropped.
        if (outputWidth == 0 || outputHeight == 0) {
            LogUtils.e(TAG, "width or height is error!");
            return;
        }
        if(defaultFiltersRunner == null) {
            defaultFiltersRunner = new GLFiltersRunner(outputWidth, outputHeight);
        }
        if(effectFiltersRunner == null) {
            effectFiltersRunner = new GLFiltersRunner(outputWidth, outputHeight);
        }
        if (outputFormat == OutputFormat.TEXTURE){
            setupFiltersForTexture();
        }else {
            setupFiltersForPBOAndRaw();
        }

        defaultFiltersRunner.setProcessEndCallback(this);
        effectFiltersRunner.setProcessEndCallback(this);
        // The default runner is selected after setup.
        filtersRunner = defaultFiltersRunner;
    }

    private void setupFiltersForPBOAndRaw() {
        // NV21 input is first converted from its two plane textures, and RGBA input from the OES
        // texture; the effect runner inserts face beauty before the final conversion.
        if (inputFormat == InputFormat.INPUT_FORMAT_NV21) {
            defaultFiltersRunner.addFilter(new GLFilter2TexNV21ToI444());
            defaultFiltersRunner.addFilter(new GLFilterI444ToCompactI420());

            effectFiltersRunner.addFilter(new GLFilter2TexNV21ToI444());
            effectFiltersRunner.addFilter(new GLFilterFaceBeauty());
            effectFiltersRunner.addFilter(new GLFilterI444ToCompactI420());
        } else {
            defaultFiltersRunner.addFilter(new GLFilterRGBAToI444(true));
            defaultFiltersRunner.addFilter(new GLFilterI444ToCompactI420());

            effectFiltersRunner.addFilter(new GLFilterRGBAToI444(true));
            effectFiltersRunner.addFilter(new GLFilterFaceBeauty());
            effectFiltersRunner.addFilter(new GLFilterI444ToCompactI420());
        }
    }

    private void setupFiltersForTexture() {
        if (inputFormat == InputFormat.INPUT_FORMAT_NV21) {
            defaultFiltersRunner.addFilter(new GLFilter2TexNV21ToI444());
            defaultFiltersRunner.addFilter(new GLFilterI444ToCompactI420());
            effectFiltersRunner.addFilter(new GLFilter2TexNV21ToI444());
            effectFiltersRunner.addFilter(new GLFilterFaceBeauty());
            effectFiltersRunner.addFilter(new GLFilterI444ToCompactI420());
        } else {
            // For TEXTURE output with OES input, the default chain is a single bypass filter.
            defaultFiltersRunner.addFilter(new GLFilterBypass(true));
            effectFiltersRunner.addFilter(new GLFilterRGBAToI444(true));
            effectFiltersRunner.addFilter(new GLFilterFaceBeauty());
            effectFiltersRunner.addFilter(new GLFilterI444ToCompactI420());
        }
    }

    private void shutdownFilters() {
        // Cleared first so frames arriving during teardown are dropped.
        filtersRunner = null;
        if (defaultFiltersRunner != null) {
            defaultFiltersRunner.destroy();
            defaultFiltersRunner = null;
        }
        if (effectFiltersRunner != null) {
            effectFiltersRunner.destroy();
            effectFiltersRunner = null;
        }
        if (pixelBuffer != null) {
            pixelBuffer.destroy();
        }
        pixelBuffer = null;
    }

    public void process(final byte[] data, final int rotation){
        if(!runnableQueue.isRunning()){

        }
    }

    /**
     * Ignored for OES input. Frames are dropped when the queue is missing or stopped or no runner
     * is active; otherwise the Y plane (w x h) and VU plane (w/2 x h/2) are uploaded on the worker
     * thread.
     */
    public void processNV21(final byte[] data, final int rotation) {
        if (inputFormat != InputFormat.INPUT_FORMAT_NV21) {
            return;
        }
        if (null != runnableQueue && !runnableQueue.isRunning()) {
            return;
        }
        if (null == filtersRunner) {
            return;
        }
        if (runnableQueue == null) {
            return;
        }
        runnableQueue.runOnThread(new Runnable() {
            @Override
            public void run() {
                ByteBuffer yBuffer = ByteBuffer.wrap(data);
                yBuffer.position(0);
                inputTex[0] = GLUtils.loadTexture(yBuffer, outputWidth, outputHeight, GLES20.GL_LUMINANCE, inputTex[0]);
                // Reallocated when the capacity no longer matches w*h/2, for example a 640x480
                // buffer of 153600 bytes after a switch to 1280x720, which needs 460800.
                if (uvBuffer != null && uvBuffer.capacity() != outputWidth * outputHeight / 2) {
                    uvBuffer = null;
                }
                if (uvBuffer == null)
                    uvBuffer = ByteBuffer.allocateDirect(outputWidth * outputHeight / 2);
                uvBuffer.put(data, outputWidth * outputHeight, outputWidth * outputHeight / 2);
                uvBuffer.position(0);
                inputTex[1] = GLUtils.loadTexture(uvBuffer, outputWidth / 2, outputHeight / 2, GLES20.GL_LUMINANCE_ALPHA, inputTex[1]);
                int[] textures = {inputTex[0],inputTex[1]};
                filtersRunner.process(textures);
            }
        });

    }

    public void processOESTexture(final int textureID) {
        if (inputFormat != InputFormat.INPUT_FORMAT_OES_TEXTURE) {
            return;
        }
        // A missing or stopped queue drops the frame.
        if (runnableQueue == null || !runnableQueue.isRunning()) {
            return;
        }
        if (filtersRunner == null) {
            return;
        }
        // The runner takes an array of textures, so the single ID is wrapped.
        final int[] tex = new int[]{textureID};
        runnableQueue.runOnThread(new Runnable() {
            @Override
            public void run() {
                filtersRunner.process(tex);
            }
        });
    }

    @Override
    public void onFilterProcessEnd(int textureId, int rotation) {
        if(this.processEndCallback != null){
            if (outputFormat == OutputFormat.RAW || outputFormat == OutputFormat.PBO) {
                // Readback uses the last filter's texture dimensions, which may differ from its
                // logical output size.
                GLFilter filter = filtersRunner.getLastFilter();
                if(pixelBuffer == null){
                    pixelBuffer = new GLPixelBuffer(filter.getOutputTexWidth(), filter.getOutputTexHeight());
                }
                if(pixelBuffer.getOutputWidth() != filter.getOutputTexWidth() || pixelBuffer.getOutputHeight() != filter.getOutputTexHeight()) {
                    Log.i(TAG, "recreate PBO, output: " + filter.getOutputTexWidth() + "x" + filter.getOutputTexHeight());
                    pixelBuffer.destroy();
                    pixelBuffer = null;
                    pixelBuffer = new GLPixelBuffer(filter.getOutputTexWidth(), filter.getOutputTexHeight());
                }
                ByteBuffer buffer = (ByteBuffer) pixelBuffer.readPixels(textureId, 0, 0, filter.getOutputTexWidth(), filter.getOutputTexHeight());
                if(buffer != null) {
                    // The reported size is outputWidth*outputHeight*3/2 of the last filter, for
                    // example 460800 for 640x480, not the texture's byte size.
                    this.processEndCallback.onProcessEnd(buffer,filter.getOutputWidth() * filter.getOutputHeight() * 3 / 2);
                }
            } else if (outputFormat == OutputFormat.TEXTURE){
                GLFilter filter = filtersRunner.getLastFilter();
                // Texture output passes the worker's context, the texture ID, false for the
                // transform-matrix flag, the last filter's output size and format 0.
                processEndCallback.onProcessEndWithTexture(eglCore.getEglContext(),
                        textureId,
                        false,
                        filter.getOutputWidth(),
                        filter.getOutputHeight(),
                        0);
            }
        }
    }
}
