/*
 * Displays video frames on an Android Surface through OpenGL ES, with all GL work done on one
 * dedicated looper thread. init starts that thread and posts EGL setup to it. Each onFrame call
 * posts a job that either uploads pixels (I420, YUV444 or RGB) into textures or takes a caller's
 * texture, builds a transform with getMVP, draws and swaps the window surface, while the caller
 * blocks on mHandlerWait until the job signals or about a second passes. The setters only store
 * fields that getMVP reads on the next frame, and uninit posts teardown and then stops the looper.
 */
package com.huawei.media.video.render;

import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.huawei.media.video.LogUtils;
import com.huawei.media.video.gles.EglCore;
import com.huawei.media.video.gles.FullFrameRect;
import com.huawei.media.video.gles.GlUtil;
import com.huawei.media.video.gles.Texture2dProgram;
import com.huawei.media.video.gles.WindowSurface;

import java.nio.ByteBuffer;

public class ViESurfaceRender {
    private static final String TAG = "HmeSurfaceRender";    // 日志Tag
    private int mSrcWidth = 0;                 // 输入图像宽
    private int mSrcHeight = 0;                // 输入图像高
    private EglCore mEglCore = null;
    private Surface mSurface = null;
    private WindowSurface mWindowSurface = null;
    private FullFrameRect mFullFrameBlitI420 = null;
    private FullFrameRect mFullFrameBlit2D = null;
    private FullFrameRect mFullFrameBlitExt = null;
    private EGLContext mSharedEglContext = null;
    /**
     * Bound to the render thread's looper; every EGL and GL call in this class goes through it,
     * because the context is made current only on that thread.
     */
    private Handler mHandler = null;    // 渲染线程Handler
    /**
     * Holds the Y plane for YUV input and, in RGB mode, the whole RGB image; eglInit creates it
     * together with the U and V textures.
     */
    private int mTextureY = 0;     // Y texture
    private int mTextureU = 0;     // U texture
    private int mTextureV = 0;          // V texture

    // 变换矩阵
    private float[] mDisplayProjectionMatrix = new float[16];
    /**
     * Scratch matrices reused by getMVP on each frame: pM holds the orthographic projection, mvM
     * the model transform, tmpMatrix their product and moveMatrix the user offset.
     */
    private float[] pM = new float[16];
    private float[] mvM = new float[16];
    private float[] tmpMatrix = new float[16];
    private float[] moveMatrix = new float[16];
    
    /**
     * One completion flag and monitor shared by init, uninit and every frame call: each clears the
     * flag, posts work whose finally block sets it and notifies, then waits.
     */
    private final Object mHandlerWait = new Object();  // 处理线程同步锁
    private boolean mHandlerWaitNotified = false;  // 处理线程完成标记

    // 渲染模式标记
    private int mAspectMode = 2;
    /**
     * Degrees, passed straight to rotateM about Z; 90 and 270 also change which surface side
     * getMVP fits the image against.
     */
    private int mOrientation = 0;      // 渲染方向
    private int mProcessCount = 0;      // 处理次数记录
    private float mScaleRatio = 1.0f;     // 缩放比例
    private float mMoveWidth = 0.0f;    // x方向移动距离
    private float mMoveHeight = 0.0f;   // y方向移动距离
    /**
     * Only the value 1 enables the flip in getMVP; any other value leaves that axis unflipped.
     */
    private int mMirrorX = 0;  // 图像沿X轴翻转
    private int mMirrorY = 0;  // 图像沿Y轴翻转

    /**
     *
     * @param surface 渲染显示表面
     */
    public ViESurfaceRender(Surface surface) {
        mSurface = surface;
        // Only logs here; eglInit checks validity again and skips all EGL setup for an invalid
        // surface.
        if (!mSurface.isValid()) {
            Log.e(TAG, "surface is invalid!");
        } else {
            Log.i(TAG, "ViESurfaceRender: " + mSurface);
        }
    }

