/*
 * Test helper that starts a static file server for stubs/content at most once per test JVM, and
 * pumps Robolectric's main looper while tests wait for network results. If a server is already
 * answering, start() reuses it instead of spawning one. launch() builds on both to run the splash
 * screen and hand back the intent it starts.
 */
package com.syvinor.sadabahargane;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.syvinor.sadabahargane.activities.SplashActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: serves stubs/content on 127.0.0.1:8808 (the README's command, Python's http.server)
 * and waits on the main looper while the app talks to it.
 */
public class ContentServer {

    public static final String BASE = "http://127.0.0.1:8808/";
    private static Process server;

    public static synchronized void start() throws Exception {
        // The answers() check also covers a server started outside the tests, which is then
        // reused.
        if (server != null || answers()) {
            return;
        }
        server = new ProcessBuilder("python3", "-m", "http.server", "8808", "--bind", "127.0.0.1",
                "--directory", new File("stubs/content").getAbsolutePath()).redirectErrorStream(true)
                .redirectOutput(new File("target/content-server.log")).start();
        // Stops the child process when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls every 100 ms, for at most 10 s, until catalogue.json answers.
        long end = System.currentTimeMillis() + 10000;
        while (!answers()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("content server did not start");
            }
            Thread.sleep(100);
        }
    }

    /**
     * Any status other than 200, or any connection error, counts as not ready.
     */
    private static boolean answers() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(BASE + "catalogue.json").openConnection();
            return connection.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs the main looper, then until the condition holds, for 10 s at most.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Idles once before the first check, so work already queued can meet the condition without
        // any sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Network replies arrive on other threads and only post to the looper when they land,
            // so the loop sleeps and idles again.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Runs the start screen against the served catalogue and returns the intent it opens.
     */
    public static Intent launch() throws Exception {
        start();
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the intent in place during the wait; getNextStartedActivity then takes it.
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }
}
