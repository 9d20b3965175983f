// Stand-in for Play Core's AppUpdateManager (see AppUpdateManagerFactory).
package com.google.android.play.core.appupdate;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public interface AppUpdateManager {
    Task<AppUpdateInfo> getAppUpdateInfo();

    /**
     * Play Core's version also throws IntentSender.SendIntentException.
     */
    boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode);
}
