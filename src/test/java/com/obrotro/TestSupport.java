/*
 * Helpers for tests that run the app against a local replacement backend on localhost port 8050.
 * waitUntil and settle keep draining the main looper while real worker threads finish network
 * calls. stub and resetServer send raw GETs to the replacement's control paths. moduleIntent
 * stores the login preferences before building the intent that opens HazardIntimationActivity.
 */
package com.obrotro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.obrotro.common.hazardintimation.activity.HazardIntimationActivity;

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
            // Under Robolectric, callbacks that worker threads post to the main looper run only
            // when the test idles it, so each round drains that queue before testing the
            // condition.
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is tested before the deadline, so it is checked at least once even
            // when millis is 0.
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
        // There is no condition here: the loop always runs for the full time, and not at all if
        // millis is 0 or less.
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
            // Proxy.NO_PROXY keeps any system proxy setting from routing the localhost request
            // elsewhere.
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8050" + pathAndQuery).openConnection(Proxy.NO_PROXY);
            // At status 400 and above, getInputStream would throw, so the error stream is read and
            // its body returned; an error reply with no body gives null here, which then fails in
            // transferTo.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Any failure, such as a refused connection when the replacement is not running, fails
            // the test.
            throw new AssertionError(e);
        }
    }

    /** Puts the replacement back to its seed data. */
    public static void resetServer() {
        stub("/_stub/reset");
    }

    /**
     * The intent with which the dashboard's tile starts HazardIntimationActivity ("Hazard Intimation", "Process
     * Abnormality", "Machine Breakdown" or "Hot Work") for an employee of the seed data, after the preferences that
     * the OTP login stores (company code, category code).
     */
    public static Intent moduleIntent(String mForActivity, String empCode, String name, String galaxyId, String dept,
                                      String grade, String compCode, String plant) {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so both values are stored before an activity started with
        // the returned intent can read them.
        context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit()
                .putString("userCompCode", compCode).putString("userCatCode", "").commit();
        Intent intent = new Intent(context, HazardIntimationActivity.class);
        intent.putExtra("mForActivity", mForActivity);
        String[][] extras = {{"emp_id", empCode}, {"emp_name", name}, {"emp_galax_id", galaxyId}, {"emp_emailid", ""},
                {"emp_mobileNumber", ""}, {"emp_dept", dept}, {"emp_grade", grade}, {"emp_designation", ""},
                {"emp_supervisor_name", ""}, {"emp_hod_name", ""}, {"userToken", "bearer test"},
                {"employeePlantName", plant}, {"emp_comp_code", compCode}, {"emp_plant_name", plant}};
        for (String[] extra : extras) intent.putExtra(extra[0], extra[1]);
        return intent;
    }
}
