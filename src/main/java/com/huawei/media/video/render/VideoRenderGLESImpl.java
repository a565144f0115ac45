/*
 * Shows video on an Android SurfaceView by drawing with OpenGL ES on a separate RunnableQueue
 * thread. When the surface becomes valid, the surface callbacks create a GLThread; they pass size
 * changes to it and stop it when the surface is destroyed. Each draw request carries a
 * RenderingInput and a renderer factory. On the render thread, a request rebuilds EGL if the
 * shared context changed, creates a renderer if none exists, draws, and swaps buffers. drawFrame
 * draws an OES or 2D texture with rotation, mirroring and a display mode, while reDraw and the
 * first refresh hand drawing to native code through JNIBridge. renderThreadLock guards the thread
 * reference, and nativeFunctionLock guards the native handle and its flags.
 */
package com.huawei.media.video.render;

import android.content.Context;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.huawei.media.video.JNIBridge;
import com.huawei.media.video.LogUtils;
import com.huawei.media.video.VideoRender;
import com.huawei.media.video.gles.EglCore;
import com.huawei.media.video.gles.GLDrawerImpl;
import com.huawei.media.video.gles.GlUtil;
import com.huawei.media.video.utils.RunnableQueue;

import java.nio.FloatBuffer;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The view is its own SurfaceHolder callback, registered in the constructor, so surface lifecycle
 * events arrive directly on this instance.
 */
public class VideoRenderGLESImpl extends SurfaceView implements VideoRender, SurfaceHolder.Callback {
    private static String TAG = "hme_engine_java";
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; NativeRenderer draws nothing while it
     * is false.
     */
    private boolean surfaceCreated = false;
    /**
     * True once native GL exists for the current size; any free or deregistration clears it, so
     * the next native frame creates native GL again.
     */
    private boolean openGLCreated = false;

    /**
     * Native drawing runs only while this is true, between registerNativeObject and
     * deRegisterNativeObject.
     */
    private boolean nativeFunctionsRegisted = false;
    /**
     * Shared by the caller threads and the render thread for lnativeObject,
     * nativeFunctionsRegisted and openGLCreated.
     */
    private ReentrantLock nativeFunctionLock = new ReentrantLock();
    /**
     * Keeps draw requests from racing with the surface callbacks that create or stop the thread.
     */
    private ReentrantLock renderThreadLock = new ReentrantLock();

    /**
     * Handle passed to every JNIBridge call; 0 means no native object is registered.
     */
    private long lnativeObject = 0;
    /**
     * Non-null only from a valid surfaceCreated until surfaceDestroyed.
     */
    private GLThread thread = null;

    /**
     * A factory is used only when the render thread holds no renderer, so the renderer first
     * created stays in use until EGL is rebuilt or the thread stops, whichever factory later
     * requests pass.
     */
    private RendererFactory nativeRendererFactory = new NativeRendererFactory();
    private RendererFactory textureRendererFactory = new TextureRendererFactory();

    interface RendererFactory {
        Renderer create();
    }

    /**
     * Runs only on the render thread with the EGL surface current; onResize comes right after
     * creation and before the first onDrawFrame, and onDestroyed ends its use.
     */
    interface Renderer {
        /**
         * Parameters for one frame; reDraw and the first refresh send it with every field at its
         * default value.
         */
        class RenderingInput {
            public EGLContext eglContext;
            public int texture;
            public int width;
            public int height;

            /**
             * Degrees; only 90, 180 and 270 select a rotated matrix, and any other value draws
             * unrotated.
             */
            public int rotation;
            public boolean mirrorX;
            public boolean mirrorY;
            public boolean isOes;

            /**
             * 0: 全屏显示，拉伸
             * 1：原始比例，四周留黑
             * 2：原始比例，多余部分裁剪
             */
            public int displayMode;
        }

        void onResize(int width, int height);

        void onDrawFrame(RenderingInput input);

        void onDestroyed();
    }

    /**
     * Sends all GL work to native code through the registered handle, creating native GL lazily at
     * the stored view size.
     */
    class NativeRenderer implements Renderer {
        private int viewWidth = 0;
        private int viewHeight = 0;

