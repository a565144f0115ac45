/*
 * Registered on the Application, it reports each Activity to ScreenManager twice: a push when
 * created and a pop when destroyed. The other callbacks do nothing.
 */
package com.example.gsstuone.ext

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.example.utils.ScreenManager

/**
 * 把打开的Activity记入ScreenManager，销毁时移除
 */
class MyActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // A recreated Activity is a new instance, so it is pushed again after the old one is
        // popped.
        ScreenManager.getScreenManager().pushActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Pairs with the push above, removing the same instance reference when its Activity is
        // destroyed.
        ScreenManager.getScreenManager().popActivity(activity)
    }
}
