/*
 * Runs a trace to the loopback address with a callback that collects hop text and results. It then
 * idles the main looper so that callbacks posted there arrive before the checks. The returned
 * result and the callback must agree: code 0, a message naming the target, exactly one success,
 * and a last update that is not a failure line.
 */
package com.callerex.gaosil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.pelmeren.traceroute.TraceRoute;
import com.pelmeren.traceroute.TraceRouteCallback;
import com.pelmeren.traceroute.TraceRouteResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** TraceRoute to this machine: hop lines come through update, then success with the trace. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TraceRouteTest {

    @Test
    public void traceToLoopbackReportsHopsThenSuccess() {
        List<String> updates = new ArrayList<>();
        List<TraceRouteResult> results = new ArrayList<>();
        TraceRoute.INSTANCE.setCallback(new TraceRouteCallback() {
            @Override public void onSuccess(TraceRouteResult r) { results.add(r); }
            // Failures go into the same list as hop lines with a "failed " prefix. That lets the
            // check on the last entry tell a failure apart from an ordinary update.
            @Override public void onFailed(int code, String reason) { updates.add("failed " + reason); }
            @Override public void onUpdate(String text) { updates.add(text); }
        });

        TraceRouteResult result = TraceRoute.INSTANCE.traceRoute("127.0.0.1", false);
        // Work posted to the main looper runs only when the shadow looper is idled. Without this,
        // `results` could still be empty at the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, result.getCode());
        assertTrue(result.getMessage().contains("127.0.0.1"));
        assertEquals(1, results.size());
        assertFalse(updates.isEmpty());
        assertFalse(updates.get(updates.size() - 1).startsWith("failed"));
    }
}
