package com.example.gsstuone.abs;

import android.os.Handler;
import android.os.Looper;

/**
 * 网络请求结果的Handler，绑定主线程Looper，子类在handleMessage中处理HttpConnectionUtils发来的消息
 */
public class AbsHandler extends Handler {

    public AbsHandler() {
        super(Looper.getMainLooper());
    }
}
