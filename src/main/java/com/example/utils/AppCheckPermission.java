/*
 * Every check funnels into lacks, which walks its permissions in order and returns true at the
 * first one not granted; false needs all of them granted, and an empty list gives false. Most
 * checks use the application context from Latte.getApplication, while setCheckPermission and
 * locationPermission use the context passed in.
 */
package com.example.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.example.getApplication.Latte;

/**
 * 权限检查：返回true表示缺少权限（需要去申请），false表示已授权
 */
public class AppCheckPermission {

    /**
     * Varargs, so callers pass single permissions or an array such as Permission.PERMISSIONS_ALL.
     */
    private static boolean lacks(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 写sd卡（保存学员信息、图片、下载文件）
     */
    public static boolean loginPermission() {
        return lacks(Latte.getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 读sd卡
     */
    public static boolean setReadSDKA() {
        return lacks(Latte.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 读sd卡和录音
     */
    public static boolean setReadSdAndAUDIO() {
        return lacks(Latte.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 直播：相机和录音
     */
    public static boolean livePermission() {
        return lacks(Latte.getApplication(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 听力口语：录音
     */
    public static boolean listenPermission() {
        return lacks(Latte.getApplication(), Manifest.permission.RECORD_AUDIO);
    }

    /**
     * App使用的全部权限
     */
    public static boolean setCheckPermission(Context context) {
        return lacks(context, Permission.PERMISSIONS_ALL);
    }

    /**
     * 定位
     */
    public static boolean locationPermission(Context context) {
        // True if either location permission is missing, the same rule as MapUtils.initPermission.
        return lacks(context, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
