/*
 * All three methods lock the same instance, so queue and active change together. Each started
 * Runnable gets a new thread, and it must pass itself to didComplete when done, or its slot in
 * active is never freed.
 */
package com.example.utils;

import java.util.ArrayList;

/**
 * 网络请求队列：push进来的请求依次在后台线程执行，最多同时MAX_CONNECTIONS个，
 * 请求执行完调用didComplete后开始下一个
 */
public class ConnectionManager {
    public static final int MAX_CONNECTIONS = 5;
    private static final ConnectionManager instance = new ConnectionManager();

    private final ArrayList<Runnable> active = new ArrayList<>();
    private final ArrayList<Runnable> queue = new ArrayList<>();

    public static ConnectionManager getInstance() {
        return instance;
    }

    public synchronized void push(Runnable runnable) {
        queue.add(runnable);
        if (active.size() < MAX_CONNECTIONS) {
            startNext();
        }
    }

    private synchronized void startNext() {
        if (!queue.isEmpty()) {
            Runnable next = queue.remove(0);
            active.add(next);
            new Thread(next).start();
        }
    }

    public synchronized void didComplete(Runnable runnable) {
        // Removal uses equals, so a Runnable pushed twice frees one slot per didComplete.
        active.remove(runnable);
        startNext();
    }
}
