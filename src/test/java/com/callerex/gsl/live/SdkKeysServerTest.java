package com.callerex.gsl.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.renvitix.keys.SDKKeys;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import server.LocalServer;

/**
 * The SDK keys as the courseware player asks for them (GSPloyVsdkManager.init → SDKKeys.initKey)
 * on a first start: nothing cached, so the config server named through the app's server setting
 * answers, and its answer is cached for the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkKeysServerTest {

    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstStartTakesTheKeysFromTheConfigServerAndCachesThem() throws Exception {
        // The config server must be up before initKey, as nothing is cached on this first start.
        server = LocalServer.startForApp(0);
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<JSONObject> got = new AtomicReference<>();
        SDKKeys.INSTANCE.initKey(app, false, got::set);

        // Wait up to 10 s for the callback, idling the main looper so anything posted there runs.
        long end = System.currentTimeMillis() + 10000;
        while (got.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("local", got.get().getString("region"));
        // The cache is the "SDKKey2.0" preferences file under the key of the same name; empty if
        // nothing was stored.
        String cached = app.getSharedPreferences("SDKKey2.0", Context.MODE_PRIVATE).getString("SDKKey2.0", "");
        assertTrue(cached, cached.contains("\"region\":\"local\""));
    }
}