        /**
         * Frees native GL so the next renderer or EGL context starts over; when no object is
         * registered, openGLCreated is left as it is.
         */
        @Override
        public void onDestroyed() {
            nativeFunctionLock.lock();
            try {
                if (lnativeObject != 0) {
                    JNIBridge.freeGlNative(lnativeObject);
                    openGLCreated = false;
                }
            } finally {
                nativeFunctionLock.unlock();
            }
        }

        /**
         * Stores the new size and frees native GL built for the old one, so the next onDrawFrame
         * rebuilds it at width by height.
         */
        @Override
        public void onResize(int width, int height) {
            nativeFunctionLock.lock();
            viewWidth = width;
            viewHeight = height;
            try {
                if (lnativeObject != 0) {
                    JNIBridge.freeGlNative(lnativeObject);
                    openGLCreated = false;
                }
            } finally {
                nativeFunctionLock.unlock();
            }
        }

        @Override
        public void onDrawFrame(RenderingInput input) {
            nativeFunctionLock.lock();
            try {
                // Nothing is drawn until a native object is registered and the surface exists.
                if (!nativeFunctionsRegisted || !surfaceCreated) {
                    return;
                }

                // Native GL is created lazily at the size from the last onResize; with a zero
                // size, creation is skipped.
                if (!openGLCreated && viewWidth > 0 && viewHeight > 0) {
                    int ret = JNIBridge.createOpenGLNative(lnativeObject, viewWidth, viewHeight);
                    // A non-zero result skips this frame and leaves openGLCreated false, so the
                    // next frame tries again.
                    if (ret != 0) {
                        return;
                    }
                    openGLCreated = true;
                }

                JNIBridge.drawNative(lnativeObject);
            } finally {
                nativeFunctionLock.unlock();
            }
        }
    }

    /**
     * Draws a texture owned by the caller with a GLDrawerImpl built on the first frame, fitting it
     * to the view by adjusting drawRect for the display mode.
     */
    static class TextureRenderer implements Renderer {
        private static final int DISPLAY_MODE_RATIO_NONE = 0;
        private static final int DISPLAY_MODE_RATIO_PAD = 1;
        private static final int DISPLAY_MODE_RATIO_CROP = 2;

        /**
         * The shader is picked from the first frame's isOes and then reused, so the texture kind
         * is fixed until onDestroyed.
         */
        private GLDrawerImpl drawer = null;
        /**
         * Four x,y corners in clip space: bottom-left, bottom-right, top-left, top-right. Values
         * beyond ±1 reach past the view and are clipped.
         */
        private FloatBuffer drawRect = GlUtil.createFloatBuffer(
                new float[] {
                        -1f, -1f,
                        1f, -1f,
                        -1f, 1f,
                        1f, 1f
                });
        private int viewWidth = 0;
        private int viewHeight = 0;

        /**
         * Size and mode that drawRect was last computed for; zero forces a rebuild on the next
         * frame.
         */
        private int texWidth = 0;
        private int texHeight = 0;

        private int displayMode = 0;

