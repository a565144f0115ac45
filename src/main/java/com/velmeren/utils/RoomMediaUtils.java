/*
 * Static checks of whether audio recording and a camera can be used, each logged through XLog
 * under TAG. isCameraUseable first rules out devices with no camera at all, then picks a single
 * test by brand and API level: repeated attempts through canOpenCamera, or a permission check. A
 * null context makes both public checks return false without touching the system.
 */
package com.velmeren.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import thirdpatry.elvishew.xlog.XLog;

public class RoomMediaUtils {

    private static final String TAG = "RoomMediaUtils";

    /**
     * Returns true only when RECORD_AUDIO is currently granted; the device model is logged before
     * the check.
     */
    public static boolean checkAudioPermission(Context context) {
        if (context == null) {
            return false;
        }
        String model = android.os.Build.MODEL;
        XLog.i("phone model =" + model, TAG, 0);
        boolean audioPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED;
        XLog.i("audioPermission =" + audioPermission, TAG, 0);
        return audioPermission;
    }

    //尝试打开后置摄像头判断是否可用
    private static boolean canOpenCamera() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            // Camera id 0 is opened and its parameters are read and written back unchanged. Any
            // exception along the way, such as the camera being in use or access being denied,
            // marks it unusable.
            mCamera = Camera.open(0);
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
            XLog.i("canOpenCamera ", TAG,
                    Thread.currentThread().getStackTrace()[2].getLineNumber()
            );
        } catch (Exception e) {
            XLog.i("canOpenCamera Exception ", TAG,
                    Thread.currentThread().getStackTrace()[2].getLineNumber()
            );
            canUse = false;
        }
        // This runs whether or not the try block failed, so a camera that opened before a later
        // step threw is still released for other users.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.release();
        }
        return canUse;
    }

    //检测是否有摄像头 或是否允许使用摄像头
    public static boolean isCameraUseable(Context context) {
        if (context == null) {
            return false;
        }
        boolean hasvideo = false;
        PackageManager packageManager = context.getPackageManager();
        XLog.i(
                "isCameraUseable " + Build.VERSION.SDK_INT + " 9",
                TAG,
                Thread.currentThread().getStackTrace()[2].getLineNumber()
        );

        // API 9 = Android 2.3
        boolean api9 = Build.VERSION.SDK_INT >= 9;

        // Either declared camera feature is enough; the camera count is consulted only when
        // neither feature is reported.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            hasvideo = true;
        } else if (!api9 || Camera.getNumberOfCameras() > 0) {
            // 低于 API 9 时无法统计摄像头数量，视为有摄像头
            hasvideo = true;
        }

        if (!hasvideo) {
            // 如果设备无摄像头 则直接返回false
            XLog.i(
                    "isCameraUseable hasvideo false",
                    TAG,
                    Thread.currentThread().getStackTrace()[2].getLineNumber()
            );
            return false;
        }

        // On these brands, and on API 21 and 22, the camera is actually opened instead of reading
        // a permission state.
        if ("Meizu".equals(Build.BRAND) || "SMARTISAN".equals(Build.BRAND)
                || (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23)
        ) {
            // 尝试三次是否可以获取摄像头
            int index = 0;
            // At most three attempts, stopping at the first success. Three failures end with index
            // 3 and false; a success on the second try ends with index 2 and true.
            do {
                index += 1;
                hasvideo = canOpenCamera();
            } while (!hasvideo && index < 3);
        } else if (Build.VERSION.SDK_INT >= 23) { // 针对 6.0
            // From API 23 on, the runtime permission alone decides the result and the camera is
            // never opened.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                hasvideo = true;
            } else {
                hasvideo = false;
            }
        } else {
            // 针对 < 21 的 Android 系统
            int checkPermission = PermissionChecker.checkSelfPermission(
                    context,
                    Manifest.permission.CAMERA
            );
            // Any result other than PERMISSION_GRANTED, including the app-op denial that
            // PermissionChecker can report, gives false.
            hasvideo = checkPermission == PackageManager.PERMISSION_GRANTED;
        }
        XLog.i(
                "isCameraUseable hasvideo " + hasvideo,
                TAG,
                Thread.currentThread().getStackTrace()[2].getLineNumber()
        );
        return hasvideo;
    }
}
