package com.example.gsstuone;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import server.LocalServer;

/**
 * main() of the start command: starts the local server stand-in on a free loopback port, points the
 * app at it (setting gsstuone.server) and runs AppLauncher under Robolectric.
 */
public class RunApp {
    public static void main(String[] args) throws Exception {
        // The first argument names the activity AppLauncher should start.
        if (args.length > 0) {
            System.setProperty("app.activity", args[0]);
        }
        LocalServer server = LocalServer.startForApp(0);
        System.out.println("local server " + server.url());
        Result r = JUnitCore.runClasses(AppLauncher.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        server.stop();
        // Exit code 1 on any failure; System.exit also ends the JVM even if threads are still
        // running.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