        /**
         * Resets drawRect to the full view, then stretches one axis beyond ±1 for crop or shrinks
         * one axis below ±1 for pad, using the ratio of the texture aspect to the view aspect. Any
         * non-positive size leaves the previous rect unchanged.
         */
        void updateDrawRect(int width, int height, int viewWidth, int viewHeight) {
            if (width <= 0 || height <= 0 || viewWidth <= 0 || viewHeight <= 0) {
                return;
            }
            drawRect.put(0, -1f);
            drawRect.put(1, -1f);
            drawRect.put(2, 1f);
            drawRect.put(3, -1f);
            drawRect.put(4, -1f);
            drawRect.put(5, 1f);
            drawRect.put(6, 1f);
            drawRect.put(7, 1f);

            switch (displayMode) {
                case DISPLAY_MODE_RATIO_CROP: {
                    // Compares aspect ratios without division. Example: a 1920x1080 texture in a
                    // 1080x1080 view gives texVal 2073600 and viewVal 1166400, so x spans ±1.78
                    // and the left and right edges are cut off.
                    int texVal = width * viewHeight;
                    int viewVal = viewWidth * height;
                    if (texVal > viewVal) {
                        float scale = (float) texVal / viewVal;
                        drawRect.put(0, -scale);
                        drawRect.put(2, scale);
                        drawRect.put(4, -scale);
                        drawRect.put(6, scale);
                    } else if (texVal < viewVal) {
                        float scale = (float) viewVal / texVal;
                        drawRect.put(1, -scale);
                        drawRect.put(3, -scale);
                        drawRect.put(5, scale);
                        drawRect.put(7, scale);
                    }
                } break;

                case DISPLAY_MODE_RATIO_PAD: {
                    // The products are swapped compared with crop, so the scale comes out below 1.
                    // Example: a 1920x1080 texture in a 1080x1080 view gives texVal 1166400 and
                    // viewVal 2073600, so y becomes ±0.5625 with bars above and below.
                    int texVal = viewWidth * height;
                    int viewVal = width * viewHeight;
                    // The texture is taller than the view, so x shrinks and the bars fall left and
                    // right.
                    if (texVal > viewVal) {
                        float scale = (float) viewVal / texVal;
                        drawRect.put(0, -scale);
                        drawRect.put(2, scale);
                        drawRect.put(4, -scale);
                        drawRect.put(6, scale);
                    } else if (texVal < viewVal) {
                        float scale = (float) texVal / viewVal;
                        drawRect.put(1, -scale);
                        drawRect.put(3, -scale);
                        drawRect.put(5, scale);
                        drawRect.put(7, scale);
                    }
                } break;

                // Stretch keeps the full-view rect set above, and unknown modes behave the same
                // way.
                case DISPLAY_MODE_RATIO_NONE:
                    break;

                default:
                    break;
            }
        }

        /**
         * Releases the drawer while the context is still current; a later frame builds a new one.
         */
        @Override
        public void onDestroyed() {
            if (drawer != null) {
                drawer.release();
                drawer = null;
            }
        }

        /**
         * Zeroing the stored texture size forces the draw rect to be recomputed for the new view
         * on the next frame.
         */
        @Override
        public void onResize(int width, int height) {
            viewWidth = width;
            viewHeight = height;
            texWidth = 0;
            texHeight = 0;
        }

