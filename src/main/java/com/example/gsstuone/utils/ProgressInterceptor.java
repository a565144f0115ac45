package com.example.gsstuone.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the image-load progress listeners by URL; a listener stays until removed.
 */
public class ProgressInterceptor {
    private static final Map<String, ProgressListener> LISTENER_MAP = new HashMap<>();

    public static void addListener(String url, ProgressListener listener) {
        // One listener per URL: adding again for the same URL replaces the earlier one.
        LISTENER_MAP.put(url, listener);
    }

    public static void removeListener(String url) {
        LISTENER_MAP.remove(url);
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }
}
