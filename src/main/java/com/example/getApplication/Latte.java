/*
 * Static shortcuts over the Configurator singleton. init stores the application context and
 * returns the configurator so the caller can chain settings and finish with configure(). The
 * context, handler and application getters read the raw map directly, skip the ready check and
 * return null when the value was never stored, while getConfiguration goes through the checked
 * Object-keyed lookup.
 */
package com.example.getApplication;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

public final class Latte {
    public static Configurator init(Context context) {
        Configurator.getInstance()
                .getConfigurator()
                .put(ConfigType.APPLICATION_CONTEXT.name(), context.getApplicationContext());
        return Configurator.getInstance();
    }

    public static Configurator getConfigurator() {
        return Configurator.getInstance();
    }

    public static Context getApplication() {
        return (Context) getConfigurator().getConfigurator().get(ConfigType.APPLICATION_CONTEXT.name());
    }

    public static Handler getHandler(){
        return (Handler) getConfigurator().getConfigurator().get(ConfigType.HANDLER.name());
    }

    public static Application initApp(){
        return (Application) Configurator.getInstance().getConfigurator().get(ConfigType.APPLICTION.name());
    }

    public static <T> T getConfiguration(Object key)
    {
        return getConfigurator().getConfiguration(key);
    }


}