        @Override
        public void onDrawFrame(RenderingInput input) {
            if (drawer == null) {
                // External OES textures need the extension and a samplerExternalOES; other
                // textures use sampler2D.
                String fragmentShader = null;
                if (input.isOes) {
                    fragmentShader =
                            "#extension GL_OES_EGL_image_external : require\n"
                                    + "precision mediump float;\n"
                                    + "uniform samplerExternalOES tex;\n"
                                    + "varying vec2 tc;\n"
                                    + "void main() {\n"
                                    + "    gl_FragColor = texture2D(tex, tc); \n"
                                    + "}\n";
                } else {
                    fragmentShader =
                            "precision mediump float;\n"
                                    + "uniform sampler2D tex;\n"
                                    + "varying vec2 tc;\n"
                                    + "void main() {\n"
                                    + "    gl_FragColor = texture2D(tex, tc); \n"
                                    + "}\n";
                }
                drawer = new GLDrawerImpl(fragmentShader);
            }

            float[] vertexMatrix = GLDrawerImpl.DEFAULT_VERTEX_MATRIX;
            if (90 == input.rotation) {
                vertexMatrix = GLDrawerImpl.VERTEX_MATRIX_ROTATE_90;
            } else if (180 == input.rotation) {
                vertexMatrix = GLDrawerImpl.VERTEX_MATRIX_ROTATE_180;
            } else if(270 == input.rotation) {
                vertexMatrix = GLDrawerImpl.VERTEX_MATRIX_ROTATE_270;
            }

            // Copied so the mirror edits below never change the shared GLDrawerImpl matrices.
            vertexMatrix = vertexMatrix.clone();
            // A quarter turn swaps the displayed width and height, so the fit uses the rotated
            // size; for example, 1280x720 at 90 is fitted as 720x1280. The swap edits the input
            // object itself.
            if(90 == input.rotation
                || 270 == input.rotation) {
                int tmpVal = input.width;
                input.width = input.height;
                input.height = tmpVal;
            }
            // For OES frames at 90 or 270, mirrorX edits entries 0 to 2 and mirrorY edits entries
            // 4 to 6; every other case uses the opposite entries.
            if (input.isOes && (input.rotation == 90 || input.rotation == 270)) {
                if (input.mirrorX) {
                    vertexMatrix[0] = -vertexMatrix[0];
                    vertexMatrix[1] = -vertexMatrix[1];
                    vertexMatrix[2] = vertexMatrix[2] != 0.0f ? 0.0f : 1.0f;
                }
                if (input.mirrorY) {
                    vertexMatrix[4] = -vertexMatrix[4];
                    vertexMatrix[5] = -vertexMatrix[5];
                    vertexMatrix[6] = vertexMatrix[6] != 0.0f ? 0.0f : 1.0f;
                }
            } else {
                if (input.mirrorX) {
                    vertexMatrix[4] = -vertexMatrix[4];
                    vertexMatrix[5] = -vertexMatrix[5];
                    vertexMatrix[6] = vertexMatrix[6] != 0.0f ? 0.0f : 1.0f;
                }
                if (input.mirrorY) {
                    vertexMatrix[0] = -vertexMatrix[0];
                    vertexMatrix[1] = -vertexMatrix[1];
                    vertexMatrix[2] = vertexMatrix[2] != 0.0f ? 0.0f : 1.0f;
                }
            }

            // Cleared to opaque black first, so the pad bars and any area outside the draw rect
            // show black.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            // The rect is rebuilt when the displayed size or the mode changes; a view resize
            // clears the stored size, so it is rebuilt then too.
            if (input.width != texWidth
                    || input.height != texHeight
                    || displayMode != input.displayMode) {
                texWidth = input.width;
                texHeight = input.height;
                displayMode = input.displayMode;

                // Uses the view size from the last onResize; while that is still 0, the rect stays
                // as it was.
                updateDrawRect(input.width, input.height, viewWidth, viewHeight);
                drawer.setDrawRect(drawRect);
            }
            if (drawer == null) {
                LogUtils.e(TAG, "VideoRenderGLESImpl  drawer is null");
                return;
            }
            if (input.isOes) {
                drawer.drawOES(input.texture, vertexMatrix, viewWidth, viewHeight, 0, 0, viewWidth, viewHeight);
            } else {
                drawer.draw(input.texture, vertexMatrix, viewWidth, viewHeight, 0, 0, viewWidth, viewHeight);
            }
        }
    }

    /**
     * Each call returns a new renderer; the render thread calls it only when it has none.
     */
    class TextureRendererFactory implements RendererFactory {
        @Override
        public Renderer create() {
            return new TextureRenderer();
        }
    }

    class NativeRendererFactory implements RendererFactory {
        @Override
        public Renderer create() {
            return new NativeRenderer();
        }
    }


    /**
     * Holds the EGL context, window surface and current renderer, which the queued runnables and
     * the queue start and stop callbacks create, use and release.
     */
    static class GLThread implements RunnableQueue.Callback {
        /**
         * The shared context EGL was last built with; a request carrying a different one rebuilds
         * EGL.
         */
        private EGLContext eglContext = null;
        private SurfaceHolder surfaceHolder = null;
        private EglCore eglCore = null;
        private EGLSurface eglSurface = null;
        private RunnableQueue renderThread = null;
        private Renderer renderer = null;

        /**
         * Latest window size, stored on the caller's thread so a renderer created later starts
         * with it.
         */
        private int viewWidth = 0;
        private int viewHeight = 0;

        GLThread(SurfaceHolder holder) {
            this.surfaceHolder = holder;
            this.renderThread = new RunnableQueue(this);
        }

        void startRunning() {
            renderThread.startThread();
        }

