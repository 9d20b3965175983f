// Stand-in for Play Core's AppUpdateInfo: the store's answer; an available update allows every update type.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateInfo {
    private final int availability;

    AppUpdateInfo(int availability) {
        this.availability = availability;
    }

    public int updateAvailability() {
        return availability;
    }

    /**
     * Ignores the type; Play Core answers for each type.
     */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return availability == UpdateAvailability.UPDATE_AVAILABLE;
    }
}
