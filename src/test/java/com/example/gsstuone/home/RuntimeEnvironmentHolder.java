/*
 * Gives the home tests the Robolectric application as the Context for building intents.
 */
package com.example.gsstuone.home;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

final class RuntimeEnvironmentHolder {
    private RuntimeEnvironmentHolder() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
