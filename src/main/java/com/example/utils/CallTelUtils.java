/*
 * Opens the dialer with a tel: URI for the number, and does nothing when the context is null or
 * Tools.isNull rejects the number.
 */
package com.example.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话：打开拨号界面并填好号码
 */
public class CallTelUtils {

    public static void callPhone(String phoneNum, Context context) {
        if (context == null || Tools.isNull(phoneNum)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        // Starting an activity from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ExceptionUtil.handle(e);
        }
    }
}
