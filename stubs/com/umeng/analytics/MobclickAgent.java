// Stand-in for the umeng analytics agent (an analytics service): events are counted locally, nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    private static final Map<String, Integer> EVENTS = new HashMap<>();

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static synchronized void onEvent(Context context, String eventId) {
        EVENTS.merge(eventId, 1, Integer::sum);
    }

    /**
     * The attributes are dropped and only the count goes up, whereas the real agent reports them.
     */
    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        onEvent(context, eventId);
    }

    public static synchronized int eventCount(String eventId) {
        return EVENTS.getOrDefault(eventId, 0);
    }
}
