/*
 * Checks the camera and microphone runtime permissions with ContextCompat, returning 1 for granted
 * and -1 otherwise.
 */
package com.callerex.gsl.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionTest {

    /**
     * Description: 查询相机和音频采集权限
     **/
    public static int isDevicePermission(Context context) {
        // Returns 1 only when both checks return 1; if either permission is denied the second
        // branch returns -1. When the first test fails, the checks run again in the second, so a
        // permission can be queried twice.
        if (isCameraPermission(context) == 1 && isVoicePermission(context) == 1) {
            return 1;
        } else if (isCameraPermission(context) == -1 || isVoicePermission(context) == -1) {
            return -1;
        } else {
            return -2;
        }
    }

    /**
     * Description: 查询相机权限
     **/
    public static int isCameraPermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * Description: 查询音频采集权限
     **/
    public static int isVoicePermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return -1;
        } else {
            return 1;
        }
    }

}
