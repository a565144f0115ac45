package com.huawei.media.video;

import android.opengl.EGLContext;

/**
 * A view the engine draws decoded video into.
 */
public interface VideoRender {

    /** Told when the view's drawing size changes. */
    interface VideoRenderSizeCallback {
        void renderSizeChanged(int width, int height, VideoRender render);
    }

    /**
     * isOes selects the external-texture target for texture. The texture belongs to eglContext.
     */
    void drawFrame(EGLContext eglContext, int texture, boolean isOes, int width, int height, int rotation,
                   boolean flipHorizontal, boolean flipVertical, int displayMode);

    void reDraw();

    void registerNativeObject(long nativeObject);

    void deRegisterNativeObject();

    void getRemoteSurface();

    void javaUpdateResFreeFlag();
}
