package com.obrotro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: waits for the app's network calls, and reaches the backend's replacement (stubs/server) on
 * its own plain-HTTP port.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Idles the main looper until the condition holds, for at most the given time. */
    public static void waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in " + millis + " ms");
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles the main looper for a while, so that answers that would arrive have arrived. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** GET on the replacement's own port, e.g. stub("/_stub/outbox?Mobile=9800000001"). */
    public static String stub(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8050" + pathAndQuery).openConnection(Proxy.NO_PROXY);
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Puts the replacement back to its seed data. */
    public static void resetServer() {
        stub("/_stub/reset");
    }
}