    /**
     *初始化render，该函数将创建渲染handle，创建EglCore，创建WindowSurface，
     * 创建渲染FullFrameRect，创建渲染标准纹理
     * @return 成功返回0，Handler创建失败返回-1
     */
    public int init() {
        Log.i(TAG, "Enter init");
        // 创建处理线程
        Thread thread = new Thread() {
            public void run() {
                Looper.prepare();
                mHandler = new Handler();
                Looper.loop();
            }
        };
        thread.setName("RenderHandler");
        thread.start();

        // 1000ms超时机制
        int tm = 0;
        // Polls every 10 ms, at most 100 times, so the caller waits about one second for the
        // thread to publish mHandler.
        while ((mHandler == null) && (tm < 100)) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                Log.e(TAG, "sleep message =" + ex.getMessage());
            }
            tm++;
        }

        // Handler创建失败
        if (mHandler == null) {
            // The only path that returns -1.
            Log.i(TAG, "Create handler failed");
            return -1;
        }

        // 创建EGL和SURFACE
        synchronized (mHandlerWait) {
            mHandlerWaitNotified = false;
        }

        // eglInit must run on the render thread so its context becomes current there; the finally
        // block signals even if eglInit throws.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    eglInit();
                } finally {
                    synchronized (mHandlerWait) {
                        mHandlerWaitNotified = true;
                        mHandlerWait.notifyAll();
                    }
                }
            }
        });
        try {
            synchronized (mHandlerWait) {
                // The flag is set right after the first wait returns, so this loop runs once: the
                // caller resumes on notify or after 1000 ms, whichever comes first. init then
                // returns 0 either way, including when eglInit skipped setup for an invalid
                // surface.
                while (!mHandlerWaitNotified) {
                    mHandlerWait.wait(1000);
                    mHandlerWaitNotified = true;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 销毁render，该函数将销毁渲染handle，销毁渲染FullFrameRect，销毁渲染WindowSurface，销毁EglCore
     */
    public void uninit() {
        Log.i(TAG, "Enter uninit");
        // 销毁EGL和Surface
        if (mHandler != null) {
            // Cleared before posting so an earlier job's signal is not taken as completion of this
            // teardown.
            synchronized (mHandlerWait) {
                mHandlerWaitNotified = false;
            }

            // Teardown runs on the render thread, where the context is current, and must precede
            // stopping the looper.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        eglUninit();
                    } finally {
                        synchronized (mHandlerWait) {
                            mHandlerWaitNotified = true;
                            mHandlerWait.notifyAll();
                        }
                    }
                }
            });
            try {
                synchronized (mHandlerWait) {
                    while (!mHandlerWaitNotified) {
                        mHandlerWait.wait(1000);
                        mHandlerWaitNotified = true;
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // quitSafely lets messages already queued run before the loop ends; mHandler itself
            // stays set.
            mHandler.getLooper().quitSafely();
        }
    }

    /**
     * 渲染外部传入的标准纹理
     * @param sharedContext EGL上下文
     * @param texureId 纹理ID
     * @param width 纹理宽
     * @param height 纹理高
     * @param isOes 纹理类型
     * @return 0
     */
    public int onFrameTexure(final EGLContext sharedContext, final int texureId,
                             final int width, final int height, final boolean isOes) {
        synchronized (mHandlerWait) {
            mHandlerWaitNotified = false;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A change of shared context tears down every EGL object and rebuilds them
                    // with the new context passed to EglCore. Since init built them with a null
                    // shared context, the first call with a non-null context always triggers this
                    // rebuild.
                    if (mSharedEglContext != sharedContext) {
                        // destroy EGL
                        eglUninit();
                        mSharedEglContext = sharedContext;
                        eglInit();
                    }

                    // Stays null when eglInit found the surface invalid; the frame is then dropped
                    // without drawing.
                    if (mWindowSurface != null) {
                        mSrcWidth = width;    // 输入图像宽
                        mSrcHeight = height;  // 输入图像高

                        // 纹理渲染
                        int width = mWindowSurface.getWidth();
                        int height = mWindowSurface.getHeight();
                        getMVP(mDisplayProjectionMatrix, width, height);
                        GLES20.glViewport(0, 0, width, height);
                        // isOes selects the external-texture program, otherwise the plain 2D
                        // program.
                        FullFrameRect mFullFrameBlit = isOes ? mFullFrameBlitExt : mFullFrameBlit2D;
                        mFullFrameBlit.drawFrame(
                                texureId, mDisplayProjectionMatrix, GlUtil.getIDENTITY_MATRIX());
                        mWindowSurface.swapBuffers();
                        GlUtil.checkGlError("draw done");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e(TAG, "processFrame post : failed message =" + ex.getMessage());
                } finally {
                    synchronized (mHandlerWait) {
                        mHandlerWaitNotified = true;
                        mHandlerWait.notifyAll();
                    }
                }
            }
        });

        try {
            synchronized (mHandlerWait) {
                while (!mHandlerWaitNotified) {
                    mHandlerWait.wait(1000);
                    mHandlerWaitNotified = true;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 渲染外部传入的I420数据
     * @param ydata Y分量数据
     * @param udata U分量数据
     * @param vdata V分量数据
     * @param width 输入图像宽
     * @param height 输入图像高
     * @return 0
     */
    public int onFrameI420(final byte[] ydata, final byte[] udata, final byte[] vdata,
                                        final int width, final int height) {
        // 接口调用统计
        mProcessCount++;
        // Logs on calls 1, 501, 1001 and so on.
        if (mProcessCount % 500 == 1) {
            Log.i(TAG, "mProcessCount " + mProcessCount);
        }

        synchronized (mHandlerWait) {
            mHandlerWaitNotified = false;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Exceptions from upload or draw, such as planes shorter than the given size or a
                // null window surface, are caught and logged, and the finally block still releases
                // the waiting caller.
                try {
                    mSrcWidth = width;    // 输入图像宽
                    mSrcHeight = height;  // 输入图像高

                    // 纹理绑定
                    bindI420ToTexture(ydata, udata, vdata, width, height);

                    // 纹理渲染
                    int width = mWindowSurface.getWidth();
                    int height = mWindowSurface.getHeight();

                    getMVP(mDisplayProjectionMatrix, width, height);
                    GLES20.glViewport(0, 0, width, height);

                    // Draws the three plane textures with the I420 program and an identity texture
                    // matrix.
                    mFullFrameBlitI420.drawI420(
                            mTextureY, mTextureU, mTextureV,
                            mDisplayProjectionMatrix, GlUtil.getIDENTITY_MATRIX());

                    mWindowSurface.swapBuffers();
                    GlUtil.checkGlError("draw done");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e(TAG, "processFrame post : failed message =" + ex.getMessage());
                } finally {
                    synchronized (mHandlerWait) {
                        mHandlerWaitNotified = true;
                        mHandlerWait.notifyAll();
                    }
                }
            }
        });

        try {
            synchronized (mHandlerWait) {
                while (!mHandlerWaitNotified) {
                    mHandlerWait.wait(1000);
                    mHandlerWaitNotified = true;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 渲染外部传入的I444/YUV444数据
     * @param ydata Y分量数据
     * @param udata U分量数据
     * @param vdata V分量数据
     * @param width 输入图像宽
     * @param height 输入图像高
     * @return 0
     */
    public int onFrameYUV444(final byte[] ydata, final byte[] udata, final byte[] vdata,
                                          final int width, final int height) {
        // 接口调用统计
        mProcessCount++;
        if (mProcessCount % 500 == 1) {
            Log.i(TAG, "mProcessCount " + mProcessCount);
        }

        synchronized (mHandlerWait) {
            mHandlerWaitNotified = false;
        }

        // Same post-and-wait sequence as onFrameI420; only the upload step differs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mSrcWidth = width;    // 输入图像宽
                    mSrcHeight = height;  // 输入图像高

                    // 纹理绑定
                    bindYUV444ToTexture(ydata, udata, vdata, width, height);

                    // 纹理渲染
                    int width = mWindowSurface.getWidth();
                    int height = mWindowSurface.getHeight();

                    getMVP(mDisplayProjectionMatrix, width, height);
                    GLES20.glViewport(0, 0, width, height);
                    // Uses the same program and textures as I420; only the chroma textures were
                    // uploaded at full size instead of half.
                    mFullFrameBlitI420.drawI420(
                            mTextureY, mTextureU, mTextureV,
                            mDisplayProjectionMatrix, GlUtil.getIDENTITY_MATRIX());
                    mWindowSurface.swapBuffers();
                    GlUtil.checkGlError("draw done");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e(TAG, "processFrame post : failed message =" + ex.getMessage());
                } finally {
                    synchronized (mHandlerWait) {
                        mHandlerWaitNotified = true;
                        mHandlerWait.notifyAll();
                    }
                }
            }
        });

        try {
            synchronized (mHandlerWait) {
                while (!mHandlerWaitNotified) {
                    mHandlerWait.wait(1000);
                    mHandlerWaitNotified = true;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 渲染外部传入的RGB24数据
     * @param rgbData RGB数据
     * @param width 输入图像宽
     * @param height 输入图像高
     * @return 0
     */
    public int onFrameRgb(final byte[] rgbData, final int width, final int height) {
        // 接口调用统计
        mProcessCount++;
        if (mProcessCount % 500 == 1) {
            Log.i(TAG, "mProcessCount " + mProcessCount);
        }

        synchronized (mHandlerWait) {
            mHandlerWaitNotified = false;
        }

        // Same post-and-wait sequence; the RGB image lands in mTextureY and is drawn with the 2D
        // program.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mSrcWidth = width;    // 输入图像宽
                    mSrcHeight = height;  // 输入图像高

                    // 纹理绑定
                    bindRgbToTexture(rgbData, width, height);

                    // 纹理渲染
                    int width = mWindowSurface.getWidth();
                    int height = mWindowSurface.getHeight();
                    getMVP(mDisplayProjectionMatrix, width, height);
                    GLES20.glViewport(0, 0, width, height);
                    mFullFrameBlit2D.drawFrame(
                            mTextureY, mDisplayProjectionMatrix, GlUtil.getIDENTITY_MATRIX());
                    mWindowSurface.swapBuffers();
                    GlUtil.checkGlError("draw done");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e(TAG, "processFrame post : failed message =" + ex.getMessage());
                } finally {
                    synchronized (mHandlerWait) {
                        mHandlerWaitNotified = true;
                        mHandlerWait.notifyAll();
                    }
                }
            }
        });

        try {
            synchronized (mHandlerWait) {
                while (!mHandlerWaitNotified) {
                    mHandlerWait.wait(1000);
                    mHandlerWaitNotified = true;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 渲染方式设置
     * @param mode  mode
     */
    public void setDisplayMode(int mode) {
        Log.i(TAG, "setDisplayMode mode = " + mode);
        // getMVP treats 2 and 1 as two aspect-preserving fits and any other value as a stretch
        // that ignores the source aspect ratio.
        mAspectMode = mode;
    }

    /**
     * 渲染缩放比例设置
     * @param rate 渲染缩放比例
     * @param moveX x方向移动
     * @param moveY y方向移动
     */
    public void setRenderScaleRate(float rate, float moveX, float moveY) {
        Log.i(TAG, "setRenderScaleRate rate = " + rate + ", moveX = " + moveX + ", moveY = " + moveY);
        // The ratio multiplies both scale factors in getMVP; the moves become a translation
        // applied before that scaling.
        mScaleRatio = rate;
        mMoveWidth = moveX;
        mMoveHeight = moveY;
    }

    /**
     * 渲染旋转角度设置
     * @param orientation orientation
     */
    public void setDisplayOrientation(int orientation) {
        Log.i(TAG, "setDisplayOrientation orientation = " + orientation);
        mOrientation = orientation;
    }

    /**
     * 渲染镜像及翻转设置
     * @param mirrorX 图像沿X轴翻转
     * @param mirrorY 图像沿Y轴翻转
     */
    public void setDisplayMirror(int mirrorX, int mirrorY) {
        Log.i(TAG, "setDisplayMirror mirrorX = " + mirrorX + ", mirrorY = " + mirrorY);
        mMirrorX = mirrorX;  // 图像沿X轴翻转
        mMirrorY = mirrorY;  // 图像沿Y轴翻转
    }

    /**
     * 实现eglCore、WindowSurface、FullFrameRect和Texture的创建
     */
    private void eglInit() {
        Log.i(TAG, "Enter eglInit");
        if (!mSurface.isValid()) {
            LogUtils.e(TAG, "eglInit surface is invalid");
            return;
        }

        // Uses the current mSharedEglContext, which onFrameTexure updates before calling this.
        mEglCore = new EglCore(mSharedEglContext, 1);
        mWindowSurface = new WindowSurface(mEglCore, mSurface, false);
        // Binds the context to this thread; the programs and textures below are created in it.
        mWindowSurface.makeCurrent();

        // 2d drawer
        mFullFrameBlitI420 = new FullFrameRect(
            new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_I420));
        mFullFrameBlit2D = new FullFrameRect(
            new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
        mFullFrameBlitExt = new FullFrameRect(
            new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));

        // create texture
        mTextureY = mFullFrameBlitI420.createTextureObject();
        mTextureU = mFullFrameBlitI420.createTextureObject();
        mTextureV = mFullFrameBlitI420.createTextureObject();
        Log.i(TAG, "leave eglInit");
    }

    /**
     *销毁EglCore、WindowSurface、FullFrameRect和Texture
     */
    private void eglUninit() {
        Log.i(TAG, "Enter eglUninit");
        // Textures and programs are deleted first while the context is still current. Each step is
        // null-guarded and nulls its field, so repeating it, or running it after eglInit skipped
        // setup, passes over freed objects.
        if (mFullFrameBlitI420 != null) {
            mFullFrameBlitI420.deleteTextureObject(mTextureY);
            mFullFrameBlitI420.deleteTextureObject(mTextureU);
            mFullFrameBlitI420.deleteTextureObject(mTextureV);
            mFullFrameBlitI420.release(true);
            mFullFrameBlitI420 = null;
        }

        if (mFullFrameBlit2D != null) {
            mFullFrameBlit2D.release(true);
            mFullFrameBlit2D = null;
        }

        if (mFullFrameBlitExt != null) {
            mFullFrameBlitExt.release(true);
            mFullFrameBlitExt = null;
        }

        // The context is unbound before the window surface and then EglCore are released.
        if (mEglCore != null) {
            mEglCore.makeNothingCurrent();
        }

        if (mWindowSurface != null) {
            mWindowSurface.release();
            mWindowSurface = null;
        }

        if (mEglCore != null) {
            mEglCore.release();
            mEglCore = null;
        }
        Log.i(TAG, "leave eglUninit");
    }

    /**
     * 设置渲染变换矩阵
     * @param mvp 变换矩阵
     * @param width 显示宽度
     * @param height 显示高度
     */
    private void getMVP(float[] mvp,int width, int height) {
        // 参考视口宽高设置
        Matrix.orthoM(pM, 0, 0f, width, 0.0f, height, -1, 1);

        // 矩阵单位化
        Matrix.setIdentityM(mvM, 0);

        // 坐标平移
        Matrix.translateM(mvM, 0, width / 2f, height / 2f, 0f);

        // 图像沿X轴翻转180度
        Matrix.rotateM(mvM, 0, 180, 1f, 0f, 0f);

        // 图像水平镜像变换（沿着Y轴翻转）
        if ((mMirrorY == 1)) {
            Matrix.rotateM(mvM, 0, 180, 0f, 1f, 0f);
        }

        // 图像垂直镜像变换（沿着X轴翻转）
        if ((mMirrorX == 1)) {
            // With mMirrorX equal to 1 this second X rotation cancels the first, leaving y
            // unflipped.
            Matrix.rotateM(mvM, 0, 180, 1f, 0f, 0f);
        }

        // 图像角度旋转
        Matrix.rotateM(mvM, 0, mOrientation, 0f, 0f, 1f);
        int vw = mSrcWidth;
        int vh = mSrcHeight;
        float sx;
        float sy;
        int w = width;
        int h = height;
        // Rotation comes before scaling, so scales act on the image's own axes: h is the surface
        // extent along the image x axis and w along its y axis. For 0 or 180 degrees h is the
        // surface width; for 90 or 270 the image x axis lies along the surface height. Any angle
        // other than 90 or 270 takes this branch.
        if ((mOrientation != 90) && (mOrientation != 270)) {
            w = height;
            h = width;
        }

        // 图像变换(设置缩放)
        sx = (float)w * vw / (vh);
        sy = (float)h * vh / (vw);
        // Example: surface 1080x1920, source 640x480, orientation 0, ratio 1: w=1920, h=1080,
        // sx=2560, sy=810. Mode 2 sees sx>h and scales by (1280, 960), so y spans the surface and
        // x overflows it. Mode 1 scales by (540, 405), so x spans the surface and y falls short.
        // Any other mode scales by (540, 960), filling both.
        if (mAspectMode == 2) {
            if ((sx - h) > 0) {
                Matrix.scaleM(mvM, 0, sx / 2f * mScaleRatio, w / 2f * mScaleRatio, 1.0f);
            } else {
                Matrix.scaleM(mvM, 0, h / 2f * mScaleRatio, sy / 2f * mScaleRatio, 1.0f);
            }
        } else if (mAspectMode == 1) {
            if ((sx - h) > 0) {
                Matrix.scaleM(mvM, 0, h / 2f * mScaleRatio, sy / 2f * mScaleRatio, 1.0f);
            } else {
                Matrix.scaleM(mvM, 0, sx / 2f * mScaleRatio, w / 2f * mScaleRatio, 1.0f);
            }
        } else {
            Matrix.scaleM(mvM, 0, h / 2f * mScaleRatio, w / 2f * mScaleRatio, 1.0f);
        }

        // 坐标平移和尺度变换
        Matrix.multiplyMM(tmpMatrix, 0, pM, 0, mvM, 0);
        Matrix.setIdentityM(moveMatrix, 0);
        Matrix.translateM(moveMatrix, 0, mMoveWidth, mMoveHeight, 0f);
        Matrix.multiplyMM(mvp, 0, tmpMatrix, 0, moveMatrix, 0);
    }

    /**
     * I420数据绑定到渲染纹理
     * @param ydata Y分量数据
     * @param udata U分量数据
     * @param vdata V分量数据
     * @param width 输入图像宽
     * @param height 输入图像高
     */
    private void bindI420ToTexture(byte[] ydata, byte[] udata, byte[] vdata,
                                                   int width, int height) {
        // Rows are width bytes for Y and width/2 for U and V; the alignment is chosen to divide
        // both. Example width 636: 636%4 is 0 but 636%8 is 4, so alignment 2 fits rows of 636 and
        // 318.
        int YSIZE = width * height;
        ByteBuffer buffer;
        if (width % 4 != 0) {
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        } else if (width % 8 != 0) {
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 2);
        } else {
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 4);
        }

        // Y-Channel
        buffer  = ByteBuffer.wrap(ydata, 0, YSIZE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureY);
        GLES20.glTexImage2D(
            GLES20.GL_TEXTURE_2D, 0,
            GLES20.GL_LUMINANCE, width, height, 0,
            GLES20.GL_LUMINANCE,
            GLES20.GL_UNSIGNED_BYTE, 
            buffer);

        // U-Channel
        buffer  = ByteBuffer.wrap(udata, 0, YSIZE / 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureU);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0,
            GLES20.GL_LUMINANCE, width / 2, height / 2, 0,
            GLES20.GL_LUMINANCE,
            GLES20.GL_UNSIGNED_BYTE, 
            buffer);

        // V-Channel
        buffer  = ByteBuffer.wrap(vdata, 0, YSIZE / 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureV);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0,
        GLES20.GL_LUMINANCE, width / 2, height / 2, 0,
        GLES20.GL_LUMINANCE,
        GLES20.GL_UNSIGNED_BYTE, 
        buffer);
    }

    /**
     * YUV444数据绑定到渲染纹理
     * @param ydata Y分量数据
     * @param udata U分量数据
     * @param vdata V分量数据
     * @param width 输入图像宽
     * @param height 输入图像高
     */
    private void bindYUV444ToTexture(byte[] ydata, byte[] udata, byte[] vdata,
                                                      int width, int height) {
        int YSIZE = width * height;
        ByteBuffer buffer;

        // All three planes have rows of width bytes, so only width decides the alignment.
        if (width % 2 != 0) {
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        } else if (width % 4 != 0) {
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 2);
        } else {
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 4);
        }

        // Y-Channel
        buffer  = ByteBuffer.wrap(ydata, 0, YSIZE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureY);
        GLES20.glTexImage2D(
            GLES20.GL_TEXTURE_2D, 0,
            GLES20.GL_LUMINANCE, width, height, 0,
            GLES20.GL_LUMINANCE,
            GLES20.GL_UNSIGNED_BYTE,
            buffer);

        // U-Channel
        buffer  = ByteBuffer.wrap(udata, 0, YSIZE);
        // Chroma uses full width and height, unlike the half-size I420 planes, yet goes into the
        // same textures.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureU);
        GLES20.glTexImage2D(
            GLES20.GL_TEXTURE_2D, 0,
            GLES20.GL_LUMINANCE, width, height, 0,
            GLES20.GL_LUMINANCE,
            GLES20.GL_UNSIGNED_BYTE,
            buffer);

        // V-Channel
        buffer  = ByteBuffer.wrap(vdata, 0, YSIZE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureV);
        GLES20.glTexImage2D(
            GLES20.GL_TEXTURE_2D, 0,
            GLES20.GL_LUMINANCE, width, height, 0,
            GLES20.GL_LUMINANCE,
            GLES20.GL_UNSIGNED_BYTE,
            buffer);
    }

    /**
     * RGB数据绑定到渲染纹理
     * @param rgbData  RGB数据
     * @param width 输入图像宽
     * @param height 输入图像高
     */
    private void bindRgbToTexture(byte[] rgbData, int width, int height) {
        int YSIZE = width * height;
        ByteBuffer buffer;

        // An RGB row is 3*width bytes: a width divisible by 4 makes the row divisible by 4, and an
        // even width makes it even. Example width 642: row 1926 bytes, alignment 2.
        if (width % 2 != 0) {
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        } else if (width % 4 != 0) {
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 2);
        } else {
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 4);
        }

        // RGB，每像素3字节
        buffer  = ByteBuffer.wrap(rgbData, 0, YSIZE * 3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureY);
        GLES20.glTexImage2D(
            GLES20.GL_TEXTURE_2D, 0,
            GLES20.GL_RGB, width, height, 0,
            GLES20.GL_RGB,
            GLES20.GL_UNSIGNED_BYTE,
            buffer);
    }
}
