/*
 * Runs one activity under Robolectric with native graphics and reports what it shows. The activity
 * class comes from a system property and is started with a launcher intent. The main looper is
 * then advanced in 100 ms steps for the configured time. Afterwards the decor view tree is walked
 * to print visible texts and is drawn into a bitmap. Each dialog still showing is printed the same
 * way and painted centred over a dimmed copy of the screen, and the picture is saved as a PNG.
 */
package com.obrotro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a test: the run command of the README. Starts an activity as the launcher does (SplashActivity, or the class
 * named by -Dlaunch), lets it run for -Dlaunch.ms milliseconds, prints the texts on the screen and in its dialogs,
 * and writes a picture of the screen to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void run() throws Exception {
        // A name starting with a dot gets the package prepended: -Dlaunch=.MainDashBoardActivity
        // resolves to com.obrotro.MainDashBoardActivity, while a full name is used unchanged.
        String name = System.getProperty("launch", "com.obrotro.common.activities.SplashActivity");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name.startsWith(".") ? "com.obrotro" + name : name);
        // ACTION_MAIN with CATEGORY_LAUNCHER is the intent the home screen sends, so the activity
        // starts along the same path as from its icon.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        long ms = Long.parseLong(System.getProperty("launch.ms", "5000"));
        // Runs ceil(ms / 100) steps of virtual time: the default 5000 gives 50 steps, and 250
        // gives three steps at t = 0, 100, 200, so 300 ms. The 10 ms real sleep gives work on
        // other threads wall-clock time to post results back to the main looper between steps.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("== screen: " + type.getSimpleName());
        printTexts(screen);
        // Math.max keeps both sides at least 1, because createBitmap rejects a zero width or
        // height, which a view that never got laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The screen is filled white first, so areas that the view tree leaves undrawn come out
        // white rather than transparent.
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        // getShownDialogs also lists dialogs that were dismissed later, so only those still
        // showing are printed and drawn.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            View view = dialog.getWindow().getDecorView();
            System.out.println("== dialog");
            printTexts(view);
            // Alpha 120 of 255 darkens everything drawn so far, earlier dialogs included, so each
            // dialog stands out against a dimmer layer.
            canvas.drawARGB(120, 0, 0, 0);
            canvas.save();
            // Centres the dialog: a 480 px wide bitmap and a 400 px wide dialog give a 40 px
            // offset. save and restore keep this shift from adding up across dialogs.
            canvas.translate((bitmap.getWidth() - view.getWidth()) / 2f, (bitmap.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: target/launch.png");
    }

    /**
     * Depth-first walk that stops at any view not VISIBLE, so the children of a GONE or INVISIBLE
     * group are skipped too. A TextView prints its text, or its hint in parentheses when the text
     * is empty, and prints nothing when both are empty.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : (text.getHint() == null ? "" : "(" + text.getHint() + ")");
            if (!shown.isEmpty()) System.out.println(shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
