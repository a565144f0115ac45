/*
 * Process-wide observer registry keyed by integer notification id. addObserver and removeObserver
 * edit a per-id list while holding the map's lock. postNotificationName delivers on the main
 * thread. A call from another thread re-posts itself through a main-looper Handler, so delivery is
 * asynchronous there but synchronous on the main thread. Callbacks run over a snapshot copy, so
 * observers may add or remove themselves while being notified.
 */
package com.velmeren.room;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 进程内通知中心：按通知 id 注册观察者，postNotificationName 在主线程依次分发
 */
public class TKNotificationCenter {

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, Object... args);
    }

    private static volatile TKNotificationCenter instance;
    private final SparseArray<List<NotificationCenterDelegate>> observers = new SparseArray<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TKNotificationCenter getInstance() {
        // Double-checked locking: the volatile field makes the unlocked first read see a fully
        // constructed instance.
        if (instance == null) {
            synchronized (TKNotificationCenter.class) {
                if (instance == null) {
                    instance = new TKNotificationCenter();
                }
            }
        }
        return instance;
    }

    public void addObserver(NotificationCenterDelegate observer, int id) {
        synchronized (observers) {
            List<NotificationCenterDelegate> list = observers.get(id);
            if (list == null) {
                list = new ArrayList<>();
                observers.put(id, list);
            }
            // Registering the same observer twice for one id is ignored, so each observer is
            // called at most once per post.
            if (!list.contains(observer)) {
                list.add(observer);
            }
        }
    }

    public void removeObserver(NotificationCenterDelegate observer, int id) {
        synchronized (observers) {
            List<NotificationCenterDelegate> list = observers.get(id);
            if (list != null) {
                // An emptied list stays in the map, and a later post to that id returns early at
                // the isEmpty check.
                list.remove(observer);
            }
        }
    }

    public void postNotificationName(final int id, final Object... args) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    postNotificationName(id, args);
                }
            });
            return;
        }
        List<NotificationCenterDelegate> copy;
        synchronized (observers) {
            List<NotificationCenterDelegate> list = observers.get(id);
            if (list == null || list.isEmpty()) {
                return;
            }
            copy = new ArrayList<>(list);
        }
        for (NotificationCenterDelegate d : copy) {
            d.didReceivedNotification(id, args);
        }
    }
}
