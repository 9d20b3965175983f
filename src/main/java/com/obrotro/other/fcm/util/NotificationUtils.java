/*
 * The static isAppIsInBackground scans the running processes. An instance bound to a Context plays
 * the default notification sound or posts a notification whose tap opens an Intent the caller
 * supplies. Every posted notification takes its number from one shared counter, so separate
 * messages stack in the shade rather than overwriting each other.
 */
package com.obrotro.other.fcm.util;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;

import com.obrotro.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Notifications of push messages: the foreground check, the sound, and the system notification.
 */
public class NotificationUtils {

    /** Each notification's own request code and id, so that none replaces another's message. */
    private static final AtomicInteger sNextId = new AtomicInteger((int) System.currentTimeMillis());

    private final Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * True when no process of this app is in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null; that case, and a list with no foreground process
        // named after the package, both count as background.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(context.getPackageName())) {
                    return false;
                }
            }
        }
        return true;
    }

    public void playNotificationSound() {
        try {
            // Any failure while fetching or playing the ringtone is only logged and never reaches
            // the caller.
            Ringtone ringtone = RingtoneManager.getRingtone(mContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        showNotificationMessage(title, message, timeStamp, intent, null);
    }

    /**
     * Posts the message on the app's notification channel; a tap opens the given intent. The image
     * URL is not fetched: the notification carries the text.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // A null or empty message posts nothing, whatever the title.
        if (message == null || message.isEmpty()) {
            return;
        }
        // setFlags replaces the intent's existing flags; NEW_TASK with CLEAR_TASK makes a tap
        // start the target in a fresh task, clearing the activities already in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int id = sNextId.incrementAndGet();
        // With FLAG_UPDATE_CURRENT, pending intents sharing a request code would all carry the
        // newest extras, which is why the counter value is used here. FLAG_IMMUTABLE is required
        // from Android 12 on.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // On Android 8 and later the system drops a notification whose channel has not been
        // created. setAutoCancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, mContext.getString(R.string.default_notification_channel_id))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setSubText(timeStamp)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }
}
