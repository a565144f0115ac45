/*
 * Asks the user for groups of runtime permissions, each group tied to its own request code. Every
 * public method passes a permission array and a code to request, which acts only when the context
 * is an Activity. The outcome then arrives in that Activity's onRequestPermissionsResult under the
 * given code. Nothing here checks whether a permission is already granted before asking.
 */
package com.example.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

/**
 * 申请权限（与AppCheckPermission的检查对应）
 */
public class Permission {
    /**
     * Request codes echoed back to onRequestPermissionsResult; REQUEST_PHOTO is shared by two
     * methods below.
     */
    public static final int REQUEST_STORAGE = 1;
    public static final int REQUEST_ALL = 2;
    public static final int REQUEST_LIVE = 3;
    public static final int REQUEST_LISTEN = 4;
    public static final int REQUEST_PHOTO = 5;

    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Package-private, so other classes in this package can check against the same list that
     * permissionAll requests.
     */
    static final String[] PERMISSIONS_ALL = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};

    private static void request(Context context, String[] permissions, int requestCode) {
        // A non-Activity context, for example an application context passed to listenPermission,
        // turns the call into a silent no-op.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        }
    }

    /**
     * 读写sd卡
     */
    public static void permission(Activity activity) {
        request(activity, PERMISSIONS_STORAGE, REQUEST_STORAGE);
    }

    public static void permissionAll(Activity activity) {
        request(activity, PERMISSIONS_ALL, REQUEST_ALL);
    }

    /**
     * 直播：相机和录音
     */
    public static void permissionLive(Activity activity) {
        request(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, REQUEST_LIVE);
    }

    /**
     * 听力口语：录音
     */
    public static void listenPermission(Context context) {
        request(context, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_LISTEN);
    }

    /**
     * 拍照、相册
     */
    public static void permissionSelectPhoto(Activity activity) {
        request(activity, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PHOTO);
    }

    /**
     * Uses the same code as permissionSelectPhoto but asks for reading storage and recording
     * audio. A result handler for code 5 therefore cannot tell from the code alone which set was
     * requested.
     */
    public static void permissionUpdatePhoto(Activity activity) {
        request(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO}, REQUEST_PHOTO);
    }
}
