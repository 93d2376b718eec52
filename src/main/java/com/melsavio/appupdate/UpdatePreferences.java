/*
 * Snapshot of the update interval in hours (default 24) and of whether delta updates are allowed
 * (default true), read from the default shared preferences once at construction. Later preference
 * changes are not reflected.
 */
package com.melsavio.appupdate;

import android.content.Context;
import android.preference.PreferenceManager;

public final class UpdatePreferences {
    int updateIntervalHours = 24;
    boolean deltaUpdateAllowed = true;
    private Context context;

    UpdatePreferences(Context context) {
        // The application context is kept instead of the caller's, so an Activity passed in is not
        // retained.
        this.context = context.getApplicationContext();
        updateIntervalHours = PreferenceManager.getDefaultSharedPreferences(this.context)
                .getInt("app_update_update_interval", 24);
        deltaUpdateAllowed = PreferenceManager.getDefaultSharedPreferences(this.context)
                .getBoolean("app_update_delta_update_allowed", true);
    }
}