        /**
         * Stops the queue and waits on it with a bound of 1000 before dropping it; the outer class
         * clears its reference right after, so no further request reaches this object.
         */
        void stopAndWaitForExit() {
            renderThread.stopThread();
            renderThread.waiting(1000);
            renderThread = null;
        }

        void requestRender(final RendererFactory rendererFactory, final Renderer.RenderingInput input) {
            renderThread.runOnThread(new Runnable() {
                @Override
                public void run() {
                    // A changed shared context, or a surface missing after an earlier failure,
                    // rebuilds EGL; the shutdown inside initializeEGL also destroys the old
                    // renderer.
                    if (input.eglContext != eglContext || eglSurface == null) {
                        initializeEGL(input.eglContext);
                        if (renderer != null) {
                            renderer.onDestroyed();
                            renderer = null;
                        }
                    }
                    // Only when no renderer exists is one made from this request's factory, and it
                    // is given the size known so far.
                    if (renderer == null) {
                        renderer = rendererFactory.create();
                        renderer.onResize(viewWidth, viewHeight);
                    }

                    // With no window surface the frame is dropped, and the check above retries EGL
                    // setup on the next request.
                    if (eglSurface != null) {
                        renderer.onDrawFrame(input);
                        eglCore.swapBuffers(eglSurface);
                    }
                }
            });
        }

        /**
         * The size is stored at once for renderers created later; the existing renderer hears of
         * it on the render thread, queued in order with pending frames.
         */
        void onWindowResized(final int width, final int height) {
            viewWidth = width;
            viewHeight = height;
            renderThread.runOnThread(new Runnable() {
                @Override
                public void run() {
                    if (renderer != null) {
                        renderer.onResize(width, height);
                    }
                }
            });
        }

        /**
         * Sets up EGL with the stored context, which is still null for a new GLThread; the first
         * request carrying a different context rebuilds it.
         */
        @Override
        public void onRunnableQueueStart() {
            initializeEGL(eglContext);
        }

        /**
         * Releases the renderer and EGL when the queue stops.
         */
        @Override
        public void onRunnableQueueStop() {
            shutdownEGL();
        }

