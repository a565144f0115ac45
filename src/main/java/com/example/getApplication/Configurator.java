/*
 * Holds app-wide settings in one static map keyed by ConfigType name() strings. The single
 * instance is created lazily through the holder class and marks the map not ready. Each with* or
 * set* call stores one value and returns the same instance, so calls can be chained, and
 * configure() marks the map ready. Both getConfiguration overloads refuse to read until
 * configure() has run, while getConfigurator() hands out the raw map with no such check.
 */
package com.example.getApplication;

import android.app.Application;
import android.os.Handler;

import java.util.HashMap;

public class Configurator {


    /**
     * Static, so every caller shares one map; it holds values of mixed types, and readers cast
     * them back.
     */
    private static final HashMap<Object, Object> LATTE_CONFIG = new HashMap<>();

    private Configurator() {
        // Runs once, on the first getInstance() call, so any chain starting there sees
        // CONFIG_READY as false until configure() is called.
        LATTE_CONFIG.put(ConfigType.CONFIG_READY.name(), false);
    }


    public static Configurator getInstance() {
        return Builder.INSTANCE;
    }

    /**
     * Package-private raw access; Latte reads and writes through it without the ready check.
     */
    final HashMap<Object, Object> getConfigurator() {
        return LATTE_CONFIG;
    }

    public final void configure() {
        LATTE_CONFIG.put(ConfigType.CONFIG_READY.name(), true);

    }


    public final Configurator withApiHost(String host) {
        LATTE_CONFIG.put(ConfigType.APP_HOST.name(), host);
        return this;
    }

    public final Configurator withStudentCode(String code) {
        LATTE_CONFIG.put(ConfigType.STUDENT_CODE.name(), code);
        return this;
    }

    public final Configurator withStudentPhone(String phone) {
        LATTE_CONFIG.put(ConfigType.STUDENT_PHONE.name(), phone);
        return this;
    }

    public final Configurator withAppNetType(String netType) {
        LATTE_CONFIG.put(ConfigType.APP_NET_TYPE.name(), netType);
        return this;
    }

    public final Configurator withApiHtmlUrl(String htmlUrl) {
        LATTE_CONFIG.put(ConfigType.HTMLURL.name(), htmlUrl);
        return this;
    }

    public final Configurator withAppVersion(String version){
        LATTE_CONFIG.put(ConfigType.APP_VERSION.name(),version);
        return this;
    }

    public final Configurator withLog(boolean log){
        LATTE_CONFIG.put(ConfigType.LOG.name(),log);
        return this;
    }

    public final Configurator setApp(Application application){
        LATTE_CONFIG.put(ConfigType.APPLICTION.name(),application);
        return this;
    }

    /**
     * The handler binds to the calling thread's looper, so call this on a thread that has one.
     */
    public final Configurator setHandler(){
        Handler handler=new Handler();
        LATTE_CONFIG.put(ConfigType.HANDLER.name(),handler);
        return this;
    }

    public final Configurator withApiToken(String token){
        LATTE_CONFIG.put(ConfigType.TOKEN.name(),token);
        return this;
    }

    public final Configurator withApiCookie(String cookie){
        LATTE_CONFIG.put(ConfigType.COOKIE.name(),cookie);
        return this;
    }

    private void checkConfiguration() {
        // The cast unboxes the stored Boolean; the constructor always stores one, so this key is
        // present whenever the instance exists.
        final boolean isReady = (boolean) LATTE_CONFIG.get(ConfigType.CONFIG_READY.name());
        if (!isReady) {
            throw new RuntimeException("Configuration is not ready , call configure");
        }
    }

    /**
     * 单例模式
     */
    private static class Builder {
        /**
         * The holder class loads on first access to INSTANCE, so the JVM creates the instance
         * lazily and only once.
         */
        private static final Configurator INSTANCE = new Configurator();
    }

     /**
      * Looks up by name(). It never throws on a missing value.
      */
     final <T> T getConfiguration(Enum<ConfigType> key) {
        checkConfiguration();
        return (T) LATTE_CONFIG.get(key.name());
    }

     /**
      * Looks up by the key object as given, so pass the constant's name(). Throws when the value is
      * absent.
      */
     final <T> T getConfiguration(Object key) {
        checkConfiguration();
        // A ConfigType constant passed here instead of its name() string matches no entry and ends
        // up at this throw.
        if (LATTE_CONFIG.get(key) == null) {
         throw new NullPointerException(key.toString()+" IS NULL");
        }
        return (T) LATTE_CONFIG.get(key);
    }
}
