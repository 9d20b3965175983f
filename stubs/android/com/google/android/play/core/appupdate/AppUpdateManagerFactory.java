// Stand-in for Play Core's in-app update (an app store, not served by any registry here). It answers that no
// update is available; only a test's own call to setUpdateAvailability may make it say otherwise.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

public class AppUpdateManagerFactory {
    private static int availability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
    private static int startedFlowType = -1;

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager() {
            @Override
            public Task<AppUpdateInfo> getAppUpdateInfo() {
                return new Task<>(new AppUpdateInfo(availability));
            }

            @Override
            public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode) {
                startedFlowType = appUpdateType;
                return true;
            }
        };
    }

    /** For tests: what the store answers from now on. */
    public static void setUpdateAvailability(int updateAvailability) {
        availability = updateAvailability;
        startedFlowType = -1;
    }

    /** For tests: the type of the last update flow started, or -1. */
    public static int getStartedFlowType() {
        return startedFlowType;
    }
}
