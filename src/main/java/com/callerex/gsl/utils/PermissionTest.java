/*
 * Reports camera and microphone permission state as integer codes, 1 for granted and -1 for not
 * granted, by asking ContextCompat.checkSelfPermission.
 */
package com.callerex.gsl.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionTest {

    // 1：摄像头和麦克风均已授权，-1：存在未授权
    public static int isDevicePermission(Context context){
        // Both checks must return 1 for a result of 1; each check only ever returns 1 or -1.
        if(PermissionTest.isCameraPermission(context)==1 && PermissionTest.isVoicePermission(context)==1){
            return 1;
        }else if ((isCameraPermission(context))!=-1 && isVoicePermission(context)!=-1){
            return -2;
        }else {
            return -1;
        }
    }

    public static int isCameraPermission(Context context){
        // Any result other than PERMISSION_GRANTED, including PERMISSION_DENIED, maps to -1.
        int result=ContextCompat.checkSelfPermission(context,Manifest.permission.CAMERA);
        if(result == PackageManager.PERMISSION_GRANTED){
            return 1;
        }else {
            return -1;
        }
    }
    public static int isVoicePermission(Context context){
        int result=ContextCompat.checkSelfPermission(context,Manifest.permission.RECORD_AUDIO);
        if(result == PackageManager.PERMISSION_GRANTED){
            return 1;
        }else {
            return -1;
        }
    }
}
