package com.huawei.media.video;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Holds the local preview surface that the capture classes draw the camera into.
 */
public class ViERenderer {
    /**
     * Null until one of the methods below sets it; the last holder set wins.
     */
    private static SurfaceHolder localRenderer;

    /** Makes the preview view and keeps its holder as the local renderer. */
    public static synchronized SurfaceView createLocalRenderer(Context context) {
        SurfaceView view = new SurfaceView(context);
        // Replaces any earlier holder. The holder is only usable while its surface exists.
        localRenderer = view.getHolder();
        return view;
    }

    public static synchronized void setLocalRenderer(SurfaceHolder holder) {
        localRenderer = holder;
    }

    public static synchronized SurfaceHolder getLocalRenderer() {
        return localRenderer;
    }
}
