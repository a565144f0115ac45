package com.example.gsstuone.abs;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 监听App在前台与后台之间切换：可见的Activity数从0变1为切到前台，从1变0为切到后台
 */
public class BaseTaskSwitch implements Application.ActivityLifecycleCallbacks {

    private int mStartedCount = 0;
    private OnTaskSwitchListener mOnTaskSwitchListener;

    public static BaseTaskSwitch init(Application application) {
        BaseTaskSwitch taskSwitch = new BaseTaskSwitch();
        application.registerActivityLifecycleCallbacks(taskSwitch);
        return taskSwitch;
    }

    public void setOnTaskSwitchListener(OnTaskSwitchListener listener) {
        mOnTaskSwitchListener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (mOnTaskSwitchListener != null) {
            mOnTaskSwitchListener.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (mStartedCount++ == 0 && mOnTaskSwitchListener != null) {
            mOnTaskSwitchListener.onTaskSwitchToForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (mOnTaskSwitchListener != null) {
            mOnTaskSwitchListener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (mOnTaskSwitchListener != null) {
            mOnTaskSwitchListener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--mStartedCount == 0 && mOnTaskSwitchListener != null) {
            mOnTaskSwitchListener.onTaskSwitchToBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mOnTaskSwitchListener != null) {
            mOnTaskSwitchListener.onActivityDestroyed(activity);
        }
    }

    public interface OnTaskSwitchListener {
        void onTaskSwitchToForeground();

        void onTaskSwitchToBackground();

        void onActivityCreated(Activity activity);

        void onActivityDestroyed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityResumed(Activity activity);
    }
}
