// Stand-in for the com.shark.screencapture library: captures the activity's own window (no MediaProjection here); recording is not supported.
package com.shark.screencapture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenCapture {

    public interface OnCaptureListener {
        void onScreenCaptureSuccess(Bitmap bitmap, String savePath);

        void onScreenCaptureFailed(String errorMsg);

        void onScreenRecordStart();

        void onScreenRecordStop();

        void onScreenRecordSuccess(String savePath);

        void onScreenRecordFailed(String errorMsg);
    }

    private Activity activity;
    private OnCaptureListener listener;

    private ScreenCapture(Activity activity) {
        this.activity = activity;
    }

    public static ScreenCapture newInstance(Activity activity) {
        return new ScreenCapture(activity);
    }

    public ScreenCapture setCaptureListener(OnCaptureListener listener) {
        this.listener = listener;
        return this;
    }

    public void screenCapture() {
        if (activity == null) {
            return;
        }
        try {
            // Only this activity's decor view is drawn, so dialogs, other windows and SurfaceView
            // content are missing from the image.
            View root = activity.getWindow().getDecorView();
            int w = Math.max(1, root.getWidth());
            int h = Math.max(1, root.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(activity.getCacheDir(), "screen_capture_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (listener != null) listener.onScreenCaptureSuccess(bitmap, file.getAbsolutePath());
        } catch (Exception e) {
            if (listener != null) listener.onScreenCaptureFailed(String.valueOf(e.getMessage()));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void clearup() {
        listener = null;
        activity = null;
    }
}
