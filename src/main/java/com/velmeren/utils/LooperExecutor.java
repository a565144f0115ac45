/*
 * Runs tasks one at a time on a private HandlerThread. requestStart and requestStop create and
 * tear down that thread under a single lock. execute and checkOnLooperThread read the current
 * handler under the same lock, so a task given before start or after stop is dropped.
 */
package com.velmeren.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 在单独的 Looper 线程上依次执行任务
 */
public class LooperExecutor {
    private final Object lock = new Object();
    private HandlerThread thread;
    private Handler handler;

    public void requestStart() {
        synchronized (lock) {
            // A repeated start keeps the thread that is already running.
            if (thread != null) {
                return;
            }
            thread = new HandlerThread("LooperExecutor");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public void requestStop() {
        synchronized (lock) {
            if (thread == null) {
                return;
            }
            // quitSafely still runs messages that are already due before the looper ends. Clearing
            // both fields lets a later requestStart build a new thread.
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }

    /** 已在执行线程上时直接运行，否则投递；未启动时丢弃 */
    public void execute(Runnable runnable) {
        Handler h;
        synchronized (lock) {
            // Only the lookup is locked; the task runs or is posted outside the lock.
            h = handler;
        }
        if (h == null) {
            return;
        }
        if (Looper.myLooper() == h.getLooper()) {
            runnable.run();
        } else {
            h.post(runnable);
        }
    }

    public boolean checkOnLooperThread() {
        Handler h;
        synchronized (lock) {
            h = handler;
        }
        return h != null && Looper.myLooper() == h.getLooper();
    }
}
