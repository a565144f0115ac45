/*
 * Keeps one process-wide stack of open Activity objects, so code without an Activity can reach the
 * newest one or close them all. Callers push when an Activity opens and pop when it goes away.
 * currentActivity reads the most recent push, and popAll drains the stack.
 */
package com.example.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 打开中的Activity栈（由MyActivityLifecycleCallbacks维护）
 */
public class ScreenManager {
    private static final ScreenManager instance = new ScreenManager();
    private final Stack<Activity> activityStack = new Stack<>();

    private ScreenManager() {
    }

    public static ScreenManager getScreenManager() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        // Appends to the top, the same as push; pushing the same Activity twice leaves two
        // entries.
        activityStack.add(activity);
    }

    public void popActivity(Activity activity) {
        // Removes only the first matching entry, wherever it sits in the stack.
        activityStack.remove(activity);
    }

    /**
     * 栈顶（最后打开）的Activity，栈空时为null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 关闭全部Activity
     */
    public void popAll() {
        // Pops newest first and skips finish for Activities that are already finishing; the stack
        // is empty afterwards.
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用：关闭全部Activity
     */
    public void AppExit(Context context) {
        try {
            popAll();
        } catch (Exception e) {
            ExceptionUtil.handle(e);
        }
    }
}
