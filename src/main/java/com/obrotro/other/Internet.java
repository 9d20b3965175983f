/*
 * Static helpers for a connectivity check and short user messages. isConnectingToInternet asks the
 * ConnectivityManager for every network it knows and answers true at the first one in the
 * CONNECTED state. The other methods show either a fixed string resource or caller text as a long
 * Snackbar on the given view, or one toast that cancels itself; no method reads or writes shared
 * state.
 */
package com.obrotro.other;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.obrotro.R;

/**
 * Internet class
 */
public class Internet {
    Activity activity;

    /**
     * Detecting Internet Connection
     *
     * @param context
     * @return true/false value
     */
    public static boolean isConnectingToInternet(Context context) {
        try {
            // getSystemService can return null, so the result is checked before use; any exception
            // here is swallowed by the empty catch and the method ends with false.
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null)
                    for (int i = 0; i < info.length; i++)
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            // Any network type counts, so a connected Wi-Fi or mobile link alone
                            // is enough.
                            return true;
                        }

            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Shows the exit toast briefly; the message argument is not used.
     *
     * @param message
     * @param context
     */
    public static void showToastMessage(final int message, Context context) {
        final Toast toast = Toast.makeText(context, R.string.double_click_for_exit, Toast.LENGTH_SHORT);
        toast.show();
        // A Handler built without a Looper binds to the calling thread's Looper, so this must run
        // on a thread that has one, such as the main thread.
        Handler handler = new Handler();
        // Cancelling after 600 ms cuts the toast well short of its LENGTH_SHORT duration.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 600);
    }

    /**
     * To show a Snackbar anywhere in the app
     *
     * @param view
     */
    public static void showToastMessage(View view) {
        Snackbar.make(view, R.string.no_internet_found, Snackbar.LENGTH_LONG).show();
    }

    public static void showToastMessagePressAgainToExit(View view) {
        Snackbar.make(view, R.string.press_again_to_exit, Snackbar.LENGTH_LONG).show();
    }

    public static void showToastMessageEnterCode(View view) {
        Snackbar.make(view, R.string.please_enter_code, Snackbar.LENGTH_LONG).show();
    }

    public static void showToastMessageTracker(View view, String action) {
        // Concatenating with an empty string selects the CharSequence overload and turns a null
        // action into the text "null".
        Snackbar.make(view, "" + action, Snackbar.LENGTH_LONG).show();

    }

    public static void showToastMessageNodata(View view) {
        Snackbar.make(view, R.string.no_data_found, Snackbar.LENGTH_LONG).show();
    }

}
