// Stand-in for DefenseCrash: it does not take over the main looper; it only hands exceptions of
// background threads to the handler, and leaves main-thread ones to the previous handler.
package com.android.tony.defenselib;

import android.app.Application;
import android.os.Looper;

import com.android.tony.defenselib.handler.IExceptionHandler;

public final class DefenseCrash {
    private static boolean initialized;

    private DefenseCrash() {
    }

    public static void initialize(Application application) {
        initialized = true;
    }

    public static void install(IExceptionHandler handler) {
        if (!initialized) {
            throw new IllegalStateException("DefenseCrash.initialize must run first");
        }
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            if (thread == Looper.getMainLooper().getThread() && previous != null) {
                previous.uncaughtException(thread, ex);
                return;
            }
            try {
                // Both flags are always false here; DefenseCrash can report true.
                handler.onCaughtException(thread, ex, false, false);
            } catch (Throwable t) {
                if (previous != null) {
                    previous.uncaughtException(thread, t);
                }
            }
        });
    }
}
