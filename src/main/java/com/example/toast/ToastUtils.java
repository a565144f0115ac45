/*
 * getInstance rebuilds the holder when a different application context is passed, setObjToast
 * creates the Toast lazily and returns that same one until cancel, and cancel dismisses and drops
 * it so the next call builds a fresh one.
 */
package com.example.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局只保留一个Toast，新的提示复用它，cancel后下次重新创建
 */
public class ToastUtils {
    private static ToastUtils instance;
    private final Context context;
    private Toast toast;

    private ToastUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ToastUtils getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ToastUtils(context);
        }
        return instance;
    }

    public Toast setObjToast() {
        if (toast == null) {
            toast = new Toast(context);
        }
        return toast;
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
