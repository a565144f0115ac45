/*
 * Creates single-thread executors, one of them shared, whose tasks run one at a time in the order
 * they were submitted.
 */
package com.callerex.gaosil.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 后台任务线程池：EXECUTOR 共用，newExecutor 给需要自己串行队列的调用方
 */
public class ThreadPlatformUtil {

    public static final ThreadPoolExecutor EXECUTOR = newExecutor();

    public static ThreadPoolExecutor newExecutor() {
        // With one thread and an unbounded queue, extra tasks wait in the queue instead of
        // starting new threads.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Lets even the single core thread end after 30 idle seconds; a new task starts a fresh
        // thread.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