        /**
         * Always tears down first, so the old renderer and surface are released before a new core
         * is made. An exception is only printed and leaves eglSurface null, which makes
         * requestRender skip drawing and retry on the next request.
         */
        private void initializeEGL(EGLContext eglContext) {
            LogUtils.i(TAG, "initialize EGL begin eglContext=" + eglContext);
            shutdownEGL();
            this.eglContext = eglContext;
            try {
                this.eglCore = new EglCore(eglContext, 1);

                eglSurface = eglCore.createWindowSurface(surfaceHolder);
                if (eglSurface != null) {
                    eglCore.makeCurrent(eglSurface);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            LogUtils.i(TAG, "initialize EGL success!");
        }

        /**
         * Order matters: the renderer frees its GL objects while its context is still current,
         * then no context is made current before the surface and core are released.
         */
        private void shutdownEGL() {
            LogUtils.i(TAG, "shutdown EGL start");

            if (renderer != null) {
                renderer.onDestroyed();
                renderer = null;
            }

            if (eglCore != null) {
                eglCore.makeNothingCurrent();
                if (eglSurface != null) {
                    eglCore.releaseSurface(eglSurface);
                    eglSurface = null;
                }
                eglCore.release();
                eglCore = null;
            }
            LogUtils.i(TAG, "shutdown EGL end");
        }
    }


    /**
     * Told of each surface size change before the render thread is.
     */
    private VideoRenderSizeCallback renderSizeChangedCallback = null;

    public VideoRenderGLESImpl(Context context) {
        super(context);
        SurfaceHolder surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        LogUtils.i(TAG, "create video render(GLES), holder=" + surfaceHolder);
    }

    public VideoRenderGLESImpl(Context context, VideoRenderSizeCallback renderSizeCallback) {
        this(context);
        this.renderSizeChangedCallback = renderSizeCallback;
    }

    /**
     * Packs the frame parameters and queues a texture draw without waiting for it; a call before a
     * valid surfaceCreated or after surfaceDestroyed is dropped.
     */
    @Override
    public void drawFrame(EGLContext eglContext, int texture, boolean isOes, int width, int height, int rotation, boolean flipHorizontal, boolean flipVertical, int displayMode) {
        renderThreadLock.lock();
        try {
            if (thread == null) {
                return;
            }
            final Renderer.RenderingInput input = new Renderer.RenderingInput();
            input.isOes = isOes;
            input.rotation = rotation;
            input.eglContext = eglContext;
            input.texture = texture;
            input.width = width;
            input.height = height;
            input.mirrorX = flipHorizontal;
            input.mirrorY = flipVertical;
            input.displayMode = displayMode;
            thread.requestRender(textureRendererFactory, input);
        } finally {
            renderThreadLock.unlock();
        }
    }

    /**
     * Queues an empty input with the native factory; that factory is used only if the render
     * thread holds no renderer yet.
     */
    @Override
    public void reDraw() {
        renderThreadLock.lock();
        try {
            if (thread == null) {
                return;
            }
            final Renderer.RenderingInput input = new Renderer.RenderingInput();
            thread.requestRender(nativeRendererFactory, input);
        } finally {
            renderThreadLock.unlock();
        }
    }

    /**
     * Handle and flag are set together under the lock, so the render thread never sees one without
     * the other.
     */
    @Override
    public void registerNativeObject(long lNativeObject) {
        nativeFunctionLock.lock();
        try {
            this.lnativeObject = lNativeObject;
            nativeFunctionsRegisted = true;
        } finally {
            nativeFunctionLock.unlock();
        }
    }

    /**
     * Clears the handle without freeing native GL; resetting openGLCreated makes a later
     * registration create native GL again.
     */
    @Override
    public void deRegisterNativeObject() {
        nativeFunctionLock.lock();
        try {
            nativeFunctionsRegisted = false;
            openGLCreated = false;

            lnativeObject = 0;
        } finally {
            nativeFunctionLock.unlock();
        }
    }

    @Override
    public void getRemoteSurface() {

    }

    @Override
    public void javaUpdateResFreeFlag() {

    }

    /**
     * Starts a new render thread only for a valid surface, and queues one native refresh so the
     * view is painted straight away.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils.i(TAG, "enter surfaceCreated holder=" + holder);

        surfaceCreated = true;
        renderThreadLock.lock();
        try {
            if (holder.getSurface().isValid()) {
                thread = new GLThread(holder);
                thread.startRunning();

                Renderer.RenderingInput input = new Renderer.RenderingInput();
                // 初始化时刷新一次
                thread.requestRender(nativeRendererFactory, input);
            } else {
                LogUtils.e(TAG, "surfaceHolder.getSurface() is invalid");
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            renderThreadLock.unlock();
        }

        LogUtils.i(TAG, "leave surfaceCreated holder=" + holder);
    }

    /**
     * The size callback runs first under the lock, then the render thread is told the new size.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtils.i(TAG, "enter surfaceChanged w=" + width + ",h=" + height + ",holder=" + holder);
        renderThreadLock.lock();
        try {
            if (renderSizeChangedCallback != null) {
                renderSizeChangedCallback.renderSizeChanged(width, height, this);
            }
            if (thread != null) {
                thread.onWindowResized(width, height);
            }
        } finally {
            renderThreadLock.unlock();
        }
        LogUtils.i(TAG, "leave surfaceChanged.");
    }

    /**
     * Clears surfaceCreated first so native drawing stops, then blocks until the render thread
     * stops or the wait ends, so EGL is released within this callback.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.i(TAG, "enter surfaceDestroyed holder=" + holder);
        surfaceCreated = false;
        renderThreadLock.lock();
        try {
            if (thread != null) {
                LogUtils.i(TAG, "stop renderThread begin");
                thread.stopAndWaitForExit();
                thread = null;
                LogUtils.i(TAG, "stop renderThread end");
            }
        } finally {
            renderThreadLock.unlock();
        }
        LogUtils.i(TAG, "leave surfaceDestroyed holder=" + holder);
    }
}
