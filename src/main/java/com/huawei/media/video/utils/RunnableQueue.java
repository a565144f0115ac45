package com.huawei.media.video.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A worker thread that runs queued tasks in order, telling its owner when it starts and stops
 * (on the worker thread, so the owner can set up and tear down its GL context there).
 */
public class RunnableQueue {

    public interface Callback {
        void onRunnableQueueStart();

        void onRunnableQueueStop();
    }

    private final Callback callback;
    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    /**
     * Makes start and stop run one at a time.
     */
    private final Object stateLock = new Object();
    private Thread thread;
    /**
     * Volatile because the worker loop and runOnThread read it without holding stateLock.
     */
    private volatile boolean running;

    public RunnableQueue(Callback callback) {
        this.callback = callback;
    }

    public boolean isRunning() {
        return running;
    }

    /** Starts the worker and waits until the owner's start callback has run. */
    public void startThread() {
        synchronized (stateLock) {
            if (running) {
                return;
            }
            running = true;
            final Object started = new Object();
            // The flag covers a worker that signals before the caller starts waiting, and spurious
            // wakeups.
            final boolean[] done = {false};
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onRunnableQueueStart();
                    }
                    synchronized (started) {
                        done[0] = true;
                        started.notifyAll();
                    }
                    // After stop the loop keeps going until the queue is drained. The 50 ms poll
                    // means a stop with an empty queue is seen within about 50 ms.
                    while (running || !queue.isEmpty()) {
                        try {
                            Runnable r = queue.poll(50, TimeUnit.MILLISECONDS);
                            if (r != null) {
                                r.run();
                            }
                        } catch (InterruptedException e) {
                            // An interrupt drops any tasks still queued, but the stop callback
                            // still runs.
                            break;
                        }
                    }
                    if (callback != null) {
                        callback.onRunnableQueueStop();
                    }
                }
            }, "RunnableQueue");
            thread.start();
            synchronized (started) {
                while (!done[0]) {
                    try {
                        started.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        // Returns with running already true and the worker started, even though
                        // its start callback may not have finished.
                        return;
                    }
                }
            }
        }
    }

    /** Lets the queued tasks finish, then stops the worker and waits for its stop callback. */
    public void stopThread() {
        Thread t;
        synchronized (stateLock) {
            if (!running) {
                return;
            }
            running = false;
            t = thread;
            thread = null;
        }
        // A worker stopping itself must not join itself, because that join would never return.
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Queues a task; dropped when the worker is not running. Runs at once when called on the worker. */
    public void runOnThread(Runnable runnable) {
        if (!running) {
            return;
        }
        // On the worker, the task runs inline ahead of anything already queued, since it cannot
        // wait for itself.
        if (Thread.currentThread() == thread) {
            runnable.run();
        } else {
            queue.offer(runnable);
        }
    }

    /** Waits up to timeoutMs for the queued tasks to be taken. */
    public boolean waiting(int timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // Only checks that the queue is empty. The last task taken may still be running.
        while (!queue.isEmpty() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return queue.isEmpty();
    }
}
