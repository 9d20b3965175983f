/*
 * Robolectric tests of SplashActivity started as the launcher activity. Each test builds it
 * through the full start-up lifecycle and moves the main looper past 4050 ms. One test checks the
 * dialog's buttons: Download starts an ACTION_VIEW intent for the Play Store listing, and Cancel
 * finishes the activity. The other checks that ApiCompat.getSplashSystemService returns the same
 * NotificationManager instance that the activity itself returns.
 */
package com.obrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.obrotro.common.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import okio.ApiCompat;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private SplashActivity startAsLauncher() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // The main looper is paused under Robolectric, so delayed tasks posted during start-up run
        // only when its clock is moved on; 4050 ms covers any delay up to that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4050));
        return controller.get();
    }

    @Test
    public void firstStartShowsDownloadDialogWhoseButtonsOpenTheStoreOrClose() {
        SplashActivity activity = startAsLauncher();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        Button download = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Download", download.getText().toString());
        download.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the intent off the shadow's queue; if the click started nothing, this is null and
        // the next line throws.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.businessapp", started.getDataString());

        Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Cancel", cancel.getText().toString());
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void apiCompatReturnsTheActivitysSystemService() {
        SplashActivity activity = startAsLauncher();
        Object service = ApiCompat.getSplashSystemService(activity, NotificationManager.class);
        // Compares identity, not equality.
        assertTrue(service == activity.getSystemService(NotificationManager.class));
    }
}
